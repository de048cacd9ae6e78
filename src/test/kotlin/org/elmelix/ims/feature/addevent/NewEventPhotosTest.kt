/*
 * Exercises the form's photo area in five steps: a refused storage permission, gallery and camera
 * sources, the five-photo limit, deletion behind a confirmation, and saving the photo paths with
 * the event. Copies land in the .ims folder of external storage. galleryImage creates MediaStore
 * rows whose files hold generated JPEGs. chooseSource taps the placeholder, picks a chooser entry
 * and returns the intent the form started for a result. The Picasso provider is registered before
 * each test, and the database is closed after it.
 */
package org.elmelix.ims.feature.addevent

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ProviderInfo
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.provider.Settings
import android.support.v4.content.FileProvider
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.squareup.picasso.PicassoProvider
import java.io.File
import org.elmelix.ims.R
import org.elmelix.ims.closeDatabase
import org.elmelix.ims.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Photos of the event form. */
@RunWith(RobolectricTestRunner::class)
class NewEventPhotosTest {

    /**
     * Read and write external storage, in the order the form is expected to request them.
     */
    private val storage = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    /** What a phone's system does at app start and this host leaves out: the manifest's providers. */
    @Before
    fun createProviders() {
        Robolectric.setupContentProvider(PicassoProvider::class.java, "org.elmelix.ims.com.squareup.picasso")
    }

    @After
    fun closeDb() {
        closeDatabase()
    }

    /** Taps the placeholder and picks Gallery (0) or Camera (1) in the chooser; returns the started intent. */
    private fun NewEventActivity.chooseSource(which: Int): Intent {
        click(R.id.rllPlaceholderImage)
        (latestDialog() as AlertDialog).listView.performItemClick(null, which, which.toLong())
        settle()
        return shadowOf(this).nextStartedActivityForResult.intent
    }

    /** A JPEG as the gallery holds it: a MediaStore row whose file is on the storage. */
    private fun galleryImage(width: Int): Uri {
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, "photo.jpg")
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        }
        val uri = app.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)!!
        // The DATA column gives the file path MediaStore assigned to the new row. The JPEG is
        // written to that path, so the row points at a real image on storage.
        val path = app.contentResolver.query(uri, arrayOf(MediaStore.Images.Media.DATA), null, null, null)!!
            .use { it.moveToFirst(); it.getString(0) }
        File(path).apply { parentFile!!.mkdirs() }.writeBytes(jpeg(width, 100))
        return uri
    }

    private fun NewEventActivity.photos() = findViewById<RecyclerView>(R.id.rcvPhoto)

    @Test
    fun galleryAndCameraGiveCompressedCopiesAtMostFiveDeleteAsksAndTheyAreSaved() {
        val a = openHome().openForm()
        val ims = File(Environment.getExternalStorageDirectory(), ".ims")

        // refused, with a rationale: the toast and the way to the settings
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(storage[0], true)
        a.click(R.id.rllPlaceholderImage)
        val request = shadowOf(a).lastRequestedPermission
        // Both storage permissions are asked for in one request.
        assertEquals(storage.toList(), request.requestedPermissions.toList())
        a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED))
        settle()
        assertEquals(a.getString(R.string.permission_denied), lastToast())
        (latestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(a).nextStartedActivity.action)

        // granted: one from the gallery, one from the camera
        shadowOf(app).grantPermissions(*storage)
        // verifyPermission accepts a result array in which every entry is granted.
        assertTrue(a.verifyPermission(intArrayOf(PackageManager.PERMISSION_GRANTED)))
        val pick = a.chooseSource(0)
        assertEquals(Intent.ACTION_PICK, pick.action)
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, Intent().setData(galleryImage(2600)))
        settle()
        val capture = a.chooseSource(1)
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.action)
        val output = capture.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        // the camera writes where the FileProvider Uri points (external-path .ims/)
        val shot = File(ims, output.lastPathSegment!!)
        shot.writeBytes(jpeg(1000, 100))
        shadowOf(a).receiveResult(capture, Activity.RESULT_OK, null)
        settle()
        assertEquals(2, a.photos().adapter!!.itemCount)
        // The camera's own file is gone once its copy is made, so .ims holds only the copies.
        assertFalse(shot.exists())
        val copies = ims.listFiles()!!.sortedBy { it.name }
        // Sorted by name, the copy of the 2600-wide gallery image is 1300 wide, while the
        // 1000-wide camera shot keeps 1000.
        assertEquals(listOf(1300, 1000), copies.map { BitmapFactory.decodeFile(it.path).width })

        // one through a provider with no file path column, as FileProvider, and two more make five; a sixth is refused
        Robolectric.buildContentProvider(FileProvider::class.java)
            .create(ProviderInfo().apply { authority = "org.elmelix.ims.fileprovider"; grantUriPermissions = true })
        val shared = File(ims, "shared.jpg").apply { writeBytes(jpeg(200, 100)) }
        shadowOf(a).receiveResult(a.chooseSource(0), Activity.RESULT_OK,
            Intent().setData(FileProvider.getUriForFile(app, "org.elmelix.ims.fileprovider", shared)))
        settle()
        // shared.jpg sits in .ims as well. Deleting it after the form has made its copy leaves
        // only copies in the folder, which the later count of four relies on.
        shared.delete()
        repeat(2) {
            shadowOf(a).receiveResult(a.chooseSource(0), Activity.RESULT_OK, Intent().setData(galleryImage(200)))
            settle()
        }
        assertEquals(5, a.photos().adapter!!.itemCount)
        // Empties the queue of started activities, so the assertNull below shows the sixth tap
        // starts nothing.
        while (shadowOf(a).nextStartedActivity != null) continue
        a.click(R.id.rllPlaceholderImage)
        assertEquals(a.getString(R.string.image_max_limit_reached), lastToast())
        assertNull(shadowOf(a).nextStartedActivity)

        // delete asks first, then removes the file
        a.photos().findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.btnDelete).performClick()
        settle()
        // Tapping delete only asks. The copy stays on disk until the positive button is pressed.
        assertTrue(copies[0].exists())
        val ask = latestDialog() as AlertDialog
        assertEquals(a.getString(R.string.delete_image_warning), ask.findViewById<TextView>(android.R.id.message)!!.text.toString())
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
        assertFalse(copies[0].exists())
        assertEquals(4, a.photos().adapter!!.itemCount)

        // saved with the event through the back dialog's save
        a.fillValidForm()
        a.onBackPressed()
        settle()
        latestDialog().findViewById<View>(R.id.lylSaveChanges).performClick()
        // The save from the back dialog finishes the form asynchronously, so the test waits for
        // it.
        waitFor { a.isFinishing }
        val kept = ims.listFiles()!!.map { it.path }.sorted()
        assertEquals(4, kept.size)
        // The event's photo list holds exactly the paths of the four remaining copies.
        assertEquals(kept, unsentEvents().single().photoList!!.sorted())
    }
}
