// Part of the stand-in school server (see SchoolServer): answers mobileapi's e-books: book city, details, reviews, shelf, downloads, free books.
package com.obdera.schoolserver;

import static com.obdera.schoolserver.SchoolServer.find;
import static com.obdera.schoolserver.SchoolServer.ids;
import static com.obdera.schoolserver.SchoolServer.obj;
import static com.obdera.schoolserver.SchoolServer.page;
import static com.obdera.schoolserver.SchoolServer.text;
import static com.obdera.schoolserver.SchoolServer.where;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class EbookApi {

    static final String BASE = "http://127.0.0.1:" + SchoolServer.PORT;

    private EbookApi() {
    }

    static void register(SchoolServer s) {
        JsonObject e = s.section("ebook");
        JsonArray books = e.getAsJsonArray("books");
        JsonArray free = e.getAsJsonArray("free");
        s.route("EBOOK_HOME_BOOK_LIST", call -> {
            JsonArray list = new JsonArray();
            for (JsonElement b : books) {
                String edu = call.get("courseEduID");
                if (edu.isEmpty() || edu.equals(text(b.getAsJsonObject(), "courseEduID"))) {
                    list.add(entity(s, call, b.getAsJsonObject()));
                }
            }
            return obj("code", 1, "bookList", page(list, call.getInt("startIndex", 0) + 1, call.getInt("endIndex", 0)));
        });
        s.route("EBOOK_BOOK_DETAIL", call -> detail(s, call, find(books, "productId", call.get("prodectId"))));
        s.route("EBOOK_PUBLISH_SPEECH", call -> {
            JsonObject user = s.user(call);
            if (user == null || call.get("content").trim().isEmpty()) {
                return obj("code", 0, "msg", "评论失败");
            }
            e.getAsJsonArray("reviews").add(obj("productId", call.getInt("productID", 0),
                    "name", text(user, "nickname"), "content", call.get("content")));
            return obj("code", 1, "msg", "发表成功");
        });
        s.route("EBOOK_JOIN_CART", call -> {
            if (s.user(call) == null) {
                return obj("code", 0, "msg", "请先登录");
            }
            for (JsonElement p : new JsonParser().parse(call.get("productList")).getAsJsonArray()) {
                JsonObject bean = p.getAsJsonObject();
                ShopApi.addProduct(s, call, text(bean, "productId"), Math.max(1, bean.get("num").getAsInt()), true);
            }
            return obj("code", 1, "msg", "加入购物车成功");
        });
        s.route("EBOOK_RECOMMEND_BOOK", call -> obj("code", 1, "bookList", recommend(free, null)));
        s.route("EBOOK_FREE_CLASSIFY", call -> obj("code", 1, "classifyList", e.get("classify")));
        s.route("EBOOK_FREE_BOOK_LIST", call -> obj("code", 1, "bookList", recommend(where(free, "typeId", call.get("typeID")), null)));
        s.route("EBOOK_FREE_BOOK_DETAIL", call -> {
            JsonObject b = find(free, "productId", call.get("productID"));
            if (b == null) {
                return obj("code", 0, "msg", "图书不存在");
            }
            JsonObject d = obj("bookId", b.get("productId"), "productName", b.get("productName"), "coverUrl", "",
                    "bookUrl", txtUrl(b), "introduction", b.get("introduction"), "readCount", b.get("readCount"),
                    "pageCount", b.getAsJsonArray("text").size(), "categoryId", b.get("typeId"));
            JsonArray one = new JsonArray();
            one.add(d);
            return obj("code", 1, "bookDetails", one,
                    "recommendBooks", recommend(where(free, "typeId", text(b, "typeId")), text(b, "productId")));
        });
        s.route("UPDATEREADNUM", call -> {
            JsonObject b = find(free, "productId", call.get("productID"));
            if (b == null) {
                return obj("code", 0, "msg", "图书不存在");
            }
            b.addProperty("readCount", b.get("readCount").getAsInt() + 1);
            String uid = call.get("userID", "ltime");
            if (!uid.isEmpty() && !has(e.getAsJsonArray("read"), uid, text(b, "productId"))) {
                e.getAsJsonArray("read").add(obj("uid", uid, "productId", b.get("productId")));
            }
            return obj("code", 1, "msg", "ok");
        });
        s.route("EBOOK_SHELF_BUY_BOOK", call -> obj("code", 1, "books", shelf(s, call)));
        s.route("EBOOK_SHELF_DOWNLOAD_URL", call -> {
            JsonArray list = new JsonArray();
            for (String id : ids(call.get("ebookIDs"))) {
                if (bought(s, call, id)) {
                    list.add(obj("bookId", id, "downloadUrl", BASE + "/ebook/zip/" + id + ".zip"));
                }
            }
            return obj("code", 1, "downloadList", list);
        });
        // each e-book's zip and each free book's text, built from the data
        for (JsonElement b : books) {
            s.route("/ebook/zip/" + text(b.getAsJsonObject(), "productId") + ".zip", call -> zip(b.getAsJsonObject()));
        }
        for (JsonElement b : free) {
            s.route("/ebook/txt/" + text(b.getAsJsonObject(), "productId") + ".txt", call -> String.join("\n", strings(b.getAsJsonObject(), "text")));
        }
    }

    /** A book as the lists read it, with whether the asking user bought it. */
    private static JsonObject entity(SchoolServer s, SchoolServer.Call call, JsonObject b) {
        return obj("productId", b.get("productId"), "bookName", b.get("bookName"), "coverUrl", "",
                "price", b.get("price"), "originalPrice", b.get("originalPrice"), "isBook", b.get("isBook"),
                "isBuy", bought(s, call, text(b, "productId")) ? 1 : 0);
    }

    private static Object detail(SchoolServer s, SchoolServer.Call call, JsonObject b) {
        if (b == null) {
            return obj("code", 0, "msg", "图书不存在");
        }
        JsonArray sku = new JsonArray();
        sku.add(obj("productId", b.get("productId"), "subjectId", b.get("subjectId"), "title", b.get("bookName"),
                "coverUrl", "", "price", b.get("price"), "originalPrice", b.get("originalPrice"),
                "sellNum", b.get("sellNum"), "reserveState", 0, "privilege", text(b, "privilege"),
                "introduction", b.get("introduction"), "catalog", String.join("\n", strings(b, "pages"))));
        JsonArray combination = new JsonArray();
        for (String id : strings(b, "combination")) {
            JsonObject c = find(s.section("ebook").getAsJsonArray("books"), "productId", id);
            combination.add(obj("productId", c.get("productId"), "title", c.get("bookName"), "coverUrl", "", "price", c.get("price")));
        }
        JsonObject ebook = find(s.section("ebook").getAsJsonArray("books"), "productId", text(b, "ebookId"));
        return obj("code", 1, "isBuy", bought(s, call, text(b, "productId")) ? 1 : 0,
                "sevenDaysUrl", BASE + "/ebook/page/sevenDays", "freightUrl", BASE + "/ebook/page/freight",
                "freightExplain", "满99元包邮", "productList", sku, "combinationList", combination,
                "courseList", b.has("courses") ? b.get("courses") : new JsonArray(),
                "ebookInfo", ebook == null ? null : obj("ebookId", ebook.get("productId"), "title", ebook.get("bookName")),
                "evaluationList", where(s.section("ebook").getAsJsonArray("reviews"), "productId", text(b, "productId")));
    }

    /** Free books as the recommend and free lists read them, leaving out {@code except}. */
    private static JsonArray recommend(JsonArray free, String except) {
        JsonArray list = new JsonArray();
        for (JsonElement f : free) {
            JsonObject b = f.getAsJsonObject();
            if (!text(b, "productId").equals(except)) {
                list.add(obj("bookUrl", txtUrl(b), "typeId", b.get("typeId"), "productId", b.get("productId"),
                        "productName", b.get("productName"), "coverUrl", ""));
            }
        }
        return list;
    }

    /** The user's e-books: bought (buyType 1), in the cart but not bought (0), and free ones read (2). */
    private static JsonArray shelf(SchoolServer s, SchoolServer.Call call) {
        JsonObject e = s.section("ebook");
        JsonArray list = new JsonArray();
        for (JsonElement el : e.getAsJsonArray("books")) {
            JsonObject b = el.getAsJsonObject();
            String id = text(b, "productId");
            int buyType = bought(s, call, id) ? 1 : ShopApi.inCart(s, call, id) ? 0 : -1;
            if ("1".equals(text(b, "isBook")) && buyType >= 0) {
                list.add(obj("productId", id, "productName", b.get("bookName"), "buyType", buyType,
                        "price", text(b, "price"), "courseType", "1", "coverUrl", ""));
            }
        }
        for (JsonElement r : where(e.getAsJsonArray("read"), "uid", call.get("userID"))) {
            JsonObject b = find(e.getAsJsonArray("free"), "productId", text(r.getAsJsonObject(), "productId"));
            list.add(obj("productId", text(b, "productId"), "productName", b.get("productName"), "buyType", 2,
                    "price", "0", "courseType", "1", "bookUrl", txtUrl(b), "typeId", text(b, "typeId"), "coverUrl", ""));
        }
        return list;
    }

    static boolean bought(SchoolServer s, SchoolServer.Call call, String productId) {
        return has(s.section("ebook").getAsJsonArray("purchases"), call.get("userID", "uid"), productId);
    }

    private static boolean has(JsonArray records, String uid, String productId) {
        return !uid.isEmpty() && find(where(records, "uid", uid), "productId", productId) != null;
    }

    private static String txtUrl(JsonObject free) {
        return BASE + "/ebook/txt/" + text(free, "productId") + ".txt";
    }

    private static java.util.List<String> strings(JsonObject o, String name) {
        java.util.List<String> out = new java.util.ArrayList<>();
        if (o.has(name)) {
            for (JsonElement e : o.getAsJsonArray(name)) {
                out.add(e.getAsString());
            }
        }
        return out;
    }

    /** The e-book as a zip: one numbered .html page per chapter of its data. */
    private static Object zip(JsonObject book) throws IOException {
        if (!book.has("pages")) {
            return new SchoolServer.Reply(404, "text/plain", new byte[0]);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            java.util.List<String> pages = strings(book, "pages");
            for (int i = 0; i < pages.size(); i++) {
                zip.putNextEntry(new ZipEntry(String.format("%02d.html", i + 1)));
                zip.write(("<html><head><meta charset=\"utf-8\"><title>" + SchoolServer.xml(text(book, "bookName"))
                        + "</title></head><body><p>" + SchoolServer.xml(pages.get(i)) + "</p></body></html>")
                        .getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        return new SchoolServer.Reply(200, "application/zip", bytes.toByteArray());
    }
}
