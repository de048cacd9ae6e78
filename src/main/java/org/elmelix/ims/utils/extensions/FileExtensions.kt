/*
 * Re-encodes an image file as a full-quality JPEG in a hidden MIS folder on external storage,
 * under a name built from a timestamp.
 */
package org.elmelix.ims.utils.extensions

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Environment
import android.util.Log
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Returns the path of the saved JPEG copy, or null when the image can't be decoded or written.
 */
fun File.saveImageToFolder(): String? {
    // decodeFile returns null for unreadable or non-image files; the compress call below then
    // throws, and the catch turns that into a null result.
    val bitmap = BitmapFactory.decodeFile(path)

    val file: File
    val dir = File("/sdcard/.MIS/")
    if (!File(Environment.getExternalStorageDirectory().toString() + "/.MIS").exists()) {
        dir.mkdirs()
    }

    // Names use milliseconds, e.g. eventImage_1700000000000.jpg, so the delete below matters only
    // when two saves fall in the same millisecond.
    file = File(
        dir,
        "eventImage_" + System.currentTimeMillis() + ".jpg"
    )

    if (file.exists()) {
        file.delete()
    }

    try {
        FileOutputStream(file).use { out ->
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) throw IOException("not written")

            out.flush()
        }

    } catch (e: java.lang.Exception) {
        e.printStackTrace()
        // Removes the partial file so a failed save leaves nothing behind.
        file.delete()
        return null
    }

    Log.d("MISImagePath", file.path)

    return file.path
}
