/*
 * Initialises Firebase from Application.onCreate, which Android runs before any activity of the
 * process is created.
 */
package com.obvolio.mydiary;

import android.app.Application;

import com.google.firebase.FirebaseApp;

/**
 * Hands the app's Context to Firebase once, when the process starts.
 */
public class DiaryApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseApp.initializeApp(this);
    }
}
