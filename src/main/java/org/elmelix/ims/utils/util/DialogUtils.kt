/*
 * Shows a two-choice dialog that starts either the system image picker or the camera for a result,
 * and the calling activity's onActivityResult tells the two sources apart by request code.
 */
package org.elmelix.ims.utils.util

import android.app.Activity
import android.content.Intent
import android.provider.MediaStore
import android.support.v4.content.FileProvider
import android.support.v7.app.AlertDialog
import org.elmelix.ims.R
import java.io.File

object DialogUtils {

    /**
     * Gallery or camera: the gallery answers under galleryRequestCode with the picked image's
     * Uri, the camera writes into outputFile and answers under cameraRequestCode.
     */
    fun showImageSelectionDialog(activity: Activity, galleryRequestCode: Int, cameraRequestCode: Int, outputFile: File) {
        // Index 0 is the gallery and any other index is the camera, so this array's order must
        // match the which check below.
        val options = arrayOf(activity.getString(R.string.gallery), activity.getString(R.string.camera))
        AlertDialog.Builder(activity)
            .setItems(options) { dialog, which ->
                if (which == 0) {
                    val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                    activity.startActivityForResult(intent, galleryRequestCode)
                } else {
                    // The authority must match a FileProvider declared for the app, and outputFile
                    // must lie under one of its configured paths, or getUriForFile throws
                    // IllegalArgumentException.
                    val uri = FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", outputFile)
                    val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                        .putExtra(MediaStore.EXTRA_OUTPUT, uri)
                        .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                    activity.startActivityForResult(intent, cameraRequestCode)
                }
                dialog.dismiss()
            }
            .show()
    }
}
