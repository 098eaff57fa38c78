/*
 * Lists the errata for one subject as a paged list and opens a tapped entry as an H5 page. start
 * refuses to launch without a subject id and logs an error instead. initParams reads the id back,
 * sets the paging key and the first page, and createRequest builds the errata list request from
 * that id. A tap looks up the ErrataListBean at the tapped position, records its corrigendum id in
 * ClassMessageRequest, and opens the URL built from that id, using the entry's name as the page
 * title.
 */
package com.obdera.accmobile.course.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.base.adapter.BaseRecyclerAdapter;
import com.obdera.accmobile.app.base.ui.BaseModelListActivity;
import com.obdera.accmobile.course.adapter.ErrataAdapter;
import com.obdera.accmobile.course.entity.gsonbean.ErrataListEntity;
import com.obdera.accmobile.course.net.api.CourseApiPath;
import com.obdera.accmobile.course.net.request.ClassMessageRequest;
import com.obdera.accmobile.course.net.request.ErrataListRequest;
import com.obdera.accmobile.home.activities.PubH5DetailAcitivty;
import com.obdera.framework.log.Logger;
import com.obdera.framework.network.request.Request2;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.util.StringUtil;
import com.github.jdsjlzx.interfaces.OnItemClickListener;

public class CorrectListActivity extends BaseModelListActivity {
    private String eduSubjectID;//课程id

    public static void start(Context context, String mEduSubjectID) {
        // A null or empty id stops the launch here, so the list request never runs without
        // eduSubjectID.
        if (!StringUtil.isNotEmpty(mEduSubjectID)) {
            Logger.error(TAG, context.getClass().getName() + "start: eduSubjectID null");
            return;
        }
        Intent intent = new Intent(context, CorrectListActivity.class);
        intent.putExtra("eduSubjectID", mEduSubjectID);
        context.startActivity(intent);
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return requestListData();
    }

    @Override
    protected Request2 createRequest() {
        // The parameter object comes from CourseApiPath and is cleared first, so only the current
        // eduSubjectID is sent. The request itself is created once and returned again on later
        // calls.
        RequestParams requestParams = CourseApiPath.GET_ERRATA_LIST;
        requestParams.getParams().clear();
        requestParams.addParam("eduSubjectID", eduSubjectID);
        if (request == null) {
            request = new ErrataListRequest<>(requestParams, 0);
        }
        return request;
    }

    @Override
    protected void bindListeners() {
        titleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                onBackPressed();
            }
        });
        wrapAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // The id is stored before the URL is built from the same id. Both use the bean at
                // the tapped position, turned into a string by appending an empty string.
                ClassMessageRequest.setCorrigendumId(((ErrataListEntity.ErrataListBean) items.get(position)).getCorrigendumID()
                        + "");
                String correctUrl = ClassMessageRequest
                        .buildCorrectUrl(((ErrataListEntity.ErrataListBean) items.get(position)).getCorrigendumID() + "");
                PubH5DetailAcitivty.openPage(context, correctUrl,
                        ((ErrataListEntity.ErrataListBean) items.get(position)).getCorrigendumName(), false);
            }
        });
    }

    @Override
    protected void initParams() {
        super.initParams();
        eduSubjectID = getIntent().getStringExtra("eduSubjectID");
        // Paging sends its start under the key pageNumStart and counts from page 1.
        startIndexKey = "pageNumStart";
        pageIndex = 1;
        emptyHint = "暂无勘误";
        titleBar.getTitleView().setText("勘误表");
    }

    /**
     * Builds the list adapter over the shared items list that the base class fills with loaded
     * pages.
     */
    protected ErrataAdapter requestListData() {
        return new ErrataAdapter(context, items);
    }
}
