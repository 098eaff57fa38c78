package com.obdera.accmobile.personal.net.type;

import com.obdera.accmobile.message.entity.CommentAndPraise;
import com.obdera.accmobile.personal.model.AccountInfo;
import com.obdera.accmobile.personal.model.OrderInfo;
import com.obdera.accmobile.personal.model.UserProfile;
import com.obdera.accmobile.personal.net.request.PersonalParams;
import com.obdera.framework.net.param.RequestType;

/**
 * 个人中心的接口和网页。每个常量是一个共享实例，参数在下次调用前一直保留；地址取自配置文件中与常量
 * 同名的键，entity 为接口返回列表的元素类型（网页和只看 code 的接口为 null）
 */
public enum PersonalRequestType implements RequestType, com.obdera.framework.net.request.RequestParams,
        com.obdera.framework.http.request.RequestParams {

    MYINFO_URL(UserProfile.class),
    GET_INVITE(AccountInfo.class),
    MYSTATE_URL(CommentAndPraise.class),
    GET_DAY_TASK(OrderInfo.class),
    GET_RECOMMON_TASK(OrderInfo.class),
    GET_EXPER_VALUE(null),
    Modify_UserData_ICON(null),
    NUMBERDETAIL(null),
    MUNBERCLUB(null),
    MUNBERGRADE(null),
    User_Account(null),
    FEEDBACK(null);

    public final Class<?> entity;
    private final PersonalParams params = new PersonalParams();

    PersonalRequestType(Class<?> entity) {
        this.entity = entity;
    }

    @Override
    public void put(String key, String value) {
        params.put(key, value);
    }

    @Override
    public void addParam(String key, String value) {
        params.put(key, value);
    }

    @Override
    public PersonalParams getParams() {
        return params;
    }
}
