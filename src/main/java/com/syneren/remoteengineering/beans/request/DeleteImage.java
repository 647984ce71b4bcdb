/*
 * Request naming one file by FileURL under the XML root DeleteImage.
 */
package com.syneren.remoteengineering.beans.request;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * POJO used to delete Images
 */
@XStreamAlias("DeleteImage")
public class DeleteImage extends AbstractRequest {

	/**
	 * This is distinct from the inherited fileUrl, since the names differ in case.
	 */
	private String FileURL;

	public String getFileURL() {
		return FileURL;
	}

	public void setFileURL(String fileURL) {
		FileURL = fileURL;
	}

	@Override
	public String toString() {
		return "DeleteImage [FileURL=" + FileURL + "]";
	}
}
