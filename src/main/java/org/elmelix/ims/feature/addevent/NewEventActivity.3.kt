package org.elmelix.ims.feature.addevent

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.Spinner
import java.io.File
import org.elmelix.ims.R
import org.elmelix.ims.feature.shared.adapter.EventFieldAdapter
import org.elmelix.ims.feature.shared.adapter.ImageAdapter
import org.elmelix.ims.feature.shared.base.BaseActivity
import org.elmelix.ims.feature.shared.model.response.bulk.BaseBulkData
import org.elmelix.ims.feature.shared.model.response.projectsectoractivities.ProjectLink
import org.elmelix.ims.utils.customviews.CustomEditText
import org.elmelix.ims.utils.listener.TextWatcherListener
import org.elmelix.ims.utils.util.ImageCompressUtils
import org.elmelix.ims.utils.util.LocationHelper

class NewEventActivity : BaseActivity<NewEventView, NewEventPresenter>(), NewEventView, View.OnClickListener, AdapterView.OnItemSelectedListener, TextWatcherListener,
    EventFieldAdapter.OnPartnerListChangeListener {

    /*-----------------------------------------Variables-------------------------------------------*/

    internal lateinit var bulkData: BaseBulkData
    internal lateinit var imagesList: MutableList<File>
    internal lateinit var imageAdapter: ImageAdapter
    private lateinit var projectLinkList: List<ProjectLink>
    /**
     * While true, cascading location and project changes do not reload the household owner list.
     */
    private var isFirst = true

    private lateinit var destinationFile: File

    /**
     * Each spinner refreshes only the spinners below it in the chain province, district, local
     * body, ward, community, then household owner. Household owners reload on a location change
     * only for a special program and once isFirst is false.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, l: Long) {
        if (parent == findViewById<Spinner>(R.id.sprProvience)) {
            // Program type is found by the programs spinner position, so that spinner's items must
            // be in the same order as bulkData.programType.
            if (bulkData.programType?.get(findViewById<Spinner>(R.id.sprPrograms).selectedItemPosition)?.isSpecial == 1 && !isFirst) {
                setDataToHouseHoldOwner()
            }
            setDataToDistrict()
            setDataToCommunity()
        } else if (parent == findViewById<Spinner>(R.id.sprDistrict)) {
            if (bulkData.programType?.get(findViewById<Spinner>(R.id.sprPrograms).selectedItemPosition)?.isSpecial == 1 && !isFirst) {
                setDataToHouseHoldOwner()
            }
            setDataToLocalBodies()
            setDataToCommunity()
        } else if (parent == findViewById<Spinner>(R.id.sprLocalBodies)) {
            if (bulkData.programType?.get(findViewById<Spinner>(R.id.sprPrograms).selectedItemPosition)?.isSpecial == 1 && !isFirst) {
                setDataToHouseHoldOwner()
            }
            setDataToCommunity()
        } else if (parent == findViewById<Spinner>(R.id.sprWard)) {
            try {
                // A ward selection can arrive before bulkData is assigned. Any failure here is
                // dropped so the community list still refreshes.
                if (::bulkData.isInitialized) {
                    if (bulkData.programType?.get(findViewById<Spinner>(R.id.sprPrograms).selectedItemPosition)?.isSpecial == 1 && !isFirst) {
                        setDataToHouseHoldOwner()
                    }
                }
            } catch (e: Exception) {
            }
            setDataToCommunity()
        } else if (parent == findViewById<Spinner>(R.id.sprCommunity)) {

            setDataToHouseHoldOwner()

        } else if (parent == findViewById<Spinner>(R.id.sprPrograms)) {

            if (bulkData.programType?.get(findViewById<Spinner>(R.id.sprPrograms).selectedItemPosition)?.isSpecial == 1) {
                findViewById<LinearLayout>(R.id.lnrSpecialProgramType)?.visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.lnrHouseHoldOwner)?.visibility = View.VISIBLE
                setDataToSpecialProgram()
                // Special-program fields are shown and filled on every program change, but
                // household owners are skipped during the first pass.
                if (!isFirst) {
                    setDataToHouseHoldOwner()
                }

            } else {
                findViewById<LinearLayout>(R.id.lnrSpecialProgramType)?.visibility = View.GONE
                findViewById<LinearLayout>(R.id.lnrHouseHoldOwner)?.visibility = View.GONE
            }

            if (bulkData.programType?.get(findViewById<Spinner>(R.id.sprPrograms).selectedItemPosition)?.isOther == 1) {
                findViewById<LinearLayout>(R.id.lnlOtherProgramType)?.visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.lnlOtherProgramType)?.visibility = View.GONE
            }

            // Runs after the visibility changes above so it sees the final layout for the chosen
            // program.
            updateViewIfHouseHold()

        } else if (parent == findViewById<Spinner>(R.id.sprProject)) {
            // Switching project reloads the special-program list and household owners because both
            // depend on the project.
            if (bulkData.programType?.get(findViewById<Spinner>(R.id.sprPrograms).selectedItemPosition)?.isSpecial == 1 && !isFirst) {
                setDataToSpecialProgram()
                setDataToHouseHoldOwner()
            }
            setDataToSectors()
        } else if (parent == findViewById<Spinner>(R.id.sprSectors)) {
            // The sector is looked up by the project and sector spinner positions in
            // projectLinkList, so both lists must match their spinners' order.
            if (projectLinkList[findViewById<Spinner>(R.id.sprProject).selectedItemPosition].sectors.data?.get(findViewById<Spinner>(R.id.sprSectors).selectedItemPosition)?.sectorDetail?.data?.isOther == 1) {
                findViewById<LinearLayout>(R.id.lnlOtherSector)?.visibility = View.VISIBLE

            } else {
                findViewById<LinearLayout>(R.id.lnlOtherSector)?.visibility = View.GONE

            }
            setDataToActivity()
        } else if (parent == findViewById<Spinner>(R.id.sprActivityEvents)) {
            try {

                // Uses the listener's position for the activity. Any missing link along the chain
                // gives an empty list, which hides the sub-activity section.
                val temp =
                    projectLinkList[findViewById<Spinner>(R.id.sprProject).selectedItemPosition].sectors.data?.get(
                        findViewById<Spinner>(R.id.sprSectors).selectedItemPosition
                    )?.sectorDetail?.data?.activities?.data?.get(position)?.subActivitiesLink?.data
                        ?: listOf()
                if (temp.isNotEmpty()) {
                    findViewById<LinearLayout>(R.id.lnlSubActivity)?.visibility = View.VISIBLE
                    setDataToSubActivity()
                } else {
                    findViewById<LinearLayout>(R.id.lnlSubActivity)?.visibility = View.GONE
                }
            } catch (e: Exception) {
                findViewById<LinearLayout>(R.id.lnlSubActivity)?.visibility = View.GONE
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == LocationHelper.LOCATION_SETTINGS_REQUEST) {
            // Returning from location settings checks the permission again.
            getLocationPermission()
        } else if (requestCode == 223) {
            // image taken with the camera
            getCameraFile()
        } else if (requestCode == 222) {
            // image picked from the gallery
            getGalleryFile(data)

        }
    }

    /**
     * destinationFile must be assigned before the camera is launched, or this lateinit access
     * throws.
     */
    private fun getCameraFile() {
        val uri: Uri? = Uri.parse(destinationFile.path)
        if (uri != null && uri.path?.isBlank() == false) {
            val file = ImageCompressUtils.compressImage(
                this,
                uri
            )
            if (file != null) {
                // The full-size capture is deleted only after compression succeeds, so a failed
                // compression leaves the original in place.
                destinationFile.delete()
                imagesList.add(file)
                imageAdapter.notifyDataSetChanged()
            }
        }
    }

    private fun getGalleryFile(data: Intent?) {
        // A cancelled pick returns no Intent or no Uri, and the list stays unchanged.
        if (data == null || data.data == null) return

        val compressedFile = ImageCompressUtils.compressImage(
            this,
            data.data!!
        )
        if (compressedFile != null) {
            imagesList.add(compressedFile)
            imageAdapter.notifyDataSetChanged()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onParticipantTextChange() {
        // Empty fields count as zero. For example, male 3, female empty and other 2 gives a total
        // of 5. Non-digit text makes toLong throw.
        var totalValue: Long = 0
        if (findViewById<CustomEditText>(R.id.edtMaleParticipant)?.text.toString().isNotEmpty()) {
            totalValue += findViewById<CustomEditText>(R.id.edtMaleParticipant).text.toString().toLong()
        }
        if (findViewById<CustomEditText>(R.id.edtFemaleParticipant)?.text.toString().isNotEmpty()) {
            totalValue += findViewById<CustomEditText>(R.id.edtFemaleParticipant).text.toString().toLong()
        }
        if (findViewById<CustomEditText>(R.id.edtOtherParticipant)?.text.toString().isNotEmpty()) {
            totalValue += findViewById<CustomEditText>(R.id.edtOtherParticipant).text.toString().toLong()
        }
        // The direct total is always written, so it shows "0" when every field is empty.
        findViewById<CustomEditText>(R.id.edtTotalParticipant)?.setText("$totalValue")
    }

    @SuppressLint("SetTextI18n")
    override fun onParticipantIndirectTextChange() {
        var totalValue: Long = 0
        if (findViewById<CustomEditText>(R.id.edtMaleParticipantIndirect)?.text.toString().isNotEmpty()) {
            totalValue += findViewById<CustomEditText>(R.id.edtMaleParticipantIndirect).text.toString().toLong()
        }
        if (findViewById<CustomEditText>(R.id.edtFemaleParticipantIndirect)?.text.toString().isNotEmpty()) {
            totalValue += findViewById<CustomEditText>(R.id.edtFemaleParticipantIndirect).text.toString().toLong()
        }
        if (findViewById<CustomEditText>(R.id.edtOtherParticipantIndirect)?.text.toString().isNotEmpty()) {
            totalValue += findViewById<CustomEditText>(R.id.edtOtherParticipantIndirect).text.toString().toLong()
        }
        // Unlike the direct total, a zero indirect total clears the field instead of showing "0".
        if (totalValue > 0) {
            findViewById<CustomEditText>(R.id.edtTotalParticipantIndirect)?.setText("$totalValue")
        } else {
            findViewById<CustomEditText>(R.id.edtTotalParticipantIndirect)?.setText("")
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onParticipantMobilizedTextChange() {
        var totalValue: Long = 0
        if (findViewById<CustomEditText>(R.id.edtMaleParticipantMobilized)?.text.toString().isNotEmpty()) {
            totalValue += findViewById<CustomEditText>(R.id.edtMaleParticipantMobilized).text.toString().toLong()
        }
        if (findViewById<CustomEditText>(R.id.edtFemaleParticipantMobilized)?.text.toString().isNotEmpty()) {
            totalValue += findViewById<CustomEditText>(R.id.edtFemaleParticipantMobilized).text.toString().toLong()
        }
        if (findViewById<CustomEditText>(R.id.edtOtherParticipantMobilized)?.text.toString().isNotEmpty()) {
            totalValue += findViewById<CustomEditText>(R.id.edtOtherParticipantMobilized).text.toString().toLong()
        }
        // A zero mobilized total also clears the field.
        if (totalValue > 0) {
            findViewById<CustomEditText>(R.id.edtTotalParticipantMobilized)?.setText("$totalValue")
        } else {
            findViewById<CustomEditText>(R.id.edtTotalParticipantMobilized)?.setText("")
        }
    }

}
