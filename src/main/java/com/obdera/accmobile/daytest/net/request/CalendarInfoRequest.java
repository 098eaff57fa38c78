package com.obdera.accmobile.daytest.net.request;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obdera.accmobile.daytest.CalendarInfo;
import com.obdera.framework.net.param.RequestType;
import com.obdera.framework.net.response.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The practice calendar of a subject between two days (parameters "subjectID", "startDate",
 * "endDate"): the answer's "calendarList".
 */
public class CalendarInfoRequest extends DayTestRequest<CalendarInfo> {

    public CalendarInfoRequest(RequestType type, ResponseCallback<CalendarInfo> callback) {
        super(type, callback);
    }

    @Override
    protected List<CalendarInfo> parse(JsonObject json) {
        List<CalendarInfo> list = new ArrayList<>();
        if (json.has("calendarList") && json.get("calendarList").isJsonArray()) {
            for (JsonElement day : json.getAsJsonArray("calendarList")) {
                list.add(new Gson().fromJson(day, CalendarInfo.class));
            }
        }
        return list;
    }
}
