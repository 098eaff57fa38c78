/*
 * Routes a response to the GsonResponseParser method chosen by the request's apiPath. It marks
 * apiResponse successful when the result list is non-empty, and logs the path and outcome. Any
 * path not listed in the switch leaves the result null, which is reported as a failure.
 */
package com.obdera.accmobile.course.parser;

import com.obdera.accmobile.course.net.api.CourseApiPath;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.request.parser.BaseParser;

import java.util.List;

public class ResponseParser<S> extends BaseParser<S> {
	/**
	 * 日志标识
	 */
	public static final String TAG = ResponseParser.class.getSimpleName();

	/**
	 * Raw type: the returned lists are assigned to List<S> unchecked.
	 */
	private GsonResponseParser gsonParser = new GsonResponseParser<S>();
	@Override
	public List<S> parse(ApiResponse<S> apiResponse,
					   String response) {

		Logger.info(TAG, "parser: response = "+response);
		List<S> give = null;
		// apiPath must be a CourseApiPath, or the cast throws.
		switch ((CourseApiPath)apiPath) {
			case SUBMIT_DATA:
				give = gsonParser.parseSubmitResponse(response);
				break;

			case GET_TEMPLE_LIST:
				give = gsonParser.parseTempEntity(response);
				break;

			case GET_EDU_SUBJECT_PROMPT:
				give = gsonParser.parseEdusubjectPrompt(response);
				break;
			case GET_APPOINTMENT:
				give = gsonParser.parseAppointment(response);
				break;
			case GET_CLASS_MESSAGE:
				give = gsonParser.parseClassMessage(response);
				break;
			// These three paths share the submit-response format.
			case GET_APPOINTMENT_MESSAGE:
				give = gsonParser.parseSubmitResponse(response);
				break;
			case GET_ERRATA_LIST:
				give = gsonParser.parseErrataList(response);
				break;
			case UPDATE_ERRATA:
				give = gsonParser.parseSubmitResponse(response);
				break;

		}

		// A list holding a single null element still counts as success here.
		if(give != null && give.size()>0){
			apiResponse.setSuccess(true);
			Logger.info(TAG, "请求：" + apiPath.getPath() + ", Name: "
					+ apiPath.name() + ", 结果：成功");

		}else{
			apiResponse.setSuccess(false);
			Logger.info(TAG, "请求：" + apiPath.getPath() + ", Name: "
					+ apiPath.name() + ", 结果：失败");
		}

		return give;
	}
}
