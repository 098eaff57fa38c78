package com.obdera.accmobile.exam.net.loader;

import android.net.Uri;

import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.course.entity.Bookmark;
import com.obdera.accmobile.exam.dao.ExamPaperDao;
import com.obdera.accmobile.exam.dao.PaperDao;
import com.obdera.accmobile.exam.dao.QuestionDao;
import com.obdera.accmobile.exam.entity.ExamCenter;
import com.obdera.accmobile.exam.entity.ExamPaper;
import com.obdera.accmobile.exam.net.type.ExamRequestType;
import com.obdera.accmobile.exam.newexam.util.ExamUrlUtil;
import com.obdera.accmobile.exam.task.ExamPaperParser;
import com.obdera.framework.http.request.cache.CacheSource;
import com.obdera.framework.http.request.local.LocalSource;
import com.obdera.framework.http.request.remote.BaseParser;
import com.obdera.framework.http.request.remote.RemoteRequest;
import com.obdera.framework.http.request.remote.UrlRequest;
import com.obdera.framework.net.api.ApiType;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;
import com.obdera.framework.network.request.Request2;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 题库数据加载：考试中心与试卷列表先读本地库，网络结果存库后返回库中数据；
 * 用户已购科目（错题/收藏筛选）只走网络。返回 {"code":1,"result":[...]}
 */
public class ExamDataLoader<T> extends Request2<T> {

    public ExamDataLoader(ApiType type, ResponseCallback<T> callback) {
        super(type, callback);
        // 每个加载器是一次新的调用：接口常量上上一次调用的参数不再带上
        type.getParams().clear();
    }

    private ExamRequestType type() {
        return (ExamRequestType) getRequestType();
    }

    private String param(String key) {
        return type().getParams().get(key);
    }

    @Override
    public RemoteRequest getRemoteRequest() {
        Uri.Builder builder = Uri.parse(ExamUrlUtil.getUrl("examapi", type().getKey())).buildUpon();
        builder.appendQueryParameter("userID", AppState.getServerUrl());
        builder.appendQueryParameter("platformSource", "1");
        for (Map.Entry<String, String> e : type().getParams().entrySet()) {
            builder.appendQueryParameter(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        return new UrlRequest(builder.build().toString());
    }

    @Override
    @SuppressWarnings("unchecked")
    public LocalSource<T> getLocalSource() {
        switch (type()) {
            case CENTER:
                return new LocalSource<T>() {
                    @Override
                    public List<T> load() {
                        return (List<T>) PaperDao.getCenters(param("eduSubjectID"), AppState.getServerUrl());
                    }
                };
            case PAPER:
                return new LocalSource<T>() {
                    @Override
                    public List<T> load() {
                        return (List<T>) PaperDao.getPapers(param("centerID"), AppState.getServerUrl());
                    }
                };
            default:
                return null;
        }
    }

    @Override
    public CacheSource getCacheSource() {
        return null;
    }

    @Override
    public BaseParser<T> getParser() {
        return new BaseParser<T>() {
            @Override
            @SuppressWarnings("unchecked")
            public List<T> parse(ApiResponse<T> response, String body) {
                try {
                    JSONObject json = new JSONObject(body);
                    JSONArray array = json.optJSONArray("result");
                    if (json.optInt("code") != 1 || array == null) {
                        response.setMessage(json.optString("msg"));
                        return null;
                    }
                    response.setSuccess(true);
                    return (List<T>) parseList(array, body);
                } catch (Exception e) {
                    response.setMessage(e.toString());
                    return null;
                }
            }
        };
    }

    private List<?> parseList(JSONArray array, String body) {
        switch (type()) {
            case CENTER:
                List<ExamCenter> centers = new ArrayList<ExamCenter>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.optJSONObject(i);
                    ExamCenter center = new ExamCenter();
                    center.setCenterId(o.optString("centerID"));
                    center.setCenterName(o.optString("centerName"));
                    center.setCode(o.optString("code"));
                    center.setCourseId(param("courseID"));
                    centers.add(center);
                }
                PaperDao.saveCenters(centers, param("eduSubjectID"), AppState.getServerUrl());
                return centers;
            case PAPER:
                String centerId = param("centerID");
                ArrayList<ExamPaper> papers = ExamPaperParser.parse(body, null, centerId);
                if (papers == null) {
                    return new ArrayList<ExamPaper>();
                }
                ExamPaperDao dao = new ExamPaperDao();
                dao.clearPapers(centerId);
                for (ExamPaper paper : papers) {
                    paper.setDownloadFlag(QuestionDao.getQuestions(0, paper.getPaperId() + "").isEmpty() ? "0" : "1");
                    dao.insert(paper, centerId);
                }
                return papers;
            default:
                List<Bookmark> subjects = new ArrayList<Bookmark>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.optJSONObject(i);
                    Bookmark subject = new Bookmark();
                    subject.setNoteUrl(o.optString("eduSubjectID"));
                    subject.setNoteTitle(o.optString("eduSubjectName"));
                    subjects.add(subject);
                }
                return subjects;
        }
    }
}
