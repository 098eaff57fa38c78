package com.obdera.accmobile.faq.reponse;

/**
 * 课程是否开通无纸化考试（t_wuzhihua）和自助练习（t_zizhu），1为开通
 */
public class IfExistQzPaper {

    private int code;
    private int t_wuzhihua;
    private int t_zizhu;

    public int getCode() {
        return code;
    }

    public int getT_wuzhihua() {
        return t_wuzhihua;
    }

    public int getT_zizhu() {
        return t_zizhu;
    }
}
