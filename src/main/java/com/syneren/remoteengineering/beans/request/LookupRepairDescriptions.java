/*
 * Adds no fields of its own; XStream writes it under the LookupRepairDescriptions element.
 */
package com.syneren.remoteengineering.beans.request;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("LookupRepairDescriptions")
public class LookupRepairDescriptions extends AbstractRequest {

}
