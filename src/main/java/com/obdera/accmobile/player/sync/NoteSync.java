/*
 * Stores user notes in the cware_user_note table, keyed by each note's CwareID, VideoID, NodeID
 * and UserID. saveNote works as an upsert: hasNote looks for a row with that key, then either
 * updateNote rewrites the title and content or a new row is inserted. Database errors are printed
 * and swallowed, so callers get no failure signal.
 */
package com.obdera.accmobile.player.sync;

import android.database.Cursor;

import com.obdera.accmobile.course.cache.CourseDbManager;
import com.obdera.accmobile.course.entity.Note;

import java.util.List;

/**
 * 笔记同步类
 */
public class NoteSync {


    public static void saveNotes(List<Note> notes) {
        // A null list is ignored, and the elements are saved one at a time in list order.
        if (notes == null) {
            return;
        }
        for (int i = 0; i < notes.size(); i++) {
            saveNote(notes.get(i));
        }
    }

    public static boolean hasNote(Note note) {
        Cursor cursor = null;
        boolean exist = false;
        try {
            cursor = CourseDbManager.getInstance().rawQuery(
                    "select * from cware_user_note " + "where CwareID=? and VideoID =? and NodeID=? and UserID = ?",
                    new String[]{note.getCwareId(), note.getVideoId(), note.getNodeId(), note.getUserId()});
            // Any matching row counts, so a key already stored more than once still reports true.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.close();
                exist = true;
            } else {
                if (cursor != null)
                    cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return exist;
    }


    public static void saveNote(Note note) {
        // The check and the write are separate statements, with no transaction around them.
        if (hasNote(note)) {
            updateNote(note);
        } else {
            try {
                CourseDbManager.getInstance().execSQL(
                        "insert into cware_user_note(CwareID,VideoID,NodeID,UserID,title,content)  values (?,?,?,?,?,?)",
                        new String[]{note.getCwareId(), note.getVideoId(), note.getNodeId(), note.getUserId(),
                                note.getTitle(), note.getContent()});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public static void updateNote(Note note) {
        try {
            // Title and content are bound first, then the four key columns, matching the
            // placeholder order.
            CourseDbManager.getInstance().execSQL(
                    "update cware_user_note set title =?,content=? where CwareID = ? and VideoID=? and NodeID=? and UserID=?",
                    new String[]{note.getTitle(), note.getContent(), note.getCwareId(), note.getVideoId(),
                            note.getNodeId(), note.getUserId()});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
