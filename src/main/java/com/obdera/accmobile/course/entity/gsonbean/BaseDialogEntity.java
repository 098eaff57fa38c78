package com.obdera.accmobile.course.entity.gsonbean;

/**
 * A row of a list dialog that the user can pick.
 */
public abstract class BaseDialogEntity {

    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
