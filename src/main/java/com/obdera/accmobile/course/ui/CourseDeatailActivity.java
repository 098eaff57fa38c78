/*
 * Shows a course's detail screen: a CourseDetailFragment under the layout's title bar, with the
 * course name, a buy button and a cart icon with a count badge. init reads the course object and
 * the subject, course and edu-subject ids from the Intent, stores them in AppState as the current
 * course, and passes the course to the fragment; updateUI then attaches the fragment. The activity
 * registers with EventBus when it sets its content and unregisters in onDestroy. An "updateCount"
 * event refreshes the badge. The buy button either adds the course to the cart through a
 * CartRequest or opens a class-choice or purchase screen, depending on which ids are present and
 * on the app domain.
 */
package com.obdera.accmobile.course.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.analytics.ZhugeTracker;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.BaseModelFragmentActivity;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.course.entity.CourseDetail;
import com.obdera.accmobile.course.entity.CourseTag;
import com.obdera.accmobile.course.ui.fragment.CourseDetailFragment;
import com.obdera.accmobile.coursefree.activity.ChooseClassBuyActivity;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.accmobile.personal.util.PersonalNavigator;
import com.obdera.accmobile.shopping.activities.ShoppingCartActivity;
import com.obdera.accmobile.shopping.bean.CartItem;
import com.obdera.accmobile.shopping.manager.CartManager;
import com.obdera.accmobile.shopping.net.api.CartApi;
import com.obdera.accmobile.shopping.net.request.CartRequest;
import com.obdera.baseui.activity.titlebar.ActivityTitleBar;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.framework.util.StringUtil;
import com.obdera.framework.util.ToastUtil;

import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 课程详情界面
 *
 */
public class CourseDeatailActivity extends BaseModelFragmentActivity {

    private RelativeLayout titleLayout;
    private FrameLayout container;
    private CourseDetailFragment detailFragment;
    /**
     * Course passed in the "subject" extra. Its name fills the title, and its status and course id
     * feed the purchase fallback on the buy button.
     */
    private CourseDetail subject;
    private ImageView shoppingView;
    private String subjectID;
    private String courseID;
    private String eduSubjectID;
    private String eduSubjectName;
    /**
     * Built on the first add-to-cart and reused for later ones; onDestroy drops the reference.
     */
    private CartRequest cartRequest;

    private Button leftButton;
    private TextView titleText;
    private TextView selectNum;
    private ImageView shoppingMartIcon;

    @Override
    public ActivityTitleBar createTitleBar() {
        return null;
    }

    @Override
    protected void findViews() {
        container = findViewById(R.id.fl_course_chapter_list);
        shoppingView = findViewById(R.id.shoppingview);
        titleLayout = findViewById(R.id.title_layout);
        leftButton = findViewById(R.id.bar_left_btn);
        titleText = findViewById(R.id.bar_title);
        selectNum = findViewById(R.id.select_num);
        shoppingMartIcon = findViewById(R.id.iv_shopping_mart);
        titleLayout.setVisibility(View.VISIBLE);
        titleText.setText("" + subject.getCourseName());

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                finish();
            }
        });
    }

    @Override
    protected void init() {
        subject = (CourseDetail) getIntent().getSerializableExtra("subject");
        subjectID = getIntent().getStringExtra("subjectID");
        courseID = getIntent().getStringExtra("courseID");
        eduSubjectID = getIntent().getStringExtra("eduSubjectID");
        eduSubjectName = getIntent().getStringExtra("eduSubjectName");
        detailFragment = new CourseDetailFragment();
        // CourseTag fields carry these ids: the tag name holds courseID, the tag type
        // eduSubjectID, the tag id subjectID and the tag value the subject name. Code reading the
        // current course from AppState finds them there.
        CourseTag courseTag = new CourseTag();
        courseTag.setTagName(courseID);
        courseTag.setTagType(eduSubjectID);
        courseTag.setTagId(subjectID);
        courseTag.setTagValue(eduSubjectName);
        AppState.setCurrentCourse(courseTag);
        Bundle bundle = new Bundle();
        bundle.putSerializable("subject", subject);
        // isBuy is passed as the string "0" here, where the chapter list passes a boolean.
        bundle.putString("isBuy", "0");
        detailFragment.setArguments(bundle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (cartRequest != null) {
            cartRequest = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        PersonalNavigator.updateCartCount(selectNum);
    }

    @Override
    protected void setContentView() {
        // Registering along with the content view lets "updateCount" events reach this activity;
        // onDestroy matches it with unregister.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_course_chapterlist);
    }

    @Override
    protected void setListeners() {
        shoppingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                // With all three ids present, the matching domain adds the course straight to the
                // cart and any other domain opens ChooseClassBuyActivity with the four extras.
                // With any id missing, the matching domain still adds to the cart, and any other
                // domain opens the purchase page from the subject's status and course id.
                if (StringUtil.isNotEmpty(subjectID)
                        && StringUtil.isNotEmpty(courseID)
                        && StringUtil.isNotEmpty(eduSubjectID)) {
                    if (ModelApplication.domain.equals("@site.example")) {
                        addCourseToCart(courseID);
                    } else {
                        Intent intent = new Intent(context, ChooseClassBuyActivity.class);
                        intent.putExtra("subjectID", subjectID);
                        intent.putExtra("courseID", courseID);
                        intent.putExtra("eduSubjectID", eduSubjectID);
                        intent.putExtra("eduSubjectName", eduSubjectName);
                        startActivity(intent);
                    }
                } else if (ModelApplication.domain.equals("@site.example")) {
                    addCourseToCart(courseID);
                } else {
                    PersonalNavigator.openBuyCourse(context,
                            subject.getStatus(), subject.getCourseId());
                }
            }
        });
        shoppingMartIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                if (AppState.isSyncing()) {
                    context.startActivity(new Intent(context, ShoppingCartActivity.class));
                    //跳转购物车的入口
                    if (context != null) {
                        ZhugeTracker.trackEventWithProperty("进入-购物车页面", "跳转入口", context.getClass().getName());
                    }
                } else {
                    LoginHelper.launchAccountLogin(context);
                }
            }
        });
    }


    /**
     * Called through EventBus for the "updateCount" tag; it reloads the badge through
     * PersonalNavigator, the same way onResume does.
     */
    @Subscriber(tag = "updateCount")
    public void updateCount(int count) {
        PersonalNavigator.updateCartCount(selectNum);
    }

    @Override
    protected void updateUI() {
        addFragment(detailFragment, R.id.fl_course_chapter_list, CourseDeatailActivity.class.getSimpleName());
    }

    /**
     * 添加课程至购物车网络请求
     */
    private void addCourseToCart(String selectCourseID) {
        // 未登录 -》 跳转登录
        if (!AppState.isSyncing()) {
            LoginHelper.launchAccountLogin(context);
        } else {
            if (cartRequest == null) {
                // The callback is attached only when the request is first built; later calls reuse
                // it and just add the parameters again before sending.
                cartRequest = new CartRequest<>(CartApi.SHOPPING_GET_MOBILE_CART,
                        new ResponseCallback() {
                            @Override
                            public void onResponse(ApiResponse cartItemApiResponse) {
                                // Only a successful response with at least one item is handled,
                                // and the first CartItem's code picks the outcome. Code "1"
                                // notifies cart listeners and reports success, "2" shows the
                                // server's message, and any other code shows a generic network
                                // error toast. A failed or empty response shows nothing.
                                if (cartItemApiResponse.isSuccess()) {
                                    List data = cartItemApiResponse.getData();
                                    if (data != null && data.size() > 0) {
                                        CartItem cartItem = (CartItem) data.get(0);
                                        if ("1".equals(cartItem.getCode())) {
                                            CartManager.notifyCartChanged();
                                            PersonalNavigator.onAddCartSuccess(context);
                                        } else if ("2".equals(cartItem.getCode())) {
                                            ToastUtil.show(context, cartItem.getMessage());
                                        } else {
                                            ToastUtil.show(context, "网络异常，请稍后重试!");
                                        }
                                    }
                                }
                            }
                        });
            }
            // productids is sent empty and the chosen course goes in selectCourse, with both flags
            // set to "0".
            cartRequest.getParams().addParam("productids", "");
            cartRequest.getParams().addParam("selectCourse", selectCourseID);
            cartRequest.getParams().addParam("isCart", "0");
            cartRequest.getParams().addParam("isProductNum", "0");
            cartRequest.send();
        }
    }

}
