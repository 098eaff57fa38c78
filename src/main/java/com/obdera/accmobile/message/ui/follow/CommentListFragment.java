package com.obdera.accmobile.message.ui.follow;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.BaseFragment;
import com.obdera.accmobile.exam.newexam.util.DisplayUtil;
import com.obdera.accmobile.message.entity.CommentAndPraise;
import com.obdera.accmobile.message.entity.CommentRequestConfig;
import com.obdera.accmobile.message.net.type.MessageType;
import com.obdera.accmobile.message.ui.activities.CommentAndPraiseDetailActivity;
import com.obdera.accmobile.message.widget.CommentComponent;
import com.obdera.baseui.activity.titlebar.ActivityTitleBar;

/**
 * Shows replies or praises for one message. It must be hosted by CommentAndPraiseDetailActivity,
 * because initCommentComponent casts the activity to that type.
 */
public class CommentListFragment<S> extends BaseFragment {

    private String type;
    private OnCommentChangedListener listener;
    private CommentComponent<S> commentComponent;

    private void initArguments() {

    }

    private void initListeners() {

    }

    private void initData() {

    }

    private void initCommentComponent() {
        CommentRequestConfig requestData = new CommentRequestConfig();
        CommentAndPraise comment = ((CommentAndPraiseDetailActivity) getActivity()).comment;
        boolean isLookMode = true;

        // Without a comment on the host, no message or user id is set on the request.
        if (comment != null) {
            requestData.setMessageId(comment.getMessageId());
            requestData.setUserId(comment.getUserId());
        }

        // Only type "1" sets a save type. Only type "0" turns look mode off. Any other or null
        // type leaves the list type unset and look mode on.
        if ("1".equals(type)) {//回复
            requestData.setListType(MessageType.MESSAGE_GET_REPLAY_LIST);
            requestData.setSaveType(MessageType.MESSAGE_SAVE_REPLY_MASSAGE_BYMSID);
        }
        if ("0".equals(type)) {//点赞
            requestData.setListType(MessageType.MESSAGE_GET_GOOD_LIST_BY_MSID);
            isLookMode = false;
        }


        requestData.setRootView((RelativeLayout) findView(R.id.rl_root_view));

        commentComponent = new CommentComponent<>(getActivity(), requestData, isLookMode, type, false);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout llVirtualItem = (LinearLayout) findView(R.id.ll_lv_container);
        llVirtualItem.addView(commentComponent, layoutParams);
        llVirtualItem.setPadding(0, 0, 0, DisplayUtil.dip2px(getContext(), 50));

        // The listener may be absent. It is read at save time, so setCallback can come after
        // setup.
        commentComponent.setSaveSuccessCallback(new CommentComponent.OnSaveSuccessListener() {
            @Override
            public void onSaveSuccess() {
                if (listener != null) {
                    listener.onCommentSaved();
                }
            }
        });
    }

    @Override
    public ActivityTitleBar createTitleBar() {
        return null;
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        setContentLayout(R.layout.message_parise_and_comment_list_fragment);
        initArguments();
        initListeners();
        initData();
        // type is read here once, so setType must be called before the content is set up.
        initCommentComponent();
    }

    public void setCallback(OnCommentChangedListener callback) {
        this.listener = callback;
    }

    public void setType(String type) {
        this.type = type;
    }

    public CommentComponent<S> getCommentComponent() {
        return commentComponent;
    }

    public interface OnCommentChangedListener {
        void onCommentSaved();
    }
}
