/*
 * Shows three fixed shortcuts on the home screen, for course selection, the book city and
 * questions and answers, and routes each tap to its screen. A preference decides once, when the
 * holder is built, whether the questions-and-answers entry is shown. bindData does nothing, so the
 * row never changes with the column it is bound to. Each tap is reported to the click tracker and
 * to analytics with the shortcut's name.
 */
package com.obdera.accmobile.home.holder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.analytics.ZhugeTracker;
import com.obdera.accmobile.app.settings.AppPreferences;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.coursefree.activity.CourseFreeMainActivity;
import com.obdera.accmobile.ebook.util.ActivityTransition;
import com.obdera.accmobile.ebook.ui.BookCityActivity;
import com.obdera.accmobile.home.entity.ColumnBean;
import com.obdera.accmobile.shopping.activities.ChooseClassWebActivity;
import com.telnofen.questionlibray.common.util.QuestionNavigator;

/**
 *  选课中心、书城、问答 占位入口
 */
public class EntranceItemHolder extends BaseItemHolder implements View.OnClickListener {

    private RelativeLayout faqContainer;
    private LinearLayout selectCourseLayout;
    private LinearLayout bookCityLayout;
    private LinearLayout faqLayout;

    /**
     * Must be an Activity, because onClick casts it for the screen transition.
     */
    private Context context;

    public EntranceItemHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        initViews();
        bindClickListeners();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        selectCourseLayout = (LinearLayout) itemView.findViewById(R.id.ll_select_course);
        bookCityLayout = (LinearLayout) itemView.findViewById(R.id.ll_book_city);
        faqLayout = (LinearLayout) itemView.findViewById(R.id.ll_faq);
        faqContainer = (RelativeLayout) itemView.findViewById(R.id.ll_faq_Layout);
        // Read only here, so a preference change shows up only in holders built afterwards.
        if (AppPreferences.isFaqEnabled()) {
            faqContainer.setVisibility(View.VISIBLE);
        } else {
            faqContainer.setVisibility(View.GONE);
        }
    }

    private void bindClickListeners() {
        selectCourseLayout.setOnClickListener(this);
        bookCityLayout.setOnClickListener(this);
        // The listener is attached even when the container is hidden.
        faqLayout.setOnClickListener(this);
    }

    @Override
    public void bindData(int position, ColumnBean item) {

    }


    @Override
    public void onClick(View v) {
        ViewClickTracker.onClick(v);
        switch (v.getId()) {
            case R.id.ll_select_course:
                // 选课中心
                if (AppPreferences.isSiteGroupOne()) {
                    ChooseClassWebActivity.start(context, "0", "", "", "");
                } else {
                    Intent intent = new Intent(context, CourseFreeMainActivity.class);
                    intent.putExtra("title", "选课中心");
                    context.startActivity(intent);
                }
                ActivityTransition.applyTransition((Activity) context);
                // 占位入口点击
                ZhugeTracker.trackEventWithProperty("点击-首页-占位入口", "占位名称", "选课");
                break;
            case R.id.ll_book_city:
                // 书城
                Intent intent = new Intent(context, BookCityActivity.class);
                context.startActivity(intent);
                ActivityTransition.applyTransition((Activity) context);
                // 占位入口点击
                ZhugeTracker.trackEventWithProperty("点击-首页-占位入口", "占位名称", "书城");
                break;
            case R.id.ll_faq:
                // 问答
                String ENT_NEW_QA_SITE = "";
                if (AppState.isSyncing() && !TextUtils.isEmpty(AppState.getServerUrl())) {
                    ENT_NEW_QA_SITE = AppState.getServerUrl();
                }
                QuestionNavigator.open(context, ENT_NEW_QA_SITE);
                // 占位入口点击
                ZhugeTracker.trackEventWithProperty("点击-首页-占位入口", "占位名称", "问答");
                break;
            default:
                break;
        }
        // Runs after the switch for every click, including ids that match no case.
        ActivityTransition.applyTransition((Activity) context);
    }
}
