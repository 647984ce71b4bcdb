/*
 * Plots a day's appointments, or only the current job, on a Google map with marker clustering and
 * optional home and base postcode markers, and draws a driving route through them. onCreate
 * collects the settings postcodes and the job items, then starts one GoogleGeographyQueryAsyncTask
 * for each set. Each task finds coordinates in the background, either stored on the appointment or
 * looked up from the postcode through the Geocoding web service, moving repeated spots slightly
 * apart. On the UI thread it feeds the results to the cluster manager, and once every expected
 * location is present it requests a Directions route (ReadTask, then ParserTask, then a polyline).
 * The map arrives asynchronously, so camera moves, the route and early cluster items are held in
 * fields and applied in onMapReady. Tapping a job marker fills the job panel and shows menu
 * actions for navigating, confirming arrival or going back to the list.
 */
package com.syneren.remoteengineering.advance;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.ActionBar;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.ClusterManager.OnClusterClickListener;
import com.google.maps.android.clustering.ClusterManager.OnClusterInfoWindowClickListener;
import com.google.maps.android.clustering.ClusterManager.OnClusterItemClickListener;
import com.google.maps.android.clustering.ClusterManager.OnClusterItemInfoWindowClickListener;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.google.maps.android.ui.IconGenerator;
import com.syneren.remoteengineering.AbstractActivity;
import com.syneren.remoteengineering.ConfirmArrivalActivity;
import com.syneren.remoteengineering.R;
import com.syneren.remoteengineering.beans.JobSearchItem;
import com.syneren.remoteengineering.beans.LocationData;
import com.syneren.remoteengineering.beans.appointment.Appointment;
import com.syneren.remoteengineering.beans.response.LookupREDefaultsResponse;
import com.syneren.remoteengineering.beans.response.RemoteEngineeringAppThemeResponse;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.utils.CallHelper;
import com.syneren.remoteengineering.utils.CallHelper.OnTelephoneManagerReceive;
import com.syneren.remoteengineering.utils.FileUtil;
import com.syneren.remoteengineering.utils.GoogleMapUtils;
import com.syneren.remoteengineering.utils.HttpConnectionReader;
import com.syneren.remoteengineering.utils.PathJSONParser;
import com.syneren.remoteengineering.utils.ThemeUtil;

import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class MapClusterViewActivityAdv extends AbstractActivity implements
		GoogleMap.OnMapClickListener, OnClusterClickListener<LocationData>,
		OnClusterInfoWindowClickListener<LocationData>,
		OnClusterItemClickListener<LocationData>,
		OnClusterItemInfoWindowClickListener<LocationData>,
		OnTelephoneManagerReceive {
	private static final String TAG = MapClusterViewActivityAdv.class.getName();
	/**
	 * Appointment coordinates equal to this value, compared by exact double equality, mean no
	 * position is stored, so the postcode is geocoded instead.
	 */
	private static final double NO_LOCATION_DATA = 0.000000;
	/**
	 * Step in degrees added to or subtracted from both latitude and longitude on each attempt to
	 * move a marker off a spot already taken.
	 */
	private static final double COORDINATE_OFFSET = 0.001;
	private GoogleMap googleMap;
	private TextView SerialNo;
	private TextView JobNo;
	private TextView Arrival;
	private TextView AppointmentTime;
	private TextView Previsit;
	private TextView CustomerTitle;
	private TextView CustomerUnitType;
	private TextView CustomerAddress;
	private TextView CustomerUnitLocation;
	private TextView repeatRepairJob;
	private TextView TimeSlot;
	private TextView CustomerTel;
	private TextView CustomerMob;
	private TextView CustomerPostcode;
	private ImageView apptStatusImg;
	private ImageView preVisitTimerImg;
	private String selected_JobList_Date;
	/**
	 * Holds the settings postcodes to plot, keyed by HOMEPOSTCODE or BASEPOSTCODE; its size
	 * becomes totalSettingsPostCodes.
	 */
	private HashMap<String, String> settingsPostCode;
	/**
	 * Key is the "lat,lng" string built by concatenating two doubles, and value is the postcode
	 * with spaces removed. Value lookups tell whether a postcode already has a marker, and key
	 * lookups tell whether a coordinate is taken. Both query tasks write to it from their
	 * background threads.
	 */
	private HashMap<String, String> locationsOnMap;
	/**
	 * These key strings are stored as keyData on each LocationData and decide the marker icon, the
	 * cluster count and the route order.
	 */
	private static final String HOMEPOSTCODE = "1HomePostCode";
	private static final String BASEPOSTCODE = "2BasePostCode";
	/**
	 * Shared list of every LocationData either query task creates, in creation order, including
	 * entries whose coordinates are null. getStartingPoint reads its first element, and repeated
	 * postcodes are looked up here.
	 */
	private ArrayList<LocationData> locDatasAlTemp;
	private MenuItem jobListMenuItem;
	private MenuItem navigateMenuItem;
	private MenuItem atJobMenuItem;
	/**
	 * True while the job panel is showing; it decides whether the job menu actions are visible and
	 * whether Back only hides the panel.
	 */
	private boolean isJobsInfoVisible = false;
	/**
	 * Either the day's job list from dbHelper or a one-element list for the AtJob case; its size
	 * becomes totalJobsCount.
	 */
	private ArrayList<JobSearchItem> items;
	/**
	 * Ordered points used to build the Directions request; arrangeBaseAndHomePostCode rebuilds it
	 * from tempLocDatasAl.
	 */
	private ArrayList<LatLng> globalLatLngDatasAl;
	/**
	 * Locations with non-null coordinates that are actually on the map. Its size is compared with
	 * totalJobsCount + totalSettingsPostCodes to decide whether every result has arrived.
	 */
	private ArrayList<LocationData> tempLocDatasAl;
	/**
	 * Job whose details the panel last showed; the Navigate and AtJob menu actions read it. It
	 * stays null until a job marker is tapped or the single-job panel opens.
	 */
	private JobSearchItem currentJobItem;
	private boolean isDisplaySingleJobLocation;
	private int totalJobsCount = 0;
	private int totalSettingsPostCodes = 0;
	/**
	 * Appointment id of the last call started from the panel, handed on in response() when the
	 * call result comes back.
	 */
	private String currentCalledAppId = "";
	private AlertDialog dialog;
	private ToggleButton tbTraffic;
	private ActionBar actionBar;
	private ClusterManager<LocationData> mClusterManager;
	/**
	 * Only the most recent camera move requested before the map was ready is kept; a later request
	 * replaces an earlier one.
	 */
	private CameraUpdate pendingCameraUpdate;
	/**
	 * Route polyline parsed before the map was ready; onMapReady draws it once and then clears it.
	 */
	private PolylineOptions pendingRoute;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is applied before setContentView so the layout is inflated with it.
		ThemeUtil.applyTheme(this,getSettingsBean().isAppliedLargeFontTheme());
		setContentView(R.layout.activity_map_view_adv);
		actionBar = getSupportActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayUseLogoEnabled(true);
		actionBar.setIcon(R.drawable.header_bar);

		actionBar.setTitle(getString(R.string.map_view_name));
		// The selected date picks the appointments file to read and is also put in front of the
		// arrival time in startConfirmArrival.
		selected_JobList_Date = getIntent().getStringExtra("selecteddate");
		settingsPostCode = new HashMap<String, String>();
		locationsOnMap = new HashMap<String, String>();
		locDatasAlTemp = new ArrayList<LocationData>();
		globalLatLngDatasAl = new ArrayList<LatLng>();
		tempLocDatasAl = new ArrayList<LocationData>();
		String homePostCode = getSettingsBean().getHomePostcode();
		String basePostCode = getSettingsBean().getBasePostcode();
		isDisplaySingleJobLocation = getIntent().getBooleanExtra(
				"displaysinglejoblocation", false); // this boolean will be true
													// when we come from AtJob
													// button
		initJobViewItem();
		// Starts with the panel hidden; this also sets isJobsInfoVisible to false and rebuilds the
		// menu, so the job actions start hidden.
		displayJobInfoOnMap(false, null);

		try {
			// The map is requested asynchronously, and googleMap stays null until onMapReady runs;
			// anything that needs it before then is held in the pending fields.
			initilizeMap();
			if (!isDisplaySingleJobLocation) {
				if ((AppointmentUtil.isNotNull(homePostCode) && AppointmentUtil.isNotNull(basePostCode))) { // if
																			// both
																			// homePostCode
																			// and
																			// basePostCode
																			// is
																			// availbale
																			// will
																			// enter
																			// here
					if (AppointmentUtil.isStringEquals(homePostCode, basePostCode)) { // if both
																		// homePostCode
																		// &
																		// basePostCode
																		// are
																		// same
						settingsPostCode.put(BASEPOSTCODE,
								getSettingsBean().getBasePostcode());
					} else {
						// Different postcodes give two markers, while equal ones (branch above)
						// store only the base, so one place is not plotted twice.
						settingsPostCode.put(BASEPOSTCODE,
								getSettingsBean().getBasePostcode());
						settingsPostCode.put(HOMEPOSTCODE,
								getSettingsBean().getHomePostcode());
					}
				} else {
					// With only one of the two set, that one is added; with neither, the map is
					// empty and no settings query task is started.
					if (AppointmentUtil.isNotNull(homePostCode)) {
						settingsPostCode.put(HOMEPOSTCODE,
								getSettingsBean().getHomePostcode());
					}
					if (AppointmentUtil.isNotNull(basePostCode)) {
						settingsPostCode.put(BASEPOSTCODE,
								getSettingsBean().getBasePostcode());
					}
				}
				// Number of settings markers expected; it is part of the total that onPostExecute
				// waits for before asking for a route.
				totalSettingsPostCodes = settingsPostCode.size();

				if (totalSettingsPostCodes > 0) {
					// Started before the job task. With AsyncTask's default serial executor it
					// runs first, so settings entries come first in locDatasAlTemp and
					// getStartingPoint returns one of them.
					new GoogleGeographyQueryAsyncTask(true).execute();
				}
				// Loads the selected day's job items from the date-specific appointments file,
				// using an empty search word.
				items = dbHelper
						.queryAppointmentByWord(
								"",
								getAppointmentsResponseFilenameSpecificDate(selected_JobList_Date),
								true);
			} else { // will perform below operation if we come from AtJob
						// option
						// get jobitem based on appid
				String appId = AppointmentUtil.getCurrentAppId(this);
				// AtJob path: a single job for the current appointment id. No settings postcodes
				// are read, so totalSettingsPostCodes stays 0 and onPostExecute takes the
				// single-job camera branch.
				items = new ArrayList<JobSearchItem>();
				JobSearchItem jobItem = dbHelper.queryAppointmentByAppID(appId);
				items.add(jobItem);
			}
			// totalJobsCount also bounds the number of offset steps in
			// offSetCoordinatesForSameMarker.
			totalJobsCount = items.size();

			if (totalJobsCount > 0) {
				new GoogleGeographyQueryAsyncTask(false).execute();
			}

		} catch (Exception e) {
			// A failure anywhere in setup is only printed, and the screen keeps whatever was
			// loaded before it.
			e.printStackTrace();
		}
		// Runs after the action bar and layout exist, because it changes both.
		applyCustomThemeColors();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	private void initilizeMap() {
		// The guard stops a second map callback from being registered once a map has been
		// obtained.
		if (googleMap == null) {
			final MapFragment fm = ((MapFragment) getFragmentManager()
					.findFragmentById(R.id.map));
			fm.getMapAsync(new OnMapReadyCallback() {

				@Override
				public void onMapReady(GoogleMap googlemap) {
					// The callback runs on the main thread, so assigning the field here is visible
					// to UI-thread code that checks for null.
					googleMap = googlemap;
					if (googleMap == null) {
						Toast.makeText(getApplicationContext(),
								"Sorry! unable to create maps",
								Toast.LENGTH_SHORT).show();
					} else {

						googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
						// Enabling the my-location layer needs location permission to be granted
						// already.
						googleMap.setMyLocationEnabled(true);
						googleMap.setIndoorEnabled(true);
					
						googleMap.getUiSettings().setMyLocationButtonEnabled(
								true);
						googleMap.getUiSettings().setCompassEnabled(true);
						googleMap.setOnMapClickListener(MapClusterViewActivityAdv.this);
						// The cluster manager needs the map, so it is only created now. Results
						// that arrived earlier were kept in tempLocDatasAl and are added inside
						// initMapClusters.
						initMapClusters();
						// Applies a camera move and a route that were requested before the map
						// existed, then clears them so they are not applied again.
						if (pendingCameraUpdate != null) {
							googleMap.animateCamera(pendingCameraUpdate);
							pendingCameraUpdate = null;
						}
						if (pendingRoute != null) {
							googleMap.addPolyline(pendingRoute);
							pendingRoute = null;
						}
						// The traffic toggle is wired only once the map exists, so switching it
						// before then has no effect.
						tbTraffic
								.setOnCheckedChangeListener((new CompoundButton.OnCheckedChangeListener() {
									public void onCheckedChanged(
											CompoundButton buttonView,
											boolean isChecked) {
										if (isChecked) {
											googleMap
													.setTrafficEnabled(true);
										} else {
											googleMap
													.setTrafficEnabled(false);
										}
									}
								}));
					}
				}
			});

		}
	}

	private void initMapClusters() {
		mClusterManager = new ClusterManager<LocationData>(this, googleMap);
		mClusterManager
				.setRenderer(new MapClusterViewActivityAdv.JobLocationRenderer());
		googleMap.setOnCameraIdleListener(mClusterManager); // Point the map's
															// listeners at the
															// listeners
															// implemented by
															// the cluster
															// manager.
		googleMap.setOnMarkerClickListener(mClusterManager);
		googleMap.setOnInfoWindowClickListener(mClusterManager);
		// The activity handles all four cluster callbacks; the map's own marker and info-window
		// listeners were pointed at the manager above.
		mClusterManager.setOnClusterClickListener(this);
		mClusterManager.setOnClusterInfoWindowClickListener(this);
		mClusterManager.setOnClusterItemClickListener(this);
		mClusterManager.setOnClusterItemInfoWindowClickListener(this);
		// Adds every location collected before the map was ready. Later results are added directly
		// in onPostExecute because the manager is non-null by then, so no item is added twice.
		mClusterManager.addItems(tempLocDatasAl);
		mClusterManager.cluster();
	}

	/**
	 * Moves the camera now if the map is ready, otherwise keeps the update for onMapReady.
	 */
	private void animateCameraWhenReady(CameraUpdate update) {
		if (googleMap != null) {
			googleMap.animateCamera(update);
		} else {
			pendingCameraUpdate = update;
		}
	}

	/**
	 * Must run before displayJobInfoOnMap and before onMapReady, because both use these views
	 * (tbTraffic among them).
	 */
	private void initJobViewItem() {
		SerialNo = (TextView) findViewById(R.id.sno);
		JobNo = (TextView) findViewById(R.id.jobno);
		Arrival = (TextView) findViewById(R.id.arrivedata);
		AppointmentTime = (TextView) findViewById(R.id.appmntTime);
		Previsit = (TextView) findViewById(R.id.preVisit);
		CustomerTitle = (TextView) findViewById(R.id.custtitle);
		CustomerUnitType = (TextView) findViewById(R.id.custunittype);
		CustomerAddress = (TextView) findViewById(R.id.custaddr);
		CustomerUnitLocation = (TextView) findViewById(R.id.unitLocation);
		repeatRepairJob = (TextView) findViewById(R.id.repeatRepairJob);
		TimeSlot = (TextView) findViewById(R.id.timeslot);
		CustomerTel = (TextView) findViewById(R.id.btntel);
		CustomerMob = (TextView) findViewById(R.id.btnmob);
		CustomerPostcode = (TextView) findViewById(R.id.thumbtack);
		apptStatusImg = (ImageView) findViewById(R.id.apptstatus);
		preVisitTimerImg = (ImageView) findViewById(R.id.previsittimer);
		tbTraffic = (ToggleButton) findViewById(R.id.btn_traffic);
	}

	/**
	 * Linear scan of the values, matching the space-stripped postcode exactly.
	 */
	private boolean isMapAlreadyHasMarkerForPostcode(String postcode) {
		return locationsOnMap.containsValue(postcode);
	}

	/**
	 * Exact string match, so callers must build the key with the same "lat + \",\" + lng"
	 * concatenation used when the key was stored.
	 */
	private boolean isMapAlreadyHasMarkerForLocation(String location) {
		return locationsOnMap.containsKey(location);
	}

	/**
	 * onPostExecute calls this only after a non-empty result, so the list has at least one
	 * element; that element's coordinates may be null if its geocoding failed.
	 */
	private double[] getStartingPoint() {
		return locDatasAlTemp.get(0).getLocationData();
	}

	/**
	 * Looks for a free spot near an occupied coordinate. Step i tries (lat + i*0.001, lng +
	 * i*0.001) and then (lat - i*0.001, lng - i*0.001). i = 0 is the original point, and its minus
	 * case is skipped. Example: (51.5, -0.1) taken gives (51.501, -0.099), then (51.499, -0.101).
	 * If no candidate is free up to step totalJobsCount, the returned array stays {0.0, 0.0}.
	 */
	private double[] offSetCoordinatesForSameMarker(double lattitude,
			double longitude) {
		double[] coords = new double[2];
		// The loop runs i from 0 to totalJobsCount inclusive, giving up to totalJobsCount + 1
		// plus-side tries and totalJobsCount minus-side tries.
		for (int i = 0; i <= totalJobsCount; i++) {
			double latOffset = lattitude + (i * COORDINATE_OFFSET);
			double lngOffset = longitude + (i * COORDINATE_OFFSET);
			if (!isMapAlreadyHasMarkerForLocation(latOffset + ","
					+ lngOffset)) {
				coords[0] = latOffset;
				coords[1] = lngOffset;
				break;
			} else if (i == 0) {
				continue;
			} else {
				latOffset = lattitude - (i * COORDINATE_OFFSET);
				lngOffset = longitude - (i * COORDINATE_OFFSET);
				if (!isMapAlreadyHasMarkerForLocation(latOffset + ","
						+ lngOffset)) {
					coords[0] = latOffset;
					coords[1] = lngOffset;
					break;
				}
			}

		}
		return coords;
	}

	/**
	 * The parameter is passed on, but both helpers read globalLatLngDatasAl, so
	 * arrangeBaseAndHomePostCode must fill it first. Example with points (51.5,-0.1) and
	 * (51.6,-0.2):
	 * "origin=51.5,-0.1&destination=51.6,-0.2&waypoints=optimize:true|51.5,-0.1|51.6,-0.2&sensor=false".
	 */
	private String getMapsApiDirectionsUrl(ArrayList<LocationData> locDatasAl) {
		String waypoints = genWayPoints();
		String originAndDestination = getOriginAndDestination(locDatasAl);
		String parameters = originAndDestination + waypoints
				+ "&sensor=false";
		String output = "json";
		String url = "https://maps.googleapis.com/maps/api/directions/" + output
				+ "?" + parameters;
		Log.d(TAG, "WayPoints URL:" + url);
		return url;
	}

	private String getOriginAndDestination(ArrayList<LocationData> locDatasAl) {
		StringBuilder locationsInput = new StringBuilder();
		// With one point, origin and destination are the same place.
		if (globalLatLngDatasAl.size() == 1) {
			LatLng locData = globalLatLngDatasAl.get(0);
			locationsInput.append("origin=" + locData.latitude + ","
					+ locData.longitude + "&");
			locationsInput.append("destination=" + locData.latitude + ","
					+ locData.longitude + "&");
		} else {
			// First point is the origin and last is the destination, so the order set by
			// arrangeBaseAndHomePostCode decides where the route starts and ends.
			LatLng firstLocData = globalLatLngDatasAl.get(0);
			locationsInput.append("origin=" + firstLocData.latitude + ","
					+ firstLocData.longitude + "&"); // starting point

			LatLng lastLocData = globalLatLngDatasAl
					.get(globalLatLngDatasAl.size() - 1);
			locationsInput.append("destination=" + lastLocData.latitude
					+ "," + lastLocData.longitude + "&"); // end point
		}
		return locationsInput.toString();
	}

	private String genWayPoints() {
		StringBuilder waypoints = new StringBuilder();
		// optimize:true lets the Directions service reorder the waypoints; every point, including
		// origin and destination, is listed after it.
		waypoints.append("waypoints=optimize:true");
		// Drawing a line between the given coordinates t get the road
		// representation
		for (LatLng latLngPoint : globalLatLngDatasAl) {
			waypoints.append("|" + latLngPoint.latitude + ","
					+ latLngPoint.longitude);
		}
		return waypoints.toString();
	}

	/**
	 * Downloads the Directions JSON in the background, returning "" when the read throws, and on
	 * success hands the text to ParserTask.
	 */
	private class ReadTask extends AsyncTask<String, Void, String> {
		protected String doInBackground(String... url) {
			String data = "";
			try {
				HttpConnectionReader http = new HttpConnectionReader();
				data = http.readUrl(url[0]);

			} catch (Exception e) {
				Log.d("Background Task", e.toString());
			}
			return data;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// An empty or null reply shows the unable-to-draw toast and nothing is parsed.
			if (AppointmentUtil.isNotNull(result)) {
				new ParserTask().execute(result);
			} else {
				Toast.makeText(MapClusterViewActivityAdv.this,
						getString(R.string.unable_to_draw), Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	/**
	 * Turns the Directions JSON into a polyline on the UI thread, or parks it in pendingRoute if
	 * the map is not ready yet.
	 */
	private class ParserTask extends
			AsyncTask<String, Integer, List<List<HashMap<String, String>>>> {

		@Override
		protected List<List<HashMap<String, String>>> doInBackground(
				String... jsonData) {
			JSONObject jObject;
			List<List<HashMap<String, String>>> routes = null;

			try {
				jObject = new JSONObject(jsonData[0]);
				PathJSONParser parser = new PathJSONParser();
				// Each route comes back as a list of point maps holding "lat" and "lng" strings;
				// any exception leaves routes null.
				routes = parser.parse(jObject);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return routes;
		}

		@Override
		protected void onPostExecute(List<List<HashMap<String, String>>> result) {
			ArrayList<LatLng> points = null;
			PolylineOptions lineOptions = null;
			// A new PolylineOptions is made for each route, so after the loop lineOptions holds
			// only the last route's points. For example, with two routes only the second is drawn.
			for (int i = 0; result != null && i < result.size(); i++) {
				points = new ArrayList<LatLng>();
				lineOptions = new PolylineOptions();

				List<HashMap<String, String>> path = result.get(i);

				for (int j = 0; j < path.size(); j++) {
					HashMap<String, String> point = path.get(j);

					double lat = Double.parseDouble(point.get("lat"));
					double lng = Double.parseDouble(point.get("lng"));
					LatLng position = new LatLng(lat, lng);

					points.add(position);
				}
				lineOptions.addAll(points);
				lineOptions.width(10);
				lineOptions.color(Color.BLUE);
				lineOptions.geodesic(true);

			}
			// Drawing polyline in the Google Map for the i-th route
			if (lineOptions != null) {
				if (googleMap != null) {
					googleMap.addPolyline(lineOptions);
				} else {
					pendingRoute = lineOptions;
				}
			} else {
				Toast.makeText(
						MapClusterViewActivityAdv.this,
						"Not able to draw path on Map. This is due to your current license restrictions.",
						Toast.LENGTH_LONG).show();
			}

		}
	}

	/**
	 * One instance handles one set of locations: settings postcodes when isBaseData is true, job
	 * items otherwise. lat, lng and locData are scratch fields reused by the helpers on the
	 * background thread, and locDatasAl collects this task's results for onPostExecute.
	 */
	private class GoogleGeographyQueryAsyncTask extends
			AsyncTask<Void, double[], ArrayList<LocationData>> {
		private boolean isBaseData;
		private double lat;
		private double lng;
		private LocationData locData;
		private ArrayList<LocationData> locDatasAl;

		public GoogleGeographyQueryAsyncTask(boolean isBaseData) {
			this.isBaseData = isBaseData;
			locDatasAl = new ArrayList<LocationData>();
		}

		// get PostCodes from SettingsPage
		@Override
		protected ArrayList<LocationData> doInBackground(Void... params) {
			// Settings entries carry their key and a drawable id; the home key gets the home icon
			// and any other key gets the base icon.
			if (isBaseData) {
				for (String key : settingsPostCode.keySet()) {
					processGoogleMapsLocation(settingsPostCode.get(key), null,
							key, key.equals(HOMEPOSTCODE) ? R.drawable.home_postcode
									: R.drawable.base_postcode4);
				}
			} else {
				// get PostCodes from Joblist
				for (JobSearchItem item : items) {

					// With no cached appointment there are no stored coordinates or cancel flag,
					// so the postcode goes straight to geocoding.
					Appointment appoin = AbstractActivity
							.findAppointmentByAppID(item.getAppID());
					String postcode = item.getCustomerPostcode();
					if (appoin == null) {
						// location data from Google API
						processGoogleMapsLocation(postcode, item, null, -1);
						continue;
					}
					double lattitude = appoin.getCustomerDetails()
							.getApptLatitudeDouble();
					double longitude = appoin.getCustomerDetails()
							.getApptLongitudeDouble();
					// The cancel flag is copied onto the item so the renderer can colour that
					// marker red.
					item.setCancelled(appoin.getAppointmentDefaults() != null && AppointmentUtil.isTrue(appoin.getAppointmentDefaults()
							.getCancelled()));
					// Stored coordinates are used only when both differ from 0.0; if either is 0.0
					// the postcode is geocoded.
					if (lattitude != NO_LOCATION_DATA
							&& longitude != NO_LOCATION_DATA) {
						// location data from response
						processLocationFromResponse(lattitude, longitude,
								postcode, item, null, -1);
					} else {
						// location data from Google API
						processGoogleMapsLocation(postcode, item, null, -1);
					}
				}
			}
			return locDatasAl;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(ArrayList<LocationData> result) {

			// result is this task's own list and is never null; it is empty when every postcode
			// was blank or null.
			if (result != null && result.size() > 0) {
				for (LocationData locationData : result) {
					double[] coords = locationData.getLocationData();
					String postcode = locationData.getPostCode();
					// Null coordinates come from failed geocoding, an invalid URL, or a repeat of
					// a postcode whose first lookup failed; the dialog names the postcode.
					if (coords != null) {
						if (mClusterManager != null) {
							mClusterManager.addItem(locationData); // add item to
																	// mclustermanager
						}
						tempLocDatasAl.add(locationData); // add item to
															// temporary arraylist
					} else {
						showModelDialog(String.format(
								getString(R.string.GeoPoint_is_null), postcode));
					}
				}
				// pass mclustermanager to googleMap and apply clustering to
				// googleMap

				if (mClusterManager != null) {
					mClusterManager.cluster();
				}

				// If the first collected entry has null coordinates the camera is not moved.
				double[] coords = getStartingPoint();
				if (coords != null) {
					// When settings postcodes exist, only the settings task moves the camera (zoom
					// 9.5); the job task leaves it where it is.
					if (totalSettingsPostCodes > 0) // set camera to current
													// location/base location
					{
						if (isBaseData) {
							animateCameraWhenReady(CameraUpdateFactory
									.newLatLngZoom(
											new LatLng(coords[0], coords[1]),
											9.5f));
						}
					} else {
						if (isDisplaySingleJobLocation) { // will come here when
															// we click AtJob
															// button

							if (tempLocDatasAl != null
									&& tempLocDatasAl.size() > 0) {
								// In AtJob mode the single job's panel opens straight away and the
								// camera closes in on it at zoom 16 with tilt 25.
								displayJobInfoOnMap(true, tempLocDatasAl.get(0));
								CameraPosition cameraPosition = new CameraPosition.Builder()
										.target(new LatLng(coords[0],
												coords[1])).zoom(16).bearing(0)
										.tilt(25).build();
								animateCameraWhenReady(CameraUpdateFactory
												.newCameraPosition(cameraPosition));
							}
						} else { // will come here when we click MapView button
									// and there is no information
									// in settings page and self will set base
									// location
							animateCameraWhenReady(CameraUpdateFactory
									.newLatLngZoom(
											new LatLng(coords[0], coords[1]),
											12f)); // zoom
						}
					}

				}

				// The route is requested only when the shown count equals jobs plus settings
				// postcodes. For example, 5 jobs and 2 postcodes need 7 entries. Any blank
				// postcode or failed lookup means the count never matches and no route is drawn.
				// The check runs in both tasks, so whichever finishes second triggers the request.
				int clusterItemSize = tempLocDatasAl.size();
				Log.d(TAG, "Cluster size: " + clusterItemSize);
				if (clusterItemSize == (totalJobsCount + totalSettingsPostCodes)) {
					arrangeBaseAndHomePostCode();
					String mapsRequest = getMapsApiDirectionsUrl(tempLocDatasAl);
					// In AtJob mode the URL is built but no route is requested.
					if (!isDisplaySingleJobLocation) {
						new ReadTask().execute(mapsRequest);
					}
				}
			}
		}

		/**
		 * Returns the shared list of locations on the map, not this task's own results.
		 */
		private ArrayList<LocationData> getResultLocationsData() {
			return tempLocDatasAl;
		}

		@SuppressWarnings("unchecked")
		private void arrangeBaseAndHomePostCode() {
			ArrayList<LocationData> fullLocationsAl = new ArrayList<LocationData>(
					getResultLocationsData());
			boolean isHomePostCodeFound = false;
			boolean isBasePostCodeFound = false;
			int homePostCodePosition = 0;
			for (LocationData locData : getResultLocationsData()) {
				if (locData.getKeyData() != null
						&& locData.getKeyData().equals(HOMEPOSTCODE)) {
					isHomePostCodeFound = true;
					break;
				}
				homePostCodePosition++;
			}
			if (!isHomePostCodeFound) {
				homePostCodePosition = 0;
			}

			Log.d(TAG, " homepostcode index " + homePostCodePosition);

			if (isHomePostCodeFound) {
				LocationData locData = getResultLocationsData().get(
						homePostCodePosition);
				fullLocationsAl.remove(homePostCodePosition);
				// After removing the home entry the copy has one element fewer, so the index
				// tempLocDatasAl.size() - 1 appends it. For example, with 4 items and home at
				// index 1, it is removed and then added at index 3, the end.
				fullLocationsAl.add(tempLocDatasAl.size() - 1, locData);
			}
			int basePostCodePosition = 0;
			for (LocationData locData : fullLocationsAl) {
				if (locData.getKeyData() != null
						&& locData.getKeyData().equals(BASEPOSTCODE)) {
					isBasePostCodeFound = true;
					break;
				}
				basePostCodePosition++;
			}
			if (!isBasePostCodeFound) {
				basePostCodePosition = 0;
			}
			Log.d(TAG, "basepostcode index " + basePostCodePosition);
			// A base entry already at index 0 is left where it is.
			if (isBasePostCodeFound && basePostCodePosition != 0) {
				LocationData locData = getResultLocationsData().get(
						basePostCodePosition);
				fullLocationsAl.remove(basePostCodePosition);
				fullLocationsAl.add(0, locData);
			}

			// Cleared before refilling because this method can run from each task's onPostExecute.
			globalLatLngDatasAl.clear();
			for (LocationData gLoc : fullLocationsAl) {
				globalLatLngDatasAl.add(gLoc.getPosition());
			}

		}

		/**
		 * Uses coordinates stored on the appointment. The first occurrence of a postcode is stored
		 * as given, and later occurrences are offset from the first entry's coordinates. A null
		 * postcode adds nothing, so that job never counts toward the expected total.
		 */
		private void processLocationFromResponse(double lattitude,
				double longitude, String postcode, JobSearchItem item,
				String keyData, int keyImageSrc) {
			if (postcode != null) {
				// Removing spaces makes postcodes that differ only in spacing share one marker
				// key.
				postcode = postcode.replace(" ", ""); // remove space in
														// postcode
				Log.d(TAG, "map location from response " + "lattitude "
						+ lattitude + ", longitude "
						+ longitude + ", Postcode " + postcode);
				if (!isMapAlreadyHasMarkerForPostcode(postcode)) {
					lat = lattitude;
					lng = longitude;
					double[] coords = { lat, lng };
					locData = new LocationData(postcode, coords, item, keyData,
							keyImageSrc);
					// Records the spot as taken so later repeats and offset searches see it.
					locationsOnMap.put(lat + "," + lng, postcode); // add
																	// location
																	// to
																	// locationsOnMap
																	// hashmap
					locDatasAl.add(locData);
					// Added to this task's list for onPostExecute and to the shared list used for
					// repeat lookups and the starting point.
					locDatasAlTemp.add(locData);
				} else { // location already exists offset coords by a small
							// amount OR
							// if postcode contains in locationsOnMap arraylist
							// , need to offset coords by a small amount
					locData = getLocationDataFromAl(postcode);
					double[] coords = locData.getLocationData();
					if (coords != null) {
						// For example, first entry at (51.5, -0.1): a second job with the same
						// postcode is placed at (51.501, -0.099) and that key is registered.
						double[] offSeerCoords = offSetCoordinatesForSameMarker(
								coords[0], coords[1]);
						locationsOnMap.put(offSeerCoords[0] + ","
								+ offSeerCoords[1], postcode);
						locData = new LocationData(postcode, offSeerCoords,
								item, keyData, keyImageSrc);
					} else {
						// If the earlier entry had no coordinates, this one gets none either and
						// later triggers the GeoPoint dialog.
						locData = new LocationData(postcode, null, item,
								keyData, keyImageSrc);
					}
					locDatasAl.add(locData);
					locDatasAlTemp.add(locData);
				}
			}
		}

		/**
		 * Geocodes a postcode with a blocking HTTP call, which is allowed here because it runs
		 * from doInBackground. A blank postcode adds nothing; every other path adds exactly one
		 * LocationData, with null coordinates on failure.
		 */
		private void processGoogleMapsLocation(String postcode,
				JobSearchItem item, String keyData, int keyImageSrc) {
			if (AppointmentUtil.isNotNull(postcode)) {
				postcode = postcode.replace(" ", ""); // remove space in
														// postcode
				if (!isMapAlreadyHasMarkerForPostcode(postcode)) {
					String URL = "http://maps.googleapis.com/maps/api/geocode/json?sensor=false&address="
							+ postcode;
					Log.d(TAG, "map url" + URL);
					if (AppointmentUtil.isValidUrl(URL)) { // check url is valid
															// or not
						HttpClient httpclient = new DefaultHttpClient();
						HttpGet request = new HttpGet(URL);
						InputStream stream = null;
						try {
							HttpResponse response = httpclient.execute(request);
							HttpEntity entity = response.getEntity();
							stream = entity.getContent();
							int data = 0;
							StringBuffer buffer = new StringBuffer();
							// <<<<< -- InputStream to String -->>>>>//
							while ((data = stream.read()) != -1) {
								buffer.append((char) data);
							}

							JSONObject object = new JSONObject(
									buffer.toString());
							// Only the first geocoding result is used; an empty results array
							// throws JSONException and gives null coordinates.
							JSONArray array = object.getJSONArray("results");
							JSONObject location = array
									.getJSONObject(0)
									.getJSONObject("geometry")
									.getJSONObject("location");

							lat = location.getDouble("lat");
							lng = location.getDouble("lng");

							double[] coords = { lat, lng };
							locData = new LocationData(postcode, coords, item,
									keyData, keyImageSrc);
							// Only a successful lookup registers the spot, so a failed postcode is
							// geocoded again if it appears later.
							locationsOnMap.put(lat + "," + lng, postcode); // add
																			// location
																			// to
																			// locationsOnMap
																			// hashmap
						} catch (ClientProtocolException e) {
							// Each failure still yields an entry, with null coordinates, so
							// onPostExecute can report the postcode.
							e.printStackTrace();
							locData = new LocationData(postcode, null, item,
									keyData, keyImageSrc);
						} catch (IOException e) {
							e.printStackTrace();
							locData = new LocationData(postcode, null, item,
									keyData, keyImageSrc);
						} catch (JSONException e) {
							e.printStackTrace();
							locData = new LocationData(postcode, null, item,
									keyData, keyImageSrc);
						}
					} else {
						// A URL that AppointmentUtil rejects also gives an entry with null
						// coordinates.
						locData = new LocationData(postcode, null, item,
								keyData, keyImageSrc);
					}
					locDatasAl.add(locData);
					locDatasAlTemp.add(locData);
				} else { // location already exists offset coords by a small
							// amount
					locData = getLocationDataFromAl(postcode);
					double[] coords = locData.getLocationData();
					if (coords != null) {
						double[] offSeerCoords = offSetCoordinatesForSameMarker(
								coords[0], coords[1]);
						locationsOnMap.put(offSeerCoords[0] + ","
								+ offSeerCoords[1], postcode);
						locData = new LocationData(postcode, offSeerCoords,
								item, keyData, keyImageSrc);
					} else {
						locData = new LocationData(postcode, null, item,
								keyData, keyImageSrc);
					}
					locDatasAl.add(locData);
					locDatasAlTemp.add(locData);
				}
			}
		}

		/**
		 * Linear search with exact postcode match, returning the earliest entry or null when there
		 * is none.
		 */
		private LocationData getLocationDataFromAl(String postcode) {
			for (LocationData locData : locDatasAlTemp) {
				if (locData.getPostCode().equals(postcode)) {
					return locData;
				}
			}
			return null;
		}

	}

	/**
	 * Rebuilt whenever displayJobInfoOnMap calls invalidateOptionsMenu, which is how the job
	 * actions appear and disappear.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.clear();
		getMenuInflater().inflate(R.menu.activity_mapviewadv_actions, menu);
		jobListMenuItem = menu.findItem(R.id.action_Joblist);
		navigateMenuItem = menu.findItem(R.id.action_Navigate);
		atJobMenuItem = menu.findItem(R.id.action_atJob);

		// Job list, Navigate and AtJob are shown only while a job panel is visible, because they
		// act on currentJobItem.
		if (isJobsInfoVisible) {
			jobListMenuItem.setVisible(true);
			navigateMenuItem.setVisible(true);
			atJobMenuItem.setVisible(true);
		} else {
			jobListMenuItem.setVisible(false);
			navigateMenuItem.setVisible(false);
			atJobMenuItem.setVisible(false);
		}

		// Normal is ticked every time the menu is built; opening the map-type item
		// (action_map_type) re-ticks the entry for the map's actual type.
		MenuItem item = menu.findItem(R.id.menu_mt_normal);
		item.setChecked(true);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// The map-type entries use googleMap directly and expect the map to be ready.
		switch (item.getItemId()) {
		case R.id.menu_mt_hybrid:
			googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
			break;
		case R.id.menu_mt_normal:
			googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			break;
		case R.id.menu_mt_satellite:
			googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
			break;
		case R.id.menu_mt_terrain:
			googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
			break;
		// When the map-type parent is opened, the submenu entry matching the current map type is
		// ticked.
		case R.id.action_map_type:
			int type = googleMap.getMapType();
			switch (type) {
			case GoogleMap.MAP_TYPE_HYBRID:
				item.getSubMenu().findItem(R.id.menu_mt_hybrid).setChecked(true);
				break;
			case GoogleMap.MAP_TYPE_NORMAL:
				item.getSubMenu().findItem(R.id.menu_mt_normal).setChecked(true);
				break;
			case GoogleMap.MAP_TYPE_SATELLITE:
				item.getSubMenu()
						.findItem(R.id.menu_mt_satellite)
						.setChecked(true);
				break;
			case GoogleMap.MAP_TYPE_TERRAIN:
				item.getSubMenu().findItem(R.id.menu_mt_terrain).setChecked(true);
				break;
			}
			break;
		// Closes this screen and returns to the job list.
		case R.id.action_Joblist:
			finish();
			return true;
		// Opens an external maps app, with stored coordinates when both are non-zero and the
		// postcode otherwise. If no app handles it, a dialog names the maps package.
		case R.id.action_Navigate:
			Appointment appointment = findAppointmentByAppID(currentJobItem.getAppID());
			String postCode = currentJobItem.getCustomerPostcode();
			if (appointment != null) {
				double lattitude = appointment.getCustomerDetails()
						.getApptLatitudeDouble();
				double longitude = appointment.getCustomerDetails()
						.getApptLongitudeDouble();

				if (lattitude != NO_LOCATION_DATA
						&& longitude != NO_LOCATION_DATA) {
					Log.d(TAG, "Values taken from response. lattitude, longitude "
							+ lattitude + ", " + longitude);
					if (!new GoogleMapUtils().initiateGoogleMapUri(
							getApplicationContext(),
							new double[] { lattitude, longitude })) {
						showModelDialog(String.format(
								getString(R.string.No_Activity_found),
								"com.google.android.apps.maps"));
					}
				} else {
					if (!new GoogleMapUtils().initiateGoogleMapUri(
							getApplicationContext(), postCode)) {
						showModelDialog(String.format(
								getString(R.string.No_Activity_found),
								"com.google.android.apps.maps"));
					}
				}
			} else {
				if (!new GoogleMapUtils().initiateGoogleMapUri(
						getApplicationContext(), postCode)) {
					showModelDialog(String.format(
							getString(R.string.No_Activity_found),
							"com.google.android.apps.maps"));
				}
			}
			return true;
		// Opens confirm arrival for the job shown in the panel.
		case R.id.action_atJob:
			startConfirmArrival(currentJobItem);
			return true;
		case R.id.action_mapkey:
			showCustomeMapKeyDialog();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Returns the colour for an AM, PM, ANY or EV slot, taken from the lookup defaults with a
	 * fallback to the settings bean, or "" when neither has one. An unknown slot gives "".
	 */
	private String getTimeSlotColor(String timeSlot) {
		LookupREDefaultsResponse lookReDefaults = getLookupReDefaultsResponse();
		String color = "";
		// Without a lookup response only the settings bean colours are used.
		if (lookReDefaults != null) {
			if (AppointmentUtil.isStringEquals(timeSlot, "AM")) {
				color = getLookupReDefaultsResponse().getREDefaults()
						.getDiaryTimeColourDefaults().getAM();
				if (!AppointmentUtil.isNotNull(color)) {
					color = getSettingsBean().getAM();
					if (!AppointmentUtil.isNotNull(color)) {
						return "";
					}
				}
			} else if (AppointmentUtil.isStringEquals(timeSlot, "PM")) {
				color = getLookupReDefaultsResponse().getREDefaults()
						.getDiaryTimeColourDefaults().getPM();
				if (!AppointmentUtil.isNotNull(color)) {
					color = getSettingsBean().getPM();
					if (!AppointmentUtil.isNotNull(color)) {
						return "";
					}
				}
			} else if (AppointmentUtil.isStringEquals(timeSlot, "ANY")) {
				color = getLookupReDefaultsResponse().getREDefaults()
						.getDiaryTimeColourDefaults().getANY();
				if (!AppointmentUtil.isNotNull(color)) {
					color = getSettingsBean().getANY();
					if (!AppointmentUtil.isNotNull(color)) {
						return "";
					}
				}
			} else if (AppointmentUtil.isStringEquals(timeSlot, "EV")) {
				color = getLookupReDefaultsResponse().getREDefaults()
						.getDiaryTimeColourDefaults().getEV();
				if (!AppointmentUtil.isNotNull(color)) {
					color = getSettingsBean().getEV();
					if (!AppointmentUtil.isNotNull(color)) {
						return "";
					}
				}
			}
		} else {
			if (AppointmentUtil.isStringEquals(timeSlot, "AM")) {
				color = getSettingsBean().getAM();
				if (!AppointmentUtil.isNotNull(color)) {
					return "";
				}
			} else if (AppointmentUtil.isStringEquals(timeSlot, "PM")) {
				color = getSettingsBean().getPM();
				if (!AppointmentUtil.isNotNull(color)) {
					return "";
				}
			} else if (AppointmentUtil.isStringEquals(timeSlot, "ANY")) {
				color = getSettingsBean().getANY();
				if (!AppointmentUtil.isNotNull(color)) {
					return "";
				}
			} else if (AppointmentUtil.isStringEquals(timeSlot, "EV")) {
				color = getSettingsBean().getEV();
				if (!AppointmentUtil.isNotNull(color)) {
					return "";
				}
			}
		}
		return color;
	}

	/**
	 * Returns the default time text for AM, PM, ANY or EV from the lookup defaults, or "" when
	 * there is no lookup response or the slot is unknown.
	 */
	private String getDefaultTimeSlot(String timeSlot) {
		String defaultTimeSlot = "";
		if (getLookupReDefaultsResponse() != null) {
			if (AppointmentUtil.isStringEquals(timeSlot, "AM")) {
				defaultTimeSlot = getLookupReDefaultsResponse().getREDefaults()
						.getDiaryTimeDefaults().getAM();
			} else if (AppointmentUtil.isStringEquals(timeSlot, "PM")) {
				defaultTimeSlot = getLookupReDefaultsResponse().getREDefaults()
						.getDiaryTimeDefaults().getPM();
			} else if (AppointmentUtil.isStringEquals(timeSlot, "ANY")) {
				defaultTimeSlot = getLookupReDefaultsResponse().getREDefaults()
						.getDiaryTimeDefaults().getANY();
			} else if (AppointmentUtil.isStringEquals(timeSlot, "EV")) {
				defaultTimeSlot = getLookupReDefaultsResponse().getREDefaults()
						.getDiaryTimeDefaults().getEV();
			}
		}
		return defaultTimeSlot;
	}

	/**
	 * loc must be non-null when isVisible is true, because its job item fills the panel.
	 */
	private void displayJobInfoOnMap(boolean isVisible, final LocationData loc) {
		if (isVisible) {
			populateJobInfoWindowData(loc.getJobItem());
			isJobsInfoVisible = true;
			findViewById(R.id.jobItemLayout).setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE hides the panel while keeping its space in the layout.
			findViewById(R.id.jobItemLayout).setVisibility(View.INVISIBLE);
			isJobsInfoVisible = false;
		}
		invalidateOptionsMenu();
	}

	/**
	 * Fills the job panel from the tapped job and its cached appointment, and wires the call,
	 * navigation and confirm-arrival clicks to this item.
	 */
	private void populateJobInfoWindowData(final JobSearchItem item) {
		this.currentJobItem = item;
		// Resets the repeat-repair label and the time slot first so values from the previously
		// shown job do not remain.
		repeatRepairJob.setVisibility(View.GONE);
		TimeSlot.setText("");
		TimeSlot.setBackgroundColor(getResources().getColor(R.color.transparent));
		String previsit = "";
		boolean isCancelledJob = false;
		// ---------To get the appointment defaults ---------------//
		Appointment appointmentInfo = getAppointmentWithAppId(item.getAppID());
		if (appointmentInfo != null) {
			if (AppointmentUtil.isNotNull(appointmentInfo.getTimeSlot())) { // get default
															// timeslot
															// based on
															// given
															// timeslot
															// in response
				String defaultTimeSlot = getDefaultTimeSlot(appointmentInfo
						.getTimeSlot());
				// With slot "AM" and a default text X the label reads "AM (X)"; without a default
				// it is just "AM".
				if (AppointmentUtil.isNotNull(defaultTimeSlot)) {
					TimeSlot.setText(appointmentInfo.getTimeSlot() + " ("
							+ defaultTimeSlot + ")");
				} else {
					TimeSlot.setText(appointmentInfo.getTimeSlot());
				}

				String timeSlotColor = getTimeSlotColor(appointmentInfo
						.getTimeSlot());
				if (AppointmentUtil.isNotNull(timeSlotColor)) {
					TimeSlot.setBackgroundColor(FileUtil
							.convertToColorInt(timeSlotColor));
				} else {
					int color = getResources().getColor(R.color.transparent); // default
																				// color
																				// of
																				// timeslot
					TimeSlot.setBackgroundColor(color);
				}
			}
			// The repeat-repair label is shown only when the flag is present and true.
			if (AppointmentUtil.isNotNull(appointmentInfo.getJobDetails().getRepeatRepair())) {
				boolean repeatrepair = AppointmentUtil.isTrue(appointmentInfo
						.getJobDetails().getRepeatRepair());
				if (repeatrepair) {
					repeatRepairJob.setVisibility(View.VISIBLE);
				}
			}

			if (appointmentInfo.getAppointmentDefaults() != null) {
				isCancelledJob = AppointmentUtil.isTrue(appointmentInfo
						.getAppointmentDefaults().getCancelled());
			}
		}
		// ------------------------------------
		SerialNo.setText(item.getSortOrder()); // job serial number
		// The job number is set only when this settings flag is on; otherwise the label keeps its
		// existing text.
		if (AbstractActivity.getSettingsBean().isSkylineURLChoosed()) {
			JobNo.setText(MessageFormat.format("SL: {0}", item.getJobNo()));
		}
		// A leading space is added, so the arrival part keeps it after splitting.
		String visitTime = (item.getAppointmentTime() != null ? " "
				+ item.getAppointmentTime() : "");
		String time = "";
		String travelTo = "";
		String duration = "";
		
		// A comma-separated time needs at least four parts: arrival, travel, duration and
		// pre-visit. For example, "09:00,15,30,10" gives time " 09:00", travel "15", duration "30"
		// and pre-visit "10". With a comma but fewer than four parts, indexing past the array
		// throws.
		if (visitTime.contains(",")) { // total visit time
			String[] arr = visitTime.split(",");
			time = arr[0];
			travelTo = arr[1].trim();
			duration = arr[2].trim();
			previsit = arr[3].trim(); // pre visit time
		} else {
			time = visitTime;
		}

		String atsiteTravelTo = String.format(
				getString(R.string.atsite_Traveto_Duration_data), time,
				travelTo, duration);
		Arrival.setText(atsiteTravelTo); // arrival time
		String repairWindow = (item.getAppointmentWindow() != null ? item
				.getAppointmentWindow() : "");
		AppointmentTime.setText(repairWindow); // repair window time
		Previsit.setText(previsit);

		if (AppointmentUtil.isNotNull(item.getUnitLocation())) { // customer
													// unitlocation
			CustomerUnitLocation.setVisibility(View.VISIBLE);
			CustomerUnitLocation.setText(item.getUnitLocation());
		} else {
			CustomerUnitLocation.setVisibility(View.INVISIBLE);
		}

		CustomerTitle.setText(item.getCustomerTitle()); // customer title
		CustomerUnitType.setText(item.getUnitType()); // customer unit type
		CustomerAddress.setText(item.getCustomerAddress()); // customer address

		if (AppointmentUtil.isNotNull(item.getCustomerTel())) { // if tel number available
												// attach
												// onclick event and initiate
												// call
			CustomerTel.setVisibility(View.VISIBLE);
			CustomerTel.setText(item.getCustomerTel());
			CustomerTel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					callToTheCustomer(item.getCustomerTel(), item.getAppID());
				}
			});
		} else {
			CustomerTel.setVisibility(View.GONE);
		}

		if (AppointmentUtil.isNotNull(item.getCustomerMob())) { // if mobile number
												// available attach
												// onclick event and initiate
												// call
			CustomerMob.setVisibility(View.VISIBLE);
			CustomerMob.setText(item.getCustomerMob());
			CustomerMob.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// isMobileClicked is an inherited flag set only for the mobile number; the
					// telephone path leaves it unchanged.
					isMobileClicked = true;
					callToTheCustomer(item.getCustomerMob(), item.getAppID());
				}
			});
		} else {
			CustomerMob.setVisibility(View.GONE);
		}

		// Status icon priority is cancelled, then out card left, then completed; otherwise the
		// icon is hidden.
		if (isCancelledJob) {
			apptStatusImg.setVisibility(View.VISIBLE);
			apptStatusImg
					.setImageResource(R.drawable.red_cross_cancel_appt);
		} else if (AppointmentUtil.isTrue(item.getOutCardLeft())) {
			apptStatusImg.setVisibility(View.VISIBLE);
			apptStatusImg.setImageResource(R.drawable.out_card);
		} else if (AppointmentUtil.isTrue(item.getAppointmentCompleted())) {
			apptStatusImg.setVisibility(View.VISIBLE);
			apptStatusImg
					.setImageResource(R.drawable.green_tick_appt_completed);
		} else {
			apptStatusImg.setVisibility(View.GONE);

		}

		setPrevisitTimeImage(previsit, preVisitTimerImg);

		if (AppointmentUtil.isNotNull(item.getCustomerPostcode())) { // navigate through
														// google
														// map
			CustomerPostcode.setVisibility(View.VISIBLE);
			// A postcode containing ">" shows the generic navigate label instead of the raw text.
			if (item.getCustomerPostcode().contains(">")) {
				CustomerPostcode.setText(getString(R.string.Navigate_Appt));
			} else {
				CustomerPostcode.setText(item.getCustomerPostcode());
			}
		} else {
			CustomerPostcode.setVisibility(View.INVISIBLE);
		}
		// navigate through confirmarrival page
		findViewById(R.id.jobItemLayout).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						startConfirmArrival(item);
					}
				});
	}

	/**
	 * Resets the inherited back and call-listener flags before dialling, and remembers the
	 * appointment so response() can log the call against it.
	 */
	private void callToTheCustomer(String phoneNumber, String appID) {
		isBackPressed = false; // implicitly adding no listener state
		CallHelper.noCallListenerYet = true;
		currentCalledAppId = appID;
		callAction(phoneNumber);
	}

	/**
	 * Makes the job current, then passes the pre-visit time, the selected date and an arrival
	 * stamp to ConfirmArrivalActivity. The stamp is the date followed directly by the arrival
	 * text, which starts with a space, such as date + " 09:00".
	 */
	private void startConfirmArrival(final JobSearchItem item) {
		Log.d(TAG, "change AppID to:" + item.getAppID());
		setCurrentAppID(item.getAppID());

		String visitTime = (item.getAppointmentTime() != null ? " "
				+ item.getAppointmentTime() : "");
		String arrivetime = visitTime;
		String previsittime = "";
		if (visitTime.contains(",")) {
			String[] strsplit = visitTime.split(",");
			arrivetime = strsplit[0];
			previsittime = strsplit[3].trim();
		}

		Log.d(TAG, "arrivetime " + selected_JobList_Date
				+ arrivetime);
		// on click of Atjob button navigate through ConfirmArrival
		Intent intent = new Intent(this, ConfirmArrivalActivity.class);
		intent.putExtra("previsit", previsittime);
		intent.putExtra("selecteddate", selected_JobList_Date);
		// The arrival extra is added only when the arrival part is non-blank.
		if (AppointmentUtil.isNotNull(arrivetime.trim())) {
			intent.putExtra("arrivetime", selected_JobList_Date
					+ arrivetime);
		}
		startActivity(intent);
		// Runs the inherited delayed action one second after the new screen is started.
		findViewById(R.id.jobItemLayout).postDelayed(runDelayAction, 1000);
	}

	/**
	 * Tapping empty map hides the job panel and its menu actions.
	 */
	@Override
	public void onMapClick(LatLng latLng) {

		displayJobInfoOnMap(false, null);

	}

	/**
	 * The first Back only hides an open job panel; the next Back leaves the screen.
	 */
	@Override
	public void onBackPressed() {
		if (isJobsInfoVisible) {
			displayJobInfoOnMap(false, null);
		} else {
			super.onBackPressed();
		}
	}
	
	/**
	 * Separate icon generators for single markers and clusters, so setting a style or background
	 * on one does not change the other's look.
	 */
	private class JobLocationRenderer extends DefaultClusterRenderer<LocationData> {
        private final IconGenerator mIconGenerator = new IconGenerator(getApplicationContext());
        private final IconGenerator mClusterIconGenerator = new IconGenerator(
                getApplicationContext());

        /**
         * Runs inside initMapClusters after both googleMap and mClusterManager are assigned, which
         * the base renderer needs.
         */
        public JobLocationRenderer() {
            super(getApplicationContext(), googleMap, mClusterManager);
        }

        @Override
        protected void onBeforeClusterItemRendered(LocationData person, MarkerOptions markerOptions) {
            // Draw a single job or a home/base postcode marker.
        	
        	 Bitmap icon;
        	// A keyImgSrc of -1 marks a job, as passed by the job path; settings entries carry a
        	// drawable id and a key.
        	if(person.getKeyImgSrc()==-1){
        		JobSearchItem job = person.getJobItem();
        		// Cancelled and out-card jobs are red, completed jobs green and all other jobs
        		// blue.
        		if (job.isCancelled()) { // for cancelled jobs
    				mIconGenerator.setStyle(IconGenerator.STYLE_RED);
    			} else if (AppointmentUtil.isTrue(job.getOutCardLeft())) {
    				mIconGenerator.setStyle(IconGenerator.STYLE_RED);
    			} else if (AppointmentUtil.isTrue(job.getAppointmentCompleted())) { // job is completed
    				mIconGenerator.setStyle(IconGenerator.STYLE_GREEN);
    			} else { // job pending or outstanding
    				mIconGenerator.setStyle(IconGenerator.STYLE_BLUE);
    			}
        		 mIconGenerator.setTextAppearance(R.style.ClusterIcon_TextAppearance);
    			 // The marker text is the job's sort order, matching the serial number shown in
    			 // the panel.
    			 icon = mIconGenerator.makeIcon(job.getSortOrder());
        	}else{
        		if (person.getKeyData() !=null && person.getKeyData().equals(HOMEPOSTCODE)) { // retrieve 	image for homepostcode
        			mIconGenerator.setBackground(getResources().getDrawable(person.getKeyImgSrc()));
    			}else if(person.getKeyData() != null && person.getKeyData().equals(BASEPOSTCODE)){
    				 mIconGenerator.setBackground(getResources().getDrawable(person.getKeyImgSrc()));
    			}
        		// Empty text, so home and base markers show only their background image.
        		icon = mIconGenerator.makeIcon("");
    					
        	}
           
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(icon));
        }

        /**
         * Chooses the cluster icon from whether home or base entries are inside it, and labels it
         * with the number of jobs.
         */
        @Override
        protected void onBeforeClusterRendered(Cluster<LocationData> cluster, MarkerOptions markerOptions) {
            // Draw a cluster; home/base postcodes in it are not counted as jobs.
            Bitmap icon;
            boolean isHomePostCodeFound = false;
            boolean isBasePostCodeFound = false;
            for (LocationData data : cluster.getItems()){
            	if (data.getKeyData() !=null && data.getKeyData().equals(HOMEPOSTCODE)) {
            		isHomePostCodeFound = true;
    				continue;
                 }else if(data.getKeyData() != null && data.getKeyData().equals(BASEPOSTCODE)){
                	 isBasePostCodeFound = true;
                 }
            }
            // For example, a cluster of 5 holding both home and base is labelled "3" on the home
            // background; with only one of them it is labelled "4"; with neither it reads "5" plus
            // the jobs text on cyan.
            if(isHomePostCodeFound && isBasePostCodeFound){
            	 mClusterIconGenerator.setTextAppearance(R.style.ClusterIcon_TextAppearance_Black);
            	 mClusterIconGenerator.setBackground(getResources().getDrawable(R.drawable.home_postcode));
            	 icon = mClusterIconGenerator.makeIcon(String.valueOf(cluster.getSize()-2));
            }else if(isHomePostCodeFound){
            	 mClusterIconGenerator.setTextAppearance(R.style.ClusterIcon_TextAppearance_Black);
            	 mClusterIconGenerator.setBackground(getResources().getDrawable(R.drawable.home_postcode));
            	 icon = mClusterIconGenerator.makeIcon(String.valueOf(cluster.getSize()-1));
            }else if(isBasePostCodeFound){
            	 mClusterIconGenerator.setTextAppearance(R.style.ClusterIcon_TextAppearance_Black);
            	 mClusterIconGenerator.setBackground(getResources().getDrawable(R.drawable.base_postcode4));
            	 icon = mClusterIconGenerator.makeIcon(String.valueOf(cluster.getSize()-1));
            }else{
            	mClusterIconGenerator.setColor(getResources().getColor(R.color.cyan_light));
            	mClusterIconGenerator.setTextAppearance(R.style.ClusterIcon_TextAppearance);
                icon = mClusterIconGenerator.makeIcon(String.valueOf( cluster.getSize()+ " "+ getString(R.string.jobs_name)));
            }
           
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(icon));
        }

        @Override
        protected boolean shouldRenderAsCluster(Cluster<LocationData> cluster) {
        	return cluster.getSize() > 1; // if more than 1 markers will be made to showup as a cluster in the map
        }
    }

	@Override
	public void onClusterInfoWindowClick(Cluster<LocationData> cluster) {

	}

	/**
	 * Jobs open their panel and settings markers close it; in both cases the camera moves to the
	 * item at zoom 16 with tilt 25.
	 */
	@Override
	public boolean onClusterItemClick(LocationData locationData) {
		Log.d(TAG, "change AppID to:" + locationData.getPostCode());
				
		if (locationData.getKeyImgSrc() == -1) { // if its a job, show job information
										// on map
			displayJobInfoOnMap(true, locationData);
		} else {
			displayJobInfoOnMap(false, null);
		}
	   

	    double[] coords = locationData.getLocationData(); // get Location Data
		CameraPosition cameraPosition = new CameraPosition.Builder()
				.target(new LatLng(coords[0], coords[1])).zoom(16).bearing(0)
				.tilt(25).build();
		// Returning false below lets the map also run its default marker-click handling.
		googleMap.animateCamera(CameraUpdateFactory
				.newCameraPosition(cameraPosition)); // move camera to the
														// appropriate locations

	    return false;
		
	}

	@Override
	public void onClusterItemInfoWindowClick(LocationData locationData) {
		
	}

	/**
	 * Hides the panel and centres on the cluster's first item. Clusters of more than 3 items use
	 * zoom 12 and smaller ones zoom 16; for example, 4 items give 12 and 3 give 16. Returning true
	 * consumes the click.
	 */
	@Override
	public boolean onClusterClick(Cluster<LocationData> cluster) {
		displayJobInfoOnMap(false, null);
           double zoom;
		double[] coords = cluster.getItems().iterator().next().getLocationData(); // get
																					// Location Data
				
		if(cluster.getSize() > 3){
			zoom = 12f;
		}else{
			zoom = 16f;
		}
		CameraPosition cameraPosition = new CameraPosition.Builder()
				.target(new LatLng(coords[0], coords[1])).zoom((float)zoom).bearing(0)
				.tilt(25).build();
		googleMap.animateCamera(CameraUpdateFactory
				.newCameraPosition(cameraPosition));

		return true;
	}

	/**
	 * The dialog is kept in a field so the cancel button inside its view can dismiss it.
	 */
	private void showCustomeMapKeyDialog(){
		View alertView = initMapKeyCustomDialog();
		dialog = new AlertDialog.Builder(MapClusterViewActivityAdv.this)
				.setView(alertView).setCancelable(true).show();
	}
	/**
	 * The cancel listener reads the dialog field when clicked, by which time
	 * showCustomeMapKeyDialog has assigned it.
	 */
	private View initMapKeyCustomDialog(){
		View alertView = getLayoutInflater().inflate(R.layout.custom_dialog_mapkey, null);
		alertView.findViewById(R.id.btnCancel).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		return alertView;
	}

	/**
	 * Called by CallHelper when a call ends, with the number and start timestamp; records the call
	 * history against the appointment from the last callToTheCustomer.
	 */
	@Override
	public void response(String number, String startTimeStamp) {
		processPutRemoteEngineerHistoryDirectly(number, startTimeStamp,
				currentCalledAppId);
	}
	
	/**
	 * Each theme colour is applied only when the theme response exists and that colour is
	 * non-blank; otherwise the layout keeps its colours.
	 */
	private void applyCustomThemeColors(){
		RemoteEngineeringAppThemeResponse remoteEngThemeResponse = getRemoteEngineeringAppThemeResponse();
		if(remoteEngThemeResponse != null && remoteEngThemeResponse.getAppTheme()!=null){
			String headerTextColor = remoteEngThemeResponse.getAppTheme().getHeaderFontColour();
			String headerBGColor = remoteEngThemeResponse.getAppTheme().getHeaderBackGroundColour();
			String footerBGColor = remoteEngThemeResponse.getAppTheme().getFooterBackgroundColour();
			String globalBGColor = remoteEngThemeResponse.getAppTheme().getGlobalBackgroundColour();
			String jobInfoBGColor = remoteEngThemeResponse.getAppTheme().getJobListBackgroundColour();
			String defaultButtonBGColor = remoteEngThemeResponse.getAppTheme().getDefaultButtonColour();
			String selectedButtonBGColor = remoteEngThemeResponse.getAppTheme().getSelectedButtonColour();
			String appBorderColor = remoteEngThemeResponse.getAppTheme().getScreenBorderLineColour();
		
			//apply header
			if (AppointmentUtil.isNotNull(headerTextColor)) {
				// Re-sets the title using the theme's header text colour.
				applyActionBarHeaderTextColor(actionBar, headerTextColor, getString(R.string.map_view_name));
			}
			if (AppointmentUtil.isNotNull(headerBGColor)) {
				actionBar.setBackgroundDrawable(new ColorDrawable(FileUtil.convertToColorInt(headerBGColor)));
			}
			
			// apply JobInformation
			if(AppointmentUtil.isNotNull(jobInfoBGColor)){
				findViewById(R.id.jobItemLayout).setBackgroundColor(FileUtil.convertToColorInt(jobInfoBGColor));
			}
			
			if(AppointmentUtil.isNotNull(footerBGColor)){
				
			}
			
			if(AppointmentUtil.isNotNull(globalBGColor)){
				
			}
			
			if(AppointmentUtil.isNotNull(defaultButtonBGColor)){
				
			}
			
			if(AppointmentUtil.isNotNull(selectedButtonBGColor)){
				
			}
			
			if (AppointmentUtil.isNotNull(appBorderColor)) {
				// The border colour is applied as the background of the outer base layout.
				findViewById(R.id.baseLayout).setBackgroundColor(FileUtil.convertToColorInt(appBorderColor));
			}
		}
	}

}
