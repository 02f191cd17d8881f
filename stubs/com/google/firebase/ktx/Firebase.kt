// Stand-in for Firebase KTX (com.google.firebase:firebase-common-ktx): plain stand-in, talks to no Firebase server.
package com.google.firebase.ktx

object Firebase
