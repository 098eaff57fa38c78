package com.obdera.accmobile.timchat.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.timchat.logic.event.RefreshEventHub;
import com.obdera.accmobile.timchat.model.LoginManager;
import com.obdera.accmobile.timchat.ui.ChatActivity;
import com.tencent.TIMConversation;
import com.tencent.TIMManager;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * IM会话列表，每个会话一行，带最后一条消息。type 1 为学生留言。会话刷新时重新显示，未登录IM时提示登录后查看
 */
public class ConversationFragment<T> extends Fragment implements Observer {

    private final List<String> rows = new ArrayList<>();
    private final List<TIMConversation> conversations = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView emptyView;

    public static ConversationFragment newInstance(int type) {
        ConversationFragment fragment = new ConversationFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.timchat_conversation_fragment, container, false);
        ListView listView = (ListView) view.findViewById(R.id.lv_conversation);
        emptyView = (TextView) view.findViewById(R.id.tv_conversation_empty);
        listView.setEmptyView(emptyView);
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, rows);
        listView.setAdapter(adapter);
        // 点一行打开与对方的聊天
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                TIMConversation conversation = conversations.get(position);
                ChatActivity.start(getActivity(), conversation.getPeer(), conversation.getType());
            }
        });
        RefreshEventHub.getInstance().addObserver(this);
        refresh();
        return view;
    }

    private void refresh() {
        boolean student = getArguments() != null && getArguments().getInt("type") == 1;
        if (LoginManager.getInstance().getIdentifier() == null) {
            emptyView.setText("登录IM后查看会话");
            show(new ArrayList<TIMConversation>());
        } else {
            emptyView.setText(student ? "暂无学生留言" : "暂无会话");
            TIMManager.getInstance().getConversationList(new TIMValueCallBack<List<TIMConversation>>() {
                @Override
                public void onError(int code, String desc) {
                }

                @Override
                public void onSuccess(List<TIMConversation> list) {
                    show(list);
                }
            });
        }
    }

    /** 每个会话一行：对方帐号和最后一条消息 */
    private void show(List<TIMConversation> list) {
        rows.clear();
        conversations.clear();
        conversations.addAll(list);
        for (TIMConversation conversation : list) {
            rows.add(conversation.getPeer() + "：" + conversation.getLastMsg().getElement(0).getText());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void update(Observable observable, Object data) {
        if (getView() != null) {
            getView().post(new Runnable() {
                @Override
                public void run() {
                    if (emptyView != null) {
                        refresh();
                    }
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        RefreshEventHub.getInstance().deleteObserver(this);
        super.onDestroyView();
    }
}
