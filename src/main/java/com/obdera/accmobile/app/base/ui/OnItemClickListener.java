package com.obdera.accmobile.app.base.ui;

/**
 * A tap on a row of a wrapped recycler adapter, as the list dialogs listen for it.
 */
public interface OnItemClickListener extends com.github.jdsjlzx.interfaces.OnItemClickListener {
}
