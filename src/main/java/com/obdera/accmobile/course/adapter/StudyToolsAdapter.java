/*
 * Shows one page of study-tool tiles in a grid-style list and turns each tap into the matching
 * screen, dialog or toast. The constructor cuts the current page out of the full tool list and
 * starts a background request whose result reaches the shared Handler, which sets the
 * paperless-mock and self-help access flags. getView builds a tile per page entry and attaches a
 * click listener. The listener first checks the purchase flag, then dispatches on the task's type
 * string and position code to the private open helpers. The access flags start false and are read
 * only at tap time, so taps made before the status reply arrives are refused.
 */
package com.obdera.accmobile.course.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.analytics.AppLogger;
import com.obdera.accmobile.app.analytics.ZhugeTracker;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.dialog.LoadingDialog;
import com.obdera.accmobile.app.ui.LivingCourseActivity;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.course.cache.CourseBuyChecker;
import com.obdera.accmobile.course.entity.CourseDetail;
import com.obdera.accmobile.course.entity.CourseItem;
import com.obdera.accmobile.course.entity.DownloadTask;
import com.obdera.accmobile.course.entity.gsonbean.ClassMessageEntity;
import com.obdera.accmobile.course.net.api.CourseApi;
import com.obdera.accmobile.course.net.api.CourseRequestType;
import com.obdera.accmobile.course.net.request.ClassMessageRequest;
import com.obdera.accmobile.course.net.request.CourseRequest;
import com.obdera.accmobile.course.ui.AddAppointmentActivity;
import com.obdera.accmobile.course.ui.AuditionCourseActivity;
import com.obdera.accmobile.course.ui.CorrectListActivity;
import com.obdera.accmobile.course.ui.RecordActivity;
import com.obdera.accmobile.course.ui2.StateDrawables;
import com.obdera.accmobile.course.widget.BadgeView;
import com.obdera.accmobile.exam.ui.ExamRecordActivity;
import com.obdera.accmobile.exam.ui.activities.ErrorAndFavActivity;
import com.obdera.accmobile.exam.ui.activities.ExamWebActivity;
import com.obdera.accmobile.exam.ui.selfhelp.SelfHelpPracticeActivity;
import com.obdera.accmobile.faq.activities.FaqCourseActivity;
import com.obdera.accmobile.faq.activities.FaqMainWebActivity;
import com.obdera.accmobile.faq.reponse.IfExistQzPaper;
import com.obdera.accmobile.faq.request.FaqCallback;
import com.obdera.accmobile.faq.request.FaqQuotaChecker;
import com.obdera.accmobile.faq.utils.FaqToast;
import com.obdera.accmobile.faq.utils.JsonParser;
import com.obdera.accmobile.home.activities.PubH5DetailAcitivty;
import com.obdera.accmobile.personal.model.ResultInfo;
import com.obdera.accmobile.personal.view.AppRecommendDialog;
import com.obdera.accmobile.personal.view.ExitConfirmDialog;
import com.obdera.accmobile.report.LearnReportActivity;
import com.obdera.accmobile.school.ui.SchoolActivity;
import com.obdera.accmobile.shopping.activities.ChatWebActivity;
import com.obdera.accmobile.taxrule.activity.SearchMainActivity;
import com.obdera.accmobile.widget.skinloader.toast.SkinToast;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.framework.net.param.RequestType;
import com.obdera.framework.net.task.StringTask;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;
import com.g.b.b_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 学习工具适配器
 *
 */
public class StudyToolsAdapter extends BaseAdapter {

    /**
     * Created lazily by requestAppointment on the first head-teacher request and reused for later
     * ones; hidden again in that request's callback.
     */
    private LoadingDialog loadingDialog;
    private Context context;
    private CourseDetail subject;
    // 全部学习工具数据源
    private List<DownloadTask> items;
    // 当前页的学习工具数据源
    private List<DownloadTask> pageItems;
    /**
     * Zero-based page number; together with pageSize it selects the slice of items held in
     * pageItems.
     */
    private int pageIndex;
    /**
     * Tiles per page. getCount uses a literal 10 for full pages, so changing this value alone
     * leaves getCount out of step with the slice built in the constructor.
     */
    private int pageSize = 10;
    //区分 进入学习工具的类型
    private final int itemType;
    /**
     * 是否开通无纸化模拟
     */
    private boolean hasPaperlessAccess = false;
    /**
     * 是否开通自助练习
     */
    private boolean hasSelfHelpAccess = false;


    /**
     * Builds the default tool list. The position set on each task is the action code the click
     * switch dispatches on, not its place in the grid; the list order is the display order. Type
     * "1" tasks go through the built-in switch, while type "2" tasks go to the recommended-app
     * dialog when tapped. No task here uses code 9 or 13.
     */
    public static CopyOnWriteArrayList<DownloadTask> createToolItems() {
        CopyOnWriteArrayList<DownloadTask> items = new CopyOnWriteArrayList<DownloadTask>();
        items.add(new DownloadTask("错题集", R.drawable.gjl_btn_ctj,
                R.drawable.gjl_btn_ctj, "1").setPosition(3));
        items.add(new DownloadTask("收藏题", R.drawable.gjl_btn_sct,
                R.drawable.gjl_btn_sct, "1").setPosition(4));
        items.add(new DownloadTask("答疑板", R.drawable.gjl_btn_dyb,
                R.drawable.gjl_btn_dyb, "1").setPosition(0));
        items.add(new DownloadTask("提问", R.drawable.gjl_btn_tw,
                R.drawable.gjl_btn_tw, "1").setPosition(1));
        items.add(new DownloadTask("答疑精华", R.drawable.gjl_btn_dyjh,
                R.drawable.gjl_btn_dyjh, "1").setPosition(11));
        items.add(new DownloadTask("面授班", R.drawable.xxgj_btn_mr_normal,
                R.drawable.xxgj_btn_mr_normal, "2").setPosition(12));
        items.add(new DownloadTask("无纸化模拟", R.drawable.gjl_btn_wzhmn,
                R.drawable.gjl_btn_wzhmn, "2").setPosition(2));
        items.add(new DownloadTask("自助练习", R.drawable.gjl_btn_zzlx,
                R.drawable.gjl_btn_zzlx, "2").setPosition(5));
        // The full mock exam tile, like the tax-rule library tile further down, is added only when
        // BaseApplication.domain equals this exact value; otherwise the list has two fewer
        // entries.
        if (BaseApplication.domain.equals("@learning.example")) {
            items.add(new DownloadTask("全真模拟",
                    R.drawable.gjl_btn_qzmn, R.drawable.gjl_btn_qzmn, "1").setPosition(10));
        }
        items.add(new DownloadTask("班主任", R.drawable.gjl_btn_bzr,
                R.drawable.gjl_btn_bzr, "1").setPosition(15));
        items.add(new DownloadTask("做题记录", R.drawable.gjl_btn_ztjl,
                R.drawable.gjl_btn_ztjl, "1").setPosition(6));
        items.add(new DownloadTask("听课记录", R.drawable.gjl_btn_kkjl,
                R.drawable.gjl_btn_kkjl, "1").setPosition(7));
        items.add(new DownloadTask("学习报告", R.drawable.gjl_btn_xxbg,
                R.drawable.gjl_btn_xxbg, "1").setPosition(8));
        items.add(new DownloadTask("勘误表", R.drawable.gjl_btn_kwb,
                R.drawable.gjl_btn_kwb, "1").setPosition(16));
        if (BaseApplication.domain.equals("@learning.example")) {
            items.add(new DownloadTask("财税法规库", R.drawable.fkg_icon_blue,
                    R.drawable.fkg_icon_blue, "1").setPosition(14));
        }
        return items;
    }


    /**
     * items and subject must be non-null: the slicing below calls items.size(), and
     * loadPaperStatus reads subject.getSubjectId() before the constructor returns.
     */
    public StudyToolsAdapter(Context context, CourseDetail subject, int pageIndex,
                             List<DownloadTask> items, int itemType) {
        super();
        this.context = context;
        this.items = items;
        this.subject = subject;
        this.pageIndex = pageIndex;
        this.itemType = itemType;
        pageItems = new ArrayList<DownloadTask>();
        // Placeholder and failure image for remote icons loaded in bindItemView; both memory and
        // disk caching are on.
        imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.xxgj_btn_mr_normal)
                .showImageOnFail(R.drawable.xxgj_btn_mr_normal).cacheInMemory(true).cacheOnDisk(true).build();
        // The page end is clamped to the list size. Example with 25 items and page 2: 25 < 30, so
        // size is 25 and the loop copies indexes 20 to 24, giving five tiles; page 1 copies
        // indexes 10 to 19.
        int size = 0;
        if (items.size() >= (pageIndex + 1) * pageSize) {
            size = (pageIndex + 1) * pageSize;
        } else {
            size = items.size();
        }
        for (int i = pageSize * pageIndex; i < size; i++) {
            pageItems.add(items.get(i));
        }
        // Starts the access-status request. The handler field is already set here, because Java
        // runs field initializers before the constructor body, whatever their order in the source.
        loadPaperStatus();




    }

    /**
     * Assigned in the constructor, not here, so it is set before any getView call.
     */
    private DisplayImageOptions imageOptions;

    /**
     * Stores the flag that the click gate and openAudition read. It stays true (the field default)
     * until a caller passes false.
     */
    public void setIsBuy(boolean isBuy) {
        this.isBuy = isBuy;
    }

    /**
     * Returns the size of the current page. Example with 25 items: page 0 and page 1 give 10,
     * because 25 / 10 = 2 is above the page index; page 2 gives 25 - 20 = 5. Any list shorter than
     * pageSize returns its whole size, whatever the page index.
     */
    @Override
    public int getCount() {
        if (items == null) {
            return 0;
        } else {
            int count = 0;
            if (items.size() < pageSize) {
                return items.size();
            } else {
                count = items.size() - (pageIndex * pageSize);
            }
            if (items.size() / pageSize > pageIndex) {
                return 10;
            } else {

                return count;
            }
        }
    }

    @Override
    public Object getItem(int position) {
        // Indexes the page slice, not the full list, so position runs from 0 to the page size
        // minus one.
        return pageItems.get(position);
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    /**
     * Inflates a fresh tile on every call and ignores the recycled view. The task is stored as the
     * tile's tag so the listener reads it back from the clicked view.
     */
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View item = View.inflate(context, R.layout.study_tools_item, null);
        TextView itemName = (TextView) item
                .findViewById(R.id.tv_study_tools_item_name);
        BadgeView iv_study_tools_item_icon = (BadgeView) item.findViewById(R.id.iv_study_tools_item_icon);
        DownloadTask task = pageItems.get(position);
        //答疑板是否需要设置红点
        if (task.getName().contains("答疑板") && itemType == 0) {
           //设置当前显示的图标是红点的
            iv_study_tools_item_icon.setCurrentMode(2);
            iv_study_tools_item_icon.setIsHaveNew(true);
        }
        // The plain icon goes in as the first drawable and the selected icon fills both later
        // slots.
        bindItemView(context, task.getIcon(), task.getSelectedIcon(), task.getSelectedIcon(), iv_study_tools_item_icon, itemName, task.getName(), task.getImgUrl());
        item.setTag(task);
        // One listener is created per tile. Inside it, itemType is the task's type string, which
        // hides the adapter's int field of the same name.
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                DownloadTask task = (DownloadTask) view.getTag();
                int position = task.position;
                String itemType = task.getType();
                // Publishes this adapter's purchase flag to the app-wide state before any screen
                // opens, so screens started below can read it.
                AppState.setIsBuy(isBuy);
                //诸葛统计-学习工具-点击
                ZhugeTracker.track("点击-课堂页面-课程", "科目名称-点击类型", subject.getSubjectName() + "-" + task.getName());

                // Gate for users who have not bought the course: type "1" tools are blocked unless
                // their code is 0, 1, 10, 11, 12 or 14. Example: the wrong-answer tile (code 3)
                // with isBuy false stops here, with a buy prompt when logged in and a login prompt
                // otherwise. Type "2" and "3" tasks are never gated.
                if (!isBuy && position != 0 && position != 1 && position != 11 && position != 10 && position != 12 && position != 14 && itemType.equals("1")) {
                    if (AppState.isLogin()) {
                        ToastUtil.show(context, "购课后可享受该服务");
                    } else {
                        ToastUtil.show(context, "登录后可享受该服务");
                    }
                    return;
                }
                if (itemType.equals("1")) {
                    switch (position) {
                        case 0:// 答疑板
                            openFaqActivity(FaqMainWebActivity.class);
                            break;
                        case 1:// 提问
                            openFaqActivity(FaqCourseActivity.class);
                            break;
                        case 2: // 无纸化模拟
                            // hasPaperlessAccess is set only by a code 700 reply to
                            // loadPaperStatus; until then this branch shows the not-opened toast.
                            if (hasPaperlessAccess) {
                                // 无纸化课程 从本地获取
                                List<CourseItem> list = CourseBuyChecker
                                        .getCwareList(subject.getSubjectId(), AppState.getUid());
                                // The local list counts as usable only if some entry has progress
                                // "1". If entries exist but none has it, the user gets the
                                // not-opened toast and no network request is made.
                                if (list != null && list.size() > 0) {
                                    boolean flag = false;
                                    for (CourseItem cw : list) {
                                        if ("1".equals(cw.getProgress())) {
                                            flag = true;
                                            break;
                                        }
                                    }
                                    if (flag) { // 有权限的才统计
                                        // The analytics event is recorded only after at least one
                                        // opened courseware is found.
                                        b_2.a(StudyToolsAdapter.this.context, "tabclassroom_wzhLogin");
                                        openCware(list, context);

                                    } else {
                                        ToastUtil.show(context, "尚未开通");
                                    }
                                } else {
                                    // 无纸化课程 从网络获取
                                    RequestType params = CourseRequestType.CWARE;
                                    params.addParam("eduSubjectID", subject.getSubjectId());
                                    // The callback ignores the response body and reads the same
                                    // local list again. It opens courseware only if the list is
                                    // now non-empty, and openCware still requires an entry with
                                    // progress "1".
                                    CourseRequest request = new CourseRequest(params, new ResponseCallback<CourseItem>() {
                                        @Override
                                        public void onResponse(ApiResponse<CourseItem> response) {
                                            List<CourseItem> list = CourseBuyChecker
                                                    .getCwareList(subject.getSubjectId(), AppState.getUid());
                                            if (list != null && list.size() > 0) {
                                                openCware(list, context);
                                            } else {
                                                ToastUtil.show(context, "本课程不支持无纸化");
                                            }
                                        }
                                    });
                                    request.execute();
                                }
                            } else {
                                Toast.makeText(context, "暂未开通无纸化模拟", Toast.LENGTH_SHORT).show();
                            }
                            break;
                        case 3: // 错题集
                            // Codes 2 and 4 tell ErrorAndFavActivity whether to show wrong answers
                            // or favourites.
                            openErrorAndFav(2, context);
                            break;
                        case 4: // 收藏题
                            openErrorAndFav(4, context);
                            break;
                        case 5:// 自助练习
                            // Set only by a code 700 reply to loadPaperStatus, like
                            // hasPaperlessAccess.
                            if (hasSelfHelpAccess) {
                                Intent intent = new Intent(context,
                                        SelfHelpPracticeActivity.class);
                                intent.putExtra("boardID", subject.getBoardId());
                                context.startActivity(intent);
                            } else {
                                Toast.makeText(context, "无自助练习", Toast.LENGTH_SHORT).show();
                            }
                            break;
                        case 6: // 做题记录
                            Intent intent = new Intent(context,
                                    ExamRecordActivity.class);
                            intent.putExtra("subject", subject);
                            context.startActivity(intent);
                            break;
                        case 7: // 听课记录
                            openRecord(context, subject.getSubjectId());
                            break;
                        case 8: // 学习报告
                            LearnReportActivity.start(context, subject.getSubjectId());
                            break;
                        // createToolItems makes no task with code 9, so this case is reached only
                        // for lists supplied from elsewhere.
                        case 9: // 直播
                            openLivingCourse(context);
                            break;
                        case 10: // 全真模拟
                            // Full mock exam and FAQ highlights open the same activity; the type
                            // string "1" or "2" selects which one, and the purchase flag is passed
                            // along.
                            openAudition(context, subject, "1", isBuy);
                            break;
                        case 11: // 答疑精华
                            openAudition(context, subject, "2", isBuy);
                            break;
                        case 12: // 面授班
                            openSchool(context);
                            break;
                        case 14: // 财税法规库
                            SearchMainActivity.start3(context, 0);
                            break;
                        case 15: // 班主任
                            // subject is also used unchecked earlier in this listener and in the
                            // constructor, so in practice this null check only changes the outcome
                            // for this tile and the errata tile below.
                            if (subject == null) {
                                Toast.makeText(context, "课程信息异常", Toast.LENGTH_SHORT).show();
                            } else {
                                requestAppointment();
                            }
                            break;
                        case 16: //勘误表
                            if (subject == null) {
                                Toast.makeText(context, "课程信息异常", Toast.LENGTH_SHORT).show();
                            } else {
                                CorrectListActivity.start(context, subject.getSubjectId());
                            }
                            break;
                        default:
                            break;
                    }
                } else if (itemType.equals("2")) {
                    // 打开推荐的应用详情页面
                    ResultInfo info = new ResultInfo();
                    info.setUrl(task.getUrl());
                    info.setPackageName(task.getPackageName());
                    AppRecommendDialog dialog = new AppRecommendDialog(context);
                    dialog.setAppInfo(info);
                    dialog.showCurrentApp();

                } else if (itemType.equals("3")) {
                    // 有地址时打开H5页面，否则提示
                    String url = task.getUrl();
                    if (url != null && url.length() != 0) {
                        Intent intent = new Intent(context,
                                PubH5DetailAcitivty.class);
                        intent.putExtra("url", url);
                        intent.putExtra("title", task.getName());
                        context.startActivity(intent);
                    } else {
                        String msg = task.getTip();
                        if (msg != null && msg.length() != 0) {
                            ToastUtil.show(context, msg);
                        } else {
                            ToastUtil.show(context, "功能暂未开放");
                        }
                    }
                } else {
                    ToastUtil.show(context, "功能暂未开放");
                }
            }
        });
        return item;
    }

    /**
     * collectionBlackIcon and collectionIcon are passed straight to StateDrawables with blackIcon;
     * they are used only when imgUrl is empty.
     */
    private void bindItemView(Context context, int blackIcon,
                              int collectionBlackIcon, int collectionIcon, ImageView icon,
                              TextView text, String item, String imgUrl) {
        // A non-empty imgUrl is handed to the ImageLoader with imageOptions. Otherwise the icon is built from
        // local resources as a state drawable.
        if (imgUrl != null && imgUrl.length() != 0) {
            ImageLoader.getInstance().displayImage(imgUrl, icon, imageOptions);
        } else {
            icon.setImageDrawable(StateDrawables.createStateDrawable(context,
                    blackIcon, collectionBlackIcon, collectionIcon));
        }
        text.setText(item);
    }

    /**
     * 打开听课记录
     */
    private void openRecord(Context context, String eduSubjectID) {
        Intent intent = new Intent(context, RecordActivity.class);
        intent.putExtra("subjectID", eduSubjectID);
        context.startActivity(intent);
    }


    /**
     * 打开错题集、收藏
     *
     * @param from : 2表示错题集 4表示收藏
     */
    private void openErrorAndFav(int from, Context context) {
        Intent intent = new Intent(context, ErrorAndFavActivity.class);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    /**
     * 打开面授班
     */
    private void openSchool(Context context) {
        context.startActivity(new Intent(context, SchoolActivity.class));
    }

    /**
     * 打开全真模拟、答疑精华
     */
    private void openAudition(Context context, CourseDetail subject, String type, Boolean isBuy) {
        // isBuy is boxed into a Boolean parameter, so putExtra stores it as a Boolean extra rather
        // than a primitive boolean.
        Intent intent = new Intent(context, AuditionCourseActivity.class);
        intent.putExtra("subject", subject);
        intent.putExtra("type", type);
        intent.putExtra("isBuy", isBuy);
        context.startActivity(intent);
    }

    /**
     * 打开答疑板、问老师
     */
    private void openFaqActivity(Class<?> activityClass) {
        // Reads purchase state from the course cache for the current uid, not from this adapter's
        // isBuy field, so the two can disagree.
        boolean isBuy = CourseBuyChecker.isBuyCourse(subject.getSubjectId(), AppState.getUid());
        boolean isLogin = AppState.isLogin();
        if (isLogin) {
            if (isBuy) {
                Intent intent = new Intent(context, activityClass);
                intent.putExtra("subjectID", subject.getSubjectId());
                intent.putExtra("boradId", subject.getBoardId());
                intent.putExtra("eduSubjectID", subject.getEduSubjectId());
                intent.putExtra("faq_title", subject.getSubjectName());
                context.startActivity(intent);
            } else {
                // Users who have not bought the course can still enter while their free FAQ quota
                // is above zero. A failed quota lookup shows the same quota-used-up message as a
                // quota of zero.
                FaqQuotaChecker.checkFreeCount(new FaqCallback<Integer>() {
                    @Override
                    public void onSuccess(Integer num) {
                        if (num > 0) {
                            Intent intent = new Intent(context, activityClass);
                            intent.putExtra("subjectID", subject.getSubjectId());
                            intent.putExtra("boradId", subject.getBoardId());
                            intent.putExtra("eduSubjectID", subject.getEduSubjectId());
                            intent.putExtra("faq_title", subject.getSubjectName());
                            context.startActivity(intent);
                        } else {
                            ToastUtil.showText(context, "免费答疑次数已用完，购买该课程后可以继续提问");
                        }
                    }

                    @Override
                    public void onFailure() {
                        ToastUtil.showText(context, "免费答疑次数已用完，购买该课程后可以继续提问");
                    }
                });
            }
        } else {
            ToastUtil.showText(context, "您尚未登录，请登录");
        }
    }

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds the adapter. Whatever thread StringTask calls onSuccess on, the access flags are
     * changed on this handler's thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 700://成功
                    AppLogger.log(">>>>>MSG_GET_IFEXISTQZPAPER_SUCCESS");
                    IfExistQzPaper ifExistQzPaper = (IfExistQzPaper) msg.obj;
                    // Each flag is only ever set to true here, never reset, so a later reply
                    // cannot revoke access in this adapter.
                    if (ifExistQzPaper.getT_wuzhihua() == 1) {//是否开通无纸化
                        hasPaperlessAccess = true;
                    }
                    if (ifExistQzPaper.getT_zizhu() == 1) {//是否开通自助练习
                        hasSelfHelpAccess = true;
                    }
                    break;
                // A reply whose code is not 1 only logs; both flags keep their current values.
                case 800://失败
                    AppLogger.log(">>>>>MSG_GET_IFEXISTQZPAPER_ERROR");
                    break;

                default:
                    break;
            }
        }
    };//请求handler

    /**
     * 显示升级dialog
     *
     * @param msg 升级提示内容
     */
    private void showUpgradeDialog(String msg) {
        // The dialog is shown first and its view is filled in afterwards.
        final ExitConfirmDialog dialog = new ExitConfirmDialog(context);
        dialog.show();
        ExitConfirmDialog.ExitConfirmView view = dialog.getView();
        String upgradeMsg;
        // When the server message is null or empty, a built-in text about upgrading the class
        // level is shown instead.
        if (!StringUtil.isNotEmpty(msg)) {
            upgradeMsg = "\n只有实验班和定制班才可以进哦\n\n快去升级班次吧~\n\n";
        } else {
            upgradeMsg = msg;
        }
        view.messageText.setText(upgradeMsg);
        view.exitText.setText("联系客服升级");
        view.cancelText.setTextColor(Color.parseColor("#000000"));
        view.cancelText.setText("取消");
        // Confirming closes the dialog and opens the customer-service chat page so the user can
        // ask about an upgrade.
        dialog.setConfirmListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                dialog.cancel();
                ChatWebActivity.start(context);
            }
        });
    }

    /**
     * 只要开通其中一个课程就可以
     */
    private void openCware(List<CourseItem> list, Context context) {
        boolean flag = false;
        for (CourseItem cware : list) {
            if ("1".equals(cware.getProgress())) {
                flag = true;
                Intent intent = new Intent(context, ExamWebActivity.class);
                intent.putExtra("cware", cware);
                context.startActivity(intent);
                break;
            }
        }
        // 都未开通
        if (!flag) {
            ToastUtil.show(context, "尚未开通");
        }
    }

    /**
     * Checks connectivity with the application context. Only when a network is available does it
     * show the loading dialog and request class details for this subject.
     */
    private void requestAppointment() {
        if (NetworkUtil.isNetworkAvailable(ModelApplication.appContext)) {
            //发起一个班主任预约请求
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(context);
            }

            loadingDialog.showLoading();
            ClassMessageRequest.request(subject.getSubjectId(), new ResponseCallback() {
                @Override
                public void onResponse(ApiResponse response) {
                    loadingDialog.hideLoading();
                    // Only the first result entry is used. A null response, a failure or an empty
                    // result all end in the same class-info error toast.
                    if (response != null && response.isSuccess() && response.getResult() != null && response.getResult().size() > 0) {
                        ClassMessageEntity messageEntity = (ClassMessageEntity) response.getResult().get(0);
                        if (messageEntity != null) {
                            // Code 1 means booking is allowed and leads to the booking page for
                            // the returned class id; any other code shows the upgrade dialog with
                            // the server's message.
                            if (messageEntity.getCode() == 1) {
                                //跳转到预约页面
                                AddAppointmentActivity.start(context, messageEntity.getClassID());
                            } else {
                                //显示升级dialog
                                showUpgradeDialog(messageEntity.getMsg());
                            }
                        } else {
                            FaqToast.show("获取班级信息失败");
                        }
                    } else {
                        FaqToast.show("获取班级信息失败");
                    }
                }
            });
        } else {
            FaqToast.show("网络异常");
        }
    }

    /**
     * 打开直播
     */
    private void openLivingCourse(Context context) {
        // Network is checked before login, so an offline user who is logged out sees the
        // connection message first.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ToastUtil.showText(context, "请连接网络");
            return;
        }
        if (AppState.isLogin()) {
            context.startActivity(new Intent(context,
                    LivingCourseActivity.class));
        } else {
            SkinToast.show(context, "请先登录!");
        }
    }

    /**
     * Defaults to true, so until setIsBuy(false) is called the click gate lets every tool through.
     */
    private boolean isBuy = true;

    /**
     * 加载是否可以使用无纸化、自助练习
     */
    private void loadPaperStatus() {
        // Asks the server which optional tools this subject has. The reply reaches the handler as
        // message 700 when its code is 1, and as 800 otherwise.
        RequestType params = CourseRequestType.STUDY_TOOLS;
        params.addParam("subjectID", subject.getSubjectId());
        // The callbacks only log or post to the handler. A network error or a parse exception
        // leaves both access flags false, and no retry is made.
        StringTask task = new StringTask(0, CourseApi.getInstance().buildUrl(params), null) {
            @Override
            public void onError(String url) {
                Logger.error("StudyToolsAdapter", "学习工具获取是否无纸化自助失败");
            }

            @Override
            public void onSuccess(String json) {
                try {
                    IfExistQzPaper paper = JsonParser.parse(json, IfExistQzPaper.class);
                    if (paper.getCode() == 1) {
                        Message msg = handler.obtainMessage();
                        msg.what = 700;
                        msg.obj = paper;
                        handler.sendMessage(msg);
                    } else {
                        Message msg = handler.obtainMessage();
                        msg.what = 800;
                        msg.obj = paper;
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        task.start();

    }

}
