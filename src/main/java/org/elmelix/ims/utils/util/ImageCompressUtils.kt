/*
 * Shrinks a picked or captured photo into a JPEG under the external storage folder named by
 * Constants.imagePath. It first reads only the image size, then picks a power-of-two sampling
 * factor. It decodes at that reduced size and writes the result at a fixed quality. A content Uri
 * is turned into a file path first; if no path comes back, the stream is decoded whole, without
 * sampling.
 */
package org.elmelix.ims.utils.util

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment
import org.elmelix.ims.utils.constant.Constants
import org.elmelix.ims.utils.extensions.getRealPathFromUri
import java.io.File
import java.io.FileOutputStream

object ImageCompressUtils {
    /**
     * Sampling keeps doubling while the next halving still leaves a side at or above this, so
     * results can exceed it.
     */
    private const val maxSide = 1280
    private const val quality = 70

    /**
     * A smaller JPEG copy of the image under the ".ims" folder, or null when it can't be read.
     * The Uri is a file path (camera) or a content Uri (gallery).
     */
    fun compressImage(context: Context, uri: Uri): File? {
        val path = if (uri.scheme == ContentResolver.SCHEME_CONTENT) uri.getRealPathFromUri(context.contentResolver) else uri.path
        val options = BitmapFactory.Options()
        val bitmap = try {
            if (!path.isNullOrEmpty()) {
                options.inJustDecodeBounds = true
                BitmapFactory.decodeFile(path, options)
                // The bounds-only decode fills outWidth and outHeight without allocating any
                // pixels.
                options.inSampleSize = sampleSize(options.outWidth, options.outHeight)
                options.inJustDecodeBounds = false
                BitmapFactory.decodeFile(path, options)
            } else {
                context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
            }
        } catch (e: Exception) {
            // A thrown error ends in null, and so does a decode that returns no bitmap.
            null
        } ?: return null

        val dir = File(Environment.getExternalStorageDirectory(), Constants.imagePath)
        if (!dir.exists()) dir.mkdirs()
        val file = File(dir, "IMG_" + System.currentTimeMillis() + ".jpg")
        return try {
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, quality, it) }
            file
        } catch (e: Exception) {
            // The partly written file is removed, so no broken JPEG stays in the folder.
            file.delete()
            null
        }
    }

    private fun sampleSize(width: Int, height: Int): Int {
        var sampleSize = 1
        // For example, with 4000x3000: 4000/2 = 2000 ≥ 1280, so the size becomes 2. Then 4000/4 =
        // 1000 and 3000/4 = 750 are both below 1280, so the loop stops at 2 and decodes about
        // 2000x1500.
        while (width / (sampleSize * 2) >= maxSide || height / (sampleSize * 2) >= maxSide) sampleSize *= 2
        return sampleSize
    }
}
