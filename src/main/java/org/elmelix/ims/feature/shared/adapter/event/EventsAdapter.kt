/*
 * Shows a list of form events as rows with a checkbox and tracks which events the user has
 * checked. Each row is bound through EventsViewHolder. A row tap reports the event's formId to the
 * listener. Checkbox taps, select all and clear all change selectedEvents and call the listener's
 * moreEventsSelected or zeroEventsSelected, so the screen can react to having a selection or none.
 */
package org.elmelix.ims.feature.shared.adapter.event

import android.annotation.SuppressLint
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import org.elmelix.ims.feature.shared.model.form.FormDbModel
import org.elmelix.ims.utils.listener.EventsItemClickListener

class EventsAdapter(
    private val listener: EventsItemClickListener?,
    private val eventList: List<FormDbModel>
) : RecyclerView.Adapter<EventsViewHolder>() {

    /**
     * Set by select all and cleared by clear all. A bound checkbox shows whether its event is in
     * selectedEvents.
     */
    private var selectAllEvents = false
    var selectedEvents = mutableListOf<FormDbModel>()
        private set

    override fun onCreateViewHolder(parent: ViewGroup, position: Int): EventsViewHolder {
        return EventsViewHolder(parent)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: EventsViewHolder, position: Int) {
        val event = eventList[position]
        holder.txvProjectName.text = event.formName
        holder.txvEventMeta.text = "${(event.trainer ?: "N/A")}, ${event.endDate}"
        // Rows are recycled, so the checkbox state is restored from selectedEvents on every bind;
        // contains compares with FormDbModel's equals.
        holder.eventCheckBox.isChecked = selectedEvents.contains(event)
        holder.rllEvent.setOnClickListener {
            listener?.onViewClicked(event.formId)
        }
        holder.eventCheckBox.setOnClickListener {
            // The click listener runs after the checkbox has toggled, so isChecked is already the
            // new state.
            if (holder.eventCheckBox.isChecked) {
                selectedEvents.add(eventList[position])
                listener?.moreEventsSelected()
            } else {
                selectedEvents.remove(eventList[position])
                // moreEventsSelected fires on every add, but zeroEventsSelected fires only when
                // the last checked event is removed.
                if (selectedEvents.isEmpty())
                    listener?.zeroEventsSelected()
            }
        }
    }

    override fun getItemCount() = eventList.size

    fun selectAllEvents() {
        selectAllEvents = true
        // Replaces the selection with a new list holding every event in eventList.
        selectedEvents = eventList.toMutableList()
        listener?.moreEventsSelected()
        selectedEvents.clear()
        eventList.map { selectedEvents.add(it) }
        // Rebinds all rows so each checkbox picks up the new selection.
        this.notifyDataSetChanged()
    }

    fun clearAllEvents() {
        selectAllEvents = false
        // Replaces the selection with a new empty list.
        selectedEvents = mutableListOf<FormDbModel>()
        listener?.zeroEventsSelected()
        selectedEvents.clear()

        this.notifyDataSetChanged()
    }
}
