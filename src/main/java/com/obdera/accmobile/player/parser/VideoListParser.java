/*
 * Parses a courseware video-note response into Note objects and passes the parsed list to
 * NoteSync.saveNotes before returning it. Unlike the generic parsers it is fixed to Note and
 * returns a list, never null. An empty or non-"1" response gives an empty list, and a parse
 * failure gives a partly filled one.
 */
package com.obdera.accmobile.player.parser;

import android.text.TextUtils;

import com.obdera.accmobile.course.entity.Note;
import com.obdera.accmobile.player.sync.NoteSync;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.request.core.BaseParser;
import com.obdera.framework.net.response.ApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoListParser extends BaseParser<Note> {

    @Override
    public List<Note> parseResponse(ApiResponse<Note> apiResponse, String s) {
        List<Note> notes = new ArrayList<Note>();
        Logger.log("request", s);
        if (!TextUtils.isEmpty(s)) {

            try {
                JSONObject json = new JSONObject(s);
                // has is checked first, so a response without a code skips parsing instead of
                // throwing.
                if (json.has("code")
                        && "1".equals(json.getString("code"))) {
                    JSONArray array = json.optJSONArray("cwareVideoList");
                    if (array != null) {
                        for (int j = 0; j < array.length(); j++) {
                            JSONObject note = (JSONObject) array.get(j);
                            Note note2 = new Note();
                            note2.setCwareId(note.optString("cwareid"));
                            note2.setUserId(note.optString("userid"));
                            String nodeId = note.optString("nodeid");
                            // Surrounding whitespace is removed from the node id; optString
                            // already gives "" for a missing one.
                            note2.setNodeId(nodeId.toString().trim());
                            note2.setTitle(note.optString("nodetitle"));
                            note2.setContent(note.optString("nodecontent"));
                            String videoId = note.optString("videoid");
                            // 三位的视频编号前补零
                            if (videoId != null && !"".equals(videoId)
                                    && videoId.length() == 3) {
                                videoId = "0" + videoId;
                            }
                            note2.setVideoId(videoId);
                            notes.add(note2);
                        }
                        // saveNotes runs only when the array exists, and is skipped if any entry
                        // throws first.
                        NoteSync.saveNotes(notes);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return notes;
    }

}
