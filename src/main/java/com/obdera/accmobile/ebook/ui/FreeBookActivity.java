/*
 * Shows free-book categories as tabs over a ViewPager of BookListFragment pages, plus a popup grid
 * for picking a category. The category list is fetched once by loadClassify, started from
 * findViews, and typeId from the intent chooses the first page shown. The current category is
 * tracked in two places that must stay in step: selectedFlags, which has one entry per category
 * and at most one set to true, and the "freeCount" integer in the "freeBookScreen" preferences
 * file. Both the tab listener and the popup listener read "freeCount" as the previous position,
 * flip the two flags and then store the new position. The activity registers with EventBus in
 * onCreate, and onDestroy unregisters it and clears those preferences.
 */
package com.obdera.accmobile.ebook.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.ebook.adapter.BookPagerAdapter;
import com.obdera.accmobile.ebook.adapter.ClassifyAdapter;
import com.obdera.accmobile.ebook.entity.response.ClassifyResult;
import com.obdera.accmobile.ebook.net.request.ApiRequest;
import com.obdera.accmobile.ebook.net.api.EbookApiType;
import com.obdera.accmobile.ebook.fragment.BookListFragment;
import com.obdera.accmobile.ebook.util.ActivityTransition;
import com.obdera.accmobile.ebook.widget.BookTitleBar;
import com.obdera.accmobile.personal.util.PersonalNavigator;
import com.obdera.baseui.activity.titlebar.ActivityTitleBar;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 免费好书
 */

public class FreeBookActivity extends BaseModelFragmentActivity {
    private BookTitleBar titleBar;
    private RelativeLayout activityRoot;
    private LinearLayout classifyScreenLayout;
    private ImageView classifyScreenIcon;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<ClassifyResult.ClassifyItem> bookClassifies;
    private ArrayList<Boolean> selectedFlags;
    private SharedPreferences preferences;
    private View topView;
    /**
     * Category id passed in as the "typeID" string extra; it stays 0 when the extra is absent, so
     * no category matches and selectedIndex keeps its default of 0.
     */
    private int typeId;
    /**
     * Index in bookClassifies of the category whose id equals typeId; it sets the initial pager
     * page.
     */
    private int selectedIndex;
    /**
     * Pages for the pager, added in the same order as bookClassifies, so a tab index, a flag index
     * and a category index all refer to the same category.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_free_book);

        if (getIntent().getStringExtra("typeID") != null) {
            // Integer.parseInt throws NumberFormatException if the extra is not a decimal integer.
            typeId = Integer.parseInt(getIntent().getStringExtra("typeID"));
        }

        // Private file that holds only "freeCount"; onDestroy clears it, so every new screen
        // starts again from position 0.
        preferences = getSharedPreferences("freeBookScreen", Context.MODE_PRIVATE);
    }

    @Override
    protected void findViews() {
        titleBar = (BookTitleBar) actionBar;
        titleBar.setTitle("免费好书");
        activityRoot = (RelativeLayout) findViewById(R.id.activity_free_book);
        topView = findViewById(R.id.free_book_top_view);
        tabLayout = (TabLayout) findViewById(R.id.free_book_tablayout);
        classifyScreenLayout = (LinearLayout) findViewById(R.id.free_book_classify_screen_layout);
        classifyScreenIcon = (ImageView) findViewById(R.id.free_book_classify_screen_tv);
        viewPager = (ViewPager) findViewById(R.id.free_book_ViewPager);
        // The request starts here, so the tab layout and pager views must already be looked up,
        // because the response callback fills them.
        loadClassify();
    }

    @Override
    protected void init() {

    }

    @Override
    protected void setListeners() {
        titleBar.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.recordViewClick(v);
                FreeBookActivity.this.finish();
            }
        });
        titleBar.getAccountButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.recordViewClick(v);
                if (AppState.isSyncing()) {
                    ActivityTransition.openShelf(FreeBookActivity.this);
                } else {
                    ActivityTransition.openLogin(FreeBookActivity.this);
                }
            }
        });

        classifyScreenLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.recordViewClick(v);
                // bookClassifies stays null until a successful response arrives, so the popup
                // cannot open while loading or after a failed load.
                if (bookClassifies != null) {
                    showClassifyPopup();
                }
            }
        });

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int positionNew = tab.getPosition();
                // Worked case: "freeCount" is 2 and the user picks tab 4, so flags[2] becomes
                // false, flags[4] becomes true and 4 is stored. The default of 0 matches the flag
                // set while building the list.
                int positionOld = preferences.getInt("freeCount", 0);
                // selectedFlags is filled only by a successful load, and each tab exists only
                // after that load, so these indexes are within range.
                selectedFlags.set(positionOld, false);
                selectedFlags.set(positionNew, true);
                preferences.edit().putInt("freeCount", positionNew).commit();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    protected void updateUI() {

    }

    private void loadClassify() {
        // The flags are rebuilt from scratch on each load so they line up with the new category
        // list.
        selectedFlags = new ArrayList<>();
        loadingView.showLoading();
        ApiRequest request = new ApiRequest<>(EbookApiType.GETFREEBOOKCLASSIFY,
                new ResponseCallback() {
                    @Override
                    public void onResult(ApiResponse response) {
                        ArrayList<ClassifyResult> results = (ArrayList<ClassifyResult>) response.getData();
                        // An empty or missing list, a null first result, a code other than 1, and
                        // an empty category list all end in the same "no data" empty view with no
                        // retry button.
                        if (results != null && results.size() != 0) {
                            ClassifyResult result = results.get(0);
                            if (result == null) {
                                loadingView.hideLoading();
                                emptyView.show();
                                emptyView.setMessage(R.string.no_data);
                                emptyView.setButtonVisible(false);
                            } else if (result.getCode() == 1) {
                                //成功
                                bookClassifies = result.getClassifyList();
                                if (bookClassifies != null && bookClassifies.size() > 0) {
                                    ArrayList<String> titles = new ArrayList<>();
                                    for (int i = 0; i < bookClassifies.size(); i++) {
                                        if (i == 0) {
                                            selectedFlags.add(true);
                                            // The flags and "freeCount" always start at index 0,
                                            // even when selectedIndex points elsewhere; the pager
                                            // position is set separately below.
                                            preferences.edit().putInt("freeCount", 0).commit();
                                        } else {
                                            selectedFlags.add(false);
                                        }

                                        fragments.add(BookListFragment.newInstance(bookClassifies.get(i).getTypeId()));
                                        titles.add(bookClassifies.get(i).getTypeName());
                                        // If several categories share typeId, the last one wins;
                                        // if none match, selectedIndex stays 0.
                                        if (typeId == bookClassifies.get(i).getTypeId()) {
                                            selectedIndex = i;
                                        }
                                    }

                                    BookPagerAdapter adapter = new BookPagerAdapter(getSupportFragmentManager(), fragments, FreeBookActivity.this, titles);
                                    viewPager.setAdapter(adapter);
                                    viewPager.setCurrentItem(selectedIndex);
                                    // Linking the tabs after setting the current item makes the
                                    // tab strip open on the same page as the pager, with one tab
                                    // per fragment titled from titles.
                                    tabLayout.setupWithViewPager(viewPager);
                                    loadingView.hideLoading();
                                } else {
                                    loadingView.hideLoading();
                                    emptyView.show();
                                    emptyView.setMessage(R.string.no_data);
                                    emptyView.setButtonVisible(false);
                                }
                            } else {
                                loadingView.hideLoading();
                                emptyView.show();
                                emptyView.setMessage(R.string.no_data);
                                emptyView.setButtonVisible(false);
                            }
                        } else {
                            loadingView.hideLoading();
                            emptyView.show();
                            emptyView.setMessage(R.string.no_data);
                            emptyView.setButtonVisible(false);
                        }
                    }
                });
        request.execute();
    }

    /**
     * Builds a new popup on every open from the current bookClassifies and selectedFlags, so the
     * grid shows the current selection. The adapter gets the same flags list the tab listener
     * changes.
     */
    void showClassifyPopup() {
        View popupView = getLayoutInflater().inflate(R.layout.free_book_pop, null);
        LinearLayout popupLayout = (LinearLayout) popupView.findViewById(R.id.popup_parent_layout);
        LinearLayout closeLayout = (LinearLayout) popupView.findViewById(R.id.free_book_close_layout);
        RecyclerView recyclerView = (RecyclerView) popupView.findViewById(R.id.free_book_popup_recycler);
        // Three columns, so for example seven categories fill three rows.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        final ClassifyAdapter classifyAdapter = new ClassifyAdapter(this, bookClassifies, selectedFlags);
        recyclerView.setAdapter(classifyAdapter);
        final PopupWindow popup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        Display display = getWindowManager().getDefaultDisplay();
        // Popup body is half the display height; for example, a display 1920 pixels tall gives a
        // 960-pixel panel.
        int totalHeight = display.getHeight() * 1 / 2;
        popupLayout.getLayoutParams().height = totalHeight;
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        // A background drawable, together with setOutsideTouchable, lets touches outside the popup
        // dismiss it.
        popup.setBackgroundDrawable(new BitmapDrawable());
        // Anchored right below topView at zero offset, so it drops down from the top bar area.
        popup.showAsDropDown(topView, 0, 0);
        // Dims the activity window while the popup is open; the dismiss listener restores full
        // opacity however the popup closes.
        setWindowAlpha(0.5f);
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.recordViewClick(v);
                popup.dismiss();
            }
        });
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1);
            }
        });
        classifyAdapter.setOnClassifySelectListener(new ClassifyAdapter.OnClassifySelectListener() {
            @Override
            public void onClassifySelected(int positionNew, int id) {
                // Same flip as the tab listener, but it also refreshes the grid so the new
                // highlight is drawn before the popup closes.
                int positionOld = preferences.getInt("freeCount", 0);
                selectedFlags.set(positionOld, false);
                selectedFlags.set(positionNew, true);
                classifyAdapter.refresh();
                preferences.edit().putInt("freeCount", positionNew).commit();
                // Selecting the tab moves the linked pager to the chosen category's page.
                tabLayout.getTabAt(positionNew).select();
                popup.dismiss();
            }
        });
    }

    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Runs on the "updateCount" event; the unread count is ignored and only the title bar style is
     * reapplied.
     */
    @Subscriber(tag = "updateCount")
    public void getMsg(int unread) {
        // titleBar is set in findViews, so an event or resume before that point is skipped.
        if (titleBar != null) {
            PersonalNavigator.applyTitleBarStyle(titleBar.getHeaderView());
        }
    }

    @Override
    public ActivityTitleBar createTitleBar() {
        return new BookTitleBar(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is needed for getMsg to receive events; it is paired with the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (titleBar != null) {
            PersonalNavigator.applyTitleBarStyle(titleBar.getHeaderView());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the stored position so the next launch starts fresh.
        preferences.edit().clear().commit();
        EventBus.getDefault().unregister(this);
    }
}
