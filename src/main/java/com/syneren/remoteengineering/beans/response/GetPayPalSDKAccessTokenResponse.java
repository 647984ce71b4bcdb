/*
 * Response bean read from a Response element that adds an access token string to the common
 * response fields; toString reports only the token.
 */
package com.syneren.remoteengineering.beans.response;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * GetPayPalSDKAccessTokenResponse.java
 */
@XStreamAlias("Response")
public class GetPayPalSDKAccessTokenResponse extends AbstractResponse {
    private String AccessToken;

    public String getAccessToken() {
        return AccessToken;
    }

    public void setAccessToken(String accessToken) {
        AccessToken = accessToken;
    }

    @Override
    public String toString() {
        return "GetPayPalSDKAccessTokenResponse [AccessToken=" + AccessToken + "]";
    }
}
