package com.obdera.accmobile.exam.adapter;

import com.obdera.accmobile.exam.entity.Question;

/**
 * 选项被点击
 */
public interface OptionClickListener {

    void onOptionClick(OptionAdapter adapter, Question question, int optionIndex);
}
