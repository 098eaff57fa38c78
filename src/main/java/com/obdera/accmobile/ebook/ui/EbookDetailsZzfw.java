/*
 * Shows the terms of service page from a fixed layout; findViews wires the title bar's back button
 * to close the activity, and updateUI, init and setListeners do nothing.
 */
package com.obdera.accmobile.ebook.ui;

import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;

/**
 * 服务条款
 *
 */
public class EbookDetailsZzfw extends BaseModelFragmentActivity {

    @Override
    protected void updateUI() {

    }

    @Override
    protected void init() {

    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_ebook_details_zzfw);
    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void findViews() {
        // ViewClickTracker records the tap before finish closes the page.
        baseTitleBar.getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });
        baseTitleBar.getTitleView().setText("");
    }

}
