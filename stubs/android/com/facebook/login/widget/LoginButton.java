// Stand-in for the Facebook Android SDK (4.x): only what this app calls. The signed-in account is the
// setting (system property) "shop.facebookAccount" = "id|name|email|gender"; empty means the user cancels.
package com.facebook.login.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;

/**
 * A click signs in later on the main thread, so a callback registered right after the click
 * still gets the result: onSuccess for the account in the setting, onCancel when it is empty.
 */
public class LoginButton extends Button {

    private FacebookCallback<LoginResult> callback;

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setReadPermissions(String... permissions) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                signIn();
            }
        });
        return true;
    }

    private void signIn() {
        if (callback == null) {
            return;
        }
        String account = System.getProperty("shop.facebookAccount", "");
        if (account.isEmpty()) {
            callback.onCancel();
            return;
        }
        String[] fields = account.split("\\|", -1);
        AccessToken accessToken = new AccessToken(fields[0], fields[1], fields[2], fields[3]);
        AccessToken.setCurrentAccessToken(accessToken);
        callback.onSuccess(new LoginResult(accessToken));
    }
}
