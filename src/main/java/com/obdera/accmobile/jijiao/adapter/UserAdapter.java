package com.obdera.accmobile.jijiao.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdera.accmobile.jijiao.bean.ItemInfo;

import java.util.List;

/**
 * The users a login matched, to pick one: the user's id and member id.
 */
public class UserAdapter extends BaseAdapter {

    private final Context context;
    private final List<ItemInfo> users;

    public UserAdapter(Context context, List<ItemInfo> users) {
        this.context = context;
        this.users = users;
    }

    @Override
    public int getCount() {
        return users == null ? 0 : users.size();
    }

    @Override
    public ItemInfo getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setTextColor(Color.parseColor("#333333"));
        ItemInfo user = getItem(position);
        view.setText(user.getName() + "  (" + user.getSummary() + ")");
        return view;
    }
}
