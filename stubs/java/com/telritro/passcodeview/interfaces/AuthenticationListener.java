/*
 * Stand-in for the passcodeview library's AuthenticationListener (com.telritro.passcodeview; its
 * code is not available, its generated R stays in src/main/java). Written from the app's calls:
 * hears whether the PIN typed on a PinView matched the correct one.
 */
package com.telritro.passcodeview.interfaces;

public interface AuthenticationListener {
    void onAuthenticationSuccessful();

    void onAuthenticationFailed();
}
