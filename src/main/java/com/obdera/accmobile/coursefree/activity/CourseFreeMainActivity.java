/*
 * Opens the course-selection screen and hosts CourseFreeMainFragment in it, passing along an
 * optional category id from the launching intent. start writes the id as an extra, and init reads
 * it back and adds the fragment. updateUI records the analytics event and wires the title bar's
 * back button to close the screen.
 */
package com.obdera.accmobile.coursefree.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.analytics.ZhugeTracker;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.coursefree.fragment.CourseFreeMainFragment;
import com.obdera.framework.util.StringUtil;

/**
 * 选课中心activity
 */
public class CourseFreeMainActivity extends BaseModelFragmentActivity {
    @Override
    protected void findViews() {
           }

    @Override
    protected void setContentView() {
        setContentView(R.layout.coursefree_mian_activity);

    }

    @Override
    protected void updateUI() {
        // Each call to updateUI records another "进入-选课中心" event with ZhugeTracker.
        ZhugeTracker.trackEvent("进入-选课中心");
        titleBar.getTitleTextView().setText("选课");
        titleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });
    }

    @Override
    protected void setListeners() {
    }

    @Override
    protected void init() {
        // This is null when start was given an empty id, because start then leaves the extra out;
        // the fragment receives that null.
        String categoryID = getIntent().getStringExtra("selectCategoryID");
        FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
        // Puts the fragment into the R.id.mfx_main container of coursefree_mian_activity, so
        // setContentView must already have run.
        mTransaction.add(R.id.mfx_main, CourseFreeMainFragment.newInstance(categoryID));
        mTransaction.commit();
    }

    /**
     * 开始当前页面
     * @param categoryID 所选分类id
     */
    public static void start(Context context,String categoryID){
        Intent intent=new Intent(context,CourseFreeMainActivity.class);
        if(StringUtil.isNotEmpty(categoryID)){
            intent.putExtra("selectCategoryID",categoryID);
        }
        context.startActivity(intent);
    }

}
