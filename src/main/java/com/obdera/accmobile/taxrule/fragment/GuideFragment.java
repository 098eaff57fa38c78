package com.obdera.accmobile.taxrule.fragment;

import android.os.Bundle;

/**
 * 搜索页的“办税指南”栏目
 */
public class GuideFragment extends LawListFragment {

    public GuideFragment() {
        Bundle args = new Bundle();
        args.putString("column", "guide");
        args.putString("area", "");
        setArguments(args);
    }
}
