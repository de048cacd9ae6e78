package org.elmelix.ims.feature.addevent

import android.annotation.SuppressLint
import android.os.Environment
import android.os.Handler
import android.view.View
import android.widget.AdapterView
import android.widget.Toast
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.android.synthetic.main.activity_new_event.*
import org.elmelix.ims.R
import org.elmelix.ims.feature.shared.adapter.EventFieldAdapter
import org.elmelix.ims.feature.shared.base.BaseActivity
import org.elmelix.ims.feature.shared.model.form.AgeModel
import org.elmelix.ims.feature.shared.model.form.FormDbModel
import org.elmelix.ims.feature.shared.model.response.bulk.BaseBulkData
import org.elmelix.ims.feature.shared.model.response.bulk.BulkData
import org.elmelix.ims.feature.shared.model.response.bulkmaster.FormModel
import org.elmelix.ims.feature.shared.model.response.projectsectoractivities.ProjectLink
import org.elmelix.ims.feature.shared.model.response.states.States
import org.elmelix.ims.utils.extensions.addValueToString
import org.elmelix.ims.utils.extensions.removeValueFromString
import org.elmelix.ims.utils.listener.TextWatcherListener
import org.elmelix.ims.utils.util.DialogUtils
import org.elmelix.ims.utils.util.LocaleHelper
import org.elmelix.ims.utils.util.LocationHelper
import org.elmelix.ims.utils.util.PermissionHelper

// Members of this class used here and declared with its other members:
//
// private val ageRangeAdapter: NumberAdapter
// private val ageRangeList: MutableList<AgeModel>
// private val imagesList: MutableList<File>
// private val pwdTypesAdapter: NumberAdapter
// private val pwdTypesList: MutableList<AgeModel>
// private fun setDataToProvince()
// private fun setDataToProgram()
// private fun setDataToSpecialProgram()
// private fun setDataToSpecialProgramTypeFromDb()
// private fun setDataToHouseHoldOwner()
// private fun setDataToHouseHoldOwnerFromDb()
// private fun setDataToVenue()
// private fun setDataToPwd()
// private fun setDataToOthers()
// private fun setDataToProject()
// private fun setDataToWard()
// private fun setDataToPNS()
// private fun setDataToDate()
// private fun setDataToPeopleReached()
// private fun setDataToAgeRange()
// private fun setDataToPWDType()
// private fun setDataToPhotos()
class NewEventActivity : BaseActivity<NewEventView, NewEventPresenter>(), NewEventView, View.OnClickListener,
    AdapterView.OnItemSelectedListener, TextWatcherListener,
    EventFieldAdapter.OnPartnerListChangeListener {

    lateinit var formDbModel: FormDbModel

    private var statesList: List<States>? = null
    /**
     * Reading bulkData before saveDataForForm assigns it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var bulkData: BaseBulkData
    private var isEditType: Boolean = false
    private var projectLinkList: List<ProjectLink>? = null
    private var userId: Int = 0

    private var isFirst: Boolean = true

    private lateinit var locationHelper: LocationHelper

    /**
     * Sums direct and indirect participants into the total reached. An empty field counts as zero,
     * so 12 and 8 show "20", and a total of zero leaves the field blank.
     */
    @SuppressLint("SetTextI18n")
    override fun onTotalPeopleTextChange() {
        var totalParticipant: Long = 0
        if (edtTotalParticipant?.text.toString().isNotEmpty()) {
            totalParticipant += edtTotalParticipant.text.toString().toLong()
        }
        if (edtTotalParticipantIndirect?.text.toString().isNotEmpty()) {
            totalParticipant += edtTotalParticipantIndirect.text.toString().toLong()
        }
        if (totalParticipant > 0) {
            edtTotalPeopleReached?.setText("$totalParticipant")
        } else {
            edtTotalPeopleReached?.setText("")
        }

    }

    override fun saveDataForForm(formModel: FormModel) {
        userId = formModel.profile.id
        statesList = formModel.states
        bulkData = formModel.bulkData
        projectLinkList = formModel.projectLink
    }

    /**
     * Clears isFirst at once, while the saved-form path below keeps it true for one more second.
     */
    override fun setDataForForm() {
        if (isFirst) {
            isFirst = false
        }
        setDataToProvince()
        setDataToProgram()
        setDataToSpecialProgram()
        setDataToHouseHoldOwner()
        setDataToProject()
        setDataToVenue()
        setDataToPwd()
        setDataToOthers()
    }

    /**
     * Stored before any setter runs, so setters that read formDbModel see this saved form.
     */
    override fun setDataFromSavedForm(formDbModel: FormDbModel) {
        this.formDbModel = formDbModel
        setDataToProvince()
        setDataToWard()
        setDataToPNS()
        setDataToProgram()
        setDataToSpecialProgramTypeFromDb()
        setDataToHouseHoldOwnerFromDb()
        setDataToProject()
        setDataToDate()
        setDataToVenue()
        setDataToOthers()
        setDataToPeopleReached()
        setDataToAgeRange()
        setDataToPWDType()
        setDataToPhotos()

        // Posted on this thread's looper, so isFirst stays true for about 1000 ms after the saved
        // values are applied.
        Handler().postDelayed({
            if (isFirst) {
                isFirst = false
            }
        }, 1000)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the result to whichever helper was created last.
        permissionHelper?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun navigateToHome() {
        finish()
    }

    override fun hideProgressBar() {
        rllProgress?.visibility = View.GONE
    }

    override fun onMultiSelectAdded(bulkData: BulkData, type: String) {
        // Picks the label in the current app language, with a null name becoming an empty string.
        // The text views hold these labels, while the lists below are matched by id.
        val name = when (LocaleHelper.isNepali(this)) {
            true -> {
                bulkData.nameNepali ?: ""
            }
            else -> {
                bulkData.name ?: ""
            }
        }

        when (type) {
            //region age range
            "typeAgeRange" -> {
                val value = txvAgeRange?.text.toString().addValueToString(name)
                txvAgeRange?.text = value
                // The list entry and the adapter refresh land 500 ms after the text changes, on
                // the same thread.
                Handler().postDelayed({
                    ageRangeList.add(
                        AgeModel(
                            bulkData.id,
                            bulkData.name,
                            bulkData.nameNepali,
                            "",
                            bulkData.slug
                        )
                    )
                    ageRangeAdapter.notifyDataSetChanged()
                }, 500)
            }
            //endregion
            //region pns
            "typePNS" -> {
                val pns = txvPns?.text.toString().addValueToString(name)
                txvPns?.text = pns
            }
            //endregion
            "typePWD" -> {
                val pwdTypes = txvPwdTypes?.text.toString().addValueToString(name)
                txvPwdTypes?.text = pwdTypes

                Handler().postDelayed({
                    pwdTypesList.add(
                        AgeModel(bulkData.id, bulkData.name, bulkData.nameNepali, "", bulkData.slug)
                    )
                    pwdTypesAdapter.notifyDataSetChanged()
                }, 500)
            }
            //region special program type
            "typeSpecialProgram" -> {
                val specialProgram = txvSpecialProgramType?.text.toString().addValueToString(name)
                txvSpecialProgramType?.text = specialProgram
            }
            //endregion
            //region house hold owner type
            "typeHouseHoldOwnerName" -> {
                val houseHoldOwnerName = txvHouseHoldOwner?.text.toString().addValueToString(name)
                txvHouseHoldOwner?.text = houseHoldOwnerName
            }
            //endregion
        }
    }

    override fun onMultiSelectRemoved(bulkData: BulkData, type: String) {
        val name = when (LocaleHelper.isNepali(this)) {
            true -> {
                bulkData.nameNepali ?: ""
            }
            else -> {
                bulkData.name ?: ""
            }
        }
        when (type) {
            //region age range
            "typeAgeRange" -> {
                val value = txvAgeRange?.text.toString().removeValueFromString(name)
                txvAgeRange?.text = value

                Handler().postDelayed({
                    // Only the first entry with a matching id is removed, and stopping right after
                    // removeAt keeps the index loop from reading past the shortened list.
                    for (i in 0 until ageRangeList.size) {
                        if (ageRangeList[i].id == bulkData.id) {
                            ageRangeList.removeAt(i)
                            break
                        }
                    }
                    ageRangeAdapter.notifyDataSetChanged()
                }, 500)
            }
            //endregion
            //region pns
            "typePNS" -> {
                val pns = txvPns?.text.toString().removeValueFromString(name)
                txvPns?.text = pns
            }
            //endregion
            "typePWD" -> {
                val pwdTypes = txvPwdTypes?.text.toString().removeValueFromString(name)
                txvPwdTypes?.text = pwdTypes

                Handler().postDelayed({
                    // Removes only the first PWD type entry with a matching id, breaking right
                    // after removeAt as the age range loop does.
                    for (i in 0 until pwdTypesList.size) {
                        if (pwdTypesList[i].id == bulkData.id) {
                            pwdTypesList.removeAt(i)
                            break
                        }
                    }
                    pwdTypesAdapter.notifyDataSetChanged()
                }, 500)
            }
            //region special program type
            "typeSpecialProgram" -> {
                val specialProgram = txvSpecialProgramType?.text.toString().removeValueFromString(name)
                txvSpecialProgramType?.text = specialProgram
            }
            //endregion
            //region house hold owner name
            "typeHouseHoldOwnerName" -> {
                val houseHoldOwnerName = txvHouseHoldOwner?.text.toString().removeValueFromString(name)
                txvHouseHoldOwner?.text = houseHoldOwnerName
            }
            //endregion
        }
    }

    override fun onBackPressed() {
        val msg = this.resources.getString(R.string.editCancelPrompt)
        // The first choice saves by clicking the save button, and the second leaves without
        // saving.
        this.showTripleDecisiveAlertDialog(msg, {
            btnSaveEvent?.performClick()
        }, {
            //delete the image files unless an existing event is being edited
            when (isEditType) {
                true -> {
                }
                else -> {
                    for (i in 0 until imagesList.size) {
                        imagesList[i].delete()
                    }
                }
            }
            // Runs after any file deletion, so the activity closes only once that cleanup is done.
            super.onBackPressed()
        })
    }

    private lateinit var destinationFile: File
    /**
     * Both the storage and the location requests use this field, and each request replaces it, so
     * permission results reach only the latest helper.
     */
    var permissionHelper: PermissionHelper? = null
    private fun getStoragePermission() {
        permissionHelper = PermissionHelper(
            this, arrayOf(
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
            ), 104
        )

        permissionHelper?.requestAll {
            DialogUtils.showImageSelectionDialog(this, 222, 223, createFilePath())
        }
        permissionHelper?.denied {
            Toast.makeText(this, getString(R.string.permission_denied), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Creates the ".ims" folder under external storage if needed and names the photo after the
     * current time to the second, as yyyy-MM-dd-hh-mm-ss.jpg. The same file is also kept in
     * destinationFile.
     */
    private fun createFilePath(): File {
        val file = File(Environment.getExternalStorageDirectory().toString() + File.separator + ".ims")
        if (!file.exists()) {
            file.mkdirs()
        }
        val currentDateTime = Date()
        val currentDate =
            SimpleDateFormat("yyyy-MM-dd-hh-mm-ss", Locale.ENGLISH).format(currentDateTime)
        val fileName = currentDate
        destinationFile =
            File(
                Environment.getExternalStorageDirectory()
                    .toString() + File.separator + ".ims", "$fileName.jpg"
            )
        return destinationFile
    }

    private fun getLocationPermission() {
        permissionHelper = PermissionHelper(
            this, arrayOf(
                android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_FINE_LOCATION
            ), 100
        )

        permissionHelper?.requestAll {
            getLocation()
        }
        permissionHelper?.denied {
            Toast.makeText(this, getString(R.string.permission_denied), Toast.LENGTH_SHORT).show()
        }
    }

    private fun getLocation() {
        showLoading(R.string.fetching_location)
        locationHelper.getLocation(this, object : LocationCallback() {
            @SuppressLint("SetTextI18n")
            override fun onLocationResult(locationResult: LocationResult?) {
                // Hidden before the null check, so the loader closes even when no result arrives.
                hideLoading()
                if (null == locationResult) {
                    return
                }
                // Stops updates after the first non-null result. A null result returns with
                // updates still running.
                locationHelper.disableUpdates(this)
                // When several locations arrive, the last one is kept for the text and for lat and
                // lng.
                for (location in locationResult.locations) {
                    txvGeoPoint?.text = "${location.latitude}, ${location.longitude}"
                    lat = location.latitude.toString()
                    lng = location.longitude.toString()
                }
            }
        }
        )
    }

    private var lat: String = ""
    private var lng: String = ""

    private fun setupToolbar() {
        setSupportActionBar(tlbEvent)
        tlbEvent?.apply {
            setNavigationIcon(R.mipmap.ic_back_arrow)
            // The back arrow goes through onBackPressed, so it shows the same save prompt as the
            // system back button.
            setNavigationOnClickListener {
                onBackPressed()
            }
        }
        when (isEditType) {
            true -> {
                supportActionBar?.title = getString(R.string.editEvent)
            }
            else -> {
                supportActionBar?.title = getString(R.string.addEvent)
            }
        }
    }
}
