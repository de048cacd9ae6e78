/*
 * Once the user confirms a warning dialog, deletes the image file at the given position, removes
 * it from the activity's list and refreshes the adapter.
 */
package org.elmelix.ims.feature.addevent

import org.elmelix.ims.R

internal class DeleteImageHandler(private val activity: NewEventActivity) : Function1<Int, Unit> {
    override fun invoke(position: Int) {
        val deleteWarning = activity.getString(R.string.delete_image_warning)

        activity.showDecisiveAlertDialog(deleteWarning) {
            val file = activity.imagesList[position]
            file.delete()
            activity.imagesList.removeAt(position)
            activity.imageAdapter.notifyDataSetChanged()
        }
    }
}
