package org.elmelix.ims.feature.addevent

import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import org.elmelix.ims.R
import org.elmelix.ims.feature.shared.adapter.EventFieldAdapter
import org.elmelix.ims.feature.shared.base.BaseActivity
import org.elmelix.ims.feature.shared.model.form.FormDbModel
import org.elmelix.ims.feature.shared.model.response.bulk.BaseBulkData
import org.elmelix.ims.feature.shared.model.response.communityName.CommunityName
import org.elmelix.ims.feature.shared.model.response.projectsectoractivities.ProjectLink
import org.elmelix.ims.feature.shared.model.response.states.States
import org.elmelix.ims.utils.customviews.CustomEditText
import org.elmelix.ims.utils.listener.TextWatcherListener
import org.elmelix.ims.utils.util.LocaleHelper

class NewEventActivity :
    BaseActivity<NewEventView, NewEventPresenter>(),
    NewEventView,
    View.OnClickListener,
    AdapterView.OnItemSelectedListener,
    TextWatcherListener,
    EventFieldAdapter.OnPartnerListChangeListener {

    private lateinit var statesList: List<States>
    lateinit var bulkData: BaseBulkData
    private lateinit var projectLinkList: List<ProjectLink>
    private lateinit var communityList: MutableList<String>
    private lateinit var communityAdapter: ArrayAdapter<String>
    private lateinit var sectorList: MutableList<String>
    private lateinit var sectorAdapter: ArrayAdapter<String>
    private lateinit var activityList: MutableList<String>
    private lateinit var activityAdapter: ArrayAdapter<String>

    lateinit var formDbModel: FormDbModel


    private fun setDataToCommunity() {
        // Nothing is shown until the bulk data has been loaded.
        if (::bulkData.isInitialized) {

            val list = bulkData.communityName

            val modifiedList = mutableListOf<CommunityName?>()

            communityList.clear()

            // Keep only the communities lying in the selected province, district, local body and ward
            val indices = (0 until (list?.size ?: 0)).filter { index ->
                try {
                    // District and local body codes are strings parsed to Int; an unparsable code
                    // becomes null and matches only a community whose field is null.
                    list?.get(index)?.province == statesList[findViewById<Spinner>(R.id.sprProvience).selectedItemPosition].code &&
                            list?.get(index)?.district == statesList[findViewById<Spinner>(R.id.sprProvience).selectedItemPosition].districts?.data?.get(
                                findViewById<Spinner>(R.id.sprDistrict).selectedItemPosition
                            )?.code?.toIntOrNull() &&
                            list?.get(index)?.localbodies == statesList[findViewById<Spinner>(R.id.sprProvience).selectedItemPosition].districts?.data?.get(
                                findViewById<Spinner>(R.id.sprDistrict).selectedItemPosition
                            )?.localGov?.data?.get(findViewById<Spinner>(R.id.sprLocalBodies).selectedItemPosition)?.code?.toIntOrNull() &&
                            list?.get(index)?.ward == findViewById<Spinner>(R.id.sprWard)?.selectedItem.toString().trim().toIntOrNull()
                } catch (e: Exception) {
                    // Any failed lookup, such as a spinner position outside the state, district or
                    // local body lists, drops this community instead of aborting the whole filter.
                    false
                }
            }

            indices.forEach { index ->
                modifiedList.add(list?.get(index))
            }

            // A null community still adds an empty label so positions stay aligned; Nepali names
            // fall back to the English name.
            modifiedList.forEach { item ->
                communityList.add(if (LocaleHelper.isNepali(this)) item?.nameNepali ?: item?.name ?: "" else item?.name ?: "")
            }

            findViewById<Spinner>(R.id.sprCommunity)?.adapter = communityAdapter

            if (::formDbModel.isInitialized) {
                formDbModel.communityNameId?.let { selectId ->
                    if (!list.isNullOrEmpty()) {
                        // If the saved community is not among the filtered ones, the first entry
                        // stays selected.
                        var selection: Int = 0
                        // modifiedList and communityList are built in the same order, so an index
                        // here is also the spinner position.
                        for (index in modifiedList.indices) {
                            if (modifiedList[index]?.id == selectId) {
                                selection = index
                                break
                            }
                        }
                        findViewById<Spinner>(R.id.sprCommunity)?.setSelection(selection)
                    }
                }
            }

        }
    }

    private fun setDataToSectors() {
        // The project spinner position indexes projectLinkList directly, so both must hold the
        // same order.
        val data = projectLinkList[findViewById<Spinner>(R.id.sprProject).selectedItemPosition].sectors.data
        sectorList.clear()

        (0 until (data?.size ?: 0)).forEach { index ->
            data?.get(index)?.sectorDetail?.data.let {
                // One label is added per sector even when its detail is null, so spinner positions
                // match indices into data for the lookups below and in setDataToActivity.
                sectorList.add(
                    if (LocaleHelper.isNepali(this)) it?.titleNep ?: it?.title ?: ""
                    else it?.title ?: ""
                )
            }
        }

        findViewById<Spinner>(R.id.sprSectors)?.adapter = sectorAdapter

        if (::formDbModel.isInitialized) {

            formDbModel.sector?.let { selectedId ->

                if (!data.isNullOrEmpty()) {
                    var selection = 0
                    (data.indices).any { index ->
                        if (data[index].sectorId == selectedId) {
                            selection = index
                            true
                        } else false
                    }
                    findViewById<Spinner>(R.id.sprSectors)?.setSelection(selection)
                    // The saved free-text sector is restored only when a saved sector exists and
                    // the project has sectors.
                    findViewById<CustomEditText>(R.id.edtOtherSector)?.setText(formDbModel.otherSector ?: "")
                }


            }

        }

    }

    private fun setDataToActivity() {

        // Null when the project has no sectors or the chosen sector has no activities, which
        // leaves the activity list empty.
        val dataActivity =
            projectLinkList[findViewById<Spinner>(R.id.sprProject).selectedItemPosition]
                .sectors.data?.let { data ->
                    data[findViewById<Spinner>(R.id.sprSectors).selectedItemPosition]?.sectorDetail?.data?.activities?.data?.let {
                        it
                    } ?:kotlin.run {
                        null
                    }
                } ?: kotlin.run {
                    null
                }

        activityList.clear()

        (0 until (dataActivity?.size ?: 0)).forEach { index ->
            dataActivity?.get(index).let {
                activityList.add(
                    if (LocaleHelper.isNepali(this)) it?.nameNepali ?: it?.title ?: ""
                    else it?.title ?: ""
                )
            }
        }

        findViewById<Spinner>(R.id.sprActivityEvents)?.adapter = activityAdapter

        if (::formDbModel.isInitialized) {
            formDbModel.activity?.let { selectId ->

                if (!dataActivity.isNullOrEmpty()) {
                    // Defaults to the first activity when the saved id is not found.
                    var selection = 0
                    ( dataActivity.indices).any { index ->
                        if (dataActivity[index].id == selectId) {
                            selection = index
                            true
                        } else false
                    }
                    findViewById<Spinner>(R.id.sprActivityEvents)?.setSelection(selection)
                }


            }
        }


    }

}
