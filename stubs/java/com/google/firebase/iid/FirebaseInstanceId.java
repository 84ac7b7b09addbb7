package com.google.firebase.iid;

/**
 * Stand-in for Firebase instance ids, a cloud service that can't be had here. No registration
 * with the service happens, so no token is issued and getToken answers null, as the real one does
 * before registration completes, unless a test sets the token registration would have given.
 */
public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private volatile String token;

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return token;
    }

    /** For tests: the token a completed registration would have issued (null: none). */
    public void setToken(String token) {
        this.token = token;
    }
}
