/*
 * Stand-in for firebase-iid's InstanceIdResult (see FirebaseInstanceId for why firebase-iid is
 * stood in): this app instance's id and its FCM registration token.
 */
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getId();

    String getToken();
}
