/*
 * Hosts FaqMyFragment under a title bar that reads 答疑板 and has no right-hand view; the back button
 * finishes the activity.
 */
package com.obdera.accmobile.faq.activities;

import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.faq.ui.FaqMyFragment;

public class FaqPersonalActivity extends BaseModelFragmentActivity {

    @Override
    protected void init() {
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void updateUI() {
        titleBar.getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });
        titleBar.getTitleView().setText("答疑板");
        titleBar.getRightView().setVisibility(View.GONE);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_faq_personal);
        FaqMyFragment fragment = new FaqMyFragment();

        // The fragment is added without a tag into the fl_faq_my container, after setContentView
        // has inflated the layout that holds that container.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_faq_my, fragment, null)
                .commit();
    }
}
