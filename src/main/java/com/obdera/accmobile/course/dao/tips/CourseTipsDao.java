/*
 * Keeps course prompt (floating tip) records per education subject in course_tips_record through
 * TipsDbManager, mapped to and from EdusubjectPrompt.PromptMapBean. updateTips acts as an upsert:
 * it updates rows by eduSubjectID and falls back to saveTips when none match. saveTips on its own
 * only inserts, so calling it for a subject that already has rows adds another row. getTips reads
 * every matching row and returns the last one, and deleteTips removes all rows for the subject.
 * The four *Prompt methods only forward to these.
 */
package com.obdera.accmobile.course.dao.tips;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.accmobile.course.entity.gsonbean.EdusubjectPrompt;
import com.obdera.framework.util.StringUtil;

/**
 * @description: 课程浮窗的记录数据库操作
 */
public class CourseTipsDao {
    /**
     * 保存此时的状态
     */
    public static boolean saveTips(String eduSubjectId, EdusubjectPrompt.PromptMapBean promptMapBean) {
        // The return value reports only that the insert call did not throw; a null subject id or
        // bean gives false without touching the database.
        boolean tag = false;
        if (eduSubjectId != null && promptMapBean != null) {
            try {
                ContentValues values = new ContentValues();
                // Every value is stored as text by concatenating it with "", so a null getter
                // result becomes the string "null". getTips parses againDisplayTime and
                // lastCloseTime back into numbers.
                values.put("eduSubjectID", "" + eduSubjectId);
                values.put("msgID", "" + promptMapBean.getID());
                values.put("againDisplayTime", "" + promptMapBean.getAgainDisplayTime());
                values.put("content", "" + promptMapBean.getContent());
                values.put("img", "" + promptMapBean.getImg());
                values.put("level", "" + promptMapBean.getLevel());
                values.put("url", "" + promptMapBean.getUrl());
                values.put("lastCloseTime", "" + promptMapBean.getCloseTime());
                TipsDbManager.getInstance().insert("course_tips_record", null, values);
                tag = true;
            } catch (Exception e) {
            }
        }
        return tag;
    }


    /**
     * 查询浮窗
     */
    public static EdusubjectPrompt.PromptMapBean getTips(String eduSubjectId) {
        EdusubjectPrompt.PromptMapBean bean = null;
        // A null or empty id returns null without querying.
        if (StringUtil.isNotEmpty(eduSubjectId)) {
            String sql = "select * from course_tips_record where eduSubjectID = ? ";
            String[] args = new String[]{eduSubjectId};
            Cursor query = TipsDbManager.getInstance().rawQuery(sql, args);
            if (query != null) {
                try {
                    if (query.getCount() > 0) {
                        // Each row replaces the bean, so when a subject has several rows, the last
                        // one read is returned.
                        while (query.moveToNext()) {
                            bean = new EdusubjectPrompt.PromptMapBean();
                            bean.setEduSubjectID(eduSubjectId);
                            bean.setID(query.getString(query.getColumnIndex("msgID")));
                            String againDisplayTime = query.getString(query.getColumnIndex("againDisplayTime"));
                            if (againDisplayTime != null) {
                                // Stored text that is not a number makes the parse throw. The
                                // empty catch then ends the loop, and the bean filled so far is
                                // returned with its later fields unset.
                                bean.setAgainDisplayTime(Double.parseDouble(againDisplayTime));
                            }
                            bean.setContent(query.getString(query.getColumnIndex("content")));
                            bean.setLevel(query.getString(query.getColumnIndex("level")));
                            bean.setUrl(query.getString(query.getColumnIndex("url")));
                            bean.setImg(query.getString(query.getColumnIndex("img")));
                            String lastCloseTime = query.getString(query.getColumnIndex("lastCloseTime"));
                            if (lastCloseTime != null) {
                                bean.setCloseTime(Long.parseLong(lastCloseTime));
                            }
                        }
                    }
                } catch (Exception e) {

                } finally {
                    // The cursor is closed in finally, so it is released even when parsing fails.
                    query.close();
                }
            }
        }
        return bean;
    }

    /**
     * 更新tips
     */
    public static void updateTips(String eduSubjectId, EdusubjectPrompt.PromptMapBean promptMapBean) {
        if (eduSubjectId != null && promptMapBean != null) {
            try {
                String whereClause = "eduSubjectID= ?";
                String[] whereArgs = new String[]{eduSubjectId};
                ContentValues values = new ContentValues();
                // Unlike saveTips, values keep their own types here instead of being turned into
                // text.
                values.put("eduSubjectID", eduSubjectId);
                values.put("msgID ", promptMapBean.getID());
                values.put("againDisplayTime", promptMapBean.getAgainDisplayTime());
                values.put("content", promptMapBean.getContent());
                values.put("img", promptMapBean.getImg());
                values.put("level", promptMapBean.getLevel());
                values.put("url", promptMapBean.getUrl());
                values.put("lastCloseTime", promptMapBean.getCloseTime());
                int update = TipsDbManager.getInstance().update("course_tips_record", values, whereClause, whereArgs);
                // No row was changed, meaning the subject has no record yet, so one is inserted
                // through saveTips.
                if (update <= 0) {
                    saveTips(eduSubjectId, promptMapBean);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 删除该科目的记录
     */
    public static void deleteTips(String eduSubjectId) {
        // Deletes every row for the subject with a bound argument; there is no check on
        // eduSubjectId before the call.
        String sql = "delete from course_tips_record where eduSubjectID = ?";
        String[] whereArgs = new String[]{eduSubjectId};
        TipsDbManager.getInstance().execSQL(sql, (Object[]) whereArgs);
    }

    /**
     * Alias for getTips; like the other three *Prompt methods, it delegates unchanged.
     */
    public static EdusubjectPrompt.PromptMapBean getPrompt(String eduSubjectId) {
        return getTips(eduSubjectId);
    }

    public static void insertPrompt(String eduSubjectId, EdusubjectPrompt.PromptMapBean promptMapBean) {
        saveTips(eduSubjectId, promptMapBean);
    }

    public static void updatePrompt(String eduSubjectId, EdusubjectPrompt.PromptMapBean promptMapBean) {
        updateTips(eduSubjectId, promptMapBean);
    }

    public static void deletePrompt(String eduSubjectId) {
        deleteTips(eduSubjectId);
    }
}
