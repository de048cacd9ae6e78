/*
 * Loads an image Uri into the view through Picasso, scaled to fit, with a placeholder shown while
 * it loads.
 */
package org.elmelix.ims.utils.extensions

import android.net.Uri
import android.widget.ImageView
import com.squareup.picasso.Picasso
import org.elmelix.ims.R

fun ImageView.setImage(imageUrl: Uri?) {
    // A null Uri passes this check and is handed to Picasso.
    if (imageUrl != Uri.parse("")) {
        Picasso
            .get()
            .load(imageUrl)
            .placeholder(R.mipmap.ic_select_image)
            .fit()
            .into(this)
    }
}
