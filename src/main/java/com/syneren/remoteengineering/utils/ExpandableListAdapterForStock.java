/*
 * Feeds an ExpandableListView from a list of stock locations and a map from each location to its
 * shelves. Group methods index the list directly. Child methods first take the group's location
 * from the list and then look it up in the map, so the map's keys must be those same objects or
 * equal to them. Rows use the platform's one-line layouts and reuse the recycled view when one is
 * passed in. Ids are plain positions, and hasStableIds reports false to match.
 */
package com.syneren.remoteengineering.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.syneren.remoteengineering.beans.lookups.ShelfLocation;
import com.syneren.remoteengineering.beans.lookups.StockLocation;

import java.util.HashMap;
import java.util.List;

/**
 * Stock locations as groups with their shelf locations as children. A location with no entry in
 * the child map (for example when a filter leaves none of its shelves) shows no children.
 */
public class ExpandableListAdapterForStock extends BaseExpandableListAdapter {

    private final Context context;
    private final List<StockLocation> listDataHeader;
    private final HashMap<StockLocation, List<ShelfLocation>> listDataChild;

    public ExpandableListAdapterForStock(Context context, List<StockLocation> listDataHeader,
                                         HashMap<StockLocation, List<ShelfLocation>> listChildData) {
        this.context = context;
        this.listDataHeader = listDataHeader;
        this.listDataChild = listChildData;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // getChildView uses this, and the list view asks only for child positions below
        // getChildrenCount, so no child is requested for a location that has no list in the map.
        return listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        ShelfLocation shelfLocation = (ShelfLocation) getChild(groupPosition, childPosition);
        if (convertView == null) {
            // Inflated against the parent without attaching, so the list view adds the row itself;
            // a recycled convertView skips inflation and only has its text replaced.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(shelfLocation.getShelfLocationName());
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<ShelfLocation> shelves = listDataChild.get(listDataHeader.get(groupPosition));
        // A location with no map entry counts 0 children, e.g. a filter that leaves none of its
        // shelves, so the group shows with nothing under it.
        return shelves == null ? 0 : shelves.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // A null header list counts as no groups rather than failing.
        return listDataHeader == null ? 0 : listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        StockLocation stockLocation = (StockLocation) getGroup(groupPosition);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(stockLocation.getLocationName());
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, which shift whenever the lists change, so they cannot be stable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
