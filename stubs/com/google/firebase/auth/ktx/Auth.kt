// Stand-in for Firebase Authentication KTX (com.google.firebase:firebase-auth-ktx): plain stand-in, talks to no Firebase server.
package com.google.firebase.auth.ktx

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.ktx.Firebase

val Firebase.auth: FirebaseAuth
    get() = FirebaseAuth.getInstance()
