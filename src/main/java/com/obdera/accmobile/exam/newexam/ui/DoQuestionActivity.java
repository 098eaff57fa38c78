package com.obdera.accmobile.exam.newexam.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.app.ui.widget.QuestionView;
import com.obdera.accmobile.course.entity.CourseDetail;
import com.obdera.accmobile.exam.dao.FavoriteManager;
import com.obdera.accmobile.exam.dao.PaperDao;
import com.obdera.accmobile.exam.dao.QuestionDao;
import com.obdera.accmobile.exam.entity.ExamCenter;
import com.obdera.accmobile.exam.entity.ExamPaper;
import com.obdera.accmobile.exam.entity.ExamPaperRecord;
import com.obdera.accmobile.exam.entity.Question;
import com.obdera.accmobile.exam.entity.QuestionResult;
import com.obdera.accmobile.exam.newexam.data.local.db.ExamDbManager;
import com.obdera.accmobile.exam.newexam.util.ExamCacheUtil;
import com.obdera.accmobile.exam.task.ExamPaperLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 做题页。cmd：0 做一套试卷（extras center、paper、subject），5 错题练习，7 收藏练习，
 * 11 给定的试题（extra questions）。逐题作答、提交判分并记下作答，可收藏当前题。
 */
public class DoQuestionActivity extends BaseModelActivity {

    private int cmd;
    private ExamCenter center;
    private ExamPaper paper;
    private CourseDetail subject;
    private final List<Question> questions = new ArrayList<Question>();
    private final HashMap<String, QuestionResult> results = new HashMap<String, QuestionResult>();
    private int index;

    private TextView progressText;
    private FrameLayout questionFrame;
    private QuestionView questionView;
    private Button prevButton, favButton, submitButton, nextButton;

    @Override
    protected void initData() {
        cmd = getIntent().getIntExtra("cmd", 0);
        center = (ExamCenter) getIntent().getSerializableExtra("center");
        paper = (ExamPaper) getIntent().getSerializableExtra("paper");
        subject = (CourseDetail) getIntent().getSerializableExtra("subject");
    }

    @Override
    protected void setLayout() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        progressText = new TextView(this);
        progressText.setPadding(24, 16, 24, 16);
        root.addView(progressText);
        ScrollView scroll = new ScrollView(this);
        questionFrame = new FrameLayout(this);
        scroll.addView(questionFrame);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(this);
        prevButton = addButton(bar, "上一题");
        favButton = addButton(bar, "收藏");
        submitButton = addButton(bar, "提交");
        nextButton = addButton(bar, "下一题");
        root.addView(bar);
        setContentView(root);
    }

    private Button addButton(LinearLayout bar, String text) {
        Button button = new Button(this);
        button.setText(text);
        bar.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    @Override
    protected void initTitle() {
        if (titleBar != null) {
            titleBar.setTitle(cmd == 5 ? "错题练习" : cmd == 7 ? "收藏练习" : paper != null ? paper.getName() : "做题");
            titleBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    @Override
    protected void setListeners() {
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (index > 0) {
                    showQuestion(index - 1);
                }
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (index < questions.size() - 1) {
                    showQuestion(index + 1);
                } else {
                    Toast.makeText(DoQuestionActivity.this, "已是最后一题", Toast.LENGTH_SHORT).show();
                }
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitCurrent();
            }
        });
        favButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFavorite();
            }
        });
    }

    @Override
    protected void loadData() {
        showLoading();
        new Thread(new Runnable() {
            @Override
            @SuppressWarnings("unchecked")
            public void run() {
                List<Question> list = new ArrayList<Question>();
                boolean failed = false;
                try {
                    switch (cmd) {
                        case 0:
                            if (paper != null) {
                                String paperId = String.valueOf(paper.getPaperId());
                                new ExamPaperLoader(DoQuestionActivity.this).getQuestionList(paper.getPaperViewId(), 0, paperId);
                                list = FavoriteManager.getQuestions(0, paperId);
                            }
                            break;
                        case 5:
                            list = ExamDbManager.getInstance(DoQuestionActivity.this).getErrorQuestions();
                            break;
                        case 7:
                            list = FavoriteManager.getFavoriteQuestions(AppState.getUserId());
                            break;
                        case 11:
                            list = (List<Question>) getIntent().getSerializableExtra("questions");
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    failed = true;
                }
                final boolean loadFailed = failed;
                final List<Question> loaded = list == null ? Collections.<Question>emptyList() : list;
                // 做过一部分的试卷接着做：已存的作答照样显示，从第一道未答的题开始
                final HashMap<String, String> saved = cmd == 0 && paper != null
                        ? ExamDbManager.getInstance(DoQuestionActivity.this).getAnswers(paper.getPaperViewId())
                        : new HashMap<String, String>();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        questions.clear();
                        questions.addAll(loaded);
                        int first = -1;
                        for (int i = 0; i < questions.size(); i++) {
                            Question question = questions.get(i);
                            if (saved.containsKey(question.getQuestionId())) {
                                results.put(question.getQuestionId(), FavoriteManager.judgeAnswer(question.getQuestionId(),
                                        saved.get(question.getQuestionId()), question));
                            } else if (first < 0) {
                                first = i;
                            }
                        }
                        if (questions.isEmpty()) {
                            progressText.setText(loadFailed ? "加载失败" : "暂无题目");
                        } else {
                            showQuestion(Math.max(first, 0));
                        }
                    }
                });
            }
        }).start();
    }

    private void showQuestion(int position) {
        index = position;
        Question question = questions.get(position);
        progressText.setText((position + 1) + "/" + questions.size());
        questionView = new QuestionView(this);
        questionView.setData(question);
        questionFrame.removeAllViews();
        questionFrame.addView(questionView);
        favButton.setText(FavoriteManager.isFavorite(question.getQuestionId(), AppState.getUserId()) ? "取消收藏" : "收藏");
        QuestionResult result = results.get(question.getQuestionId());
        if (result != null) {
            showResult(question, result);
        }
    }

    private void submitCurrent() {
        if (questionView == null || results.containsKey(questionView.getData().getQuestionId())) {
            return;
        }
        List<String> chosen = new ArrayList<String>(questionView.getChosenOptions());
        if (chosen.isEmpty()) {
            Toast.makeText(this, "请先作答", Toast.LENGTH_SHORT).show();
            return;
        }
        Collections.sort(chosen);
        StringBuilder answer = new StringBuilder();
        for (String value : chosen) {
            answer.append(value);
        }
        Question question = questionView.getData();
        keepQuestion(question);
        QuestionResult result = FavoriteManager.judgeAnswer(question.getQuestionId(), answer.toString(), question);
        results.put(question.getQuestionId(), result);
        ExamDbManager.getInstance(this).saveAnswer(paper == null ? null : paper.getPaperViewId(),
                question.getQuestionId(), answer.toString(), result.getStatus() == 1);
        if (paper != null && center != null) {
            ExamPaperRecord record = new ExamPaperRecord();
            record.setCourseId(subject != null ? subject.getCourseId() : center.getCourseId());
            record.setCenterId(center.getCenterId());
            record.setCenterName(center.getCenterName());
            record.setPaperId(paper.getPaperId());
            record.setPaperName(paper.getName());
            record.setPaperViewId(paper.getPaperViewId());
            PaperDao.savePaperRecord(record);
        }
        showResult(question, result);
    }

    /** 不在本地题库中的题（如自助练习）先存下，错题与收藏列表才能找到它 */
    private void keepQuestion(Question question) {
        if (FavoriteManager.getQuestion(question.getQuestionId()) == null) {
            QuestionDao.save(question, question.getPaperId(), index);
        }
    }

    private void showResult(Question question, QuestionResult result) {
        questionView.setClickable(false);
        questionView.setIsRight(result.getStatus() == 1);
        questionView.setRightAnswer(result.getRightAnswer());
        questionView.setUserAnswer(result.getUserAnswer());
        questionView.setAnalysis(question.getAnalysis() == null ? "" : question.getAnalysis());
        questionView.showFooter();
    }

    private void toggleFavorite() {
        if (questionView == null) {
            return;
        }
        Question question = questionView.getData();
        keepQuestion(question);
        ExamCenter favCenter = center;
        if (favCenter == null) {
            favCenter = new ExamCenter();
            favCenter.setCenterId(question.getCenterId());
        }
        ExamPaper favPaper = paper == null ? new ExamPaper() : paper;
        boolean favorite = FavoriteManager.isFavorite(question.getQuestionId(), AppState.getUserId());
        ExamCacheUtil.toggleFavorite(this, favorite, question.getQuestionId(), favCenter, favPaper);
        favButton.setText(FavoriteManager.isFavorite(question.getQuestionId(), AppState.getUserId()) ? "取消收藏" : "收藏");
    }
}
