/*
 * Parses a flat "questionList" response into PracticeItem objects with the same field mapping as
 * the per-paper question lists, minus the operation and type fields. Results come back as S by
 * unchecked cast. Null means the code was not "1" or parsing failed before the list was created;
 * an empty list means code "1" with no questions.
 */
package com.obdera.accmobile.player.parser;

import com.obdera.accmobile.wzwpractice.model.PracticeItem;
import com.obdera.framework.net.request.core.BaseParser;
import com.obdera.framework.net.response.ApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  试题列表解析
 *
 *
 */
public class QuestionListParser<S> extends BaseParser<S> {
    @Override
    public List<S> parseResponse(ApiResponse<S> apiResponse, String response) {
        List<S> questions = null;
        try {
            JSONObject json = new JSONObject(response);
            if ("1".equals(json.getString("code"))) {
                JSONArray array = json.optJSONArray("questionList");
                questions = new ArrayList<S>();
                if (array != null) {
                    PracticeItem item = null;
                    if (array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            item = new PracticeItem();
                            JSONObject question = (JSONObject) array.get(i);
                            // 试卷id
                            item.setAnswer(question.optString("exPaperID"));
                            // 试题内容
                            item.setTitle(question.optString("content"));

                            // Module id and exam question id land in content and analysis, and
                            // code reading these items has to follow that mapping.
                            item.setContent(question.optString("exModuleID"));
                            item.setAnalysis(question.optString("exQuestionID"));
                            // 试题id
                            item.setQuestionId(question.optInt("questionID"));
                            // Because "?" is always appended, the remark is "?" even when url is
                            // absent.
                            String Url = question.optString("url") + "?";
                            item.setRemark(Url);

                            questions.add((S) item);
                        }
                    }
                }
            }
        } catch (JSONException ex) {
            System.out.print("e--->" + ex.toString());
            ex.printStackTrace();
        }
        return questions;
    }

}
