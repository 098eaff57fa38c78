package com.obdera.accmobile.jijiao.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.obdera.accmobile.jijiao.bean.Region;
import com.obdera.accmobile.jijiao.bean.SubjectGroup;
import com.obdera.accmobile.jijiao.net.RegionCallback;
import com.obdera.accmobile.jijiao.ui.RegionActivity;

import java.util.List;

/**
 * Provinces with their regions; tapping a region makes its province the chosen one and hands the
 * region to the callback's onRegion.
 */
public class RegionAdapter extends BaseExpandableListAdapter {

    private final Context context;
    private final List<SubjectGroup> provinces;
    private final RegionCallback<Region> callback;

    public RegionAdapter(Context context, List<SubjectGroup> provinces, RegionCallback<Region> callback) {
        this.context = context;
        this.provinces = provinces;
        this.callback = callback;
    }

    @Override
    public int getGroupCount() {
        return provinces == null ? 0 : provinces.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<Region> regions = provinces.get(groupPosition).getRegions();
        return regions == null ? 0 : regions.size();
    }

    @Override
    public SubjectGroup getGroup(int groupPosition) {
        return provinces.get(groupPosition);
    }

    @Override
    public Region getChild(int groupPosition, int childPosition) {
        return provinces.get(groupPosition).getRegions().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    private TextView row(View convertView, int indent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(indent * pad, pad, pad, pad);
        view.setTextColor(Color.parseColor("#333333"));
        return view;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TextView view = row(convertView, 2);
        view.setText(getGroup(groupPosition).getName());
        return view;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final Region region = getChild(groupPosition, childPosition);
        TextView view = row(convertView, 4);
        view.setText(region.getTitle());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    RegionActivity.setProvince(getGroup(groupPosition));
                    callback.onRegion(region);
                }
            }
        });
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
