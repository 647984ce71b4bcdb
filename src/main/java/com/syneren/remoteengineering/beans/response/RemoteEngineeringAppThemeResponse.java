/*
 * XStream maps the "Response" root to this class, which carries an AppTheme in addition to the
 * inherited response code and description.
 */
package com.syneren.remoteengineering.beans.response;

import com.syneren.remoteengineering.beans.lookups.AppTheme;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("Response")
public class RemoteEngineeringAppThemeResponse extends AbstractResponse{
	private AppTheme AppTheme;

	public AppTheme getAppTheme() {
		return AppTheme;
	}

	public void setAppTheme(AppTheme appTheme) {
		AppTheme = appTheme;
	}
	
	

}
