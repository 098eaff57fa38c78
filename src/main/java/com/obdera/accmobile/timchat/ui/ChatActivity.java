package com.obdera.accmobile.timchat.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.timchat.logic.business.ImLoginBusiness;
import com.obdera.accmobile.timchat.logic.event.RefreshEventHub;
import com.obdera.accmobile.timchat.model.LoginManager;
import com.tencent.TIMCallBack;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 与一个用户或群的聊天界面，显示会话中双方的消息。发送前确认IM已登录，未登录时提示发送失败
 */
public class ChatActivity extends Activity {

    /** 显示的最近消息条数 */
    private static final int MESSAGE_COUNT = 50;

    private final List<String> messages = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private EditText input;
    private TIMConversation conversation;

    public static void startChat(Context context, String identify, TIMConversationType type) {
        start(context, identify, type, true);
    }

    public static void start(Context context, String identify, TIMConversationType type) {
        start(context, identify, type, true);
    }

    /**
     * @param followed 是否已关注对方，未关注时界面上给出提示
     */
    public static void start(Context context, String identify, TIMConversationType type, boolean followed) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("identify", identify);
        intent.putExtra("type", type);
        intent.putExtra("followed", followed);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.timchat_chat_activity);
        ((TextView) findViewById(R.id.tv_chat_title)).setText(getIntent().getStringExtra("identify"));
        findViewById(R.id.tv_chat_follow_tip).setVisibility(
                getIntent().getBooleanExtra("followed", true) ? View.GONE : View.VISIBLE);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, messages);
        ((ListView) findViewById(R.id.lv_chat_messages)).setAdapter(adapter);
        input = (EditText) findViewById(R.id.et_chat_input);
        findViewById(R.id.tv_chat_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        conversation = TIMManager.getInstance().getConversation(
                (TIMConversationType) getIntent().getSerializableExtra("type"), getIntent().getStringExtra("identify"));
        ImLoginBusiness.login(LoginManager.getInstance().getIdentifier(), LoginManager.getInstance().getUserSig(),
                new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                        Toast.makeText(ChatActivity.this, "消息加载失败：" + desc, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess() {
                        loadMessages();
                    }
                });
    }

    /** 取会话的最近消息，自己发的标“我”，对方的标对方帐号 */
    private void loadMessages() {
        conversation.getMessage(MESSAGE_COUNT, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(List<TIMMessage> list) {
                messages.clear();
                for (TIMMessage message : list) {
                    messages.add((message.isSelf() ? "我" : message.getSender()) + "：" + message.getElement(0).getText());
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void send() {
        final String text = input.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        ImLoginBusiness.login(LoginManager.getInstance().getIdentifier(), LoginManager.getInstance().getUserSig(),
                new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                        Toast.makeText(ChatActivity.this, "消息发送失败：" + desc, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess() {
                        TIMTextElem elem = new TIMTextElem();
                        elem.setText(text);
                        TIMMessage message = new TIMMessage();
                        message.addElement(elem);
                        conversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
                            @Override
                            public void onError(int code, String desc) {
                                Toast.makeText(ChatActivity.this, "消息发送失败：" + desc, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onSuccess(TIMMessage sent) {
                                input.setText("");
                                loadMessages();
                                // 会话列表随之刷新
                                RefreshEventHub.getInstance().refresh();
                            }
                        });
                    }
                });
    }
}
