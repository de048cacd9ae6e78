package org.elmelix.ims.feature.addevent

import android.view.View
import android.widget.AdapterView
import android.widget.Spinner
import android.widget.TextView
import org.elmelix.ims.R
import org.elmelix.ims.feature.shared.adapter.EventFieldAdapter
import org.elmelix.ims.feature.shared.base.BaseActivity
import org.elmelix.ims.feature.shared.model.response.bulk.BaseBulkData
import org.elmelix.ims.feature.shared.model.response.bulk.BulkData
import org.elmelix.ims.feature.shared.model.response.communityName.CommunityName
import org.elmelix.ims.feature.shared.model.response.projectsectoractivities.ProjectLink
import org.elmelix.ims.feature.shared.model.response.states.States
import org.elmelix.ims.utils.extensions.addValueToString
import org.elmelix.ims.utils.listener.TextWatcherListener
import org.elmelix.ims.utils.util.LocaleHelper

class NewEventActivity : BaseActivity<NewEventView, NewEventPresenter>(), NewEventView,
    View.OnClickListener, AdapterView.OnItemSelectedListener, TextWatcherListener,
    EventFieldAdapter.OnPartnerListChangeListener {

    private lateinit var houseHoldBulkList: MutableList<BulkData>

    private lateinit var projectLinkList: MutableList<ProjectLink>

    private lateinit var statesList: MutableList<States>

    private lateinit var selectedHouseHoldOwnerNames: MutableList<Int>

    internal lateinit var bulkData: BaseBulkData

    // Rebuilds the household owner list for the selected project, province, district,
    // local body, ward and community, and drops selections no longer in that list.
    private fun setDataToHouseHoldOwner() {
        // statesList, projectLinkList, houseHoldBulkList and selectedHouseHoldOwnerNames must all
        // be initialised before this runs, because these reads are outside any try.
        val statesList = this.statesList
        val projectLinkList = this.projectLinkList
        val houseHoldOwnerNameList = bulkData.houseHoldOwnerNameList
        val communityNames =
            bulkData.communityName
        val communityNameList = ArrayList<CommunityName?>()
        for (i in 0 until (communityNames?.size ?: 0)) {
            // A spinner position out of range, a missing district or local body list, or any other
            // exception counts as no match and never aborts the loop.
            val matches = try {
                (communityNames?.get(i)?.province == statesList[findViewById<Spinner>(R.id.sprProvience).selectedItemPosition].code)
                    && (communityNames!![i].district == statesList[findViewById<Spinner>(R.id.sprProvience).selectedItemPosition].districts?.data?.get(findViewById<Spinner>(R.id.sprDistrict).selectedItemPosition)?.code?.toIntOrNull())
                    && (communityNames[i].localbodies == statesList[findViewById<Spinner>(R.id.sprProvience).selectedItemPosition].districts?.data?.get(findViewById<Spinner>(R.id.sprDistrict).selectedItemPosition)?.localGov?.data?.get(findViewById<Spinner>(R.id.sprLocalBodies).selectedItemPosition)?.code?.toIntOrNull())
                    && (communityNames[i].ward == findViewById<Spinner>(R.id.sprWard)?.selectedItem.toString().trim().toIntOrNull())
            } catch (e: Exception) {
                false
            }
            if (matches) {
                communityNameList.add(communityNames?.get(i))
            }
        }

        // Cleared first so the list holds only owners matching the current selection.
        houseHoldBulkList.clear()
        for (i in 0 until (houseHoldOwnerNameList?.size ?: 0)) {
            // Unlike the community filter, district and local body codes go through toInt() here,
            // so a non-numeric code throws and the catch drops the household.
            val matches = try {
                houseHoldOwnerNameList?.get(i)?.projectId == projectLinkList[findViewById<Spinner>(R.id.sprProject).selectedItemPosition].id
                    && (houseHoldOwnerNameList!![i].province == statesList[findViewById<Spinner>(R.id.sprProvience).selectedItemPosition].code)
                    && (houseHoldOwnerNameList[i].district == statesList[findViewById<Spinner>(R.id.sprProvience).selectedItemPosition].districts?.data?.get(findViewById<Spinner>(R.id.sprDistrict).selectedItemPosition)?.code?.toInt())
                    && (houseHoldOwnerNameList[i].localBodies == statesList[findViewById<Spinner>(R.id.sprProvience).selectedItemPosition].districts?.data?.get(findViewById<Spinner>(R.id.sprDistrict).selectedItemPosition)?.localGov?.data?.get(findViewById<Spinner>(R.id.sprLocalBodies).selectedItemPosition)?.code?.toInt())
                    && (houseHoldOwnerNameList[i].ward.toString() == findViewById<Spinner>(R.id.sprWard)?.selectedItem.toString().trim().toIntOrNull().toString())
                    && houseHoldOwnerNameList[i].community == communityNameList[findViewById<Spinner>(R.id.sprCommunity).selectedItemPosition]?.id
            } catch (e: Exception) {
                false
            }
            if (matches) {
                houseHoldBulkList.add(
                    BulkData(
                    houseHoldOwnerNameList?.get(i)?.id ?: -1,
                    houseHoldOwnerNameList?.get(i)?.name,
                    houseHoldOwnerNameList?.get(i)?.nameNepali,
                    null, null, null, null, null, null, null, null,
                    houseHoldOwnerNameList?.get(i)?.code
                )
                )
            }
        }

        val id = mutableListOf<Int?>()
        for (i in 0 until this.houseHoldBulkList.size) {
            id.add(houseHoldBulkList[i].id)
        }
        // Removes through the iterator so deleting while looping does not throw; selected ids
        // whose owner is no longer listed are dropped.
        selectedHouseHoldOwnerNames.iterator()
            .also { it2 ->
                while (it2.hasNext()) {
                    if (!id.contains(it2.next())) it2.remove()
                }
            }
        // Cleared before appending so names do not pile up across calls; names follow
        // houseHoldOwnerNameList order, not the order they were selected in.
        findViewById<TextView>(R.id.txvHouseHoldOwner)?.text = ""
        for (i in 0 until (houseHoldOwnerNameList?.size ?: 0)) {
            if (selectedHouseHoldOwnerNames.contains(houseHoldOwnerNameList?.get(i)?.id)) {
                if (LocaleHelper.isNepali(this@NewEventActivity)) {
                    findViewById<TextView>(R.id.txvHouseHoldOwner)?.let { tv ->
                        findViewById<TextView>(R.id.txvHouseHoldOwner)?.text.toString().let {
                            // Falls back to the plain name, then to an empty string, when no
                            // Nepali name exists.
                            tv.text = addValueToString(
                                it, houseHoldOwnerNameList?.get(i)?.nameNepali
                                    ?: houseHoldOwnerNameList?.get(i)?.name ?: ""
                            )
                        }
                    }
                } else {
                    findViewById<TextView>(R.id.txvHouseHoldOwner)?.let { tv ->
                        findViewById<TextView>(R.id.txvHouseHoldOwner)?.text.toString().let {
                            tv.text = addValueToString(it, houseHoldOwnerNameList?.get(i)?.name ?: "")
                        }
                    }
                }
            }
        }
    }
}
