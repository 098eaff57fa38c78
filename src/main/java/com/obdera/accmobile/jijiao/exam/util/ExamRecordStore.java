package com.obdera.accmobile.jijiao.exam.util;

import android.content.Context;

import com.obdera.accmobile.jijiao.exam.entity.QuestionCache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * An unfinished exam of the user kept in the app's files, to be taken up again.
 */
public class ExamRecordStore {

    private final File file;

    public ExamRecordStore(String uid, String paperId, Context context) {
        file = new File(context.getFilesDir(), "exam_" + uid + "_" + paperId + ".dat");
    }

    public void save(QuestionCache cache) {
        try (FileOutputStream fileOut = new FileOutputStream(file);
             ObjectOutputStream out = new ObjectOutputStream(fileOut)) {
            out.writeObject(cache);
            out.close();
        } catch (Exception e) {
            file.delete();
        }
    }

    /** The kept exam, or null. */
    public QuestionCache load() {
        if (!file.exists()) {
            return null;
        }
        try (FileInputStream fileIn = new FileInputStream(file);
             ObjectInputStream in = new ObjectInputStream(fileIn)) {
            QuestionCache cache = (QuestionCache) in.readObject();
            in.close();
            return cache;
        } catch (Exception e) {
            return null;
        }
    }

    /** The kept exam is being taken up: it is dropped, and saved again if put aside once more. */
    public void resume() {
        file.delete();
    }
}
