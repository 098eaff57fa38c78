package com.obdera.web.store;

import com.obdera.web.model.UrlRule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 已加载的链接规则
 */
public class UrlRuleStore {

    private static List<UrlRule> rules = Collections.emptyList();

    public static List<UrlRule> getRules() {
        return rules;
    }

    public static void setRules(List<UrlRule> newRules) {
        rules = Collections.unmodifiableList(new ArrayList<>(newRules));
    }
}
