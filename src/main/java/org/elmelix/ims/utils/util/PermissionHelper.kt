package org.elmelix.ims.utils.util

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat

/**
 * Asks for a group of permissions under one request code. The activity hands its
 * onRequestPermissionsResult on here; granted runs the requestAll block, refused runs the denied
 * block with whether a rationale should be shown.
 */
class PermissionHelper(
    private val activity: Activity,
    private val permissions: Array<String>,
    private val requestCode: Int
) {
    private var onGranted: (() -> Unit)? = null
    private var onDenied: ((Boolean) -> Unit)? = null

    fun requestAll(block: () -> Unit) {
        onGranted = block
        if (permissions.all { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED })
            block()
        else
            ActivityCompat.requestPermissions(activity, permissions, requestCode)
    }

    fun denied(block: (Boolean) -> Unit) {
        onDenied = block
    }

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode != this.requestCode) return
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED })
            onGranted?.invoke()
        else
            onDenied?.invoke(permissions.any { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) })
    }

    fun openAppDetailsActivity() {
        activity.startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
        )
    }
}
