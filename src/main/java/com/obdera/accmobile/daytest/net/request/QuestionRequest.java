package com.obdera.accmobile.daytest.net.request;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.obdera.accmobile.exam.entity.Question;
import com.obdera.framework.net.param.RequestType;
import com.obdera.framework.net.response.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The question of a subject on a day (parameters "subjectID", "practiceDate"): the answer's
 * "question" object; none that day gives an empty question.
 */
public class QuestionRequest extends DayTestRequest<Question> {

    public QuestionRequest(RequestType type, ResponseCallback<Question> callback) {
        super(type, callback);
    }

    @Override
    protected List<Question> parse(JsonObject json) {
        List<Question> list = new ArrayList<>();
        Question question;
        if (json.has("question") && json.get("question").isJsonObject()) {
            question = new Gson().fromJson(json.get("question"), Question.class);
        } else {
            question = new Question();
            question.setEmpty(true);
        }
        list.add(question);
        return list;
    }
}
