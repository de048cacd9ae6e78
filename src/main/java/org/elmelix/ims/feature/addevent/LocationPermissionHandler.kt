/*
 * Only when told a rationale should be shown, displays the rationale text in a dialog whose action
 * opens the app's details screen; otherwise does nothing.
 */
package org.elmelix.ims.feature.addevent

import org.elmelix.ims.R

internal class LocationPermissionHandler(private val activity: NewEventActivity) : Function1<Boolean, Unit> {
    override fun invoke(showRationale: Boolean) {
        if (showRationale) {
            val permissionRationale: String = activity.resources.getString(R.string.permissionRequestRationale)

            activity.showManualPermissionDialog(permissionRationale) {
                activity.permissionHelper?.openAppDetailsActivity()
            }
        }
    }
}
