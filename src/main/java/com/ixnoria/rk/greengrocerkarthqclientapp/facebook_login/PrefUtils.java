/*
 * Saves, loads and clears one User object under the key "current_user_value" in the private
 * "user_prefs" preferences through ComplexPreferences. Each method opens the preferences anew, so
 * no state is kept between calls, and both write methods end with commit after changing the
 * object.
 */
package com.ixnoria.rk.greengrocerkarthqclientapp.facebook_login;

import android.content.Context;

public class PrefUtils {

    public static void setCurrentUser(User user, Context context) {
        ComplexPreferences complexPreferences = ComplexPreferences.getComplexPreferences(context, "user_prefs", Context.MODE_PRIVATE);
        complexPreferences.putObject("current_user_value", user);
        complexPreferences.commit();
    }

    public static User getCurrentUser(Context context) {
        ComplexPreferences complexPreferences = ComplexPreferences.getComplexPreferences(context, "user_prefs", Context.MODE_PRIVATE);
        return complexPreferences.getObject("current_user_value", User.class);
    }
    public static void clearCurrentUser(Context context) {
        ComplexPreferences complexPreferences = ComplexPreferences.getComplexPreferences(context, "user_prefs", Context.MODE_PRIVATE);
        complexPreferences.clearObject();
        complexPreferences.commit();
    }
}
