package com.obdera.accmobile.shopping.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.EditText;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.testing.LocalServer;
import com.obdera.accmobile.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** With the pay stand-ins nothing is paid: every attempt must end unpaid and say so. */
@RunWith(RobolectricTestRunner.class)
public class PayWebActivityTest {

    private ActivityController<PayWebActivity> controller;
    private PayWebActivity activity;
    private String failure;
    private final List<Integer> payStates = new ArrayList<>();

    /** What the page tells its caller: 1 paid, 0 not. */
    @Subscriber(tag = "shopping_pay_state")
    public void onPayState(int state) {
        payStates.add(state);
    }

    @Before
    public void open() {
        AppState.setSyncEnabled(true);
        AppState.setRegion("sid1");
        AppState.setServerUrl("u1");
        Activity order = Robolectric.buildActivity(Activity.class).setup().get();
        PayWebActivity.launch(order, "o1", "10");
        Intent intent = shadowOf(order).getNextStartedActivity();
        controller = Robolectric.buildActivity(PayWebActivity.class, intent).setup();
        activity = controller.get();
        failure = activity.getString(R.string.buy_pay_error);
        EventBus.getDefault().register(this);
    }

    @After
    public void close() {
        EventBus.getDefault().unregister(this);
        controller.destroy();
    }

    /** Calls a method of the page's JavaScript bridge, as the pay page's script does. */
    private void js(String name, String... args) throws Exception {
        Class<?>[] types = new Class<?>[args.length];
        java.util.Arrays.fill(types, String.class);
        Method m = activity.jsBridge.getClass().getMethod(name, types);
        m.setAccessible(true);
        m.invoke(activity.jsBridge, (Object[]) args);
    }

    /** The order stays unpaid: the page reports "not paid" once and closes. */
    private void assertUnpaid() {
        assertEquals(Collections.singletonList(0), payStates);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aliPayCancelledLeavesOrderUnpaid() throws Exception {
        try (LocalServer server = new LocalServer().answer("/AilPay", "{\"code\":\"1\",\"signBack\":\"signed\"}")) {
            js("startAliPay", "10");
            assertTrue(LocalServer.waitFor(() -> failure.equals(ShadowToast.getTextOfLatestToast())));
            assertEquals("10", server.call("/AilPay").params.get("totalFee"));
            assertUnpaid();
        }
    }

    @Test
    public void studyCardRejectedLeavesOrderUnpaid() throws Exception {
        try (LocalServer server = new LocalServer().answer("/StudyCardPay", "{\"code\":\"0\",\"msg\":\"card used\"}")) {
            js("startStudyCardPay");
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            assertNull(server.call("/StudyCardPay"));

            ((EditText) shadowOf(dialog).getView()).setText("card7");
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            assertTrue(LocalServer.waitFor(() -> failure.equals(ShadowToast.getTextOfLatestToast())));
            assertTrue(ShadowToast.showedToast("card used"));
            assertEquals("card7", server.call("/StudyCardPay").params.get("carNum"));
            assertUnpaid();
        }
    }

    @Test
    public void weChatWithoutClientOrCancelledLeavesOrderUnpaid() throws Exception {
        try (LocalServer server = new LocalServer().answer("/WX_PAY_REQUEST", "{\"code\":\"1\",\"appid\":\"wx1\"}")) {
            js("startWXPay", "10");
            assertTrue(LocalServer.waitFor(() -> ("未安装微信或版本过低 " + failure).equals(ShadowToast.getTextOfLatestToast())));
            assertEquals("10", server.call("/WX_PAY_REQUEST").params.get("money"));
            assertUnpaid();

            // WeChat's own answer to the pay request, through its callback screen
            final Intent[] result = new Intent[1];
            LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    result[0] = intent;
                }
            }, new IntentFilter(activity.getPackageName() + ".action.WXPayResult"));
            Intent callback = new Intent().putExtra("_wxapi_command_type", 5);
            Robolectric.buildActivity(WXPayEntryActivity.class, callback).setup();
            assertTrue(LocalServer.waitFor(() -> result[0] != null));
            assertFalse(result[0].getBooleanExtra("WXPayResult", true));
            assertEquals("取消操作", result[0].getStringExtra("WXPayResultMsg"));
        }
    }
}
