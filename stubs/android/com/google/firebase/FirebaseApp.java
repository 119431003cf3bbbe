// Stand-in for Firebase (firebase-core / firebase-iid / firebase-messaging): only what this app calls.
package com.google.firebase;

import android.content.Context;

/**
 * Remembers the application context for the other Firebase stand-ins.
 */
public class FirebaseApp {

    private static FirebaseApp instance;
    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    public static FirebaseApp initializeApp(Context context) {
        instance = new FirebaseApp(context.getApplicationContext());
        return instance;
    }

    public static FirebaseApp getInstance() {
        return instance;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
