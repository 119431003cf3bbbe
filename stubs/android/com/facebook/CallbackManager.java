// Stand-in for the Facebook Android SDK (4.x): only what this app calls. The signed-in account is the
// setting (system property) "shop.facebookAccount" = "id|name|email|gender"; empty means the user cancels.
package com.facebook;

import android.content.Intent;

/**
 * Nothing comes back through onActivityResult here: the LoginButton delivers the result to its
 * callback itself.
 */
public class CallbackManager {

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public static class Factory {

        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
