package org.elmelix.ims.feature.addevent

import android.util.Log
import android.view.View
import android.widget.AdapterView
import java.io.File
import java.util.Calendar
import kotlinx.android.synthetic.main.activity_new_event.*
import org.elmelix.ims.feature.shared.adapter.EventFieldAdapter
import org.elmelix.ims.feature.shared.base.BaseActivity
import org.elmelix.ims.feature.shared.model.form.AgeModel
import org.elmelix.ims.feature.shared.model.form.FormDbModel
import org.elmelix.ims.feature.shared.model.response.bulk.BaseBulkData
import org.elmelix.ims.feature.shared.model.response.communityName.CommunityName
import org.elmelix.ims.feature.shared.model.response.projectsectoractivities.ProjectLink
import org.elmelix.ims.feature.shared.model.response.states.States
import org.elmelix.ims.utils.listener.TextWatcherListener

class NewEventActivity : BaseActivity<NewEventView, NewEventPresenter>(), NewEventView,
    View.OnClickListener, AdapterView.OnItemSelectedListener, TextWatcherListener,
    EventFieldAdapter.OnPartnerListChangeListener {
    private var formId: Int? = -1
    private var isEditType = false
    lateinit var formDbModel: FormDbModel
    lateinit var imagesList: List<File>
    private lateinit var pwdTypesList: List<AgeModel>
    private lateinit var ageRangeList: List<AgeModel>
    private lateinit var othersList: List<AgeModel>
    private var userId = 0
    lateinit var bulkData: BaseBulkData
    private var startDate = ""
    private var endDate = ""
    private var lat = ""
    private var lng = ""
    private lateinit var statesList: List<States>
    private lateinit var projectLinkList: List<ProjectLink>
    private lateinit var selectedPartners: List<Int>
    private lateinit var selectedSpecialProgramTypes: List<Int>
    private lateinit var selectedHouseHoldOwnerNames: List<Int>


    /**
     * Builds the form model from the current inputs; returns null if any value can't be read.
     */
    private fun getFormData(): FormDbModel? {
        return try {
            // When editing, the existing id is kept so the saved record replaces the old one. A
            // new form takes the current time in milliseconds narrowed to Int, which keeps only
            // the low 32 bits.
            val formId = if (isEditType && ::formDbModel.isInitialized)
                formDbModel.formId
            else System.currentTimeMillis().toInt()
            val imagesUris = ArrayList<String>()
            // Reading imagesList before it is assigned throws, which ends in the catch below and
            // returns null.
            for (i in imagesList.indices)
                imagesUris.add(imagesList[i].absolutePath)

            var community: List<CommunityName?> = ArrayList()
            var filteredIndexList: ArrayList<Int?> = ArrayList()
            bulkData.communityName?.let {
                for (communityIndex in it.indices) {
                    // A lookup failure (such as a spinner position beyond its list) counts as "no
                    // match" for this community, so one bad entry does not abort the whole form.
                    val condition1 = try {
                        // A community matches only if its province, district, local body and ward
                        // all equal the current spinner selections. District and local body codes
                        // are stored as strings and parsed to Int before comparing.
                        it[communityIndex]?.province == statesList[sprProvience.selectedItemPosition]?.code &&
                                it[communityIndex]?.district == statesList[sprProvience.selectedItemPosition]?.districts?.data?.get(
                            sprDistrict.selectedItemPosition
                        )?.code?.toIntOrNull() &&
                                it[communityIndex]?.localbodies == statesList[sprProvience.selectedItemPosition]?.districts?.data?.get(
                            sprDistrict.selectedItemPosition
                        )?.localGov?.data?.get(sprLocalBodies.selectedItemPosition)?.code?.toIntOrNull() &&
                                it[communityIndex]?.ward == sprWard?.selectedItem.toString().trim().toIntOrNull()
                    } catch (e: Exception) {
                        false
                    }
                    if (condition1) {
                        filteredIndexList.add(communityIndex)
                    }
                }
            }
            // The community list keeps only the matches, in their original order. The community
            // spinner position is later used as an index into this filtered list, not into
            // bulkData.communityName.
            filteredIndexList.forEach { index ->
                community += bulkData.communityName?.get(index ?: 0)
            }

            // The name is built as "province-district-localBody-ward-community", for example
            // "P-D-L-3-C". A null part is concatenated as the text "null".
            val name =
                "" + statesList[sprProvience.selectedItemPosition]?.name + "-" + statesList[sprProvience.selectedItemPosition]?.districts?.data?.get(
                    sprDistrict.selectedItemPosition
                )?.name + "-" +
                        statesList[sprProvience.selectedItemPosition]?.districts?.data?.get(sprDistrict.selectedItemPosition)?.localGov?.data?.get(
                    sprLocalBodies.selectedItemPosition
                )?.name + "-" + sprWard?.selectedItem.toString().trim() + "-" +
                        community[sprCommunity.selectedItemPosition]?.name

            val selectedProgramId = bulkData.programType?.get(sprPrograms.selectedItemPosition)?.id
            // Free-text "other" values are kept only while their input is visible, and are null
            // otherwise.
            val otherProgramType = if (lnlOtherProgramType?.visibility == View.VISIBLE) {
                edtOtherProgramType?.text.toString().trim()
            } else null
            // Special program and household owner selections are recorded only when both sections
            // are shown. Otherwise both lists are passed as null.
            val isSpecialProgramTypeSelected =
                lnrSpecialProgramType.visibility == View.VISIBLE &&
                        lnrHouseHoldOwner.visibility == View.VISIBLE
            val specialProgramType = if (isSpecialProgramTypeSelected) {
                selectedSpecialProgramTypes
            } else null
            val houseOwnerType = if (isSpecialProgramTypeSelected) {
                selectedHouseHoldOwnerNames
            } else null
            // A program counts as household only when its isHousehold value is 1. A missing
            // program or flag gives false.
            val isHouseHoldSelected =
                bulkData.programType?.get(sprPrograms.selectedItemPosition)?.isHousehold?.equals(
                    1
                ) ?: false

            val selectedSectorId =
                projectLinkList?.get(sprProject.selectedItemPosition)?.sectors?.data?.get(
                    sprSectors.selectedItemPosition
                )?.sectorId
            val otherSector =
                if (lnlOtherSector?.visibility == View.VISIBLE) edtOtherSector?.text.toString()
                    .trim() else null
            val selectedActivity =
                projectLinkList?.get(sprProject.selectedItemPosition)?.sectors?.data?.get(
                    sprSectors.selectedItemPosition
                )?.sectorDetail?.data?.activities?.data?.get(sprActivityEvents.selectedItemPosition)?.id
            var selectedSubActivity: Int? = null
            // The sub-activity is read only while its section is visible. Otherwise it stays null
            // even if the spinner holds a stale selection.
            if (lnlSubActivity?.visibility == View.VISIBLE) {
                selectedSubActivity =
                    projectLinkList?.get(sprProject.selectedItemPosition)?.sectors?.data?.get(
                        sprSectors.selectedItemPosition
                    )?.sectorDetail?.data?.activities?.data?.get(sprActivityEvents.selectedItemPosition)?.subActivitiesLink?.data?.get(
                        sprSubActivityEvents.selectedItemPosition
                    )?.id
            }
            // This copies the field into a local so that it sits beside the other values passed to
            // the model.
            val userId = userId
            val isActive = false
            val isSync = false
            val provinceCode = statesList[sprProvience.selectedItemPosition]?.code
            val district =
                statesList[sprProvience.selectedItemPosition]?.districts?.data?.get(sprDistrict.selectedItemPosition)?.code?.toIntOrNull()
            val localGovCode =
                statesList[sprProvience.selectedItemPosition]?.districts?.data?.get(sprDistrict.selectedItemPosition)?.localGov?.data?.get(
                    sprLocalBodies.selectedItemPosition
                )?.code?.toIntOrNull()
            // A ward text that is not numeric becomes null.
            val ward = sprWard?.selectedItem.toString().trim()?.toIntOrNull()
            val communityCode = community[sprCommunity.selectedItemPosition]?.id
            val selectedProjectCode =
                projectLinkList?.get(sprProject.selectedItemPosition)?.id
            val selectedVenueCode = bulkData.venue?.get(sprVenue.selectedItemPosition)?.id
            val venueDetails = edtVenueDetails?.text.toString().trim()
            val nameOfTrainer = edtTrainer?.text.toString().trim()
            // Blank or non-numeric counts become null, not 0. Totals are parsed as Long, and
            // per-group counts as Int.
            val directBmaleParticipants = edtMaleParticipant?.text.toString().trim().toIntOrNull()
            val directBfemaleParticipants =
                edtFemaleParticipant?.text.toString().trim().toIntOrNull()
            val directBotherParticipants = edtOtherParticipant?.text.toString().trim().toIntOrNull()
            val totalDirectB = edtTotalParticipant?.text.toString().trim().toLongOrNull()
            val bct = edtBcts?.text.toString().trim().toIntOrNull()
            val janajati = edtJanajati?.text.toString().trim().toIntOrNull()
            val dalits = edtDalit?.text.toString().trim().toIntOrNull()
            val minority = edtOtherMinorities?.text.toString().trim().toIntOrNull()
            val pwdParticipants = edtPwdParticipants?.text.toString().trim().toIntOrNull()
            val indirectBmaleParticipants =
                edtMaleParticipantIndirect?.text.toString().trim().toIntOrNull()
            val indirectBfemaleParticipants =
                edtFemaleParticipantIndirect?.text.toString().trim().toIntOrNull()
            val indirectBotherParticipants =
                edtOtherParticipantIndirect?.text.toString().trim().toIntOrNull()
            val totalIndirectB = edtTotalParticipantIndirect?.text.toString().trim().toLongOrNull()
            val totalPeopleReached = edtTotalPeopleReached?.text.toString().trim().toLongOrNull()
            val mobilizedBmale = edtMaleParticipantMobilized?.text.toString().trim().toIntOrNull()
            val mobilizedBfemale = edtFemaleParticipantMobilized?.text.toString().trim().toIntOrNull()
            val mobilizedBothers = edtOtherParticipantMobilized?.text.toString().trim().toIntOrNull()
            val mobilizedBtotal = edtTotalParticipantMobilized?.text.toString().trim().toLongOrNull()
            val keyAchieveMents = edtKeyAchievements?.text.toString().trim()
            val majorChallenges = edtMajorChallenges?.text.toString().trim()
            val solutionApplied = edtSolutionApplied?.text.toString().trim()
            val supportRequired = edtSupportRequired?.text.toString().trim()
            val remarks = edtRemarks?.text.toString().trim()
            // This is the current time as epoch milliseconds.
            val date = Calendar.getInstance()
                .time
                .time
            // Arguments are positional, so their order must match the FormDbModel constructor
            // exactly. Adding or reordering a field means updating this call in step.
            return FormDbModel(
                formId,
                name,
                userId,
                isActive,
                isSync,
                provinceCode,
                district,
                localGovCode,
                ward,
                communityCode,
                selectedPartners,
                selectedProgramId,
                otherProgramType,
                isSpecialProgramTypeSelected,
                isHouseHoldSelected,
                specialProgramType,
                houseOwnerType,
                selectedProjectCode,
                selectedSectorId,
                otherSector,
                selectedActivity,
                selectedSubActivity,
                startDate,
                endDate,
                selectedVenueCode,
                venueDetails,
                nameOfTrainer,
                directBmaleParticipants,
                directBfemaleParticipants,
                directBotherParticipants,
                totalDirectB,
                bct,
                janajati,
                dalits,
                minority,
                ageRangeList,
                othersList,
                pwdParticipants,
                pwdTypesList,
                indirectBmaleParticipants,
                indirectBfemaleParticipants,
                indirectBotherParticipants,
                totalIndirectB,
                totalPeopleReached,
                mobilizedBmale,
                mobilizedBfemale,
                mobilizedBothers,
                mobilizedBtotal,
                keyAchieveMents,
                majorChallenges,
                solutionApplied,
                supportRequired,
                remarks,
                imagesUris,
                null,
                lat,
                lng,
                date
            )
        } catch (e: Exception) {
            // Any failure while reading inputs, such as an empty list or an unset lateinit, is
            // logged and turned into a null result instead of a crash.
            Log.d("Xais-parse-error-form", e.localizedMessage)
            null
        }
    }
}
