/*
 * Read-only record of one client, every value held as a string: identity, postal address, contact
 * details, a skin value, per-day SLA windows, per-day opening hours, tech-support numbers and a
 * logo. The single constructor takes all twenty-nine values by position, and the getters hand them
 * back unchanged. There are no setters, so a record keeps its values once built. Nothing is parsed
 * or checked, so times stay in whatever text form the caller supplied.
 */
package com.syneren.remoteengineering.beans;

public class RawClients {
	/**
	Attributes:
	        ClientID, 
	        ClientName, 
	        ClientAccountNumber, 
	        ClientShortName, 
	        ClientBuildingNameNumber, 
	        ClientPostalCode, 
	        ClientStreet, 
	        ClientLocalArea, 
	        ClientTownCity, 
	        ClientCountyID, 
	        ClientCountryID, 
	        ClientContactPhone, 
	        ClientContactEmail, 
	        ClientSkin, 
	        WeekdaysSLAContractStartTime, 
	        WeekdaysSLAContractEndTime, 
	        SaturdaySLAContractStartTime, 
	        SaturdaySLAContractEndTime, 
	        SundaySLAContractStartTime, 
	        SundaySLAContractEndTime, 
	        WeekdaysOpeningTime, 
	        WeekdaysClosingTime, 
	        SaturdayOpeningTime, 
	        SaturdayClosingTime, 
	        SundayOpeningTime, 
	        SundayClosingTime, 
	        TechSupportPhone, 
	        TechSupportPhoneExt,
	        ClientLogo
	 */
	
	private String ClientID;
	/**
	 * Fields follow the same order as the constructor parameters and the toString output; keeping
	 * the three in step makes a positional mistake easier to spot.
	 */
	private String ClientName;
	private String ClientAccountNumber;
	private String ClientShortName;
	private String ClientBuildingNameNumber;
	private String ClientPostalCode;
	private String ClientStreet;
	private String ClientLocalArea;
	private String ClientTownCity;
	private String ClientCountyID;
	private String ClientCountryID;
	private String ClientContactPhone;
	private String ClientContactEmail;
	private String ClientSkin;
	/**
	 * Six SLA fields give a start and an end for weekdays, Saturday and Sunday; start and end are
	 * separate strings, and nothing checks that the end follows the start.
	 */
	private String WeekdaysSLAContractStartTime;
	private String WeekdaysSLAContractEndTime;
	private String SaturdaySLAContractStartTime;
	private String SaturdaySLAContractEndTime;
	private String SundaySLAContractStartTime;
	private String SundaySLAContractEndTime;
	/**
	 * Opening and closing hours use the same weekday, Saturday, Sunday pairing as the SLA fields
	 * above, again as unchecked text.
	 */
	private String WeekdaysOpeningTime;
	private String WeekdaysClosingTime;
	private String SaturdayOpeningTime;
	private String SaturdayClosingTime;
	private String SundayOpeningTime;
	private String SundayClosingTime;
	/**
	 * Phone and extension are stored apart, so a caller that shows them together must join them
	 * itself.
	 */
	private String TechSupportPhone;
	private String TechSupportPhoneExt;
	/**
	 * Holds whatever string the caller passes; its form is not interpreted here.
	 */
	private String ClientLogo;
	
	/**
	 * All parameters share the type String, so swapping two arguments compiles without error and
	 * silently mislabels data; callers must match this exact order of twenty-nine values. Null
	 * arguments are stored as given.
	 */
	public RawClients(String ClientID, String ClientName, 
			String ClientAccountNumber, String ClientShortName, String ClientBuildingNameNumber,
			String ClientPostalCode, String ClientStreet, String ClientLocalArea,
			String ClientTownCity, String ClientCountyID, String ClientCountryID,
			String ClientContactPhone, String ClientContactEmail, String ClientSkin, 
			String WeekdaysSLAContractStartTime, String WeekdaysSLAContractEndTime, 
			String SaturdaySLAContractStartTime, String SaturdaySLAContractEndTime, 
			String SundaySLAContractStartTime, String SundaySLAContractEndTime,
			String WeekdaysOpeningTime, String WeekdaysClosingTime, String SaturdayOpeningTime, 
			String SaturdayClosingTime, String SundayOpeningTime, String SundayClosingTime, 
			String TechSupportPhone, String TechSupportPhoneExt, String ClientLogo)
	{
		// Each assignment copies a reference only; no trimming, defaults or null checks are
		// applied.
		this.ClientID = ClientID;
		this.ClientName = ClientName;		
		this.ClientAccountNumber = ClientAccountNumber;
		this.ClientShortName = ClientShortName;
		this.ClientBuildingNameNumber = ClientBuildingNameNumber;
		this.ClientPostalCode = ClientPostalCode;
		this.ClientStreet = ClientStreet;
		this.ClientLocalArea = ClientLocalArea;
		this.ClientTownCity = ClientTownCity;
		this.ClientCountyID = ClientCountyID;
		this.ClientCountryID = ClientCountryID;
		this.ClientContactPhone = ClientContactPhone;
		this.ClientContactEmail = ClientContactEmail;
		this.ClientSkin = ClientSkin;
		this.WeekdaysSLAContractStartTime = WeekdaysSLAContractStartTime;
		this.WeekdaysSLAContractEndTime = WeekdaysSLAContractEndTime;
		this.SaturdaySLAContractStartTime = SaturdaySLAContractStartTime;
		this.SaturdaySLAContractEndTime = SaturdaySLAContractEndTime;
		this.SundaySLAContractStartTime = SundaySLAContractStartTime;
		this.SundaySLAContractEndTime = SundaySLAContractEndTime;
		this.WeekdaysOpeningTime = WeekdaysOpeningTime;
		this.WeekdaysClosingTime = WeekdaysClosingTime;
		this.SaturdayOpeningTime = SaturdayOpeningTime;
		this.SaturdayClosingTime = SaturdayClosingTime;
		this.SundayOpeningTime = SundayOpeningTime;
		this.SundayClosingTime = SundayClosingTime;
		this.TechSupportPhone = TechSupportPhone;
		this.TechSupportPhoneExt = TechSupportPhoneExt;
		this.ClientLogo = ClientLogo;
	}
	
	/**
	 * Returns the first constructor argument exactly as stored.
	 */
	public String getClientID()
	{
		return this.ClientID;
	}
	
	/**
	 * Returns the second constructor argument; it is null if null was passed.
	 */
	public String getClientName()
	{
		return this.ClientName;
	}
	
	/**
	 * @return the clientAccountNumber
	 */
	public String getClientAccountNumber() {
		// Third constructor argument, unchanged.
		return ClientAccountNumber;
	}

	/**
	 * @return the clientShortName
	 */
	public String getClientShortName() {
		return ClientShortName;
	}

	/**
	 * @return the clientBuildingNameNumber
	 */
	public String getClientBuildingNameNumber() {
		return ClientBuildingNameNumber;
	}

	/**
	 * @return the clientPostalCode
	 */
	public String getClientPostalCode() {
		// Sixth constructor argument; the postal code text is returned as supplied, with no
		// formatting.
		return ClientPostalCode;
	}

	/**
	 * @return the clientStreet
	 */
	public String getClientStreet() {
		return ClientStreet;
	}

	/**
	 * @return the clientLocalArea
	 */
	public String getClientLocalArea() {
		return ClientLocalArea;
	}

	/**
	 * @return the clientTownCity
	 */
	public String getClientTownCity() {
		return ClientTownCity;
	}

	/**
	 * @return the clientCountyID
	 */
	public String getClientCountyID() {
		// Tenth constructor argument, an id string rather than a name; no lookup to a county name
		// happens here.
		return ClientCountyID;
	}

	/**
	 * @return the clientCountryID
	 */
	public String getClientCountryID() {
		// Eleventh argument, likewise an unresolved id string.
		return ClientCountryID;
	}

	/**
	 * @return the clientContactPhone
	 */
	public String getClientContactPhone() {
		return ClientContactPhone;
	}

	/**
	 * @return the clientContactEmail
	 */
	public String getClientContactEmail() {
		return ClientContactEmail;
	}

	/**
	 * @return the clientSkin
	 */
	public String getClientSkin() {
		// Fourteenth argument; the bean does not interpret the skin value.
		return ClientSkin;
	}

	/**
	 * @return the saturdayClosingTime
	 */
	public String getSaturdayClosingTime() {
		// From here the getters run Saturday, then Sunday, then weekdays, unlike the weekday-first
		// field order; Saturday closing time is the twenty-fourth constructor argument.
		return SaturdayClosingTime;
	}

	/**
	 * @return the saturdayOpeningTime
	 */
	public String getSaturdayOpeningTime() {
		return SaturdayOpeningTime;
	}

	/**
	 * @return the saturdaySLAContractEndTime
	 */
	public String getSaturdaySLAContractEndTime() {
		// Saturday SLA end is the eighteenth argument and start is the seventeenth; both are
		// returned as raw text.
		return SaturdaySLAContractEndTime;
	}

	/**
	 * @return the saturdaySLAContractStartTime
	 */
	public String getSaturdaySLAContractStartTime() {
		return SaturdaySLAContractStartTime;
	}

	/**
	 * @return the sundayClosingTime
	 */
	public String getSundayClosingTime() {
		// Sunday closing is the twenty-sixth argument and opening is the twenty-fifth.
		return SundayClosingTime;
	}

	/**
	 * @return the sundayOpeningTime
	 */
	public String getSundayOpeningTime() {
		return SundayOpeningTime;
	}

	/**
	 * @return the sundaySLAContractEndTime
	 */
	public String getSundaySLAContractEndTime() {
		// Sunday SLA end and start are the twentieth and nineteenth arguments.
		return SundaySLAContractEndTime;
	}

	/**
	 * @return the sundaySLAContractStartTime
	 */
	public String getSundaySLAContractStartTime() {
		return SundaySLAContractStartTime;
	}

	/**
	 * @return the weekdaysClosingTime
	 */
	public String getWeekdaysClosingTime() {
		// Weekday closing and opening are the twenty-second and twenty-first arguments.
		return WeekdaysClosingTime;
	}

	/**
	 * @return the weekdaysOpeningTime
	 */
	public String getWeekdaysOpeningTime() {
		return WeekdaysOpeningTime;
	}

	/**
	 * @return the weekdaysSLAContractEndTime
	 */
	public String getWeekdaysSLAContractEndTime() {
		// Weekday SLA end and start are the sixteenth and fifteenth arguments.
		return WeekdaysSLAContractEndTime;
	}

	/**
	 * @return the weekdaysSLAContractStartTime
	 */
	public String getWeekdaysSLAContractStartTime() {
		return WeekdaysSLAContractStartTime;
	}

	/**
	 * @return the techSupportPhone
	 */
	public String getTechSupportPhone() {
		// Twenty-seventh argument; the extension, the twenty-eighth, comes from the next getter.
		return TechSupportPhone;
	}

	/**
	 * @return the techSupportPhoneExt
	 */
	public String getTechSupportPhoneExt() {
		return TechSupportPhoneExt;
	}

	/**
	 * @return the clientLogo
	 */
	public String getClientLogo() {
		// Last constructor argument, the twenty-ninth.
		return ClientLogo;
	}

	/**
	 * Prints all twenty-nine fields in declaration order, each in single quotes; null fields
	 * appear as 'null', so the output can be long but does not throw on unset values.
	 */
	@Override
	public String toString() {
		return "RawClients{" +
				"ClientID='" + ClientID + '\'' +
				", ClientName='" + ClientName + '\'' +
				", ClientAccountNumber='" + ClientAccountNumber + '\'' +
				", ClientShortName='" + ClientShortName + '\'' +
				", ClientBuildingNameNumber='" + ClientBuildingNameNumber + '\'' +
				", ClientPostalCode='" + ClientPostalCode + '\'' +
				", ClientStreet='" + ClientStreet + '\'' +
				", ClientLocalArea='" + ClientLocalArea + '\'' +
				", ClientTownCity='" + ClientTownCity + '\'' +
				", ClientCountyID='" + ClientCountyID + '\'' +
				", ClientCountryID='" + ClientCountryID + '\'' +
				", ClientContactPhone='" + ClientContactPhone + '\'' +
				", ClientContactEmail='" + ClientContactEmail + '\'' +
				", ClientSkin='" + ClientSkin + '\'' +
				", WeekdaysSLAContractStartTime='" + WeekdaysSLAContractStartTime + '\'' +
				", WeekdaysSLAContractEndTime='" + WeekdaysSLAContractEndTime + '\'' +
				", SaturdaySLAContractStartTime='" + SaturdaySLAContractStartTime + '\'' +
				", SaturdaySLAContractEndTime='" + SaturdaySLAContractEndTime + '\'' +
				", SundaySLAContractStartTime='" + SundaySLAContractStartTime + '\'' +
				", SundaySLAContractEndTime='" + SundaySLAContractEndTime + '\'' +
				", WeekdaysOpeningTime='" + WeekdaysOpeningTime + '\'' +
				", WeekdaysClosingTime='" + WeekdaysClosingTime + '\'' +
				", SaturdayOpeningTime='" + SaturdayOpeningTime + '\'' +
				", SaturdayClosingTime='" + SaturdayClosingTime + '\'' +
				", SundayOpeningTime='" + SundayOpeningTime + '\'' +
				", SundayClosingTime='" + SundayClosingTime + '\'' +
				", TechSupportPhone='" + TechSupportPhone + '\'' +
				", TechSupportPhoneExt='" + TechSupportPhoneExt + '\'' +
				", ClientLogo='" + ClientLogo + '\'' +
				'}';
	}
}
