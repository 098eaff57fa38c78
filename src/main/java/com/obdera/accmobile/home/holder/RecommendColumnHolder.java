/*
 * Shows one category type as a row: its name and its second-level columns in a 4-column grid. For
 * the recommend type, the grid shows the static recommendLevelBeans list. On the first page that
 * list can be reordered by long-press drag, and items can be added or deleted through adapter
 * events. After any change, each entry's orderIndex is renumbered to its list position and saved
 * through ColumnDataLoader. Other types show their own level beans. On pages other than the first,
 * a tap opens HomeMainActivity with the tapped bean. EventBus links the rows:
 * "updateTypeInnerOrder" renumbers, and "finish" posts the recommend list and all other types'
 * beans under "updateSecond".
 */
package com.obdera.accmobile.home.holder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.course.cache.ColumnDataLoader;
import com.obdera.accmobile.home.activities.HomeMainActivity;
import com.obdera.accmobile.home.adapter.SecondColumnAdapter;
import com.obdera.accmobile.home.adapter.TypeAdapter;
import com.obdera.accmobile.home.entity.FirstLevelBean;
import com.obdera.accmobile.home.entity.TypeBean;
import com.obdera.accmobile.home.swipe.RecyclerTouchListener;
import com.obdera.accmobile.home.swipe.SwipeItemCallback;
import com.obdera.accmobile.home.utils.VibrateUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/** 首页推荐fragment内容holders */
public class RecommendColumnHolder extends RecyclerView.ViewHolder
    implements SwipeItemCallback.ItemReleaseListener {
  /**
   * Cast to Activity for vibration, so the holder must be built with an Activity context.
   */
  private Context context;
  private TextView typeNameView;
  private TextView tipsView;
  private View blankView;
  private RecyclerView secondColumnView;
  private SecondColumnAdapter secondColumnAdapter;
  private ItemTouchHelper itemTouchHelper;
  /**
   * Static, so every holder instance shares this one list and edits from one are seen by all.
   * bindData sets it from each recommend TypeBean bound, so the latest one supplies the list.
   */
  private static List<FirstLevelBean> recommendLevelBeans;
  /**
   * Set only when a non-recommend type is bound; binding a recommend type leaves the previous
   * value here.
   */
  private List<FirstLevelBean> secondLevelBeans;
  private TypeBean typeBean;
  private boolean isFirstPage;
  /**
   * Outer list adapter, set by bindData; collectSubBeans reads its data, and the add and delete
   * handlers refresh all of it.
   */
  private TypeAdapter typeAdapter;

  public RecommendColumnHolder(View view, final Context context) {
    super(view);
    this.context = context;
    // Subscribes to the "finish" and "updateTypeInnerOrder" tags. The "finish" handler unregisters,
    // and so does the row leaving its window, as when the screen goes without posting "finish";
    // the row subscribes again when it comes back.
    EventBus.getDefault().register(this);
    view.addOnAttachStateChangeListener(
        new View.OnAttachStateChangeListener() {
          @Override
          public void onViewAttachedToWindow(View v) {
            EventBus.getDefault().register(RecommendColumnHolder.this);
          }

          @Override
          public void onViewDetachedFromWindow(View v) {
            EventBus.getDefault().unregister(RecommendColumnHolder.this);
          }
        });
    typeNameView = (TextView) view.findViewById(R.id.tv_type_name);
    tipsView = (TextView) view.findViewById(R.id.tv_tips);
    blankView = view.findViewById(R.id.v_blank);
    secondColumnView = (RecyclerView) view.findViewById(R.id.second_column_rv);
    // Four cells per grid row.
    GridLayoutManager layoutManager =
        new GridLayoutManager(view.getContext(), 4);
    secondColumnView.setLayoutManager(layoutManager);
    secondColumnView.setHasFixedSize(true);
    secondColumnAdapter = new SecondColumnAdapter();
    // The holder is the release listener, so each finished drag leads to onItemRelease, which
    // renumbers and saves the new order.
    itemTouchHelper =
        new ItemTouchHelper(
            new SwipeItemCallback(secondColumnAdapter).setReleaseListener(this));
    itemTouchHelper.attachToRecyclerView(secondColumnView);
    setupListeners();
    secondColumnView.setAdapter(secondColumnAdapter);
  }

  /** 刷新orderIndex */
  private void updateOrderIndex() {
    // 更新orderIndex
    if (recommendLevelBeans != null) {
      // Numbers every entry by its position and saves all of them, not only the moved one. Moving
      // index 3 to index 0 in a list of 5 saves orderIndex 0 for the moved bean and 1 to 3 for the
      // three it passed.
      for (int i = 0; i < recommendLevelBeans.size(); i++) {
        recommendLevelBeans.get(i).setOrderIndex(i);
        ColumnDataLoader.saveColumn(
            "s" + recommendLevelBeans.get(i).getId(),
            recommendLevelBeans.get(i).getOrderIndex(),
            "0",
            "1");
      }
    }
  }

  /** 所有2级子类集合，过滤掉第一个推荐栏目 */
  private List<FirstLevelBean> collectSubBeans() {
    List<FirstLevelBean> beans = new ArrayList<>();
    // Dereferences typeAdapter without a check, so bindData must have supplied it before a
    // "finish" event arrives; index 0 is treated as the recommend type.
    for (int i = 0; i < typeAdapter.getData().size(); i++) {
      if (i != 0) {
        beans.addAll(typeAdapter.getData().get(i).getLevelBeans());
      }
    }
    return beans;
  }

  /** 接受编辑模式结束通知 */
  @Subscriber(tag = "finish")
  private void finishUpdateSecondColumn(Bundle bundle) {
    // recommendLevelBeans is static, so every registered holder puts the same list into the shared
    // bundle before reposting it.
    bundle.putSerializable("recomLevelbeans", (Serializable) recommendLevelBeans);
    bundle.putSerializable("allBeans", (Serializable) collectSubBeans());
    EventBus.getDefault().post(bundle, "updateSecond");
    EventBus.getDefault().unregister(this);
  }

  /** 更新所有2级分类中的排序序号的位置 */
  @Subscriber(tag = "updateTypeInnerOrder")
  private void updateTypeInnerOrder(Bundle bundle) {
    // The bundle content is not used; the event only triggers renumbering of the shared list.
    updateOrderIndex();
  }

  /** 相关事件监听实现 */
  private void setupListeners() {
    secondColumnView.addOnItemTouchListener(
        new RecyclerTouchListener(secondColumnView) {
          @Override
          public void onItemLongPressed(RecyclerView.ViewHolder vh) {
            // 只处理"推荐"下二级列表的长按拖拉，位置等于列表长度的条目除外
            if (typeBean != null
                && typeBean.isRecommend()
                && typeBean.getLevelBeans() != null
                && isFirstPage
                && vh.getLayoutPosition() != typeBean.getLevelBeans().size()) {
              // 表示长按开始，此过程中让手机震动一下
              itemTouchHelper.startDrag(vh);
              // A 70 ms vibration marks the start of the drag.
              VibrateUtil.vibrate((Activity) context, 70L);
            }
          }

          @Override
          public void onItemTapped(RecyclerView.ViewHolder vh) {
            // 默认单击
          }
        });
    secondColumnAdapter.setOnItemClickListener(
        new SecondColumnAdapter.OnItemClickListener() {
          @Override
          public void onItemClick(int position, View view) {
            // 判空
            if (typeBean == null
                || typeBean.getLevelBeans() == null
                || typeBean.getLevelBeans().size() <= 0) {
              return;
            }
            // 首页"推荐"页面单独处理
            if (!isFirstPage) {
              // 首页不响应点击事件
              Intent intent = new Intent(context, HomeMainActivity.class);
              // For the recommend type, position indexes the shared static list, not
              // typeBean.getLevelBeans(). The two are the same list only if this typeBean was the
              // one that last set the static list.
              if (typeBean.isRecommend()) {
                // 点击"我的推荐"标签下条目
                intent.putExtra("secondLevelBean", (Serializable) recommendLevelBeans.get(position));
              } else {
                // Other types index their own list, which is what the adapter shows for them.
                intent.putExtra("secondLevelBean", (Serializable) typeBean.getLevelBeans().get(position));
              }
              context.startActivity(intent);
            }
          }
        });
    secondColumnAdapter.setOnItemEventListener(
        new SecondColumnAdapter.OnItemEventListener() {
          @Override
          public void onItemDelete(FirstLevelBean levelBean, int position) {
            // 判空
            if (typeBean == null
                || typeBean.getLevelBeans() == null
                || recommendLevelBeans == null) {
              return;
            }
            // 删除操作
            // 先删除表中数据，再从列表数据中删除，删除列表数据后，需要刷新orderIndex
            ColumnDataLoader.saveColumn("s" + levelBean.getId(), -2, "0", "0");
            recommendLevelBeans.remove(levelBean.getOrderIndex());
            secondColumnAdapter.notifyItemDeleted(levelBean.getOrderIndex());
            updateOrderIndex();
            if (typeAdapter != null) {
                // 联动一级列表进行相关排序及isEditor更新
                List<TypeBean> typeBeans = typeAdapter.getData();
                // The loop variable shadows the typeBean field. The search finds the deleted
                // bean's own type, clears the editor flag of the matching id, and stops at the
                // first matching type that has a list.
                for (TypeBean typeBean : typeBeans) {
                    if (levelBean.getTypeId().equals(typeBean.getTypeId())) {
                        List<FirstLevelBean> levelBeans = typeBean.getLevelBeans();
                        if (levelBeans != null) {
                            for (FirstLevelBean firstLevelBean : levelBeans) {
                                if (levelBean.getId().equals(firstLevelBean.getId())) {
                                    firstLevelBean.setEditor("0");
                                    break;
                                }
                            }
                            break;
                        }
                    }
                }
                // holder交叉调用，整体刷新
                typeAdapter.notifyDataSetChanged();
            }
          }

          @Override
          public void onItemAdd(FirstLevelBean levelBean) {
            // 判空
            if (typeBean == null) {
              return;
            }
            // 点击"+"添加我的推荐
            levelBean.setEditor("1");
            if (recommendLevelBeans != null) {
              // 拷贝一份，插入到"我的推荐"列表中
              FirstLevelBean secondLevelBean = (FirstLevelBean) levelBean.clone();
              // 排到列表末尾
              secondLevelBean.setOrderIndex(recommendLevelBeans.size());
              secondLevelBean.setStatus(0);
              secondLevelBean.setTypeName("我的辅导");
              recommendLevelBeans.add(secondLevelBean);
              // 将推荐的栏目信息写回数据库表中
              ColumnDataLoader.saveColumn(
                  "s" + levelBean.getId(), secondLevelBean.getOrderIndex(), "0", "1");
              // 联动一级列表进行相关排序及isEditor更新
              if (typeAdapter != null) {
                // holder交叉调用，整体刷新
                typeAdapter.notifyDataSetChanged();
              }
            }
          }
        });
  }

  /**
   * 首页子二级体现形式，一方面要支持长按拖拉，另一方面要支持点击型
   *
   * @param isFirstPage :首页还是"推荐"页
   */
  public void bindData(TypeBean typeBean, boolean isFirstPage, TypeAdapter typeAdapter) {
    // Assigned even when typeBean is null, which is the only thing a null bind changes.
    this.typeAdapter = typeAdapter;
    if (typeBean != null) {
      this.typeBean = typeBean;
      this.isFirstPage = isFirstPage;
      typeNameView.setText(typeBean.getTypeName());
      if (typeBean.isRecommend()) {
        // Replaces the shared static list for every holder, including ones bound to other rows.
        recommendLevelBeans = typeBean.getLevelBeans();
        if (!isFirstPage) {
          // Off the first page, each bind renumbers and saves every recommend entry.
          updateOrderIndex();
          tipsView.setVisibility(View.GONE);
        } else {
          tipsView.setVisibility(View.VISIBLE);
        }
        blankView.setVisibility(View.VISIBLE);
      } else {
        tipsView.setVisibility(View.GONE);
        blankView.setVisibility(View.GONE);
      }
      if (!typeBean.isRecommend()) {
        secondLevelBeans = typeBean.getLevelBeans();
      }
      // Recommend rows show the shared list; others show the list set just above.
      List<FirstLevelBean> shown = typeBean.isRecommend() ? recommendLevelBeans : secondLevelBeans;
      // A null or empty list clears the adapter's previous data.
      secondColumnAdapter.setFirstPage(isFirstPage);
      secondColumnAdapter.setRecommend(typeBean.isRecommend());
      secondColumnAdapter.setData(shown != null ? shown : new ArrayList<FirstLevelBean>());
      secondColumnAdapter.notifyDataSetChanged();
    }
  }

  @Override
  public void onItemRelease() {
    // Called when a drag is released; saves the order the drag produced.
    updateOrderIndex();
  }
}
