package com.obdera.accmobile.app.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.baseui.activity.title.BaseTitleBar;

/**
 * A guide picture laid over a page the first time it shows: type "0" the home tab, "2" the course
 * tab, "4" the personal tab, any other the gold store. A tap closes it without animation.
 */
public class ImageGuideActivity extends BaseModelActivity {

    public static void start(Context context, String type) {
        Intent intent = new Intent(context, ImageGuideActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public BaseTitleBar createTitleBar() {
        return null;
    }

    @Override
    protected void initContentView() {
        ImageView image = new ImageView(this);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        image.setImageResource(guideImage(getIntent().getStringExtra("type")));
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
                overridePendingTransition(0, 0);
            }
        });
        setContentView(image);
    }

    private static int guideImage(String type) {
        if ("0".equals(type)) {
            return R.drawable.app_guide_home;
        } else if ("2".equals(type)) {
            return R.drawable.app_guide_course;
        } else if ("4".equals(type)) {
            return R.drawable.app_guide_me;
        }
        return R.drawable.jbsc_yd1;
    }
}
