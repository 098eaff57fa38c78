package com.obdera.accmobile.jijiao.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.obdera.accmobile.jijiao.bean.NavItem;
import com.obdera.accmobile.jijiao.net.RegionCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The subject list dropped under the title; the current subject is checked, a pick is handed to
 * the callback's onSelect and closes the list.
 */
public class SubjectPopup extends PopupWindow {

    private final List<NavItem> subjects;
    private final ListView listView;

    public SubjectPopup(Context context, List<NavItem> subjects, final RegionCallback<NavItem> callback, String tag) {
        super(context);
        this.subjects = subjects == null ? new ArrayList<NavItem>() : subjects;
        List<String> names = new ArrayList<>();
        for (NavItem item : this.subjects) {
            names.add(item.getName() != null ? item.getName() : item.getStudyName());
        }
        listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                if (callback != null) {
                    callback.onSelect(SubjectPopup.this.subjects.get(position));
                }
            }
        });
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void setCurrentSubject(NavItem subject) {
        listView.setItemChecked(subjects.indexOf(subject), true);
    }

    public void setSelectedSubject(NavItem subject) {
        setCurrentSubject(subject);
    }
}
