package com.google.firebase.iid;

/**
 * Stand-in for Firebase instance ids, a cloud service that can't be had here. No registration
 * with the service happens, so no token has been issued and getToken answers null, as the real
 * one does before registration completes.
 */
public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return null;
    }
}
