/*
 * Builds signed practice URLs by filling a HashMap from the AppState server URL and PracticeItem
 * fields. Each builder computes an MD5 sxId from the server URL, question id and current time,
 * then appends SignParamsBuilder.buildQuery output to item.getSource(). buildQuery signs the
 * selected keys, adds the signature into the same map, and URL-encodes every pair. Because the map
 * is a HashMap, pair order in the query is not fixed.
 */
package com.obdera.accmobile.player.util;

import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.wzwpractice.model.PracticeItem;
import com.obdera.framework.crypto.Md5Util;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class PracticeUrlBuilder {

    public static String buildSaveResultUrl(PracticeItem item) {
        String serverUrl = AppState.getServerUrl();
        // The concrete SignParamsBuilder chooses which keys feed the signature and how the
        // signature is stored; buildQuery adds it to params.
        SignedParamsBuilder signedParamsBuilder = new SignParamsBuilder();
        Map<String, Object> params = new HashMap<>();

        params.put("appKey", "APP_KEY_PLACEHOLDER");
        params.put("userCode", serverUrl);
        // The time component makes this value differ between calls, and the same value is used for
        // both examID and sxID.
        String sxId = buildSign(serverUrl, item.getQuestionId());
        params.put("examID", sxId);
        params.put("questionID", item.getAnswer());
        params.put("moduleID", item.getRemark());
        params.put("paperID", item.getContent());
        params.put("sxID", sxId);
        params.put("watchRightAnswer", 0);
        params.put("writeOneTime", 3);
        params.put("aimAdress", "http://member.exam-service.example/qzservice/spring/api/saveResult/" + serverUrl + "/" + item.getQuestionId());
        params.put("isMobile", 1);
        params.put("isApp", 1);
        params.put("classID", "");
        // The timestamp is epoch milliseconds, read separately from the one inside buildSign, so
        // the two can differ by a few milliseconds.
        params.put("timestamp", new Date().getTime());

        // No separator is added here, so item.getSource() must already end where the query string
        // can begin.
        return item.getSource()  + signedParamsBuilder.buildQuery(params);
    }

    /**
     * Returns the MD5 of the server URL, the question id and the current milliseconds joined as
     * text, so two calls in the same millisecond give the same value.
     */
    private static String buildSign(String serverUrl, int questionId) {
        return Md5Util.getMd5(serverUrl + questionId + new Date().getTime());
    }

    public static String buildSingleQuestionUrl(PracticeItem item) {
        String serverUrl = AppState.getServerUrl();
        SignedParamsBuilder signedParamsBuilder = new SignParamsBuilder();
        Map<String, Object> params = new HashMap<>();
        String sxId = buildSign(serverUrl, item.getQuestionId());

        params.put("action", "api");
        params.put("start", "single_question");
        params.put("appKey", "APP_KEY_PLACEHOLDER");
        params.put("timestamp", new Date().getTime());
        params.put("operationId", item.getSource2());
        params.put("sxid", sxId);
        // The sign starts empty; buildQuery then hands the computed signature to putSign.
        params.put("sign", "");
        params.put("operationId", item.getSource2());
        params.put("watchRightAnswer", 1);

        // Because this key contains "Adress", encodeParams encodes it without passing it through
        // toSafeString.
        params.put("aimAdress", "http://member.exam-service.example/qzservice/spring/api/saveResult/" + serverUrl + "/" + item.getQuestionId());

        return item.getSource() + signedParamsBuilder.buildQuery(params);
    }
}
