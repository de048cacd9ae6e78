/*
 * When told a rationale should be shown, shows the rationale text in a dialog whose action opens
 * the app's details screen; otherwise does nothing.
 */
package org.elmelix.ims.feature.addevent

import org.elmelix.ims.R

internal class StoragePermissionHandler(private val activity: NewEventActivity) : Function1<Boolean, Unit> {
    override fun invoke(showRationale: Boolean) {
        if (showRationale) {
            val permissionRationale = activity.resources.getString(R.string.permissionRequestRationale)

            // If permissionHelper is null, the click does nothing.
            val onClick: () -> Unit = {
                activity.permissionHelper?.openAppDetailsActivity()
            }

            activity.showManualPermissionDialog(permissionRationale, onClick)
        }
    }
}
