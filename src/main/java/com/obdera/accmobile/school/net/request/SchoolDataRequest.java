package com.obdera.accmobile.school.net.request;

import com.google.gson.Gson;
import com.obdera.accmobile.home.entity.gson.PaperInfo;
import com.obdera.accmobile.school.data.ScheduleRepository;
import com.obdera.accmobile.school.entity.CourseGroup;
import com.obdera.accmobile.school.entity.gson.IndexIcon;
import com.obdera.accmobile.school.entity.gson.MakeUpWare;
import com.obdera.accmobile.school.entity.gson.MonthSchedule;
import com.obdera.accmobile.school.entity.gson.NewApplyLesson;
import com.obdera.accmobile.school.entity.gson.NoFaceCourseData;
import com.obdera.accmobile.school.entity.gson.QRData;
import com.obdera.accmobile.school.entity.gson.RecordDateEntity;
import com.obdera.accmobile.school.entity.gson.StudentRank;
import com.obdera.accmobile.school.entity.gson.TeacherClassList;
import com.obdera.accmobile.school.entity.gson.TeacherPaper;
import com.obdera.accmobile.school.net.api.SchoolApi;
import com.obdera.accmobile.school.net.api.SchoolUrlBuilder;
import com.obdera.framework.http.request.BaseRequest;
import com.obdera.framework.http.request.cache.CacheSource;
import com.obdera.framework.http.request.local.LocalSource;
import com.obdera.framework.http.request.remote.BaseParser;
import com.obdera.framework.http.request.remote.RemoteRequest;
import com.obdera.framework.http.request.remote.UrlRequest;
import com.obdera.framework.net.HttpSender;
import com.obdera.framework.net.response.ApiResponse;
import com.obdera.framework.net.response.ResponseCallback;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 面授班接口请求。回复以 code 为 "1" 算成功（没有 code 时也算），整段 JSON 解析成该接口的实体，
 * 作为结果列表的唯一一项；没有实体的接口（提交类）只给出成功与否。月课表的回复另存入
 * ScheduleRepository，供离线查看。
 */
public class SchoolDataRequest<S> extends BaseRequest<S> {
    private final SchoolApi api;
    private final int method;
    private final Params params = new Params();

    public SchoolDataRequest(SchoolApi api, ResponseCallback<S> callback) {
        this(api, callback, api.isPost() ? HttpSender.POST : HttpSender.GET);
    }

    /** method：0 GET，1 POST */
    public SchoolDataRequest(SchoolApi api, ResponseCallback<S> callback, int method) {
        super(api, callback);
        this.api = api;
        this.method = method;
    }

    @Override
    public Params getParams() {
        return params;
    }

    public void sendRequest() {
        execute();
    }

    @Override
    public RemoteRequest getRemoteRequest() {
        if (method != HttpSender.POST) {
            return new UrlRequest(SchoolUrlBuilder.getInstance().buildWebUrl(api));
        }
        return new RemoteRequest(SchoolUrlBuilder.getInstance().getPath(api), HttpSender.POST) {
            @Override
            public Map<String, String> getParams() {
                return SchoolUrlBuilder.getInstance().getParams(api);
            }
        };
    }

    @Override
    public LocalSource<S> getLocalSource() {
        return null;
    }

    @Override
    public CacheSource getCacheSource() {
        return null;
    }

    @Override
    public BaseParser<S> getParser() {
        return new BaseParser<S>() {
            @Override
            @SuppressWarnings("unchecked")
            public List<S> parse(ApiResponse<S> response, String body) {
                String code;
                try {
                    // 签到结果的 code 是已签到人数，二维码的 code 由调用方判断
                    boolean ownCode = api == SchoolApi.GET_SIGN_RESULT || api == SchoolApi.GET_CODE_PRESERVE;
                    code = ownCode ? "1" : new JSONObject(body).optString("code", "1");
                } catch (Exception e) {
                    response.setSuccess(false);
                    response.setMessage("数据格式错误");
                    return null;
                }
                response.setSuccess("1".equals(code));
                Class<?> type = entityType();
                if (!"1".equals(code) || type == null) {
                    return new ArrayList<>();
                }
                if (api == SchoolApi.GET_MONTH_SCHEDULE) {
                    ScheduleRepository.save(params.get("date"), body);
                }
                return (List<S>) Collections.singletonList(new Gson().fromJson(body, type));
            }
        };
    }

    private Class<?> entityType() {
        switch (api) {
            case GET_INDEX_ICON:
                return IndexIcon.class;
            case GET_NOFACECOURSE:
                return NoFaceCourseData.class;
            case GET_MY_CLASS:
                return TeacherClassList.class;
            case GET_MONTH_SCHEDULE:
                return MonthSchedule.class;
            case GET_SIGN_RESULT:
                return CourseGroup.class;
            case GET_CODE_PRESERVE:
                return QRData.class;
            case SCHOOL_GET_CLASS_DATE:
                return RecordDateEntity.class;
            case SCHOOL_GET_APPLY_lIST:
                return NewApplyLesson.class;
            case SCHOOL_GET_WARE_BY_CLASSID:
                return MakeUpWare.class;
            case SCHOOL_GET_SCORE_STUDENT:
                return StudentRank.class;
            case SCHOOL_GET_TEACHER_PAPER:
                return TeacherPaper.class;
            case SCHOOL_GET_PAPER_INFOR:
                return PaperInfo.class;
            default:
                return null;
        }
    }

    /** 请求参数；放入的参数也放到接口上，随地址或表单发出 */
    public class Params extends HashMap<String, String> {

        @Override
        public String put(String key, String value) {
            api.put(key, value);
            return super.put(key, value);
        }

        public void addParam(String key, String value) {
            put(key, value);
        }
    }
}
