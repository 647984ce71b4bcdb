package com.syneren.remoteengineering.beans;

/**
 * Implemented by beans that can take in property values from a newer instance.
 */
public interface IMergeBean
{
	/**
	 * Merges the properties of the given bean with this one.
	 * @param newerBean bean to merge properties with
	 * @return an object containing the merged properties
	 */
	public Object copyProperties(Object newerBean);
}
