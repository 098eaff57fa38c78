package com.obdera.accmobile.taxrule.listener;

/**
 * 选择器选中了一项
 */
public interface OnSelectListener {
    void onSelect(Object t);
}
