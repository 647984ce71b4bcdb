package com.syneren.remoteengineering.utils;

import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.impl.client.HttpClientBuilder;

/**
 * HTTP client of the multipart photo and file uploads.
 */
public class ShinetechHttpClient {

    /**
     * Uploads carry whole photos and videos, so the socket may stay quiet for a while.
     */
    private static final int CONNECT_TIMEOUT = 60000;
    private static final int SOCKET_TIMEOUT = 120000;

    public static HttpClient genHttpClient() {
        RequestConfig requestConfig = RequestConfig.custom()
                .setConnectTimeout(CONNECT_TIMEOUT)
                .setSocketTimeout(SOCKET_TIMEOUT)
                .build();
        return HttpClientBuilder.create().setDefaultRequestConfig(requestConfig).build();
    }
}
