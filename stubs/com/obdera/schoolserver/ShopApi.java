// Part of the stand-in school server (see SchoolServer): answers mobileapi's shop: cart, orders, addresses, pick-up, send ways, coupons and payment (always unpaid).
package com.obdera.schoolserver;

final class ShopApi {

    private ShopApi() {
    }

    static void register(SchoolServer s) {
    }
}
