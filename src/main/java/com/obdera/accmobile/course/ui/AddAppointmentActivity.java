package com.obdera.accmobile.course.ui;

import android.content.Context;
import android.content.Intent;

import com.obdera.accmobile.app.base.adapter.BaseRecyclerAdapter;
import com.obdera.accmobile.app.base.ui.BaseModelListActivity;
import com.obdera.accmobile.course.adapter.AppointmentAdapter;
import com.obdera.accmobile.course.net.api.CourseApiPath;
import com.obdera.accmobile.course.net.request.ErrataListRequest;
import com.obdera.framework.network.request.Request2;

/**
 * The appointment page of the user's class: the call-backs booked with the class teacher and
 * their answers, page by page.
 */
public class AddAppointmentActivity extends BaseModelListActivity {

    private String classId;

    public static void start(Context context, String classId) {
        Intent intent = new Intent(context, AddAppointmentActivity.class);
        intent.putExtra("classID", classId);
        context.startActivity(intent);
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return new AppointmentAdapter(context, items);
    }

    @Override
    protected Request2 createRequest() {
        CourseApiPath path = CourseApiPath.GET_APPOINTMENT;
        path.getParams().clear();
        path.addParam("classID", classId);
        if (request == null) {
            request = new ErrataListRequest<>(path, 0);
        }
        return request;
    }

    @Override
    protected void initData() {
        classId = getIntent().getStringExtra("classID");
        startIndexKey = "pageNumStart";
        setTitle("预约记录");
        super.initData();
    }
}
