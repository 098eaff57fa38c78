/*
 * Parses a flat "datumList" response into PracticeRecord objects. Each resource's id, name, type,
 * url, small-category name and small-category id are stored in PracticeRecord's setters. The
 * result is null when the code is not "1" or parsing fails first, and an empty list when the array
 * is missing or empty. Each record is cast to S, so S has to accept PracticeRecord.
 */
package com.obdera.accmobile.player.parser;

import com.obdera.accmobile.wzwpractice.model.PracticeRecord;
import com.obdera.framework.net.request.core.BaseParser;
import com.obdera.framework.net.response.ApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资源解析
 * 
 */
public class DatumListParser<S> extends BaseParser<S> {
    @Override
    public List<S> parseResponse(ApiResponse<S> apiResponse, String response) {
    	List<S> chapterDatums=null;
        try {
            JSONObject json = new JSONObject(response);
            if ("1".equals(json.getString("code"))) {
                JSONArray array = json.optJSONArray("datumList");
                chapterDatums = new ArrayList<S>();
                if (array != null) {
                	PracticeRecord item = null;
                    if (array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            item = new PracticeRecord();
                            // A non-object entry throws ClassCastException, which this catch does
                            // not handle.
                            JSONObject question = (JSONObject) array.get(i);
                            // 资源id
                            item.setRecordId(question.optInt("datumID"));
                            // 资源名称
                            item.setUserAnswer(question.optString("datumName"));
                            // 资源类型
                            item.setCorrectAnswer(question.optString("datumType"));
                            // 资源地址
                            item.setAnalysis(question.optString("datumUrl"));
                            // 小类名称
                            item.setRemark(question.optString("smallListName"));
                            // 小类ID
                            item.setScore(question.optInt("smallListID"));
                            chapterDatums.add((S) item);
                        }
                    }
                }
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return chapterDatums;
    }

}
