package com.syneren.remoteengineering.beans.response;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Response for the put remote engineer history request.
 */
@XStreamAlias("Response")
public class PutRemoteEngineerHistoryResponse extends AbstractResponse {



}
