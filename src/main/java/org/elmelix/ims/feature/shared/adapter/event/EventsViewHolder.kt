/*
 * Holds one event row inflated from layout_events and finds its row container, two text views and
 * checkbox once, so EventsAdapter can bind them without repeating lookups.
 */
package org.elmelix.ims.feature.shared.adapter.event

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView
import org.elmelix.ims.R
import org.elmelix.ims.utils.extensions.inflate

class EventsViewHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(parent.inflate(R.layout.layout_events)) {

    val rllEvent: RelativeLayout = itemView.findViewById(R.id.rllEvent)
    val txvProjectName: TextView = itemView.findViewById(R.id.txvProjectName)
    val txvEventMeta: TextView = itemView.findViewById(R.id.txvEventMeta)
    val eventCheckBox: CheckBox = itemView.findViewById(R.id.ckbEventState)

}
