package com.obdera.accmobile.taxrule.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.obdera.accmobile.taxrule.adapter.SelectAdapter;
import com.obdera.accmobile.taxrule.listener.OnSelectListener;

import java.util.List;

/**
 * 搜索页的单选对话框：点一项即选中并关闭
 */
public class ChooseDialog<E> extends DialogFragment {

    private List<E> items;
    private SelectAdapter<E> adapter;
    private OnSelectListener listener;

    protected String getTitle() {
        return null;
    }

    public void setData(List<E> items, SelectAdapter<E> adapter) {
        this.items = items;
        this.adapter = adapter;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(getTitle())
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        E item = items.get(which);
                        adapter.setSelected(item);
                        if (listener != null) {
                            listener.onSelect(item);
                        }
                    }
                })
                .create();
    }
}
