/*
 * Shows the details of a sent event as a vertical list of labelled values. Each EventDetailModel
 * becomes one row with a title from a string resource and a value. Title rows are shown in the
 * primary colour with no value. Rows holding sub items get a nested EventDetailsSubTitleAdapter.
 * The nested list is horizontal for image rows and vertical for text rows.
 */
package org.elmelix.ims.feature.shared.adapter.eventdetail

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.elmelix.ims.R
import org.elmelix.ims.feature.shared.model.form.EventDetailModel
import org.elmelix.ims.utils.constant.AdapterConstants

class EventDetailAdapter(
    private val context: Context,
    private val eventDetailsList: List<EventDetailModel>
) :
    RecyclerView.Adapter<EventDetailAdapter.EventDetailsViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventDetailsViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.sent_event_details_item, parent, false)
        return EventDetailsViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: EventDetailsViewHolder, position: Int) {
        val data = eventDetailsList[position]

        // title is a string resource id, not text.
        holder.txtTitle?.setText(context.getString(data.title))
        // A null or empty value shows the not_available string instead.
        if (data.titleValue != null && data.titleValue.isNotEmpty()) {
            holder.txtTitleValue?.setText(data.titleValue)
        } else {
            holder.txtTitleValue?.setText(context.getString(R.string.not_available))
        }

        // Nothing resets this colour or visibility later. That is safe only because
        // getItemViewType gives each position its own view type.
        if (data.type == AdapterConstants.typeTitle) {
            holder.txtTitle?.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
            holder.txtTitleValue?.visibility = View.GONE
        }

        // The nested list is set only when sub items exist. Types other than the two sub title
        // types get no inner adapter. For example, an image row with three entries shows three
        // images side by side.
        if (data.eventDetailsDataList != null && !data.eventDetailsDataList.isEmpty()) {
            if (data.type == AdapterConstants.typeSentEventSubTitleImage) {
                holder.rcvSentEventDetailsInner?.layoutManager =
                        LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                holder.rcvSentEventDetailsInner?.adapter =
                        EventDetailsSubTitleAdapter(context, data.eventDetailsDataList ?: emptyList())
            } else if (data.type == AdapterConstants.typeSentEventSubTitleText) {
                holder.rcvSentEventDetailsInner?.layoutManager =
                        LinearLayoutManager(context)
                holder.rcvSentEventDetailsInner?.adapter =
                        EventDetailsSubTitleAdapter(context, data.eventDetailsDataList ?: emptyList())
            }
        }
    }

    override fun getItemCount(): Int {
        return eventDetailsList.size
    }

    /**
     * Using the position as the view type means a holder is only ever reused for the same
     * position, so per row styling cannot leak to other rows. The cost is that holders are never
     * shared between rows.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    inner class EventDetailsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var txtTitle: TextView? = itemView.findViewById(R.id.txtTitle)
        var txtTitleValue: TextView? = itemView.findViewById(R.id.txtTitleValue)
        var rcvSentEventDetailsInner: RecyclerView? = itemView.findViewById(R.id.rcvSentEventDetailsInner)
    }
}
