/*
 * Binds one subject group in the shopping cart: a header row with the subject name, a select-all
 * check icon and an optional change-subject link, above a nested LRecyclerView that lists the
 * subject's products through CartItemPresenter. The static CartManager.isEditing flag sets the
 * mode. In edit mode the icon is shown and tapping the header toggles every product's selection;
 * otherwise the icon is hidden and the change-subject link may appear. Each holder subscribes to
 * the EventBus tag "checkAllDelete", so every registered group recomputes its icon whenever any
 * group posts it. Taps on products that are not type "1", reported through OnItemChangeListener,
 * open DetailsActivity.
 */
package com.obdera.accmobile.shopping.holder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.ebook.ui.DetailsActivity;
import com.obdera.accmobile.personal.util.PersonalNavigator;
import com.obdera.accmobile.shopping.bean.CartItem2;
import com.obdera.accmobile.shopping.bean.CartSubject;
import com.obdera.accmobile.shopping.cart.CartItemPresenter;
import com.obdera.accmobile.shopping.manager.CartManager;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.util.DensityUtil;
import com.obdera.framework.util.StringUtil;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class SubjectViewHolder extends RecyclerView.ViewHolder implements CartItemPresenter.OnItemChangeListener{

    private Context context;
    private ImageView checkBox;
    private TextView subjectName;
    private LRecyclerView productList;
    private LRecyclerViewAdapter listAdapter;
    private CartItemPresenter itemAdapter;
    private LinearLayout changeSubjectLayout;
    private View dividerLine;
    private RelativeLayout subjectLayout;
    /**
     * The group from the last bind; it is null until the first bind, which is why the attach
     * listener checks it before recomputing the icon.
     */
    private CartSubject subject;

    public SubjectViewHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        checkBox = itemView.findViewById(R.id.iv_add_cart);
        // Enlarges the tappable area around the small check icon by 20 on each side, in whatever
        // unit DensityUtil uses.
        DensityUtil.expandTouchArea(checkBox, 20, 20, 20, 20);
        subjectName = itemView.findViewById(R.id.tv_subject_name);
        changeSubjectLayout = itemView.findViewById(R.id.ll_change_subject_layout);
        productList = itemView.findViewById(R.id.lrv_data_list);
        dividerLine = itemView.findViewById(R.id.v_subject_line);
        subjectLayout = itemView.findViewById(R.id.subject_layout);

        productList.setLayoutManager(new LinearLayoutManager(context));
        itemAdapter = new CartItemPresenter(context);
        itemAdapter.setItemListener(this);
        listAdapter = new LRecyclerViewAdapter(itemAdapter);
        View headerView = new View(context);
        headerView.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
        listAdapter.addHeaderView(headerView);
        productList.setAdapter(listAdapter);
        // The holder registers here at construction and again on every attach, and it unregisters
        // on detach, so the subscription follows the row's time on screen.
        EventBus.getDefault().register(this);
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                EventBus.getDefault().register(SubjectViewHolder.this);
                if(subject != null){
                    // A group re-entering the window re-derives its icon, because product
                    // selections may have changed while it was off screen.
                    checkAllDelete(null);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                EventBus.getDefault().unregister(SubjectViewHolder.this);
            }
        });
    }

    /**
     * Called from outside the holder: it registers with EventBus again and has the product
     * presenter release its state.
     */
    public void resume(){
        EventBus.getDefault().register(this);
        if(itemAdapter != null) {
            itemAdapter.release();
        }
    }

    public void bind(CartSubject subject){
        if(subject != null){
            int leftShift;
            // In edit mode the divider is inset 45dp so it starts past the visible check icon;
            // otherwise it is inset 15dp. In both modes it is 1px tall and pinned to the bottom.
            if(CartManager.isEditing){
                checkBox.setVisibility(View.VISIBLE);
                leftShift = DensityUtil.dp2px(45);
            }else{
                leftShift = DensityUtil.dp2px(15);
                checkBox.setVisibility(View.GONE);
            }
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp.leftMargin = leftShift;
            dividerLine.setLayoutParams(lp);
            // The field is set before the event is posted, so this holder's own checkAllDelete
            // handler reads the new group, not the previous one.
            this.subject = subject;
            // trim assumes getSubjectName returns non-null.
            subjectName.setText(subject.getSubjectName().trim());
            // In edit mode this posts "checkAllDelete", so every registered group recalculates its
            // icon. Outside edit mode it posts "checkAllSelect" for other subscribers.
            postSelectAllEvent(subject);
            setSelectAllClick(subject);
            setSubjectClick(subject);
            itemAdapter.setItems(subject.getProducts());
            updateSubjectVisibility(subject);
        }
    }

    private void updateSubjectVisibility(CartSubject subject){
        if(!CartManager.isEditing){
            // The link shows only when not editing, the subject allows a change and
            // BaseApplication.domain equals this exact literal; the equals call is made on domain,
            // so domain must be non-null.
            if(subject != null && subject.canChangeSubject() && BaseApplication.domain.equals("@shop.example")){
                changeSubjectLayout.setVisibility(View.VISIBLE);
            }else{
                changeSubjectLayout.setVisibility(View.GONE);
            }
        }else{
            changeSubjectLayout.setVisibility(View.GONE);
        }
    }

    private void setSubjectClick(final CartSubject subject){
        changeSubjectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                PersonalNavigator.openChangeSubject(context, subject.getSubjectId(), subject.getCourseId(), "shoppingcart", getSelectedIds(subject));
            }
        });
    }

    /**
     * Joins getSelectCourse of every type "1" product with commas: values "a" and "b" give "a,b",
     * and a group with no such products gives "".
     */
    private String getSelectedIds(CartSubject subject){
        String result = "";
        if(subject != null && subject.getProducts() != null && subject.getProducts().size() > 0){
            List<CartItem2> items = subject.getProducts();
            for(CartItem2 item : items){
                if("1".equals(item.getProductType())){
                    result = StringUtil.isEmpty(result) ? item.getSelectCourse() : result + "," + item.getSelectCourse();
                }
            }
        }
        return result;
    }

    private void setSelectAllClick(final CartSubject subject){
        subjectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // Outside edit mode a tap changes nothing and only refreshes the list.
                if(CartManager.isEditing){
                    // Toggles as a whole: a checked group unchecks every product and reports "0"
                    // to CartManager.updateSelected, and an unchecked group checks every product
                    // and reports "1".
                    if(subject.isChecked()){
                        for(CartItem2 item : subject.getProducts()){
                            item.setChecked(false);
                            CartManager.updateSelected(item, "0");
                        }
                        subject.setChecked(false);
                    }else{
                        for(CartItem2 item : subject.getProducts()){
                            item.setChecked(true);
                            CartManager.updateSelected(item, "1");
                        }
                        subject.setChecked(true);
                    }
                    // Asks all registered groups, this one included, to recompute their icons from
                    // their products.
                    EventBus.getDefault().post(new Bundle(), "checkAllDelete");
                }
                // Refreshes after the state changes so the product rows redraw their checks.
                itemAdapter.refresh();
            }
        });
    }

    private void postSelectAllEvent(CartSubject subject){
        if(CartManager.isEditing){
            EventBus.getDefault().post(new Bundle(), "checkAllDelete");
        }else{
            EventBus.getDefault().post(new Bundle(), "checkAllSelect");
        }
    }

    @Override
    public void onItemChanged(CartItem2 item) {
        if(item != null && !"1".equals(item.getProductType())){
            // Type "2" opens the details screen with isBook 0 and any other non-"1" type opens it
            // with 1. The product id goes through Integer.parseInt, so a non-numeric id throws
            // NumberFormatException.
            int isBook = "2".equals(item.getProductType()) ? 0 : 1;
            Intent intent = new Intent(context, DetailsActivity.class);
            intent.putExtra("isBook", isBook);
            intent.putExtra("productID", Integer.parseInt(item.getProductId()));
            intent.putExtra("isbuy",0);
            context.startActivity(intent);
        }
    }

    /**
     * The group counts as checked only if every product is checked, so an empty product list
     * leaves it checked. The handler reads subject, so it relies on bind having run first.
     */
    @Subscriber(tag = "checkAllDelete")
    public void checkAllDelete(Bundle bundle){
        subject.setChecked(true);
        for(CartItem2 item : subject.getProducts()){
            if(item.isChecked() == false){
                subject.setChecked(false);
                break;
            }
        }

        if(subject.isChecked()){
            checkBox.setImageResource(R.drawable.dd_pop_list_btn_rb_s);
        }else{
            checkBox.setImageResource(R.drawable.dd_pop_list_btn_rb_n);
        }
    }
}
