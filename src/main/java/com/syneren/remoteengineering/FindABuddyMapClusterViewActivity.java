/*
 * The map arrives through getMapAsync and the buddy list through the XStreamTask reply in
 * afterReceive, in either order. Each callback stores its result in a field and calls
 * showBuddiesOnMap, which waits until both fields are set. afterReceive also rebuilds the text
 * list behind the adapter. A buddy whose latitude is 0 counts as having no location: it gets the
 * no-location text and is kept off the map.
 */
package com.syneren.remoteengineering;

import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.syneren.remoteengineering.beans.EngineerLocationData;
import com.syneren.remoteengineering.beans.lookups.ServiceProviderLocation;
import com.syneren.remoteengineering.beans.request.EngineerLocation;
import com.syneren.remoteengineering.beans.response.AbstractResponse;
import com.syneren.remoteengineering.beans.response.LookupEngineerLocationResponse;
import com.syneren.remoteengineering.bgtasks.XStreamTask;
import com.syneren.remoteengineering.utils.ThemeUtil;

import java.util.ArrayList;

/**
 * Find a buddy: asks the server where the other engineers were last seen (EngineerLocation) and
 * shows them clustered on the map, plus a list of every buddy, those without a known location
 * last.
 */
public class FindABuddyMapClusterViewActivity extends AbstractActivity {
    /**
     * googleMap and mClusterManager stay null until onMapReady, and buddies stays null until the
     * first usable reply.
     */
    private GoogleMap googleMap;
    private ClusterManager<EngineerLocationData> mClusterManager;
    private ArrayList<ServiceProviderLocation> buddies;
    private final ArrayList<String> buddyTexts = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeUtil.applyTheme(this, getSettingsBean().isAppliedLargeFontTheme());
        setContentView(R.layout.activity_find_a_buddy);
        TAG = "FindABuddyMapClusterViewActivity";
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.s_find_a_buddy);
        }

        ListView lvBuddies = (ListView) findViewById(R.id.lvBuddies);
        lvBuddies.setEmptyView(findViewById(R.id.tvNoBuddies));
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, buddyTexts);
        lvBuddies.setAdapter(adapter);

        ((MapFragment) getFragmentManager().findFragmentById(R.id.map)).getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap map) {
                googleMap = map;
                // The cluster manager has to exist before BuddyRenderer is built, because its
                // constructor passes googleMap and mClusterManager to the superclass.
                mClusterManager = new ClusterManager<>(FindABuddyMapClusterViewActivity.this, googleMap);
                mClusterManager.setRenderer(new BuddyRenderer());
                // Registered as camera-idle listener, the cluster manager re-clusters after each
                // pan or zoom; as marker-click listener it receives clicks on clusters and single
                // markers.
                googleMap.setOnCameraIdleListener(mClusterManager);
                googleMap.setOnMarkerClickListener(mClusterManager);
                showBuddiesOnMap();
            }
        });

        // The request goes out at once rather than after the map is ready, so its reply may come
        // before onMapReady.
        new XStreamTask(this, true).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new EngineerLocation());
    }

    @Override
    public void afterReceive(AbstractResponse[] responses) {
        for (AbstractResponse response : responses) {
            // A reply without locations is skipped, which keeps the previous list and markers on
            // screen.
            if (response instanceof LookupEngineerLocationResponse
                    && ((LookupEngineerLocationResponse) response).getServiceProviderLocations() != null) {
                // the buddy list leaves out the logged-on engineer, read through the response's context
                response.setContext(this);
                buddies = ((LookupEngineerLocationResponse) response).getBuddyServiceProviderLocations();
                buddyTexts.clear();
                for (ServiceProviderLocation buddy : buddies) {
                    // Only the latitude is tested, so a buddy reported at latitude exactly 0 is
                    // also shown as having no location.
                    if (buddy.getLastKnownLocationLatDouble() != 0) {
                        buddyTexts.add(String.format(getString(R.string.s_buddy_last_seen), buddy.getUsername(),
                                buddy.getLastKnownLocationTime()));
                    } else {
                        buddyTexts.add(String.format(getString(R.string.s_buddy_no_location), buddy.getUsername()));
                    }
                }
                adapter.notifyDataSetChanged();
                showBuddiesOnMap();
            }
        }
    }

    /**
     * Runs once both the map and the buddy list are there, whichever comes last.
     */
    private void showBuddiesOnMap() {
        if (mClusterManager == null || buddies == null) {
            return;
        }
        // Clearing first keeps a second reply from adding every buddy's marker twice.
        mClusterManager.clearItems();
        for (ServiceProviderLocation buddy : buddies) {
            if (buddy.getLastKnownLocationLatDouble() != 0) {
                mClusterManager.addItem(new EngineerLocationData(buddy, R.drawable.engineer_icon));
            }
        }
        // Items added to the cluster manager are not drawn until cluster() runs.
        mClusterManager.cluster();
        // Only the first buddy in the list is checked; when it has no location, the camera stays
        // where it is even if other buddies have one.
        if (buddies.size() > 0 && buddies.get(0).getLastKnownLocationLatDouble() != 0) {
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                    new EngineerLocationData(buddies.get(0), 0).getPosition(), 9));
        }
    }

    /**
     * Each buddy is drawn with its photo; the marker's info window gives the name and the time of
     * the last known location.
     */
    private class BuddyRenderer extends DefaultClusterRenderer<EngineerLocationData> {
        BuddyRenderer() {
            // Built inside onMapReady after both googleMap and mClusterManager are assigned, so
            // neither is null here.
            super(getApplicationContext(), googleMap, mClusterManager);
        }

        @Override
        protected void onBeforeClusterItemRendered(EngineerLocationData buddy, MarkerOptions markerOptions) {
            // The icon is decoded from the item's drawable resource on every render; in
            // showBuddiesOnMap each item is given R.drawable.engineer_icon.
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), buddy.getProfilePhoto())))
                    .title(buddy.getEngrLocation().getUsername())
                    .snippet(buddy.getEngrLocation().getLastKnownLocationTime());
        }
    }
}
