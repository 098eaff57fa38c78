/*
 * Supplies the signing hooks for SignedParamsBuilder. Each parameter becomes a key-plus-value
 * string, the strings are sorted, joined, upper-cased and digested, and the result is stored under
 * sign.
 */
package com.obdera.accmobile.player.util;

import com.obdera.crypto.digest.DigestUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class SignParamsBuilder extends SignedParamsBuilder {

    @Override
    public String toSafeString(Object obj) {
        // Both null and the text "null" become "", and every value is trimmed.
        if (obj == null || "null".equals(obj.toString())) {
            obj = "";
        }
        return String.valueOf(obj).trim();
    }

    @Override
    public String sign(List<String> list) {
        // Sorts the caller's list in place.
        Collections.sort(list);

        StringBuilder sb = new StringBuilder();
        // For example, {b:" 2 ", a:null} gives "b2" and "a", which are sorted and joined to "AB2"
        // before digesting.
        for (int i = 0; i < list.size(); i++) {
            sb.append(list.get(i));
        }
        return DigestUtil.digest(sb.toString().toUpperCase());
    }

    @Override
    public ArrayList<String> getKeys(Map<String, Object> params) {
        ArrayList<String> list = new ArrayList();


        for (Object obj : params.keySet()) {

            StringBuffer tmp = new StringBuffer();
            tmp.append(obj.toString());

            tmp.append(toSafeString(params.get(obj)));
            list.add(tmp.toString());

            // An appKey entry adds one more fixed publicKey string to the signed list.
            if ("appKey".equals(obj)) {
                String formKey = "publicKey" + "YOUR_PUBLIC_KEY";
                list.add(formKey);
            }
        }

        return list;
    }

    @Override
    public void putSign(Map<String, Object> params, String sign) {
        params.put("sign", sign);
    }
}
