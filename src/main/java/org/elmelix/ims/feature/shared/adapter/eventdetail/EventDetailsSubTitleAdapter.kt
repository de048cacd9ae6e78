/*
 * Fills the nested list inside an event detail row with either text pairs or images.
 * getItemViewType maps each model's type to a text or image view type. onCreateViewHolder inflates
 * the matching layout, and onBindViewHolder fills it after checking which holder subclass it got.
 * Any type other than the image type is shown as text.
 */
package org.elmelix.ims.feature.shared.adapter.eventdetail

import android.content.Context
import android.net.Uri
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import org.elmelix.ims.R
import org.elmelix.ims.feature.shared.model.form.EventDetailModel
import org.elmelix.ims.utils.constant.AdapterConstants
import org.elmelix.ims.utils.extensions.setImage

class EventDetailsSubTitleAdapter(
    private val context: Context,
    private var subTitleDataList: List<EventDetailModel>
) :
    RecyclerView.Adapter<EventDetailsSubTitleAdapter.EventDetailsSubTitleVHBase>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventDetailsSubTitleVHBase {
        // viewType comes from getItemViewType below. The else branch falls back to the text
        // layout, so an unexpected value still gets a usable holder.
        return when (viewType) {
            AdapterConstants.eventSubTitleText -> {
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.event_details_sub_title_text, parent, false)
                EventDetailsSubTitleTextVH(itemView)
            }
            AdapterConstants.eventSubTitleImage -> {
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.adapter_image, parent, false)
                EventDetailsSubTitleImageVH(itemView)
            }
            else -> {
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.event_details_sub_title_text, parent, false)
                EventDetailsSubTitleTextVH(itemView)
            }
        }
    }

    override fun getItemCount(): Int {
        return subTitleDataList.size
    }

    override fun onBindViewHolder(holder: EventDetailsSubTitleVHBase, position: Int) {
        val data = subTitleDataList[position]

        if (holder is EventDetailsSubTitleTextVH) {
            // A literal titleString takes precedence. Otherwise title is treated as a string
            // resource id.
            if (data.titleString != null) {
                holder.txtSubTitle?.setText(data.titleString)
            } else {
                holder.txtSubTitle?.setText(context.getString(data.title))
            }

            holder.txtSubTitleValue?.setText(data.titleValue)
        } else if (holder is EventDetailsSubTitleImageVH) {
            // The image comes from titleValue parsed as a Uri, or from an empty string when
            // titleValue is null.
            holder.imgSelectedImage?.setImage(Uri.parse(data.titleValue ?: ""))
            // The image layout's delete control is hidden for every row in this adapter.
            holder.rllDelete?.visibility = View.GONE
        }
    }

    /**
     * Only the image type maps to the image view type. Text and every other type map to text,
     * which matches the fallback in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        when (subTitleDataList[position].type) {
            AdapterConstants.typeSentEventSubTitleText -> return AdapterConstants.eventSubTitleText
            AdapterConstants.typeSentEventSubTitleImage -> return AdapterConstants.eventSubTitleImage
        }
        return AdapterConstants.eventSubTitleText
    }

    /**
     * This common base lets onCreateViewHolder return either holder. onBindViewHolder then tells
     * them apart with is checks.
     */
    open class EventDetailsSubTitleVHBase(itemView: View) :
        RecyclerView.ViewHolder(itemView)

    class EventDetailsSubTitleTextVH(itemView: View) :
        EventDetailsSubTitleVHBase(itemView) {

        var txtSubTitle: TextView? = itemView.findViewById(R.id.txtSubTitle)
        var txtSubTitleValue: TextView? = itemView.findViewById(R.id.txtSubTitleValue)
    }

    class EventDetailsSubTitleImageVH(itemView: View) :
        EventDetailsSubTitleVHBase(itemView) {

        val imgSelectedImage: ImageView? = itemView.findViewById(R.id.imgSelectedImage)
        var rllDelete: RelativeLayout? = itemView.findViewById(R.id.rllDelete)
    }

}
