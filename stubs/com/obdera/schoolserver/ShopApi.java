// Part of the stand-in school server (see SchoolServer): answers mobileapi's shop: cart, orders, addresses, pick-up, send ways, coupons and payment (always unpaid).
package com.obdera.schoolserver;

import static com.obdera.schoolserver.SchoolServer.find;
import static com.obdera.schoolserver.SchoolServer.ids;
import static com.obdera.schoolserver.SchoolServer.nextId;
import static com.obdera.schoolserver.SchoolServer.obj;
import static com.obdera.schoolserver.SchoolServer.text;
import static com.obdera.schoolserver.SchoolServer.where;
import static com.obdera.schoolserver.SchoolServer.xml;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Date;

final class ShopApi {

    private static final String[] PAY_KEYS = {"AccountPay", "AilPay", "StudyCardPay", "UnionPay", "UnionNotifyNew",
        "CMB_PAY_REQUEST", "WX_PAY_REQUEST", "WX_PAY_REQUEST_LIVE", "WX_PAY_REQUEST_JIJIAO"};
    private static final String[] COURSE_PAGES = {"NEW_SELECT_CLASS", "NEW_SELECT_BC", "NEW_SELECT_CLASS_TUOZHAN",
        "NEW_SELECT_CLASS_TUOZHAN_SECOND", "HasSelected", "HasSelectedEditor"};
    private static final String[] ORDER_PAGES = {"MAKE_SURE_ORDER_H5", "CONFIRM_ORDER_H5", "FINISHED_ORDER_H5",
        "CHECK_LOGISTICS", "orderNewPay"};

    private ShopApi() {
    }

    static void register(SchoolServer s) {
        JsonObject shop = s.section("shop");
        s.route("SHOPPING_GET_MOBILE_CART", call -> {
            if (s.user(call) == null) {
                return result(obj("code", "0", "message", "请先登录"));
            }
            for (String sc : ids(call.get("selectCourse"))) {
                if (find(shop.getAsJsonArray("courses"), "selectCourse", sc) == null) {
                    // a course the shop doesn't sell: nothing is added
                    return result(obj("code", "2", "message", "课程不存在"));
                }
            }
            for (String sc : ids(call.get("selectCourse"))) {
                if (!inCart(s, call, "s:" + sc)) {
                    shop.getAsJsonArray("carts").add(obj("uid", call.get("userID"), "selectCourse", sc, "num", 1));
                }
            }
            String products = call.get("productids").trim();
            if (products.startsWith("{")) {
                // {productList:[{"productID":..,"num":..}]}: each product at that quantity; the cart page
                // sends the ids of the e-books already bought, which change nothing
                for (JsonElement p : new JsonParser().parse(products).getAsJsonObject().getAsJsonArray("productList")) {
                    if (p.isJsonObject()) {
                        JsonObject o = p.getAsJsonObject();
                        addProduct(s, call, text(o, "productID"), o.has("num") ? o.get("num").getAsInt() : 1, false);
                    }
                }
            } else {
                for (String id : ids(products)) {
                    addProduct(s, call, id, 1, true);
                }
            }
            return result(cart(s, call));
        });
        s.route("SHOPPING_DELETE_SELECT_COURSE", call -> {
            JsonArray carts = shop.getAsJsonArray("carts");
            for (int i = carts.size() - 1; i >= 0; i--) {
                JsonObject c = carts.get(i).getAsJsonObject();
                JsonObject course = find(shop.getAsJsonArray("courses"), "selectCourse", text(c, "selectCourse"));
                if (text(c, "uid").equals(call.get("userID")) && (ids(call.get("productids")).contains(text(c, "productId"))
                        || course != null && ids(call.get("courseids")).contains(text(course, "courseIds")))) {
                    carts.remove(i);
                }
            }
            return result(obj("code", "1"));
        });
        s.route("SHOPPING_GET_ORDER_INIT", call -> {
            JsonArray items = new JsonArray();
            boolean paper = false;
            for (JsonElement e : cart(s, call).getAsJsonArray("cartList")) {
                JsonObject i = e.getAsJsonObject();
                items.add(obj("productId", text(i, "productId"), "courseIds", text(i, "courseIds"), "name", i.get("name"),
                        "price", i.get("price"), "num", i.get("num")));
                paper |= "2".equals(text(i, "productType")) && isPaper(s, text(i, "productId"));
            }
            if (items.size() == 0) {
                return result(obj("code", "0"));
            }
            JsonArray orders = shop.getAsJsonArray("orders");
            JsonObject def = find(where(shop.getAsJsonArray("addresses"), "uid", call.get("userID")), "isDefault", "1");
            String id = String.valueOf(Math.max(nextId(orders, "orderID"), 9001));
            orders.add(obj("orderID", id, "uid", call.get("userID"), "orderTime",
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), "payStatus", 0, "isLogistics", paper ? 1 : 0,
                    "postMoney", paper ? text(shop.getAsJsonArray("sendWays").get(0).getAsJsonObject(), "money") : "0",
                    "postHisId", paper && def != null ? text(def, "postHisId") : "", "sendTypeId", paper ? "1" : "",
                    "coupons", new JsonArray(), "items", items));
            return result(obj("code", "1", "orderId", id));
        });
        s.route("GET_COURSE_PROMOT_URL", call -> {
            for (String sc : ids(call.get("courseIDs"))) {
                JsonObject course = find(shop.getAsJsonArray("courses"), "selectCourse", sc);
                if (course != null && course.has("prompt")) {
                    return result(obj("code", "1", "content", course.get("prompt")));
                }
            }
            return result(obj("code", "0"));
        });
        s.route("GET_ADDRESS_LIST", call -> result(addresses(s, call)));
        s.route("MEMPOSTINFO", call -> address(s, call));
        s.route("SAVE_CURSTERMER_PICKUP", call -> {
            JsonObject order = order(s, call);
            if (order == null || call.get("fullName").isEmpty() || call.get("mobile").isEmpty()) {
                return result(obj("code", "0", "msg", "保存失败"));
            }
            order.add("pickUp", obj("fullName", call.get("fullName"), "mobile", call.get("mobile")));
            order.addProperty("postHisId", "");
            return result(obj("code", "1", "msg", "保存成功", "postHisId", "pick" + text(order, "orderID")));
        });
        s.route("GET_SEND_WAY", call -> result(shop.get("sendWays")));
        s.route("getCoupo", call -> result(coupons(s, call,
                order(s, call) == null ? new JsonArray() : order(s, call).getAsJsonArray("coupons"))));
        s.route("dealVoucherDetail", call -> {
            JsonArray chosen = new JsonArray();
            for (String id : ids(call.get("detailIDs"))) {
                chosen.add(id);
            }
            return result(coupons(s, call, chosen));
        });
        s.route("useVoucherMoney", call -> {
            JsonObject order = order(s, call);
            JsonArray chosen = new JsonArray();
            for (JsonElement c : coupons(s, call, chosen)) {
                if (ids(call.get("detailIDs")).contains(text(c.getAsJsonObject(), "detailId"))) {
                    if (!"1".equals(text(c.getAsJsonObject(), "useState"))) {
                        return obj("code", 0, "msg", "优惠券不能同时使用");
                    }
                    chosen.add(text(c.getAsJsonObject(), "detailId"));
                }
            }
            if (order == null) {
                return obj("code", 0, "msg", "订单不存在");
            }
            order.add("coupons", chosen);
            return obj("code", 1, "msg", "操作成功");
        });
        s.route("GET_ORDER_LIST", call -> {
            JsonArray list = new JsonArray();
            JsonArray mine = where(shop.getAsJsonArray("orders"), "uid", call.get("userID"));
            for (int i = mine.size() - 1; i >= 0; i--) {
                JsonObject o = mine.get(i).getAsJsonObject();
                JsonArray details = new JsonArray();
                int count = 0;
                for (JsonElement e : o.getAsJsonArray("items")) {
                    JsonObject item = e.getAsJsonObject();
                    details.add(obj("productName", item.get("name"), "productImg", "", "price", item.get("price"),
                            "num", text(item, "num")));
                    count += item.get("num").getAsInt();
                }
                list.add(obj("orderID", o.get("orderID"), "orderTime", o.get("orderTime"), "productNum", String.valueOf(count),
                        "payMoney", money(total(s, o)), "postMoney", o.get("postMoney"), "payStatus", o.get("payStatus"),
                        "isLogistics", o.get("isLogistics"), "orderDetailList", details));
            }
            return result(list);
        });
        s.route("DELETE_ORDER", call -> {
            JsonObject order = order(s, call);
            if (order == null || order.get("payStatus").getAsInt() != 0) {
                return result(obj("code", "0"));
            }
            shop.getAsJsonArray("orders").remove(order);
            return result(obj("code", "1"));
        });
        for (String key : PAY_KEYS) {
            // nothing is ever paid here: every payment request answers unpaid
            s.route(key, call -> obj("code", "0", "msg", "订单未支付"));
        }
        for (String key : COURSE_PAGES) {
            s.route(key, call -> coursePage(s, call));
        }
        for (String key : ORDER_PAGES) {
            s.route(key, call -> orderPage(s, call));
        }
    }

    /** Puts a product in the user's cart: added to what is there, or set to {@code num}. */
    static void addProduct(SchoolServer s, SchoolServer.Call call, String productId, int num, boolean add) {
        JsonArray carts = s.section("shop").getAsJsonArray("carts");
        if (productId.isEmpty() || find(s.section("ebook").getAsJsonArray("books"), "productId", productId) == null) {
            return;
        }
        JsonObject line = find(where(carts, "uid", call.get("userID")), "productId", productId);
        if (line == null) {
            carts.add(obj("uid", call.get("userID"), "productId", productId, "num", num));
        } else {
            line.addProperty("num", add ? line.get("num").getAsInt() + num : num);
        }
    }

    /** Whether the user's cart holds the product, or the course when the key is "s:" and its selectCourse. */
    static boolean inCart(SchoolServer s, SchoolServer.Call call, String key) {
        JsonArray mine = where(s.section("shop").getAsJsonArray("carts"), "uid", call.get("userID", "uid"));
        return key.startsWith("s:") ? find(mine, "selectCourse", key.substring(2)) != null : find(mine, "productId", key) != null;
    }

    private static boolean isPaper(SchoolServer s, String productId) {
        return "0".equals(text(find(s.section("ebook").getAsJsonArray("books"), "productId", productId), "isBook"));
    }

    /** The user's cart as CartItem reads it: its lines, their sum and the courses not in it. */
    private static JsonObject cart(SchoolServer s, SchoolServer.Call call) {
        JsonObject shop = s.section("shop");
        JsonArray list = new JsonArray();
        double need = 0;
        double saved = 0;
        int count = 0;
        for (JsonElement e : where(shop.getAsJsonArray("carts"), "uid", call.get("userID"))) {
            JsonObject line = e.getAsJsonObject();
            JsonObject item = line.has("selectCourse")
                    ? course(find(shop.getAsJsonArray("courses"), "selectCourse", text(line, "selectCourse")))
                    : book(s, find(s.section("ebook").getAsJsonArray("books"), "productId", text(line, "productId")));
            int num = line.get("num").getAsInt();
            item.addProperty("num", num);
            need += Double.parseDouble(text(item, "price")) * num;
            saved += (Double.parseDouble(text(item, "originalPrice")) - Double.parseDouble(text(item, "price"))) * num;
            count += num;
            list.add(item);
        }
        JsonArray recommend = new JsonArray();
        for (JsonElement c : shop.getAsJsonArray("courses")) {
            if (!inCart(s, call, "s:" + text(c.getAsJsonObject(), "selectCourse"))) {
                recommend.add(course(c.getAsJsonObject()));
            }
        }
        // the share of all users whose carts hold something
        JsonArray users = s.data.getAsJsonArray("users");
        int buyers = 0;
        for (JsonElement u : users) {
            buyers += where(shop.getAsJsonArray("carts"), "uid", text(u.getAsJsonObject(), "uid")).size() > 0 ? 1 : 0;
        }
        return obj("code", "1", "cartCount", String.valueOf(count), "adDesc", "", "needMoney", money(need),
                "percent", (100 * buyers / users.size()) + "%",
                "discountMoney", money(saved), "cartList", list, "recommendList", recommend);
    }

    private static JsonObject course(JsonObject c) {
        return obj("productType", "1", "status", "0", "selectCourse", c.get("selectCourse"), "courseIds", c.get("courseIds"),
                "name", c.get("name"), "price", c.get("price"), "prePrice", c.get("originalPrice"),
                "originalPrice", c.get("originalPrice"), "subjectId", c.get("subjectId"),
                "subjectName", c.get("subjectName"), "courseEduId", c.get("courseEduId"));
    }

    private static JsonObject book(SchoolServer s, JsonObject b) {
        JsonObject subject = null;
        for (JsonElement m : s.data.getAsJsonArray("majors")) {
            JsonObject found = find(m.getAsJsonObject().getAsJsonArray("subjects"), "eduSubjectID", text(b, "subjectId"));
            subject = found != null ? found : subject;
        }
        return obj("productType", "2", "status", "0", "productId", text(b, "productId"), "productIds", text(b, "productId"),
                "name", b.get("bookName"), "price", text(b, "price"), "prePrice", text(b, "originalPrice"),
                "originalPrice", text(b, "originalPrice"), "subjectId", text(b, "subjectId"),
                "subjectName", text(subject, "eduSubjectName"), "courseEduId", text(b, "courseEduID"));
    }

    private static JsonObject order(SchoolServer s, SchoolServer.Call call) {
        JsonObject order = find(s.section("shop").getAsJsonArray("orders"), "orderID", call.get("orderID", "orderId"));
        return order != null && text(order, "uid").equals(call.get("userID")) ? order : null;
    }

    private static JsonArray addresses(SchoolServer s, SchoolServer.Call call) {
        JsonArray list = new JsonArray();
        for (JsonElement e : where(s.section("shop").getAsJsonArray("addresses"), "uid", call.get("userID"))) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            a.addProperty("fullAddress", text(a, "province") + text(a, "city") + text(a, "area") + text(a, "address"));
            list.add(a);
        }
        return list;
    }

    /** MEMPOSTINFO: type 3 deletes the address, else it is saved (new when it has no id) and used for the order. */
    private static JsonObject address(SchoolServer s, SchoolServer.Call call) {
        JsonArray all = s.section("shop").getAsJsonArray("addresses");
        JsonObject a = find(where(all, "uid", call.get("userID")), "postHisId", call.get("postHisId"));
        if ("3".equals(call.get("type"))) {
            if (a == null) {
                return obj("code", 0, "msg", "地址不存在");
            }
            all.remove(a);
            return obj("code", 1, "msg", "删除成功");
        }
        if (call.get("fullName").isEmpty() || call.get("mobile").isEmpty() || call.get("areaID").isEmpty()) {
            return obj("code", 0, "msg", "请填写完整的收货信息");
        }
        if (a == null) {
            a = obj("postHisId", String.valueOf(nextId(all, "postHisId")), "uid", call.get("userID"));
            all.add(a);
        }
        for (String[] f : new String[][] {{"fullName", "fullName"}, {"mobile", "mobile"}, {"province", "province"},
            {"provinceId", "provinceID"}, {"city", "city"}, {"cityId", "cityID"}, {"area", "area"}, {"areaId", "areaID"},
            {"address", "address"}}) {
            a.addProperty(f[0], call.get(f[1]));
        }
        a.addProperty("isDefault", "1".equals(call.get("isDefault")) ? "1" : "0");
        JsonObject order = order(s, call);
        if (order != null) {
            order.addProperty("postHisId", text(a, "postHisId"));
            order.remove("pickUp");
        }
        return obj("code", 1, "msg", "保存成功", "shopMemPostInfoObj", obj("postHisID", a.get("postHisId"),
                "mobile", a.get("mobile"), "fullName", a.get("fullName"),
                "fullAddress", text(a, "province") + text(a, "city") + text(a, "area") + text(a, "address")));
    }

    /**
     * The user's coupons with whether each can be used with the chosen ones: the order must reach its
     * minimum, and of the coupons with a minimum only one is used at a time.
     */
    private static JsonArray coupons(SchoolServer s, SchoolServer.Call call, JsonArray chosen) {
        JsonObject order = order(s, call);
        double goods = order == null ? 0 : goods(order);
        boolean thresholdChosen = false;
        JsonArray mine = where(s.section("shop").getAsJsonArray("coupons"), "uid", call.get("userID"));
        for (JsonElement c : mine) {
            JsonObject coupon = c.getAsJsonObject();
            thresholdChosen |= chosen.contains(coupon.get("detailId")) && coupon.get("minMoney").getAsDouble() > 0;
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : mine) {
            JsonObject c = e.getAsJsonObject();
            double min = c.get("minMoney").getAsDouble();
            boolean isChosen = chosen.contains(c.get("detailId"));
            boolean usable = isChosen || goods >= min && (min == 0 || !thresholdChosen);
            list.add(obj("detailId", c.get("detailId"), "couponName", c.get("couponName"), "couponValue", c.get("couponValue"),
                    "endTime", c.get("endTime"), "useState", usable ? "1" : "0", "selected", isChosen));
        }
        return list;
    }

    private static double goods(JsonObject order) {
        double sum = 0;
        for (JsonElement e : order.getAsJsonArray("items")) {
            sum += e.getAsJsonObject().get("price").getAsDouble() * e.getAsJsonObject().get("num").getAsInt();
        }
        return sum;
    }

    /** What the order costs: its goods and postage, less its coupons. */
    private static double total(SchoolServer s, JsonObject order) {
        double discount = 0;
        for (JsonElement id : order.getAsJsonArray("coupons")) {
            JsonObject coupon = find(s.section("shop").getAsJsonArray("coupons"), "detailId", id.getAsString());
            discount += coupon.get("couponValue").getAsDouble();
        }
        return Math.max(0, goods(order) - discount) + Double.parseDouble(text(order, "postMoney"));
    }

    private static String money(double value) {
        return String.format("%.2f", value);
    }

    private static JsonObject result(JsonElement result) {
        return obj("code", 1, "result", result);
    }

    /** The course pages: the courses on sale for the exam or subject asked, each to add or buy at once. */
    private static String coursePage(SchoolServer s, SchoolServer.Call call) {
        StringBuilder html = head("选课");
        String edu = call.get("courseEduID");
        String subject = call.get("eduSubjectID");
        for (JsonElement e : s.section("shop").getAsJsonArray("courses")) {
            JsonObject c = e.getAsJsonObject();
            if ((edu.isEmpty() || edu.equals(text(c, "courseEduId"))) && (subject.isEmpty() || subject.equals(text(c, "subjectId")))) {
                String arg = "{\"courseids\":\"" + text(c, "selectCourse") + "\"}";
                html.append("<li>").append(xml(text(c, "name"))).append(" ￥").append(text(c, "price"))
                        .append(button("addToShoppingCartSuccess", arg, "加入购物车")).append(button("immediatelyBuy", arg, "立即购买"))
                        .append("</li>");
            }
        }
        return html.append("</ul>").append(button("goToCustomerService", null, "在线客服")).append("</body></html>").toString();
    }

    /** The order pages (confirm, pay, finished, logistics): what the order holds and costs, as stored. */
    private static String orderPage(SchoolServer s, SchoolServer.Call call) {
        JsonObject order = order(s, call);
        if (order == null) {
            return SchoolServer.page(call);
        }
        StringBuilder html = head("订单" + text(order, "orderID"));
        for (JsonElement e : order.getAsJsonArray("items")) {
            JsonObject i = e.getAsJsonObject();
            html.append("<li>").append(xml(text(i, "name"))).append(" ￥").append(text(i, "price"))
                    .append(" ×").append(text(i, "num")).append("</li>");
        }
        html.append("</ul>");
        JsonObject address = find(s.section("shop").getAsJsonArray("addresses"), "postHisId", text(order, "postHisId"));
        if (order.has("pickUp")) {
            html.append("<p>自取：").append(xml(text(order.getAsJsonObject("pickUp"), "fullName"))).append("</p>");
        } else if (address != null) {
            html.append("<p>收货地址：").append(xml(text(address, "fullName") + " " + text(address, "province")
                    + text(address, "city") + text(address, "area") + text(address, "address"))).append("</p>");
        }
        if (call.path.endsWith("CHECK_LOGISTICS")) {
            String logistics = text(order, "logistics");
            html.append("<p>物流：").append(xml(logistics.isEmpty() ? "未发货" : logistics)).append("</p>");
        }
        String fee = money(total(s, order));
        if (call.path.endsWith("MAKE_SURE_ORDER_H5")) {
            String post = "{\"flag\":1,\"sendTypeID\":\"" + text(order, "sendTypeId") + "\",\"isInvoice\":\"0\"}";
            html.append(button("addAddress", "{\"operationType\":\"edit\",\"flag\":1,\"postHisID\":\"" + text(order, "postHisId") + "\"}", "选择地址"))
                    .append(button("addAddress", "{\"operationType\":\"add\",\"flag\":0}", "新建地址"))
                    .append(button("addAddress", "{\"addressType\":\"2\",\"flag\":0}", "自取"))
                    .append(button("addPostType", post, "配送方式")).append(button("voucher", null, "优惠券"))
                    .append(button("pay", "{\"payMoney\":" + fee + ",\"cousesMoney\":\"" + money(goods(order)) + "\"}", "提交订单"));
        } else if (call.path.endsWith("orderNewPay")) {
            html.append(button("startAccountPay", null, "账户余额")).append(button("startStudyCardPay", null, "学习卡"))
                    .append(button("startAliPay", fee, "支付宝")).append(button("startUnoinPay", fee, "银联"))
                    .append(button("startCMBPay", fee, "招商银行")).append(button("startWXPay", fee, "微信"));
        }
        String paid = order.get("payStatus").getAsInt() == 1 ? "已支付" : "未支付";
        return html.append("<p>运费：￥").append(text(order, "postMoney")).append("</p><p>优惠券：")
                .append(order.getAsJsonArray("coupons").size()).append("张</p><p>应付：￥").append(fee)
                .append("（").append(paid).append("）</p></body></html>").toString();
    }

    /** A button that calls the screen's JavaScriptInterface, with a text argument or none. */
    private static String button(String method, String arg, String label) {
        return " <button onclick=\"JavaScriptInterface." + method + "(" + (arg == null ? "" : xml("'" + arg + "'")) + ")\">"
                + label + "</button>";
    }

    private static StringBuilder head(String title) {
        return new StringBuilder("<html><head><meta charset=\"utf-8\"><title>").append(xml(title))
                .append("</title></head><body><h1>").append(xml(title)).append("</h1><ul>");
    }
}
