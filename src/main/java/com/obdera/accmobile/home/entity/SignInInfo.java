package com.obdera.accmobile.home.entity;

import java.util.Calendar;
import java.util.List;

/**
 * 签到结果：code 为 1 时成功，signedDateList 为本月已签到的日期
 */
public class SignInInfo {

    public int code;
    public String msg;
    public List<Calendar> signedDateList;
    public String topMsg;
    public String bottomMsg;
    public int monthSignNumber;
    public int goldCnt;
}
