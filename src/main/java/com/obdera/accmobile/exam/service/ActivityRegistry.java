package com.obdera.accmobile.exam.service;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开着的试卷列表页，做完题后可据此一并关闭
 */
public class ActivityRegistry {

    public static List<Activity> activities = new ArrayList<Activity>();
}
