package com.obdera.accmobile.exam.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.course.entity.CourseDetail;
import com.obdera.accmobile.exam.dao.PaperDao;
import com.obdera.accmobile.exam.dao.QuestionDao;
import com.obdera.accmobile.exam.entity.ExamCenter;
import com.obdera.accmobile.exam.entity.ExamPaper;
import com.obdera.accmobile.exam.entity.ExamPaperRecord;
import com.obdera.accmobile.exam.newexam.ui.DoQuestionActivity;
import com.obdera.accmobile.exam.ui.ExamRecordActivity;

import java.util.ArrayList;

/**
 * 做题记录列表：fullLoading 为 true 时列出已做完的试卷，否则列出未做完的；点击继续做题
 */
public class ExamListFragment<T> extends Fragment {

    private boolean fullLoading;
    private RefreshCallback refreshCallback;
    private ListView listView;
    private TextView emptyView;
    private final ArrayList<ExamPaperRecord> records = new ArrayList<ExamPaperRecord>();

    public interface RefreshCallback {
        void callback();
    }

    public void setFullLoading(boolean fullLoading) {
        this.fullLoading = fullLoading;
    }

    public void setRefreshCallback(RefreshCallback refreshCallback) {
        this.refreshCallback = refreshCallback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = new android.widget.FrameLayout(getActivity());
        listView = new ListView(getActivity());
        emptyView = new TextView(getActivity());
        emptyView.setText("暂无记录");
        emptyView.setPadding(40, 40, 40, 40);
        root.addView(listView);
        root.addView(emptyView);
        listView.setEmptyView(emptyView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openPaper(records.get(position));
            }
        });
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    /** 从本地库重读记录 */
    public void refresh() {
        if (listView == null) {
            return;
        }
        records.clear();
        CourseDetail subject = ((ExamRecordActivity) getActivity()).getSubject();
        ArrayList<String> names = new ArrayList<String>();
        if (subject != null) {
            for (ExamPaperRecord record : PaperDao.getPaperRecords(subject.getCourseId())) {
                int total = QuestionDao.getQuestions(0, String.valueOf(record.getPaperId())).size();
                for (ExamPaper paper : PaperDao.getPapers(record.getCenterId(), AppState.getServerUrl())) {
                    // 已删除下载的试卷按它的题数计
                    total = paper.getPaperId() == record.getPaperId() ? paper.getQuestionCount() : total;
                }
                int done = PaperDao.getDoneCount(AppState.getServerUrl(), record.getPaperViewId());
                if ((total > 0 && done >= total) == fullLoading) {
                    records.add(record);
                    names.add(record.getCenterName() + " - " + record.getPaperName() + "（" + done + "/" + total + "）");
                }
            }
        }
        listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names));
        if (refreshCallback != null) {
            refreshCallback.callback();
        }
    }

    private void openPaper(ExamPaperRecord record) {
        ExamCenter center = new ExamCenter();
        center.setCenterId(record.getCenterId());
        center.setCenterName(record.getCenterName());
        center.setCourseId(record.getCourseId());
        ExamPaper paper = new ExamPaper();
        paper.setPaperId(record.getPaperId());
        paper.setPaperName(record.getPaperName());
        paper.setPaperViewId(record.getPaperViewId());
        Intent intent = new Intent(getActivity(), DoQuestionActivity.class);
        intent.putExtra("center", center);
        intent.putExtra("paper", paper);
        intent.putExtra("subject", ((ExamRecordActivity) getActivity()).getSubject());
        intent.putExtra("cmd", 0);
        startActivity(intent);
    }
}
