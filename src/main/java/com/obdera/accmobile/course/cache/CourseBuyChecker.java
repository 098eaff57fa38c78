package com.obdera.accmobile.course.cache;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.accmobile.course.entity.CourseDetail;
import com.obdera.accmobile.course.entity.CourseGroup;
import com.obdera.accmobile.course.entity.CourseItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The courses a user has bought (table course_buy, one row a subject) and their lessons (table
 * course_cware, one row a cwID), as the course list parsers store them. The uid argument is the
 * key the parsers save under.
 */
public class CourseBuyChecker {

    private static final String[] CWARE_COLUMNS = {"cwareName", "cwareUrl", "boardid", "cwareImg",
            "updateTime", "cwClassName", "mobileopen", "cwYear", "courseOpenExplain", "courseOpenState",
            "openTime", "mobileTitle", "homeShowYear", "datNum", "queNum", "liveflag", "zbcode",
            "cwareId", "cwID", "cwaretitle", "cwareClassID", "teacherName", "downloadopen", "zbstartTime",
            "enddate", "specialflag", "isMobileClass", "classOrder", "progress"};

    public static void clear(String uid) {
        CourseDbManager.getInstance().execSQL("delete from course_buy where uid = ?", new Object[]{uid});
    }

    public static void save(String uid, CourseDetail detail) {
        ContentValues values = new ContentValues();
        values.put("uid", uid);
        values.put("eduSubjectID", detail.getEduSubjectId());
        values.put("courseEduID", detail.getCourseEduId());
        values.put("subjectName", detail.getCourseName());
        values.put("boardId", detail.getBoardId());
        values.put("dispOrder", detail.getDispOrder());
        values.put("deleted", 0);
        values.put("endDate", detail.getEndDate());
        CourseDbManager.getInstance().insert("course_buy", null, values);
    }

    /** Records that the uid owns the subject, keeping an existing row. */
    public static void saveCourseSubject(String uid, String eduSubjectId) {
        if (!isBuyCourse(eduSubjectId, uid)) {
            ContentValues values = new ContentValues();
            values.put("uid", uid);
            values.put("eduSubjectID", eduSubjectId);
            values.put("deleted", 0);
            CourseDbManager.getInstance().insert("course_buy", null, values);
        }
    }

    public static List<CourseDetail> getBuySubjects(String uid) {
        List<CourseDetail> list = new ArrayList<>();
        Cursor c = CourseDbManager.getInstance().rawQuery("select eduSubjectID,subjectName,courseEduID,boardId,"
                + "dispOrder,endDate from course_buy where uid = ? and subjectName is not null and subjectName != ''"
                + " order by dispOrder, _id", new String[]{uid});
        while (c.moveToNext()) {
            CourseDetail detail = new CourseDetail();
            detail.setCourseId(c.getString(0));
            detail.setEduSubjectId(c.getString(0));
            detail.setEduSubjectName(c.getString(1));
            detail.setCourseEduId(c.getString(2));
            detail.setBoardId(c.getString(3));
            detail.setDispOrder(c.getString(4));
            detail.setEndDate(c.getString(5));
            list.add(detail);
        }
        c.close();
        return list;
    }

    public static List<CourseDetail> getBoughtSubjects(String uid) {
        return getBuySubjects(uid);
    }

    public static List<CourseDetail> getBoughtCourses(String uid) {
        return getBuySubjects(uid);
    }

    public static boolean isBuyCourse(String eduSubjectId, String uid) {
        Cursor c = CourseDbManager.getInstance().rawQuery(
                "select _id from course_buy where eduSubjectID = ? and uid = ?", new String[]{eduSubjectId, uid});
        boolean bought = c.getCount() > 0;
        c.close();
        return bought;
    }

    /** Whether the uid owns any course. */
    public static boolean isCourseBought(String uid) {
        Cursor c = CourseDbManager.getInstance().rawQuery(
                "select _id from course_buy where uid = ?", new String[]{uid});
        boolean bought = c.getCount() > 0;
        c.close();
        return bought;
    }

    /** Stores a parsed lesson (fields as CwareListParser fills them), replacing the row of its cwID. */
    public static void saveCourse(CourseItem item, String uid, String eduSubjectId, String siteCourseId) {
        String[] v = {item.getVideoId(), item.getVideoName(), item.getNote(), item.getNodeName(),
                item.getPlayUrl(), item.getSectionId(), item.getProgress(), item.getChapterId(), item.getVideoUrl(),
                item.getDownloadUrl(), item.getExtraInfo(), item.getStatusText(), item.getTagText(),
                item.getEndTime(), item.getStartTime(), item.getCoverUrl(), item.getSubtitle(),
                item.getLessonTitle(), item.getTeacherName(), item.getSectionName(), item.getChapterName(),
                item.getNodeId(), String.valueOf(item.getTotalCount()), item.getLessonName(), item.getCoverImage(),
                String.valueOf(item.getViewCount()), String.valueOf(item.getLikeCount()),
                String.valueOf(item.getCommentCount()), String.valueOf(item.getRating())};
        ContentValues values = new ContentValues();
        for (int i = 0; i < CWARE_COLUMNS.length; i++) {
            values.put(CWARE_COLUMNS[i], v[i]);
        }
        values.put("uid", uid);
        values.put("courseid", eduSubjectId);
        values.put("siteCourseid", siteCourseId);
        String[] args = {item.getTeacherName(), uid};
        if (CourseDbManager.getInstance().update("course_cware", values, "cwID = ? and uid = ?", args) <= 0) {
            CourseDbManager.getInstance().insert("course_cware", null, values);
        }
    }

    /** The stored lessons of a subject in class order, without the hidden ones (special flag 2). */
    public static List<CourseItem> loadCourses(String eduSubjectId, String uid) {
        List<CourseItem> list = new ArrayList<>();
        StringBuilder sql = new StringBuilder("select ");
        for (int i = 0; i < CWARE_COLUMNS.length; i++) {
            sql.append(i == 0 ? "" : ",").append(CWARE_COLUMNS[i]);
        }
        sql.append(" from course_cware where courseid = ? and uid = ? and specialflag != 2"
                + " order by classOrder, _id");
        Cursor c = CourseDbManager.getInstance().rawQuery(sql.toString(), new String[]{eduSubjectId, uid});
        while (c.moveToNext()) {
            CourseItem item = new CourseItem();
            item.setVideoId(c.getString(0));
            item.setVideoName(c.getString(1));
            item.setNote(c.getString(2));
            item.setNodeName(c.getString(3));
            item.setPlayUrl(c.getString(4));
            item.setSectionId(c.getString(5));
            item.setProgress(c.getString(6));
            item.setChapterId(c.getString(7));
            item.setVideoUrl(c.getString(8));
            item.setDownloadUrl(c.getString(9));
            item.setExtraInfo(c.getString(10));
            item.setStatusText(c.getString(11));
            item.setTagText(c.getString(12));
            item.setEndTime(c.getString(13));
            item.setStartTime(c.getString(14));
            item.setCoverUrl(c.getString(15));
            item.setCategory(c.getString(15));
            item.setSubtitle(c.getString(16));
            item.setLessonTitle(c.getString(17));
            item.setTeacherName(c.getString(18));
            item.setSectionName(c.getString(19));
            item.setChapterName(c.getString(20));
            item.setNodeId(c.getString(21));
            item.setTotalCount(c.getInt(22));
            item.setLessonName(c.getString(23));
            item.setCoverImage(c.getString(24));
            item.setViewCount(c.getInt(25));
            item.setLikeCount(c.getInt(26));
            item.setCommentCount(c.getInt(27));
            item.setRating(c.getDouble(28));
            item.setCourseId(eduSubjectId);
            list.add(item);
        }
        c.close();
        return list;
    }

    public static List<CourseItem> queryCourseItems(String eduSubjectId, String uid) {
        return loadCourses(eduSubjectId, uid);
    }

    public static List<CourseItem> getCwareList(String eduSubjectId, String uid) {
        return loadCourses(eduSubjectId, uid);
    }

    /** The stored lessons of a subject grouped by year (cYearName), groups in first-seen order. */
    public static List<CourseGroup> queryCourseGroups(String eduSubjectId, String uid) {
        Map<String, CourseGroup> groups = new LinkedHashMap<>();
        for (CourseItem item : loadCourses(eduSubjectId, uid)) {
            String name = item.getChapterId() == null ? "" : item.getChapterId();
            CourseGroup group = groups.get(name);
            if (group == null) {
                group = new CourseGroup();
                group.setGroupName(name);
                group.setCourseItems(new ArrayList<CourseItem>());
                groups.put(name, group);
            }
            group.getCourseItems().add(item);
        }
        return new ArrayList<>(groups.values());
    }

    /** The name of the bought subject, or "" when it isn't stored. */
    public static String getTeacherId(String eduSubjectId) {
        Cursor c = CourseDbManager.getInstance().rawQuery(
                "select subjectName from course_buy where eduSubjectID = ? and subjectName is not null",
                new String[]{eduSubjectId});
        String name = c.moveToFirst() ? c.getString(0) : "";
        c.close();
        return name;
    }

    public static String resolveTeacherId(String eduSubjectId) {
        return getTeacherId(eduSubjectId);
    }

    public static String queryTeacherId(String eduSubjectId) {
        return getTeacherId(eduSubjectId);
    }

    private static String cwareValue(String column, String cwId) {
        Cursor c = CourseDbManager.getInstance().rawQuery(
                "select " + column + " from course_cware where cwID = ?", new String[]{cwId});
        String value = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        return value;
    }

    /** The lesson's tab set (0 lectures, 1 training, 2 practice centre, 3 study resources). */
    public static int getBuyStatus(String cwId) {
        try {
            int flag = Integer.parseInt(cwareValue("specialflag", cwId));
            return flag >= 0 && flag <= 3 ? flag : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    /** "1" when the lesson belongs to a bought course, else "0". */
    public static String getBuyState(String cwId) {
        return cwareValue("_id", cwId) != null ? "1" : "0";
    }

    public static String getSiteCourseId(String cwId) {
        String id = cwareValue("siteCourseid", cwId);
        return id == null ? "" : id;
    }
}
