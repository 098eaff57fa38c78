/*
 * Converts JSON response strings into entity objects: a picture list, chapter points, a purchase
 * flag, a combined multi-category search result, prompt words and hot words. Each parse method
 * builds a JSONObject from the given string and reads fields with opt getters, so missing keys
 * become defaults such as "" or 0, then fills fresh entities. The class keeps no state between
 * calls. The only call from one method to another is parseSearchResults invoking removeDuplicates
 * on its category headers after every section has been read. JSON errors are printed and
 * swallowed; most methods then return an empty or partly filled list, while parsePictures can
 * return null.
 */
package com.obdera.accmobile.search.parser;

import android.text.TextUtils;

import com.obdera.accmobile.course.entity.CourseTeacher;
import com.obdera.accmobile.search.entity.BbsItem;
import com.obdera.accmobile.search.entity.BookInfo;
import com.obdera.accmobile.search.entity.BuyFlagInfo;
import com.obdera.accmobile.search.entity.ChapterPointInfo;
import com.obdera.accmobile.search.entity.CourseInfo;
import com.obdera.accmobile.search.entity.HotWordInfo;
import com.obdera.accmobile.search.entity.HotWordResult;
import com.obdera.accmobile.search.entity.LawInfo;
import com.obdera.accmobile.search.entity.LiveInfo;
import com.obdera.accmobile.search.entity.MixedItem;
import com.obdera.accmobile.search.entity.NewsInfo;
import com.obdera.accmobile.search.entity.PromptWordResult;
import com.obdera.accmobile.search.entity.QaQuestionInfo;
import com.obdera.accmobile.search.entity.QaTeacherInfo;
import com.obdera.accmobile.search.entity.SearchResult;
import com.obdera.accmobile.search.entity.TeacherInfo;
import com.obdera.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Declares no fields, so each call works only on its argument and the objects it creates, and one
 * instance can serve repeated calls.
 */
public class SearchResultParser<S> {

    /**
     * Returns null, not an empty list, on empty input, on a code other than 1, or on an empty
     * pictureList. Otherwise it returns CourseTeacher objects whose setters carry picture fields,
     * so readers must use the same mapping: for example, the image URL is stored in teacherDesc
     * and the link URL in teacherPhoto.
     */
    public List<CourseTeacher> parsePictures(String json) {
        int i = 0;
        JSONArray jsonArray;

        List<CourseTeacher> list = null;
        int code = 0;

        try {
            // TextUtils.isEmpty covers both null and "", so neither value reaches the JSONObject
            // constructor.
            if (TextUtils.isEmpty(json))
                return null;
            JSONObject jsonObject = new JSONObject(json);
            // optInt yields 0 when code is absent or not numeric, which fails this check and
            // returns null.
            code = jsonObject.optInt("code");
            if (code != 1)
                return null;
            jsonArray = jsonObject.optJSONArray("pictureList");
            // If pictureList is absent, optJSONArray returns null and length() throws
            // NullPointerException. The broad catch below absorbs it while list is still null, so
            // the method returns null in that case too.
            if (jsonArray.length() <= 0)
                return null;
            list = new ArrayList<CourseTeacher>();


            for (i = 0; i < jsonArray.length(); i++) {
                // getJSONObject throws JSONException for a non-object element; the catch then
                // returns the list holding only the items read before that element.
                JSONObject itemobj = jsonArray.getJSONObject(i);
                CourseTeacher teacher = new CourseTeacher();
                teacher.setTeacherDesc(itemobj.optString("imgurl"));
                teacher.setTeacherId(itemobj.optString("id"));
                teacher.setTeacherTitle(itemobj.optString("imgname"));
                teacher.setTeacherName(itemobj.optString("imgstate"));
                teacher.setTeacherPhoto(itemobj.optString("linkurl"));
                // sort is read as an int (0 when missing), while every other field here is read as
                // text ("" when missing).
                teacher.setTeacherRank(itemobj.optInt("sort"));
                teacher.setTeacherLevel(itemobj.optString("courseEduID"));
                teacher.setTeacherSubject(itemobj.optString("courseID"));
                teacher.setTeacherEmail(itemobj.optString("eduSubjectID"));
                teacher.setTeacherSite(itemobj.optString("typeFlag"));
                teacher.setTeacherAddress(itemobj.optString("cwareID"));
                teacher.setTeacherIntro(itemobj.optString("columnType"));
                teacher.setTeacherAvatar(itemobj.optString("majorName"));
                list.add(teacher);
            }
        } catch (Exception e) {
            // The handler catches Exception, not just JSONException, so runtime errors such as the
            // null array above also end in returning whatever list has been built so far.
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Keeps the first MixedItem of each type and removes every later one with the same type,
     * changing the list in place. Example: types [3, 5, 2, 5]; with i=1 the inner loop removes
     * index 3, leaving [3, 5, 2]. An empty or one-element list skips the outer loop, since
     * size()-1 is then at most 0.
     */
    public void removeDuplicates(List<MixedItem> listMixedItem) {
        for (int i = 0; i < listMixedItem.size() - 1; i++) {
            // Walking j downward means a removal at j only shifts elements after j, which were
            // already checked, so no candidate is skipped. The outer bound is re-read on each
            // pass, so it shrinks as items are removed.
            for (int j = listMixedItem.size() - 1; j > i; j--) {
                // 如果后面的等于前面的  的type  则删除
                if (listMixedItem.get(j).getType() == listMixedItem.get(i).getType()) {
                    listMixedItem.remove(j);
                }
            }
        }
    }

    /**
     * Expects the point array inside a "result" field rather than at the top level. Returns an
     * empty list, never null, when the array is missing or empty or the JSON fails to parse.
     */
    public List<ChapterPointInfo> parseChapterPoints(String json) {
        ChapterPointInfo pointInfo;
        List<ChapterPointInfo> items = new ArrayList<ChapterPointInfo>();
        JSONArray jsonArray;
        try {

            String searchString;
            JSONObject object = new JSONObject(json);
            // optString returns the nested object's JSON text when result is an object, so either
            // form parses on the next line. A missing field gives "", which makes the next
            // constructor throw JSONException, and the catch turns that into an empty list.
            searchString = object.optString("result");

            object = new JSONObject(searchString);
            jsonArray = object.optJSONArray("pointList");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // A non-object element causes a ClassCastException, which the JSONException
                    // handler below does not catch, so it reaches the caller.
                    object = (JSONObject) jsonArray.get(i);
                    pointInfo = new ChapterPointInfo();
                    pointInfo.setChapterId(object.optString("chapterId"));
                    pointInfo.setChapterName(object.optString("chapterName"));
                    pointInfo.setCourseEduId(object.optString("courseEduID"));
                    pointInfo.setCourseEduName(object.optString("courseEduName"));
                    pointInfo.setCourseId(object.optString("courseId"));
                    pointInfo.setCourseName(object.optString("courseName"));
                    pointInfo.setCwareId(object.optString("cwareId"));
                    pointInfo.setCwareImg(object.optString("cwareImg"));
                    pointInfo.setCwId(object.optString("cwId"));
                    pointInfo.setEduSubjectId(object.optString("eduSubjectID"));
                    pointInfo.setEduSubjectName(object.optString("eduSubjectName"));
                    pointInfo.setPointId(object.optString("pointId"));
                    pointInfo.setPointName(object.optString("pointName"));
                    // Here videoId is stored exactly as received; parseSearchResults passes the
                    // same field through StringUtil.normalize.
                    pointInfo.setVideoId(object.optString("videoId"));
                    pointInfo.setVideoName(object.optString("videoName"));
                    items.add(pointInfo);
                    pointInfo = null;
                }
            }
        } catch (JSONException e) {
            // After a parse error partway through the array, the points added before it stay in
            // the returned list.
            e.printStackTrace();
        }
        return items;
    }

    /**
     * Wraps the top-level code, msg and isBuyFlag fields in a single BuyFlagInfo, with missing
     * fields becoming "". The list holds exactly one item when the JSON parses and is empty when
     * the constructor throws, since optString does not throw.
     */
    public List<BuyFlagInfo> parseBuyFlag(String json) {
        String code;
        String msg;
        String isBuyFlag;
        BuyFlagInfo flagInfo = new BuyFlagInfo();
        List<BuyFlagInfo> items = new ArrayList<BuyFlagInfo>();
        try {
            JSONObject obj = new JSONObject(json);
            code = obj.optString("code");
            msg = obj.optString("msg");
            isBuyFlag = obj.optString("isBuyFlag");

            flagInfo.setMsg(msg);
            flagInfo.setCode(code);
            flagInfo.setIsBuyFlag(isBuyFlag);
            items.add(flagInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return items;
    }

    /**
     * Builds one SearchResult from the response: code and msg come from the top level, and each
     * category array comes from the JSON text in "result". For every category whose array is
     * present and non-empty, a MixedItem header is appended in the order the sections run, and the
     * items are mapped into that category's list. Every category list is set on the result even
     * when empty, so callers get empty lists rather than null. The returned list holds one
     * SearchResult, or none if parsing fails.
     */
    public List<SearchResult> parseSearchResults(String json) {
        String code;
        String msg;
        String search;
        List<SearchResult> items = new ArrayList<SearchResult>();
        SearchResult searchResult = new SearchResult();

        List<MixedItem> listMixedItems = new ArrayList<MixedItem>();
        List<NewsInfo> listNews = new ArrayList<NewsInfo>();
        List<TeacherInfo> listTeachers = new ArrayList<TeacherInfo>();
        List<CourseInfo> listCourse = new ArrayList<CourseInfo>();
        List<QaQuestionInfo> listQuestions = new ArrayList<QaQuestionInfo>();
        List<BookInfo> listBook = new ArrayList<BookInfo>();
        List<LiveInfo> listLive = new ArrayList<LiveInfo>();
        List<LawInfo> listLaw = new ArrayList<LawInfo>();
        List<QaTeacherInfo> listQaTeachers = new ArrayList<QaTeacherInfo>();
        List<ChapterPointInfo> pointInfos = new ArrayList<ChapterPointInfo>();
        List<BbsItem> listBbs = new ArrayList<BbsItem>();

        JSONArray jsonArray;
        BookInfo book;
        LiveInfo live;
        NewsInfo news;
        TeacherInfo teacher;
        CourseInfo course;
        QaQuestionInfo question;
        LawInfo law;
        QaTeacherInfo qaTeacher;
        ChapterPointInfo pointInfo;
        BbsItem mBbsItem;
        try {
            JSONObject obj = new JSONObject(json);
            code = obj.optString("code");
            msg = obj.optString("msg");
            search = obj.optString("result");

            // code and msg are set before the nested parse. If that parse throws, searchResult is
            // never added, so the caller gets an empty list and these values are lost.
            searchResult.setCode(code);
            searchResult.setMsg(msg);

            // search comes from optString, so a missing result field yields "" and this
            // constructor throws, which ends in an empty list.
            JSONObject searchObj = new JSONObject(search);

            // 知识点
            jsonArray = searchObj.optJSONArray("pointList");
            if (jsonArray != null && jsonArray.length() > 0) {
                // The header is created only when the array has items, so listMixedItems names
                // just the categories that returned results. Name, queryType and type are fixed
                // per section; this one uses queryType 8 with type 3.
                MixedItem mixedItem = new MixedItem();
                mixedItem.setName("知识点");
                mixedItem.setQueryType("8");
                mixedItem.setType(3);
                listMixedItems.add(mixedItem);
                for (int i = 0; i < jsonArray.length(); i++) {
                    // obj is reused here and no longer refers to the top-level object; from this
                    // point arrays are read only from searchObj. A non-object element throws a
                    // ClassCastException, which escapes the JSONException handler.
                    obj = (JSONObject) jsonArray.get(i);
                    pointInfo = new ChapterPointInfo();
                    pointInfo.setChapterId(obj.optString("chapterId"));
                    pointInfo.setChapterName(obj.optString("chapterName"));
                    pointInfo.setCourseEduId(obj.optString("courseEduID"));
                    pointInfo.setCourseEduName(obj.optString("courseEduName"));
                    pointInfo.setCourseId(obj.optString("courseId"));
                    pointInfo.setCourseName(obj.optString("courseName"));
                    pointInfo.setCwareId(obj.optString("cwareId"));
                    pointInfo.setCwareImg(obj.optString("cwareImg"));
                    pointInfo.setCwId(obj.optString("cwId"));
                    pointInfo.setEduSubjectId(obj.optString("eduSubjectID"));
                    pointInfo.setEduSubjectName(obj.optString("eduSubjectName"));
                    pointInfo.setPointId(obj.optString("pointId"));
                    pointInfo.setPointName(obj.optString("pointName"));
                    pointInfo
                            .setVideoId(StringUtil.normalize(obj.optString("videoId")));
                    pointInfo.setVideoName(obj.optString("videoName"));
                    pointInfos.add(pointInfo);
                    pointInfo = null;
                }
            }
            // The list is set outside the if, so an absent pointList still gives the result an
            // empty, non-null list.
            searchResult.setPointList(pointInfos);

            // 资讯
            jsonArray = searchObj.optJSONArray("newsList");
            if (jsonArray != null && jsonArray.length() > 0) {
                MixedItem mixedItem = new MixedItem();
                mixedItem.setName("资讯");
                mixedItem.setQueryType("1");
                mixedItem.setType(6);
                listMixedItems.add(mixedItem);
                for (int i = 0; i < jsonArray.length(); i++) {
                    obj = (JSONObject) jsonArray.get(i);
                    news = new NewsInfo();
                    news.setDescription(obj.optString("description"));
                    news.setDescriptionInfo(obj.optString("descriptionInfo"));
                    news.setId(obj.optString("id"));
                    news.setOrgDescription(obj.optString("orgDescription"));
                    news.setRanking(obj.optString("ranking"));
                    news.setSource(obj.optString("source"));
                    news.setStype(obj.optString("stype"));
                    news.setTag(obj.optString("tag"));
                    news.setTime(obj.optString("time"));
                    news.setTitle(obj.optString("title"));
                    news.setUrl(obj.optString("url"));
                    listNews.add(news);
                    news = null;
                }
            }
            searchResult.setNewsList(listNews);

            // 名师
            jsonArray = searchObj.optJSONArray("teacherList");
            if (jsonArray != null && jsonArray.length() > 0) {
                MixedItem mixedItem = new MixedItem();
                mixedItem.setName("名师");
                mixedItem.setQueryType("4");
                mixedItem.setType(4);
                listMixedItems.add(mixedItem);
                for (int i = 0; i < jsonArray.length(); i++) {
                    obj = (JSONObject) jsonArray.get(i);
                    teacher = new TeacherInfo();
                    teacher.setUrl(obj.optString("url"));
                    teacher.setTitle(obj.optString("title"));
                    teacher.setCourseId(obj.optString("courseID"));
                    teacher.setImage(obj.optString("image"));
                    teacher.setPageview(obj.optString("pageview"));
                    teacher.setSubtitle(obj.optString("subtitle"));
                    teacher.setTeacherId(obj.optString("teacherID"));
                    teacher.setTeacherName(obj.optString("teacherName"));
                    teacher.setVideoId(obj.optString("videoID"));
                    teacher.setBrief(obj.optString("brief"));
                    teacher.setAbstracts(obj.optString("abstracts"));
                    listTeachers.add(teacher);
                    teacher = null;
                }
            }
            searchResult.setTeacherList(listTeachers);

            // 课程
            jsonArray = searchObj.optJSONArray("appcourseList");
            // Course entries keep only four fields: subject id, subject image, subject name and
            // site id.
            if (jsonArray != null && jsonArray.length() > 0) {
                MixedItem mixedItem = new MixedItem();
                mixedItem.setName("课程");
                mixedItem.setQueryType("6");
                mixedItem.setType(1);
                listMixedItems.add(mixedItem);
                for (int i = 0; i < jsonArray.length(); i++) {
                    obj = (JSONObject) jsonArray.get(i);
                    course = new CourseInfo();
                    course.setEduSubjectId(obj.optString("eduSubjectID"));
                    course.setEduSubjectImg(obj.optString("eduSubjectImg"));
                    course.setEduSubjectName(obj.optString("eduSubjectName"));
                    course.setSiteId(obj.optString("siteID"));
                    listCourse.add(course);
                    course = null;
                }
            }
            searchResult.setCourseList(listCourse);

            // 问答
            jsonArray = searchObj.optJSONArray("qaquestionList");
            // The question header uses queryType 7 with type 5. The qateacherList section below
            // uses the same pair, so removeDuplicates leaves at most one such header.
            if (jsonArray != null && jsonArray.length() > 0) {
                MixedItem mixedItem = new MixedItem();
                mixedItem.setName("问答");
                mixedItem.setQueryType("7");
                mixedItem.setType(5);
                listMixedItems.add(mixedItem);
                for (int i = 0; i < jsonArray.length(); i++) {
                    obj = (JSONObject) jsonArray.get(i);
                    question = new QaQuestionInfo();
                    question.setAnsAcceptFlag(obj.optString("ansAcceptFlag"));
                    question.setAnsAcceptTime(obj.optString("ansAcceptTime"));
                    question.setAnswerCount(obj.optString("answerCount"));
                    question.setAskUserId(obj.optString("askUserID"));
                    question.setBrowseCount(obj.optString("browseCount"));
                    question.setCreateTime(obj.optString("createTime"));
                    question.setQuestionContent(obj.optString("questionContent"));
                    question.setQuestionId(obj.optString("questionID"));
                    question.setQuestionTitle(obj.optString("questionTitle"));
                    question.setQuestionType(obj.optString("questionType"));
                    question.setRewardMoney(obj.optString("rewardMoney"));
                    question.setPayMoney(obj.optString("payMoney"));
                    listQuestions.add(question);
                    question = null;
                }
            }
            searchResult.setQuestionList(listQuestions);

            // 图书
            jsonArray = searchObj.optJSONArray("bookList");
            if (jsonArray != null && jsonArray.length() > 0) {
                MixedItem mixedItem = new MixedItem();
                mixedItem.setName("图书");
                mixedItem.setQueryType("3");
                mixedItem.setType(2);
                listMixedItems.add(mixedItem);
                for (int i = 0; i < jsonArray.length(); i++) {
                    obj = (JSONObject) jsonArray.get(i);
                    book = new BookInfo();
                    book.setAuthor(obj.optString("author"));
                    book.setId(obj.optString("id"));
                    book.setInitPrice(obj.optString("initPrice"));
                    book.setPicture2(obj.optString("picture2"));
                    book.setPicture(obj.optString("picture"));
                    book.setPrice(obj.optString("price"));
                    book.setProductId(obj.optString("productID"));
                    book.setRanking(obj.optString("ranking"));
                    book.setTime(obj.optString("time"));
                    book.setTitle(obj.optString("title"));
                    book.setIsEbook(obj.optString("isEbook"));
                    book.setOrgTitle(obj.optString("orgTitle"));
                    book.setDestine(obj.optString("destine"));
                    listBook.add(book);
                    book = null;
                }
            }
            searchResult.setBookList(listBook);

            // 直播
            jsonArray = searchObj.optJSONArray("liveList");
            if (jsonArray != null && jsonArray.length() > 0) {
                MixedItem mixedItem = new MixedItem();
                mixedItem.setName("直播");
                mixedItem
                        .setQueryType("2");
                mixedItem.setType(8);
                listMixedItems.add(mixedItem);
                for (int i = 0; i < jsonArray.length(); i++) {
                    obj = (JSONObject) jsonArray.get(i);
                    live = new LiveInfo();
                    live.setHeadImgUrl(obj.optString("headImgUrl"));
                    live.setBeginTime(obj.optString("beginTime"));
                    live.setEndTime(obj.optString("endTime"));
                    live.setTitle(obj.optString("title"));
                    live.setIsOver(obj.optString("isOver"));
                    live.setLiveDescription(obj.optString("liveDescription"));
                    live.setLiveType(obj.optString("liveType"));
                    live.setMainSpeaker(obj.optString("mainSpeaker"));
                    live.setMainSpeakerDescription(obj.optString("mainSpeakerDescription"));
                    live.setRoomId(obj.optString("roomId"));
                    live.setTopicId(obj.optString("topicId"));
                    live.setUserId(obj.optString("userId"));
                    listLive.add(live);
                    live = null;
                }
            }
            searchResult.setLiveList(listLive);

            // 论坛
            jsonArray = searchObj.optJSONArray("bbsList");
            if (jsonArray != null && jsonArray.length() > 0) {
                MixedItem mixedItem = new MixedItem();
                mixedItem.setName("论坛");
                mixedItem.setQueryType("9");
                mixedItem.setType(9);
                listMixedItems.add(mixedItem);
                for (int i = 0; i < jsonArray.length(); i++) {
                    obj = (JSONObject) jsonArray.get(i);
                    mBbsItem = new BbsItem();
                    mBbsItem.setAuthor(obj.optString("author"));
                    mBbsItem.setTitle(obj.optString("title"));
                    mBbsItem.setAuthorUrl(obj.optString("authorUrl"));
                    mBbsItem.setDescription(obj.optString("description"));
                    mBbsItem.setPostId(obj.optString("postId"));
                    mBbsItem.setTime(obj.optString("time"));
                    mBbsItem.setUrl(obj.optString("url"));
                    mBbsItem.setForumId(obj.optString("forumId"));
                    listBbs.add(mBbsItem);
                    mBbsItem = null;
                }
            }
            searchResult.setBbsList(listBbs);

            // 法规
            jsonArray = searchObj.optJSONArray("faguiList");
            if (jsonArray != null && jsonArray.length() > 0) {
                MixedItem mixedItem = new MixedItem();
                mixedItem.setName("法规");
                mixedItem.setQueryType("5");
                mixedItem.setType(7);
                listMixedItems.add(mixedItem);
                for (int i = 0; i < jsonArray.length(); i++) {
                    obj = (JSONObject) jsonArray.get(i);
                    law = new LawInfo();
                    law.setArea(obj.optString("area"));
                    law.setBbdate(obj.optString("bbdate"));
                    law.setContent(obj.optString("contenct"));
                    law.setFilepath(obj.optString("filepath"));
                    law.setId(obj.optString("id"));
                    law.setNewuser(obj.optString("newuser"));
                    law.setPiwen(obj.optString("piwen"));
                    law.setSx(obj.optString("sx"));
                    law.setTitle(obj.optString("title"));
                    law.setUptime(obj.optString("uptime"));
                    law.setWenhao(obj.optString("wenhao"));
                    listLaw.add(law);
                    law = null;
                }
            }
            searchResult.setLawList(listLaw);

            // 问答老师
            jsonArray = searchObj.optJSONArray("qateacherList");
            if (jsonArray != null && jsonArray.length() > 0) {
                MixedItem mixedItem = new MixedItem();
                // This header repeats the question section's name, queryType 7 and type 5. When
                // both arrays have items, removeDuplicates drops this later one, so a single
                // header stays at the question section's position. If only qateacherList has
                // items, this header stays and is placed last.
                mixedItem.setName("问答");
                mixedItem.setQueryType("7");
                mixedItem.setType(5);
                listMixedItems.add(mixedItem);

                for (int i = 0; i < jsonArray.length(); i++) {
                    obj = (JSONObject) jsonArray.get(i);
                    qaTeacher = new QaTeacherInfo();
                    // 老师
                    qaTeacher.setAttentionCount(obj.optString("attentionCount"));
                    qaTeacher.setHeadUrl(obj.optString("headUrl"));
                    qaTeacher.setIntroduce(obj.optString("introduce"));
                    qaTeacher.setIsProfessor(obj.optString("isProfessor"));
                    qaTeacher.setIsVip(obj.optString("isVIP"));
                    qaTeacher.setIsVipFree(obj.optString("isVipFree"));
                    qaTeacher.setMyAttentionCount(obj.optString("myAttentionCount"));
                    qaTeacher.setNickName(obj.optString("nickName"));
                    qaTeacher.setPayMoney(obj.optString("payMoney"));
                    qaTeacher.setRealName(obj.optString("realName"));
                    qaTeacher.setRecommendFlag(obj.optString("recommendFlag"));
                    qaTeacher.setSimpleIntroduce(obj.optString("simpleIntroduce"));
                    qaTeacher.setTopicNameStr(obj.optString("topicNameStr"));
                    qaTeacher.setTypeFlag(obj.optString("typeFlag"));
                    qaTeacher.setUserId(obj.optString("userID"));
                    listQaTeachers.add(qaTeacher);
                    qaTeacher = null;
                }
            }
            // This call must run after every section has appended its header, because it reduces
            // the headers to one per type. Example: non-empty pointList, qaquestionList and
            // qateacherList give types [3, 5, 5], which become [3, 5].
            removeDuplicates(listMixedItems);
            searchResult.setQaTeacherList(listQaTeachers);

            searchResult.setMixedItems(listMixedItems);
            // A parse error anywhere above skips this add and discards the lists already filled,
            // so the caller receives either the full result or nothing.
            items.add(searchResult);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return items;
    }

    /**
     * 解析联想词
     */
    public List<PromptWordResult> parsePromptWords(String json) {
        // Reads the promptWordList array into plain strings on one PromptWordResult. Returns a
        // list holding that result, or an empty list when the JSON or the array text fails to
        // parse.
        String code;
        String msg;
        String promptWordList;
        PromptWordResult promptWordResult = new PromptWordResult();
        List<PromptWordResult> items = new ArrayList<PromptWordResult>();
        List<String> listPromptWord = new ArrayList<String>();
        try {
            JSONObject obj = new JSONObject(json);
            code = obj.optString("code");
            msg = obj.optString("msg");
            // The array is taken as text and parsed again. A missing field gives "", and new
            // JSONArray("") throws JSONException, so the result with its code and msg is not
            // added.
            promptWordList = obj.optString("promptWordList");
            promptWordResult.setMsg(msg);
            promptWordResult.setCode(code);
            JSONArray jsonArray = new JSONArray(promptWordList);
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // optString(i) stores non-string elements, such as numbers, in their text
                    // form.
                    listPromptWord.add(jsonArray.optString(i));
                }
            }
            promptWordResult.setPromptWords(listPromptWord);
            items.add(promptWordResult);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return items;
    }

    /**
     * Has the same shape as parsePromptWords, but each hotWordList element must be an object with
     * name and sort fields, both kept as text.
     */
    public List<HotWordResult> parseHotWords(String json) {
        String code;
        String msg;
        String hotWordList;
        HotWordResult hotWordResult = new HotWordResult();
        List<HotWordResult> items = new ArrayList<HotWordResult>();
        List<HotWordInfo> listHotWord = new ArrayList<HotWordInfo>();
        try {
            JSONObject obj = new JSONObject(json);
            code = obj.optString("code");
            msg = obj.optString("msg");
            hotWordList = obj.optString("hotWordList");
            hotWordResult.setMsg(msg);
            hotWordResult.setCode(code);
            JSONArray jsonArray = new JSONArray(hotWordList);
            if (jsonArray != null && jsonArray.length() > 0) {
                HotWordInfo hotWordInfo = null;
                for (int i = 0; i < jsonArray.length(); i++) {
                    hotWordInfo = new HotWordInfo();
                    // getJSONObject throws JSONException on a non-object element. That skips the
                    // add at the end, so the method returns an empty list and drops the words
                    // already read.
                    obj = jsonArray.getJSONObject(i);
                    hotWordInfo.setName(obj.optString("name"));
                    hotWordInfo.setSort(obj.optString("sort"));
                    listHotWord.add(hotWordInfo);
                    hotWordInfo = null;
                }
            }
            // The list is set even when the array is empty, so a parsed response always carries a
            // non-null hot word list.
            hotWordResult.setHotWords(listHotWord);
            items.add(hotWordResult);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return items;
    }
}
