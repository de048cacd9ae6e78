package org.elmelix.ims.feature.addevent

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView
import org.elmelix.ims.R
import org.elmelix.ims.feature.shared.adapter.EventFieldAdapter
import org.elmelix.ims.feature.shared.base.BaseActivity
import org.elmelix.ims.feature.shared.model.form.FormDbModel
import org.elmelix.ims.feature.shared.model.response.bulk.BaseBulkData
import org.elmelix.ims.feature.shared.model.response.bulk.BulkData
import org.elmelix.ims.feature.shared.model.response.states.States
import org.elmelix.ims.utils.customviews.CustomEditText
import org.elmelix.ims.utils.extensions.addValueToString
import org.elmelix.ims.utils.listener.TextWatcherListener
import org.elmelix.ims.utils.util.LocaleHelper
import org.elmelix.ims.utils.util.LocationHelper

class NewEventActivity : BaseActivity<NewEventView, NewEventPresenter>(), NewEventView,
    View.OnClickListener, AdapterView.OnItemSelectedListener, TextWatcherListener,
    EventFieldAdapter.OnPartnerListChangeListener {

    private lateinit var provienceAdapter: ArrayAdapter<String>
    private lateinit var programTypeAdapter: ArrayAdapter<String>
    private lateinit var provienceList: MutableList<String>

    private lateinit var programTypeList: MutableList<String>
    lateinit var bulkData: BaseBulkData
    private lateinit var statesList: List<States>
    lateinit var formDbModel: FormDbModel

    private lateinit var selectedSpecialProgramTypes: MutableList<Int>
    private lateinit var specialProgramTypeListFiltered: MutableList<BulkData>


    fun locationAlreadyEnabled() {
        // Reuses the settings-result path with RESULT_OK, so an already enabled location is
        // handled the same way as one the user just turned on.
        onActivityResult(LocationHelper.LOCATION_SETTINGS_REQUEST, Activity.RESULT_OK, Intent())
    }

    private fun setDataToProvince() {
        provienceList.clear()
        for (x in statesList.indices) {
            // Every state adds exactly one entry, empty if it has no name, so spinner positions
            // match statesList indices and the index found below is a valid selection.
            val state = if (LocaleHelper.isNepali(this)) statesList[x].nameNepali ?: statesList[x].name ?: "" else statesList[x].name ?: ""
            provienceList.add(state)
        }
        findViewById<Spinner>(R.id.sprProvience)?.adapter = provienceAdapter
        // Reading formDbModel before it is assigned would throw, so the saved selection is
        // restored only once it exists.
        if (::formDbModel.isInitialized){
            if (!formDbModel.province.isNullOrEmpty() && statesList.isNotEmpty()) {
                // falls back to the first province when the saved code is not found
                val index = statesList.indexOfFirst { data ->
                    data.code == formDbModel.province
                }.coerceAtLeast(0)

                findViewById<Spinner>(R.id.sprProvience)?.setSelection(index)
            }
        }
    }

    private fun setDataToProgram() {
        val programTypeListFull = bulkData.programType
        programTypeList.clear()
        for (i in 0 until (programTypeListFull?.size ?: 0)) {
            val program = if (LocaleHelper.isNepali(this)) programTypeListFull?.get(i)?.nameNepali ?: programTypeListFull?.get(i)?.name ?: "" else programTypeListFull?.get(i)?.name?:""
            programTypeList.add(program)
        }
        findViewById<Spinner>(R.id.sprPrograms)?.adapter = programTypeAdapter
        if (::formDbModel.isInitialized){
            if (!programTypeListFull.isNullOrEmpty() && formDbModel.programType!=null){
                var idTemp = programTypeListFull!!.indexOfFirst { data ->
                    data.id == formDbModel.programType
                }
                try {
                    if (idTemp != -1){
                        idTemp = idTemp
                    }else {
                        // An unmatched saved id is mapped to the list size, one past the last
                        // program entry.
                        idTemp = programTypeListFull.size
                    }
                }catch (e:Exception){
                    e.printStackTrace()
                }

                findViewById<Spinner>(R.id.sprPrograms)?.setSelection(idTemp)
                findViewById<CustomEditText>(R.id.edtOtherProgramType)?.setText(formDbModel.otherProgramType ?: "")
            }
        }
    }

    private fun setDataToSpecialProgram() {
        val projects = bulkData.projects
        val specialProgramTypeListFull = bulkData.specialProgramType
        val list = arrayListOf<Int?>()
        specialProgramTypeListFiltered.clear()
        // keeps the special program types of the selected program that belong to the selected project
        specialProgramTypeListFull?.mapIndexed { index, _ ->
            if (try {
                    // Spinner positions are used as indices into programType and projects. A
                    // missing selection (-1) or an out-of-range position throws, and the entry
                    // then counts as not matching.
                    specialProgramTypeListFull?.get(index)?.type == bulkData.programType?.get(findViewById<Spinner>(R.id.sprPrograms).selectedItemPosition)?.slug && specialProgramTypeListFull?.get(index)?.projectId?.contains(projects?.get(findViewById<Spinner>(R.id.sprProject).selectedItemPosition)?.id) == true
                } catch (e: Exception) {
                    false
                }
            ) {
                index
            } else {
                null
            }
        }?.filterNotNull()?.forEach { index ->
            specialProgramTypeListFiltered.add(specialProgramTypeListFull?.get(index)!!)
        }

        for (i in 0 until specialProgramTypeListFiltered.size) {
            list.add(specialProgramTypeListFiltered[i].id)
        }
        // Walks backwards so each removal leaves the indices still to be visited unchanged.
        // Selected ids outside the filtered set are dropped.
        for (i in selectedSpecialProgramTypes.size - 1 downTo 0) {
            try {
                if (!list.contains(selectedSpecialProgramTypes[i])) {
                    selectedSpecialProgramTypes.remove(selectedSpecialProgramTypes[i])
                }
            } catch (e: Exception) {}
        }
        // The label is rebuilt from scratch in the order of the full list, showing only ids that
        // survived the pruning above.
        findViewById<TextView>(R.id.txvSpecialProgramType)?.text = ""
        for (i in 0 until (specialProgramTypeListFull?.size ?: 0)) {
            if (selectedSpecialProgramTypes.contains(specialProgramTypeListFull?.get(i)?.id)) {
                if (LocaleHelper.isNepali(this)){
                    // In Nepali the English name is used when no Nepali name is present, then an
                    // empty string.
                    findViewById<TextView>(R.id.txvSpecialProgramType)?.text = addValueToString(findViewById<TextView>(R.id.txvSpecialProgramType)?.text.toString(), specialProgramTypeListFull?.get(i)?.nameNepali ?: specialProgramTypeListFull?.get(i)?.name ?: "")
                } else {
                    findViewById<TextView>(R.id.txvSpecialProgramType)?.text = addValueToString(findViewById<TextView>(R.id.txvSpecialProgramType)?.text.toString(), specialProgramTypeListFull?.get(i)?.name ?: "")
                }
            }
        }
    }


}
