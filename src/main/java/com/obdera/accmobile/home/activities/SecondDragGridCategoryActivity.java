/*
 * Shows the exam categories as a list headed by a fixed "我的辅导" entry that holds the recommended
 * classes, followed by one entry per run of equal keys among the second-level beans passed in the
 * Intent. initData builds categoryItems before bindData hands them to TypeAdapter. The title-bar
 * right button and the back key toggle an edit mode; leaving it clears the course column cache and
 * posts "updateTypeInnerOrder" on EventBus, while leaving the screen posts "finish". The activity
 * registers with EventBus in initContentView and unregisters in onDestroy.
 */
package com.obdera.accmobile.home.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.analytics.GuideHelper;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.course.cache.ColumnDataLoader;
import com.obdera.accmobile.home.adapter.TypeAdapter;
import com.obdera.accmobile.home.entity.FirstLevelBean;
import com.obdera.accmobile.home.entity.TypeBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.simple.eventbus.EventBus;

public class SecondDragGridCategoryActivity extends BaseModelActivity {


    private TypeAdapter categoryAdapter;
    private RecyclerView recyclerView;
    /**
     * True while the adapter is in edit mode; the right button reads "完成" then and "编辑" otherwise.
     */
    private boolean editMode;
    private List<TypeBean> categoryItems;
    private List<FirstLevelBean> secondLevelBeans;
    private List<FirstLevelBean> recomSecondLevelBeans;
    private TypeBean myTutorCategory;

    @Override
    protected void initData() {
        // Both lists arrive serialized in the launching Intent; if secondLevelBeans is null or
        // empty, only the fixed first entry is built.
        secondLevelBeans = (List<FirstLevelBean>) getIntent().getSerializableExtra("secondLevelBeans");
        recomSecondLevelBeans = (List<FirstLevelBean>) getIntent().getSerializableExtra("recomSecondLevelBeans");
        buildCategoryList();
    }

    @Override
    public void onBackPressed() {
        // Back leaves edit mode first instead of closing the screen.
        exitEditOrFinish();
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_second_draggrid_category);
        GuideHelper.showGuide(this, R.drawable.qbks_image_yd, "second_guid");
        EventBus.getDefault().register(this);
    }

    @Override
    protected void findViews() {
        recyclerView = (RecyclerView) findViewById(R.id.second_column_category_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        //顶部标题控件的初始化
        titleBar.getRightButton().setVisibility(View.VISIBLE);
        titleBar.getRightButton().setText("编辑");
        titleBar.getTitleView().setText("全部考试");
    }

    @Override
    protected void bindData() {
        categoryAdapter = new TypeAdapter();
        categoryAdapter.setData(categoryItems);
        recyclerView.setAdapter(categoryAdapter);
    }

    @Override
    protected void setListeners() {
        titleBar.getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (editMode) {
                    editMode = false;
                    ((TextView) v).setText("编辑");
                    //清空课程栏目缓存
                    ColumnDataLoader.clearCache();
                    // Leaving edit mode drops the cached column data and notifies subscribers
                    // through the "updateTypeInnerOrder" tag; the Bundle carries no data.
                    EventBus.getDefault().post(new Bundle(), "updateTypeInnerOrder");
                } else {
                    editMode = true;
                    ((TextView) v).setText("完成");
                }
                categoryAdapter.setEditMode(editMode);
                categoryAdapter.refresh();
            }
        });
        titleBar.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                exitEditOrFinish();
            }
        });
    }

    /**
     * 构建栏目集合
     */
    private void buildCategoryList() {
        categoryItems = new ArrayList<>();
        myTutorCategory = new TypeBean();
        myTutorCategory.setName("我的辅导");
        // Order -1 keeps this entry ahead of the sorted categories; it sits at index 0, which the
        // child-filling loop below skips.
        myTutorCategory.setOrder(-1);
        myTutorCategory.setVisible(true);//该categoryItem恒显示在第一位用以存放推荐班级
        myTutorCategory.setChildren(recomSecondLevelBeans);
        categoryItems.add(myTutorCategory);
        if (null != secondLevelBeans && secondLevelBeans.size() > 0) {
            // Sorts the Intent's list in place by ascending order, so beans with equal order
            // values sit next to each other.
            Collections.sort(secondLevelBeans, new Comparator<FirstLevelBean>() {

                @Override
                public int compare(FirstLevelBean lhs, FirstLevelBean rhs) {
                    return lhs.getOrder() == rhs.getOrder() ? 0 : lhs.getOrder() > rhs.getOrder() ? 1 : -1;
                }
            });
            if (secondLevelBeans.size() == 1) {
                addCategoryItem(secondLevelBeans.get(0), false);
            } else {
                for (int i = 0; i < secondLevelBeans.size(); i++) {
                    if (i == 0) {
                        addCategoryItem(secondLevelBeans.get(0), false);
                    } else {
                        // A category is added only when a bean's key differs from the one just
                        // before it. For keys A, A, B this yields two categories, A and B; a key
                        // that reappears after a different key adds another entry.
                        if (!secondLevelBeans.get(i - 1).getKey().equals(secondLevelBeans.get(i).getKey())) {
                            addCategoryItem(secondLevelBeans.get(i), false);
                        }
                    }
                }
            }
            // Starts at 1 to keep the recommended classes on the first entry; each other entry
            // gets every bean with its key, found by scanning the whole list.
            for (int j = 1; j < categoryItems.size(); j++) {
                List<FirstLevelBean> classList = new ArrayList<>();
                for (FirstLevelBean firstLevelBean : secondLevelBeans) {
                    if (firstLevelBean.getKey().equals(categoryItems.get(j).getKey())) {
                        classList.add(firstLevelBean);
                    }
                }
                categoryItems.get(j).setChildren(classList);
            }
        }
    }

    private void addCategoryItem(FirstLevelBean firstLevelBean, boolean isDefaultCategory) {
        TypeBean categoryItem = new TypeBean();
        categoryItem.setName(firstLevelBean.getName());
        categoryItem.setKey(firstLevelBean.getKey());
        categoryItem.setOrder(firstLevelBean.getOrder());
        // Every call in this class passes false, so only the first entry starts visible.
        categoryItem.setVisible(isDefaultCategory);
        categoryItems.add(categoryItem);
    }

    /**
     * 退出或完成编辑
     */
    private void exitEditOrFinish() {
        if (editMode) {
            editMode = false;
            titleBar.getRightButton().setText("编辑");
            //清空课程栏目缓存
            ColumnDataLoader.clearCache();
            EventBus.getDefault().post(new Bundle(), "updateTypeInnerOrder");
            categoryAdapter.setEditMode(editMode);
            categoryAdapter.refresh();
        } else {
            // Outside edit mode, subscribers get a "finish" event before this screen closes.
            EventBus.getDefault().post(new Bundle(), "finish");
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
