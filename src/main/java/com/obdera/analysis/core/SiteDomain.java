package com.obdera.analysis.core;

/**
 * The school site an analytics record belongs to.
 */
public enum SiteDomain {
    CHINAACC, CHINALAWEDU, CHINATAT, CNEDU, FOR68, G12E, JIANSHE99, MED66, ZIKAO, ITAT
}
