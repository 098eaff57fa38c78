package com.obdera.accmobile.timchat.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.timchat.logic.event.RefreshEventHub;
import com.obdera.accmobile.timchat.model.LoginManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * IM会话列表。type 1 为学生留言。会话刷新时重新显示，未登录IM时提示登录后查看
 */
public class ConversationFragment<T> extends Fragment implements Observer {

    private final List<T> conversations = new ArrayList<>();
    private ArrayAdapter<T> adapter;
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
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, conversations);
        listView.setAdapter(adapter);
        RefreshEventHub.getInstance().addObserver(this);
        refresh();
        return view;
    }

    private void refresh() {
        boolean student = getArguments() != null && getArguments().getInt("type") == 1;
        if (LoginManager.getInstance().getIdentifier() == null) {
            emptyView.setText("登录IM后查看会话");
        } else {
            emptyView.setText(student ? "暂无学生留言" : "暂无会话");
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
