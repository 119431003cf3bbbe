/*
 * Stand-in for the shop's real backend: the endpoints of its web service, as the app calls them
 * (GreenDeskWebServices and the screens that parse its replies). Each method reads the request fields, works on the Store and
 * builds the reply object the app parses. Scalars go out as strings; list keys the app tests against
 * "null" are sent as arrays or JSON null, never left out.
 */
package shop.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;

import shop.backend.Store.Address;
import shop.backend.Store.Area;
import shop.backend.Store.Category;
import shop.backend.Store.Coupon;
import shop.backend.Store.Order;
import shop.backend.Store.OrderLine;
import shop.backend.Store.Partner;
import shop.backend.Store.Product;
import shop.backend.Store.Tax;
import shop.backend.Store.User;
import shop.backend.Store.Variant;

import java.io.StringReader;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

final class Api {

    private final Store s;
    private final Random random = new Random();
    private String imageBase;

    Api(Store store) {
        this.s = store;
    }

    /** Serves one request. serverUrl is this server's address as the client reached it (for image URLs). */
    Map<String, Object> handle(String endpoint, String body, String serverUrl) {
        imageBase = serverUrl + "/images/";
        if (endpoint.equals("checkOutOfStock")) {
            return checkOutOfStock(json(body));
        }
        if (endpoint.equals("createOrder")) {
            return createOrder(json(body));
        }
        Map<String, String> f = form(body);
        switch (endpoint) {
            case "appViewCounter": return appViewCounter(f);
            case "getCategories": return categories();
            case "getProducts": return products(f);
            case "searchProduct": return search(f);
            case "getProduct": return product(f);
            case "addToWishlist": return changeWishlist(f);
            case "getWishlist": return wishlist(f);
            case "userLogin": return login(f);
            case "registerUser": return register(f);
            case "sendOtp": return sendOtp(f);
            case "confirmActivation": return confirmOtp(f, true);
            case "confirmOtp": return confirmOtp(f, false);
            case "forgotPassword": return forgotPassword(f);
            case "getProfile": return profile(f);
            case "updateProfile": return updateProfile(f);
            case "changePassword": return changePassword(f);
            case "contactUs": return obj("name", s.contact.name, "address", s.contact.address,
                    "phone", s.contact.phone, "city", s.contact.city);
            case "contactUsSend": return contactUsSend(f);
            case "couponCode": return coupons();
            case "applyCouponCode": return applyCoupon(f);
            case "getCustomerOrderList": return orderList(f);
            case "getCustomerOrderDetail": return orderDetail(f);
            case "cancelOrder": return cancelOrder(f);
            case "userOrderAddress": return addressList(f);
            case "getShippingAreas": return obj("areas", areaList());
            case "updateUserBilling": return saveAddress(f, false);
            case "editUserAddress": return saveAddress(f, true);
            case "deleteUserAddress": return deleteAddress(f);
            case "shippingDetails": return shippingDetails(f);
            case "aboutUs":
            case "privacyPolicy":
            case "termsConditions": return page(endpoint);
            default: return result("success", "");
        }
    }

    // ---- App start, catalogue ----

    private Map<String, Object> appViewCounter(Map<String, String> f) {
        s.appViews.merge(v(f, "deviceId"), 1, Integer::sum);
        return obj("androidVersion", s.androidVersion, "updateAction", s.updateAction,
                "response", "success", "appsecuritykey", s.appsecuritykey);
    }

    private Map<String, Object> categories() {
        List<Object> list = new ArrayList<>();
        for (Category c : s.categories) {
            list.add(obj("ImageUrl", imageBase + c.image, "CategoryName", c.name, "CategoryID", c.id,
                    "subcategories", false));
        }
        return obj("cartValidationPrice", s.cartValidationPrice, "categories", list);
    }

    private Map<String, Object> products(Map<String, String> f) {
        List<Product> found = new ArrayList<>();
        for (Product p : s.products) {
            if (p.categoryId.equals(v(f, "categoryId"))) {
                found.add(p);
            }
        }
        Comparator<Product> byPrice = Comparator.comparingDouble(p -> num(p.variants.get(0).sellPrice()));
        if (v(f, "sort_by").equals("price")) {
            found.sort(byPrice);
        } else if (v(f, "sort_by").equals("price-desc")) {
            found.sort(byPrice.reversed());
        }
        return productPage(found, f);
    }

    private Map<String, Object> search(Map<String, String> f) {
        String input = v(f, "input").trim().toLowerCase(Locale.ROOT);
        List<Product> found = new ArrayList<>();
        for (Product p : s.products) {
            if (p.name.toLowerCase(Locale.ROOT).contains(input)) {
                found.add(p);
            }
        }
        return productPage(found, f);
    }

    private Map<String, Object> wishlist(Map<String, String> f) {
        List<Product> found = new ArrayList<>();
        for (String id : s.wishlistSet(v(f, "userid"))) {
            found.add(s.product(id));
        }
        return productPage(found, f);
    }

    /** The list-product shape, one page of it; an empty page is "Products": null (ends paging). */
    private Map<String, Object> productPage(List<Product> found, Map<String, String> f) {
        List<Object> rows = new ArrayList<>();
        for (Product p : page(found, f, 8)) {
            List<String> sell = new ArrayList<>(), price = new ArrayList<>(), sale = new ArrayList<>();
            List<String> weight = new ArrayList<>(), attr = new ArrayList<>(), stock = new ArrayList<>();
            for (Variant var : p.variants) {
                sell.add(var.sellPrice());
                price.add(var.price);
                sale.add(var.salePriceOrZero());
                weight.add(var.label);
                attr.add(var.attrId);
                stock.add(String.valueOf(var.stock));
            }
            rows.add(obj("ProductID", p.id, "ProductName", p.name, "ImageUrl", imageBase + p.image,
                    "ProductPrice", sell, "Price", price, "SalePrice", sale,
                    "weight", p.hasVariants() ? weight : null, "attrID", p.hasVariants() ? attr : null,
                    "quantity", stock));
        }
        return obj("Products", rows.isEmpty() ? null : rows);
    }

    private Map<String, Object> product(Map<String, String> f) {
        Product p = s.product(v(f, "productId"));
        List<Object> list = new ArrayList<>();
        if (p != null) {
            List<String> sell = new ArrayList<>(), price = new ArrayList<>(), sale = new ArrayList<>();
            List<String> images = new ArrayList<>(), weight = new ArrayList<>(), attr = new ArrayList<>();
            List<String> stock = new ArrayList<>();
            for (Variant var : p.variants) {
                sell.add(var.sellPrice());
                price.add(var.price);
                sale.add(var.salePriceOrZero());
                images.add(imageBase + p.image);
                weight.add(var.label);
                attr.add(var.attrId);
                stock.add(String.valueOf(var.stock));
            }
            boolean wished = s.wishlistSet(v(f, "userid")).contains(p.id);
            list.add(obj("id", p.id, "title", p.name, "description", p.description, "benefit", p.benefit,
                    "wishlist", wished ? "1" : "0", "price", sell, "nprice", price, "saleprice", sale,
                    "featured_src", images, "attr_id", p.hasVariants() ? attr : null, "stock_quantity", stock,
                    "varationValues", p.hasVariants() ? List.of(weight) : null,
                    "varationKey", p.hasVariants() ? List.of("weight") : null));
        }
        return obj("product", list);
    }

    private Map<String, Object> changeWishlist(Map<String, String> f) {
        User u = s.userById(v(f, "userid"));
        Product p = s.product(v(f, "productid"));
        if (u == null || p == null) {
            return result("failed", "Please log in to use the wishlist.");
        }
        if (v(f, "action").equalsIgnoreCase("delete")) {
            s.wishlistSet(u.id).remove(p.id);
            return result("success", "Item removed from Wishlist.");
        }
        s.wishlistSet(u.id).add(p.id);
        return result("success", "Item added to Wishlist.");
    }

    // ---- Accounts ----

    private Map<String, Object> login(Map<String, String> f) {
        User u = s.userByEmail(v(f, "emailid").trim());
        if (u == null || u.password.isEmpty() || !u.password.equals(v(f, "password"))) {
            return obj("login", "failed", "message", "Invalid email or password.");
        }
        if (!u.activated) {
            return obj("login", "failed", "message",
                    "Your account is not activated yet. Register again with this email to get a new OTP.");
        }
        u.deviceId = v(f, "deviceId");
        Address a = s.mainAddress(u.id);
        return obj("login", "success", "message", "Welcome back, " + u.fname + "!", "userid", u.id,
                "username", u.username, "fullname", fullName(u),
                "addressline1", a != null ? a.address : u.address, "city", a != null ? a.city : u.city,
                "state", a != null ? a.state : u.state, "country", a != null ? a.country : u.country,
                "postcode", a != null ? a.zip : u.zip, "phone", a != null ? a.phone : u.phone, "email", u.email);
    }

    private Map<String, Object> register(Map<String, String> f) {
        String email = v(f, "email").trim();
        User u = s.userByEmail(email);
        if (email.isEmpty()) {
            return registerReply("failed", "Please enter your email.", v(f, "social"), "", null, "0");
        }
        if (v(f, "social").equals("1")) {
            if (u != null && !u.social.equals("1")) {
                return registerReply("success", "This email is already registered. Please log in with your password.",
                        "1", "login", null, "0");
            }
            if (u == null) {
                u = newUser(f, email);
                u.social = "1";
                u.activated = true;
            }
            u.deviceId = v(f, "deviceId");
            return registerReply("success", "Welcome, " + u.fname + "!", "1", "home", u, "0");
        }
        if (u != null && u.activated) {
            return registerReply("failed", "This email is already registered. Please log in.", "0", "", null, "0");
        }
        if (u == null) {
            u = newUser(f, email);
        } else {
            fillUser(u, f); // an account that was never activated registers again
        }
        u.password = v(f, "password");
        return registerReply("success", "Registered. Please enter the OTP we sent you.", "0", "", u, "1");
    }

    private User newUser(Map<String, String> f, String email) {
        User u = new User();
        u.id = s.newId();
        u.utype = "3";
        u.email = email;
        u.password = "";
        u.address = u.zip = u.city = u.state = u.country = u.areaId = "";
        u.social = "0";
        fillUser(u, f);
        s.users.add(u);
        return u;
    }

    private void fillUser(User u, Map<String, String> f) {
        u.fname = v(f, "firstname");
        u.lname = v(f, "lastname");
        u.username = v(f, "username").isEmpty() ? u.fname : v(f, "username");
        u.gender = v(f, "gender");
        u.phone = v(f, "phoneno");
        u.deviceId = v(f, "deviceId");
    }

    private Map<String, Object> registerReply(String response, String message, String social, String screen,
                                              User u, String activationOtp) {
        return obj("response", response, "message", message, "social", social, "screen", screen,
                "userid", u == null ? "" : u.id, "username", u == null ? "" : u.username,
                "fullname", u == null ? "" : fullName(u), "email", u == null ? "" : u.email,
                "activationOtp", activationOtp);
    }

    private Map<String, Object> sendOtp(Map<String, String> f) {
        User u = s.userById(v(f, "userId"));
        if (u == null) {
            return result("failed", "Unknown user.");
        }
        String code = String.valueOf(1000 + random.nextInt(9000));
        s.otps.put(u.id, code);
        System.out.println("OTP for user " + u.id + " (" + u.email + "): " + code);
        return result("success", "We have sent you an OTP.");
    }

    private Map<String, Object> confirmOtp(Map<String, String> f, boolean activation) {
        User u = s.userById(v(f, "userId"));
        if (u == null || !v(f, "otpCode").equals(s.otps.get(u.id))) {
            return result("failed", "Please enter the correct OTP.");
        }
        s.otps.remove(u.id);
        if (activation) {
            u.activated = true;
            return result("success", "Your account is activated. Please log in.");
        }
        s.checkoutVerified.add(u.id);
        return result("success", "OTP verified.");
    }

    private Map<String, Object> forgotPassword(Map<String, String> f) {
        User u = s.userByEmail(v(f, "email").trim());
        if (u == null) {
            return result("failed", "This email is not registered with us.");
        }
        System.out.println("Password for user " + u.id + " (" + u.email + "): " + u.password);
        return result("success", "Your password has been sent to " + u.email + ".");
    }

    private Map<String, Object> profile(Map<String, String> f) {
        User u = s.userById(v(f, "userid"));
        List<Object> list = new ArrayList<>();
        if (u != null) {
            list.add(obj("UID", u.id, "UTID", u.utype, "FName", u.fname, "LName", u.lname, "Password", u.password,
                    "Gender", u.gender, "Address", u.address, "EmailId", u.email, "Phone", u.phone,
                    "Zip_code", u.zip, "area_id", u.areaId));
        }
        return obj("user", list, "areas", areaList());
    }

    private Map<String, Object> updateProfile(Map<String, String> f) {
        User u = s.userById(v(f, "userid"));
        if (u == null) {
            return result("failed", "Unknown user.");
        }
        u.fname = v(f, "fname");
        u.lname = v(f, "lname");
        u.gender = v(f, "gender");
        u.address = v(f, "address");
        u.phone = v(f, "phone");
        u.zip = v(f, "zip");
        u.city = v(f, "city");
        u.state = v(f, "state");
        u.country = v(f, "country");
        u.areaId = v(f, "areaid");
        return result("success", "Your profile has been updated.");
    }

    private Map<String, Object> changePassword(Map<String, String> f) {
        User u = s.userById(v(f, "userID"));
        if (u == null || !u.password.equals(v(f, "oldPassword"))) {
            return result("failed", "Your old password is not correct.");
        }
        if (v(f, "newPassword").isEmpty()) {
            return result("failed", "Please enter a new password.");
        }
        u.password = v(f, "newPassword");
        return result("success", "Your password has been changed. Please log in again.");
    }

    // ---- Contact, coupons, pages ----

    private Map<String, Object> contactUsSend(Map<String, String> f) {
        Map<String, String> message = new LinkedHashMap<>();
        for (String key : new String[] {"name", "email", "phone", "description"}) {
            message.put(key, v(f, key));
        }
        s.messages.add(message);
        return result("success", "Thank you! We will get back to you soon.");
    }

    private Map<String, Object> coupons() {
        String today = LocalDate.now().toString();
        List<Object> list = new ArrayList<>();
        for (Coupon c : s.coupons) {
            if (today.compareTo(c.validTill) <= 0) {
                list.add(obj("couponId", c.couponId, "couponName", c.couponName, "couponCode", c.couponCode,
                        "howMuch", c.howMuch, "maxUses", c.maxUses, "validTill", c.validTill,
                        "validFrom", c.validFrom, "couponType", c.couponType, "minSpend", c.minSpend));
            }
        }
        return obj("coupons", list.isEmpty() ? null : list);
    }

    private Map<String, Object> applyCoupon(Map<String, String> f) {
        Coupon c = s.coupon(v(f, "coupon_code").trim());
        double price = num(v(f, "price"));
        String problem = couponProblem(c, price, v(f, "userId"));
        if (problem != null) {
            return result("failed", problem);
        }
        double discount = discount(c, price);
        return obj("response", "success", "message", "Coupon applied.", "discount", money(discount),
                "newPrice", money(price - discount), "oldPrice", money(price));
    }

    /** Why the coupon can't be used for this price and user, or null when it can. */
    private String couponProblem(Coupon c, double price, String userId) {
        String today = LocalDate.now().toString();
        if (c == null) {
            return "This coupon code is not valid.";
        }
        if (today.compareTo(c.validFrom) < 0 || today.compareTo(c.validTill) > 0) {
            return "This coupon is valid from " + c.validFrom + " to " + c.validTill + ".";
        }
        if (price < num(c.minSpend)) {
            return "Spend at least \u20B9 " + c.minSpend + " to use this coupon.";
        }
        if (s.couponUses.getOrDefault(userId + "|" + c.couponCode, 0) >= num(c.maxUses)) {
            return "You have already used this coupon " + c.maxUses + " time(s).";
        }
        return null;
    }

    private static double discount(Coupon c, double price) {
        double d = c.couponType.equalsIgnoreCase("Flat") ? num(c.howMuch) : price * num(c.howMuch) / 100;
        return Math.min(d, price);
    }

    private Map<String, Object> page(String name) {
        Store.Page p = s.pages.get(name);
        return obj("response", "success", "title", p.title, "content", p.content);
    }

    // ---- Addresses, shipping ----

    private Map<String, Object> addressList(Map<String, String> f) {
        List<Object> list = new ArrayList<>();
        for (Address a : s.addresses(v(f, "user_id"))) {
            list.add(obj("AddressId", a.id, "FName", a.fname, "LName", a.lname, "Address", a.address,
                    "City", a.city, "State", a.state, "Country", a.country, "Zip_code", a.zip, "Phone", a.phone,
                    "AreaId", a.areaId, "MainAddress", a.main));
        }
        return obj("Address", list.isEmpty() ? null : list);
    }

    private List<Object> areaList() {
        List<Object> list = new ArrayList<>();
        for (Area a : s.areas) {
            list.add(obj("areaId", a.areaId, "areaName", a.areaName));
        }
        return list;
    }

    private Map<String, Object> saveAddress(Map<String, String> f, boolean edit) {
        User u = s.userById(v(f, "userid"));
        if (u == null) {
            return result("failed", "Please log in first.");
        }
        Address a = edit ? s.address(u.id, v(f, "addressId")) : null;
        if (a == null) {
            a = new Address();
            a.id = s.newId();
            a.userId = u.id;
            a.main = s.addresses(u.id).isEmpty() ? "1" : "0";
            s.addresses.add(a);
        }
        a.fname = v(f, "fname");
        a.lname = v(f, "lname");
        a.address = v(f, "address1");
        a.areaId = v(f, "areaid");
        a.city = v(f, "city");
        a.state = v(f, "state");
        a.country = v(f, "country");
        a.zip = v(f, "postcode");
        a.phone = v(f, "phone");
        a.email = v(f, "email");
        return result("success", "Address saved.");
    }

    private Map<String, Object> deleteAddress(Map<String, String> f) {
        Address a = s.address(v(f, "userid"), v(f, "addressId"));
        if (a == null) {
            return result("failed", "Address not found.");
        }
        if (a.main.equals("1")) {
            return result("failed", "The main address can't be deleted.");
        }
        s.addresses.remove(a);
        return result("success", "Address deleted.");
    }

    private Map<String, Object> shippingDetails(Map<String, String> f) {
        List<String> days = new ArrayList<>();
        for (int i = 0; i < s.deliveryDays; i++) {
            days.add(LocalDate.now().plusDays(i).toString());
        }
        List<String> taxValues = new ArrayList<>(), taxNames = new ArrayList<>();
        for (Tax t : s.taxes) {
            taxValues.add(t.rate);
            taxNames.add(t.name);
        }
        Area area = s.area(v(f, "areaId"));
        Map<String, Object> charges = area != null ? obj("minAmount", area.minAmount, "shippingCharge", area.shippingCharge)
                : obj("minAmount", "0.00", "shippingCharge", "0.00");
        return obj("dayLimit", days, "taxValue", taxValues, "taxName", taxNames, "partners", s.partners,
                "allowOTP", s.allowOTP, "allowPayumoney", s.allowPayumoney, "allowCash", s.allowCash,
                "placeOrder", s.placeOrder, "areas", List.of(charges),
                "noteMessage", s.noteMessage, "timeMessage", s.timeMessage);
    }

    // ---- Checkout, orders ----

    private Map<String, Object> checkOutOfStock(JsonObject o) {
        List<Object> short_ = shortages(requestedLines(o));
        return obj("stock", short_.isEmpty() ? "1" : "0", "removeProduct", short_.isEmpty() ? null : short_);
    }

    /** The cart lines of a checkout body, priced from the catalogue. */
    private List<OrderLine> requestedLines(JsonObject o) {
        List<OrderLine> lines = new ArrayList<>();
        JsonElement products = o.get("products");
        if (products == null || !products.isJsonArray()) {
            return lines;
        }
        for (JsonElement e : products.getAsJsonArray()) {
            JsonObject item = e.getAsJsonObject();
            OrderLine l = new OrderLine();
            l.productId = str(item, "productID");
            l.attrId = str(item, "productVarientAttributeID");
            l.quantity = (float) num(str(item, "productQuantity"));
            Product p = s.product(l.productId);
            Variant var = s.variant(l.productId, l.attrId);
            l.name = p != null ? p.name : str(item, "productName");
            l.image = p != null ? p.image : "";
            l.label = var != null && var.label != null ? var.label : "";
            l.unitPrice = var != null ? var.sellPrice() : money(num(str(item, "productPrice")));
            l.totalPrice = money(num(l.unitPrice) * l.quantity);
            lines.add(l);
        }
        return lines;
    }

    /** Lines asking for more than the stock, with the whole units that are left. */
    private List<Object> shortages(List<OrderLine> lines) {
        List<Object> list = new ArrayList<>();
        for (OrderLine l : lines) {
            Variant var = s.variant(l.productId, l.attrId);
            int stock = var == null ? 0 : var.stock;
            if (l.quantity > stock) {
                list.add(obj("id", l.productId, "attrid", l.attrId, "productName", l.name, "remaining_quantity", stock));
            }
        }
        return list;
    }

    private Map<String, Object> createOrder(JsonObject o) {
        User u = s.userById(str(o, "userid"));
        if (u == null) {
            return result("failed", "Please log in to place an order.");
        }
        if (s.allowOTP.equals("1") && !s.checkoutVerified.contains(u.id)) {
            return result("failed", "Please verify your OTP first.");
        }
        List<OrderLine> lines = requestedLines(o);
        if (lines.isEmpty()) {
            return result("failed", "Your order could not be read.");
        }
        if (!shortages(lines).isEmpty()) {
            return result("failed", "Some products are out of stock.");
        }
        double cart = 0;
        for (OrderLine l : lines) {
            cart += num(l.totalPrice);
        }
        Address a = s.address(u.id, str(o, "AddressId"));
        Area area = a == null ? null : s.area(a.areaId);
        double shipping = area != null ? num(area.shippingCharge) : num(str(o, "shippingCharge"));
        double taxRate = 0;
        for (Tax t : s.taxes) {
            taxRate += num(t.rate);
        }
        double tax = taxRate * (cart + shipping) / 100;
        Coupon c = s.coupon(str(o, "couponCode"));
        double discount = 0;
        if (c != null && couponProblem(c, cart, u.id) == null) {
            discount = discount(c, cart);
            s.couponUses.merge(u.id + "|" + c.couponCode, 1, Integer::sum);
        }

        Order order = new Order();
        order.id = s.newId();
        order.userId = u.id;
        order.placedOn = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
        order.status = "Processing";
        order.paymentType = str(o, "paymentType");
        order.fullName = a != null ? (a.fname + " " + a.lname).trim() : fullName(u);
        order.address = a != null ? String.join(", ", a.address, a.city, a.state, a.country, a.zip) : u.address;
        order.email = a != null && !a.email.isEmpty() ? a.email : u.email;
        order.phone = a != null ? a.phone : u.phone;
        order.pickupByCustomer = str(o, "pickupByCustomer").isEmpty() ? "0" : str(o, "pickupByCustomer");
        order.pickupName = "";
        for (Partner p : s.partners) {
            if (p.UID.equals(str(o, "pickup_id"))) {
                order.pickupName = p.FName + " " + p.LName;
            }
        }
        order.shippingDate = str(o, "shippingDate");
        order.shippingTime = str(o, "shippingTime");
        order.cartAmount = money(cart);
        order.shippingCharge = money(shipping);
        order.orderTax = money(tax);
        order.discount = money(discount);
        order.totalAmount = money(Math.round(cart + tax + shipping - discount));
        order.couponCode = discount > 0 ? c.couponCode : "";
        order.note = str(o, "extraDeatil");
        order.deviceId = str(o, "deviceId");
        order.appVersion = str(o, "appVersion");
        order.lines = lines;
        for (OrderLine l : lines) {
            s.variant(l.productId, l.attrId).stock -= (int) Math.ceil(l.quantity);
        }
        s.orders.add(order);
        s.checkoutVerified.remove(u.id);
        return obj("response", "success", "message", "Your order has been placed.", "orderid", order.id);
    }

    private Map<String, Object> orderList(Map<String, String> f) {
        List<Object> rows = new ArrayList<>();
        for (Order o : page(s.orders(v(f, "customer_id")), f, 10)) {
            rows.add(obj("OrderId", o.id, "OrderNumber", o.id, "PlacedOn", o.placedOn, "PaymentType", o.paymentType,
                    "Status", o.status, "TotalAmount", o.totalAmount));
        }
        return obj("Orders", rows.isEmpty() ? null : rows);
    }

    private Map<String, Object> orderDetail(Map<String, String> f) {
        Order o = s.order(v(f, "order_id"));
        List<Object> list = new ArrayList<>();
        if (o != null) {
            List<Object> items = new ArrayList<>();
            for (OrderLine l : o.lines) {
                Variant var = s.variant(l.productId, l.attrId);
                items.add(obj("ProductId", l.productId, "ProductAttributeId", l.attrId, "ProductName", l.name,
                        "ProductImage", l.image.isEmpty() ? "" : imageBase + l.image, "UnitPrice", l.unitPrice,
                        "Quantity", quantity(l.quantity), "TotalPrice", l.totalPrice, "AttributeValue", l.label,
                        "StockQuantity", String.valueOf(var == null ? 0 : var.stock)));
            }
            list.add(obj("OrderNumber", o.id, "TotalAmount", o.totalAmount, "full_name", o.fullName,
                    "Address", o.address, "email", o.email, "phone", o.phone, "paymentType", o.paymentType,
                    "Discount", o.discount, "shippingCharge", o.shippingCharge, "cartAmount", o.cartAmount,
                    "pickupByCustomer", o.pickupByCustomer, "ShippingDate", o.shippingDate,
                    "ShippingTime", o.shippingTime, "Pickup_name", o.pickupName, "ProductsDetail", items));
        }
        return obj("Orders", list);
    }

    private Map<String, Object> cancelOrder(Map<String, String> f) {
        Order o = s.order(v(f, "order_id"));
        if (o == null) {
            return result("failed", "Order not found.");
        }
        if (!o.status.equalsIgnoreCase("Processing")) {
            return result("failed", "Only orders that are still processing can be cancelled.");
        }
        o.status = "Cancelled";
        for (OrderLine l : o.lines) {
            Variant var = s.variant(l.productId, l.attrId);
            if (var != null) {
                var.stock += (int) Math.ceil(l.quantity);
            }
        }
        return result("success", "Your order has been cancelled.");
    }

    // ---- Helpers ----

    private static String fullName(User u) {
        return (u.fname + " " + u.lname).trim();
    }

    static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    static Map<String, Object> result(String response, String message) {
        return obj("response", response, "message", message);
    }

    private static <T> List<T> page(List<T> all, Map<String, String> f, int defaultLimit) {
        int offset = Math.max(0, (int) num(v(f, "offset")));
        int limit = v(f, "limit").isEmpty() ? defaultLimit : (int) num(v(f, "limit"));
        if (offset >= all.size()) {
            return Collections.emptyList();
        }
        return all.subList(offset, Math.min(all.size(), offset + limit));
    }

    private static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    private static String quantity(float q) {
        return q == (int) q ? String.valueOf((int) q) : String.valueOf(q);
    }

    private static double num(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A form field; missing, bare, empty and the text "null" all read as "". */
    private static String v(Map<String, String> form, String key) {
        String value = form.get(key);
        return value == null || value.equals("null") ? "" : value;
    }

    /** A field of the JSON checkout body, as text ("" when absent or null). */
    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** Parses a UTF-8 url-encoded form body. */
    private static Map<String, String> form(String body) {
        Map<String, String> map = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                    URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    /** Parses the checkout body; a body that can't be read gives {}. */
    private static JsonObject json(String body) {
        JsonObject o = parseObject(body);
        return o == null ? new JsonObject() : o;
    }

    private static JsonObject parseObject(String text) {
        try {
            JsonElement e = JsonParser.parseReader(new JsonReader(new StringReader(text)));
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
