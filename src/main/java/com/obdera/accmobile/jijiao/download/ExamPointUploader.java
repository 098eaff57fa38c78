/*
 * Sends the locally stored exam point marks for the current user to the server, all from the
 * constructor. When the network is up and uploads are pending, it first refreshes the test id of
 * subjects flagged with "0". It then reads the pending rows, serialises them with buildUploadXml,
 * and queues an ExamPointRequest under the tag UpdateExamPoint. The success listener deletes the
 * user's pending records only when the parsed code is "1"; every other outcome reports failure to
 * the callback if one is set.
 */
package com.obdera.accmobile.jijiao.download;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;
import android.util.Xml;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.accmobile.jijiao.bean.SubjectInfo;
import com.obdera.accmobile.jijiao.bean.UserPrefs;
import com.obdera.accmobile.jijiao.net.ResultCallback;
import com.obdera.accmobile.jijiao.service.ExamRecordDao;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.util.DeviceIdUtil;
import com.obdera.framework.util.NetworkUtil;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlSerializer;

/**
 * 上传考点标记情况
 * 
 *
 */
public class ExamPointUploader {

	/**
	 * Optional receiver of the outcome; each listener checks it for null before calling it.
	 */
	private ResultCallback<Map<String, String>> callback;

	private Response.Listener<Map<String, String>> successListener = new Response.Listener<Map<String,String>>() {

		@Override
		public void onResponse(Map<String, String> map) {
			// ExamPointRequest sets code to "1" when the reply has no msg element. A msg with
			// content gives "0" and lands in the failure branch here.
			if ("1".equals(map.get("code"))) {
				Log.d("UpdateExamPoint","examuplad---sucess");
				// 删除本次上传的记录
				ExamRecordDao.deleteExamUploads(UserPrefs.getUid());
				if (null != callback) {
					callback.onSuccess(map);
				}
			} else {
				if (null != callback) {
					callback.onFailure();
				}
			}
		}

	};

	/**
	 * Handles network errors and ParseError from ExamPointRequest; it logs the message when there
	 * is one and reports failure.
	 */
	private Response.ErrorListener errorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			if (null != error && null != error.getMessage()) {
				Log.d("UpdateExamPoint", error.getMessage() + "-------examuplad");
			}
			if (null != callback) {
				callback.onFailure();
			}
		}
	};

	public ExamPointUploader(Context context) {
		if (NetworkUtil.isNetworkAvailable(context)
				&& ExamRecordDao.hasExamUploads(UserPrefs.getUid())) {
			List<SubjectInfo> examSubject =ExamRecordDao.listExamUploads(UserPrefs.getUid());
			// Rows whose getIconUrl is "0" get their test id looked up by parent id and subject id
			// and written back. This happens before the upload rows are queried, so the XML
			// carries the updated values.
			for(int i=0;i<examSubject.size();i++){
				if("0".equals(examSubject.get(i).getIconUrl())){
					ExamRecordDao.updateExamTestId(ExamRecordDao.queryTestId(examSubject.get(i).getParentId(), examSubject.get(i).getSubjectId()), examSubject.get(i).getSubjectId(),examSubject.get(i).getParentId());
				}
			}
			Cursor cursor = ExamRecordDao.queryExamUploads(UserPrefs.getUid());
			String url = Uri.parse("http://edu-api.example/MobileApi/JxjyUpload/SetPointLogin")
					.buildUpon().toString();
			ExamPointRequest request = new ExamPointRequest(url,
					successListener, errorListener);
			// The XML is built before the cursor is closed because buildUploadXml reads rows from
			// it. A null cursor makes buildUploadXml return an empty string, since its
			// NullPointerException is caught there.
			String paramXml = buildUploadXml(context, cursor);
			if (null != cursor) {
				cursor.close();
			}

			Log.d("test", paramXml+"----exam");
			
			request.setParams(new String[] { paramXml });
			BaseApplication.getInstance().addToRequestQueue(request, "UpdateExamPoint");
		}
	}

	/**
	 * Produces the upload body: a ret root holding DeviceID, Source fixed at 1, MemberID from the
	 * stored name, Uid and agentID, followed by one Node element per remaining cursor row. Returns
	 * an empty string if any step throws, such as on a null cursor.
	 */
	public static String buildUploadXml(Context context, Cursor cursor) {
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		String agentId = UserPrefs.getAgentId();
		String uid = UserPrefs.getUid();
		String memberId =UserPrefs.getName();
		String xmlString = "";
		try {
			XmlSerializer serializer = Xml.newSerializer();
			String devId = DeviceIdUtil.getDeviceId(context);
			serializer.setOutput(outputStream, "UTF-8");
			// <?xml version="1.0" encoding="UTF-8"?>
			serializer.startDocument("UTF-8", true);
			serializer.startTag("", "ret");
			{
				// <DeviceID>11312141234</DeviceID>
				serializer.startTag("", "DeviceID");
				serializer.text(devId);
				serializer.endTag("", "DeviceID");
				// <Source>1</Source>
				serializer.startTag("", "Source");
				serializer.text("1");
				serializer.endTag("", "Source");
				// <MemberID>12312312</MemberID>
				serializer.startTag("", "MemberID");
				serializer.text(memberId);
				serializer.endTag("", "MemberID");
				// <Uid>12312</Uid>
				serializer.startTag("", "Uid");
				serializer.text(uid);
				serializer.endTag("", "Uid");
				// <agentID>20</agentID>
				serializer.startTag("", "agentID");
				serializer.text(agentId);
				serializer.endTag("", "agentID");
				// Reading starts from the cursor's current position, so a fresh cursor yields
				// every row and a cursor already moved skips earlier rows. With no rows, the
				// document still holds the header elements.
				while(cursor.moveToNext()) {
					// <Node>: one element per column of the current row
					serializer.startTag("", "Node");
					for (int i = 0; i < cursor.getColumnCount(); ++i) {
						// Each column becomes a child element named after the column, so column
						// names must be valid XML names. A null value becomes an element with no
						// text; for example, columns a and b holding 5 and null give a with text 5
						// and an empty b.
						serializer.startTag("", cursor.getColumnName(i));
						if (null != cursor.getString(i)) {
							serializer.text(cursor.getString(i));
						} else {
							serializer.text("");
						}
						serializer.endTag("", cursor.getColumnName(i));
					}
					serializer.endTag("", "Node");
				}
			}
			serializer.endTag("", "ret");
			serializer.endDocument();
			outputStream.flush();
			outputStream.close();

		} catch (Exception e) {
			return xmlString;
		}
		// The bytes are decoded with the platform default charset, UTF-8 on Android, matching the
		// encoding given to the serializer.
		xmlString = new String(outputStream.toByteArray());
		return xmlString;
	}
}
