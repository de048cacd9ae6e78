package org.elmelix.ims.feature.addevent

import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import org.elmelix.ims.R
import org.elmelix.ims.feature.shared.adapter.EventFieldAdapter
import org.elmelix.ims.feature.shared.base.BaseActivity
import org.elmelix.ims.feature.shared.model.form.FormDbModel
import org.elmelix.ims.feature.shared.model.response.base.BaseArrayResponse
import org.elmelix.ims.feature.shared.model.response.projectsectoractivities.ProjectLink
import org.elmelix.ims.feature.shared.model.response.states.Districts
import org.elmelix.ims.feature.shared.model.response.states.LocalGov
import org.elmelix.ims.feature.shared.model.response.states.States
import org.elmelix.ims.utils.listener.TextWatcherListener
import org.elmelix.ims.utils.util.LocaleHelper

/**
 * Fills the project, district and local bodies spinners from the loaded lists,
 * selects the entries saved in the form, and sets the ward selection.
 */
class NewEventActivity : BaseActivity<NewEventView, NewEventPresenter>(), NewEventView,
    View.OnClickListener, AdapterView.OnItemSelectedListener, TextWatcherListener,
    EventFieldAdapter.OnPartnerListChangeListener {

    private lateinit var districtAdapter: ArrayAdapter<String>
    private lateinit var districtList: MutableList<String>
    private lateinit var localBodiesAdapter: ArrayAdapter<String>
    private lateinit var localBodiesList: MutableList<String>
    private lateinit var projectAdapter: ArrayAdapter<String>
    private lateinit var projectList: MutableList<String>
    private lateinit var projectLinkList: List<ProjectLink>
    private lateinit var statesList: List<States>

    lateinit var formDbModel: FormDbModel

    private fun setDataToProject() {
        projectList.clear()
        for (i in projectLinkList.indices) {
            // In Nepali, a missing Nepali name falls back to the English title, then to an empty
            // string. Every link still adds one entry, so spinner positions match projectLinkList
            // indices.
            val projectName = if (LocaleHelper.isNepali(this))
                projectLinkList[i].nameNepali ?: projectLinkList[i].projectTitle ?: ""
            else projectLinkList[i].projectTitle ?: ""
            projectList.add(projectName)
        }

        findViewById<Spinner>(R.id.sprProject)?.adapter = projectAdapter

        //Preselect project
        if (::formDbModel.isInitialized && formDbModel.project != null && projectLinkList.isNotEmpty()) {

            // If no saved id matches, the first entry is selected.
            var selectedItemPosition = 0
            for (i in projectLinkList.indices) {
                if (projectLinkList[i].id == formDbModel.project) {
                    selectedItemPosition = i
                    break
                }
            }

            findViewById<Spinner>(R.id.sprProject)?.setSelection(selectedItemPosition)
        }
    }


    private fun setDataToDistrict() {

        // The districts come from whichever province the province spinner currently shows. Spinner
        // positions must line up with statesList indices.
        val districtsList: BaseArrayResponse<Districts>? =
            statesList[findViewById<Spinner>(R.id.sprProvience)!!.selectedItemPosition].districts
        val districtData: List<Districts>? = districtsList?.data

        districtList.clear()
        for (i in 0 until (districtData?.size ?: 0)) {
            val districtName =
                if (LocaleHelper.isNepali(this))
                    districtData!![i].nameNepali ?: districtData[i].name ?: ""
                else districtData?.get(i)?.name ?: ""

            districtList.add(districtName)
        }
        findViewById<Spinner>(R.id.sprDistrict)?.adapter = districtAdapter

        //Preselect district
        if (::formDbModel.isInitialized && formDbModel.district != null && districtData != null && districtData.isNotEmpty()) {

            var selectedItemPosition = 0
            for (i in districtData.indices) {
                // District codes are strings, but the form stores an Int, so a code of "05"
                // matches district 5. Non-numeric codes never match.
                if (districtData[i].code?.toIntOrNull() == formDbModel.district) {
                    selectedItemPosition = i
                    break
                }
            }

            findViewById<Spinner>(R.id.sprDistrict)?.setSelection(selectedItemPosition)
        }
    }

    private fun setDataToLocalBodies() {
        // The local bodies depend on both the province and district selections, so this must run
        // after the district spinner is set.
        val localBodyList: List<LocalGov>? =
            statesList.get(findViewById<Spinner>(R.id.sprProvience)!!.selectedItemPosition).districts?.data
                ?.get(findViewById<Spinner>(R.id.sprDistrict)!!.selectedItemPosition)?.localGov?.data

        localBodiesList.clear()
        for (i in 0 until (localBodyList?.size ?: 0)) {
            val localBodyName =
                if (LocaleHelper.isNepali(this))
                    localBodyList!![i].nameNepali ?: localBodyList[i].name ?: ""
                else localBodyList?.get(i)?.name ?: ""

            localBodiesList.add(localBodyName)
        }
        findViewById<Spinner>(R.id.sprLocalBodies)?.adapter = localBodiesAdapter

        //Preselect local body
        if (::formDbModel.isInitialized && formDbModel.localBodies != null && localBodyList != null && localBodyList.isNotEmpty()) {

            var selectedItemPosition = 0
            for (i in localBodyList.indices) {
                // Local body codes are compared as Ints in the same way as district codes.
                if (localBodyList[i]?.code?.toIntOrNull() == formDbModel.localBodies) {
                    selectedItemPosition = i
                    break
                }
            }

            findViewById<Spinner>(R.id.sprLocalBodies)?.setSelection(selectedItemPosition)
        }
    }

    private fun setDataToWard() {
        try {
            // The stored ward is 1-based and the spinner position is 0-based, so ward 3 selects
            // position 2. A null ward gives -1, and an uninitialized formDbModel throws; both end
            // up in the catch, which leaves the current selection unchanged.
            findViewById<Spinner>(R.id.sprWard)?.setSelection((formDbModel.ward ?: 0) - 1)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
