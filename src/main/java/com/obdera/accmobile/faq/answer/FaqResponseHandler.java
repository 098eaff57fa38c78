/*
 * Turns a raw FAQ response into a typed list and marks the framework response successful only when
 * that list is non-empty. The parser method is chosen by the request type cast from the inherited
 * requestParams. Only UPDATE_FAQ_ISREAD and GET_CHECK_ISREAD are parsed.
 */
package com.obdera.accmobile.faq.answer;

import com.obdera.accmobile.app.analytics.AppLogger;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.http.request.core.ResponseParser;

import java.util.List;

@SuppressWarnings("unchecked")
public class FaqResponseHandler<S> extends ResponseParser<S> {
	FaqResponseParser parser = new FaqResponseParser();

	@Override
	public List<S> parse(ApiResponse<S> response,
			String rawResponse) {

	    AppLogger.log(">>>>>>>>>>>>>> response = " + rawResponse);
		List<S> result = null;
		FaqRequestType requestType = (FaqRequestType) requestParams;
		switch (requestType) {
		case UPDATE_FAQ_ISREAD: //答疑相关 更新该条信息已读接口
			result = parser.parseUpdateFaqIsReadResponse(rawResponse);
			break;
		case GET_CHECK_ISREAD: //答疑相关 获取学习工具中答疑板是否有提示信息
			result = parser.parseCheckIsReadResponse(rawResponse);
            break;
		// Any other type leaves result null, which is reported as a failure below.
		default:
			break;
            
		}

		// An empty list, which a parse error produces, also counts as failure.
		if (result != null && result.size() > 0) {
            response.setSuccess(true);
			AppLogger.log(">>>>>>>>>>>>接口请求："
                    + requestParams.getDescription() // 接口
                    + ", 接口名称: "
                    + requestParams.name() // 接口名称
					+ ", 返回结果：成功");
		} else {
            response.setSuccess(false);
			AppLogger.log(">>>>>>>>>>>>接口请求："
                    + requestParams.getDescription() // 接口
                    + ", 接口名称: "
                    + requestParams.name() // 接口名称
					+ ", 返回结果：失败");
		}
		return result;
	}

}
