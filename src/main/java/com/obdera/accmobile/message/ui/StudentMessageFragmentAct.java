package com.obdera.accmobile.message.ui;

import android.support.v4.app.Fragment;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.timchat.ui.fragment.ConversationFragment;
import com.obdera.baseui.activity.titlebar.ActivityTitleBar;

/**
 * 聊天消息界面
 */

public class StudentMessageFragmentAct extends BaseModelFragmentActivity {

    private ConversationFragment conversationFragment;

    @Override
    public ActivityTitleBar createTitleBar() {

        return super.createTitleBar();
    }

    @Override
    protected void findViews() {
    }

    @Override
    protected void init() {
        // The title and back action are set on the base title bar returned by
        // super.createTitleBar.
        baseTitleBar.getTitleView().setText("学生留言");
        baseTitleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.obdera.accmobile.app.allcatch.click.ViewClickTracker.onClick(v);
                StudentMessageFragmentAct.this.finish();
            }
        });
    }

    @Override
    protected void replace(Fragment fragment, int id) {
        // A null fragment is ignored.
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().replace(id, fragment).commitAllowingStateLoss();
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_student_message);
    }

    @Override
    protected void setListeners() {
    }

    @Override
    protected void updateUI() {
        setupFragment();
    }

    private void setupFragment(){
        // Created once and reused, so repeated updateUI calls put back the same conversation list
        // instead of a new one.
        if (conversationFragment == null){
            conversationFragment = ConversationFragment.newInstance(1);
        }
        replace(conversationFragment,R.id.ll_im);
    }
}
