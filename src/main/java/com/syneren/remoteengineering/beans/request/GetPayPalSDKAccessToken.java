/*
 * Request with no fields of its own; only inherited values are sent.
 */
package com.syneren.remoteengineering.beans.request;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("GetPayPalSDKAccessToken")
public class GetPayPalSDKAccessToken extends AbstractRequest
{



}
