package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.telrerix.R;
import com.google.android.gms.maps.model.LatLng;

import app.startup.MapConstants;
import app.util.StringUtils;

import java.io.File;
import java.util.Set;

/**
 * App preferences with version upgrade steps. onUpgrade runs from the superclass constructor,
 * before this class's own field setup.
 */
public class AppPreferences extends PreferenceStore {
	// Version of the application before the upgrade; set from onUpgrade()
	private int previousVersion;

	/**
	 * Constructor
	 */
	public AppPreferences(Context context) {
		super(context, context.getSharedPreferences("preferences",
				Context.MODE_PRIVATE));
	}

	// Get the location saved for "Where was I?" for the given suffix
	public LatLng getWhereWasI(String routeIdentity) {
		// Returned when nothing is stored for this routeIdentity.
		float defaultLatitude = 36.57864F;
		float defaultLongitude = -118.29171F;

		// Values are stored as floats, so coordinates keep about 7 significant digits; e.g.
		// 36.578641234 reads back near 36.57864.
		float whereWasILatitude = this.getFloat(
				"where_was_i_latitude_" + routeIdentity, defaultLatitude);
		float whereWasILongitude = this.getFloat(
				"where_was_i_longitude_" + routeIdentity, defaultLongitude);

		return new LatLng(whereWasILatitude, whereWasILongitude);
	}

	// Get the version number of the application prior to the upgrade
	public int getPreviousVersion() {
		return previousVersion;
	}

	// Check if we have any hidden waypoint types
	public boolean hasHiddenWaypointTypes() {
		Set<String> preferenceSet = this.getStringSet(
				"PREF_HIDDEN_WAYPOINT_TYPES", null);

		// A missing set and an empty set both count as no hidden types.
		return (preferenceSet != null) ? !preferenceSet.isEmpty() : false;
	}

	// Save the location for "Where was I?" without a suffix
	public void setWhereWasI(double latitude, double longitude) {
		// Keys end in the bare underscore, with no route suffix. Nothing is committed here; the
		// caller's commit flushes it.
		this.putFloat("where_was_i_latitude_",
				(float) latitude);
		this.putFloat("where_was_i_longitude_",
				(float) longitude);
	}

	// Save the "Where was I?" location under the given suffix
	public void setWhereWasIWithSuffix(String routeIdentity, double latitude,
			double longitude) {
		// Not committed here; the write stays pending until commit() is called.
		this.putFloat("where_was_i_latitude_" + routeIdentity,
				(float) latitude);
		this.putFloat("where_was_i_longitude_" + routeIdentity,
				(float) longitude);
	}

	// Clear all hidden waypoint types
	public void clearHiddenWaypointTypes() {
		this.remove("PREF_HIDDEN_WAYPOINT_TYPES");
		// Without this the removal would stay pending in the shared editor.
		this.commit();
	}

	// Whether the current profile was loaded right after a login
	public void setFromLogin(boolean fromLogin) {
		this.putBoolean("from_login", fromLogin);
		this.commit();
	}

	// Forget the signed-out user's entries
	public void reset() {
		this.remove("from_login");
		this.remove("deep_link");
		this.commit();
	}

	// Whether details show full database ids (a debug setting, off by default)
	public boolean isDebugIdsShown() {
		return this.getBoolean("debug_ids_shown", false);
	}

	// Keep the last deep link the app was opened with
	public void setDeepLink(Uri deepLink) {
		this.putString("deep_link", deepLink != null ? deepLink.toString() : null);
		this.commit();
	}

	/**
	 * Do anything that needs to happen on an upgrade. Note that oldVersion
	 * could be zero (ex. if user clears app data before opening app).
	 */
	@Override
	protected void onUpgrade(int oldVersion) {
		// Runs during the superclass constructor. previousVersion has no initializer, so the value
		// set here survives the rest of construction.
		previousVersion = oldVersion;

		// Runs on every upgrade, but does its work only once per install because of its own
		// marker.
		clearZoomTableCache();

		if (MapConstants.checkResult) {
			// Transfer the trail identity, if it exists, from the legacy
			// preferences file into this one.
			String preferenceFile = getContext().getString(R.string.legacyPrefs);
			SharedPreferences legacyPreferences = getContext()
					.getSharedPreferences(preferenceFile, Context.MODE_PRIVATE);
	
			// Read in the trail identity from the legacy preferences file and
			// write to the current one, using the legacy key.
			String keyLegacy = "trail_identity";
			String trailIdentity = legacyPreferences.getString(keyLegacy, null);
	
			// Copies only a non-empty identity; otherwise the legacy file is left unread for the
			// other keys.
			if (!StringUtils.isNullOrEmpty(trailIdentity)) {
				this.putString("selected_route", trailIdentity);
				this.putBoolean("first_initialization", true);
				this.putBoolean("terms_accepted", true);
	
				// Flushes the legacy transfer. The steps below are flushed by the constructor's
				// commit after onUpgrade returns.
				this.commit();
			}
		}

		// Reset the time of the last comments update
		if (previousVersion <= 8116) {
			String idLastUpdate = "LAST_COMMENTS_UPDATE_TIME";
			this.putLong(idLastUpdate, 0L);
		}

		// Mark the terms and privacy policy as updated so that they are
		// accepted again
		if (previousVersion < 8123) {
			// Terms and policy versions are reset together; the local versions are removed so they
			// no longer match the remote value of 4.
			boolean termsUpdated = true;

			String termsVersion = "PREF_TERMS_UPDATED";
			String termsLocal = "PREF_TERMS_VERSION_LOCAL";
			String termsRemote = "PREF_TERMS_VERSION_REMOTE";

			this.putBoolean(termsVersion, termsUpdated);
			this.putInt(termsRemote, 4);
			this.remove(termsLocal);

			boolean policyUpdated = true;

			String policyVersion = "PREF_PRIVACY_POLICY_UPDATED";
			String policyLocal = "PREF_PRIVACY_POLICY_VERSION_LOCAL";
			String policyRemote = "PREF_PRIVACY_POLICY_VERSION_REMOTE";

			this.putBoolean(policyVersion, policyUpdated);
			this.putInt(policyRemote, 4);
			this.remove(policyLocal);
		}

		if (previousVersion < 9006) {
			// Sets the same flags as forceSyncAfterUpgrade plus a navigation reinit; both may run
			// for one upgrade.
			this.resetSyncForUpgrade();
		}

		if (previousVersion < 9309) {
			this.forceSyncAfterUpgrade();
		}
		
		if (previousVersion < 93036) {
			this.reinitNavigationAfterUpgrade();
		}
		
		if (previousVersion < 94012) {
			this.requestNavigationReinit();
		}

		if (previousVersion < 94028) {
			this.markSignedIn();
		}
		
	}

	// Request a re-initialization of the navigation
	private void requestNavigationReinit() {
		// Same key as reinitNavigationAfterUpgrade, so running both leaves one true flag.
		String preferenceTag = "PREF_REINITIALIZE_NAVIGATION";
		this.putBoolean(preferenceTag, true);
	}

	// Force a full synchronization on the next sync
	private void forceSyncAfterUpgrade() {
		String forceUpdate = "PREF_FORCE_SYNC";
		this.putBoolean(forceUpdate, true);
		
		// Last sync was awhile ago
		String syncTime = "last_sync_time";
		// A zero last-sync time makes the last sync look arbitrarily old.
		this.putLong(syncTime, 0L);
	}

	// Request a re-initialization of the navigation after a version upgrade
	private void reinitNavigationAfterUpgrade() {
		String reinitNavigation = "PREF_REINITIALIZE_NAVIGATION";
		this.putBoolean(reinitNavigation, true);		
	}
	
	// Re-initialize the navigation and force a full synchronization
	private void resetSyncForUpgrade() {
		String reinitNavigation = "PREF_REINITIALIZE_NAVIGATION";
		this.putBoolean(reinitNavigation, true);
		String forceUpdate = "PREF_FORCE_SYNC";
		this.putBoolean(forceUpdate, true);
		String syncTime = "last_sync_time";
		this.putLong(syncTime, 0L);
	}

	private void markSignedIn() {

		// Write is buffered and flushed by the constructor's commit.
		String isSignedIn = "is_sign_in";
		this.putBoolean(isSignedIn, true);
	}

	// Delete the Google Maps zoom table cache file once; the "fixed" key in
	// the google_bug_154855417 preferences records that this was done.
	private void clearZoomTableCache() {
		SharedPreferences prefs = getContext()
				.getSharedPreferences("google_bug_154855417", Context.MODE_PRIVATE);

		// The "fixed" marker makes the delete run at most once, even if the file is gone. delete()
		// returns false for a missing file, which is ignored here.
		if (!prefs.contains("fixed")) {
			File file = new File(getContext().getFilesDir(), "ZoomTables.data");
			file.delete();
	
			// Written with apply(), separate from this store's editor.
			prefs.edit().putBoolean("fixed",true).apply();
		}		
	}

}
