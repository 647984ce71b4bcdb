/*
 * Stand-in for firebase-iid's FirebaseInstanceId. The served firebase-iid gets the FCM
 * registration token from Google's servers through Google Play services, which can't be had here,
 * so it is left out and this stand-in is the token source: on first use it issues this app
 * instance an id and a random registration token and keeps them in the app's preferences, as the
 * servers would keep them for the instance, until deleteToken. It is also FirebaseMessaging's
 * instance-id component (see Registrar), so both hand out the same token.
 */
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.internal.FirebaseInstanceIdInternal;

import java.security.SecureRandom;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseInstanceId implements FirebaseInstanceIdInternal {

    private static final String PREFS = "com.google.firebase.iid.stand_in";
    private static final String KEY_ID = "id";
    private static final String KEY_TOKEN = "token";

    private final SharedPreferences prefs;
    private final SecureRandom random = new SecureRandom();
    private final List<NewTokenListener> newTokenListeners = new CopyOnWriteArrayList<>();

    FirebaseInstanceId(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static FirebaseInstanceId getInstance() {
        return FirebaseApp.getInstance().get(FirebaseInstanceId.class);
    }

    public Task<InstanceIdResult> getInstanceId() {
        final String id = getId();
        final String token = getToken();
        return Tasks.<InstanceIdResult>forResult(new InstanceIdResult() {
            @Override
            public String getId() {
                return id;
            }

            @Override
            public String getToken() {
                return token;
            }
        });
    }

    @Override
    public synchronized String getId() {
        String id = prefs.getString(KEY_ID, null);
        if (id == null) {
            id = randomString(16);
            prefs.edit().putString(KEY_ID, id).apply();
        }
        return id;
    }

    @Override
    public String getToken() {
        String token;
        synchronized (this) {
            token = prefs.getString(KEY_TOKEN, null);
            if (token != null) {
                return token;
            }
            token = getId() + ":" + randomString(96);
            prefs.edit().putString(KEY_TOKEN, token).apply();
        }
        for (NewTokenListener listener : newTokenListeners) {
            listener.onNewToken(token);
        }
        return token;
    }

    @Override
    public Task<String> getTokenTask() {
        return Tasks.forResult(getToken());
    }

    /**
     * The next request issues a new token.
     */
    @Override
    public synchronized void deleteToken(String senderId, String scope) {
        prefs.edit().remove(KEY_TOKEN).apply();
    }

    @Override
    public void addNewTokenListener(NewTokenListener listener) {
        newTokenListeners.add(listener);
    }

    private String randomString(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return Base64.encodeToString(b, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
