package com.syneren.remoteengineering.utils;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class HttpConnectionReader {

    private static final String TAG = "HttpConnectionReader";

    /**
     * Devices below API 21 do not offer TLS 1.2 by default. The security provider is updated
     * through Google Play services, and https connections then use a TLS 1.2 context. Failures are
     * only logged, and the connection goes on with what the device has.
     */
    public static void initializeSSLContext(Context context) {
        try {
            ProviderInstaller.installIfNeeded(context.getApplicationContext());
        } catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e) {
            Log.e(TAG, "security provider not updated: " + e.getMessage());
        }
        try {
            SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
            sslContext.init(null, null, null);
            HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            Log.e(TAG, "TLSv1.2 not available: " + e.getMessage());
        }
    }

    /**
     * Reads the whole body of a GET request to the URL as text. Line breaks are dropped, which is
     * harmless for the JSON it is used for.
     */
    public String readUrl(String mapsApiDirectionsUrl) throws IOException {
        StringBuilder data = new StringBuilder();
        HttpURLConnection urlConnection = (HttpURLConnection) new URL(mapsApiDirectionsUrl).openConnection();
        try {
            urlConnection.connect();
            InputStream iStream = urlConnection.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(iStream, "UTF-8"));
            String line;
            while ((line = br.readLine()) != null) {
                data.append(line);
            }
            br.close();
        } finally {
            urlConnection.disconnect();
        }
        return data.toString();
    }
}
