package com.obdera.accmobile.personal.view.holder;

import android.content.Context;

/**
 * 选择一个应用
 */
public class AppListView extends ChoiceListView<AppListView.AppListItem> {

    public AppListView(Context context) {
        super(context);
    }

    public static class AppListItem {
        public String packageName;
        public String appName;

        @Override
        public String toString() {
            return appName;
        }
    }
}
