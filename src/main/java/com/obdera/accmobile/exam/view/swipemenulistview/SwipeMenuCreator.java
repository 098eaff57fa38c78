package com.obdera.accmobile.exam.view.swipemenulistview;

/**
 * 为每一行填充滑动菜单的按钮
 */
public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
