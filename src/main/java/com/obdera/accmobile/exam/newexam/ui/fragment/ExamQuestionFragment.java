package com.obdera.accmobile.exam.newexam.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.widget.QuestionView;
import com.obdera.accmobile.exam.dao.FavoriteManager;
import com.obdera.accmobile.exam.entity.Question;
import com.obdera.accmobile.exam.newexam.data.local.db.ExamDbManager;
import com.obdera.accmobile.exam.ui.SingleQuesDetailAct;

import android.text.Html;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 试题页。newInstance 给出一道题时显示这道题（showAnswer 时附答案与解析，answerable 为 false 时不可作答）；
 * 否则按参数 from（2、6 错题，4、8 收藏）列出错题或收藏，type "0" 按试卷归类、"1" 按时间，点击看详情。
 */
public class ExamQuestionFragment<T> extends Fragment {

    private ListView listView;
    private final ArrayList<Question> questions = new ArrayList<Question>();

    public static ExamQuestionFragment newInstance(Question question, boolean showAnswer, boolean answerable) {
        ExamQuestionFragment fragment = new ExamQuestionFragment();
        Bundle args = new Bundle();
        args.putSerializable("question", question);
        args.putBoolean("showAnswer", showAnswer);
        args.putBoolean("answerable", answerable);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        Question question = (Question) args.getSerializable("question");
        if (question != null) {
            ScrollView scroll = new ScrollView(getActivity());
            QuestionView questionView = new QuestionView(getActivity());
            questionView.setData(question);
            questionView.setClickable(args.getBoolean("answerable"));
            if (args.getBoolean("showAnswer")) {
                questionView.setRightAnswer(question.getRightAnswer() == null ? "" : question.getRightAnswer());
                questionView.setAnalysis(Html.fromHtml(question.getAnalysis() == null ? "" : question.getAnalysis()));
                questionView.showFooter();
            }
            scroll.addView(questionView);
            return scroll;
        }
        listView = new ListView(getActivity());
        TextView emptyView = new TextView(getActivity());
        emptyView.setText(isErrorMode() ? "暂无错题" : "暂无收藏");
        emptyView.setPadding(40, 40, 40, 40);
        ViewGroup root = new android.widget.FrameLayout(getActivity());
        root.addView(listView);
        root.addView(emptyView);
        listView.setEmptyView(emptyView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), SingleQuesDetailAct.class);
                intent.putExtra("question", questions.get(position));
                intent.putExtra("type", isErrorMode() ? 0 : 1);
                startActivity(intent);
            }
        });
        return root;
    }

    private boolean isErrorMode() {
        int from = getArguments() == null ? 0 : getArguments().getInt("from");
        return from == 2 || from == 6;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (listView == null) {
            return;
        }
        questions.clear();
        questions.addAll(isErrorMode() ? ExamDbManager.getInstance(getActivity()).getErrorQuestions()
                : FavoriteManager.getFavoriteQuestions(AppState.getUserId()));
        if ("0".equals(getArguments().getString("type"))) {
            Collections.sort(questions, new Comparator<Question>() {
                @Override
                public int compare(Question a, Question b) {
                    return String.valueOf(a.getPaperId()).compareTo(String.valueOf(b.getPaperId()));
                }
            });
        }
        ArrayList<String> titles = new ArrayList<String>();
        for (Question question : questions) {
            titles.add(Html.fromHtml(question.getTitle()).toString());
        }
        listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, titles));
    }
}
