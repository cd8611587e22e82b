/*
 * Stand-in for Firebase (com.google.firebase:firebase-common), which needs Google Play services and
 * a google-services configuration. Only the members the app calls: it keeps the context it is
 * started with.
 */
package com.google.firebase;

import android.content.Context;

public class FirebaseApp
{
    private static FirebaseApp instance;

    private final Context context;

    private FirebaseApp(Context context)
    {
        this.context = context.getApplicationContext();
    }

    public static synchronized FirebaseApp initializeApp(Context context)
    {
        if (instance == null)
        {
            instance = new FirebaseApp(context);
        }
        return instance;
    }
}
