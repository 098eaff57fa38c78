package com.obdera.accmobile.app.allcatch.click;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.SeekBar;

import com.obdera.accmobile.app.allcatch.PageTracker;
import com.obdera.accmobile.app.allcatch.db.AllCatchDao;
import com.obdera.accmobile.app.allcatch.bean.AllCatchData;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.NetworkUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 控件点击事件采集
 */
public class ViewClickTracker<S> {
    private static String lastViewPath;
    private static final String TAG = ViewClickTracker.class.getSimpleName();
    /**
     * Four worker threads. Click records, including path building and the database insert, are
     * built off the caller's thread.
     */
    private static ExecutorService executor = Executors.newFixedThreadPool(4);


    /**
     * 通过递归，构建View的树形url地址
     */
    private static synchronized String buildParentPath(ViewGroup parentView) {
        // The result lists ancestors from the outermost one down, each as the parent's class name
        // plus the child's index in it, joined by "-". An example is
        // "FrameLayout[0]-LinearLayout[2]". Returns "" when parentView has no parent or a parent
        // that is not a ViewGroup, such as the window root. The result is also stored in the
        // shared lastViewPath field.
        try {
            ViewParent parent = parentView.getParent();
            if (parent != null) {
                if (parent instanceof ViewGroup) {
                    ViewGroup parentViewGroup = (ViewGroup) parent;
                    //父控件下第几个子控件
                    int index = parentViewGroup.indexOfChild(parentView);
                    //如果再向上递归已经找不到parent父控件，则就是parentView是最后一级
                    if (TextUtils.isEmpty(buildParentPath(parentViewGroup))) {
                        lastViewPath = parent.getClass().getSimpleName().toString() + "[" + index + "]";
                    } else {
                        lastViewPath = buildParentPath(parentViewGroup) + "-" + parent.getClass().getSimpleName().toString() + "[" + index + "]";
                    }

                } else if (parent != null) {
                    lastViewPath = "";
                }
            } else {
                lastViewPath = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log("注入：", e.toString());
        }
        return lastViewPath;
    }

    // 填充网络状态、网络类型和经纬度
    private static void fillNetworkInfo(Context context, AllCatchData data) {

        try {
            // Net status codes: "2" for Wi-Fi, "1" for any other connection, "0" for no
            // connection.
            if (NetworkUtil.isConnected(context)) {
                if (NetworkUtil.isWifi(context)) {
                    data.setNetStatus("2");
                } else {
                    data.setNetStatus("1");
                }
            } else {
                data.setNetStatus("0");
            }
            data.setNetType(DeviceInfoHelper.getNetType(context));
            // Argument 1 gives the longitude and 2 the latitude.
            data.setLongitude(DeviceInfoHelper.getLocation(context, 1));
            data.setLatitude(DeviceInfoHelper.getLocation(context, 2));
        } catch (Exception e) {
            Logger.log("注入：", e.toString());
        }
    }

    public static void recordViewClick(View v) {

        if (v != null) {
            String viewPath = buildViewPath(v);
            ViewParent parent = v.getParent();
            String parentDesc = "";
            // Position is recorded only when the view is a direct child of a RecyclerView or
            // ViewPager. Deeper nesting leaves parentDesc empty.
            if (parent != null) {
                try {
                    if (parent instanceof RecyclerView) {
                        RecyclerView recyclerView = (RecyclerView) parent;
                        int position = recyclerView.getChildAdapterPosition(v);
                        parentDesc = "父控件类型RecyclerView，所在位置：" + position;
                    } else if (parent instanceof android.support.v4.view.ViewPager) {
                        android.support.v4.view.ViewPager viewPager = (android.support.v4.view.ViewPager) parent;
                        int itemPointer = viewPager.getCurrentItem();
                        parentDesc = "父控件类型ViewPager，所在位置：" + itemPointer;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.log("注入：", e.toString());
                }
            }
            int id;
            String viewId;
            if (v.getId() == View.NO_ID) {
                viewId = "";
            } else {
                try {
                    // getResourceName returns "package:type/entry". Keeping only the text after
                    // "/" turns "com.app:id/btn_ok" into "btn_ok".
                    String entry = v.getResources().getResourceName(v.getId());
                    viewId = entry.substring(entry.indexOf("/") + 1);
                } catch (Exception e) {
                    viewId = "";
                    e.printStackTrace();
                    Logger.log("注入：", e.toString());
                }
            }

            // Id priority: the view's own id first, then a hash of its path when it has no id,
            // then -1 when the path is empty too.
            try {
                if (v.getId() != View.NO_ID) {
                    id = v.getId();
                } else if (!TextUtils.isEmpty(viewPath)) {
                    id = viewPath.hashCode();
                } else {
                    id = -1;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.log("注入：", e.toString());
                id = -1;
            }
            saveClickRecord(v, viewPath, id, parentDesc, viewId);
        }

    }

    private static void saveClickRecord(View view, String viewPath, int viewID, String parentDesc, String viewId) {
        try {
            AllCatchData data = new AllCatchData();
            data.setDateType("2");
            //判断所属页面
            if (view.getContext() != null) {
                if (view.getContext() instanceof Activity) {
                    data.setAttachVC(((Activity) view.getContext()).getClass().getSimpleName());
                } else if (PageTracker.currentActivity != null) {
                    data.setAttachVC(PageTracker.currentActivity.getClass().getSimpleName());
                } else {
                    data.setAttachVC("Application");
                }
            } else if (PageTracker.currentActivity != null) {
                data.setAttachVC(PageTracker.currentActivity.getClass().getSimpleName());
            } else {
                data.setAttachVC("Application");
            }

            data.setViewID(String.valueOf(viewID));
            data.setViewPath(viewPath);
            data.setClickViewID(viewId);
            data.setTime(String.valueOf(System.currentTimeMillis()));
            //获取UID
            if (!AppState.isSyncing()) {
                data.setUid("-1");
            } else {
                data.setUid(AppState.getSchoolId());
            }
            if (view.getContext() != null) {
                fillNetworkInfo(view.getContext(), data);
            } else {
                fillNetworkInfo(BaseApplication.appContext, data);
            }
            String netOperator = DeviceInfoHelper.getNetOperator(view);
            data.setNetOperator(netOperator);
            data.setRemarks(parentDesc);
            data.setUpDataTime(String.valueOf(System.currentTimeMillis()));
            AllCatchDao.insert(data);
        } catch (Exception e) {
            Logger.log("注入：", e.toString());
        }
    }

    /**
     * The path is the parent chain followed by the clicked view's class name, with no index for
     * the view itself. A view with no parent gives just its class name, and a view whose parent is
     * not a ViewGroup gives "".
     */
    private static String buildViewPath(View v) {
        String viewPath = "";
        try {
            ViewParent parent = v.getParent();
            if (parent != null) {
                if (parent instanceof ViewGroup) {
                    viewPath = buildParentPath((ViewGroup) parent) + "-" + v.getClass().getSimpleName().toString();
                }
            } else {
                viewPath = v.getClass().getSimpleName().toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log("注入：", e.toString());
        }
        return viewPath;
    }


    public static void recordItemClickAsync(Object host, final AdapterView parent, final View view, final int position, long id) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    recordItemClick(parent, view, position);
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.log("注入：", e.toString());
                }
            }
        });

    }

    private static void recordItemClick(AdapterView parent, View view, int position) {
        int viewID = -1;

        String viewId;
        String parentDesc = "";
        if (view != null) {
            String viewPath = buildViewPath(view);

            //获取viewId
            if (view.getId() == View.NO_ID) {
                viewId = "";
            } else {
                try {
                    String entry = view.getResources().getResourceName(view.getId());
                    viewId = entry.substring(entry.indexOf("/") + 1);
                } catch (Exception e) {
                    viewId = "";
                    e.printStackTrace();
                    Logger.log("注入：", e.toString());
                }
            }

            try {
                if (viewPath != null) {
                    // The position is added before hashing so rows of the same list get different
                    // ids. For example, the same path with position 3 and position 4 hashes
                    // differently.
                    viewID = (viewPath + position).hashCode();
                }

                if (parent instanceof ListView) {
                    parentDesc = "父控件类型ListView，所在位置：" + position;
                } else if (parent instanceof GridView) {
                    parentDesc = "父控件类型GridView，所在位置：" + position;
                } else {
                    parentDesc = "父控件类型AdapterView，所在位置：" + position;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.log("注入：", e.toString());
            }
            saveClickRecord(view, viewPath, viewID, parentDesc, viewId);
        }


    }


    /**
     * 模拟跟踪Button或者只含onClickLisener的view的点击事件
     *
     * @param v 回调方法参数类型：View v
     */
    public static void onClick(final View v) {
        // Recording runs on the executor so the click handler returns at once.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    recordViewClick(v);
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.log("注入：", e.toString());
                }
            }
        });
    }

    public static void onClick(Object o, DialogInterface dialog, int which) {

        // Dialog clicks are only written to the log and never stored as records.
        Log.d(TAG, "注入信息事件类型:onClick" + "控件类型： Dialog");
    }


    /**
     * 模拟跟踪ListView或者GridViw的点击事件
     * <p/>
     * 直接继承于: AdapterView.OnItemClickListener
     */

    public static void onItemClick(Object host, AdapterView adapterView, View view, int i, long l) {
        recordItemClickAsync(host, adapterView, view, i, l);
    }

    public static void onCheckedChanged(Object host, CompoundButton view, boolean success) {

    }

    public static void onRadioGroupCheckChanged(Object host, RadioGroup view, int id) {

        int checkedId = view.getCheckedRadioButtonId();
        int childCount = view.getChildCount();
    }

    public static void onRatingChanged(Object host, RatingBar ratingBar, float rating, boolean fromUser) {

    }

    public static void onStopTrackingTouch(Object host, SeekBar seekBar) {

    }


    /**
     * GroupClick
     */
    public static void onGroupClick(Object host, ExpandableListView exlist, View v, int groupPosition, long id) {

    }

    /**
     * expandableList ChildClick
     */
    public static void onChildClick(Object host, ExpandableListView exlist, View v, int groupPosition, int childPosition, long id) {

    }

    /** A selection in a spinner or list is recorded like a tap on the row. */
    public static void onItemSelected(Object host, AdapterView parent, View view, int position, long id) {
        recordItemClickAsync(host, parent, view, position, id);
    }

    /** A tap on a child row of an expandable list, recorded as a tap on that row's view. */
    public static void recordChildClickAsync(Object host, ExpandableListView exlist, View v, int groupPosition,
            int childPosition, long id) {
        onClick(v);
    }
}
