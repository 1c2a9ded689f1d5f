// Stand-in for com.google.firebase:firebase-config (not served): the exception of a failed fetch.
package com.google.firebase.remoteconfig

class FirebaseRemoteConfigException(message: String) : Exception(message)
