/*
 * Shows a book's detail page in one frame that holds either a BookDetailFragment or a
 * BookDetailsFragment and switches between them. setContentView reads the product id, purchase
 * flag and isBook flag from the launching intent, and findViews then picks the first fragment from
 * isBook through initFragment. The fragments call back through showIntroFragment and jumpToEbook,
 * which build the other fragment on first use and then show one and hide the other. The title
 * bar's left button closes the page and its right button opens the cart or login. An EventBus
 * subscription keeps the title bar's message count current.
 */
package com.obdera.accmobile.ebook.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.ebook.fragment.BookDetailFragment;
import com.obdera.accmobile.ebook.fragment.BookDetailsFragment;
import com.obdera.accmobile.ebook.util.ActivityTransition;
import com.obdera.accmobile.ebook.widget.BookTitleBar;
import com.obdera.accmobile.personal.util.PersonalNavigator;
import com.obdera.baseui.activity.titlebar.ActivityTitleBar;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 图书详情页面
 */

public class DetailsActivity extends BaseModelFragmentActivity implements BookDetailFragment.DetailSwitchListener, BookDetailsFragment.EbookJumpListener {

    private FragmentManager fragmentManager;
    private BookDetailsFragment introFragment;
    private BookDetailFragment detailFragment;
    private BookTitleBar titleBar;
    /**
     * Passed unchanged to BookDetailFragment; defaults to 0 when the intent has no "isbuy" extra.
     */
    private int isBuy;
    /**
     * A value of 1 selects the detail fragment first; any other value, including the default 0,
     * selects the intro fragment.
     */
    private int isBook;
    private int productId;
    private String bookUrl;

    @Override
    protected void updateUI() {

    }

    @Override
    protected void init() {
    }


    /**
     * 初始化Fragment
     */
    private void initFragment() {
        // Both fragments go into the same container, but only one is built here, so the other
        // field stays null until a switch callback creates it.
        fragmentManager = getSupportFragmentManager();
        if (isBook == 1) {
            detailFragment = BookDetailFragment.newInstance(productId, isBuy, bookUrl);
            fragmentManager.beginTransaction().add(R.id.details_fragment_frame, detailFragment).commit();
        } else {
            introFragment = BookDetailsFragment.newInstance(productId, bookUrl);
            fragmentManager.beginTransaction().add(R.id.details_fragment_frame, introFragment).commit();
        }
    }

    /**
     * 显示BookDetailsFragment并隐藏BookDetailFragment, 未创建时先创建
     *
     * @param product 产品的ID
     */
    @Override
    public void showIntroFragment(int product) {
        // The product argument is used only when the fragment is built here; an intro fragment
        // that already exists keeps the id it was created with.
        if (introFragment == null) {
            introFragment = BookDetailsFragment.newInstance(product, bookUrl);
            fragmentManager.beginTransaction().add(R.id.details_fragment_frame, introFragment).commit();
        }
        // Runs as a separate transaction after the add, so on first use the fragment is added and
        // then made visible while the other is hidden, and both stay in the frame for later
        // switches.
        fragmentManager.beginTransaction().show(introFragment).hide(detailFragment).commit();
    }

    /**
     * 显示BookDetailFragment并隐藏BookDetailsFragment, 未创建时先创建
     *
     * @param product 产品的ID
     */
    @Override
    public void jumpToEbook(int product) {
        if (detailFragment == null) {
            detailFragment = BookDetailFragment.newInstance(product, isBuy, bookUrl);
            fragmentManager.beginTransaction().add(R.id.details_fragment_frame, detailFragment).commit();
        }
        // Same pattern as showIntroFragment: create once, then show this fragment and hide the
        // intro one.
        fragmentManager.beginTransaction().show(detailFragment).hide(introFragment).commit();
    }


    @Override
    protected void setContentView() {
        Intent intent = getIntent();
        // These fields must be set here, before findViews, because initFragment reads them to
        // choose and build the first fragment.
        isBook = intent.getIntExtra("isBook", 0);
        productId = intent.getIntExtra("productID", 0);
        isBuy = intent.getIntExtra("isbuy", 0);
        bookUrl = intent.getStringExtra("");
        setContentView(R.layout.activity_details);
    }

    @Override
    protected void setListeners() {
        titleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                DetailsActivity.this.finish();
            }
        });

        titleBar.getRightButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // When AppState.isSyncing() returns true the cart opens; otherwise the login page
                // opens instead.
                if (AppState.isSyncing()) {
                    ActivityTransition.openCart(DetailsActivity.this);
                } else {
                    ActivityTransition.openLogin(DetailsActivity.this);
                }
            }
        });

    }

    /**
     * Called by EventBus for events posted with the "updateCount" tag while this activity is
     * registered between onCreate and onDestroy; the badge is redrawn through
     * PersonalNavigator.updateCount, not from the posted count.
     */
    @Subscriber(tag = "updateCount")
    public void getMsg(int count) {
        if (titleBar != null) {
            PersonalNavigator.updateCount(titleBar.getMessageView());
        }
    }

    @Override
    public ActivityTitleBar createTitleBar() {
        return new BookTitleBar<>(this);
    }

    @Override
    protected void findViews() {
        // baseTitleBar is the BookTitleBar built in createTitleBar, so the cast holds;
        // initFragment is called last, after the title bar is set up.
        titleBar = (BookTitleBar) baseTitleBar;

        titleBar.setTitle("");

        initFragment();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // titleBar is assigned only in findViews, so the guard skips the refresh if that has not
        // run yet.
        if (titleBar != null) {
            PersonalNavigator.updateCount(titleBar.getMessageView());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroy so the subscriber stops receiving events once the
        // page is gone.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
