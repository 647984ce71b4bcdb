/*
 * A "Response" element that adds no fields to AbstractResponse.
 */
package com.syneren.remoteengineering.beans.response;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("Response")
public class PutPalletDetailsResponse extends AbstractResponse {
    
}
