/*
 * Checks the geo-location tap under Robolectric's location and permission shadows. When the user
 * refuses and a rationale is due, the denied toast and a dialog with the rationale text appear.
 * Once both location permissions are granted, only the first simulated location is shown, and it
 * is saved with the event as latitude and longitude strings. The private helper builds each GPS
 * location with a 5 metre accuracy and the current time.
 */
package org.elmelix.ims.feature.addevent

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.support.v7.app.AlertDialog
import android.widget.TextView
import org.elmelix.ims.R
import org.elmelix.ims.closeDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The event's geo-location. */
@RunWith(RobolectricTestRunner::class)
class NewEventLocationTest {

    @After
    fun closeDb() {
        closeDatabase()
    }

    private fun fix(lat: Double, lng: Double) = Location(LocationManager.GPS_PROVIDER).apply {
        latitude = lat
        longitude = lng
        accuracy = 5f
        time = System.currentTimeMillis()
    }

    @Test
    fun firstFixIsShownAndSavedWithTheEvent() {
        val a = openHome().openForm()
        val locationManager = shadowOf(a.getSystemService(Context.LOCATION_SERVICE) as LocationManager)

        // refused, with a rationale: the toast and the settings dialog
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true)
        a.click(R.id.lylGeoLocation)
        val request = shadowOf(a).lastRequestedPermission
        // Both requested permissions come back denied while the rationale flag is set for fine
        // location.
        a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED))
        settle()
        assertEquals(a.getString(R.string.permission_denied), lastToast())
        val rationale = (latestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)!!
        assertEquals(a.getString(R.string.permissionRequestRationale), rationale.text.toString())
        latestDialog().dismiss()

        // granted: the first fix is shown, later ones are not taken
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        a.click(R.id.lylGeoLocation)
        // Two locations arrive, but the field keeps 27.7172, 85.324 from the first, so later
        // updates are not taken.
        locationManager.simulateLocation(fix(27.7172, 85.324))
        settle()
        locationManager.simulateLocation(fix(28.2096, 83.9856))
        settle()
        assertEquals("27.7172, 85.324", a.text(R.id.txvGeoPoint))

        a.fillValidForm()
        a.saveAndLeave()
        val event = unsentEvents().single()
        // Coordinates are stored as the same strings shown in the field.
        assertEquals("27.7172" to "85.324", event.lat to event.lng)
    }
}
