/*
 * XStream maps the "Response" root to this class, which carries only inherited fields.
 */
package com.syneren.remoteengineering.beans.response;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("Response")
public class UpdatePartLocationResponse extends AbstractResponse {
 
	
}
