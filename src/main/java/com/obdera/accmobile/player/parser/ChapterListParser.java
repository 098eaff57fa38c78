/*
 * Parses a practice-paper response into PracticeGroup objects, one per entry of "chapterList",
 * each filled with a PracticeItem for each question in "trainQuestionList". Groups get paperID and
 * paperName, and items reuse PracticeItem's setters for the question's paper, module and question
 * ids, link, operation and type. The result is null unless the code is "1", and an empty list when
 * that array is missing or empty. Results are handed back as S by unchecked cast, so S has to
 * accept PracticeGroup.
 */
package com.obdera.accmobile.player.parser;

import com.obdera.accmobile.wzwpractice.model.PracticeGroup;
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
 */
public class ChapterListParser<S> extends BaseParser<S> {
    @Override
    public List<S> parseResponse(ApiResponse<S> apiResponse, String response) {
        List<S> chapterLists = null;
        try {
            JSONObject json = new JSONObject(response);
            // A missing "code" makes getString throw, and the catch then leaves the result null.
            if ("1".equals(json.getString("code"))) {
            	chapterLists=new ArrayList<S>();
                // The key is "chapterList" with a capital L, unlike the "chapterlist" key the
                // resource parser reads.
                JSONArray chapters = json.optJSONArray("chapterList");
                if (chapters != null && chapters.length() != 0) {
                    for (int i = 0; i < chapters.length(); i++) {
                    	PracticeGroup courseVideoChapter = new PracticeGroup();
                        JSONObject chapter = chapters.getJSONObject(i);
                        courseVideoChapter.setGroupId(chapter.optInt("paperID"));
                        courseVideoChapter.setGroupName(chapter.optString("paperName"));
                        JSONArray questions = chapter.optJSONArray("trainQuestionList");
                        ArrayList<PracticeItem> items = new ArrayList<PracticeItem>();
                        if (questions != null) {
                            PracticeItem item = null;
                            if (questions.length() > 0) {
                                for (int s = 0; s < questions.length(); s++) {
                                    item = new PracticeItem();
                                    JSONObject question = (JSONObject) questions.get(s);
                                    // 试卷id
                                    item.setAnswer(question.optString("exPaperID"));
                                    // 试题内容
                                    item.setTitle(question.optString("content"));

                                    // The module id is stored in content and the exam question id
                                    // in analysis, so code that reads these items has to follow
                                    // this mapping rather than the setter names.
                                    item.setContent(question.optString("exModuleID"));
                                    item.setAnalysis(question.optString("exQuestionID"));
                                    // 试题id
                                    item.setQuestionId(question.optInt("questionID"));
                                    // optString gives "" for a missing url, so the remark is never
                                    // null: "q.html" becomes "q.html?", and an absent url becomes
                                    // "?".
                                    String Url = question.optString("url") + "?";
                                    item.setRemark(Url);

                                    item.setSource(question.optString("operationID"));
                                    item.setQuestionType(question.optString("type"));
                                    items.add(item);
                                }
                                // Items are set only when the question array has entries;
                                // otherwise the group keeps its default item list.
                                courseVideoChapter.setItems(items);
                            }
                        }
                        chapterLists.add((S) courseVideoChapter);
                    }
                }
            }
        } catch (JSONException ex) {
            System.out.print("e--->" + ex.toString());
            ex.printStackTrace();
        }
        return chapterLists;
    }

}
