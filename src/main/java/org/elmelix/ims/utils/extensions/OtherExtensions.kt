/*
 * Small Android helpers: inflating a layout against a ViewGroup and resolving a content Uri to a
 * file path.
 */
package org.elmelix.ims.utils.extensions

import android.content.ContentResolver
import android.net.Uri
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

fun ViewGroup.inflate(layoutId: Int, attachToRoot: Boolean = false): View {
    // Passing this view as the parent gives the inflated root its layout params even when it is
    // not attached.
    return LayoutInflater.from(context).inflate(layoutId, this, attachToRoot)
}

fun Uri.getRealPathFromUri(contentResolver: ContentResolver): String {
    var result = ""
    try {
        // Reads the MediaStore DATA column of the first row; the result stays empty when the
        // cursor is null, has no rows, lacks the column or holds null.
        val cursor = contentResolver.query(this, arrayOf(MediaStore.Images.Media.DATA), null, null, null)

        if (cursor == null) {
            result = ""
        } else {
            if (cursor.moveToFirst()) {
                val idx = cursor.getColumnIndex(MediaStore.Images.Media.DATA)
                if (idx != -1) result = cursor.getString(idx) ?: ""
            }
            cursor.close()
        }
    } catch (e: java.lang.IllegalStateException) {
        // Only IllegalStateException is caught, leaving the result empty; other exceptions
        // propagate to the caller.
        e.printStackTrace()
    }

    return result
}
