/*
 * Holds an image reference; Gson maps the JSON key "imageurl" onto imageUrl.
 */
package org.elmelix.ims.feature.shared.model.request.image

import com.google.gson.annotations.SerializedName

data class ImageModel(
    val id: Int?,
    @SerializedName("imageurl")
    val imageUrl: String?
)
