package com.obdera.accmobile.personal.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * 选择目录时的列表：根目录为完整路径，其下为子目录名
 */
public class FileAdapter extends ArrayAdapter<String> {

    public FileAdapter(Context context, List<String> paths) {
        super(context, android.R.layout.simple_list_item_1, paths);
    }
}
