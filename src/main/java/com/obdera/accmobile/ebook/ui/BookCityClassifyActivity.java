package com.obdera.accmobile.ebook.ui;

/**
 * The book city of one exam (extras "courseEduID", "courseEduName").
 */
public class BookCityClassifyActivity extends BookCityActivity {

    @Override
    protected String getCourseEduId() {
        return String.valueOf(getIntent().getIntExtra("courseEduID", 0));
    }

    @Override
    protected String getScreenTitle() {
        String name = getIntent().getStringExtra("courseEduName");
        return name == null ? super.getScreenTitle() : name;
    }
}
