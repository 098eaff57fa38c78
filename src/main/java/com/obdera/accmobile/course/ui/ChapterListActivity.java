/*
 * Shows a course's chapter list in a ChapterListFragment, under the layout's own title bar with a
 * back button, a buy button and a cart icon with a count badge. init reads the course, the source
 * page and the purchase flag from the Intent, puts the course and the flag into the fragment's
 * arguments, and updateUI attaches that fragment to the container. The purchase flag decides
 * whether the buy button, cart icon and badge appear. onResume refreshes the badge only for
 * unbought courses. The cart icon opens the shopping cart when AppState reports syncing, and the
 * login screen otherwise.
 */
package com.obdera.accmobile.course.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.analytics.ZhugeTracker;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.course.entity.CourseItem;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.accmobile.personal.util.PersonalNavigator;
import com.obdera.accmobile.player.ui.fragment.ChapterListFragment;
import com.obdera.accmobile.shopping.activities.ShoppingCartActivity;
import com.obdera.baseui.activity.titlebar.ActivityTitleBar;

public class ChapterListActivity extends BaseModelFragmentActivity {

    private FrameLayout chapterContainer;
    private ChapterListFragment chapterFragment;
    private CourseItem cware;
    private ImageView shoppingView;
    private String fromPage;
    private Button leftButton;
    private TextView titleText;
    private TextView selectNum;
    private ImageView shoppingMartIcon;
    /**
     * Read from the "isBuy" extra and false when absent; true hides the buy button, the cart icon
     * and the count badge.
     */
    private boolean isBuy;

    @Override
    public ActivityTitleBar createTitleBar() {
        // No framework title bar is made; the layout's own back button and title views are used
        // instead, wired in findViews.
        return null;
    }

    @Override
    protected void findViews() {
        chapterContainer = findViewById(R.id.fl_course_chapter_list);
        shoppingView = findViewById(R.id.shoppingview);
        leftButton = findViewById(R.id.bar_left_btn);
        titleText = findViewById(R.id.bar_title);
        selectNum = findViewById(R.id.select_num);
        shoppingMartIcon = findViewById(R.id.iv_shopping_mart);
        titleText.setText("章节列表");
        if (isBuy){ // 为已购课程则不显示购物车
            shoppingView.setVisibility(View.GONE);
            shoppingMartIcon.setVisibility(View.GONE);
            selectNum.setVisibility(View.GONE);
        }else{
            shoppingView.setVisibility(View.VISIBLE);
            // The badge starts hidden here; onResume hands it to PersonalNavigator.updateCartCount
            // to fill in.
            selectNum.setVisibility(View.GONE);
            shoppingView.setVisibility(View.VISIBLE);
        }
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                com.obdera.accmobile.app.allcatch.click.ViewClickTracker.onClick(view);
                finish();
            }
        });

        shoppingMartIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                com.obdera.accmobile.app.allcatch.click.ViewClickTracker.onClick(view);
                // The cart opens only while AppState.isSyncing() is true; otherwise the user is
                // sent to account login.
                if (AppState.isSyncing()) {
                    context.startActivity(new Intent(context, ShoppingCartActivity.class));
                    //跳转购物车的入口
                    if (context != null) {
                        ZhugeTracker.trackEventWithProperty("进入-购物车页面", "跳转入口", context.getClass().getName());
                    }
                } else {
                    LoginHelper.launchAccountLogin(context);
                }
            }
        });
    }

    @Override
    protected void init() {
        // cware is null when the extra is missing; it is handed to the fragment as is and read
        // again by the buy button's click handler.
        cware = (CourseItem) getIntent().getSerializableExtra("cware_extra");
        fromPage = getIntent().getStringExtra("from");
        isBuy = getIntent().getBooleanExtra("isBuy", false);
        chapterFragment = new ChapterListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("cware", cware);
        // This screen always asks the fragment for paper mode.
        bundle.putBoolean("isPaper", true);
        bundle.putBoolean("isBuy", isBuy);
        chapterFragment.setArguments(bundle);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isBuy){
            PersonalNavigator.updateCartCount(selectNum);
        }else{
            selectNum.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_course_chapterlist);
    }

    @Override
    protected void setListeners() {
        shoppingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                // Uses the lesson id and course id of the course read in init.
                PersonalNavigator.openBuyCourse(context,
                        cware.getLessonId(), cware.getCourseId());
            }
        });
    }

    @Override
    protected void updateUI() {
        // Attaches the fragment built in init, tagged with this class's simple name.
        addFragment(chapterFragment, R.id.fl_course_chapter_list, ChapterListActivity.class.getSimpleName());
    }

}
