// Stand-in for the Facebook Android SDK (4.x): only what this app calls. The signed-in account is the
// setting (system property) "shop.facebookAccount" = "id|name|email|gender"; empty means the user cancels.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only the "me" request: it answers on the main thread with the token's id, name, email and gender.
 */
public class GraphRequest {

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    /** The requested fields are ignored: the reply always holds id, name, email and gender. */
    public void setParameters(Bundle parameters) {
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject me = new JSONObject();
                try {
                    me.put("id", accessToken.userId);
                    me.put("name", accessToken.name);
                    me.put("email", accessToken.email);
                    me.put("gender", accessToken.gender);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                callback.onCompleted(me, new GraphResponse());
            }
        });
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }
}
