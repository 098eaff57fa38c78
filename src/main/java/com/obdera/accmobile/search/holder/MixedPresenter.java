package com.obdera.accmobile.search.holder;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obdera.accmobile.search.adapter.SearchBbsAdapter;
import com.obdera.accmobile.search.adapter.SearchLawsAdapter;
import com.obdera.accmobile.search.adapter.SearchLiveAdapter;
import com.obdera.accmobile.search.adapter.SearchNewsAdapter;
import com.obdera.accmobile.search.adapter.SearchPointAdapter;
import com.obdera.accmobile.search.adapter.SearchTeacherAdapter;
import com.obdera.accmobile.search.entity.BookInfo;
import com.obdera.accmobile.search.entity.CourseInfo;
import com.obdera.accmobile.search.entity.MixedItem;
import com.obdera.accmobile.search.entity.QaQuestionInfo;
import com.obdera.accmobile.search.entity.SearchResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the rows of a mixed search result, one per category (view type = MixedItem type:
 * 1 course, 2 book, 3 point, 4 teacher, 5 Q&A, 6 news, 7 law, 8 live, 9 forum). Categories
 * with their own adapter show it; the others list their hits' names.
 */
public class MixedPresenter {

    private final SearchResult result;

    public MixedPresenter(SearchResult result) {
        this.result = result;
    }

    public MixedViewHolder createViewHolder(ViewGroup parent, int viewType) {
        LinearLayout view = new LinearLayout(parent.getContext());
        view.setOrientation(LinearLayout.VERTICAL);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new MixedViewHolder(view, this);
    }

    MixedItem getItem(int type) {
        for (MixedItem item : result.getMixedItems()) {
            if (item.getType() == type) {
                return item;
            }
        }
        return null;
    }

    RecyclerView.Adapter createAdapter(int type) {
        switch (type) {
            case 3:
                return new SearchPointAdapter(result.getPointList());
            case 4:
                return new SearchTeacherAdapter(result.getTeacherList());
            case 6:
                return new SearchNewsAdapter(result.getNewsList());
            case 7:
                return new SearchLawsAdapter(result.getLawList());
            case 8:
                return new SearchLiveAdapter(result.getLiveList());
            case 9:
                return new SearchBbsAdapter(result.getBbsList());
            default:
                return null;
        }
    }

    /** The names of the hits of a category without its own adapter, else null. */
    List<String> getLines(int type) {
        List<String> lines = new ArrayList<>();
        switch (type) {
            case 1:
                for (CourseInfo course : result.getCourseList()) {
                    lines.add(course.getEduSubjectName());
                }
                return lines;
            case 2:
                for (BookInfo book : result.getBookList()) {
                    lines.add(book.getTitle());
                }
                return lines;
            case 5:
                for (QaQuestionInfo question : result.getQuestionList()) {
                    lines.add(question.getQuestionTitle());
                }
                return lines;
            default:
                return null;
        }
    }
}
