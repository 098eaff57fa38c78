package com.obdera.accmobile.personal.view.holder;

import android.content.Context;

import com.obdera.accmobile.personal.view.area.AreaData;

/**
 * 选择省市区
 */
public class ConfirmDialogView extends ChoiceListView<AreaData.AreaItem> {

    public ConfirmDialogView(Context context) {
        super(context);
        setItems(AreaData.getAreas(context));
    }
}
