/*
 * Binds one shopping-cart row and reacts to edits on it. bind() first copies the row's views into
 * fields, then attaches listeners that close over the row's item, then fills the views from that
 * item. Quantity changes from the minus and plus buttons, the editor action or focus loss all go
 * through addToCart. On success, addToCart refreshes the cart, passes the result to the holder's
 * numEditor and posts "updateNum", which updateNum on every registered subscriber (this object
 * included) receives to store the new number in currentItem. Deletes go through deleteItem with a
 * separate reused request. The constructor registers on the default EventBus, so release() must be
 * called to unregister.
 */
package com.obdera.accmobile.shopping.cart;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.ebook.util.ActivityTransition;
import com.obdera.accmobile.shopping.bean.CartItem;
import com.obdera.accmobile.shopping.bean.CartItem2;
import com.obdera.accmobile.shopping.bean.DeleteResult;
import com.obdera.accmobile.shopping.common.CartItemBinder;
import com.obdera.accmobile.shopping.manager.CartManager;
import com.obdera.accmobile.shopping.common.CartViewHolder;
import com.obdera.accmobile.shopping.net.request.CartRequest;
import com.obdera.accmobile.shopping.net.api.CartApi;
import com.obdera.accmobile.shopping.view.NumberRangeFilter;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.framework.util.DensityUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;

import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * The base class is CartItemBinder parameterised on CartItem2. dataList, read in bind, is
 * inherited from that base class.
 */
public class CartItemPresenter extends CartItemBinder<CartItem2> {
    private Button deleteButton;
    /**
     * Created on the first delete and reused by every later delete.
     */
    private CartRequest deleteRequest;
    private TextView nameView;
    private EditText numEdit;
    private LinearLayout jiaJianLayout;
    private RelativeLayout numJianLayout;
    private RelativeLayout numJiaLayout;
    private TextView priceView;
    private TextView prePriceView;
    /**
     * Created on the first quantity change and reused. Each call overwrites its parameters.
     */
    private CartRequest cartRequest;
    // Holder current when the last quantity request was sent
    private CartViewHolder pendingHolder;
    // Item targeted by the last delete request
    private CartItem2 pendingDeleteItem;
    private ImageView selectIcon;
    private View swipeContent;
    private ImageView studyCardIcon;
    private ImageView typeIcon;
    /**
     * Replaced on every bind, so it always points at the most recently bound holder. The listeners
     * read it when they fire, not when they are attached.
     */
    private CartViewHolder cartHolder;
    /**
     * Set from the tag of whichever view triggered a quantity change. updateNum writes currentNum
     * into it.
     */
    private CartItem2 currentItem;
    // Quantity sent with the last cart request, applied once the update succeeds
    private String currentNum = "0";
    private Context context;
    /**
     * Optional. Tapping the row content does nothing when it is null.
     */
    private OnItemChangeListener itemListener;

    public interface OnItemChangeListener {
        void onItemChanged(CartItem2 item);
    }

    public CartItemPresenter(Context context) {
        super(context);
        this.context = context;
        // Registration keeps this object on the bus until release() unregisters it.
        EventBus.getDefault().register(this);
    }

    private void updateStudyCardIcon(CartItem2 item) {
        // The icon is shown only when the item supports study cards ("1") and is not a gift ("0").
        // Any other combination hides it, including a null flag.
        if ("1".equals(item.getSupportStudyCard()) && "0".equals(item.getGiftFlag())) {
            this.studyCardIcon.setVisibility(View.VISIBLE);
        } else {
            this.studyCardIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Sends a new quantity for an item. The request and its callback are built once and reused,
     * and each call only overwrites the parameters. The callback uses the holder that was current
     * when the request was sent.
     */
    private void addToCart(final CartItem2 item, String number) {
        // The progress indicator is dismissed at the start of the callback, whatever the outcome.
        ActivityTransition.show(this.context);
        // updateNum later parses this value, so it must be a number string for the item to be
        // updated.
        this.currentNum = number;
        this.pendingHolder = this.cartHolder;
        if (this.cartRequest == null) {
            this.cartRequest = new CartRequest(CartApi.SHOPPING_GET_MOBILE_CART, new ResponseCallback() {
                @Override
                public void onResponse(ApiResponse response) {
                    // The dismiss runs first so that every return path below closes the indicator.
                    ActivityTransition.dismiss();
                    if (response.isSuccess()) {
                        List items = response.getList();
                        // A successful response with a null or empty list returns without any
                        // toast.
                        if (items != null && items.size() > 0) {
                            CartItem cartitem = (CartItem) items.get(0);
                            // Only code "1" counts as success. Any other code shows the failure
                            // toast.
                            if ("1".equals(cartitem.getCode())) {
                                CartManager.refreshCart();
                                CartItemPresenter.this.pendingHolder.numEditor.onCartUpdated(cartitem);
                                // The Integer payload is ignored by updateNum. Only the tag
                                // matters.
                                EventBus.getDefault().post(Integer.valueOf(1), "updateNum");
                                return;
                            }
                            ToastUtil.show(CartItemPresenter.this.context, "加入购物车失败");
                        }
                        return;
                    }
                    ToastUtil.show(CartItemPresenter.this.context, "加入购物车失败");
                }
            });
        }
        // The parameter map is shared across calls. Each key is overwritten here, and the product
        // ids are built from the item and the requested number.
        this.cartRequest.getParams().put("productids", CartManager.buildProductIds(item, number));
        this.cartRequest.getParams().put("selectCourse", "");
        this.cartRequest.getParams().put("isCart", "0");
        this.cartRequest.getParams().put("isProductNum", "0");
        this.cartRequest.execute();
    }

    /**
     * Every later step in bind and every listener relies on these fields, so this must run before
     * the tags, listeners and data are set.
     */
    private void bindViews(CartViewHolder holder) {
        this.cartHolder = holder;
        this.swipeContent = holder.getView(R.id.swipe_content);
        this.selectIcon = (ImageView) holder.getView(R.id.iv_select);
        DensityUtil.expandTouchArea(this.selectIcon, 50, 50, 30, 30);
        this.priceView = (TextView) holder.getView(R.id.tv_single_price);
        this.prePriceView = (TextView) holder.getView(R.id.tv_pre_price);
        this.jiaJianLayout = (LinearLayout) holder.getView(R.id.ll_jia_jian_layout);
        this.numJianLayout = (RelativeLayout) holder.getView(R.id.iv_num_jian_layout);
        this.numJiaLayout = (RelativeLayout) holder.getView(R.id.iv_num_jia_layout);
        this.numEdit = (EditText) holder.getView(R.id.et_num);
        this.nameView = (TextView) holder.getView(R.id.tv_name);
        this.typeIcon = (ImageView) holder.getView(R.id.iv_type_icon);
        this.studyCardIcon = (ImageView) holder.getView(R.id.iv_is_surport_studycard);
        this.deleteButton = (Button) holder.getView(R.id.btn_delete);
    }

    /**
     * A null item leaves the recycled views showing the previous row's values.
     */
    private void bindData(CartViewHolder holder, CartItem2 cartItem) {
        if (cartItem != null) {
            updateDeleteButton(cartItem);
            this.nameView.setText(cartItem.getName());
            this.priceView.setText("￥" + cartItem.getPrice());
            // A count of 0 or below is shown as "1". For example, getNum() of 0 displays "1" and
            // getNum() of 4 displays "4".
            String number = "1";
            if (cartItem.getNum() > 1) {
                number = "" + cartItem.getNum();
            }
            // The filter bounds "1" and "99" match the limits that the minus and plus buttons
            // check.
            this.numEdit.setFilters(new InputFilter[]{new NumberRangeFilter("1", "99")});
            this.numEdit.setText(number);
            updatePriceLayout(cartItem);
            updateSelectIcon(cartItem);
            updatePrePrice(cartItem);
            updateTypeIcon(cartItem);
            updateStudyCardIcon(cartItem);
        }
    }

    /**
     * In edit mode the icon is shown and reflects the selected state. Outside edit mode it is
     * hidden.
     */
    private void updateSelectIcon(CartItem2 cartItem) {
        if (CartManager.isEditing) {
            this.selectIcon.setVisibility(View.VISIBLE);
            if (cartItem.isSelected()) {
                this.selectIcon.setImageResource(R.drawable.dd_pop_list_btn_rb_s);
            } else {
                this.selectIcon.setImageResource(R.drawable.dd_pop_list_btn_rb_n);
            }
        } else {
            this.selectIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Gift items ("1") cannot be deleted from the row, so their button is hidden.
     */
    private void updateDeleteButton(CartItem2 cartItem) {
        if ("1".equals(cartItem.getGiftFlag())) {
            this.deleteButton.setVisibility(View.GONE);
        } else {
            this.deleteButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The quantity stepper is shown only for product type "2" items that are not gifts and whose
     * price is not zero. An empty price counts as nonzero. A non-numeric price makes parseFloat
     * throw NumberFormatException, which is not caught here.
     */
    private void updatePriceLayout(CartItem2 cartItem) {
        if ("2".equals(cartItem.getProductType()) && !"1".equals(cartItem.getGiftFlag())) {
            if (!StringUtil.isEmpty(cartItem.getPrice()) && Float.parseFloat(cartItem.getPrice()) == 0.0f) {
                this.jiaJianLayout.setVisibility(View.GONE);
            } else {
                this.jiaJianLayout.setVisibility(View.VISIBLE);
            }
        } else {
            this.jiaJianLayout.setVisibility(View.GONE);
        }
    }

    private void updatePrePrice(CartItem2 cartItem) {
        if (cartItem != null) {
            StringBuffer sb = new StringBuffer("￥" + cartItem.getOriginalPrice());
            SpannableString bf = new SpannableString(sb);
            // The flag value 18 is Spanned.SPAN_INCLUSIVE_INCLUSIVE, and the span covers the whole
            // string including the currency sign.
            bf.setSpan(new StrikethroughSpan(), 0, sb.length(), 18);
            this.prePriceView.setText(bf);
        }
    }

    private void updateTypeIcon(CartItem2 cartItem) {
        if (cartItem != null) {
            // The gift icon takes precedence over the product type icon.
            if ("1".equals(cartItem.getGiftFlag())) {
                this.typeIcon.setImageResource(R.drawable.gwc_list_image_zssp);
                return;
            }
            switch (cartItem.getProductType()) {
                case "1":
                    this.typeIcon.setImageResource(R.drawable.gwc_list_image_kc);
                    return;
                case "2":
                    this.typeIcon.setImageResource(R.drawable.gwc_list_image_zzs);
                    return;
                case "3":
                    this.typeIcon.setImageResource(R.drawable.gwc_list_image_dzs);
                    return;
                // An unknown type leaves whatever image the recycled view already shows.
                default:
                    return;
            }
        }
    }

    /**
     * Each listener captures this row's item directly. The quantity listeners also read the item
     * from the view's tag into currentItem.
     */
    private void setClickListeners(final CartItem2 item) {
        this.selectIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // Outside edit mode, or with a null item, a tap is only tracked.
                if (CartManager.isEditing && item != null) {
                    if (item.isSelected()) {
                        ((ImageView) v).setImageResource(R.drawable.dd_pop_list_btn_rb_n);
                        item.setSelected(false);
                        CartManager.setSelectState(item, "0");
                    } else {
                        ((ImageView) v).setImageResource(R.drawable.dd_pop_list_btn_rb_s);
                        item.setSelected(true);
                        CartManager.setSelectState(item, "1");
                    }
                    // An empty Bundle is posted under "checkAllDelete" after every selection
                    // toggle.
                    EventBus.getDefault().post(new Bundle(), "checkAllDelete");
                }
            }
        });
        this.numJianLayout.setOnClickListener(new View.OnClickListener() {
            private EditText editText;

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // The tag was set in bind, so currentItem becomes this row's item for the later
                // updateNum.
                CartItemPresenter.this.currentItem = (CartItem2) v.getTag();
                // The quantity field sits between the minus and plus buttons
                this.editText = (EditText) ((LinearLayout) v.getParent()).getChildAt(2);
                try {
                    int num = Integer.parseInt(this.editText.getText().toString());
                    // The lower limit is 1. For example, 3 sends "2", while 1 shows the toast and
                    // sends nothing.
                    if (num > 1) {
                        // numEditor receives the field and the target number before the request
                        // goes out.
                        CartItemPresenter.this.cartHolder.numEditor.editText = this.editText;
                        CartItemPresenter.this.cartHolder.numEditor.number = "" + (num - 1);
                        CartItemPresenter.this.addToCart(item, "" + (num - 1));
                        return;
                    }
                    ToastUtil.show(CartItemPresenter.this.context, "亲，不能再减了哦");
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });
        this.numJiaLayout.setOnClickListener(new View.OnClickListener() {
            private EditText editText;

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                CartItemPresenter.this.currentItem = (CartItem2) v.getTag();
                try {
                    this.editText = (EditText) ((LinearLayout) v.getParent()).getChildAt(2);
                    int num = Integer.parseInt(this.editText.getText().toString());
                    // The upper limit is 99. For example, 98 sends "99", while 99 shows the toast.
                    if (num < 99) {
                        CartItemPresenter.this.cartHolder.numEditor.editText = this.editText;
                        CartItemPresenter.this.cartHolder.numEditor.number = "" + (num + 1);
                        CartItemPresenter.this.addToCart(item, "" + (num + 1));
                        return;
                    }
                    ToastUtil.show(CartItemPresenter.this.context, "亲，不能再加了哦");
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });
        this.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                CartItemPresenter.this.deleteItem(item);
            }
        });
        this.numEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                CartItemPresenter.this.currentItem = (CartItem2) v.getTag();
                // A request is sent only when the typed text differs from the item's current
                // number. Returning false leaves the action unconsumed, so default handling
                // continues.
                if (!("" + item.getNum()).equals(v.getText().toString())) {
                    CartItemPresenter.this.cartHolder.numEditor.editText = (EditText) v;
                    CartItemPresenter.this.cartHolder.numEditor.number = v.getText().toString();
                    CartItemPresenter.this.addToCart(item, v.getText().toString());
                }
                return false;
            }
        });
        this.numEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When focus leaves an empty field, the field is reset to "1" and "1" is compared.
                // For example, if the item has 2 and the field is cleared, "1" is sent.
                if (!hasFocus) {
                    String num = "1";
                    if (StringUtil.isEmpty(((EditText) v).getText().toString())) {
                        ((EditText) v).setText("1");
                    } else {
                        num = ((EditText) v).getText().toString();
                    }
                    if (!num.equals("" + item.getNum())) {
                        CartItemPresenter.this.currentItem = (CartItem2) v.getTag();
                        CartItemPresenter.this.cartHolder.numEditor.editText = (EditText) v;
                        CartItemPresenter.this.cartHolder.numEditor.number = num;
                        CartItemPresenter.this.addToCart(item, num);
                    }
                }
            }
        });
        this.numEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // The view is made focusable before requesting focus so that the request can
                // succeed.
                v.setFocusable(true);
                v.setFocusableInTouchMode(true);
                v.requestFocus();
                InputMethodManager imm = (InputMethodManager) CartItemPresenter.this.context.getSystemService("input_method");
                if (imm != null) {
                    // The hide flag 2 is InputMethodManager.HIDE_NOT_ALWAYS, passed with show
                    // flags of 0.
                    imm.toggleSoftInput(0, 2);
                }
            }
        });
        this.swipeContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (CartItemPresenter.this.itemListener != null) {
                    CartItemPresenter.this.itemListener.onItemChanged(item);
                }
            }
        });
    }

    /**
     * Removes an item on the server, then locally. The request and its callback are built once on
     * first use and reused, and only the ids and target item change per call.
     */
    private void deleteItem(final CartItem2 item) {
        // This path shows no progress indicator. Failures and codes other than "1" give no
        // feedback.
        if (this.deleteRequest == null) {
            this.deleteRequest = new CartRequest(CartApi.SHOPPING_DELETE_SELECT_COURSE, new ResponseCallback() {
                @Override
                public void onResponse(ApiResponse response) {
                    if (response.isSuccess()) {
                        List list = response.getList();
                        if (list != null && list.size() > 0) {
                            DeleteResult result = (DeleteResult) list.get(0);
                            if ("1".equals(result.getCode())) {
                                // The callback removes the item from the latest deleteItem call,
                                // not one captured when the callback was built.
                                CartManager.removeItem(CartItemPresenter.this.pendingDeleteItem);
                                ToastUtil.show(CartItemPresenter.this.context, "删除成功");
                                CartManager.refreshCart();
                                EventBus.getDefault().post(new Bundle(), "refresh");
                            }
                        }
                    }
                }
            });
        }
        // This is set before execute so the callback removes this item.
        this.pendingDeleteItem = item;
        this.deleteRequest.getParams().put("courseids", item.getCourseIds());
        this.deleteRequest.getParams().put("productids", item.getProductIds());
        this.deleteRequest.execute();
    }

    public void setItemListener(OnItemChangeListener listener) {
        this.itemListener = listener;
    }

    /**
     * Order matters: views first, then tags so the listeners can read the item, then listeners,
     * and finally data.
     */
    @Override
    public void bind(CartViewHolder holder, int position) {
        bindViews(holder);
        this.numJiaLayout.setTag(dataList.get(position));
        this.numJianLayout.setTag(dataList.get(position));
        this.numEdit.setTag(dataList.get(position));
        setClickListeners(dataList.get(position));
        bindData(holder, dataList.get(position));
    }

    /**
     * Must be called when done, since the constructor registered this object.
     */
    public void release() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.shopping_cart_swipe_item;
    }

    /**
     * The int argument is unused. The number applied comes from currentNum as last set by
     * addToCart. A non-numeric value is logged and the item is left unchanged.
     */
    @Subscriber(tag = "updateNum")
    public void updateNum(int num) {
        try {
            this.currentItem.setNum(Integer.parseInt(this.currentNum));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
}
