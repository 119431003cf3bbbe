/*
 * Wraps the app's backend calls as blocking HTTP POST requests and hands each response body back
 * to the caller as a raw string. The methods in the first block forward their arguments unchanged
 * to a worker method further down. Each worker fills the params1 list with form fields, creates a
 * new DefaultHttpClient, posts to the base address plus the endpoint name passed as url, and
 * stores the body in the static response field before returning it. Most requests go under
 * commonURL, which embeds the auth key held by VI_SplashScreen_Activity; the app counter call and
 * the error report use fixed addresses instead. Checkout is the only call that sends a JSON body
 * rather than URL-encoded form fields. IOExceptions, including protocol and encoding errors, are
 * printed and turned into the literal string "Fail", so callers check for that value before
 * parsing.
 */
package com.ixnoria.rk.greengrocerkarthqclientapp;

import android.util.Log;

import com.google.gson.Gson;
import com.ixnoria.rk.greengrocerkarthqclientapp.OrderCheckOut.CheckOutUtility;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every worker replaces params1 before using it and sets response only from the body it has just
 * read. Every call blocks until the server answers. In apps targeting Android 3.0 or later,
 * calling these methods on the main thread throws NetworkOnMainThreadException, which is a
 * RuntimeException that none of the catch blocks here handle.
 */
public class GreenDeskWebServices {

    /**
     * Because this field is static, every instance writes to the same one. It starts as null. On
     * the success path each worker assigns it directly from the body it just read and returns it.
     * Checkout is the only method that can reach its return without assigning it in the same call;
     * that happens after a JSONException.
     */
    static String response = null;
    /**
     * The numbers given to some constructors, such as 1 or 2, are only initial capacities. new
     * ArrayList<NameValuePair>(1) is still empty, and the checkout list simply grows past 2 as its
     * fields are added.
     */
    List<NameValuePair> params1;
    // Base address of the backend; the system property "shop.baseUrl" can point it elsewhere.
    String BASE_URL = System.getProperty("shop.baseUrl", "http://store.example");
    public String commonURL = BASE_URL + "/Wooapi/suadmin/"+VI_SplashScreen_Activity.authKeyGlobal+"/";

    /**
     * Passes its four values straight to getAppCounter, which adds a fixed deviceType before
     * posting.
     */
    public String getAppCounterService(String url, String status, String deviceId,
                                       String currentVersion) {
        return getAppCounter(url, status, deviceId, currentVersion);
    }

    /**
     * The arguments line up one for one with register's parameters, including emailNotification
     * before social. Only the capitalisation of Email, UserName and Password differs, and that is
     * in the parameter names alone.
     */
    public String getregisterservice(String url, String firstname, String lastname,
                                     String gender, String Email, String UserName, String Password, String deviceId, String phoneno, boolean emailNotification,String social) {
        return register(url, firstname, lastname, gender, Email, UserName, Password, deviceId, phoneno, emailNotification,social);
    }

    /**
     * Returns login's result unchanged, which is either the server body or "Fail".
     */
    public String getloginservice(String url, String email, String password,
                                  String deviceId) {
        return login(url, email, password, deviceId);
    }

    public String getforgotPassword(String url, String email) {
        return forgotPassword(url, email);
    }

    /**
     * The same wrapper is used for the about-us, privacy and terms pages; only the endpoint name
     * passed as url tells them apart.
     */
    public String getAboutUsPrivacyAndTerms(String url) {
        return AboutUsPrivacyAndTerms(url);
    }

    public String getContactUs(String url) {
        return contactUs(url);
    }

    /**
     * The four contact fields are passed in the same order in which contactUsSend adds them to the
     * form.
     */
    public String getContactUsSend(String url, String name, String email,
                                   String phone, String description) {
        return contactUsSend(url, name, email, phone,
                description);
    }

    public String getCouponCategories(String url) {
        return couponCategory(url);
    }

    public String getUserProfile(String url, String userid) {
        return userProfile(url, userid);
    }

    /**
     * Every profile field is passed through. City, state and country are not among the parameters,
     * because userUpdateProfile supplies fixed values for them.
     */
    public String updateUserProfile(String url, String userid,
                                    String utype, String fname, String lname, String email,
                                    String gender, String address, String phone, String zip, String areaId) {
        return userUpdateProfile(url, userid,
                utype, fname, lname, email, gender, address, phone, zip, areaId);

    }

    public String getHomeCategories(String url) {
        return productHomeService(url);
    }

    public String getSubHomeCategories(String url, String categoryId) {
        return productSubHomeService(url, categoryId);
    }

    /**
     * Note the parameter order: offset comes before limit both here and in getViewAllProductList,
     * so swapping the two ints at a call site changes paging without any compile error.
     */
    public String getProductList(String url, String categoryId, String title,
                                 int offset, int limit, String sortBy, String featured) {
        return getViewAllProductList(url, categoryId, title, offset,
                limit, sortBy, featured);
    }

    /**
     * Forwards the search text, which getsearch sends under the form key input.
     */
    public String getSearchProductList(String url, String search_text,
                                       int offset, int limit) {
        return getsearch(url, search_text, offset, limit);
    }

    public String getsingleProductService(String url, String productId,
                                          String userId) {
        return getProductSingle(url, productId, userId);
    }

    public String getmultipleAddress(String url, String userid) {
        return multipleAddress(url, userid);
    }

    /**
     * Fourteen values are forwarded in order. The address parameter here becomes address1 in
     * getProductBillingInfo and is sent under that name.
     */
    public String getProductBillingInfoService(String url, String userid, String fname, String lname, String address, String areaid, String city, String state, String country, String postcode,
                                               String phone, String email, String addid, String mainadd) {
        return getProductBillingInfo(url, userid, fname, lname, address, areaid, city, state, country, postcode, phone, email, addid, mainadd);
    }

    /**
     * The ArrayList is accepted where getProductCheckout expects a List. Every other argument,
     * including the double orderTax, is forwarded unchanged.
     */
    public String getCheckoutProductService(String url, String userId, ArrayList<CheckOutUtility> arrayList, String couponCode, String deviceId,
                                            String AddressId, String paymentType, String shippingCharge, String cartAmount, String isPickupByCustomer, String shippingDate,
                                            String shippingTime, String pickupStore, double orderTax, String extraDetail, String appVersion,
                                            String pickupId) {
        return getProductCheckout(url, userId, arrayList, couponCode, deviceId,
                AddressId, paymentType, shippingCharge, cartAmount, isPickupByCustomer, shippingDate, shippingTime, pickupStore, orderTax,
                extraDetail, appVersion, pickupId);
    }

    /**
     * The price stays a double until getApplyCoupon turns it into text.
     */
    public String getApplyCouponCodeService(String url, String coupon_code,
                                            double price, String userId) {
        return getApplyCoupon(url, coupon_code, price, userId);
    }

    /**
     * payuStatus is passed into the parameter getQuantityStatus calls paymentStatus, and it is
     * sent back under the key payuStatus.
     */
    public String getUpdateQuantityStatusService(String url, String orderId,
                                                 String payuStatus, String transactionId, String merchantKey) {
        return getQuantityStatus(url, orderId, payuStatus,
                transactionId, merchantKey);
    }

    public String getShippingAreas(String url) {
        return shippingAreas(url);
    }

    public String getShippingDetailService(String url, String areaId) {
        return getShippingDetail(url, areaId);
    }

    /**
     * Both passwords travel as plain form fields in the body of the POST.
     */
    public String getChangePassword(String url, String userId, String oldpass,
                                    String newpass) {
        return changePassword(url, userId, oldpass, newpass);
    }

    /**
     * The action string is forwarded as given and is not checked here.
     */
    public String addWishListProductService(String url, String productid,
                                            String userid, String action) {
        return getProductWishList(url, productid, userid,
                action);
    }

    public String getWishListService(String url, String userId, int offset,
                                     int limit) {
        return getWishList(url, userId, offset, limit);
    }

    public String getdeleteAddressService(String url, String userId,
                                          String addressId) {
        return getDeleteAddress(url, userId, addressId);
    }

    /**
     * The report goes to a host separate from BASE_URL; see getExceptionHandling.
     */
    public String getExceptionHandlingService(String url, String appName,
                                              String methodName, String exception) {
        return getExceptionHandling(url, appName,
                methodName, exception);
    }

    /**
     * BookingTable is private, so this wrapper is the only way for other classes to make a
     * booking.
     */
    public String getBookingtable(String url, String customer_id,
                                  String members, String booking_date, String booking_time,
                                  String event, String mobileno) {
        return BookingTable(url, customer_id, members,
                booking_date, booking_time, event, mobileno);
    }

    public String getRewardPoints(String url, String customer_id) {
        return rewardPoints(url, customer_id);
    }

    /**
     * Posts the app status, device id and version under BASE_URL. The path uses the fixed segment
     * adnrrv where other calls put the auth key, so this request does not read authKeyGlobal at
     * all and does not depend on it having been set.
     */
    public String getAppCounter(String url, String status, String deviceId, String currentVersion) {

        try {
            params1 = new ArrayList<NameValuePair>();
            params1.add(new BasicNameValuePair("status", status));
            params1.add(new BasicNameValuePair("deviceId", deviceId));
            params1.add(new BasicNameValuePair("currentVersion", currentVersion));
            // deviceType is always sent as the text "1". login, register and checkout send the
            // same value.
            params1.add(new BasicNameValuePair("deviceType", "1"));

            // Making HTTP Request
            DefaultHttpClient httpClient = new DefaultHttpClient();
            // The endpoint name is appended directly after the fixed segment. A url containing
            // characters that are illegal in a URI, such as a space, makes the HttpPost
            // constructor throw IllegalArgumentException, which is not caught here.
            HttpPost httpPost = new HttpPost(BASE_URL + "/Wooapi/suadmin/adnrrv/" + url);

            //UrlEncodedFormEntity sends the fields as UTF-8
            if (params1 != null)
                httpPost.setEntity(new UrlEncodedFormEntity(params1, "UTF-8"));
            // A new client is created for each call and is not reused or shut down here. execute
            // blocks until the response arrives or an IOException is thrown.
            HttpResponse httpResponse = httpClient.execute(httpPost);
            // This logs the text form of the response object, not the body. Reading the body is
            // done once, on the next line.
            Log.d("Http Post Response:", httpResponse.toString());
            // The status code is not examined, so the body of an error status is returned just
            // like a successful one. The whole body is read into memory as one string.
            response = EntityUtils.toString(httpResponse.getEntity());

        } catch (UnsupportedEncodingException e) {
            // UnsupportedEncodingException and ClientProtocolException both extend IOException, so
            // their handlers must come before the IOException handler or the code does not
            // compile. All three print the trace and return "Fail".
            e.printStackTrace();
            return "Fail";
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            return "Fail";
        } catch (IOException e) {
            e.printStackTrace();
            return "Fail";
        }
        return response;  //Service Response in String Format
    }

    /**
     * Posts an empty form, so the request body has no fields. Only the endpoint name in url
     * decides what comes back.
     */
    public String productHomeService(String url) {
        try {
            params1 = new ArrayList<NameValuePair>(1);

            // Making HTTP Request
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(commonURL + url);

            //UrlEncodedFormEntity sends the fields as UTF-8
            if (params1 != null)
                httpPost.setEntity(new UrlEncodedFormEntity(params1, "UTF-8"));
            HttpResponse httpResponse = httpClient.execute(httpPost);
            Log.d("Http Post Response:", httpResponse.toString());
            response = EntityUtils.toString(httpResponse.getEntity());

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "Fail";
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            return "Fail";
        } catch (IOException e) {
            e.printStackTrace();
            return "Fail";
        }
        return response;  //Service Response in String Format
    }

    /**
     * Sends a single categoryId field and returns the body unparsed.
     */
    public String productSubHomeService(String url, String categoryId) {
        try {
            params1 = new ArrayList<NameValuePair>();
            params1.add(new BasicNameValuePair("categoryId", categoryId));
            // Making HTTP Request
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(commonURL + url);

            //UrlEncodedFormEntity sends the fields as UTF-8
            if (params1 != null)
                httpPost.setEntity(new UrlEncodedFormEntity(params1, "UTF-8"));
            HttpResponse httpResponse = httpClient.execute(httpPost);
            Log.d("Http Post Response:", httpResponse.toString());
            response = EntityUtils.toString(httpResponse.getEntity());

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "Fail";
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            return "Fail";
        } catch (IOException e) {
            e.printStackTrace();
            return "Fail";
        }
        return response;  //Service Response in String Format
    }

    /**
     * Sends six fields for a paged product listing. For example, categoryId "5", title "Fruit",
     * offset 20, limit 10, sort_by "price" and featured "0" become categoryId=5, title=Fruit,
     * limit=10, offset=20, sort_by=price and featured=0 in the encoded body.
     */
    public String getViewAllProductList(String url, String categoryId,
                                        String title, int offset, int limit, String sort_by,
                                        String featured) {
        try {
            params1 = new ArrayList<NameValuePair>();
            params1.add(new BasicNameValuePair("categoryId", categoryId));
            params1.add(new BasicNameValuePair("title", title));
            // Integer.toString writes plain decimal, so negative values go out with a minus sign,
            // for example "-1". Fields are encoded in the order they are added, so limit comes
            // before offset.
            params1.add(new BasicNameValuePair("limit", Integer.toString(limit)));
            params1.add(new BasicNameValuePair("offset", Integer.toString(offset)));
            params1.add(new BasicNameValuePair("sort_by", sort_by));
            params1.add(new BasicNameValuePair("featured", featured));
            // Making HTTP Request
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(commonURL + url);

            // UrlEncodedFormEntity sends the fields as UTF-8
            if (params1 != null)
                httpPost.setEntity(new UrlEncodedFormEntity(params1, "UTF-8"));
            HttpResponse httpResponse = httpClient.execute(httpPost);
            Log.d("Http Post Response:", httpResponse.toString());
            response = EntityUtils.toString(httpResponse.getEntity());

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "Fail";
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            return "Fail";
        } catch (IOException e) {
            e.printStackTrace();
            return "Fail";
        }
        return response;  //Service Response in String Format
    }

    /**
     * Posts credentials as form fields together with the device id and a fixed deviceType.
     */
    public String login(String url, String email, String password,
                        String deviceId) {
        try {
            params1 = new ArrayList<NameValuePair>();
            // The email goes under the key emailid here, while register and forgotPassword use
            // email. Each endpoint has its own key spelling, and changing any key changes what the
            // server receives.
            params1.add(new BasicNameValuePair("emailid", email));
            params1.add(new BasicNameValuePair("password", password));
            params1.add(new BasicNameValuePair("deviceId", deviceId));
            params1.add(new BasicNameValuePair("deviceType", String
                    .valueOf(1)));

            // Making HTTP Request
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(commonURL + url);

            // UrlEncodedFormEntity sends the fields as UTF-8
            if (params1 != null)
                httpPost.setEntity(new UrlEncodedFormEntity(params1, "UTF-8"));
            HttpResponse httpResponse = httpClient.execute(httpPost);
            Log.d("Http Post Response:", httpResponse.toString());
            response = EntityUtils.toString(httpResponse.getEntity());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "Fail";
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            return "Fail";
        } catch (IOException e) {
            e.printStackTrace();
            return "Fail";
        }
        return response;  //Service Response in String Format
    }

    /**
     * Builds eleven form fields. Ten are passed in as arguments and deviceType is fixed.
     */
    public String register(String url, String firstname, String lastname,
                           String gender, String email, String username, String password,
                           String deviceId, String phoneno, boolean emailNotification,String social) {
        try {
            params1 = new ArrayList<NameValuePair>();
            params1.add(new BasicNameValuePair("firstname", firstname));
            params1.add(new BasicNameValuePair("lastname", lastname));
            params1.add(new BasicNameValuePair("gender", gender));
            params1.add(new BasicNameValuePair("username", username));
            params1.add(new BasicNameValuePair("email", email));
            params1.add(new BasicNameValuePair("password", password));
            params1.add(new BasicNameValuePair("deviceId", deviceId));
            params1.add(new BasicNameValuePair("deviceType", String
                    .valueOf(1)));
            params1.add(new BasicNameValuePair("phoneno", phoneno));
            params1.add(new BasicNameValuePair("social", social));
            // Boolean.toString gives the lowercase text "true" or "false".
            params1.add(new BasicNameValuePair("emailNotification", Boolean
                    .toString(emailNotification)));
            // Making HTTP Request
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(commonURL + url);
            // UrlEncodedFormEntity sends the fields as UTF-8
            if (params1 != null)
                httpPost.setEntity(new UrlEncodedFormEntity(params1, "UTF-8"));
            HttpResponse httpResponse = httpClient.execute(httpPost);
            Log.d("Http Post Response:", httpResponse.toString());
            response = EntityUtils.toString(httpResponse.getEntity());

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "Fail";
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            return "Fail";
        } catch (IOException e) {
            e.printStackTrace();
            return "Fail";
        }
        return response;  //Service Response in String Format
    }

    /**
     * Sends the product id and the user id; the user id goes under the lowercase key userid.
     */
    public String getProductSingle(String url, String productId, String userId) {
        try {
            params1 = new ArrayList<NameValuePair>();
            params1.add(new BasicNameValuePair("productId", productId));
            params1.add(new BasicNameValuePair("userid", userId));
            // Making HTTP Request
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(commonURL + url);
            // UrlEncodedFormEntity sends the fields as UTF-8
            if (params1 != null)
                httpPost.setEntity(new UrlEncodedFormEntity(params1, "UTF-8"));
            HttpResponse httpResponse = httpClient.execute(httpPost);
            Log.d("Http Post Response:", httpResponse.toString());
            response = EntityUtils.toString(httpResponse.getEntity());

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "Fail";
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            return "Fail";
        } catch (IOException e) {
            e.printStackTrace();
            return "Fail";
        }
        return response;  //Service Response in String Format
    }

    /**
     * Sends thirteen address fields. The last one uses the capitalised key MainAddress, and
     * addressId is passed through as given, which may be empty.
     */
    public String getProductBillingInfo(String url, String userid, String fname, String lname, String address1, String areaid, String city, String state, String country, String postcode, String phone, String email,
                                        String addressId, String mainAddress) {
        try {
            params1 = new ArrayList<NameValuePair>();
            params1.add(new BasicNameValuePair("userid", userid));
            params1.add(new BasicNameValuePair("fname", fname));
            params1.add(new BasicNameValuePair("lname", lname));
            params1.add(new BasicNameValuePair("address1", address1));
            params1.add(new BasicNameValuePair("areaid", areaid));
            params1.add(new BasicNameValuePair("city", city));
            params1.add(new BasicNameValuePair("state", state));
            params1.add(new BasicNameValuePair("country", country));
            params1.add(new BasicNameValuePair("postcode", postcode));
            params1.add(new BasicNameValuePair("phone", phone));
            params1.add(new BasicNameValuePair("email", email));
            params1.add(new BasicNameValuePair("addressId", addressId));
            params1.add(new BasicNameValuePair("MainAddress", mainAddress));
            // Making HTTP Request
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(commonURL + url);
            // UrlEncodedFormEntity sends the fields as UTF-8
            if (params1 != null)
                httpPost.setEntity(new UrlEncodedFormEntity(params1, "UTF-8"));
            HttpResponse httpResponse = httpClient.execute(httpPost);
            Log.d("Http Post Response:", httpResponse.toString());
            response = EntityUtils.toString(httpResponse.getEntity());

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "Fail";
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            return "Fail";
        } catch (IOException e) {
            e.printStackTrace();
            return "Fail";
        }
        return response;  //Service Response in String Format
    }

    /**
     * Sends the order as a single JSON document built by hand. The product list is serialised by
     * Gson and then re-parsed, so that it nests as a real array instead of a quoted string.
     */
    public String getProductCheckout(String url, String userid,
                                     List<CheckOutUtility> products, String couponCode, String deviceId,
                                     String AddressId, String paymentType, String shippingCharge, String cartAmount,
                                     String isPickupByCustomer, String shippingDate, String shippingTime,
                                     String pickupStore, double orderTax, String extraDetail, String appVersion,
                                     String pickupId) {
        try {
            params1 = new ArrayList<NameValuePair>(2);
            params1.add(new BasicNameValuePair("userid", userid));
            params1.add(new BasicNameValuePair("couponCode", couponCode));
            params1.add(new BasicNameValuePair("deviceId", deviceId));
            params1.add(new BasicNameValuePair("deviceType", String
                    .valueOf(1)));
            params1.add(new BasicNameValuePair("AddressId", AddressId));
            params1.add(new BasicNameValuePair("paymentType", paymentType));
            params1.add(new BasicNameValuePair("shippingCharge", shippingCharge));
            params1.add(new BasicNameValuePair("pickupByCustomer",
                    isPickupByCustomer));
            params1.add(new BasicNameValuePair("cartAmount", cartAmount));
            params1.add(new BasicNameValuePair("shippingDate", shippingDate));
            params1.add(new BasicNameValuePair("shippingTime", shippingTime));
            params1.add(new BasicNameValuePair("pickupStore", pickupStore));
            // categoryTax is always the text "0", both here and in the JSON object below.
            params1.add(new BasicNameValuePair("categoryTax", "0"));
            // String.valueOf(double) always shows a decimal part and switches to exponent form for
            // large values: 18 gives "18.0", 4.75 gives "4.75", and 1.0E7 stays "1.0E7".
            params1.add(new BasicNameValuePair("orderTax", String.valueOf(orderTax)));
            params1.add(new BasicNameValuePair("appVersion", appVersion));
            // The key is spelled extraDeatil as it stands, here and in the JSON put below.
            params1.add(new BasicNameValuePair("extraDeatil", extraDetail));
            params1.add(new BasicNameValuePair("pickup_id", pickupId));


            // Gson writes each CheckOutUtility by its fields. An empty list gives "[]", which
            // becomes an empty JSONArray. A null list gives "null", and the JSONArray constructor
            // then throws JSONException before any request is made.
            Gson gson = new Gson();
            String prodJson = gson.toJson(products);
            JSONArray jsonElements = new JSONArray(prodJson);
            // The product JSON is also added as a text field to the form list.
            params1.add(new BasicNameValuePair("products", prodJson));
            // The JSON keys copy the form field names one for one, and products is the parsed
            // array.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userid", userid);
            jsonObject.put("couponCode", couponCode);
            jsonObject.put("deviceId", deviceId);
            jsonObject.put("deviceType", String.valueOf(1));
            jsonObject.put("AddressId", AddressId);
            jsonObject.put("paymentType", paymentType);
            jsonObject.put("shippingCharge", shippingCharge);
            jsonObject.put("pickupByCustomer", isPickupByCustomer);
            // Putting jsonElements rather than prodJson makes products an array in the output.
            // With the string it would appear as one escaped string value.
            jsonObject.put("products", jsonElements);
            jsonObject.put("cartAmount", cartAmount);
            jsonObject.put("shippingDate", shippingDate);
            jsonObject.put("shippingTime", shippingTime);
            jsonObject.put("pickupStore", pickupStore);
            jsonObject.put("categoryTax", "0");
            jsonObject.put("pickup_id", pickupId);
            jsonObject.put("orderTax", String.valueOf(orderTax));
            jsonObject.put("appVersion", appVersion);
            jsonObject.put("extraDeatil", extraDetail);


            // Only the escaped slashes are unescaped: quotes and backslashes in the values keep their escapes.
            String sendjsonobject = jsonObject.toString().replace("\\/", "/");


            // Making HTTP Request
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(commonURL + url);
            // The JSON content type is set on the request header here and again on the entity
            // below.
            httpPost.setHeader("Content-type", "application/json");

            // The order is sent as a JSON body
            StringEntity entity = new StringEntity(sendjsonobject, "UTF-8");
            entity.setContentType(new BasicHeader("Content-Type",
                    "application/json"));
            if (params1 != null)
                httpPost.setEntity(entity);
            HttpResponse httpResponse = httpClient.execute(httpPost);
            Log.d("Http Post Response:", httpResponse.toString());
            response = EntityUtils.toString(httpResponse.getEntity());

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "Fail";
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            return "Fail";
        } catch (IOException e) {
            e.printStackTrace();
            return "Fail";
        } catch (JSONException e) {
            // No request has been sent at this point, because every JSON step runs before execute.
            // There is no return in this handler, so the method falls through and returns
            // response, which still holds the body stored by the last successful call of any
            // instance, or null if there has been none.
            e.printStackTrace();
        }
        return response;  //Service Response in String Format
    }

    /**
     * Sends the search text with paging values, and uses the same limit-before-offset order as the
     * product listing.
     */
    public String getsearch(String url, String input, int offset, int limit) {
        try {
            params1 = new ArrayList<NameValuePair>();
            params1.add(new BasicNameValuePair("input", input));
            params1.add(new BasicNameValuePair("limit", Integer.toString(limit)));
            params1.add(new BasicNameValuePair("offset", Integer.toString(offset)));
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(commonURL+url);

            // UrlEncodedFormEntity sends the fields as UTF-8
            if (params1 != null)
                httpPost.setEntity(new UrlEncodedFormEntity(params1, "UTF-8"));
            HttpResponse httpResponse = httpClient.execute(httpPost);
            Log.d("Http Post Response:", httpResponse.toString());
            response = EntityUtils.toString(httpResponse.getEntity());

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "Fail";
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            return "Fail";
        } catch (IOException e) {
            e.printStackTrace();
            return "Fail";
        }
        return response;  //Service Response in String Format
    }

    /**
     * Sends an empty form, like the home and coupon category calls, and returns the body.
     */
    public String contactUs(String url) {
        try {
            params1 = new ArrayList<NameValuePair>(1);
            // Making HTTP Request
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(commonURL+ url);
            // UrlEncodedFormEntity sends the fields as UTF-8
            if (params1 != null)
                httpPost.setEntity(new UrlEncodedFormEntity(params1, "UTF-8"));
            HttpResponse httpResponse = httpClient.execute(httpPost);
            Log.d("Http Post Response:", httpResponse.toString());
            response = EntityUtils.toString(httpResponse.getEntity());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "Fail";
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            return "Fail";
        } catch (IOException e) {
            e.printStackTrace();
            return "Fail";
        }
        return response;  //Service Response in String Format
    }

    /**
     * Sends four contact fields. The description is URL-encoded like the others, so line breaks
     * and symbols in it survive the trip.
     */
    public String contactUsSend(String url, String name, String email,
                                String phone, String description) {
        try {
            params1 = new ArrayList<NameValuePair>();
            params1.add(new BasicNameValuePair("name", name));
            params1.add(new BasicNameValuePair("email", email));
            params1.add(new BasicNameValuePair("phone", phone));
            params1.add(new BasicNameValuePair("description", description));

            // Making HTTP Request
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(commonURL+url);
            // UrlEncodedFormEntity sends the fields as UTF-8
            if (params1 != null)
                httpPost.setEntity(new UrlEncodedFormEntity(params1, "UTF-8"));
            HttpResponse httpResponse = httpClient.execute(httpPost);
            Log.d("Http Post Response:", httpResponse.toString());
            response = EntityUtils.toString(httpResponse.getEntity());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "Fail";
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            return "Fail";
        } catch (IOException e) {
            e.printStackTrace();
            return "Fail";
        }
        return response;  //Service Response in String Format
    }

    /**
     * Posts with no fields; the endpoint name alone selects the coupon categories.
     */
    public String couponCategory(String url) {
        try {
            params1 = new ArrayList<NameValuePair>(1);
            // Making HTTP Request
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(commonURL+url);
            // UrlEncodedFormEntity sends the fields as UTF-8
            if (params1 != null)
                httpPost.setEntity(new UrlEncodedFormEntity(params1, "UTF-8"));
            HttpResponse httpResponse = httpClient.execute(httpPost);
            Log.d("Http Post Response:", httpResponse.toString());
            response = EntityUtils.toString(httpResponse.getEntity());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "Fail";
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            return "Fail";
        } catch (IOException e) {
            e.printStackTrace();
            return "Fail";
        }
        return response;  //Service Response in String Format
    }

    /**
     * Sends the coupon code, the price and the user id. Double.toString always adds a decimal
     * part: a price of 250 goes out as "250.0", and 99.5 as "99.5".
     */
    public String getApplyCoupon(String url, String coupon_Code, double price,
                                 String userId) {
        try {
            params1 = new ArrayList<NameValuePair>();
            params1.add(new BasicNameValuePair("coupon_code", coupon_Code));
            params1.add(new BasicNameValuePair("price", Double.toString(price)));
            params1.add(new BasicNameValuePair("userId", userId));

            // Making HTTP Request
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(commonURL+url);
            // UrlEncodedFormEntity sends the fields as UTF-8
            if (params1 != null)
                httpPost.setEntity(new UrlEncodedFormEntity(params1, "UTF-8"));
            HttpResponse httpResponse = httpClient.execute(httpPost);
            Log.d("Http Post Response:", httpResponse.toString());
            response = EntityUtils.toString(httpResponse.getEntity());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "Fail";
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            return "Fail";
        } catch (IOException e) {
            e.printStackTrace();
            return "Fail";
        }
        return response;  //Service Response in String Format
    }

    /**
     * Sends only the email, under the key email.
     */
    public String forgotPassword(String url, String email) {
        try {
            params1 = new ArrayList<NameValuePair>();
            params1.add(new BasicNameValuePair("email", email));

            // Making HTTP Request
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(commonURL+url);
            // UrlEncodedFormEntity sends the fields as UTF-8
            if (params1 != null)
                httpPost.setEntity(new UrlEncodedFormEntity(params1, "UTF-8"));
            HttpResponse httpResponse = httpClient.execute(httpPost);
            Log.d("Http Post Response:", httpResponse.toString());
            response = EntityUtils.toString(httpResponse.getEntity());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "Fail";
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            return "Fail";
        } catch (IOException e) {
            e.printStackTrace();
            return "Fail";
        }
        return response;  //Service Response in String Format
    }

    /**
     * The user id is sent under user_id with an underscore, unlike userid in userProfile and
     * getDeleteAddress.
     */
    public String multipleAddress(String url, String userid) {
        try {
            params1 = new ArrayList<NameValuePair>();
            params1.add(new BasicNameValuePair("user_id", userid));
            // Making HTTP Request
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(commonURL+url);
            // UrlEncodedFormEntity sends the fields as UTF-8
            if (params1 != null)
                httpPost.setEntity(new UrlEncodedFormEntity(params1, "UTF-8"));
            HttpResponse httpResponse = httpClient.execute(httpPost);
            Log.d("Http Post Response:", httpResponse.toString());
            response = EntityUtils.toString(httpResponse.getEntity());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "Fail";
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            return "Fail";
        } catch (IOException e) {
            e.printStackTrace();
            return "Fail";
        }
        return response;  //Service Response in String Format
    }

    /**
     * Sends the user id as the only field and returns the profile body as text.
     */
    public String userProfile(String url, String userid) {
        try {
            params1 = new ArrayList<NameValuePair>();
            params1.add(new BasicNameValuePair("userid", userid));
            // Making HTTP Request
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(commonURL+url);
            // UrlEncodedFormEntity sends the fields as UTF-8
            if (params1 != null)
                httpPost.setEntity(new UrlEncodedFormEntity(params1, "UTF-8"));
            HttpResponse httpResponse = httpClient.execute(httpPost);
            Log.d("Http Post Response:", httpResponse.toString());
            response = EntityUtils.toString(httpResponse.getEntity());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "Fail";
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            return "Fail";
        } catch (IOException e) {
            e.printStackTrace();
            return "Fail";
        }
        return response;  //Service Response in String Format
    }

    /**
     * Posts the profile fields passed in along with three fixed location fields. Nothing checks
     * the values before they are sent.
     */
    public String userUpdateProfile(String url, String userid,
                                    String utype, String fname, String lname, String email,
                                    String gender, String address, String phone, String zip, String areaid) {

        try {

            params1 = new ArrayList<NameValuePair>();
            params1.add(new BasicNameValuePair("userid", userid));
            params1.add(new BasicNameValuePair("utype", utype));
            params1.add(new BasicNameValuePair("fname", fname));
            params1.add(new BasicNameValuePair("lname", lname));
            params1.add(new BasicNameValuePair("email", email));
            params1.add(new BasicNameValuePair("gender", gender));
            params1.add(new BasicNameValuePair("address", address));
            params1.add(new BasicNameValuePair("phone", phone));
            params1.add(new BasicNameValuePair("zip", zip));
            // City, state and country are constants, so every profile update sends these three
            // values whatever the user entered.
            params1.add(new BasicNameValuePair("city", "Jaipur"));
            params1.add(new BasicNameValuePair("state", "Rajasthan"));
            params1.add(new BasicNameValuePair("country", "india"));
            params1.add(new BasicNameValuePair("areaid", areaid));

            // Making HTTP Request
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(commonURL+url);
            // UrlEncodedFormEntity sends the fields as UTF-8
            if (params1 != null)
                httpPost.setEntity(new UrlEncodedFormEntity(params1, "UTF-8"));
            HttpResponse httpResponse = httpClient.execute(httpPost);
            Log.d("Http Post Response:", httpResponse.toString());
            response = EntityUtils.toString(httpResponse.getEntity());

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "Fail";
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            return "Fail";
        } catch (IOException e) {
            e.printStackTrace();
            return "Fail";
        }
        return response;  //Service Response in String Format
    }

    /**
     * Uses a no-argument ArrayList, so the form is empty just as in contactUs.
     */
    public String AboutUsPrivacyAndTerms(String url) {
        try {
            params1 = new ArrayList<NameValuePair>();
            // Making HTTP Request
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(commonURL+url);
            // UrlEncodedFormEntity sends the fields as UTF-8
            if (params1 != null)
                httpPost.setEntity(new UrlEncodedFormEntity(params1, "UTF-8"));
            HttpResponse httpResponse = httpClient.execute(httpPost);
            Log.d("Http Post Response:", httpResponse.toString());
            response = EntityUtils.toString(httpResponse.getEntity());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "Fail";
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            return "Fail";
        } catch (IOException e) {
            e.printStackTrace();
            return "Fail";
        }
        return response;  //Service Response in String Format
    }

    /**
     * This method has no wrapper above, so other classes call it directly. The order id goes under
     * order_id.
     */
    public String getOrderDetails(String url, String Orderid) {
        try {
            params1 = new ArrayList<NameValuePair>();
            params1.add(new BasicNameValuePair("order_id", Orderid));
            // Making HTTP Request
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(commonURL+url);
            // UrlEncodedFormEntity sends the fields as UTF-8
            if (params1 != null)
                httpPost.setEntity(new UrlEncodedFormEntity(params1, "UTF-8"));
            HttpResponse httpResponse = httpClient.execute(httpPost);
            Log.d("Http Post Response:", httpResponse.toString());
            response = EntityUtils.toString(httpResponse.getEntity());

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "Fail";
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            return "Fail";
        } catch (IOException e) {
            e.printStackTrace();
            return "Fail";
        }
        return response;  //Service Response in String Format
    }

    /**
     * Also called directly, without a wrapper. The customer id goes under customer_id, followed by
     * limit and offset as decimal text.
     */
    public String getOrderList(String url, String Customer_Id, int offset,
                               int limit) {
        try {
            params1 = new ArrayList<NameValuePair>();
            params1.add(new BasicNameValuePair("customer_id", Customer_Id));
            params1.add(new BasicNameValuePair("limit", Integer.toString(limit)));
            params1.add(new BasicNameValuePair("offset", Integer.toString(offset)));
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(commonURL+url);

            // UrlEncodedFormEntity sends the fields as UTF-8
            if (params1 != null)
                httpPost.setEntity(new UrlEncodedFormEntity(params1, "UTF-8"));
            HttpResponse httpResponse = httpClient.execute(httpPost);
            Log.d("Http Post Response:", httpResponse.toString());
            response = EntityUtils.toString(httpResponse.getEntity());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "Fail";
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            return "Fail";
        } catch (IOException e) {
            e.printStackTrace();
            return "Fail";
        }
        return response;  //Service Response in String Format
    }

    /**
     * The payment status argument is sent under the key payuStatus, along with the order id, the
     * transaction id and the merchant key.
     */
    public String getQuantityStatus(String url, String orderId,
                                    String paymentStatus, String transactionId, String merchantKey) {
        try {
            params1 = new ArrayList<NameValuePair>();
            params1.add(new BasicNameValuePair("orderId", orderId));
            params1.add(new BasicNameValuePair("payuStatus", paymentStatus));
            params1.add(new BasicNameValuePair("transactionId", transactionId));
            params1.add(new BasicNameValuePair("merchantKey", merchantKey));
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(commonURL+url);

            // UrlEncodedFormEntity sends the fields as UTF-8
            if (params1 != null)
                httpPost.setEntity(new UrlEncodedFormEntity(params1, "UTF-8"));
            HttpResponse httpResponse = httpClient.execute(httpPost);
            Log.d("Http Post Response:", httpResponse.toString());
            response = EntityUtils.toString(httpResponse.getEntity());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "Fail";
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            return "Fail";
        } catch (IOException e) {
            e.printStackTrace();
            return "Fail";
        }
        return response;  //Service Response in String Format
    }

    /**
     * Another empty-form post, so only the endpoint name matters.
     */
    public String shippingAreas(String url) {
        try {
            params1 = new ArrayList<NameValuePair>(1);
            // Making HTTP Request
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(commonURL+url);

            // UrlEncodedFormEntity sends the fields as UTF-8
            if (params1 != null)
                httpPost.setEntity(new UrlEncodedFormEntity(params1, "UTF-8"));
            HttpResponse httpResponse = httpClient.execute(httpPost);
            Log.d("Http Post Response:", httpResponse.toString());
            response = EntityUtils.toString(httpResponse.getEntity());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "Fail";
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            return "Fail";
        } catch (IOException e) {
            e.printStackTrace();
            return "Fail";
        }
        return response;  //Service Response in String Format
    }

    /**
     * Sends the area id under areaId, the same key that getShippingDetailService's caller passes
     * in as areaId.
     */
    public String getShippingDetail(String url, String areaid) {
        try {
            params1 = new ArrayList<NameValuePair>(1);
            params1.add(new BasicNameValuePair("areaId", areaid));
            // Making HTTP Request
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(commonURL+url);

            // UrlEncodedFormEntity sends the fields as UTF-8
            if (params1 != null)
                httpPost.setEntity(new UrlEncodedFormEntity(params1, "UTF-8"));
            HttpResponse httpResponse = httpClient.execute(httpPost);
            Log.d("Http Post Response:", httpResponse.toString());
            response = EntityUtils.toString(httpResponse.getEntity());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "Fail";
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            return "Fail";
        } catch (IOException e) {
            e.printStackTrace();
            return "Fail";
        }
        return response;  //Service Response in String Format
    }

    /**
     * Called directly, without a wrapper. It sends only userId, with a capital I.
     */
    public String getOTPWebService(String url, String userId) {
        try {
            params1 = new ArrayList<NameValuePair>();
            params1.add(new BasicNameValuePair("userId", userId));
            // Making HTTP Request
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(commonURL+url);

            // UrlEncodedFormEntity sends the fields as UTF-8
            if (params1 != null)
                httpPost.setEntity(new UrlEncodedFormEntity(params1, "UTF-8"));
            HttpResponse httpResponse = httpClient.execute(httpPost);
            Log.d("Http Post Response:", httpResponse.toString());
            response = EntityUtils.toString(httpResponse.getEntity());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "Fail";
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            return "Fail";
        } catch (IOException e) {
            e.printStackTrace();
            return "Fail";
        }
        return response;  //Service Response in String Format
    }

    /**
     * Sends the user id together with the code typed by the user. The code is passed as given,
     * without trimming.
     */
    public String getConfirmOTPWebService(String url, String userId, String otpCode) {
        try {
            params1 = new ArrayList<NameValuePair>();
            params1.add(new BasicNameValuePair("userId", userId));
            params1.add(new BasicNameValuePair("otpCode", otpCode));
            // Making HTTP Request
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(commonURL+url);

            // UrlEncodedFormEntity sends the fields as UTF-8
            if (params1 != null)
                httpPost.setEntity(new UrlEncodedFormEntity(params1, "UTF-8"));
            HttpResponse httpResponse = httpClient.execute(httpPost);
            Log.d("Http Post Response:", httpResponse.toString());
            response = EntityUtils.toString(httpResponse.getEntity());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "Fail";
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            return "Fail";
        } catch (IOException e) {
            e.printStackTrace();
            return "Fail";
        }
        return response;  //Service Response in String Format
    }

    /**
     * The user id goes under userID with both letters of ID capitalised. This spelling is
     * different from every other method in the class.
     */
    public String changePassword(String url, String userId, String oldPass,
                                 String newPass) {
        try {
            params1 = new ArrayList<NameValuePair>();
            params1.add(new BasicNameValuePair("userID", userId));
            params1.add(new BasicNameValuePair("oldPassword", oldPass));
            params1.add(new BasicNameValuePair("newPassword", newPass));

            // Making HTTP Request
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(commonURL+url);

            // UrlEncodedFormEntity sends the fields as UTF-8
            if (params1 != null)
                httpPost.setEntity(new UrlEncodedFormEntity(params1, "UTF-8"));
            HttpResponse httpResponse = httpClient.execute(httpPost);
            Log.d("Http Post Response:", httpResponse.toString());
            response = EntityUtils.toString(httpResponse.getEntity());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "Fail";
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            return "Fail";
        } catch (IOException e) {
            e.printStackTrace();
            return "Fail";
        }
        return response;  //Service Response in String Format
    }

    /**
     * The action text is forwarded without checking. The same method serves any action value the
     * caller passes.
     */
    public String getProductWishList(String url, String productId,
                                     String userid, String action) {
        try {
            params1 = new ArrayList<NameValuePair>();
            params1.add(new BasicNameValuePair("productid", productId));
            params1.add(new BasicNameValuePair("userid", userid));
            params1.add(new BasicNameValuePair("action", action));

            // Making HTTP Request
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(commonURL+url);

            // UrlEncodedFormEntity sends the fields as UTF-8
            if (params1 != null)
                httpPost.setEntity(new UrlEncodedFormEntity(params1, "UTF-8"));
            HttpResponse httpResponse = httpClient.execute(httpPost);
            Log.d("Http Post Response:", httpResponse.toString());
            response = EntityUtils.toString(httpResponse.getEntity());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "Fail";
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            return "Fail";
        } catch (IOException e) {
            e.printStackTrace();
            return "Fail";
        }
        return response;  //Service Response in String Format
    }

    /**
     * Sends the user id followed by limit and offset. As in the other paged calls, both are
     * written as decimal text.
     */
    public String getWishList(String url, String userid, int offset, int limit) {
        try {
            params1 = new ArrayList<NameValuePair>();
            params1.add(new BasicNameValuePair("userid", userid));
            params1.add(new BasicNameValuePair("limit", Integer.toString(limit)));
            params1.add(new BasicNameValuePair("offset", Integer.toString(offset)));
            // Making HTTP Request
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(commonURL+ url);

            // UrlEncodedFormEntity sends the fields as UTF-8
            if (params1 != null)
                httpPost.setEntity(new UrlEncodedFormEntity(params1, "UTF-8"));
            HttpResponse httpResponse = httpClient.execute(httpPost);
            Log.d("Http Post Response:", httpResponse.toString());
            response = EntityUtils.toString(httpResponse.getEntity());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "Fail";
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            return "Fail";
        } catch (IOException e) {
            e.printStackTrace();
            return "Fail";
        }
        return response;  //Service Response in String Format
    }

    /**
     * Sends the user id and the address id. The response body is returned without checking whether
     * anything was deleted.
     */
    public String getDeleteAddress(String url, String userid, String addressId) {
        try {
            params1 = new ArrayList<NameValuePair>();
            params1.add(new BasicNameValuePair("userid", userid));
            params1.add(new BasicNameValuePair("addressId", addressId));
            // Making HTTP Request
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(commonURL+ url);
            // UrlEncodedFormEntity sends the fields as UTF-8
            if (params1 != null)
                httpPost.setEntity(new UrlEncodedFormEntity(params1, "UTF-8"));
            HttpResponse httpResponse = httpClient.execute(httpPost);
            Log.d("Http Post Response:", httpResponse.toString());
            response = EntityUtils.toString(httpResponse.getEntity());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "Fail";

        } catch (ClientProtocolException e) {
            e.printStackTrace();
            return "Fail";
        } catch (IOException e) {
            e.printStackTrace();
            return "Fail";
        }
        return response;  //Service Response in String Format
    }

    /**
     * Posts to a fixed error host instead of BASE_URL, so neither the shop.baseUrl property nor
     * the auth key affects where reports go. If this report fails, it also just returns "Fail".
     */
    public String getExceptionHandling(String url, String appName,
                                       String methodName, String exception) {
        try {
            params1 = new ArrayList<NameValuePair>();
            params1.add(new BasicNameValuePair("appName", appName));
            // The method name is sent under apiName and the exception text under error.
            params1.add(new BasicNameValuePair("apiName", methodName));
            params1.add(new BasicNameValuePair("error", exception));

            // Making HTTP Request
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost("http://errors.example/" + url);

            // UrlEncodedFormEntity sends the fields as UTF-8
            if (params1 != null)
                httpPost.setEntity(new UrlEncodedFormEntity(params1, "UTF-8"));
            HttpResponse httpResponse = httpClient.execute(httpPost);
            Log.d("Http Post Response:", httpResponse.toString());

            response = EntityUtils.toString(httpResponse.getEntity());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "Fail";
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            return "Fail";
        } catch (IOException e) {
            e.printStackTrace();
            return "Fail";
        }
        return response;  //Service Response in String Format
    }

    /**
     * Private, and reached only through getBookingtable. It sends six booking fields, with the
     * mobile number under the key mobile_no.
     */
    private String BookingTable(String url, String customer_id,
                                String members, String booking_date, String booking_time,
                                String event, String mobileno) {
        try {
            params1 = new ArrayList<NameValuePair>();
            params1.add(new BasicNameValuePair("customer_id", customer_id));
            params1.add(new BasicNameValuePair("members", members));
            params1.add(new BasicNameValuePair("booking_date", booking_date));
            params1.add(new BasicNameValuePair("booking_time", booking_time));
            params1.add(new BasicNameValuePair("event", event));
            params1.add(new BasicNameValuePair("mobile_no", mobileno));

            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(commonURL+url);

            // UrlEncodedFormEntity sends the fields as UTF-8
            if (params1 != null)
                httpPost.setEntity(new UrlEncodedFormEntity(params1, "UTF-8"));
            HttpResponse httpResponse = httpClient.execute(httpPost);
            Log.d("Http Post Response:", httpResponse.toString());
            response = EntityUtils.toString(httpResponse.getEntity());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "Fail";
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            return "Fail";
        } catch (IOException e) {
            e.printStackTrace();
            return "Fail";
        }
        return response;
    }

    /**
     * Service for getting reward points.
     *
     * @param url        : calling API Name
     * @param customerId : customerId
     * @return service response, or "Fail" on error
     */
    public String rewardPoints(String url, String customerId) {
        try {
            params1 = new ArrayList<NameValuePair>();
            // The key here is customerId in camel case, while BookingTable and getOrderList send
            // customer_id.
            params1.add(new BasicNameValuePair("customerId", customerId));
            // Making HTTP Request
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(commonURL + url);
            // UrlEncodedFormEntity sends the fields as UTF-8
            if (params1 != null)
                httpPost.setEntity(new UrlEncodedFormEntity(params1, "UTF-8"));
            HttpResponse httpResponse = httpClient.execute(httpPost);
            Log.d("Http Post Response:", httpResponse.toString());
            response = EntityUtils.toString(httpResponse.getEntity());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "Fail";
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            return "Fail";
        } catch (IOException e) {
            e.printStackTrace();
            return "Fail";
        }

        return response;  //Service Response in String Format
    }
}
