/*
 * Fault-code lookup request with two string filters, JoborPart and FieldNumber, under the XML root
 * LookupFaultCodes.
 */
package com.syneren.remoteengineering.beans.request;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * 
 * <code>LookupFaultCodes</code> POJO
 *
 */
@XStreamAlias("LookupFaultCodes")
public class LookupFaultCodes extends AbstractRequest
{


	/**
	 * Both filters are held as text and stay null until set.
	 */
	private String JoborPart;

	private String FieldNumber;

	public LookupFaultCodes()
	{

	}

	public String getJoborPart()
	{
		return JoborPart;
	}

	public void setJoborPart(String joborPart)
	{
		this.JoborPart = joborPart;
	}

	public String getFieldNumber()
	{
		return FieldNumber;
	}

	public void setFieldNumber(String fieldNumber)
	{
		this.FieldNumber = fieldNumber;
	}

	@Override
	public String toString()
	{
		// Prints only the two filters, not the inherited fields.
		return "LookupFaultCodes [JoborPart="
			   + JoborPart
			   + ", FieldNumber="
			   + FieldNumber
			   + "]";
	}
	
}
