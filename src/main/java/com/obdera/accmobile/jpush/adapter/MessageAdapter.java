package com.obdera.accmobile.jpush.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.msgcenter.model.PushMessage;

import java.util.List;

/**
 * Rows of the notice centre: title, time, a preview of the text and a dot while unread.
 */
public class MessageAdapter extends BaseAdapter {

    public interface ItemClickListener {
        void onClick(PushMessage message);
    }

    private final Context context;
    private final List<PushMessage> messages;
    private final ItemClickListener listener;

    public MessageAdapter(Context context, List<PushMessage> messages, ItemClickListener listener) {
        this.context = context;
        this.messages = messages;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public PushMessage getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.jpush_message_item, parent, false);
        }
        final PushMessage message = getItem(position);
        ((TextView) convertView.findViewById(R.id.jpush_msg_title)).setText(message.getTitle());
        ((TextView) convertView.findViewById(R.id.jpush_msg_time)).setText(message.getTime());
        ((TextView) convertView.findViewById(R.id.jpush_msg_content)).setText(message.getContent());
        convertView.findViewById(R.id.jpush_msg_unread).setVisibility(message.getReadState() == 1 ? View.INVISIBLE : View.VISIBLE);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(message);
                }
            }
        });
        return convertView;
    }
}
