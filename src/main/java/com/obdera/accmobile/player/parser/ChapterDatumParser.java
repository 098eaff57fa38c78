/*
 * Turns a chapter-and-resource JSON response into a list of PracticeSummary objects, one per entry
 * of "chapterlist", each holding a PracticeRecord for each entry of that chapter's "datumList".
 * Results come back through the generic type S by unchecked casts, so the caller's S has to accept
 * PracticeSummary. The result is null when the code is not "1" or parsing fails before the list is
 * made. A code of "1" with no chapters gives an empty list.
 */
package com.obdera.accmobile.player.parser;

import com.obdera.accmobile.wzwpractice.model.PracticeRecord;
import com.obdera.accmobile.wzwpractice.model.PracticeSummary;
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
public class ChapterDatumParser<S> extends BaseParser<S> {
    @Override
    public List<S> parseResponse(ApiResponse<S> apiResponse, String response) {
    	List<S> chapterDatums = null;
        try {
            JSONObject json = new JSONObject(response);
            // getString throws when "code" is absent, which lands in the catch and leaves the
            // result null.
            if ("1".equals(json.getString("code"))) {
            	JSONArray chapters = json.optJSONArray("chapterlist");
            	chapterDatums=new ArrayList<S>();
                if (chapters != null && chapters.length() != 0) {
                    for (int i = 0; i < chapters.length(); i++) {
                    	PracticeSummary courseVideoChapter = new PracticeSummary();
                        JSONObject chapter = chapters.getJSONObject(i);
                        courseVideoChapter.setTitle(chapter.optString("smallListName"));
                        courseVideoChapter.setScore(chapter.optInt("smallOrder"));
                        JSONArray questions = chapter.optJSONArray("datumList");
                        // Records are attached only when datumList has at least one entry, so a
                        // chapter with an empty or absent list keeps whatever records
                        // PracticeSummary starts with.
                        ArrayList<PracticeRecord> items = new ArrayList<PracticeRecord>();
                        if (questions != null) {
                        	PracticeRecord item = null;
                            if (questions.length() > 0) {
                                for (int s = 0; s < questions.length(); s++) {
                                    item = new PracticeRecord();
                                    // The cast assumes every datumList entry is an object;
                                    // anything else throws ClassCastException, which the
                                    // JSONException catch below does not handle.
                                    JSONObject question = (JSONObject) questions.get(s);
                                    item.setRecordId(question.optInt("datumID"));
                                    item.setUserAnswer(question.optString("datumName"));
                                    item.setCorrectAnswer(question.optString("datumType"));
                                    item.setAnalysis(question.optString("datumUrl"));
                                    items.add(item);
                                }
                                courseVideoChapter.setRecords(items);
                            }
                        }
                        chapterDatums.add((S) courseVideoChapter);
                    }
                }
            }
        } catch (JSONException ex) {
            System.out.print("e--->" + ex.toString());
            ex.printStackTrace();
        }
        return chapterDatums;
    }

}
