// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth): plain stand-in, talks to no Firebase server.
package com.google.firebase.auth;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseAuth() {}

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** Always null: nobody is signed in with this stand-in. */
    public Object getCurrentUser() {
        return null;
    }
}
