/*
 * Request with no fields of its own, sent under the XML root EngineerLocation.
 */
package com.syneren.remoteengineering.beans.request;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("EngineerLocation")
public class EngineerLocation extends AbstractRequest {
}
