// Part of the stand-in school server (see SchoolServer): answers examapi, the practice requests of courseapi and the daily-test and scan requests of mobileapi: centres, papers, questions, answers and scores.
package com.obdera.schoolserver;

import static com.obdera.schoolserver.SchoolServer.find;
import static com.obdera.schoolserver.SchoolServer.ids;
import static com.obdera.schoolserver.SchoolServer.obj;
import static com.obdera.schoolserver.SchoolServer.pick;
import static com.obdera.schoolserver.SchoolServer.text;
import static com.obdera.schoolserver.SchoolServer.where;
import static com.obdera.schoolserver.SchoolServer.xml;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class ExamApi {

    private ExamApi() {
    }

    static void register(SchoolServer s) {
        JsonObject exam = s.section("exam");
        JsonArray papers = exam.getAsJsonArray("papers");
        JsonArray questions = exam.getAsJsonArray("questions");
        s.route("EXAM_QZ_CENTER_INTERFACE", call -> result(strip(where(exam.getAsJsonArray("centers"),
                "eduSubjectID", call.get("eduSubjectID")), "eduSubjectID")));
        s.route("EXAM_QZ_PAPER_INTERFACE", call -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : where(papers, "centerID", call.get("centerID"))) {
                JsonObject paper = pick(e.getAsJsonObject(), "paperID", "paperViewID", "paperName", "sequence");
                paper.addProperty("questionCount", where(questions, "paperViewID", text(paper, "paperViewID")).size());
                out.add(paper);
            }
            return result(out);
        });
        s.route("EXAM_QZ_PAPERPART_INTERFACE", call -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : where(papers, "paperViewID", call.get("paperViewID"))) {
                out.add(pick(e.getAsJsonObject(), "paperViewID", "partID"));
            }
            return result(out);
        });
        s.route("EXAM_QZ_PAPERQUESTIONALLINFOS_INTERFACE", call -> {
            JsonObject paper = find(papers, "paperViewID", call.get("paperViewID"));
            JsonArray out = strip(where(questions, "paperViewID", call.get("paperViewID")), "paperViewID", "pointID");
            for (JsonElement q : out) {
                q.getAsJsonObject().addProperty("centerID", text(paper, "centerID"));
            }
            return result(out);
        });
        s.route("EXAM_GET_SELF_QUES", call -> result(selfQuestions(s, call)));
        s.route("EXAM_GET_USER_EDUSUBJECTID", call -> {
            JsonArray out = new JsonArray();
            JsonObject user = s.user(call);
            for (JsonElement major : s.data.getAsJsonArray("majors")) {
                for (JsonElement subject : major.getAsJsonObject().getAsJsonArray("subjects")) {
                    if (user != null && user.getAsJsonArray("subjects").contains(subject.getAsJsonObject().get("eduSubjectID"))) {
                        out.add(pick(subject.getAsJsonObject(), "eduSubjectID", "eduSubjectName"));
                    }
                }
            }
            return result(out);
        });
        s.route("EXAM_QZ_SAVE_ERROR_QUESTIONS", call -> {
            for (JsonElement e : new JsonParser().parse(call.get("errorQuestions")).getAsJsonObject().getAsJsonArray("errors")) {
                e.getAsJsonObject().addProperty("userID", call.get("userID"));
                exam.getAsJsonArray("errors").add(e);
            }
            return obj("code", 1, "msg", "保存成功");
        });
        s.route("/mapi/classroom/versionm/cware/getPointTestStartTime", call -> obj("code", 1, "pointTestTimeList",
                strip(where(where(exam.getAsJsonArray("pointTests"), "cwareID", call.get("cwareID")), "videoID",
                        call.get("videoID")), "cwareID", "videoID")));
        registerPractice(s, exam);
        registerDayTest(s, exam);
        registerScan(s, exam);
    }

    /** 自助练习: the questions of the board's subject (of one point when asked), shuffled, at most count. */
    private static JsonArray selfQuestions(SchoolServer s, SchoolServer.Call call) {
        JsonObject exam = s.section("exam");
        JsonArray out = new JsonArray();
        for (JsonElement major : s.data.getAsJsonArray("majors")) {
            JsonObject subject = find(major.getAsJsonObject().getAsJsonArray("subjects"), "boardID", call.get("courseID"));
            for (JsonElement center : subject == null ? new JsonArray()
                    : where(exam.getAsJsonArray("centers"), "eduSubjectID", text(subject, "eduSubjectID"))) {
                for (JsonElement paper : where(exam.getAsJsonArray("papers"), "centerID", text(center.getAsJsonObject(), "centerID"))) {
                    for (JsonElement q : where(exam.getAsJsonArray("questions"), "paperViewID", text(paper.getAsJsonObject(), "paperViewID"))) {
                        if (call.get("pointID").isEmpty() || call.get("pointID").equals(text(q.getAsJsonObject(), "pointID"))) {
                            out.add(q);
                        }
                    }
                }
            }
        }
        List<JsonElement> list = new ArrayList<>();
        out.forEach(list::add);
        Collections.shuffle(list);
        JsonArray picked = new JsonArray();
        list.stream().limit(call.getInt("count", list.size())).forEach(picked::add);
        return strip(picked, "paperViewID", "pointID");
    }

    /**
     * 实训中心 and 学习资源 of a lesson, the practice item's web page with the answer it posts to the
     * exam service (scored against the stored answer), and the record that an item was done.
     */
    private static void registerPractice(SchoolServer s, JsonObject exam) {
        JsonArray train = exam.getAsJsonArray("train");
        s.route("GET_TRAINQUESTION", call -> obj("code", "1", "chapterList", strip(where(train, "cwID", call.get("cwID")), "cwID")));
        s.route("GET_MATERIA_LLIST", call -> obj("code", "1", "chapterlist",
                strip(where(exam.getAsJsonArray("materials"), "cwareID", call.get("cwareID")), "cwareID")));
        s.route("SAVEQUESTIONANWSER", call -> {
            if (s.user(call) == null || trainQuestion(train, "questionID", call.get("questionID")) == null) {
                return obj("code", "0", "msg", "没有这道实训题");
            }
            exam.getAsJsonArray("trainRecords").add(obj("userID", call.get("userID"), "questionID", call.get("questionID")));
            return obj("code", "1", "msg", "提交成功", "retNum",
                    where(exam.getAsJsonArray("trainRecords"), "questionID", call.get("questionID")).size());
        });
        s.route("/qzservice/exam", call -> {
            JsonObject q = trainQuestion(train, "exQuestionID", call.get("questionID", "operationId"));
            String aim = call.get("aimAdress");
            StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body><form method=\"post\" action=\"")
                    .append(xml(aim)).append("\"><p>").append(xml(text(q, "content"))).append("</p>");
            for (JsonElement o : q == null ? new JsonArray() : q.getAsJsonArray("options")) {
                html.append("<label><input type=\"radio\" name=\"answer\" value=\"").append(xml(text(o.getAsJsonObject(), "value")))
                        .append("\">").append(xml(text(o.getAsJsonObject(), "content"))).append("</label><br>");
            }
            return html.append("<button>提交</button></form></body></html>").toString();
        });
        for (JsonElement user : s.data.getAsJsonArray("users")) {
            for (JsonElement paper : train) {
                for (JsonElement q : paper.getAsJsonObject().getAsJsonArray("trainQuestionList")) {
                    String uid = text(user.getAsJsonObject(), "uid");
                    String qid = text(q.getAsJsonObject(), "questionID");
                    s.route("/qzservice/spring/api/saveResult/" + uid + "/" + qid, call -> {
                        boolean right = text(q.getAsJsonObject(), "rightAnswer").equals(call.get("answer"));
                        exam.getAsJsonArray("trainResults").add(obj("userID", uid, "questionID", qid,
                                "answer", call.get("answer"), "isRight", right));
                        return obj("code", 1, "isRight", right ? 1 : 0, "score", right ? text(q.getAsJsonObject(), "score") : "0",
                                "rightAnswer", text(q.getAsJsonObject(), "rightAnswer"));
                    });
                }
            }
        }
    }

    private static JsonObject trainQuestion(JsonArray train, String field, String id) {
        for (JsonElement paper : train) {
            JsonObject q = find(paper.getAsJsonObject().getAsJsonArray("trainQuestionList"), field, id);
            if (q != null) {
                return q;
            }
        }
        return null;
    }

    /**
     * 每日一练: from the day "since" on, each subject has one question a day, its questions taken in
     * turn; an answer is checked and kept, and the calendar marks the days answered.
     */
    private static void registerDayTest(SchoolServer s, JsonObject exam) {
        JsonObject day = exam.getAsJsonObject("daytest");
        JsonArray answers = day.getAsJsonArray("answers");
        s.route("DAYTEST_QUESTION", call -> {
            JsonObject q = dayQuestion(day, call.get("subjectID"), call.get("practiceDate"));
            if (q == null) {
                return obj("code", 1);
            }
            JsonArray all = where(answers, "questionID", text(q, "questionID"));
            int right = where(all, "isRight", "true").size();
            JsonObject question = pick(q, "questionID", "quesType", "title", "options", "rightAnswer", "analysis");
            question.addProperty("answerCount", String.valueOf(all.size()));
            question.addProperty("accuracy", String.valueOf(all.size() == 0 ? 0 : right * 100 / all.size()));
            question.addProperty("finished", answer(answers, call) != null);
            return obj("code", 1, "question", question);
        });
        s.route("DAYTEST_SUBMIT_ANSWER", call -> {
            JsonObject q = dayQuestion(day, call.get("subjectID"), call.get("practiceDate"));
            if (q == null || s.user(call) == null || !text(q, "questionID").equals(call.get("questionID"))) {
                return obj("code", 0, "msg", "题目不存在");
            }
            JsonObject old = answer(answers, call);
            if (old != null) {
                answers.remove(old);
            }
            boolean right = text(q, "rightAnswer").equals(call.get("userAnswer"));
            answers.add(obj("userID", call.get("userID"), "subjectID", call.get("subjectID"), "practiceDate",
                    call.get("practiceDate"), "questionID", call.get("questionID"), "userAnswer", call.get("userAnswer"), "isRight", right));
            return obj("code", 1, "isRight", right, "rightAnswer", text(q, "rightAnswer"));
        });
        s.route("DAYTEST_CALENDAR_INFO", call -> {
            JsonArray days = new JsonArray();
            LocalDate from = LocalDate.parse(call.get("startDate"));
            LocalDate since = LocalDate.parse(text(day, "since"));
            LocalDate to = LocalDate.parse(call.get("endDate"));
            for (LocalDate d = from.isBefore(since) ? since : from; !d.isAfter(to) && !d.isAfter(LocalDate.now()); d = d.plusDays(1)) {
                JsonArray done = where(where(where(answers, "userID", call.get("userID")), "subjectID", call.get("subjectID")),
                        "practiceDate", d.toString());
                days.add(obj("date", d.toString(), "status", done.size() > 0 ? "1" : "0"));
            }
            return obj("code", 1, "calendarList", days);
        });
    }

    private static JsonObject dayQuestion(JsonObject day, String subjectId, String date) {
        JsonArray list = where(day.getAsJsonArray("questions"), "subjectID", subjectId);
        try {
            long n = LocalDate.parse(date).toEpochDay() - LocalDate.parse(text(day, "since")).toEpochDay();
            boolean open = n >= 0 && !LocalDate.parse(date).isAfter(LocalDate.now()) && list.size() > 0;
            return open ? list.get((int) (n % list.size())).getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static JsonObject answer(JsonArray answers, SchoolServer.Call call) {
        JsonArray mine = where(where(answers, "userID", call.get("userID")), "subjectID", call.get("subjectID"));
        return find(mine, "practiceDate", call.get("practiceDate"));
    }

    /** 扫一扫: a book page's code gives its questions and points; a question's points give the related answers. */
    private static void registerScan(SchoolServer s, JsonObject exam) {
        JsonObject scan = exam.getAsJsonObject("scan");
        s.route("SCAN_RESULT", call -> {
            JsonObject page = find(scan.getAsJsonArray("pages"), "uri", call.get("uri"));
            if (page == null) {
                return obj("code", 0, "msg", "未能识别");
            }
            JsonArray questions = new JsonArray();
            for (JsonElement e : page.getAsJsonArray("questions")) {
                JsonObject q = e.getAsJsonObject().deepCopy();
                q.add("points", points(scan, q.remove("pointIds").getAsJsonArray()));
                questions.add(q);
            }
            return obj("code", 1, "result", obj("resultId", page.get("resultId"), "title", page.get("title"),
                    "questions", questions, "points", points(scan, page.getAsJsonArray("pointIds"))));
        });
        s.route("SCAN_ANSWER", call -> {
            JsonArray out = new JsonArray();
            for (String id : ids(call.get("pointIDs"))) {
                out.addAll(strip(where(scan.getAsJsonArray("answers"), "pointId", id), "pointId"));
            }
            return result(out);
        });
    }

    private static JsonArray points(JsonObject scan, JsonArray ids) {
        JsonArray out = new JsonArray();
        for (JsonElement id : ids) {
            out.add(find(scan.getAsJsonArray("points"), "pointId", id.getAsString()));
        }
        return out;
    }

    private static JsonObject result(JsonArray list) {
        return obj("code", 1, "result", list);
    }

    /** Copies of the items without the fields that only the server keeps. */
    private static JsonArray strip(JsonArray items, String... fields) {
        JsonArray out = new JsonArray();
        for (JsonElement e : items) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            for (String f : fields) {
                o.remove(f);
            }
            out.add(o);
        }
        return out;
    }
}
