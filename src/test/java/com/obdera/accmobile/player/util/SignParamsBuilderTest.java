package com.obdera.accmobile.player.util;

import static org.junit.Assert.assertEquals;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class SignParamsBuilderTest {

    /** A practice address's query reads back, pair by pair, the values that were signed, whatever they hold. */
    @Test
    public void eachSignedValueReadsBackWhole() throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("moduleID", "第1章 A&B=C");
        params.put("aimAdress", "http://exam.example/save/1001?a=1&b=2");
        String query = new SignParamsBuilder().buildQuery(params);
        Map<String, String> read = new HashMap<>();
        for (String pair : query.split("&")) {
            String[] keyValue = pair.split("=", 2);
            read.put(keyValue[0], URLDecoder.decode(keyValue[1], "utf-8"));
        }
        assertEquals(3, read.size());
        assertEquals("第1章 A&B=C", read.get("moduleID"));
        assertEquals("http://exam.example/save/1001?a=1&b=2", read.get("aimAdress"));
    }
}
