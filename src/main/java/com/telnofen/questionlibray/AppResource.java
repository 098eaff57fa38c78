package com.telnofen.questionlibray;

/**
 * 问答模块页面使用的资源 id（与 R 中同名资源相同）
 */
public final class AppResource {

    public static final class layout {
        public static final int mine_activity_course_list_layout = R.layout.mine_activity_course_list_layout;
        public static final int mine_activity_edit_layout = R.layout.mine_activity_edit_layout;
        public static final int mine_activity_personal_info = R.layout.mine_activity_personal_info;
    }

    public static final class id {
        public static final int lrv_course = R.id.lrv_course;
        public static final int rl_personal = R.id.rl_personal;
        public static final int rl_money = R.id.rl_money;
        public static final int et_money = R.id.et_money;
        public static final int etPersonalInfo = R.id.etPersonalInfo;
        public static final int tv_input_length = R.id.tv_input_length;
        public static final int tv_nick_name = R.id.tv_nick_name;
        public static final int tv_short_introduce = R.id.tv_short_introduce;
        public static final int tv_introduce = R.id.tv_introduce;
        public static final int tv_skilled = R.id.tv_skilled;
        public static final int tv_sk = R.id.tv_sk;
        public static final int tv_money = R.id.tv_money;
    }

    public static final class color {
        public static final int text_color_555555 = R.color.text_color_555555;
        public static final int text_line_color = R.color.text_line_color;
        public static final int color_f64925 = R.color.color_f64925;
        public static final int text_color_c3c3c3 = R.color.text_color_c3c3c3;
    }

    public static final class drawable {
        public static final int icon_asterisk = R.drawable.icon_asterisk;
    }
}
