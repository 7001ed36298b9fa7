/*
 * Wraps the Android LocationManager to choose a location provider, read the last known location,
 * and add or remove proximity alerts, plus static helpers that turn degrees into the microdegree
 * integers GeoPoint uses. The constructor picks the provider once, and getLastKnownLocation
 * returns null when no provider was found. Alerts use a PendingIntent that starts the activity
 * class held in callback, and the nested APGeoPoint adds an id, title, description and string
 * extensions to a GeoPoint.
 */
package com.calletro.util;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.maps.GeoPoint;

import java.util.HashMap;
import java.util.List;

public class GPSUtil {
	public static final String PROXIMITY_ALERT = "com.calletro.PROXIMITY_ALERT";
	
	private Context context = null;
	private LocationManager locationManager = null;
	/**
	 * The constructor overwrites this default with getBestProvider, which returns null when no
	 * enabled provider meets the criteria.
	 */
	private String provider = LocationManager.GPS_PROVIDER;
	protected Class callback = null;
	
	public GPSUtil(Context context) {
		this(context, null);
	}
	
	public GPSUtil(Context context, Criteria criteria) {
		this.context = context;
		locationManager = getLocationManager(context);
		
		// Without criteria only fine accuracy is asked for; passing true limits the choice to
		// providers that are enabled now.
		if(criteria == null) {
			criteria = new Criteria();
			criteria.setAccuracy(Criteria.ACCURACY_FINE);
		}
		
		provider = locationManager.getBestProvider(criteria, true);
	}
	
	/**
	 * Multiplies degrees by one million and truncates toward zero, so 12.3456789 becomes 12345678.
	 */
	public static int convertUnitsToGeoPointData(double data) {
		return (int)(data * 1E6);
	}
	
	public static GeoPoint getGeoPointFromLocation(Location location) {
		int lat = convertUnitsToGeoPointData(location.getLatitude());
		int lng = convertUnitsToGeoPointData(location.getLongitude());
		return new GeoPoint(lat, lng);
	}
	
	public static LocationManager getLocationManager(Context context) {
		return (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
	}
	
	/**
	 * Only enabled providers are listed, so a provider that exists but is switched off gives
	 * false.
	 */
	public static boolean isProviderEnabled(Context context, String providerName) {
		LocationManager lm = getLocationManager(context);
		List<String> providers = lm.getProviders(true);
		for(String provider : providers) {
			if(providerName.equals(provider)) {
				return true;
			}
		}
		return false;
	}
	
	public PendingIntent addProximityAlert(GeoPoint gpt, int radius) {
		PendingIntent pi = getPendingIntent(); 
		// Converts the E6 values back to degrees; radius is in meters and an expiration of -1
		// keeps the alert until it is removed.
		locationManager.addProximityAlert((double)gpt.getLatitudeE6() / 1E6, (double)gpt.getLongitudeE6() / 1E6, radius, -1, pi); 
		return pi;
	}
	
	public Location getLastKnownLocation() {
		return isProviderFound() ? locationManager.getLastKnownLocation(provider) : null;
	}
	
	/**
	 * With request code 0 and no flags, getActivity returns the same PendingIntent for an equal
	 * intent, which lets removeProximityAlert() match the alert added earlier.
	 */
	public PendingIntent getPendingIntent() { 
		Intent intent = new Intent(context, callback); 
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
		return pendingIntent;
	}

	public String getProvider() {
		return provider;
	}

	public boolean isProviderFound() {
		return provider != null;
	}
	
	/**
	 * The filter returned is the one registered; unregistering the receiver is left to the caller.
	 */
	public IntentFilter registerProximityReceiver(BroadcastReceiver receiver) {
		IntentFilter intentFilter = new IntentFilter(PROXIMITY_ALERT);
		context.registerReceiver(receiver, intentFilter);
		return intentFilter;
	}
	
	public void removeProximityAlert() {
		locationManager.removeProximityAlert(getPendingIntent());
	}
	
	public void removeProximityAlert(PendingIntent pi) {
		locationManager.removeProximityAlert(pi);
	}
	
	public static class APGeoPoint extends GeoPoint {
		private HashMap<String, String> extensions;
		private String title;
		private String description;
		private String id;
		
		public APGeoPoint(int latE6, int lngE6) {
			super(latE6, lngE6);
			// Starts empty, so getExtension returns null for any name not set.
			extensions = new HashMap<String, String>(0);
		}
		
		public APGeoPoint(String id, int latE6, int lngE6) {
			this(latE6, lngE6);
			this.id = id;
		}
		
		public String getDescription() {
			return description;
		}
		
		public String getExtension(String name) {
			return extensions.get(name);
		}
		
		public String getId() {
			return id;
		}
		
		public String getTitle() {
			return title;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public void setExtension(String name, String value) {
			extensions.put(name, value);
		}
		
		public void setId(String id) {
			this.id = id;
		}
		
		public void setTitle(String title) {
			this.title = title;
		}
	}
}
