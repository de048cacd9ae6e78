package org.elmelix.ims.feature.addevent

import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import org.elmelix.ims.R
import org.elmelix.ims.feature.shared.adapter.EventFieldAdapter
import org.elmelix.ims.feature.shared.base.BaseActivity
import org.elmelix.ims.feature.shared.model.form.FormDbModel
import org.elmelix.ims.feature.shared.model.response.bulk.BaseBulkData
import org.elmelix.ims.feature.shared.model.response.bulk.BulkData
import org.elmelix.ims.utils.extensions.addValueToString
import org.elmelix.ims.utils.listener.TextWatcherListener
import org.elmelix.ims.utils.util.LocaleHelper

class NewEventActivity : BaseActivity<NewEventView, NewEventPresenter>(), NewEventView,
    View.OnClickListener,
    AdapterView.OnItemSelectedListener, TextWatcherListener,
    EventFieldAdapter.OnPartnerListChangeListener {

    private lateinit var selectedSpecialProgramTypes: MutableList<Int>
    lateinit var bulkData: BaseBulkData
    lateinit var formDbModel: FormDbModel
    private lateinit var specialProgramTypeListFiltered: MutableList<BulkData>


    // Rebuilds the selected special program types and the special program types of the
    // form's project from the stored data, then shows the names of the selected ones.
    private fun setDataToSpecialProgramTypeFromDb() {
        val specialprogramTypeList = bulkData.specialProgramType

        // Without a loaded form nothing is rebuilt or shown. bulkData is read before this check,
        // so it must already be set.
        if (this::formDbModel.isInitialized) {
            selectedSpecialProgramTypes.clear()
            formDbModel.specialProgramType?.let { selectedSpecialProgramTypes.addAll(it) }

            // Both lists are cleared before refilling, so calling this again does not duplicate
            // entries.
            specialProgramTypeListFiltered.clear()
            (0 until (specialprogramTypeList?.size ?: 0))
                .filter { i ->
                    try {
                        // A null project list counts as no match, and any exception while checking
                        // only drops that entry.
                        specialprogramTypeList?.get(i)?.projectId?.contains(formDbModel.project) == true
                    } catch (e: Exception) {
                        false
                    }
                }

                .forEach { specialProgramTypeListFiltered.add(BulkData(specialprogramTypeList?.get(it)?.id?:-1,specialprogramTypeList?.get(it)?.name, specialprogramTypeList?.get(it)?.nameNepali, null, null, null, null, null, null, null, null, specialprogramTypeList?.get(it)?.code)) }

            // Loop through specialProgramTypeListFiltered
            for (i in 0 until specialProgramTypeListFiltered.size) {
                // Only types that are both selected and in the project's list are shown. Selected
                // ids missing from that list are kept but never displayed.
                if (selectedSpecialProgramTypes.contains(specialProgramTypeListFiltered[i].id)) {
                    // The Nepali name falls back to the English name, then to an empty string.
                    if (LocaleHelper.isNepali(this@NewEventActivity)) { // Nepali locale
                        // Each name is combined with the view's current text, so names follow the
                        // order of specialProgramTypeListFiltered.
                        findViewById<TextView>(R.id.txvSpecialProgramType)?.text =
                            addValueToString(
                                findViewById<TextView>(R.id.txvSpecialProgramType)?.text.toString(),
                                specialProgramTypeListFiltered[i].nameNepali
                                    ?: specialProgramTypeListFiltered[i].name ?: ""
                            )
                    } else { // other locales
                        findViewById<TextView>(R.id.txvSpecialProgramType)?.text =
                            addValueToString(
                                findViewById<TextView>(R.id.txvSpecialProgramType)?.text.toString(),
                                specialProgramTypeListFiltered[i].name ?: ""
                            )
                    }
                }
            }
        }

    }

}
