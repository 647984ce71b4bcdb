/*
 * Lookup request that sends only inherited values under the XML root LookupCHActions.
 */
package com.syneren.remoteengineering.beans.request;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * LookupCHActions POJO.
 *
 */
@XStreamAlias("LookupCHActions")
public class LookupCHActions extends AbstractRequest
{






	public LookupCHActions()
	{

	}
}
