/*
 * Checks that GPS or network location is switched on before the event form asks for a fix. It
 * bridges plain LocationManager updates into a Play services LocationCallback by wrapping each fix
 * in a one-item LocationResult. getLocation keeps the manager and listener in fields so that
 * disableUpdates can unregister the same listener later. Location permission has to be granted
 * before getLocation is called.
 */
package org.elmelix.ims.utils.util

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import android.provider.Settings
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import org.elmelix.ims.feature.addevent.NewEventActivity

/**
 * Location for the event form: checks that a provider is on, and hands the fixes of
 * LocationManager to a LocationCallback until disableUpdates.
 */
class LocationHelper {

    companion object {
        /**
         * This is the request code passed to startActivityForResult, so the activity can recognise
         * the return from the settings screen.
         */
        const val LOCATION_SETTINGS_REQUEST = 101
    }

    private var locationManager: LocationManager? = null
    private var locationListener: LocationListener? = null

    /**
     * With GPS or network location on, continues at activity.locationAlreadyEnabled; otherwise
     * opens the location settings, whose result comes back under LOCATION_SETTINGS_REQUEST.
     */
    fun setupLocationServices(activity: NewEventActivity) {
        val manager = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
            manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        ) {
            activity.locationAlreadyEnabled()
        } else {
            activity.startActivityForResult(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), LOCATION_SETTINGS_REQUEST)
        }
    }

    @SuppressLint("MissingPermission")
    fun getLocation(context: Context, callback: LocationCallback) {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val listener = LocationListener { location ->
            callback.onLocationResult(LocationResult.create(listOf(location)))
        }
        locationManager = manager
        locationListener = listener
        // Every enabled provider is registered with the same listener, with no minimum time or
        // distance. Fixes from either provider reach the callback on the main looper.
        for (provider in listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)) {
            if (manager.isProviderEnabled(provider))
                manager.requestLocationUpdates(provider, 0L, 0f, listener, Looper.getMainLooper())
        }
    }

    fun disableUpdates(callback: LocationCallback) {
        // Nothing happens if getLocation was never called. Clearing the listener also makes a
        // repeated call a no-op.
        locationListener?.let { locationManager?.removeUpdates(it) }
        locationListener = null
    }
}
