/*
 * Builds a tip banner from a PromptMapBean: it inflates course_view_tips, sets the text, a
 * background colour from the level and an optional icon. The close icon hides the banner and saves
 * the close time through CourseTipsDao under cacheKey, and tapping the banner opens its URL when
 * one is set. The inflated view is not added to this RelativeLayout, so callers must place the
 * result of getView().
 */
package com.obdera.accmobile.course.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.course.dao.tips.CourseTipsDao;
import com.obdera.accmobile.course.entity.gsonbean.EdusubjectPrompt;
import com.obdera.accmobile.home.activities.PubH5DetailAcitivty;
import com.obdera.accmobile.home.utils.ImageLoader;
import com.obdera.framework.util.DensityUtil;
import com.obdera.framework.util.StringUtil;

public class PromptTipView extends RelativeLayout {

    private ImageView iconView;
    private ImageView closeIcon;
    private TextView tipsText;
    private RelativeLayout rootView;
    private Context context;
    private View contentView;
    private EdusubjectPrompt.PromptMapBean promptData;
    private String cacheKey;

    public PromptTipView(Context context, EdusubjectPrompt.PromptMapBean promptData, String cacheKey) {
        super(context);
        this.context = context;
        this.promptData = promptData;
        this.cacheKey = cacheKey;
        // The null root and false attach flag keep contentView detached; getView hands it out.
        contentView = LayoutInflater.from(this.context).inflate(R.layout.course_view_tips, null, false);
        findViews();
        setListeners();
        bindData();

    }

    /**
     * Levels "1", "2" and "3" map to three colours; null or any other value gets the same colour
     * as "1", so "5" gives #249ff6.
     */
    private int parseLevelColor(String level) {
        String color = "#249ff6";
        if (level == null) {
            return Color.parseColor(color);
        }
        switch (level) {
            case "1":
                color = "#249ff6";
                break;
            case "2":
                color = "#ff911a";
                break;
            case "3":
                color = "#f93b3b";
                break;
            default:
                color = "#249ff6";
                break;
        }
        return Color.parseColor(color);
    }

    private void findViews() {
        rootView = (RelativeLayout) contentView.findViewById(R.id.rl_root_view);
        iconView = (ImageView) contentView.findViewById(R.id.iv_icon);
        closeIcon = (ImageView) contentView.findViewById(R.id.iv_close);
        // Widens the close icon's touch area by 50 on each side so the small icon is easier to
        // hit.
        DensityUtil.expandTouchArea(closeIcon, 50, 50, 50, 50);
        tipsText = (TextView) contentView.findViewById(R.id.tv_tips);
    }

    private void setListeners() {
        closeIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                rootView.setVisibility(View.GONE);
                // Saves the current time in milliseconds as the close time and writes the bean
                // under cacheKey.
                promptData.setCloseTime(System.currentTimeMillis());
                CourseTipsDao.updateTips(cacheKey, promptData);
            }
        });
        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // The page opens only when the bean exists and its URL is non-empty.
                if (promptData != null && StringUtil.isNotEmpty(promptData.getUrl())) {
                    PubH5DetailAcitivty.openPage(context, promptData.getUrl(), promptData.getContent(), false);
                }
            }
        });
    }

    private void bindData() {
        if (promptData != null) {
            // Concatenating with "" turns a null content into the text "null".
            tipsText.setText(promptData.getContent() + "");
            rootView.setBackgroundColor(parseLevelColor(promptData.getLevel()));
            if (StringUtil.isNotEmpty(promptData.getImg())) {
                // The icon is loaded only for a non-empty image URL; otherwise the layout's
                // default remains.
                ImageLoader.loadImage(context, iconView, promptData.getImg(), 0);
            }
        } else {
            // Without prompt data, the banner is hidden.
            rootView.setVisibility(View.GONE);
        }

    }

    public View getView() {
        return contentView;
    }
}
