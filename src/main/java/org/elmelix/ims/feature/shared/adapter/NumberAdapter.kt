/*
 * Shows one editable field per AgeModel and writes each edit straight back into that model's
 * value, so the list passed in also holds the form's state. In the Nepali locale each row's title
 * uses the Nepali name, or the English name when that is null. The title is then formatted into
 * the required string resource.
 */
package org.elmelix.ims.feature.shared.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import org.elmelix.ims.R
import org.elmelix.ims.feature.shared.model.form.AgeModel
import org.elmelix.ims.utils.customviews.CustomEditText
import org.elmelix.ims.utils.extensions.inflate
import org.elmelix.ims.utils.util.LocaleHelper

class NumberAdapter(private val context: Context, private val numberList: List<AgeModel>) :
        RecyclerView.Adapter<NumberAdapter.NumberViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NumberViewHolder =
            NumberViewHolder(parent)

    override fun onBindViewHolder(holder: NumberViewHolder, position: Int) {
        val ageRange = numberList[position]
        val title: String? = if (LocaleHelper.isNepali(context)) {
            ageRange.nameNepali ?: ageRange.name
        } else {
            ageRange.name
        }
        // An isSpecial of 1 allows free text; any other value gets a numeric keyboard.
        if (ageRange.isSpecial == 1) {
            holder.edtNumber?.inputType = InputType.TYPE_CLASS_TEXT
        } else {
            holder.edtNumber?.inputType = InputType.TYPE_CLASS_NUMBER
        }
        holder.txvTitle?.text = context.getString(R.string.required, title)
        holder.edtNumber?.setText(ageRange.value)
    }

    override fun getItemCount(): Int = numberList.size

    inner class NumberViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(parent.inflate(R.layout.adapter_age_range, false)),
            TextWatcher {
        /**
         * The trimmed text is stored in the model at the holder's current adapter position, so a
         * recycled holder writes to the row it now shows, not the row it was created for.
         */
        override fun afterTextChanged(s: Editable?) {
            numberList[adapterPosition].value = s.toString().trim()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        val txvTitle: TextView? = itemView.findViewById<TextView>(R.id.txvTitle)
        val edtNumber: EditText? = itemView.findViewById<CustomEditText>(R.id.edtNumber)

        init {
            // One watcher is attached per holder when it is created, not on each bind, so
            // rebinding does not stack listeners.
            edtNumber?.addTextChangedListener(this)
        }


    }
}
