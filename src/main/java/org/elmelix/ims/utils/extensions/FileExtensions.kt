package org.elmelix.ims.utils.extensions

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Environment
import android.util.Log
import java.io.File
import java.io.FileOutputStream

fun File.saveImageToFolder(): String {
    val bitmap = BitmapFactory.decodeFile(path)

    val file: File
    val dir = File("/sdcard/.MIS/")
    if (!File(Environment.getExternalStorageDirectory().toString() + "/.MIS").exists()) {
        dir.mkdirs()
    }

    file = File(
        dir,
        "eventImage_" + System.currentTimeMillis() + ".jpg"
    )

    if (file.exists()) {
        file.delete()
    }

    try {
        val out = FileOutputStream(file)
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)

        out.flush()
        out.close()

    } catch (e: java.lang.Exception) {
        e.printStackTrace()
    }

    Log.d("MISImagePath", file.path)

    return file.path
}
