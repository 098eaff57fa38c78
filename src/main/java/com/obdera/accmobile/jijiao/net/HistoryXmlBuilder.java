package com.obdera.accmobile.jijiao.net;

import android.content.Context;
import android.database.Cursor;
import android.util.Xml;

import com.obdera.accmobile.jijiao.bean.Banner;
import com.obdera.accmobile.jijiao.bean.CourseDetail;
import com.obdera.accmobile.jijiao.bean.CwareGroup;
import com.obdera.accmobile.jijiao.bean.CwareItem;
import com.obdera.accmobile.jijiao.bean.ItemInfo;
import com.obdera.accmobile.jijiao.bean.LessonBrief;
import com.obdera.accmobile.jijiao.bean.Region;
import com.obdera.accmobile.jijiao.bean.SubjectGroup;
import com.obdera.accmobile.jijiao.bean.UserPrefs;
import com.obdera.accmobile.jijiao.service.CourseDao;
import com.obdera.accmobile.jijiao.service.LocalDataDao;
import com.obdera.accmobile.jijiao.service.UserDataDao;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The XML of the continuing-education server: answers are read into a map (the plain elements
 * under the root by name, the records as lists: "points", "groups", "logintype", "users"), and the
 * study time upload is written. Also reads the video chapter list (JSON). Lists read are stored
 * in the local tables so the screens work offline.
 */
public class HistoryXmlBuilder {

    /** An XML element: its attributes, text and child elements. */
    private static class Node {
        final String name;
        final Map<String, String> attrs = new HashMap<>();
        final List<Node> children = new ArrayList<>();
        String text = "";

        Node(String name) {
            this.name = name;
        }

        /** The attribute or child element of that name, "" without one. */
        String get(String key) {
            if (attrs.containsKey(key)) {
                return attrs.get(key);
            }
            for (Node child : children) {
                if (child.name.equalsIgnoreCase(key)) {
                    return child.text;
                }
            }
            return "";
        }
    }

    private static Node read(InputStream in) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, "UTF-8");
        List<Node> stack = new ArrayList<>();
        Node root = null;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                Node node = new Node(parser.getName());
                for (int i = 0; i < parser.getAttributeCount(); i++) {
                    node.attrs.put(parser.getAttributeName(i), parser.getAttributeValue(i));
                }
                if (stack.isEmpty()) {
                    root = node;
                } else {
                    stack.get(stack.size() - 1).children.add(node);
                }
                stack.add(node);
            } else if (event == XmlPullParser.TEXT && !stack.isEmpty()) {
                stack.get(stack.size() - 1).text += parser.getText().trim();
            } else if (event == XmlPullParser.END_TAG) {
                stack.remove(stack.size() - 1);
            }
        }
        return root;
    }

    /** Reads any answer of the server; null when it isn't XML. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static Map parse(InputStream in) {
        Node root;
        try {
            root = read(in);
        } catch (Exception e) {
            return null;
        }
        if (root == null) {
            return null;
        }
        Map result = new HashMap();
        List<Banner> points = new ArrayList<>();
        List<SubjectGroup> groups = new ArrayList<>();
        List<CourseDetail> loginTypes = new ArrayList<>();
        List<ItemInfo> users = new ArrayList<>();
        for (Node node : root.children) {
            if ("point".equalsIgnoreCase(node.name)) {
                points.add(toPoint(node));
            } else if ("province".equalsIgnoreCase(node.name)) {
                groups.add(toProvince(node));
            } else if ("logintype".equalsIgnoreCase(node.name)) {
                loginTypes.add(toLoginType(node));
            } else if ("user".equalsIgnoreCase(node.name)) {
                users.add(toUser(node));
            } else if (node.children.isEmpty()) {
                result.put(node.name, node.text);
            }
        }
        result.put("points", points);
        result.put("groups", groups);
        result.put("logintype", loginTypes);
        result.put("users", users);
        return result;
    }

    @SuppressWarnings("unchecked")
    public static Map<String, String> parseLoginResult(InputStream in) {
        Map<String, Object> all = parse(in);
        if (all == null) {
            return null;
        }
        Map<String, String> result = new HashMap<>();
        for (Map.Entry<String, Object> e : all.entrySet()) {
            if (e.getValue() instanceof String) {
                result.put(e.getKey(), (String) e.getValue());
            }
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    public static Map<String, Object> parseLoginTypes(InputStream in) {
        Map<String, Object> result = parse(in);
        return result == null ? new HashMap<String, Object>() : result;
    }

    @SuppressWarnings("unchecked")
    public static Map<String, Object> parseUserList(InputStream in) {
        return parse(in);
    }

    @SuppressWarnings("unchecked")
    public static Map<String, Object> parsePoints(InputStream in) {
        Map<String, Object> result = parse(in);
        return result == null ? new HashMap<String, Object>() : result;
    }

    private static Banner toPoint(Node node) {
        Banner point = new Banner();
        point.setTitle(node.get("PointID"));
        point.setImageUrl(node.get("VideoID"));
        point.setLinkUrl(node.get("PointName"));
        point.setRemark(node.get("PointTime"));
        point.setCreateTime(node.get("BackTime"));
        point.setUpdateTime(node.get("TestID"));
        return point;
    }

    private static SubjectGroup toProvince(Node node) {
        SubjectGroup group = new SubjectGroup();
        group.setSubjectId(node.get("pid"));
        group.setTypeName(node.get("code"));
        group.setSubjectName(node.get("position"));
        group.setAreaId(node.get("title"));
        group.setStartTime(node.get("exam"));
        group.setEndTime(node.get("simulation"));
        LocalDataDao.saveProvince(group);
        List<Region> regions = new ArrayList<>();
        for (Node child : node.children) {
            if ("region".equalsIgnoreCase(child.name)) {
                Region region = new Region();
                region.setParentId(group.getSubjectId());
                region.setId(child.get("rid"));
                region.setCode(child.get("code"));
                region.setTitle(child.get("title"));
                region.setShowRegion(child.get("IsShowReg"));
                region.setOpenAllFuncs(child.get("isOpenAllFuncs"));
                region.setLockScreenSecond(child.get("LockScreenSecond"));
                region.setFree(child.get("isFree"));
                region.setAreaId(child.get("areaId"));
                region.setExam(child.get("exam"));
                region.setSimulation(child.get("simulation"));
                LocalDataDao.saveRegion(region);
                regions.add(region);
            }
        }
        group.setRegions(regions);
        return group;
    }

    private static CourseDetail toLoginType(Node node) {
        String agentId = UserPrefs.getAgentId();
        CourseDetail type = new CourseDetail();
        type.setCourseId(agentId);
        type.setRemark(node.get("loginTypeID"));
        type.setCoverUrl(node.get("name"));
        type.setPrice(node.get("memo"));
        type.setDescription(node.get("StudyMemo"));
        type.setValidDate(node.get("loginUrl"));
        type.setOriginalPrice(node.get("LockScreenSecond"));
        UserDataDao.saveLogin(type);
        List<LessonBrief> fields = new ArrayList<>();
        for (Node child : node.children) {
            if ("field".equalsIgnoreCase(child.name)) {
                LessonBrief field = new LessonBrief();
                field.setStatus(type.getRemark());
                field.setVideoUrl(child.get("order1"));
                field.setTitle(child.get("type"));
                field.setDuration(child.get("name"));
                field.setSortOrder(child.get("value"));
                UserDataDao.saveLoginField(field, agentId);
                fields.add(field);
            }
        }
        type.setLessons(fields);
        // The stored login keeps its id under courseId for the form; the agent is the key above.
        type.setCourseId(type.getRemark());
        return type;
    }

    private static ItemInfo toUser(Node node) {
        ItemInfo user = new ItemInfo();
        user.setName(node.get("UID"));
        user.setCode(node.get("UserID"));
        user.setSummary(node.get("MemberID"));
        user.setIcon(node.get("areaId"));
        return user;
    }

    /**
     * The chapters and videos of a course ware from the chapter list answer
     * ({"code":1,"chapterList":[{"chapterID","chapterName","sequence","videoList":[{"videoID",
     * "videoName","length","sequence","demoType","videoUrl","audioUrl","freeFlag"}]}]}), stored
     * for offline use; null when the answer can't be read.
     */
    public static ArrayList<CwareGroup> parseChapters(Context context, String cwId, String cwareId, String json) {
        try {
            JSONObject obj = new JSONObject(json);
            JSONArray chapterList = obj.optJSONArray("chapterList");
            if (chapterList == null) {
                return null;
            }
            ArrayList<CwareGroup> chapters = new ArrayList<>();
            for (int i = 0; i < chapterList.length(); i++) {
                JSONObject c = chapterList.getJSONObject(i);
                CwareGroup group = new CwareGroup();
                group.setChapterId(c.optString("chapterID"));
                group.setChapterName(c.optString("chapterName"));
                group.setCwId(cwId);
                group.setSequence(c.optString("sequence", String.valueOf(i)));
                CourseDao.saveChapter(group);
                ArrayList<CwareItem> videos = new ArrayList<>();
                JSONArray videoList = c.optJSONArray("videoList");
                for (int j = 0; videoList != null && j < videoList.length(); j++) {
                    JSONObject v = videoList.getJSONObject(j);
                    CwareItem item = new CwareItem();
                    item.setCwId(cwId);
                    item.setCwareId(cwareId);
                    item.setChapterId(group.getChapterId());
                    item.setVid(v.optString("videoID"));
                    item.setName(v.optString("videoName"));
                    item.setLength(v.optInt("length"));
                    item.setSequence(v.optString("sequence", String.valueOf(j)));
                    item.setDemoType(v.optString("demoType"));
                    item.setVideoUrl(v.optString("videoUrl"));
                    item.setAudioUrl(v.optString("audioUrl"));
                    item.setFreeFlag(v.optString("freeFlag"));
                    CourseDao.saveVideo(context, item);
                    videos.add(item);
                }
                group.setVideos(videos);
                chapters.add(group);
            }
            return chapters;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The study time upload: device, user and agent, then one Node element per record with an
     * element per column. The cursor is closed unless keepCursorOpen is set.
     */
    public static String buildHistoryXml(Context context, boolean keepCursorOpen, Cursor cursor) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            XmlSerializer serializer = Xml.newSerializer();
            serializer.setOutput(out, "UTF-8");
            serializer.startDocument("UTF-8", true);
            serializer.startTag("", "ret");
            element(serializer, "Source", "1");
            element(serializer, "Uid", UserPrefs.getUid());
            element(serializer, "agentID", UserPrefs.getAgentId());
            while (cursor != null && cursor.moveToNext()) {
                serializer.startTag("", "Node");
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    element(serializer, cursor.getColumnName(i), cursor.getString(i));
                }
                serializer.endTag("", "Node");
            }
            serializer.endTag("", "ret");
            serializer.endDocument();
        } catch (Exception e) {
            return "";
        } finally {
            if (cursor != null && !keepCursorOpen) {
                cursor.close();
            }
        }
        return new String(out.toByteArray());
    }

    private static void element(XmlSerializer serializer, String name, String text) throws Exception {
        serializer.startTag("", name);
        serializer.text(text == null ? "" : text);
        serializer.endTag("", name);
    }
}
