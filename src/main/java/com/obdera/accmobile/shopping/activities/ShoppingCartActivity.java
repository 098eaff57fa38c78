/*
 * Shows the user's shopping cart. It loads the cart from the server, groups the items by subject
 * in a list whose footer holds a recommendation list, and lets the user either check out or switch
 * into an edit mode where selected items are deleted. Each network call goes through a CartRequest
 * that is built on first use and then reused, and its callback pushes the result into the views.
 * The static CartManager.isEditing flag is the shared switch: grouping, the footer, the bottom bar
 * and the right-hand button all read it, and here only the edit button and handleBackAction change
 * it. EventBus tags refresh, checkAllDelete and updateMoney carry changes back into this screen;
 * for example, a successful delete posts refresh, which reloads the cart.
 */
package com.obdera.accmobile.shopping.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.analytics.ZhugeTracker;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.settings.AppPreferences;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.ebook.data.BookRepository;
import com.obdera.accmobile.exam.util.JsonUtil;
import com.obdera.accmobile.shopping.cart.RecommendAdapter;
import com.obdera.accmobile.shopping.cart.SubjectAdapter;
import com.obdera.accmobile.shopping.bean.CartItem;
import com.obdera.accmobile.shopping.bean.CartItem2;
import com.obdera.accmobile.shopping.bean.CartSubject;
import com.obdera.accmobile.shopping.bean.DeleteResult;
import com.obdera.accmobile.shopping.manager.CartManager;
import com.obdera.accmobile.shopping.net.request.CartRequest;
import com.obdera.accmobile.shopping.net.api.CartApi;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.framework.util.DensityUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;
import com.obdera.startup.dialog.ProgressDialogUtil;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * The views are looked up in initViews and the adapters are built in loadData; the request
 * callbacks and click listeners below use both.
 */
public class ShoppingCartActivity<S> extends BaseModelActivity {
    /**
     * The outer pull-to-refresh list. Its adapter is lRecyclerAdapter, which wraps cartAdapter and
     * owns the footer that holds the recommendation list.
     */
    private LRecyclerView cartListView;
    private LRecyclerViewAdapter lRecyclerAdapter;
    private SubjectAdapter cartAdapter;
    /**
     * Feeds recommendListView inside footerView. It gets new data on every cart load, even while
     * the footer is hidden, so its data count reflects the last response.
     */
    private RecommendAdapter recommendAdapter;
    // 展示广告模块信息
    private RelativeLayout adLayout, bottomLayout, recommendHeadLayout;
    // 广告文字
    private TextView adDescText;
    // 关闭图标
    private ImageView closeIcon;
    // 结算按钮
    private TextView closeAccountText;
    // 省多少钱
    private TextView savedText;
    // 总计
    private TextView allAccountsText;
    // 全选按钮
    private ImageView allSelectedIcon;
    // 全选描述
    private TextView allSelectedDescText;
    // 百分比描述
    private TextView percentDescText;
    // 全部金额描述
    private TextView allCountDescText;

    // 购物车底部视图
    private View footerView;
    /**
     * Lives inside footerView, not in the activity layout, so it is on screen only while the
     * footer is attached.
     */
    private RecyclerView recommendListView;
    /**
     * Each request object is built on its first use and reused afterwards. Every call rewrites the
     * same parameter keys before request().
     */
    private CartRequest<S> cartRequest;

    /**
     * Sends the course and product ids that CartManager holds as selected when the delete button
     * is pressed in edit mode.
     */
    private CartRequest deleteRequest;
    /**
     * Creates the order on checkout. Its callback either runs the promotion check or opens order
     * confirmation.
     */
    private CartRequest orderRequest;
    /**
     * Asks whether the selected courses carry a promotion before the order is confirmed.
     */
    private CartRequest promotionRequest;
    // 分组项列表
    private List<CartSubject> subjects;
    // 购物车商品列表
    private List<CartItem2> cartItems;
    // 选中删除课程个数
    private int selectedCount;
    // 是否全选
    private boolean isAllSelected;

    /**
     * Applies one cart response in this order: badge count, ad bar, totals, grouped items, then
     * recommendations. A null CartItem changes nothing, so the previous screen stays as it was.
     */
    private void bindCartInfo(CartItem cartInfo) {
        if (cartInfo != null) {
            // 显示购物车图标数目
            AppPreferences.getInstance().setCartCount(cartInfo.getCartCount());
            // 显示广告信息
            showAdDesc(cartInfo.getAdDesc());
            // 结算部分
            showPriceInfo(cartInfo);
            // 显示购物车列表
            showCartItems(cartInfo.getCartList());
            // 显示推荐课程
            refreshRecommendList(cartInfo.getRecommendList());
        }
    }

    /**
     * 展示广告描述
     */
    private void showAdDesc(String desc) {
        // Only text that StringUtil.isEmpty rejects as empty shows the ad bar. The close icon
        // hides it again, and the next load decides afresh.
        if (!StringUtil.isEmpty(desc)) {
            adDescText.setText(desc.trim());
            adLayout.setVisibility(View.VISIBLE);
        } else {
            adLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The callback reads only the first DeleteResult. Code "1" opens PromptActivty with the
     * message, the order id and the selected courses; any other code goes straight to
     * ConfirmOrderH5Act. A failed response or empty data does nothing, so the user stays on the
     * cart.
     */
    private void checkPromotion(String selectCourse, final String orderId) {
        if (promotionRequest == null) {
            promotionRequest = new CartRequest<>(CartApi.GET_COURSE_PROMOT_URL,
                    new ResponseCallback() {

                        @Override
                        public void onResponse(ApiResponse response) {
                            if (response.isSuccess()) {
                                List list = response.getData();
                                if (list != null && list.size() > 0) {
                                    DeleteResult result = (DeleteResult) list.get(0);
                                    if ("1".equals(result.getCode())) {
                                        Intent intent = new Intent(ShoppingCartActivity.this,
                                                PromptActivty.class);
                                        intent.putExtra("content", result.getContent());
                                        intent.putExtra("orderID", orderId);
                                        intent.putExtra("selectCourse", CartManager.getSelectCourse());
                                        startActivity(intent);
                                    } else {
                                        ConfirmOrderH5Act.start(ShoppingCartActivity.this, orderId);
                                    }
                                }
                            }
                        }
                    });
        }

        // courseIDs is read from CartManager each time the method is called, so it reflects the
        // selection at that moment.
        promotionRequest.getParams().put("courseIDs", CartManager.getSelectCourse());
        promotionRequest.request();
    }

    /**
     * 刷新推荐列表数据
     */
    private void refreshRecommendList(List<CartItem2> list) {
        // The footer and the heading appear only when the screen is not in edit mode and the list
        // has entries. In edit mode both are hidden whatever arrives.
        if (!CartManager.isEditing) {
            if (list == null || list.size() == 0) {
                recommendHeadLayout.setVisibility(View.GONE);
                lRecyclerAdapter.removeFooterView();
            } else {
                recommendHeadLayout.setVisibility(View.VISIBLE);
                lRecyclerAdapter.addFooterView(footerView);
            }
        } else {
            recommendHeadLayout.setVisibility(View.GONE);
            lRecyclerAdapter.removeFooterView();
        }
        // The adapter receives the list in every case, so the edit button can later test
        // getDataCount to decide whether to show the heading again.
        recommendAdapter.setList(list);
        recommendAdapter.refresh();
    }

    /**
     * 添加底部结算部分
     */
    private void showPriceInfo(CartItem cartInfo) {
        // Values are shown as the server sent them, each prefixed with the yuan sign. checkout
        // later strips that first character when it tracks the amount.
        allAccountsText.setText("￥" + cartInfo.getNeedMoney());
        savedText.setText("(已省" + "￥" + cartInfo.getDiscountMoney() + ")");
        percentDescText.setText(cartInfo.getPercent() + "的人还买了这些");
    }

    /**
     * 添加购物车列表
     */
    private void showCartItems(List<CartItem2> list) {
        // cartItems keeps the flat list, and it is stored even when null or empty. refreshGroups,
        // uncheckAllItems, select-all and checkAllDelete all read it.
        cartItems = list;
        // An empty or missing list instead shows the error view with the empty-cart text and no
        // retry button, and it hides the edit button. bottomLayout keeps whatever visibility it
        // had before.
        if (list != null && list.size() > 0) {
            bottomLayout.setVisibility(View.VISIBLE);
            titleBar.getRightButton().setVisibility(View.VISIBLE);
            // 初始化选中状态
            initItemStates(list);
            // 将分组子项重新整理
            subjects = groupItems(list);
            cartAdapter.setList(subjects);
            cartAdapter.refresh();
        } else {
            titleBar.getRightButton().setVisibility(View.GONE);
            emptyView.setErrText("购物车空空如也~");
            emptyView.showRetryButton(false);
            showErrorView();
        }
    }

    /**
     * 显示结算和全选控件
     */
    private void updateBottomBarVisibility() {
        // Edit mode swaps the totals for the select-all controls. INVISIBLE, rather than GONE,
        // keeps each hidden view's space in the layout.
        if (CartManager.isEditing) {
            allSelectedDescText.setVisibility(View.VISIBLE);
            allSelectedIcon.setVisibility(View.VISIBLE);
            savedText.setVisibility(View.INVISIBLE);
            allCountDescText.setVisibility(View.INVISIBLE);
            allAccountsText.setVisibility(View.INVISIBLE);
        } else {
            allSelectedDescText.setVisibility(View.INVISIBLE);
            allSelectedIcon.setVisibility(View.INVISIBLE);
            savedText.setVisibility(View.VISIBLE);
            allCountDescText.setVisibility(View.VISIBLE);
            allAccountsText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化item的选择状态
     */
    private void initItemStates(List<CartItem2> list) {
        // Each item is handed to CartManager.initSelectState before grouping. A null or empty list
        // is skipped.
        if (list != null && list.size() > 0) {
            for (CartItem2 item : list) {
                CartManager.initSelectState(item);
            }
        }
    }

    /**
     * 分组处理数据
     */
    private List<CartSubject> groupItems(List<CartItem2> list) {
        // Builds the groups in the order each subject id first appears, then gives each group its
        // matching items in list order. For example, items A(s1), B(s2), C(s1) give s1 with [A,
        // C], then s2 with [B]. Items with an empty subject id fall into no group. In edit mode,
        // items with status "1" are left out of both passes, so a subject whose items all have
        // status "1" gets no group. Each group scans the whole list, so the cost grows with groups
        // times items.
        List<CartSubject> subjects = new ArrayList<>();
        // A raw list used only as a seen-set of subject ids, so each subject makes one group.
        List subjectStrs = new ArrayList<>();
        // 将大标题分组数据先填入
        for (CartItem2 item : list) {
            // 编辑模式下跳过状态为1的条目
            if (CartManager.isEditing && "1".equals(item.getStatus())) {
                continue;
            }

            if (!StringUtil.isEmpty(item.getSubjectId())
                    && !subjectStrs.contains(item.getSubjectId())) {
                CartSubject subject = new CartSubject();
                subject.setSubjectId(item.getSubjectId());
                subject.setSubjectName(item.getSubjectName());
                subject.setSubjectType(item.getSubjectType());
                subjects.add(subject);
                subjectStrs.add(item.getSubjectId());
            }
        }
        // 给每一个分组分配子项列表
        for (CartSubject subject : subjects) {
            List<CartItem2> subItems = new ArrayList<>();
            for (CartItem2 item : list) {
                if (subject.getSubjectId().equals(item.getSubjectId())
                        && !(CartManager.isEditing && "1".equals(item.getStatus()))) {
                    subItems.add(item);
                }
            }
            subject.setCourseList(subItems);
        }
        return subjects;
    }

    /**
     * 重新加载分组数据
     */
    private void refreshGroups() {
        // Regroups cartItems after the edit flag changes, because edit mode hides items with
        // status "1". When subjects already exists, it is emptied and refilled in place, so the
        // list object the adapter already holds sees the new groups. Callers call
        // cartAdapter.refresh afterwards to redraw.
        if (subjects == null) {
            subjects = groupItems(cartItems);
        } else {
            subjects.clear();
            subjects.addAll(groupItems(cartItems));
        }
        cartAdapter.setList(subjects);
    }

    /**
     * 删除购物车中选中的课程
     */
    private void deleteSelected() {
        // selectedCount is the count last copied from CartManager in checkAllDelete. Zero means
        // nothing is ticked, and then only a toast is shown.
        if (selectedCount != 0) {
            if (deleteRequest == null) {
                deleteRequest = new CartRequest<>(
                        CartApi.SHOPPING_DELETE_SELECT_COURSE,
                        new ResponseCallback() {

                            @Override
                            public void onResponse(ApiResponse response) {
                                if (response.isSuccess()) {
                                    List list = response.getData();
                                    if (list != null && list.size() > 0) {
                                        // Only code "1" counts as success; any other code leaves
                                        // the selection and the cache untouched and shows nothing.
                                        // On success, posting refresh reaches this activity's own
                                        // refresh subscriber, which reloads the cart.
                                        DeleteResult result = (DeleteResult) list.get(0);
                                        if ("1".equals(result.getCode())) {
                                            CartManager.clearSelectedCourses(); // 清除本地选中的课程
                                            ToastUtil.showToast(
                                                    ShoppingCartActivity.this,
                                                    "删除成功");
                                            //清除本地缓存中的产品和课程
                                            CartManager.clearLocalCache();
                                            // 删除购物车中选中的课程后，刷新购物车页
                                            EventBus.getDefault().post(new Bundle(), "refresh");
                                        }
                                    }
                                }
                            }
                        });

            }
            deleteRequest.getParams().put("courseids", CartManager.getSelectedCourseIds());
            deleteRequest.getParams().put("productids", CartManager.getSelectedProductIds());
            deleteRequest.request();
        } else {
            ToastUtil.showToast(this, "亲，您还没有勾选哦");
        }

    }

    /**
     * 去结算
     */
    private void checkout() {

        // The shown total starts with the yuan sign, so substring(1) drops it: for "￥99.00" the
        // tracked amount is "99.00". The length check skips a text that is only the sign. Tracking
        // runs before the network check, so it is recorded even when offline.
        if (allAccountsText != null) {
            String allAccounts = allAccountsText.getText().toString();
            if (!TextUtils.isEmpty(allAccounts) && allAccounts.length() > 1) {
                ZhugeTracker.trackEventWithProperty("进入-点击-购物车页面-结算", "金额", allAccounts.substring(1));
            }
        }
        if (!NetworkUtil.isNetworkAvailable(this)) {
            // 判断网络
            ToastUtil.showToast(this, "亲！请连接网络");
            return;
        }

        // The dialog is dismissed as the first step of the callback, before the result is checked,
        // so every response closes it.
        ProgressDialogUtil.showProgressDialog(this, "正在生成订单...");
        // 生成订单
        if (orderRequest == null) {
            orderRequest = new CartRequest<>(CartApi.SHOPPING_GET_ORDER_INIT,
                    new ResponseCallback() {

                        @Override
                        public void onResponse(ApiResponse response) {
                            ProgressDialogUtil.dismissProgressDialog(ShoppingCartActivity.this);
                            if (response.isSuccess()) {
                                List list = response.getData();
                                if (list != null && list.size() > 0) {
                                    DeleteResult result = (DeleteResult) list.get(0);
                                    // Without an order id nothing more happens. With one, a
                                    // non-empty selected-course string from CartManager routes
                                    // through checkPromotion; otherwise order confirmation opens
                                    // directly.
                                    if (!StringUtil.isEmpty(result.getOrderId())) {
                                        if (!StringUtil.isEmpty(CartManager.getSelectCourse())) { // 有选中课程
                                            checkPromotion(CartManager.getSelectCourse(), result.getOrderId());
                                        } else {
                                            ConfirmOrderH5Act.start(ShoppingCartActivity.this, result.getOrderId());
                                        }
                                    }
                                } else {
                                    // This toast appears only for a successful response that has
                                    // no data. A failed response just closes the dialog.
                                    ToastUtil.showToast(ShoppingCartActivity.this, "订单生成失败");
                                }
                            }
                        }
                    });

        }
        // selectCourse is sent empty, and productids carries the text from getProductListJson, the
        // same values that loadCartData sends.
        orderRequest.getParams().put("selectCourse", "");
        orderRequest.getParams().put("productids", getProductListJson());
        orderRequest.request();
    }

    /**
     * 处理页面返回逻辑
     */
    private void handleBackAction() {
        // In edit mode, back leaves edit mode instead of closing the screen. It clears all ticks,
        // resets the labels, re-adds the footer and rebuilds the groups.
        if (CartManager.isEditing) {
            // 取消所有选中
            uncheckAllItems();
            titleBar.getRightButton().setText("编辑");
            // The flag is cleared before refreshGroups, so the rebuilt groups use the non-edit
            // rules and the items with status "1" come back.
            CartManager.isEditing = false;
            closeAccountText.setText("结算");
            lRecyclerAdapter.addFooterView(footerView);
            updateBottomBarVisibility();
            refreshGroups();
            cartAdapter.refresh();
        } else {
            finish();
        }
    }

    /**
     * 所有条目置为未选中状态
     */
    private void uncheckAllItems() {
        // Clears the tick on every item, including those with status "1", both on the object and
        // in CartManager with "0". selectedCount is not touched here; it changes only when
        // checkAllDelete runs.
        if (cartItems != null) {
            // 购物车所有项目置为未勾选
            for (CartItem2 item : cartItems) {
                item.setChecked(false);
                CartManager.updateSelectState(item, "0");
            }
        }
    }

    /**
     * 加载购物车数据
     */
    private void loadCartData() {
        // When offline, the error view shows a network message and no request is sent.
        if (NetworkUtil.isNetworkAvailable(this)) {
            showLoading();
            if (cartRequest == null) {
                cartRequest = new CartRequest<>(
                        CartApi.SHOPPING_GET_MOBILE_CART,
                        new ResponseCallback() {
                            @Override
                            public void onResponse(ApiResponse response) {
                                // Every response ends the loading state and the pull-to-refresh
                                // animation, whatever its outcome. A failed response shows nothing
                                // further.
                                hideLoading();
                                cartListView.refreshComplete(1);
                                if (response.isSuccess()) {
                                    List list = response.getData();
                                    if (list != null) {
                                        if (list.size() > 0) {
                                            // Only the first element is used; it holds the whole
                                            // cart.
                                            bindCartInfo((CartItem) list.get(0));
                                        } else {
                                            ShoppingCartActivity.this.emptyView.setErrText("数据加载失败");
                                            showErrorView();
                                        }
                                    } else {
                                        ShoppingCartActivity.this.emptyView.setErrText("数据加载失败");
                                        showErrorView();
                                    }
                                }
                            }

                        });
            }
            // The parameters are rewritten on each load, so a pull-to-refresh picks up the current
            // local product ids.
            cartRequest.getParams().put("selectCourse", "");
            cartRequest.getParams().put("productids", getProductListJson());
            cartRequest.getParams().put("isProductNum", "0");
            cartRequest.getParams().put("isCart", "1");
            cartRequest.request();
        } else {
            emptyView.setErrText("亲，请检查您的网络");
            showErrorView();
        }
    }

    /**
     * Returns an empty string when BookRepository has no product ids. Otherwise it wraps the
     * JsonUtil.toJson output as {productList:...}, with the key written without quotes.
     */
    private String getProductListJson() {
        List epdIds = BookRepository.getProductIds();
        StringBuilder productList = new StringBuilder();
        if (epdIds != null && epdIds.size() > 0) {
            productList.append("{");
            productList.append("productList:");
            productList.append(JsonUtil.toJson(epdIds));
            productList.append("}");
        }
        return productList.toString();
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its box in
     * the window; in that case it also makes the field non-focusable. A touch inside keeps the
     * field focusable and returns false. The bounds are exclusive: for a field at (100, 200) sized
     * 300 by 50, a touch counts as inside only when 100 < x < 400 and 200 < y < 250, so a tap at
     * (50, 220) returns true.
     */
    public boolean shouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            // 获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right && event.getY() > top
                    && event.getY() < bottom) {
                // 保留点击EditText的事件
                v.setFocusable(true);
                return false;
            } else {
                v.setFocusable(false);
                return true;
            }
        }
        return false;
    }

    /**
     * Recomputes isAllSelected over cartItems, skipping items with status "1". It becomes false at
     * the first unticked item and true after each ticked one. If every item has status "1", the
     * loop assigns nothing and the previous value stays. selectedCount is then copied from
     * CartManager even when the list is empty. In edit mode the button shows that count: three
     * ticked items give 删除(3).
     */
    @Subscriber(tag = "checkAllDelete")
    public void checkAllDelete(Bundle bundle) {
        // 当选中所有的课程，更新全选按钮的状态
        if (cartItems != null && cartItems.size() > 0) {
            // 遍历购物车列表，获得所有选中的情况
            for (CartItem2 item : cartItems) {
                if ("1".equals(item.getStatus())) {
                    continue;
                }
                if (!item.isChecked()) {  // 遇到一项不是选中，标注不是全部选中
                    isAllSelected = false;
                    break;
                }
                isAllSelected = true;
            }

            if (isAllSelected) {
                allSelectedIcon.setImageResource(R.drawable.dd_pop_list_btn_rb_s);
            } else {
                allSelectedIcon.setImageResource(R.drawable.dd_pop_list_btn_rb_n);
            }
        }
        // 当编辑按钮点击后，底部更新删除按钮
        selectedCount = CartManager.getSelectedCount();
        if (CartManager.isEditing) {
            if (selectedCount > 0) {
                closeAccountText.setText("删除(" + selectedCount + ")");
            } else {
                closeAccountText.setText("删除");
            }
        }
    }

    @Override
    protected void initViews() {
        // Views are only looked up here. The adapters are attached later, in loadData.
        cartListView = (LRecyclerView) findViewById(R.id.lrv_cart_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        cartListView.setLayoutManager(layoutManager);
        adLayout = (RelativeLayout) findViewById(R.id.rl_ad_layout);
        bottomLayout = (RelativeLayout) findViewById(R.id.rl_bottom_layout);
        adDescText = (TextView) findViewById(R.id.tv_ad_desc);
        closeIcon = (ImageView) findViewById(R.id.iv_close_icon);
        closeAccountText = (TextView) findViewById(R.id.tv_close_account);
        savedText = (TextView) findViewById(R.id.tv_saved);
        allAccountsText = (TextView) findViewById(R.id.tv_all_accounts_num);
        allSelectedIcon = (ImageView) findViewById(R.id.iv_all_selected);
        //全选要给个边距
        DensityUtil.expandTouchArea(allSelectedIcon, 50, 50, 30, 30);
        allSelectedDescText = (TextView) findViewById(R.id.tv_all_selected_desc);
        allCountDescText = (TextView) findViewById(R.id.tv_all_count_desc);
        // Inflated against cartListView without being attached, so lRecyclerAdapter can add and
        // remove it as the footer. The recommendation list, its heading and the percent text live
        // inside it.
        footerView = LayoutInflater.from(this).inflate(
                R.layout.shopping_cart_footer_layout, cartListView, false);
        recommendListView = (RecyclerView) footerView.findViewById(R.id.rv_recomment_list);
        recommendHeadLayout = (RelativeLayout) footerView.findViewById(R.id.recomment_list_head);
        percentDescText = (TextView) footerView.findViewById(R.id.tv_percent_desc);
        LinearLayoutManager footerLayoutManager = new LinearLayoutManager(this);
        recommendListView.setLayoutManager(footerLayoutManager);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN checks the keyboard. When the touch lands outside the focused EditText,
        // the soft keyboard is hidden, and then the event goes through the normal Activity
        // dispatch. Other actions go to the window first, then to onTouchEvent if nothing consumed
        // them.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (shouldHideKeyboard(v, event)) {
                // shouldHideKeyboard returns true only for a non-null EditText, so v is non-null
                // when getWindowToken is called.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // 隐藏键盘
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(event);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(event)) {
            return true;
        }
        return onTouchEvent(event);
    }

    @Override
    protected void initListeners() {
        // 修改默认的返回方式
        titleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title-bar back button shares handleBackAction with the system back key, so
                // in edit mode it leaves edit mode instead of finishing.
                ViewClickTracker.onClick(v);
                handleBackAction();
            }
        });

        // 编辑逻辑
        titleBar.getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // Leaving edit mode clears all ticks and shows the recommendation heading only if
                // the adapter still holds data. Entering edit mode hides the footer and labels the
                // delete button from the last selectedCount.
                if (CartManager.isEditing) {
                    uncheckAllItems();
                    titleBar.getRightButton().setText("编辑");
                    CartManager.isEditing = false;
                    closeAccountText.setText("结算");
                    if (recommendAdapter != null && recommendAdapter.getDataCount() > 0) {
                        recommendHeadLayout.setVisibility(View.VISIBLE);
                    }
                    lRecyclerAdapter.addFooterView(footerView);
                } else {
                    titleBar.getRightButton().setText("完成");
                    lRecyclerAdapter.removeFooterView();
                    // 当再次进入编辑状态，选中模块状态保留
                    if (selectedCount > 0) {
                        closeAccountText.setText("删除(" + selectedCount + ")");
                    } else {
                        closeAccountText.setText("删除");
                    }
                    CartManager.isEditing = true;
                }
                // Both directions then update the bottom bar, regroup under the new flag and
                // redraw the list.
                updateBottomBarVisibility();
                refreshGroups();
                cartAdapter.refresh();
            }
        });

        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // Hides the ad bar only until the next load, where showAdDesc decides again.
                adLayout.setVisibility(View.GONE);
            }
        });

        closeAccountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // One button serves both modes: delete in edit mode, checkout otherwise. The
                // delete event is tracked after the request is sent.
                if (CartManager.isEditing) {
                    deleteSelected();
                    ZhugeTracker.trackEventWithProperty("进入-购物车页面-编辑", "订单操作", "删除");
                } else {
                    checkout();
                }
            }
        });

        // 全选按钮
        allSelectedIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (CartManager.isEditing) {
                    boolean isCheck;
                    String check;
                    // Select-all toggles: when everything is ticked it clears all, otherwise it
                    // ticks all. Items with status "1" are skipped, as in checkAllDelete. Outside
                    // edit mode the click only redraws the list.
                    if (isAllSelected) {  // 只有在全选的时候，才能反选
                        ZhugeTracker.trackEventWithProperty("进入-购物车页面-编辑", "订单操作", "全不选");
                        isCheck = false;
                        check = "0";
                    } else {
                        ZhugeTracker.trackEventWithProperty("进入-购物车页面-编辑", "订单操作", "全选");
                        isCheck = true;
                        check = "1";
                    }

                    if (cartItems != null) {
                        for (CartItem2 item : cartItems) {
                            if ("1".equals(item.getStatus())) {
                                continue;
                            }
                            item.setChecked(isCheck);
                            CartManager.updateSelectState(item, check);
                        }
                    }
                    // Posting checkAllDelete makes this activity recompute isAllSelected, the icon
                    // and the delete count from the new ticks.
                    EventBus.getDefault().post(new Bundle(), "checkAllDelete");
                }
                cartAdapter.refresh();
            }
        });
        cartListView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reuses the same load path, and the callback ends the refresh
                // animation.
                loadCartData();
            }
        });
        emptyView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // resetState runs before the reload, as in loadData.
                resetState();
                loadCartData();
            }
        });
    }

    @Override
    protected void registerEventBus() {
        // Registers the refresh, checkAllDelete and updateMoney subscribers; onDestroy unregisters
        // them.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onBackPressed() {
        // The system back key follows the same rule as the title-bar button.
        handleBackAction();
    }

    @Override
    protected void onDestroy() {
        // The adapter is released and the bus unregistered before the base class tears down, so no
        // posted event reaches this activity afterwards.
        cartAdapter.release();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void loadData() {
        // The edit button stays hidden until showCartItems finds items.
        titleBar.getTitleView().setText("购物车");
        titleBar.getRightButton().setText("编辑");
        titleBar.getRightButton().setVisibility(View.GONE);

        cartAdapter = new SubjectAdapter();
        lRecyclerAdapter = new LRecyclerViewAdapter(cartAdapter);
        // 添加footerView
        lRecyclerAdapter.addFooterView(footerView);
        cartListView.setAdapter(lRecyclerAdapter);
        recommendAdapter = new RecommendAdapter();
        recommendListView.setAdapter(recommendAdapter);

        resetState();
        // Runs after the adapters above exist, because the load callback fills them.
        loadCartData();
    }

    @Subscriber(tag = "refresh")
    public void refresh(Bundle bundle) {
        // Posted by a successful delete, and by any other sender of the refresh tag. Each post
        // triggers a full reload.
        loadCartData();
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_shopping_cart);
    }

    /**
     * 处理结算栏显示逻辑
     */
    @Subscriber(tag = "updateMoney")
    public void updateMoney(Bundle bundle) {
        // Updates the totals from a posted bundle with the same yuan formatting as showPriceInfo.
        // vipMsg goes into the ad text without changing the ad bar's visibility. A null bundle is
        // ignored.
        if (bundle != null) {
            String needMoney = bundle.getString("needMoney");
            String discountMoney = bundle.getString("discountMoney");
            String vipMsg = bundle.getString("vipMsg");
            allAccountsText.setText("￥" + needMoney);
            savedText.setText("(已省" + "￥" + discountMoney + ")");
            adDescText.setText(vipMsg);
        }
    }
}
