/*
 * Builds the ordered tab lists for course pages as PracticeCourseware items, with subjectName as
 * the tab title. The Bundle-based methods read the cware, from and videoID extras and copy them
 * into every tab through the same shifted fields. Pages that read these tabs must therefore use
 * the same mapping.
 */
package com.obdera.accmobile.player.util;

import android.os.Bundle;

import com.obdera.accmobile.course.entity.CourseItem;
import com.obdera.accmobile.wzwpractice.model.PracticeCourseware;

import java.util.ArrayList;
import java.util.List;

/**
 * 构建各页面的tab列表
 */
public class PracticeTabFactory {

    /**
     * Type 0, or any value outside 1 to 3, yields only the 章节 tab. Type 1 adds 实训, 2 adds 资源, and
     * 3 adds both, giving [章节, 实训, 资源].
     */
    public static ArrayList<PracticeCourseware> createPracticeTabs(int type) {
        // type 0无 1只实训 2只资源 3实训 资源
        ArrayList<PracticeCourseware> list = new ArrayList<>();

        // Tabs built here carry only a title and no course data.
        PracticeCourseware lesson = new PracticeCourseware();
        lesson.setSubjectName("章节");
        list.add(lesson);

        if (type == 1) {
            PracticeCourseware practice = new PracticeCourseware();
            practice.setSubjectName("实训");
            list.add(practice);
        } else if (type == 2) {
            PracticeCourseware resource = new PracticeCourseware();
            resource.setSubjectName("资源");
            list.add(resource);
        } else if (type == 3) {
            PracticeCourseware practice = new PracticeCourseware();
            practice.setSubjectName("实训");
            list.add(practice);
            PracticeCourseware resource = new PracticeCourseware();
            resource.setSubjectName("资源");
            list.add(resource);
        }

        return list;
    }

    /**
     * The bundle must be non-null, and missing keys leave nulls in the tabs. The order is 讲义, 章节,
     * 知识点, and each tab stores pointId as videoName.
     */
    public static List<PracticeCourseware> createLectureTabs(Bundle bundle) {


        // The cast throws ClassCastException if the cware extra is not a CourseItem.
        CourseItem cware = (CourseItem) bundle.getSerializable("cware");
        String from = bundle.getString("from");
        String videoID = bundle.getString("videoID");
        String pointId = bundle.getString("pointId");
        List<PracticeCourseware> list = new ArrayList<>();

        PracticeCourseware meaning = new PracticeCourseware();
        meaning.setSubjectName("讲义");
        meaning.setTeacherName("讲义");
        meaning.setCware(cware);
        // The from extra goes into videoId and videoID goes into videoTime, so the field names do
        // not match the values they hold.
        meaning.setVideoId(from);
        meaning.setVideoTime(videoID);
        meaning.setVideoName(pointId);
        list.add(meaning);

        PracticeCourseware lesson = new PracticeCourseware();
        lesson.setSubjectName("章节");
        lesson.setCware(cware);
        lesson.setVideoId(from);
        lesson.setVideoTime(videoID);
        // The chapter tab's teacherName (全部章节) differs from its title, while the other tabs repeat
        // their title.
        lesson.setTeacherName("全部章节");
        lesson.setVideoName(pointId);
        list.add(lesson);

        PracticeCourseware point = new PracticeCourseware();
        point.setCware(cware);
        point.setVideoId(from);
        point.setVideoTime(videoID);
        point.setSubjectName("知识点");
        point.setTeacherName("知识点");
        point.setVideoName(pointId);
        list.add(point);

        return list;
    }

    /**
     * Two tabs, 章节 then 实训中心. Unlike createLectureTabs, no pointId is read, so videoName stays
     * unset.
     */
    public static List<PracticeCourseware> createPracticeCenterTabs(Bundle bundle) {

        CourseItem cware = (CourseItem) bundle.getSerializable("cware");
        String from = bundle.getString("from");
        String videoID = bundle.getString("videoID");

        List<PracticeCourseware> list = new ArrayList<>();

        PracticeCourseware lesson = new PracticeCourseware();
        lesson.setCware(cware);
        lesson.setVideoId(from);
        lesson.setVideoTime(videoID);
        lesson.setSubjectName("章节");
        lesson.setTeacherName("全部章节");
        list.add(lesson);

        PracticeCourseware practice = new PracticeCourseware();
        practice.setCware(cware);
        practice.setVideoId(from);
        practice.setVideoTime(videoID);
        practice.setSubjectName("实训中心");
        practice.setTeacherName("实训中心");
        list.add(practice);

        return list;
    }


    /**
     * Two tabs, 章节 then 学习资源, carrying the same extras as createPracticeCenterTabs.
     */
    public static List<PracticeCourseware> createStudyResourceTabs(Bundle bundle) {

        CourseItem cware = (CourseItem) bundle.getSerializable("cware");
        String from = bundle.getString("from");
        String videoID = bundle.getString("videoID");

        List<PracticeCourseware> list = new ArrayList<>();

        PracticeCourseware lesson = new PracticeCourseware();
        lesson.setCware(cware);
        lesson.setVideoId(from);
        lesson.setVideoTime(videoID);
        lesson.setSubjectName("章节");
        lesson.setTeacherName("全部章节");
        list.add(lesson);

        PracticeCourseware resource = new PracticeCourseware();
        resource.setCware(cware);
        resource.setVideoId(from);
        resource.setVideoTime(videoID);
        resource.setTeacherName("学习资源");
        resource.setSubjectName("学习资源");
        list.add(resource);

        return list;
    }

    /**
     * Three tabs in the order 章节, 实训中心, 学习资源, combining the practice-center and study-resource
     * lists.
     */
    public static List<PracticeCourseware> createTrainingTabs(Bundle bundle) {

        CourseItem cware = (CourseItem) bundle.getSerializable("cware");
        String from = bundle.getString("from");
        String videoID = bundle.getString("videoID");

        List<PracticeCourseware> list = new ArrayList<>();

        PracticeCourseware lesson = new PracticeCourseware();
        lesson.setCware(cware);
        lesson.setVideoId(from);
        lesson.setVideoTime(videoID);
        lesson.setSubjectName("章节");
        lesson.setTeacherName("全部章节");
        list.add(lesson);

        PracticeCourseware practice = new PracticeCourseware();
        practice.setCware(cware);
        practice.setVideoId(from);
        practice.setVideoTime(videoID);
        practice.setSubjectName("实训中心");
        practice.setTeacherName("实训中心");
        list.add(practice);

        PracticeCourseware resource = new PracticeCourseware();
        resource.setCware(cware);
        resource.setVideoId(from);
        resource.setVideoTime(videoID);
        resource.setSubjectName("学习资源");
        resource.setTeacherName("学习资源");
        list.add(resource);

        return list;
    }
}
