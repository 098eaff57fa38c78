/*
 * Builds the course-video request that returns a Note through the Request2 base. The constructor
 * forwards params and callback to super, and createRequest wraps the inherited requestParams in a
 * new CourseVideoRequest with this factory attached. Raw types are used here, so Note is not
 * checked at these points.
 */
package com.obdera.accmobile.player.factory;

import com.obdera.accmobile.course.entity.Note;
import com.obdera.accmobile.player.request.CourseVideoRequest;
import com.obdera.framework.http.core.Request2;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.framework.http.core.ResponseResult;
import com.obdera.framework.http.request.BaseRequest;
import com.obdera.framework.net.request.RequestParams;

// 视屏播放页网络请求
public class PlayerRequestFactory extends Request2<Note> {

    @Override
    public ResponseResult createParam() {
        return new ResponseResult<>(0);
    }

    public PlayerRequestFactory(RequestParams params, ResponseCallback callback) {
        super(params, callback);
    }

    @Override
    public BaseRequest createRequest() {
        return new CourseVideoRequest(requestParams, this);
    }

}
