/*
 * Shows a checkable list of BulkData rows and keeps a list of selected ids in step with the
 * checkboxes. The caller's preselectedList is read on bind to set each checkbox and changed on
 * each click. Each click also reports the item to the optional listener, tagged with the type
 * given at construction.
 */
package org.elmelix.ims.feature.shared.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import org.elmelix.ims.R
import org.elmelix.ims.feature.shared.model.response.bulk.BulkData
import org.elmelix.ims.utils.extensions.addCodeToString
import org.elmelix.ims.utils.extensions.inflate
import org.elmelix.ims.utils.util.LocaleHelper

class EventFieldAdapter(private val context: Context,
                        private val listener: OnPartnerListChangeListener?,
                        private val bulkData: List<BulkData>,
                        private val preselectedList: MutableList<Int>,
                        private val type: String) : RecyclerView.Adapter<EventFieldAdapter.EventFieldViewHolder>() {

    /**
     * Returns the very list passed in as preselectedList, not a copy, so callers see every add and
     * remove made by clicks.
     */
    val selectedList: MutableList<Int>
        get() = preselectedList

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventFieldViewHolder =
            EventFieldViewHolder(parent)

    override fun onBindViewHolder(holder: EventFieldViewHolder, position: Int) {

        if (LocaleHelper.isNepali(context)) {
            holder.fieldValue?.text = bulkData[position].nameNepali
        } else {
            holder.fieldValue?.text = bulkData[position].name
        }
        // This runs after the locale choice, so the code is added to whichever name was shown; a
        // null or empty code leaves the text unchanged.
        if (!bulkData[position].code.isNullOrEmpty()) {
            holder.fieldValue?.text = holder.fieldValue?.text?.toString()?.addCodeToString(bulkData[position].code
                    ?: "-")
        }
        // The checked state is set on every bind because a recycled holder keeps the previous
        // row's checkbox state.
        holder.fieldCheckBox.isChecked = preselectedList.contains(bulkData[position].id)
    }

    override fun getItemCount(): Int = bulkData.size

    inner class EventFieldViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(parent.inflate(R.layout.layout_spinner_item, false)),
            View.OnClickListener {
        override fun onClick(view: View) {
            // A CheckBox toggles itself before calling its click listener, so isChecked is already
            // the new state here.
            if (fieldCheckBox.isChecked) {
                preselectedList.add(bulkData[adapterPosition].id)
                listener?.onMultiSelectAdded(bulkData[adapterPosition], type)
            } else {
                // On a MutableList<Int>, remove treats the id as an element to find, not as an
                // index.
                preselectedList.remove(bulkData[adapterPosition].id)
                listener?.onMultiSelectRemoved(bulkData[adapterPosition], type)
            }
        }

        val fieldValue: TextView? = itemView.findViewById<TextView>(R.id.txvFieldValue)
        val fieldCheckBox: CheckBox = itemView.findViewById<CheckBox>(R.id.ckbField)


        init {
            fieldCheckBox.setOnClickListener(this)
            // A tap anywhere on the row toggles the checkbox and runs the same onClick path.
            itemView.setOnClickListener { fieldCheckBox.performClick() }
        }
    }

    interface OnPartnerListChangeListener {
        fun onMultiSelectAdded(bulkData: BulkData, type: String)
        fun onMultiSelectRemoved(bulkData: BulkData, type: String)
    }
}
