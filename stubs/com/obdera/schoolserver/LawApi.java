// Part of the stand-in school server (see SchoolServer): answers lawapi: tax rules by area, column and keyword, issuing organisations and regulation categories.
package com.obdera.schoolserver;

import static com.obdera.schoolserver.SchoolServer.ids;
import static com.obdera.schoolserver.SchoolServer.obj;
import static com.obdera.schoolserver.SchoolServer.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class LawApi {

    /** Rules on one page of a search or column list. */
    private static final int PAGE = 10;

    private LawApi() {
    }

    static void register(SchoolServer s) {
        JsonObject law = s.section("law");
        s.route("/lawapi/Issuing_Organization", call -> obj("code", 1, "result", law.get("organizations")));
        s.route("/lawapi/REGULATION", call -> obj("code", 1, "list", law.get("categories")));
        s.route("/lawapi/TAX_MAIN", call -> obj("code", 1, "result", inArea(law.getAsJsonArray("laws"), call.get("area"))));
        s.route("/lawapi/TAX_COLUMN", call -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : inArea(law.getAsJsonArray("laws"), call.get("area"))) {
                if (ids(text(e.getAsJsonObject(), "column")).contains(call.get("column"))) {
                    found.add(e.getAsJsonObject());
                }
            }
            found.sort((a, b) -> Integer.compare(day(text(b, "bbdate")), day(text(a, "bbdate")))); // newest first
            return page(found, call.getInt("start", 1));
        });
        s.route("/lawapi/TAX_SEARCH", call -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : inArea(law.getAsJsonArray("laws"), call.get("area"))) {
                JsonObject rule = e.getAsJsonObject();
                if ((text(rule, "title") + text(rule, "content")).contains(call.get("keyword"))
                        && text(rule, "wenhao").contains(call.get("wenhao"))
                        && (call.get("category").isEmpty() || call.get("category").equals(text(rule, "category")))
                        && (call.get("piwenId").isEmpty() || call.get("piwenId").equals(text(rule, "piwenId")))
                        && (call.get("bbdateStart").isEmpty() || day(text(rule, "bbdate")) >= day(call.get("bbdateStart")))
                        && (call.get("bbdateEnd").isEmpty() || day(text(rule, "bbdate")) <= day(call.get("bbdateEnd")))) {
                    found.add(rule);
                }
            }
            // 0 newest first, 1 oldest first, 2 (relevance) puts title hits first
            found.sort((a, b) -> "2".equals(call.get("orderType"))
                    ? Boolean.compare(!text(a, "title").contains(call.get("keyword")), !text(b, "title").contains(call.get("keyword")))
                    : ("1".equals(call.get("orderType")) ? 1 : -1) * Integer.compare(day(text(a, "bbdate")), day(text(b, "bbdate"))));
            return page(found, call.getInt("start", 1));
        });
    }

    /** The rules of an area id; "0" (全国) or none means every area. */
    private static JsonArray inArea(JsonArray laws, String area) {
        return area.isEmpty() || "0".equals(area) ? laws : SchoolServer.where(laws, "area", area);
    }

    /** Ten rules from {@code start} (counted from 1), in the list's order, as {code, list}. */
    private static JsonObject page(List<JsonObject> rules, int start) {
        JsonArray array = new JsonArray();
        rules.forEach(array::add);
        return obj("code", 1, "list", SchoolServer.page(array, start, start + PAGE - 1));
    }

    /** A date such as 2024-2-29 or 2019-03-20 as the number 20240229. */
    private static int day(String date) {
        String[] parts = date.split("-");
        try {
            return Integer.parseInt(parts[0]) * 10000 + Integer.parseInt(parts[1]) * 100 + Integer.parseInt(parts[2].split(" ")[0]);
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
