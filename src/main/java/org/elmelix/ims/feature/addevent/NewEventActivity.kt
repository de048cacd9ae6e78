package org.elmelix.ims.feature.addevent

import android.content.Context
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.TextView
import java.io.File
import kotlinx.android.synthetic.main.activity_new_event.*
import org.elmelix.ims.R
import org.elmelix.ims.feature.shared.adapter.EventFieldAdapter
import org.elmelix.ims.feature.shared.adapter.ImageAdapter
import org.elmelix.ims.feature.shared.adapter.NumberAdapter
import org.elmelix.ims.feature.shared.base.BaseActivity
import org.elmelix.ims.feature.shared.model.form.AgeModel
import org.elmelix.ims.feature.shared.model.form.FormDbModel
import org.elmelix.ims.feature.shared.model.response.bulk.BaseBulkData
import org.elmelix.ims.feature.shared.model.response.bulk.BulkData
import org.elmelix.ims.feature.shared.model.response.projectsectoractivities.ProjectLink
import org.elmelix.ims.feature.shared.model.response.states.States
import org.elmelix.ims.utils.extensions.disableForTwoSeconds
import org.elmelix.ims.utils.listener.TextWatcherListener
import org.elmelix.ims.utils.util.LocationHelper
import org.elmelix.ims.utils.util.PermissionHelper

/**
 * Screen for creating a new event, or for editing an existing one when started with "isEditType".
 * It reacts to clicks, spinner selections, text changes and partner list changes from the dialogs.
 */
class NewEventActivity : BaseActivity<NewEventView, NewEventPresenter>(), NewEventView,
    View.OnClickListener, AdapterView.OnItemSelectedListener, TextWatcherListener,
    EventFieldAdapter.OnPartnerListChangeListener {

    // Location
    private var lat: String = ""
    private var lng: String = ""

    //Model class
    private lateinit var formDbModel: FormDbModel

    // List and adapters
    private var statesList: List<States>? = null
    private var districtList: List<String>? = null
    private var districtAdapter: ArrayAdapter<String>? = null
    private var localBodiesList: List<String>? = null
    private var localBodiesAdapter: ArrayAdapter<String>? = null
    private var provienceList: List<String>? = null
    private var provienceAdapter: ArrayAdapter<String>? = null
    private var activityList: List<String>? = null
    private var activityAdapter: ArrayAdapter<String>? = null
    private var subActivityList: List<String>? = null
    private var subActivityAdapter: ArrayAdapter<String>? = null
    private var programTypeList: List<String>? = null
    private var programTypeAdapter: ArrayAdapter<String>? = null
    private var projectList: List<String>? = null
    private var projectAdapter: ArrayAdapter<String>? = null
    private var sectorList: List<String>? = null
    private var sectorAdapter: ArrayAdapter<String>? = null
    private var venueList: List<String>? = null
    private var venueAdapter: ArrayAdapter<String>? = null
    private var wardList: List<String>? = null
    private var wardAdapter: ArrayAdapter<String>? = null
    private var userId = 0
    private var communityList: List<String>? = null
    private var communityAdapter: ArrayAdapter<String>? = null

    private lateinit var ageRangeList: List<AgeModel>
    private lateinit var ageRangeAdapter: NumberAdapter
    private lateinit var othersList: List<AgeModel>
    private lateinit var othersAdapter: NumberAdapter
    private lateinit var pwdTypesList: List<AgeModel>
    private lateinit var pwdTypesAdapter: NumberAdapter
    private lateinit var pwdList: List<String>
    private lateinit var houseHoldBulkList: List<BulkData>
    private lateinit var specialProgramTypeListFiltered: List<BulkData>

    // Selected items of the multi-select dialogs
    private lateinit var selectedAgeRange: List<Int>
    private lateinit var selectedHouseHoldOwnerNames: List<Int>
    private lateinit var selectedPartners: List<Int>
    private lateinit var selectedPwds: List<Int>
    private lateinit var selectedSpecialProgramTypes: List<Int>

    private var permissionHelper: PermissionHelper? = null

    private lateinit var bulkData: BaseBulkData
    private var projectLinkList: List<ProjectLink>? = null
    private var destinationFile: File? = null
    private lateinit var imagesList: List<File>
    private lateinit var imageAdapter: ImageAdapter

    private var startDate: String = ""
    private var endDate: String = ""
    private var isFirst = true
    /**
     * -1 marks that no existing form is being edited.
     */
    private var formId: Int? = -1
    private var isEditType = false

    private lateinit var locationHelper: LocationHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_event)
        isEditType = intent.getBooleanExtra("isEditType", false)
        // A missing extra leaves formId at -1. The same value is used as the field's default.
        formId = intent.getIntExtra("formId",-1)
        setupToolbar()
        initListeners()
        initSpinners()
        initRecyclerViews()
        locationHelper = LocationHelper()
        initTextWatcher()

        // A new event loads the lookup data for a blank form, while edit mode loads the stored
        // form for formId.
        if (!isEditType) {
            presenter?.getDataForForm()
        } else {
            presenter?.getForm(formId)
        }

    }

    override fun createPresenter(): NewEventPresenter {
        return NewEventPresenter()
    }

    override fun onClick(view: View?) {
        // The branches compare against specific views, so a null or unknown view falls through
        // every branch and nothing happens.
        when {
            view == txvStartDate -> {
                showDatePicker(txvStartDate)
            }
            view == txvEndDate -> {
                showDatePicker(txvEndDate)
            }
            view == lylGeoLocation -> {
                locationHelper.setupLocationServices(this)
            }
            view == rllPlaceholderImage -> {
                // At most five images can be attached. At five, storage permission is not
                // requested and a message is shown instead.
                if(imagesList.size < 5)
                getStoragePermission()
                else {
                    showMessage(R.string.image_max_limit_reached)
                }
            }
            view == btnSaveEvent -> {
                // Disabling the button for two seconds keeps a quick second tap from starting
                // another save.
                btnSaveEvent?.disableForTwoSeconds()
                saveForm()
            }

            view == txvSpecialProgramType -> {
                showSpecialProgramMultiSelectDialog()
            }

            view == txvPns -> {
                showPNSMultiSelectDialog()
            }
            view == txvAgeRange -> {
                showAgeMultiSelectDialog()
            }

            view == txvHouseHoldOwner -> {
                showHouseHoldOwnerMultiSelectedDialog()
            }
            view == txvPwdTypes -> {
                showPwdMultiSelectDialog()
            }
            view == imgGenderDirect -> {
                onShowHideViewClicked(rllGenderReachedDirect, imgGenderDirect)
            }

            view == imgEthnicity -> {
                onShowHideViewClicked(rllReachedEthnicity, imgEthnicity)
            }
            view == imgAgeGroup -> {
                onShowHideViewClicked(lnlAgeGroupDirect, imgAgeGroup)
            }
            view == imgOther -> {
                onShowHideViewClicked(rcvOther, imgOther)
            }
            view == imgIndirect -> {
                onShowHideViewClicked(lnlReachedIndirect, imgIndirect)
            }
            view == imgMobilized -> {
                onShowHideViewClicked(rllVolunteersMobilized, imgMobilized)
            }
            view == imgComments -> {
                onShowHideViewClicked(lnlOtherComment, imgComments)
            }
            view == imgPwd -> {
                onShowHideViewClicked(lnlPwd, imgPwd)
            }
        }
    }

    private fun showSpecialProgramMultiSelectDialog() {
        // With no special program types the dialog is never opened. A message is shown instead, so
        // the user never sees an empty list.
        if (specialProgramTypeListFiltered.isNotEmpty()) {
            val context = this@NewEventActivity
            val builder = AlertDialog.Builder(context)
            builder.setCancelable(true)
            val inflater =
                getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val layout: FrameLayout = inflater.inflate(
                R.layout.dialog_multiselect,
                null
            ) as FrameLayout
            layout.findViewById<RecyclerView>(R.id.rcvFieldValues).layoutManager =
                LinearLayoutManager(context)
            // The current selection is handed to the adapter, and the OK handler below reads the
            // adapter's selectedList back.
            layout.findViewById<RecyclerView>(R.id.rcvFieldValues).adapter = EventFieldAdapter(
                context, this@NewEventActivity, specialProgramTypeListFiltered,
                selectedSpecialProgramTypes, "typeSpecialProgram"
            )

            builder.setView(layout)
            // The dialog is created before the OK listener is attached so that the listener can
            // dismiss it.
            val alertDialog = builder.create()
            // The selection is replaced only when OK is tapped. Dismissing the dialog by back or
            // by tapping outside (it is cancelable) keeps the previous selection unchanged.
            layout.findViewById<TextView>(R.id.txvDialogOk).setOnClickListener { view: View? ->
                this@NewEventActivity.selectedSpecialProgramTypes =
                    (layout.findViewById<RecyclerView>(R.id.rcvFieldValues).adapter as EventFieldAdapter).selectedList
                alertDialog.dismiss()
            }
            alertDialog.show()

        } else {
            showMessage(R.string.error_special_program_type)
        }


    }


}
