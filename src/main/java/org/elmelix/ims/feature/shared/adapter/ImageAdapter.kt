/*
 * Shows image files as thumbnails, each with a delete button that passes the row's position to the
 * caller's lambda. The adapter never changes imageList itself, so removing the file and refreshing
 * the list are up to the caller.
 */
package org.elmelix.ims.feature.shared.adapter

import android.net.Uri
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import java.io.File
import org.elmelix.ims.R
import org.elmelix.ims.utils.extensions.inflate
import org.elmelix.ims.utils.extensions.setImage

class ImageAdapter(private val imageList: List<File>, private val listener: (Int) -> Unit) : RecyclerView.Adapter<ImageAdapter.ImageViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder =
            ImageViewHolder(parent)

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        val imagePath = Uri.fromFile(imageList[position])
        holder.imgSelectedImage?.setImage(imagePath)
        // The listener is set again on each bind so that a recycled holder reports the position it
        // now shows.
        holder.btnDelete?.setOnClickListener { listener(position) }
    }

    override fun getItemCount(): Int = imageList.size

    inner class ImageViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(parent.inflate(R.layout.adapter_image, false)) {

        val imgSelectedImage: ImageView? = itemView.findViewById<ImageView>(R.id.imgSelectedImage)
        val btnDelete: Button? = itemView.findViewById<Button>(R.id.btnDelete)
    }
}
