package org.elmelix.ims.feature.addevent

import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView
import org.elmelix.ims.R
import org.elmelix.ims.feature.shared.adapter.EventFieldAdapter
import org.elmelix.ims.feature.shared.adapter.NumberAdapter
import org.elmelix.ims.feature.shared.base.BaseActivity
import org.elmelix.ims.feature.shared.model.form.AgeModel
import org.elmelix.ims.feature.shared.model.form.FormDbModel
import org.elmelix.ims.feature.shared.model.response.bulk.BaseBulkData
import org.elmelix.ims.feature.shared.model.response.bulk.BulkData
import org.elmelix.ims.feature.shared.model.response.householdOwnerName.HouseHoldOwnerName
import org.elmelix.ims.utils.customviews.CustomEditText
import org.elmelix.ims.utils.extensions.addValueToString
import org.elmelix.ims.utils.listener.TextWatcherListener
import org.elmelix.ims.utils.util.LocaleHelper

class NewEventActivity : BaseActivity<NewEventView, NewEventPresenter>(),NewEventView,
    View.OnClickListener, AdapterView.OnItemSelectedListener,TextWatcherListener,
    EventFieldAdapter.OnPartnerListChangeListener
{
    // Must be set before any of the setDataTo methods run; only formDbModel is checked for
    // initialization.
    lateinit var bulkData: BaseBulkData
    lateinit var formDbModel: FormDbModel

    private lateinit var houseHoldBulkList:MutableList<BulkData>
    private lateinit var selectedHouseHoldOwnerNames:MutableList<Int>
    private lateinit var venueList: MutableList<String>
    private lateinit var pwdList: MutableList<String>
    private lateinit var othersList: MutableList<AgeModel>
    private lateinit var venueAdapter: ArrayAdapter<String>
    private lateinit var othersAdapter:NumberAdapter

    private fun setDataToHouseHoldOwnerFromDb(){
        val houseHoldOwnerNameList: List<HouseHoldOwnerName?>? = bulkData.houseHoldOwnerNameList

        // Runs only when a saved form exists; without one, the owner list and the displayed names
        // stay as they were.
        if (::formDbModel.isInitialized){

            // Saved owner ids replace any previous selection; duplicates are kept as stored.
            selectedHouseHoldOwnerNames.clear()
            formDbModel.houseHoldOwnerName?.let {
                selectedHouseHoldOwnerNames.addAll(it)
            }

            houseHoldBulkList.clear()
            // Keep only owners located in the form's project, province, district, local body and ward
            val filteredList = (0 until (houseHoldOwnerNameList?.size ?: 0)).filter { i ->
                try {
                    // An owner must match all five location fields; an entry that throws while
                    // being compared is dropped rather than aborting the filter.
                    houseHoldOwnerNameList?.get(i)?.projectId == formDbModel.project &&
                            houseHoldOwnerNameList?.get(i)?.province == formDbModel.province &&
                            houseHoldOwnerNameList?.get(i)?.district == formDbModel.district &&
                            houseHoldOwnerNameList?.get(i)?.localBodies == formDbModel.localBodies &&
                            houseHoldOwnerNameList?.get(i)?.ward == formDbModel.ward
                } catch (e: Exception) {
                    false
                }
            }
            houseHoldBulkList.addAll(
                filteredList.map {
                    // A missing owner id becomes -1. Only id, both names and code are carried; the
                    // other fields stay null.
                    BulkData(
                        houseHoldOwnerNameList?.get(it)?.id ?: -1,
                        houseHoldOwnerNameList?.get(it)?.name,
                        houseHoldOwnerNameList?.get(it)?.nameNepali,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        houseHoldOwnerNameList?.get(it)?.code
                    )
                }
            )

            // Each selected name is appended through addValueToString to whatever
            // txvHouseHoldOwner already shows, in filtered-list order. A selected id that doesn't
            // pass the location filter is never shown.
            houseHoldBulkList.indices.forEach { pos ->
                if (selectedHouseHoldOwnerNames.contains(houseHoldBulkList[pos].id)) {
                    // In Nepali the English name stands in when nameNepali is null, then an empty
                    // string.
                    if (LocaleHelper.isNepali(this)) {
                        findViewById<TextView?>(R.id.txvHouseHoldOwner)?.run {
                            text = addValueToString(
                                findViewById<TextView?>(R.id.txvHouseHoldOwner)?.text.toString(),
                                (houseHoldBulkList[pos].nameNepali
                                    ?: houseHoldBulkList[pos].name) ?: ""
                            )
                        }
                    } else {
                        findViewById<TextView?>(R.id.txvHouseHoldOwner)?.run {
                            text = addValueToString(
                                findViewById<TextView?>(R.id.txvHouseHoldOwner)?.text.toString(),
                                houseHoldBulkList[pos].name ?: ""
                            )
                        }
                    }
                }
            }
        }
    }

    private fun setDataToVenue(){
        val venue = bulkData.venue
        venueList.clear()
        venueList.addAll(
            (0 until (venue?.size ?: 0)).map { position ->
                if (LocaleHelper.isNepali(this)) {
                    venue?.getOrNull(position)?.nameNepali ?: venue?.getOrNull(position)?.name ?: ""
                } else {
                    venue?.getOrNull(position)?.name ?: ""
                }
            }
        )
        findViewById<Spinner?>(R.id.sprVenue)?.adapter = venueAdapter

        // Selection is restored only for a saved venue and a non-empty list; otherwise the spinner
        // keeps its default.
        if (::formDbModel.isInitialized && formDbModel.venue != null && venue.isNullOrEmpty().not()){
            // Falls back to the first venue when the saved one is not in the list
            val index = venue?.indexOfFirst { data -> data.id == formDbModel.venue }?.takeIf { it >= 0 }
            findViewById<Spinner?>(R.id.sprVenue)?.setSelection(index ?: 0)
            // Venue details are restored only under the same condition as the selection.
            findViewById<CustomEditText?>(R.id.edtVenueDetails)?.setText(formDbModel.venueDetails ?: "")
        }
    }

    private fun setDataToPwd(){
        val pwd = bulkData.venue
        pwdList.clear()
        pwdList.addAll(
            (0 until (pwd?.size ?: 0)).map { position ->
                if (LocaleHelper.isNepali(this)) {
                    pwd?.getOrNull(position)?.nameNepali ?: pwd?.getOrNull(position)?.name ?: ""
                } else {
                    pwd?.getOrNull(position)?.name ?: ""
                }
            }
        )
    }

    private fun setDataToOthers(){
        val others = bulkData.otherParticipate
        othersList.clear()

        // Saved counts take precedence over the bulk list, so a reopened form keeps what was
        // entered. Null entries are skipped in both branches.
        if (::formDbModel.isInitialized && formDbModel.others != null && formDbModel.others.isNullOrEmpty().not()) {
            othersList.addAll(
                (0 until (formDbModel.others?.size ?: 0)).mapNotNull { i ->
                    formDbModel.others?.getOrNull(i)
                }
            )
        }else{
            // Without saved data, every category starts with an empty count.
            othersList.addAll(
                (0 until (others?.size ?: 0)).mapNotNull { i ->
                    others?.getOrNull(i)?.let { data ->
                        AgeModel(
                            id = data.id,
                            enName = data.name,
                            neName = data.nameNepali,
                            count = "",
                            slug = data.slug
                        )
                    }
                }
            )
        }
        // Notified after either branch, since othersList is cleared and refilled in place.
        othersAdapter.notifyDataSetChanged()
    }

}
