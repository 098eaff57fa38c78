/*
 * Bottom-anchored dialog that lists selectable entities and reports the chosen position when
 * either footer button is tapped. onCreateDialog builds the content view, which reads the title
 * and button labels from the protected fields and wires an LRecyclerView with the subclass adapter
 * wrapped in LRecyclerViewAdapter. Row taps flip the isSelected flag of entities in items and
 * record selectedPosition. Both buttons pass that position to the same listener, so the receiver
 * tells cancel from confirm by the view it gets. Subclasses must fill items and set the text
 * fields before the dialog is created, because createView reads them only once.
 */
package com.obdera.accmobile.app.base.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.base.adapter.BaseRecyclerAdapter;
import com.obdera.accmobile.course.entity.gsonbean.BaseDialogEntity;
import com.obdera.framework.log.Logger;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部列表选择弹窗
 */

@SuppressLint("ValidFragment")
public abstract class BaseListDialogFragment<E extends BaseDialogEntity, A extends BaseRecyclerAdapter> extends DialogFragment {
    public static String TAG = BaseListDialogFragment.class.getSimpleName();

    protected A adapter;
    protected LRecyclerView recyclerView;
    protected LRecyclerViewAdapter wrapAdapter;

    /**
     * Must hold the same entities the adapter displays, since the row click handler reads and
     * flips them by position.
     */
    protected List<E> items = new ArrayList<>();
    private TextView titleView, leftView, rightView;
    protected String title = "";
    protected String cancelText = "取消";
    protected String confirmText = "确定";

    private OnItemClickListener listener;
    /**
     * -1 means no row has been tapped; the buttons pass it on unchanged in that case.
     */
    private int selectedPosition = -1;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        View dialogView = createView();
        Dialog dialog = new Dialog(getActivity(), R.style.dia_add_pic);
        dialog.setContentView(dialogView);


        Window dialogWindow = dialog.getWindow();
        // Bottom gravity together with the full width set in onStart makes the dialog sit along
        // the screen's lower edge.
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialog_animation); // 添加动画

        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        //设置dialog布局的宽度
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    private View createView() {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated with a null parent because the view goes straight into the Dialog through
        // setContentView.
        View view = inflater.inflate(R.layout.course_list_dialog_fragment, null);

        titleView = (TextView) view.findViewById(R.id.tv_title);
        leftView = (TextView) view.findViewById(R.id.tv_left);
        rightView = (TextView) view.findViewById(R.id.tv_right);

        titleView.setText(title);
        leftView.setText(cancelText);
        rightView.setText(confirmText);

        initRecyclerView(view);

        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (listener != null){
                    // Cancel and confirm both report selectedPosition, which is -1 when no row was
                    // tapped.
                    listener.onItemClick(v,selectedPosition);
                }
            }
        });
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (listener != null){
                    listener.onItemClick(v,selectedPosition);
                }
            }
        });
        return view;
    }

    protected abstract A createAdapter();


    protected void initRecyclerView(View view) {

        // Without a data source no adapter is created and the list stays unset.
        if (items == null) {
            Logger.error(TAG, "adapter 数据源null");
            return;
        }
        adapter = createAdapter();
        if (adapter == null) {
            Logger.error(TAG, "initRecyclerView: adapter 未初始化");
            return;
        }

        // The RecyclerView receives the wrapper, while row changes are notified on the inner
        // adapter.
        wrapAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView = (LRecyclerView) view.findViewById(R.id.lrv);

        recyclerView.setAdapter(wrapAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Paging and pull-to-refresh are both turned off, and no listeners for them are set.
        recyclerView.setLoadMoreEnabled(false);// 加载更多
        recyclerView.setPullRefreshEnabled(false);// 下拉刷新

        wrapAdapter.setOnItemClickListener(new com.obdera.accmobile.app.base.ui.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // The previous row is flipped back before the new one is flipped, so normally one
                // entity stays selected. Tapping the same row twice leaves it selected: with
                // selectedPosition 2 and a tap on 2, the first flip clears it and the second sets
                // it again.
                if (selectedPosition != -1) {
                    E lastEntity = items.get(selectedPosition);
                    lastEntity.setSelected(!lastEntity.isSelected());
                    adapter.notifyItemChanged(selectedPosition);
                }

                // position is used directly as an index into items.
                E entity = items.get(position);
                entity.setSelected(!entity.isSelected());
                adapter.notifyItemChanged(position);
                selectedPosition = position;
            }
        });
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the clicked button view and the selected position, or -1.
     */
    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }

}
