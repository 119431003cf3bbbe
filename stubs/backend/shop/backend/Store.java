/*
 * Stand-in for the shop's real backend: this is its database. It holds the in-memory state of the
 * replacement server (catalogue, users, addresses, wishlists, coupons, orders, messages), seeded from
 * stubs/backend/seed.json. Api changes it while serving requests; tests read it through the public
 * accessors below.
 */
package shop.backend;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Store {

    public static class Contact {
        public String name, address, phone, city;
    }

    public static class Page {
        public String title, content;
    }

    public static class Tax {
        public String name, rate;
    }

    public static class Partner {
        public String UID, FName, LName;
    }

    public static class Area {
        public String areaId, areaName, minAmount, shippingCharge;
    }

    public static class Category {
        public String id, name, image;
    }

    /** One sellable variant. A product without variants has one variant with attrId "" and label null. */
    public static class Variant {
        public String attrId, label, price, salePrice;
        public int stock;

        /** The price the customer pays: the sale price when there is one, else the regular price. */
        public String sellPrice() {
            return hasSale() ? salePrice : price;
        }

        public String salePriceOrZero() {
            return hasSale() ? salePrice : "0.00";
        }

        boolean hasSale() {
            return salePrice != null && Double.parseDouble(salePrice) > 0;
        }
    }

    public static class Product {
        public String id, name, categoryId, image, description, benefit;
        public List<Variant> variants;

        public boolean hasVariants() {
            return !variants.get(0).attrId.isEmpty();
        }
    }

    public static class Coupon {
        public String couponId, couponName, couponCode, couponType, howMuch, minSpend, validFrom, validTill, maxUses;
    }

    public static class User {
        public String id, utype, fname, lname, username, email, password, gender, phone, address, zip, city, state,
                country, areaId, social, deviceId;
        public boolean activated;
    }

    public static class Address {
        public String id, userId, fname, lname, address, city, state, country, zip, phone, areaId, main, email;
    }

    public static class OrderLine {
        public String productId, attrId, name, image, label, unitPrice, totalPrice;
        public float quantity;
    }

    public static class Order {
        public String id, userId, placedOn, status, paymentType, fullName, address, email, phone, pickupByCustomer,
                pickupName, shippingDate, shippingTime, cartAmount, shippingCharge, orderTax, discount, totalAmount,
                couponCode, note, deviceId, appVersion;
        public List<OrderLine> lines = new ArrayList<>();
    }

    // Seeded data (field names match seed.json).
    String appsecuritykey, androidVersion, updateAction, cartValidationPrice;
    int deliveryDays;
    String allowOTP, allowCash, allowPayumoney, placeOrder, noteMessage, timeMessage;
    Contact contact;
    Map<String, Page> pages;
    List<Tax> taxes;
    List<Partner> partners;
    List<Area> areas;
    List<Category> categories;
    List<Product> products;
    List<Coupon> coupons;
    List<User> users;
    List<Address> addresses;

    // Runtime state.
    transient List<Order> orders = new ArrayList<>();
    transient Map<String, String> otps = new HashMap<>();
    transient Set<String> checkoutVerified = new LinkedHashSet<>();
    transient Map<String, LinkedHashSet<String>> wishlists = new HashMap<>();
    transient Map<String, Integer> couponUses = new HashMap<>();
    transient List<Map<String, String>> messages = new ArrayList<>();
    transient Map<String, Integer> appViews = new HashMap<>();
    transient int nextId = 1000;

    static Store load(File seedFile) throws IOException {
        try (Reader in = new InputStreamReader(new FileInputStream(seedFile), StandardCharsets.UTF_8)) {
            // Gson fills the seeded fields; the transient runtime fields keep their initial values.
            return new Gson().fromJson(in, Store.class);
        }
    }

    /** A new id for users, addresses and orders (all above the seeded ones). */
    String newId() {
        return String.valueOf(++nextId);
    }

    User userById(String id) {
        for (User u : users) {
            if (u.id.equals(id)) {
                return u;
            }
        }
        return null;
    }

    User userByEmail(String email) {
        for (User u : users) {
            if (u.email.equalsIgnoreCase(email)) {
                return u;
            }
        }
        return null;
    }

    Product product(String id) {
        for (Product p : products) {
            if (p.id.equals(id)) {
                return p;
            }
        }
        return null;
    }

    Variant variant(String productId, String attrId) {
        Product p = product(productId);
        if (p != null) {
            for (Variant v : p.variants) {
                if (v.attrId.equalsIgnoreCase(attrId)) {
                    return v;
                }
            }
        }
        return null;
    }

    Area area(String areaId) {
        for (Area a : areas) {
            if (a.areaId.equals(areaId)) {
                return a;
            }
        }
        return null;
    }

    Coupon coupon(String code) {
        for (Coupon c : coupons) {
            if (c.couponCode.equalsIgnoreCase(code)) {
                return c;
            }
        }
        return null;
    }

    Order order(String id) {
        for (Order o : orders) {
            if (o.id.equals(id)) {
                return o;
            }
        }
        return null;
    }

    Address address(String userId, String addressId) {
        for (Address a : addresses) {
            if (a.userId.equals(userId) && a.id.equals(addressId)) {
                return a;
            }
        }
        return null;
    }

    /** The user's main address, or null. */
    Address mainAddress(String userId) {
        List<Address> list = addresses(userId);
        return list.isEmpty() ? null : list.get(0);
    }

    LinkedHashSet<String> wishlistSet(String userId) {
        return wishlists.computeIfAbsent(userId, k -> new LinkedHashSet<>());
    }

    // ---- Accessors for tests ----

    /** The OTP waiting for this user (activation or checkout), or null. */
    public synchronized String lastOtp(String userId) {
        return otps.get(userId);
    }

    /** The id of the user with this email (any case), or null. */
    public synchronized String userIdByEmail(String email) {
        User u = userByEmail(email);
        return u == null ? null : u.id;
    }

    public synchronized User user(String userId) {
        return userById(userId);
    }

    /** Messages sent through contactUsSend/, each with name, email, phone and description. */
    public synchronized List<Map<String, String>> contactMessages() {
        List<Map<String, String>> copy = new ArrayList<>();
        for (Map<String, String> m : messages) {
            copy.add(new LinkedHashMap<>(m));
        }
        return copy;
    }

    public synchronized void setAppVersion(String version, String updateAction) {
        this.androidVersion = version;
        this.updateAction = updateAction;
    }

    /** "1" makes checkout ask for an OTP before an order can be placed. */
    public synchronized void setAllowOTP(String allowOTP) {
        this.allowOTP = allowOTP;
    }

    /** Views counted by appViewCounter/ for this device id. */
    public synchronized int appViews(String deviceId) {
        return appViews.getOrDefault(deviceId, 0);
    }

    /** Stock of a variant ("" for a product without variants), or -1 when there is no such variant. */
    public synchronized int stock(String productId, String attrId) {
        Variant v = variant(productId, attrId);
        return v == null ? -1 : v.stock;
    }

    /** The user's orders, newest first. */
    public synchronized List<Order> orders(String userId) {
        List<Order> list = new ArrayList<>();
        for (Order o : orders) {
            if (o.userId.equals(userId)) {
                list.add(o);
            }
        }
        Collections.reverse(list);
        return list;
    }

    /** Product ids on the user's wishlist, in the order they were added. */
    public synchronized List<String> wishlist(String userId) {
        return new ArrayList<>(wishlistSet(userId));
    }

    /** The user's addresses, main address first. */
    public synchronized List<Address> addresses(String userId) {
        List<Address> list = new ArrayList<>();
        for (Address a : addresses) {
            if (a.userId.equals(userId)) {
                list.add("1".equals(a.main) ? 0 : list.size(), a);
            }
        }
        return list;
    }
}
