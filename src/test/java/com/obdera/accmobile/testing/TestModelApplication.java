package com.obdera.accmobile.testing;

import com.android.volley.RequestQueue;
import com.obdera.accmobile.app.ui.ModelApplication;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Method;

/**
 * The app's own application class, as every test runs it (robolectric.properties names it): when a
 * test ends, the answers still on their way to its app are dropped, so that none of them reaches the
 * next test's app while Robolectric is still setting that one up.
 */
public class TestModelApplication extends ModelApplication implements TestLifecycleApplication {

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        RequestQueue queue = getRequestQueue();
        queue.cancelAll(request -> true);
        queue.stop();
    }
}
