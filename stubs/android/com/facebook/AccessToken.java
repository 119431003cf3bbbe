// Stand-in for the Facebook Android SDK (4.x): only what this app calls. The signed-in account is the
// setting (system property) "shop.facebookAccount" = "id|name|email|gender"; empty means the user cancels.
package com.facebook;

/**
 * The token of a signed-in account; it carries that account's profile for the "me" request.
 */
public final class AccessToken {

    private static AccessToken currentAccessToken;

    final String userId;
    final String name;
    final String email;
    final String gender;

    public AccessToken(String userId, String name, String email, String gender) {
        this.userId = userId;
        this.name = name;
        this.email = email;
        this.gender = gender;
    }

    /** The signed-in account's token, or null after logOut (test-facing). */
    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }

    public String getUserId() {
        return userId;
    }
}
