/*
 * Turns a sign-in response into exactly one SignInInfo wrapped in a list, so callers always get
 * one element, even on failure. With code 1 it converts each signedDateList createTime into a
 * Calendar and reads the messages and counters. Otherwise it logs the server msg.
 */
package com.obdera.accmobile.home.parser;

import android.util.Log;

import com.obdera.accmobile.home.activities.SignInActivity;
import com.obdera.accmobile.home.entity.SignInInfo;
import com.obdera.framework.net.request.BaseRequest;
import com.obdera.framework.net.response.parser.BaseParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 签到
 */
public class SignInParser<S> extends BaseParser<S> {

	@Override
	public List<S> parse(BaseRequest<S> response, String result) {
		int code = 0;
		String msg = null;
		List<Calendar> signedDateList = null;
		String topmsg = null;
		String bottommsg = null;
		int monthSignNumber = 0;
		int goldCnt = 0;
		try {
			JSONObject json = new JSONObject(result);
			code = json.optInt("code", 0);
			if (code == 1) {
				signedDateList = new ArrayList<Calendar>();
				// Unlike the opt calls, getJSONArray throws when the key is missing, which sends
				// control to the catch with code already 1.
				JSONArray jsonArray = json.getJSONArray("signedDateList");
				int len = jsonArray.length();
				for (int i = 0; i < len; ++i) {
					String dateStr = ((JSONObject) jsonArray.get(i))
							.optString("createTime");
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					Calendar calendar = Calendar.getInstance();
					// SimpleDateFormat.parse ignores text after the date part, so each Calendar
					// holds midnight in the default time zone.
					calendar.setTime(sdf.parse(dateStr));
					signedDateList.add(calendar);
				}
				topmsg = json.optString("topmsg", "");
				bottommsg = json.optString("bottommsg", "");
				monthSignNumber = json.optInt("monthSignNumber");
				goldCnt = json.optInt("goldCnt");
			} else {
				msg = json.optString("msg", "");
				Log.v(SignInActivity.TAG,
						String.format("code=%d,msg=%s.", code, msg));
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.v(SignInActivity.TAG, "err=" + e.toString());
			// Fields keep what was set before the failure. If the third date fails, code stays 1,
			// signedDateList holds two dates, and the messages and counts stay null or 0.
			goldCnt = 0;
		}
		// 只会解析出来一条数据
		SignInInfo temp = new SignInInfo();
		temp.code = code;
		temp.msg = msg;
		temp.signedDateList = signedDateList;
		temp.topMsg = topmsg;
		temp.bottomMsg = bottommsg;
		temp.monthSignNumber = monthSignNumber;
		temp.goldCnt = goldCnt;
		List<S> tempList = new ArrayList<S>();
		tempList.add((S) temp);
		return tempList;
	}

}
