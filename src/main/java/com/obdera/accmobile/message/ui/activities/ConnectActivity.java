/*
 * Lists either the current subject's teachers or its class groups and opens a chat with the entry
 * the user taps; the "type" extra chooses the mode, 1 for teachers and any other value for
 * classes. initArguments reads the type, initViews sets the title and header text for that mode,
 * and initData requests the matching list. The success callback parses the JSON with Gson and
 * posts the parsed object on the EventBus. For the active mode it appends the entries, shows the
 * area from the first entry or a "coming soon" error view, and then refreshList creates or
 * notifies the ConnectAdapter that shares both lists. Tapping a teacher sends a friend request
 * through TIMFriendshipManager and opens a one-to-one chat; tapping a class opens a group chat.
 */
package com.obdera.accmobile.message.ui.activities;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.app.ui.widget.TitleBar;
import com.obdera.accmobile.message.adapter.ConnectAdapter;
import com.obdera.accmobile.message.entity.gson.GsonClassList;
import com.obdera.accmobile.message.entity.gson.GsonTeacherList;
import com.obdera.accmobile.message.util.MyTeacherClassApi;
import com.obdera.accmobile.message.util.StringRequestUtil;
import com.obdera.accmobile.shopping.activities.ChatWebActivity;
import com.obdera.accmobile.timchat.ui.ChatActivity;
import com.obdera.baseui.activity.titlebar.ActivityTitleBar;
import com.obdera.framework.log.Logger;
import com.obdera.framework.session.Session;
import com.obdera.framework.util.StringUtil;
import com.google.gson.Gson;
import com.tencent.TIMAddFriendRequest;
import com.tencent.TIMConversationType;
import com.tencent.TIMFriendResult;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class ConnectActivity extends BaseModelActivity {
    private ListView listView;
    private ConnectAdapter adapter;
    /**
     * The same list instance is handed to ConnectAdapter, so entries added here appear after
     * notifyDataSetChanged.
     */
    private List<GsonTeacherList.TeacherListEntity> teacherList = new ArrayList<GsonTeacherList.TeacherListEntity>();
    /**
     * Shared with ConnectAdapter in the same way as teacherList.
     */
    private List<GsonClassList.ClassListEntity> classList = new ArrayList<GsonClassList.ClassListEntity>();
    private TextView areaView, studentTypeView, studentContentView;
    public static final String TAG = ConnectActivity.class.getSimpleName();

    private TitleBar titleBar;

    /**
     * The initial 1 is replaced in initArguments by the "type" extra, which falls back to 0 when
     * the extra is absent, and 0 takes the class branch in initViews and initData.
     */
    int connectType = 1;//作为1 是联系老师 ，作为2学习交流

    /**
     * Sends a friend request for a single identifier; on success it logs and opens a C2C chat with
     * each identifier in the result list, and on failure it only logs the error code.
     */
    private void addFriend2(String id) {
        List<TIMAddFriendRequest> list = new ArrayList<TIMAddFriendRequest>();
        TIMAddFriendRequest req = new TIMAddFriendRequest();
        req.setIdentifier(id);// 添加的userId
        list.add(req);
        TIMFriendshipManager.getInstance().addFriend(list, new TIMValueCallBack() {
            @Override
            public void onError(int i, String s) {
                Logger.i(TAG, "addFriend failed: " + i + " desc");
            }

            @Override
            public void onSuccess(Object o) {
                Logger.i(TAG, "addFriend succ");
                // The callback is untyped, so its result is cast to the list of TIMFriendResult
                // that addFriend returns.
                List<TIMFriendResult> resultList = (List<TIMFriendResult>) o;
                for (TIMFriendResult result : resultList) {
                    Logger.i(TAG, "identifier: " + result.getIdentifer() + " status: " + result.getStatus());
                    ChatActivity.startChat(ConnectActivity.this, result.getIdentifer(), TIMConversationType.C2C);
                }
            }
        });
    }


    /**
     * 加载老师数据
     */
    private void loadTeachers(String uid, String subjectId) {
        // Errors are only logged and leave the list and views unchanged; a non-null response
        // always ends in refreshList, even when connectType is not 1.
        StringRequestUtil.requestString(new MyTeacherClassApi().getMyTeacher(uid, subjectId), new StringRequestUtil.StringCallback() {
            @Override
            public void onError() {
                Logger.d(TAG, "onErrorResponse: ");
            }

            @Override
            public void onSuccess(String response) {
                if (response != null) {
                    GsonTeacherList gsonTeacherList = new Gson().fromJson(response, GsonTeacherList.class);
                    // Posted before the mode check, so EventBus subscribers receive the teacher
                    // list in either mode.
                    EventBus.getDefault().post(gsonTeacherList);
                    if (connectType == 1) {
                        List<GsonTeacherList.TeacherListEntity> teachInfos = gsonTeacherList.getTeacherList();
                        if (teachInfos != null) {
                            teacherList.addAll(teachInfos);
                            // The area text comes from the first entry only; an empty list shows
                            // the "coming soon" error view instead.
                            if (teachInfos != null && teachInfos.size() > 0 && teachInfos.get(0) != null) {
                                //地区信息
                                hideErrorView();
                                StringBuffer sb = new StringBuffer();
                                String parentArea = teachInfos.get(0).getParentArea();
                                String sonArea = teachInfos.get(0).getSonArea();

                                // A missing value or the literal text "null" is skipped; for
                                // example parentArea "AB12" becomes "AB " before sonArea is
                                // considered.
                                if (StringUtil.isNotNull(parentArea) && !"null".equals(parentArea)) {
                                    // 去掉地区名末尾两个字符
                                    parentArea = parentArea.substring(0, parentArea.length() - 2);
                                    sb.append(parentArea);
                                    sb.append(" ");
                                }
                                if (StringUtil.isNotNull(sonArea) && !"null".equals(sonArea)) {
                                    // sonArea is appended only when it differs from the shortened
                                    // parentArea, and it is dropped when parentArea is null, so
                                    // parent "AB12" with son "CD" gives "AB CD".
                                    if (parentArea !=null && !parentArea.equals(sonArea))
                                    sb.append(sonArea);
                                }
                                String sb_String = sb.toString();

                                // When neither part is usable the builder stays empty and the area
                                // label is hidden.
                                if (StringUtil.isNotNull(sb_String)) {
                                    areaView.setVisibility(View.VISIBLE);
                                    areaView.setText(sb_String);
                                } else {
                                    areaView.setVisibility(View.GONE);
                                }
                            } else {
                                showComingSoon();
                            }
                        }
                    }
                    refreshList();
                }
            }
        });
    }

    /**
     * 加载班级数据
     */
    private void loadClasses(String id, String subjectId, int dataType) {
        // Same flow as loadTeachers for classes: errors only log, and the parsed list is applied
        // only when connectType is 2, with dataType passed to the API as text.
        StringRequestUtil.requestString(new MyTeacherClassApi().getMyClass(id, subjectId, "" + dataType), new StringRequestUtil.StringCallback() {
            @Override
            public void onError() {
                Logger.d(TAG, "onErrorResponse: ");
            }

            @Override
            public void onSuccess(String response) {
                if (response != null) {
                    GsonClassList gsonClassList = new Gson().fromJson(response, GsonClassList.class);
                    EventBus.getDefault().post(gsonClassList);

                    if (connectType == 2) {
                        List<GsonClassList.ClassListEntity> classInfos = gsonClassList.getClassList();
                        if (classInfos != null) {
                            classList.addAll(classInfos);
                            // As for teachers, only the first class entry supplies the area, and
                            // an empty list shows the "coming soon" view.
                            if (classInfos != null && classInfos.size() > 0 && classInfos.get(0) != null) {
                                //地区信息
                                hideErrorView();
                                StringBuffer sb = new StringBuffer();
                                String parentArea = classInfos.get(0).getParentArea();
                                String sonArea = classInfos.get(0).getSonArea();

                                if (StringUtil.isNotNull(parentArea) && !"null".equals(parentArea)) {
                                    // 去掉地区名末尾两个字符
                                    parentArea = parentArea.substring(0, parentArea.length() - 2);
                                    sb.append(parentArea);
                                    sb.append(" ");
                                }
                                // The same area rule as in loadTeachers: sonArea is kept only when
                                // it differs from the shortened parentArea.
                                if (StringUtil.isNotNull(sonArea) && !"null".equals(sonArea)) {
                                    if (parentArea !=null && !parentArea.equals(sonArea))
                                        sb.append(sonArea);
                                }
                                String sb_String = sb.toString();

                                if (StringUtil.isNotNull(sb_String)) {
                                    areaView.setVisibility(View.VISIBLE);
                                    areaView.setText(sb_String);
                                } else {
                                    areaView.setVisibility(View.GONE);
                                }
                            } else {
                                showComingSoon();
                            }
                        }
                    }
                    refreshList();
                }
            }
        });
    }


    /**
     * 刷新列表
     *
     */
    private void refreshList() {
        // The first successful load creates the adapter with the shared lists and the current
        // mode; later loads only notify it.
        if (adapter == null) {
            adapter = new ConnectAdapter(this, teacherList, classList, connectType);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Reuses the base error view as an empty-state message with the retry button hidden.
     */
    private void showComingSoon() {
        errorView.setErrorText("正在来的路上~");
        errorView.showRetryButton(false);
        showErrorView();
    }

    @Override
    protected void initViews() {
        listView = (ListView) findViewById(R.id.recommend_layout);
        baseTitleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });

        // view头
        areaView = (TextView) findViewById(R.id.connect_area);
        studentTypeView = (TextView) findViewById(R.id.connect_type_student);
        studentContentView = (TextView) findViewById(R.id.connect_type_student_content);
        // Relies on titleBar having been set by createTitleBar; mode 1 shows a right button that
        // opens ChatWebActivity, and every other mode hides it.
        if (connectType == 1) {
            titleBar.getTitleView().setText("联系老师");
            studentTypeView.setText("亲爱的同学");
            studentContentView.setText("课程学习、日程安排...都准备好了吗？点击老师卡片，就可以与老师交谈沟通了哦。");
            titleBar.getRightButton().setText("");
            titleBar.getRightButton().setVisibility(View.VISIBLE);
            Drawable drawable = context.getResources().getDrawable(R.drawable.zxkf_icon);
            // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set
            // to its minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            titleBar.getRightButton().setCompoundDrawables(null, null, drawable, null);
            titleBar.getRightButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    Intent intent = new Intent(ConnectActivity.this, ChatWebActivity.class);
                    intent.putExtra("frompage", "m.edu.example/zhongjizhicheng/project/mianshou");
                    startActivity(intent);
                }
            });
        } else {
            titleBar.getRightButton().setVisibility(View.GONE);
            titleBar.getTitleView().setText("学习交流");
            studentTypeView.setText("请选择班级");
            studentContentView.setText("同学们，点击进入科目班级就可以与小伙伴们分享资讯，学习从此不孤单啦~");
        }
    }


    @Override
    protected void bindListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ViewClickTracker.recordItemClickAsync(this, parent, view, position, id);

                // The clicked position is used directly as an index into teacherList or classList,
                // matching the order the adapter was given.
                if (connectType == 1) {
                    String teacherId = teacherList.get(position).getTeacherID();
                    addFriend2(teacherId);
                } else if(connectType==2) {
                    // The group id joins course and area ids with an underscore, for example
                    // course 12 and area 3 give "12_3".
                    ChatActivity.startChat(ConnectActivity.this, classList.get(position).getCourseID()+"_"+
                            classList.get(position).getAreaID(), TIMConversationType.Group);
                }
            }
        });
    }

    @Override
    protected void initArguments() {
        Intent intent = getIntent();
        connectType = intent.getIntExtra("type", 0);
    }

    @Override
    public ActivityTitleBar createTitleBar() {
        titleBar = new TitleBar(this);
        return titleBar;
    }

    @Override
    protected void initData() {
        if (connectType == 1) {
            loadTeachers(Session.getUid(), AppState.getSubjectId());
        } else {
            // Requests classes with dataType 2 for a logged-in user and 1 otherwise.
            loadClasses(Session.getUid(), AppState.getSubjectId(), AppState.isLogin() ? 2 : 1);
        }
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.message_new_connect_layout);
    }
}
