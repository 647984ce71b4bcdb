/*
 * Holds a deserialized "Response" that lists stock locations, each owning shelf locations, and
 * answers lookups over that tree: stock name to id and back, shelf search by id, name text or
 * service provider, and id-to-name maps for display. Nothing is cached, so each call walks
 * StockLocations again. getShelfLocationIdNamesHashmap builds on getAllShelfLocations, and two of
 * the shelf-id lookups build on that map; getAllLocationNamesWithShelfLocationIds uses the private
 * stock-by-shelf search instead. Only getLocationNames tolerates a null list; the other lookups
 * expect setStockLocations or deserialization to have filled it.
 */
package com.syneren.remoteengineering.beans.response;

import com.syneren.remoteengineering.beans.lookups.ShelfLocation;
import com.syneren.remoteengineering.beans.lookups.StockLocation;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Model for the response of a stock location lookup.
 */
@XStreamAlias("Response")
public class LookupStockLocationResponse extends AbstractResponse {

	/**
	 * Has no alias annotation, so unless one is set elsewhere XStream binds it by this exact,
	 * capitalised field name.
	 */
	private ArrayList<StockLocation> StockLocations;
	
    /**
     * @return location names from this response in a list. 
     */
    public ArrayList<String> getLocationNames() {
    	// Always returns a new list, empty rather than null when no stock locations are set, in
    	// the same order as StockLocations.
    	ArrayList<String> locationNames = new ArrayList<String>();
    	if(StockLocations != null) {
        	for (StockLocation loc : StockLocations) {
        		locationNames.add(loc.getLocationName());
    		}
    	}
        return locationNames;
    }
    
    /**
     * @param locationName location name of the one which we wish to get the id of.
     * @return ID of a stock location, given the locationName.<br/>
     * Returns null, if no stock location with that name is found.
     */
    public String getLocationId(String locationName) {
        String retVal = null;
        // The first match wins, so with two locations both named "A" with ids "1" and "2",
        // getLocationId("A") gives "1"; a null argument matches nothing and yields null.
        for (StockLocation loc : StockLocations) {
            if (loc.getLocationName().equals(locationName)) {
                retVal = loc.getID();
                break;
            }
        }
        return retVal;
    }
    
    /**
     * @param locationId stock location id of the one which we wish to get the location name of.
     * @return Name of a stock location, given the stock location id.<br/>
     * Returns null, if no stock location with that id is found.
     */
    public String getLocationName(String locationId) {
        String retVal = null;
        // The match is on the id, and the first matching location's name is returned.
        for (StockLocation loc : StockLocations) {
            if (loc.getID().equals(locationId)) {
                retVal = loc.getLocationName();
                break;
            }
        }
        return retVal;
    }
    
    /**
     * Searches every stock location's shelves in list order and returns the first shelf whose id
     * equals the argument, or null when none does.
     */
    public ShelfLocation getShelfLocationWithId(String shelfLocationId) {
        Iterator<StockLocation> iterator = StockLocations.iterator();
        while (iterator.hasNext()) {
            for(ShelfLocation shelfLcoation : iterator.next().getShelfLocations()){
                if(shelfLcoation.getShelfLocationID().equals(shelfLocationId)){
                    return shelfLcoation;
                }
            }
        }
        return null;
    }
    
    /**
     * Produces one "stock -- shelf" string per shelf, for example "Van 1 -- Top shelf"; a stock
     * location with no shelves adds nothing.
     */
    public ArrayList<String> getAllLocationsWithShelfLocations() {
        ArrayList<String> rtnString = new ArrayList<String>();
        for (StockLocation sl : StockLocations) {
            for(ShelfLocation shelfLcoation : sl.getShelfLocations()){
                rtnString.add(sl.getLocationName() + " -- " + shelfLcoation.getShelfLocationName());
            }
        }
        return rtnString;
    }
    
    /**
     * Flattens all shelves into one list in stock-location order, keeping any repeats.
     */
    public ArrayList<ShelfLocation> getAllShelfLocations() {
        ArrayList<ShelfLocation> shelfLocations = new ArrayList<ShelfLocation>();
        Iterator<StockLocation> iterator = StockLocations.iterator();
        while (iterator.hasNext()) {
            for(ShelfLocation shelfLcoation : iterator.next().getShelfLocations()){
                shelfLocations.add(shelfLcoation);
            }
        }
        return shelfLocations;
    }
    
    /**
     * Keyed by the StockLocation objects themselves; HashMap keeps no order, so callers must not
     * rely on list order here.
     */
    public HashMap<StockLocation, List<ShelfLocation>> getAllShelfLocationsHm() {
        HashMap<StockLocation, List<ShelfLocation>> shelfLocationsHm = new HashMap<StockLocation, List<ShelfLocation>>();
        for (StockLocation sl : StockLocations) {
            shelfLocationsHm.put(sl, (sl.getShelfLocations()));
        }
        return shelfLocationsHm;
    }
    
    /**
     * Case-insensitive substring filter on shelf names: searching "top" keeps "Top Shelf" and
     * "Laptop bay", and an empty search string keeps every shelf, since contains("") is true.
     * Every stock location gets an entry, even when its filtered list is empty.
     */
    public HashMap<StockLocation, List<ShelfLocation>> getAllShelfLocationsHmContainingSearchStr(String searchStr) {
        HashMap<StockLocation,List<ShelfLocation>> shelfLocationsHm = new HashMap<StockLocation,List<ShelfLocation>>();

        for (StockLocation sl : StockLocations) {
            // A fresh list for each stock location keeps the map's values separate from one
            // another.
            List<ShelfLocation> tmpShelfLocations = new ArrayList<ShelfLocation>();
            List<ShelfLocation> shelfLocationMoreThanOne = sl.getShelfLocations();
            // A null shelf list is tolerated here and leaves an empty list for that stock
            // location.
            if(shelfLocationMoreThanOne!=null){
                for(ShelfLocation slItem : shelfLocationMoreThanOne){
                    if(slItem.getShelfLocationName().toLowerCase().contains(searchStr.toLowerCase())){
                        tmpShelfLocations.add(slItem);
                    }
                }
            }
            shelfLocationsHm.put(sl,tmpShelfLocations);
        }
        return shelfLocationsHm;
    }
    
    /**
     * Returns one shelf name per input id, in input order; an id with no matching shelf adds null,
     * so the result stays the same length as shelfIdList.
     */
    public ArrayList<String> getLocationsWithShelfLocationIds(ArrayList<String> shelfIdList) {
        ArrayList<String> locationNameList = new ArrayList<String>();

        // Builds the id-to-name map once so each id is a single map lookup instead of a rescan of
        // every shelf.
        HashMap<String, String> shelfLocationIdNamesEntries = getShelfLocationIdNamesHashmap();

        for (String shelfId : shelfIdList) {
            locationNameList.add(shelfLocationIdNamesEntries.get(shelfId));
        }
        return locationNameList;
    }
    
    /**
     * Keys are stock location ids and values their names; LinkedHashMap keeps first-insertion
     * order. Shelf ids "s1" and "s2" that both sit in stock location "10" collapse to one entry
     * for "10", and ids with no owning stock location are skipped.
     */
    public HashMap<String, String> getAllLocationNamesWithShelfLocationIds(ArrayList<String> shelfIdList) {
        HashMap<String, String> locationNameHm = new LinkedHashMap<String,String>();
        for (String shelfId : shelfIdList) {
            StockLocation stockLocation = getStockLocationWithShelfLocationID(shelfId);
            if (stockLocation != null) {
                locationNameHm.put(stockLocation.getID(), stockLocation.getLocationName());
            }
        }
        return locationNameHm;
    }
    
    /**
     * Returns the first stock location holding a shelf with this id, skipping null stock
     * locations, null shelf lists, null shelves and shelves whose id fails isNotNull; null when
     * none match.
     */
    private StockLocation getStockLocationWithShelfLocationID(String shelfId){
        for (StockLocation sl : StockLocations) {
            if (sl != null && sl.getShelfLocations() != null) {
                for (ShelfLocation shelf : sl.getShelfLocations()) {
                    if (shelf != null && AppointmentUtil.isNotNull(shelf.getShelfLocationID()) && shelf.getShelfLocationID().equals(shelfId)) {
                        return sl;
                    }
                }
            }
        }
        return null;
    }
    
    /**
     * Keys are the given shelf ids and values their shelf names, null for unknown ids, in input
     * order; repeated ids collapse to one entry.
     */
    public HashMap<String, String> getLocationsHashmapWithShelfLocationIds(ArrayList<String> shelfIdList, boolean addAllAndNoneForSpinner) {
        HashMap<String, String> locationIdNameHm = new LinkedHashMap<String,String>();

        HashMap<String, String> shelfLocationIdNamesEntries = getShelfLocationIdNamesHashmap();
        for (String shelfId : shelfIdList) {
            locationIdNameHm.put(shelfId, shelfLocationIdNamesEntries.get(shelfId));
        }
        if(addAllAndNoneForSpinner){
			// Every listed id adds an entry even when its name is null, so the size is zero only
			// when shelfIdList was empty; then "-1"/"No Data" is added, otherwise "-2"/"All" is
			// appended after the real entries.
			if (locationIdNameHm.size() <= 0)
				locationIdNameHm.put("-1", "No Data");
			else
			    locationIdNameHm.put("-2", "All");
        }
        return locationIdNameHm;
    }
    
    /**
     * Presized to the shelf count; when two shelves share an id, the later one's name overwrites
     * the earlier.
     */
    public HashMap<String,String> getShelfLocationIdNamesHashmap(){
        ArrayList<ShelfLocation> shelfLocations = getAllShelfLocations();
        HashMap<String, String> shelfLocationIdNamesEntries = new HashMap<String,String>(shelfLocations.size());
        for (ShelfLocation sl : shelfLocations) {
            shelfLocationIdNamesEntries.put(sl.getShelfLocationID(), sl.getShelfLocationName());
        }
        
        return shelfLocationIdNamesEntries;
        
    }
    
    /**
     * Returns the ShelfLocation objects themselves, not ids, whose service provider id equals the
     * argument, skipping null stock locations, null shelves and shelves whose provider id fails
     * isNotNull.
     */
    public ArrayList<ShelfLocation> getAllShelfLocationIdWithSPId(String servideProviderId){
        ArrayList<ShelfLocation> listOfShelfLocationIds = new ArrayList<ShelfLocation>();
        for (StockLocation sl : StockLocations) {
            if(sl != null){
                for(ShelfLocation shelfLcoation : sl.getShelfLocations()){
                    if(shelfLcoation != null && AppointmentUtil.isNotNull(shelfLcoation.getServiceProviderID()) && shelfLcoation.getServiceProviderID().equals(servideProviderId)){
                        listOfShelfLocationIds.add(shelfLcoation);
                    }
                }
            }
        }
        return listOfShelfLocationIds;

    }
    
    /**
     * Among that provider's shelves, in stock-location order, returns the id of the first one
     * flagged as a depot by AppointmentUtil.isTrue, or "" when none is.
     */
    public String getShelfLocationIdWithSPIdAndEqualToDepot(String servideProviderId){
        ArrayList<ShelfLocation> listOfShelfLocations = getAllShelfLocationIdWithSPId(servideProviderId);
        if(listOfShelfLocations!=null){
            for(ShelfLocation sl : listOfShelfLocations){
                if(AppointmentUtil.isTrue(sl.getDepot())){
                    return sl.getShelfLocationID();
                }
            }
        }
        return "";
    }
    
    /**
     * @return the stockLocations
     */
    public ArrayList<StockLocation> getStockLocations() {
        return StockLocations;
    }

    /**
     * @param stockLocations the stockLocations to set
     */
    public void setStockLocations(ArrayList<StockLocation> stockLocations) {
        // Stores the caller's list reference, so later changes the caller makes to that list show
        // up in every lookup.
        this.StockLocations = stockLocations;
    }

    @Override
    public String toString() {
        return "LookupStockLocationResponse ["
                + "StockLocations=" + StockLocations + "]";
    }
}
