/*
 * Shows the details of one paper-book product and lets the user buy it, reserve it, or add a
 * bundle of related products to the cart. onCreate reads the product id from the arguments and
 * registers with EventBus. initData finds the views and, if the network is up, requests the
 * details. The response callback passes the list to bindBookDetails, which fills the price, cover,
 * introduction, combination, course and evaluation sections. Combination items start out selected,
 * and toggling one keeps totalPrice, selectedCount and two id-keyed maps in step. When a
 * "joinSucssce" event arrives, getMsg passes the ids of the pending free products to
 * ActivityTransition.handleFreeProduct.
 */
package com.obdera.accmobile.ebook.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.settings.AppPreferences;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.BaseFragment;
import com.obdera.accmobile.course.entity.CourseItem;
import com.obdera.accmobile.course.ui.widget.MessageDialog;
import com.obdera.accmobile.ebook.adapter.CombinationAdapter;
import com.obdera.accmobile.ebook.adapter.GoodLessonAdapter;
import com.obdera.accmobile.ebook.adapter.StudentEvaluateAdapter;
import com.obdera.accmobile.ebook.entity.EbookProduct;
import com.obdera.accmobile.ebook.entity.join_shopping_car.JsonBean;
import com.obdera.accmobile.ebook.net.request.BookDetailsRequest;
import com.obdera.accmobile.ebook.net.api.EbookApiType;
import com.obdera.accmobile.ebook.util.ActivityTransition;
import com.obdera.accmobile.ebook.ui.DetailsActivity;
import com.obdera.accmobile.ebook.ui.DetailsWebViewActivity;
import com.obdera.accmobile.ebook.ui.PublishSpeechActivity;
import com.obdera.accmobile.player.ui.PlayerActivity;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.framework.util.DensityUtil;
import com.obdera.framework.util.NetworkUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * The type parameter S is only passed through, to the ActivityTransition cart helper and to the
 * request callback type.
 */
public class BookDetailsFragment<S> extends BaseFragment implements View.OnClickListener {

    private ImageView bookCover;
    int productId;
    private TextView titleView;
    private TextView originalPriceView;
    private TextView currentPriceView;
    private TextView jumpEbookView;
    private TextView sellNumView;
    private TextView sevenDaysView;
    private TextView freightExplainView;
    private TextView privilegeView;
    private TextView buyButton;
    private TextView reserveButton;
    private WebView webView;
    private ImageView moreImage;
    /**
     * True while the full web view is shown and false while the short one is shown. It starts
     * false, and the more button flips it.
     */
    private boolean expanded;
    private RecyclerView combinationRecycler;
    private List<EbookProduct.CombinationItem> combinations;
    private TextView pricesView;
    private LinearLayout combinationLayout;
    private TextView joinCartButton;
    private LinearLayout goodLessonLayout;
    private LinearLayout evaluateLayout;
    private ActivityTransition<S> shoppingCartManager;
    private RecyclerView goodLessonRecycler;
    private TextView publishSpeechButton;
    private RecyclerView evaluateRecycler;
    /**
     * Holds the fragment most recently built by newInstance.
     */
    private static BookDetailsFragment instance = null;
    /**
     * The first SKU of the product list, set in bindBookDetails. It stays null when that list is
     * null or empty, which is why the buy, reserve and cart paths check it first.
     */
    private EbookProduct.BookSku selectedBook;
    private ImageView pbookCover;
    private Context context;
    private RelativeLayout relativeCombination;
    private WebView smallWebView;
    private Intent webIntent;
    private String url;
    private String freightUrl;
    private String extraArg;
    /**
     * Set by the cart button just before joinShoppingCar. getMsg reads it and clears it, so each
     * join is followed up at most once.
     */
    private boolean pendingCartAdd;
    /**
     * Set by the buy and reserve buttons. getMsg reads it to decide whether the selected book
     * itself was free, then clears it.
     */
    private boolean pendingReserve;
    /**
     * Despite the name, this holds a JsonBean for every selected combination item, keyed by its
     * product id as a string. This whole map is what the cart button sends.
     */
    private HashMap<String, JsonBean> zeroPriceIds;
    /**
     * Holds only the selected combination items whose price is 0, mapping the id string to the int
     * id. getMsg walks this map after a successful cart join.
     */
    private HashMap<String, Integer> zeroPriceIdsMap;
    /**
     * The sum of the prices of the selected combination items. For example, with item prices 30, 0
     * and 20 it starts at 50, and deselecting the 20 item brings it to 30.
     */
    private int totalPrice;
    private EbookProduct.EbookInfo ebookInfo;
    private EbookProduct product;
    /**
     * The number of selected combination items. When it is 0, the cart button shows a toast
     * instead of sending anything.
     */
    private int selectedCount;

    public BookDetailsFragment() {
    }

    /**
     * Stores the id under "prodectId", the same spelling that onCreate reads back and the request
     * sends. The cover URL goes under the key that onCreate reads into extraArg.
     */
    public static BookDetailsFragment newInstance(int productId, String wareCoverUrl) {
        instance = new BookDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("prodectId", productId);
        bundle.putString("", wareCoverUrl);
        instance.setArguments(bundle);
        return instance;
    }

    private void showTotalPrice(int totalPrice) {
        pricesView.setText(totalPrice + "");
    }

    /**
     * A reserve state of 1 swaps the buy button for the reserve button. Any other value shows buy
     * and hides reserve.
     */
    private void updateBuyState(EbookProduct.BookSku book) {
        if (book.getReserveState() == 1) {
            buyButton.setVisibility(View.GONE);
            reserveButton.setVisibility(View.VISIBLE);
        } else {
            buyButton.setVisibility(View.VISIBLE);
            reserveButton.setVisibility(View.GONE);
        }
    }

    /**
     * Only the first element of the list is used. A null or empty list hides the loading view and
     * shows the no-data tip without a retry button.
     */
    private void bindBookDetails(List<EbookProduct> data) {
        if (data != null && data.size() > 0) {
            product = data.get(0);
            if (product != null) {
                product.getIsBuy();
                url = product.getSevenDaysUrl();
                product.getFreightExplain();
                freightUrl = product.getFreightUrl();
                combinations = product.getCombinationList();
                List<EbookProduct.BookSku> productList = product.getProductList();
                final List<CourseItem> courseList = product.getCourseList();
                ebookInfo = product.getEbookInfo();
                final List<EbookProduct.EvaluationItem> evaluationList = product.getEvaluationList();
                // 设置数据
                if (productList != null && productList.size() > 0) {
                    // The first SKU drives the header: its cover, title, prices, sales count,
                    // privilege text and introduction.
                    selectedBook = productList.get(0);
                    updateBuyState(selectedBook);
                    ActivityTransition.loadImage(context, bookCover, selectedBook.getCoverUrl());
                    ActivityTransition.loadImageRes(context, pbookCover, R.drawable.dzs_icon_zzs);
                    titleView.setText(selectedBook.getTitle());
                    // The original price is struck through across its whole string, so it reads as
                    // the old price next to the current one.
                    String original = String.valueOf(selectedBook.getOriginalPrice());
                    SpannableString spanStr = new SpannableString(original);
                    spanStr.setSpan(new StrikethroughSpan(), 0, original.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    originalPriceView.setText(spanStr);
                    currentPriceView.setText(selectedBook.getPrice() + "");
                    // An ebook id of 0, or no ebook info at all, means there is no linked ebook,
                    // so the jump link is hidden.
                    if (ebookInfo != null && ebookInfo.getEbookId() != 0) {
                        jumpEbookView.setText(ebookInfo.getTitle() + "");
                    } else {
                        jumpEbookView.setVisibility(View.GONE);
                    }
                    sellNumView.setText(selectedBook.getSellNum() + "");
                    // The privilege view is only made visible here, when there is text. Otherwise
                    // it keeps the visibility it has in the layout.
                    if (!TextUtils.isEmpty(selectedBook.getPrivilege())) {
                        privilegeView.setVisibility(View.VISIBLE);
                        privilegeView.setText(selectedBook.getPrivilege());
                    }

                    // Both web views get the same HTML with a null base URL. The more button then
                    // chooses which of the two is visible.
                    webView.loadDataWithBaseURL(null, selectedBook.getIntroduction(), "text/html", "utf-8", null);
                    smallWebView.loadDataWithBaseURL(null, selectedBook.getIntroduction(), "text/html", "utf-8", null);
                }


                // Every item starts out selected. totalPrice and selectedCount are added onto
                // their current values, so after the first bind they hold the sum and the count of
                // all items.
                if (combinations != null && combinations.size() > 0) {
                    zeroPriceIds = new HashMap<>();
                    zeroPriceIdsMap = new HashMap<>();
                    for (int i = 0; i < combinations.size(); i++) {
                        combinations.get(i).setSelected(true);
                        totalPrice = totalPrice + combinations.get(i).getPrice();
                        selectedCount++;
                        JsonBean jsonBean = new JsonBean(1, combinations.get(i).getProductId());
                        if (combinations.get(i).getPrice() == 0) {
                            // The key is the id as a string. Two items with the same id share one
                            // map entry, while totalPrice and selectedCount still count each of
                            // them.
                            zeroPriceIdsMap.put(combinations.get(i).getProductId() + "", combinations.get(i).getProductId());
                        }
                        zeroPriceIds.put(combinations.get(i).getProductId() + "", jsonBean);
                    }
                    pricesView.setText(totalPrice + "");
                    // The orientation is set on the manager after it is attached, which still
                    // makes the combination list scroll horizontally.
                    LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                    combinationRecycler.setLayoutManager(layoutManager);
                    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    final CombinationAdapter combinationAdapter = new CombinationAdapter(context, combinations, 0);
                    combinationRecycler.setAdapter(combinationAdapter);
                    combinationAdapter.setOnItemClickListener(new CombinationAdapter.CombinationClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            Intent intent = new Intent(context, DetailsActivity.class);
                            intent.putExtra("isBook", 0);
                            intent.putExtra("productID", combinations.get(position).getProductId());
                            intent.putExtra("isbuy", 0);
                            startActivity(intent);
                        }

                        @Override
                        public void onSelectClick(ImageView view, int position) {
                            //已选择
                            if (combinations.get(position).isSelected()) {
                                if (combinations.get(position).getPrice() == 0) {
                                    zeroPriceIdsMap.remove(combinations.get(position).getProductId() + "");
                                }
                                zeroPriceIds.remove(combinations.get(position).getProductId() + "");
                                totalPrice = totalPrice - combinations.get(position).getPrice();
                                selectedCount--;
                                combinations.get(position).setSelected(false);
                                view.setImageResource(R.drawable.dzs_xq_btn_wxz);
                                showTotalPrice(totalPrice);
                            } else {
                                JsonBean newJsonBean = new JsonBean(1, combinations.get(position).getProductId());
                                if (combinations.get(position).getPrice() == 0) {
                                    zeroPriceIdsMap.put(combinations.get(position).getProductId() + "", combinations.get(position).getProductId());
                                }
                                zeroPriceIds.put(combinations.get(position).getProductId() + "", newJsonBean);
                                totalPrice = totalPrice + combinations.get(position).getPrice();
                                selectedCount++;
                                combinations.get(position).setSelected(true);
                                view.setImageResource(R.drawable.dzs_xq_btn_xz);
                                showTotalPrice(totalPrice);
                            }
                        }
                    });
                } else {
                    combinationLayout.setVisibility(View.GONE);
                }

                // Each course is either played directly or explained with a tip dialog, depending
                // on its canPlay flag.
                if (courseList != null && courseList.size() > 0) {
                    goodLessonRecycler.setLayoutManager(new LinearLayoutManager(context));
                    GoodLessonAdapter goodLessonAdapter = new GoodLessonAdapter(context, courseList);
                    goodLessonRecycler.setAdapter(goodLessonAdapter);
                    goodLessonAdapter.setOnItemClickListener(new GoodLessonAdapter.GoodLessonClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // Only the exact string "1" counts as playable. Any other value,
                            // including null, takes the dialog branch.
                            if (TextUtils.equals("1", courseList.get(position).getCanPlay())) {
                                Intent intent = new Intent(context, PlayerActivity.class);
                                // The AppState buy state and courseware id and URL are set before
                                // the player starts, alongside the course passed as a Serializable
                                // extra.
                                AppState.setBuyState(false);
                                AppState.setCwareId(courseList.get(position).getCwareId());
                                AppState.setCwareUrl(courseList.get(position).getCwareUrl());
                                intent.putExtra("cware_extra", (Serializable) courseList.get(position));
                                intent.putExtra("isBuy", false);
                                startActivity(intent);
                            } else {
                                // The dialog is shown before its views are changed. Then the title
                                // and cancel button are hidden, so only the tip text and the
                                // confirm button remain.
                                final MessageDialog messageDialog = new MessageDialog(context);
                                messageDialog.show();
                                messageDialog.getCancelView().setVisibility(View.GONE);
                                messageDialog.getMessageView().setText(courseList.get(position).getTipText());
                                messageDialog.getMessageView().setGravity(Gravity.LEFT);
                                messageDialog.getMessageView().setPadding(DensityUtil.dp2px(15), DensityUtil.dp2px(20), DensityUtil.dp2px(15), DensityUtil.dp2px(40));
                                messageDialog.getTitleView().setVisibility(View.GONE);
                                messageDialog.getConfirmView().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        ViewClickTracker.onClick(view);
                                        messageDialog.dismiss();
                                    }
                                });
                                messageDialog.getCancelView().setVisibility(View.GONE);
                            }

                        }
                    });
                } else {
                    goodLessonLayout.setVisibility(View.GONE);
                }

                // Evaluations are only listed. No click handling is attached to them.
                if (evaluationList != null && evaluationList.size() > 0) {
                    evaluateRecycler.setLayoutManager(new LinearLayoutManager(context));
                    StudentEvaluateAdapter studentEvaluateAdapter = new StudentEvaluateAdapter(context, evaluationList);
                    evaluateRecycler.setAdapter(studentEvaluateAdapter);
                } else {
                    evaluateLayout.setVisibility(View.GONE);
                }
                loadingView.hide();
            }
        } else {
            loadingView.hide();
            tipView.show();
            tipView.setTipText(R.string.no_data);
            tipView.showButton(false);
        }

    }

    /**
     * Without a connection, no request is made, and the not_net tip is shown with its button
     * hidden.
     */
    private void loadBookDetails() {
        if (NetworkUtil.isConnected(getHostContext())) {
            loadingView.show();
            BookDetailsRequest<S> bookDetailsRequest = new BookDetailsRequest<>(EbookApiType.GETBOOKDETAILS, new ResponseCallback<S>() {

                @Override
                public void onResult(ApiResponse response) {
                    // The response list is cast unchecked to EbookProduct, and bindBookDetails
                    // handles a null or empty result.
                    List<EbookProduct> bookDetails = (List<EbookProduct>) response.getList();
                    bindBookDetails(bookDetails);
                }

            });
            bookDetailsRequest.getParams().put("prodectId", productId + "");
            bookDetailsRequest.execute();
        } else {
            tipView.show();
            tipView.setTipText(R.string.not_net);
            tipView.showButton(false);
        }
    }

    /**
     * The cart helper and the reusable web intent are built from context first. initViews must run
     * before loadBookDetails, because binding writes into the views it looks up.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentLayout(R.layout.details_p_book);
        shoppingCartManager = new ActivityTransition<>(context);
        webIntent = new Intent(context, DetailsWebViewActivity.class);
        initViews();
        loadBookDetails();
    }

    /**
     * Runs on the EventBus "joinSucssce" tag after a cart join. A pending cart add sends every
     * free selected combination id to handleFreeProduct. A pending buy or reserve sends the
     * selected book's id only if its price is 0. Each flag is cleared once it has been handled,
     * and the position argument is not read.
     */
    @Subscriber(tag = "joinSucssce")
    public void getMsg(int position) {
        if (pendingCartAdd) {
            if (zeroPriceIdsMap != null && zeroPriceIdsMap.size() > 0) {
                for (String key : zeroPriceIdsMap.keySet()) {
                    ActivityTransition.handleFreeProduct(zeroPriceIdsMap.get(key).intValue());
                }
            }
            pendingCartAdd = false;
        }
        if (pendingReserve) {
            if (selectedBook != null && selectedBook.getPrice() == 0) {
                ActivityTransition.handleFreeProduct(selectedBook.getProductId());
            }
            pendingReserve = false;
        }
    }


    private void initViews() {
        titleBar.hide();
        bookCover = (ImageView) findView(R.id.iv_book_cover);
        pbookCover = (ImageView) findView(R.id.iv_pbook_cover);
        titleView = (TextView) findView(R.id.tv_title_content);
        originalPriceView = (TextView) findView(R.id.tv_original_price);
        currentPriceView = (TextView) findView(R.id.tv_current_price);
        jumpEbookView = (TextView) findView(R.id.tv_jump_ebook);
        sellNumView = (TextView) findView(R.id.tv_sell_num);
        sevenDaysView = (TextView) findView(R.id.tv_seven_days);
        // Whether the seven-days link appears depends on a stored app preference, which is checked
        // each time the views are set up.
        if (AppPreferences.getInstance().isSevenDaysHidden()) {
            sevenDaysView.setVisibility(View.GONE);
        } else {
            sevenDaysView.setVisibility(View.VISIBLE);
        }
        freightExplainView = (TextView) findView(R.id.tv_freight_explain);
        privilegeView = (TextView) findView(R.id.tv_privilege);
        buyButton = (TextView) findView(R.id.bt_buy_book);
        reserveButton = (TextView) findView(R.id.e_book_bt_reserve);
        webView = (WebView) findView(R.id.webview);
        // Overview mode is enabled on both web views, which makes the introduction HTML start
        // zoomed out to fit the view width.
        webView.getSettings().setLoadWithOverviewMode(true);
        smallWebView = (WebView) findView(R.id.small_webview);
        smallWebView.getSettings().setLoadWithOverviewMode(true);
        moreImage = (ImageView) findView(R.id.tv_p_book_more);
        combinationLayout = (LinearLayout) findView(R.id.combination_layout);
        goodLessonLayout = (LinearLayout) findView(R.id.goodlesson_layout);
        evaluateLayout = (LinearLayout) findView(R.id.student_evaluate_layout);
        combinationRecycler = (RecyclerView) findView(R.id.details_combination_recyclerView);
        pricesView = (TextView) findView(R.id.tv_prices);
        publishSpeechButton = (TextView) findView(R.id.p_book_bt_publish_speech);
        relativeCombination = (RelativeLayout) findView(R.id.Relative_Combination);
        joinCartButton = (TextView) findView(R.id.bt_join_shopping_car);
        goodLessonRecycler = (RecyclerView) findView(R.id.details_good_lesson_recyclerView);
        evaluateRecycler = (RecyclerView) findView(R.id.details_student_evaluate_recyclerView);
        jumpEbookView.setOnClickListener(this);
        sevenDaysView.setOnClickListener(this);
        freightExplainView.setOnClickListener(this);
        buyButton.setOnClickListener(this);
        moreImage.setOnClickListener(this);
        joinCartButton.setOnClickListener(this);
        publishSpeechButton.setOnClickListener(this);
        reserveButton.setOnClickListener(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    /**
     * The host activity must implement this interface, because the jump click casts context to it
     * without checking.
     */
    public interface EbookJumpListener {
        public void jumpToEbook(int scJumpId);
    }

    @Override
    public void onClick(View v) {
        // Every click is passed to the tracker before it is handled.
        ViewClickTracker.onClick(v);
        switch (v.getId()) {
            case R.id.tv_jump_ebook:
                if (ebookInfo != null) {
                    ((EbookJumpListener) context).jumpToEbook(ebookInfo.getEbookId());
                }
                break;
            case R.id.tv_seven_days:
                // The same intent is reused for both web links. Its "url" and "title" extras are
                // overwritten on each click, so the latest click wins.
                webIntent.putExtra("url", url);
                webIntent.putExtra("title", "");
                startActivity(webIntent);
                break;
            case R.id.tv_freight_explain:
                webIntent.putExtra("url", freightUrl);
                webIntent.putExtra("title", "");
                startActivity(webIntent);
                break;
            // Buy sends a single-item map holding the selected book. It sets pendingReserve before
            // the null check, and getMsg also checks selectedBook before using it. Users who are
            // not logged in are sent to the login screen instead.
            case R.id.bt_buy_book:
                if (AppState.isLogged()) {
                    pendingReserve = true;
                    if (selectedBook != null) {
                        JsonBean newJsonBean = new JsonBean(1, selectedBook.getProductId());
                        HashMap<String, JsonBean> map = new HashMap<>();
                        map.put(selectedBook.getProductId() + "", newJsonBean);
                        shoppingCartManager.joinShoppingCar(map, getActivity(), String.valueOf(selectedBook.getSubjectId()), 1);
                    }
                } else {
                    ActivityTransition.goLogin(context);
                }
                break;
            case R.id.p_book_bt_publish_speech:
                if (AppState.isLogged()) {
                    if (product != null) {
                        // An isBuy value of 1 opens the speech screen with the selected SKU. Any
                        // other value shows a dialog whose OK button only dismisses it.
                        if (product.getIsBuy() == 1) {
                            Intent intent = new Intent(context, PublishSpeechActivity.class);
                            intent.putExtra("productListBean", selectedBook);
                            startActivity(intent);
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            View view = View.inflate(context, R.layout.speech_doalog_item, null);
                            final Button button = (Button) view.findViewById(R.id.speech_dialog_ok);
                            builder.setView(view);
                            final AlertDialog dialog = builder.show();
                            button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    ViewClickTracker.onClick(view);
                                    dialog.dismiss();
                                }
                            });

                        }
                    }
                } else {
                    ActivityTransition.goLogin(context);
                }
                break;
            // Switches between the short and the full introduction and changes the arrow icon to
            // match.
            case R.id.tv_p_book_more:
                if (expanded) {
                    smallWebView.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                    moreImage.setImageResource(R.drawable.dzs_xq_btn_zhankai);
                    expanded = false;
                } else {
                    webView.setVisibility(View.VISIBLE);
                    smallWebView.setVisibility(View.GONE);
                    moreImage.setImageResource(R.drawable.dzs_xq_btn_shouqi);
                    expanded = true;
                }
                break;
            case R.id.bt_join_shopping_car:
                if (selectedCount == 0) {
                    ActivityTransition.showToast(context, "");
                } else {
                    if (AppState.isLogged()) {
                        // pendingCartAdd is set only when there is something to send. So an empty
                        // selection map never triggers the free-product follow-up.
                        if (zeroPriceIds != null && zeroPriceIds.size() > 0) {
                            pendingCartAdd = true;
                            // A combination with no book of its own has no selectedBook, and
                            // no subject to send with it.
                            shoppingCartManager.joinShoppingCar(zeroPriceIds, context, selectedBook == null ? null : String.valueOf(selectedBook.getSubjectId()), 1);
                        }
                    } else {
                        ActivityTransition.goLogin(context);
                    }

                }
                break;
            case R.id.e_book_bt_reserve:
                // Same steps as the buy branch: pendingReserve is set, then a one-entry map with
                // the selected book is sent.
                if (AppState.isLogged()) {
                    pendingReserve = true;
                    if (selectedBook != null) {
                        JsonBean newJsonBean = new JsonBean(1, selectedBook.getProductId());
                        HashMap<String, JsonBean> map = new HashMap<>();
                        map.put(selectedBook.getProductId() + "", newJsonBean);
                        shoppingCartManager.joinShoppingCar(map, getActivity(), String.valueOf(selectedBook.getSubjectId()), 1);
                    }
                } else {
                    ActivityTransition.goLogin(context);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        productId = bundle.getInt("prodectId");
        extraArg = bundle.getString("");
        EventBus.getDefault().register(this);
    }


    private final int defaultIndex = 0;

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
