/*
 * Runs the screen for adding a new event form or editing a stored one, turning spinner choices,
 * multi-select dialogs, participant counts, photos and a geo point into a FormDbModel handed to
 * NewEventPresenter. onCreate reads the edit flag and form id, builds empty spinner adapters,
 * recycler lists and text watchers, then asks the presenter for fresh lookup data or a saved form.
 * The lookup data must arrive through saveDataForForm before setDataForForm or
 * setDataFromSavedForm fill the spinners, since every setDataTo method reads statesList, bulkData
 * and projectLinkList. Selection events cascade province to community and project to sub-activity,
 * and saving indexes each spinner position back into those lists.
 */
package org.elmelix.ims.feature.addevent

import android.annotation.SuppressLint
import android.app.Activity
import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.android.synthetic.main.activity_new_event.*
import org.elmelix.ims.R
import org.elmelix.ims.feature.shared.adapter.EventFieldAdapter
import org.elmelix.ims.feature.shared.adapter.ImageAdapter
import org.elmelix.ims.feature.shared.adapter.NumberAdapter
import org.elmelix.ims.feature.shared.base.BaseActivity
import org.elmelix.ims.feature.shared.model.form.AgeModel
import org.elmelix.ims.feature.shared.model.form.FormDbModel
import org.elmelix.ims.feature.shared.model.response.base.BaseArrayResponse
import org.elmelix.ims.feature.shared.model.response.bulk.BaseBulkData
import org.elmelix.ims.feature.shared.model.response.bulk.BulkData
import org.elmelix.ims.feature.shared.model.response.bulkmaster.FormModel
import org.elmelix.ims.feature.shared.model.response.communityName.CommunityName
import org.elmelix.ims.feature.shared.model.response.householdOwnerName.HouseHoldOwnerName
import org.elmelix.ims.feature.shared.model.response.projectsectoractivities.ProjectLink
import org.elmelix.ims.feature.shared.model.response.states.Districts
import org.elmelix.ims.feature.shared.model.response.states.LocalGov
import org.elmelix.ims.feature.shared.model.response.states.States
import org.elmelix.ims.utils.constant.BundleConstants
import org.elmelix.ims.utils.constant.Constants
import org.elmelix.ims.utils.customviews.CustomEditText
import org.elmelix.ims.utils.extensions.addValueToString
import org.elmelix.ims.utils.extensions.disableForTwoSeconds
import org.elmelix.ims.utils.extensions.removeValueFromString
import org.elmelix.ims.utils.extensions.toDate
import org.elmelix.ims.utils.listener.TextWatcherListener
import org.elmelix.ims.utils.util.DialogUtils
import org.elmelix.ims.utils.util.GenericTextWatcher
import org.elmelix.ims.utils.util.ImageCompressUtils
import org.elmelix.ims.utils.util.LocaleHelper
import org.elmelix.ims.utils.util.LocationHelper
import org.elmelix.ims.utils.util.PermissionHelper

/**
 * Acts as its own listener for clicks, spinner selections, participant text changes and
 * multi-select adapter callbacks, so each handler tells its sources apart by comparing the view or
 * parent it receives against the layout's views.
 */
class NewEventActivity : BaseActivity<NewEventView, NewEventPresenter>(), NewEventView,
    View.OnClickListener, AdapterView.OnItemSelectedListener, TextWatcherListener,
    EventFieldAdapter.OnPartnerListChangeListener {

    /*-----------------------------------------Variables-------------------------------------------*/

    // Location
    private var lat: String = ""
    /**
     * Latitude and longitude as text, saved as they are; both stay empty until getLocation
     * receives a fix or setDataToPeopleReached restores a saved pair.
     */
    private var lng: String = ""

    //Model class
    lateinit var formDbModel: FormDbModel

    // List and adapters
    private lateinit var statesList: List<States>

    //    Program
    private lateinit var programTypeAdapter: ArrayAdapter<String>
    /**
     * Display names backing programTypeAdapter. Each setDataTo method clears and refills such a
     * list in the same order as its source data, so a spinner position indexes straight into that
     * source, here bulkData.programType.
     */
    private lateinit var programTypeList: MutableList<String>

    private lateinit var provienceAdapter: ArrayAdapter<String>
    private lateinit var provienceList: MutableList<String>

    /**
     * District and local body names follow the same rule: position i in the spinner is entry i of
     * the selected province's districts, or of the selected district's local bodies.
     */
    private lateinit var districtAdapter: ArrayAdapter<String>
    private lateinit var districtList: MutableList<String>

    private lateinit var localBodiesAdapter: ArrayAdapter<String>
    private lateinit var localBodiesList: MutableList<String>

    /**
     * Ward labels come from the ward_numbers resource array rather than the loaded data; the
     * selected label is trimmed and parsed as an Int wherever a ward is compared, and
     * setDataToWard assumes entry i is ward i + 1.
     */
    private lateinit var wardAdapter: ArrayAdapter<String>
    private lateinit var wardList: MutableList<String>

    /**
     * Names of only the communities matching the current province, district, local body and ward;
     * getFormData and setDataToHouseHoldOwner rebuild the same filtered list so that
     * sprCommunity's position points at the same CommunityName.
     */
    private lateinit var communityAdapter: ArrayAdapter<String>
    private lateinit var communityList: MutableList<String>

    /**
     * Special program types offered in the dialog, narrowed by program slug and project in
     * setDataToSpecialProgram or by the saved project alone in setDataToSpecialProgramTypeFromDb;
     * an empty list makes the dialog show an error instead of opening.
     */
    private lateinit var specialProgramTypeListFiltered: MutableList<BulkData>
    /**
     * Household owners offered in the dialog, rebuilt as BulkData rows for the current project and
     * location; an empty list also blocks its dialog.
     */
    private lateinit var houseHoldBulkList: MutableList<BulkData>

    /**
     * Project, sector, activity and sub-activity names all index into projectLinkList's nested
     * data by spinner position, one level per spinner.
     */
    private lateinit var projectAdapter: ArrayAdapter<String>
    private lateinit var projectList: MutableList<String>

    private lateinit var sectorAdapter: ArrayAdapter<String>
    private lateinit var sectorList: MutableList<String>

    private lateinit var activityAdapter: ArrayAdapter<String>
    private lateinit var activityList: MutableList<String>

    private lateinit var subActivityAdapter: ArrayAdapter<String>
    private lateinit var subActivityList: MutableList<String>

    /**
     * Venue names in bulkData.venue order; getFormData reads the venue id back by the same
     * position.
     */
    private lateinit var venueAdapter: ArrayAdapter<String>
    private lateinit var venueList: MutableList<String>
    /**
     * Profile id from the loaded form data, copied into each built FormDbModel; it stays 0 if
     * saveDataForForm has not run.
     */
    private var userId = 0

    //    Beneficiaries
    private lateinit var pwdList: MutableList<String>

    // Age range
    private lateinit var ageRangeList: MutableList<AgeModel>
    /**
     * Rows of the age-range number list. Entries are added and removed by id in the multi-select
     * callbacks, restored with their values from a saved form, and the list object itself is
     * passed into FormDbModel.
     */
    private lateinit var ageRangeAdapter: NumberAdapter

    // Pwd Types
    private lateinit var pwdTypesList: MutableList<AgeModel>
    /**
     * PWD type rows follow the same add, remove and restore rules as the age-range rows.
     */
    private lateinit var pwdTypesAdapter: NumberAdapter

    // Images
    internal lateinit var imagesList: MutableList<File>
    /**
     * The images list holds compressed photo files, at most five since the placeholder click
     * refuses a sixth; their absolute paths are saved, and backing out of a new event deletes the
     * files.
     */
    internal lateinit var imageAdapter: ImageAdapter

    // Others
    private lateinit var othersList: MutableList<AgeModel>
    /**
     * Rows for other participant kinds, seeded from bulkData.otherParticipate with empty values or
     * taken with their values from a saved form.
     */
    private lateinit var othersAdapter: NumberAdapter

    // Selected items of the multi-select dialogs
    private lateinit var selectedPartners: MutableList<Int>
    /**
     * Each selection list holds ids; a dialog's OK button replaces the list with its adapter's
     * selectedList, and the setDataTo methods prune ids that fall out of the currently offered
     * choices.
     */
    private lateinit var selectedAgeRange: MutableList<Int>
    private lateinit var selectedHouseHoldOwnerNames: MutableList<Int>
    private lateinit var selectedPwds: MutableList<Int>
    private lateinit var selectedSpecialProgramTypes: MutableList<Int>

    /**
     * Shared by the storage and location flows: each request builds a fresh helper here, and
     * onRequestPermissionsResult forwards results only to whichever helper was built last.
     */
    internal var permissionHelper: PermissionHelper? = null

    /**
     * Lookup data for programs, partners, age ranges, venues, communities, owners and more, set by
     * saveDataForForm; the dialogs, the ward branch and setDataToCommunity check isInitialized
     * because they can run before it is loaded.
     */
    lateinit var bulkData: BaseBulkData
    /**
     * Projects with their sectors, activities and sub-activities; the project, sector, activity
     * and sub-activity spinners walk down this tree by position.
     */
    private lateinit var projectLinkList: List<ProjectLink>
    /**
     * Target path for a camera photo, set by createFilePath just before the image dialog opens and
     * read back by getCameraFile when the camera returns.
     */
    private lateinit var destinationFile: File

    /**
     * Start and end dates as stored strings; they seed the date pickers, are filled from a saved
     * form when editing, and go into the saved model.
     */
    private var startDate = ""
    private var endDate = ""

    /**
     * True until the form data is laid out: setDataForForm clears it at once, while
     * setDataFromSavedForm clears it a second after restoring. While true, most spinner events
     * skip setDataToHouseHoldOwner, which would otherwise wipe the household owner selection
     * restored from the database.
     */
    private var isFirst = true
    /**
     * Id of the saved form to load in edit mode; -1 when the intent carries none.
     */
    private var formId: Int? = -1

    /**
     * Chooses between the add and edit flows: the toolbar title, which presenter call loads data,
     * how getFormData picks the form id, and whether photos are deleted on back.
     */
    private var isEditType = false

    /**
     * Handles location settings and updates; it is created in onCreate before any click can reach
     * lylGeoLocation.
     */
    private lateinit var locationHelper: LocationHelper

    /**
     * Order matters here: isEditType must be read before setupToolbar picks the title, and the
     * lists and adapters must exist before any listener or view callback fills them. Listeners are
     * attached before the adapters, so the ward spinner, the only one with items from the start,
     * may report a selection before the form data has loaded.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_event)
        isEditType = intent.getBooleanExtra(BundleConstants.isEditType, false)
        formId = intent.getIntExtra(BundleConstants.formId,-1)
        setupToolbar()
        initListeners()
        initSpinners()
        initRecyclerViews()
        locationHelper = LocationHelper()
        initTextWatcher()

        // New events load only the lookup data; edit mode loads the saved form by formId, and the
        // screen is filled later through the view callbacks below.
        if (!isEditType) {
            presenter?.getDataForForm()
        } else {
            presenter?.getForm(formId)
        }

    }

    override fun createPresenter(): NewEventPresenter {
        return NewEventPresenter()
    }

    /**
     * Compares the clicked view against the layout's views; each plus or minus icon toggles its
     * own section through onShowHideViewClicked.
     */
    override fun onClick(view: View?) {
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
                // The cap of five counts every photo in the list, including those restored from a
                // saved form.
                if(imagesList.size < 5)
                getStoragePermission()
                else {
                    showMessage(R.string.image_max_limit_reached)
                }
            }
            view == btnSaveEvent -> {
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

    /**
     * Opens the shared multi-select layout over the filtered special program types, handing the
     * adapter the current selection so picked rows start checked. The label is not touched here;
     * it changes through onMultiSelectAdded and onMultiSelectRemoved. An empty filtered list, for
     * example before a program with special types is chosen, only shows an error message.
     */
    private fun showSpecialProgramMultiSelectDialog() {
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
            layout.findViewById<RecyclerView>(R.id.rcvFieldValues).adapter = EventFieldAdapter(
                context, this@NewEventActivity, specialProgramTypeListFiltered,
                selectedSpecialProgramTypes, Constants.typeSpecialProgram
            )

            builder.setView(layout)
            val alertDialog = builder.create()
            // Only OK copies the adapter's selectedList back; dismissing the dialog another way
            // leaves the field pointing at the list object handed to the adapter.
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

    // Multi-select dialog for the partner national societies
    private fun showPNSMultiSelectDialog() = run {
        val builder = AlertDialog.Builder(this@NewEventActivity)
        builder.setCancelable(true)
        val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val baseView = inflater.inflate(R.layout.dialog_multiselect, null) as FrameLayout
        val recyclerView = baseView.findViewById<RecyclerView>(R.id.rcvFieldValues)
        recyclerView.layoutManager = LinearLayoutManager(this@NewEventActivity)
        // A null partners list, or form data not loaded yet, becomes an empty list, so the dialog
        // still opens, just with no rows.
        baseView.findViewById<RecyclerView>(R.id.rcvFieldValues).adapter = EventFieldAdapter(
            this@NewEventActivity,
            this@NewEventActivity,
            (if (::bulkData.isInitialized) bulkData.partners else null) ?: mutableListOf(),
            selectedPartners,
            Constants.typePNS
        )
        builder.setView(baseView)
        val dialog = builder.create()

        // OK replaces selectedPartners with the adapter's selectedList, which getFormData saves as
        // the partner ids.
        baseView.findViewById<TextView>(R.id.txvDialogOk).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {

                selectedPartners =
                    (baseView.findViewById<RecyclerView>(R.id.rcvFieldValues).adapter as EventFieldAdapter).selectedList
                dialog.dismiss()

            }
        })

        dialog.show()
    }


    /**
     * Same dialog flow over bulkData.ageRange; the number rows are added and removed by the
     * multi-select callbacks, not by OK.
     */
    private fun showAgeMultiSelectDialog() = run {
        val builder = AlertDialog.Builder(this@NewEventActivity)
        builder.setCancelable(true)
        val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val baseView = inflater.inflate(R.layout.dialog_multiselect, null) as FrameLayout
        val recyclerView = baseView.findViewById<RecyclerView>(R.id.rcvFieldValues)
        recyclerView.layoutManager = LinearLayoutManager(this@NewEventActivity)
        baseView.findViewById<RecyclerView>(R.id.rcvFieldValues).adapter = EventFieldAdapter(
            this@NewEventActivity,
            this@NewEventActivity,
            (if (::bulkData.isInitialized) bulkData.ageRange else null) ?: mutableListOf(),
            selectedAgeRange,
            Constants.typeAgeRange
        )
        builder.setView(baseView)
        val dialog = builder.create()

        baseView.findViewById<TextView>(R.id.txvDialogOk).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {

                selectedAgeRange =
                    (baseView.findViewById<RecyclerView>(R.id.rcvFieldValues).adapter as EventFieldAdapter).selectedList
                dialog.dismiss()

            }
        })

        dialog.show()
    }

    /**
     * Refuses to open while houseHoldBulkList is empty, for example when no owner matches the
     * selected project and location; otherwise it follows the same dialog flow as the others.
     */
    private fun showHouseHoldOwnerMultiSelectedDialog() = run {
        if(houseHoldBulkList.isNotEmpty()) {
            val builder = AlertDialog.Builder(this@NewEventActivity)
            builder.setCancelable(true)
            val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val baseView = inflater.inflate(R.layout.dialog_multiselect, null) as FrameLayout
            val recyclerView = baseView.findViewById<RecyclerView>(R.id.rcvFieldValues)
            recyclerView.layoutManager = LinearLayoutManager(this@NewEventActivity)
            baseView.findViewById<RecyclerView>(R.id.rcvFieldValues).adapter = EventFieldAdapter(
                this@NewEventActivity,
                this@NewEventActivity,
                houseHoldBulkList,
                selectedHouseHoldOwnerNames,
                Constants.typeHouseHoldOwnerName
            )
            builder.setView(baseView)
            val dialog = builder.create()

            baseView.findViewById<TextView>(R.id.txvDialogOk).setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(p0: View?) {

                    selectedHouseHoldOwnerNames =
                        (baseView.findViewById<RecyclerView>(R.id.rcvFieldValues).adapter as EventFieldAdapter).selectedList
                    dialog.dismiss()

                }
            })

            dialog.show()
        }else{
            showMessage(R.string.error_household_owner_name)
        }
    }

    /**
     * Unlike the special program and household dialogs, this one opens even when there are no PWD
     * types, showing an empty list.
     */
    private fun showPwdMultiSelectDialog() = run {
        val builder = AlertDialog.Builder(this@NewEventActivity)
        builder.setCancelable(true)
        val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val baseView = inflater.inflate(R.layout.dialog_multiselect, null) as FrameLayout
        val recyclerView = baseView.findViewById<RecyclerView>(R.id.rcvFieldValues)
        recyclerView.layoutManager = LinearLayoutManager(this@NewEventActivity)
        baseView.findViewById<RecyclerView>(R.id.rcvFieldValues).adapter = EventFieldAdapter(
            this@NewEventActivity,
            this@NewEventActivity,
            (if (::bulkData.isInitialized) bulkData.pwdTypes else null) ?: mutableListOf(),
            selectedPwds,
            Constants.typePWD
        )
        builder.setView(baseView)
        val dialog = builder.create()

        baseView.findViewById<TextView>(R.id.txvDialogOk).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {

                selectedPwds =
                    (baseView.findViewById<RecyclerView>(R.id.rcvFieldValues).adapter as EventFieldAdapter).selectedList
                dialog.dismiss()

            }
        })

        dialog.show()
    }

    // Toggles the view between visible and gone and swaps the plus/minus icon
    private fun onShowHideViewClicked(view: View?, image: ImageView?) {
        // A null section counts as hidden, so only the icon changes in that case.
        if (view?.visibility == View.VISIBLE) {
            view.visibility = View.GONE
            image?.setImageDrawable(getDrawable(R.drawable.ic_plus))
        } else {
            view?.visibility = View.VISIBLE
            image?.setImageDrawable( getDrawable(R.drawable.ic_minus))
        }
    }

    /**
     * Drives the cascading spinners: a location change refreshes the levels below it and the
     * community list, a program change shows or hides the special, household and other-program
     * sections, and a project change refreshes the sectors. Most branches read bulkData without a
     * guard, so they expect the form data to be loaded before those spinners have items. Apart
     * from a community change, the household owners are refreshed only once isFirst is false.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, l: Long) {
        if (parent == findViewById<Spinner>(R.id.sprProvience)) {
            // isSpecial == 1 is the same test the program branch uses to show the special program
            // and household owner sections; comparing the nullable result to 1 treats a missing
            // program as not special.
            if (bulkData.programType?.get(findViewById<Spinner>(R.id.sprPrograms).selectedItemPosition)?.isSpecial == 1 && !isFirst) {
                setDataToHouseHoldOwner()
            }
            // Refreshing the districts resets that spinner, and its own selection event then
            // refreshes the local bodies, so each branch only goes one level down.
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
            // The ward spinner has items from start-up, so its first event can arrive before
            // bulkData is loaded; the isInitialized check and the empty catch let it fall through
            // to setDataToCommunity, which has its own guard.
            try {
                if (::bulkData.isInitialized) {
                    if (bulkData.programType?.get(findViewById<Spinner>(R.id.sprPrograms).selectedItemPosition)?.isSpecial == 1 && !isFirst) {
                        setDataToHouseHoldOwner()
                    }
                }
            } catch (e: Exception) {
            }
            setDataToCommunity()
        } else if (parent == findViewById<Spinner>(R.id.sprCommunity)) {

            // Owners are filtered by community id, so a community change always rebuilds them.
            setDataToHouseHoldOwner()

        } else if (parent == findViewById<Spinner>(R.id.sprPrograms)) {

            // A special program shows both the special program type and household owner sections
            // and refilters the special types for the new program; getFormData later saves those
            // selections only while both sections are visible.
            if (bulkData.programType?.get(findViewById<Spinner>(R.id.sprPrograms).selectedItemPosition)?.isSpecial == 1) {
                findViewById<LinearLayout>(R.id.lnrSpecialProgramType)?.visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.lnrHouseHoldOwner)?.visibility = View.VISIBLE
                setDataToSpecialProgram()
                if (!isFirst) {
                    setDataToHouseHoldOwner()
                }

            } else {
                findViewById<LinearLayout>(R.id.lnrSpecialProgramType)?.visibility = View.GONE
                findViewById<LinearLayout>(R.id.lnrHouseHoldOwner)?.visibility = View.GONE
            }

            // isOther == 1 reveals the free-text program field, whose text is saved only while it
            // is visible.
            if (bulkData.programType?.get(findViewById<Spinner>(R.id.sprPrograms).selectedItemPosition)?.isOther == 1) {
                findViewById<LinearLayout>(R.id.lnlOtherProgramType)?.visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.lnlOtherProgramType)?.visibility = View.GONE
            }

            updateViewIfHouseHold()

        } else if (parent == findViewById<Spinner>(R.id.sprProject)) {
            // Special types and owners both filter by project, so after start-up they are
            // refreshed here; the sectors always follow the project.
            if (bulkData.programType?.get(findViewById<Spinner>(R.id.sprPrograms).selectedItemPosition)?.isSpecial == 1 && !isFirst) {
                setDataToSpecialProgram()
                setDataToHouseHoldOwner()
            }
            setDataToSectors()
        } else if (parent == findViewById<Spinner>(R.id.sprSectors)) {
            // Shows the free-text sector field when the chosen sector's detail has isOther == 1;
            // saveForm passes this visibility to the presenter, and getFormData saves the text
            // only while it is shown.
            if (projectLinkList[findViewById<Spinner>(R.id.sprProject).selectedItemPosition].sectors.data?.get(findViewById<Spinner>(R.id.sprSectors).selectedItemPosition)?.sectorDetail?.data?.isOther == 1) {
                findViewById<LinearLayout>(R.id.lnlOtherSector)?.visibility = View.VISIBLE

            } else {
                findViewById<LinearLayout>(R.id.lnlOtherSector)?.visibility = View.GONE

            }
            setDataToActivity()
        } else if (parent == findViewById<Spinner>(R.id.sprActivityEvents)) {
            // Uses the event's position rather than the spinner's stored selection. A missing
            // level yields an empty list and hides the sub-activity section, and an out-of-range
            // index is caught with the same result, so a hidden section means no sub-activity is
            // saved.
            try {

                val subActivities =
                    projectLinkList[findViewById<Spinner>(R.id.sprProject).selectedItemPosition].sectors.data?.get(
                        findViewById<Spinner>(R.id.sprSectors).selectedItemPosition
                    )?.sectorDetail?.data?.activities?.data?.get(position)?.subActivitiesLink?.data
                        ?: listOf()
                if (subActivities.isNotEmpty()) {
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
        // The return from location settings leads to the permission request, which in turn fetches
        // the location; locationAlreadyEnabled enters this same path directly.
        if (requestCode == LocationHelper.LOCATION_SETTINGS_REQUEST) {
            getLocationPermission()
        } else if (requestCode == Constants.cameraIntentCode) {
            // image taken with the camera
            getCameraFile()
        } else if (requestCode == Constants.galleryIntentCode) {
            // image picked from the gallery
            getGalleryFile(data)

        }
    }

    /**
     * Compresses the photo at destinationFile through ImageCompressUtils; the uncompressed
     * original is deleted only when compression returns a file, and that compressed file joins
     * imagesList. A blank path skips the whole step.
     */
    private fun getCameraFile() {
        // Uri.parse on a plain file path gives a Uri whose path is that file path, which is what
        // the blank check reads.
        val uri: Uri? = Uri.parse(destinationFile.path)
        if (uri != null && uri.path?.isBlank() == false) {
            val file = ImageCompressUtils.compressImage(
                this,
                uri
            )
            if (file != null) {
                destinationFile.delete()
                imagesList.add(file)
                imageAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Gallery picks arrive as a Uri in data.data; a missing intent or Uri, as when picking is
     * cancelled, leaves the list unchanged. The picked source is left in place and only its
     * compressed copy is kept.
     */
    private fun getGalleryFile(data: Intent?) {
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
        if (totalValue > 0) {
            findViewById<CustomEditText>(R.id.edtTotalParticipantMobilized)?.setText("$totalValue")
        } else {
            findViewById<CustomEditText>(R.id.edtTotalParticipantMobilized)?.setText("")
        }
    }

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

    /**
     * Stores the lookup data every setDataTo method reads; it has to run before setDataForForm or
     * setDataFromSavedForm, or their reads of these lateinit fields throw.
     */
    override fun saveDataForForm(formModel: FormModel) {
        userId = formModel.profile.id
        statesList = formModel.states
        bulkData = formModel.bulkData
        projectLinkList = formModel.projectLink
    }

    /**
     * Fills a blank form. isFirst is cleared before the spinners are filled, so the selection
     * events that follow refresh household owners at once. Districts, local bodies, communities
     * and sectors are not filled here; they follow from the province and project spinners'
     * selection events.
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
     * Restores a saved form. formDbModel is set first, since each setDataTo method checks it to
     * decide whether to preselect saved values. Districts, local bodies, communities, sectors,
     * activities and sub-activities are not called directly; they follow from the selection events
     * of the restored province, project and their children.
     */
    override fun setDataFromSavedForm(formDbModel: FormDbModel) {
        this.formDbModel = formDbModel
        // Program first: the spinner listeners the restores below set off read its selection.
        setDataToProgram()
        setDataToProvince()
        setDataToWard()
        setDataToPNS()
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

        // isFirst stays true for a second so the selection events set off by the restore do not
        // call setDataToHouseHoldOwner, which would drop the restored owner ids; later events
        // refresh normally.
        Handler().postDelayed({
            if (isFirst) {
                isFirst = false
            }
        }, 1000)
    }

    /**
     * Results are forwarded to the current permissionHelper, if any; when a newer request has
     * replaced an older helper, only the newer one hears about it.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        permissionHelper?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Part of NewEventView; it only finishes this activity.
     */
    override fun navigateToHome() {
        finish()
    }

    override fun hideProgressBar() {
        rllProgress?.visibility = View.GONE
    }

    /**
     * Called when a dialog row is checked. The display name follows the locale, the Nepali name
     * when LocaleHelper says so and the default name otherwise, empty if missing, and the type
     * constant picks which label is rebuilt with addValueToString. Age range and PWD picks also
     * get a number row with an empty value half a second later; partner, special program and
     * household picks change only the label.
     */
    override fun onMultiSelectAdded(bulkData: BulkData, type: String) {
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
            Constants.typeAgeRange -> {
                val value = txvAgeRange?.text.toString().addValueToString(name)
                txvAgeRange?.text = value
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
            Constants.typePNS -> {
                val pns = txvPns?.text.toString().addValueToString(name)
                txvPns?.text = pns
            }
            //endregion
            Constants.typePWD -> {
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
            Constants.typeSpecialProgram -> {
                val specialProgram = txvSpecialProgramType?.text.toString().addValueToString(name)
                txvSpecialProgramType?.text = specialProgram
            }
            //endregion
            //region house hold owner type
            Constants.typeHouseHoldOwnerName -> {
                val houseHoldOwnerName = txvHouseHoldOwner?.text.toString().addValueToString(name)
                txvHouseHoldOwner?.text = houseHoldOwnerName
            }
            //endregion
        }
    }

    /**
     * Mirror of onMultiSelectAdded: the name is taken out of the label through
     * removeValueFromString, and for age range and PWD the row with the same id is removed after
     * the same 500 ms delay, so a quick add then remove of one row still runs in posting order.
     */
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
            Constants.typeAgeRange -> {
                val value = txvAgeRange?.text.toString().removeValueFromString(name)
                txvAgeRange?.text = value

                Handler().postDelayed({
                    // Removes only the first matching id and stops, so the loop never reads past
                    // an index shifted by the removal.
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
            Constants.typePNS -> {
                val pns = txvPns?.text.toString().removeValueFromString(name)
                txvPns?.text = pns
            }
            //endregion
            Constants.typePWD -> {
                val pwdTypes = txvPwdTypes?.text.toString().removeValueFromString(name)
                txvPwdTypes?.text = pwdTypes

                Handler().postDelayed({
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
            Constants.typeSpecialProgram -> {
                val specialProgram = txvSpecialProgramType?.text.toString().removeValueFromString(name)
                txvSpecialProgramType?.text = specialProgram
            }
            //endregion
            //region house hold owner name
            Constants.typeHouseHoldOwnerName -> {
                val houseHoldOwnerName = txvHouseHoldOwner?.text.toString().removeValueFromString(name)
                txvHouseHoldOwner?.text = houseHoldOwnerName
            }
            //endregion
        }
    }

    /**
     * Asks before leaving: the first choice saves by clicking the save button, the second
     * discards. In edit mode the images list holds the saved form's photo files from
     * setDataToPhotos, so nothing is deleted; a new event's photos are deleted, since no stored
     * form refers to them.
     */
    override fun onBackPressed() {
        val msg = this.resources.getString(R.string.editCancelPrompt)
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
            super.onBackPressed()
        })
    }

    /**
     * Requests read and write external storage through a new PermissionHelper; once all are
     * granted the image dialog opens with a fresh camera path from createFilePath, so
     * destinationFile is set before any camera result returns.
     */
    private fun getStoragePermission() {
        permissionHelper = PermissionHelper(
            this, arrayOf(
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
            ), Constants.storagePermissionRequestCode
        )

        permissionHelper?.requestAll {
            DialogUtils.showImageSelectionDialog(this, Constants.galleryIntentCode, Constants.cameraIntentCode, createFilePath())
        }
        permissionHelper?.denied {
            Toast.makeText(this, getString(R.string.permission_denied), Toast.LENGTH_SHORT).show()
            StoragePermissionHandler(this)(it)
        }
    }

    /**
     * Creates the image directory under external storage if it is missing and returns a .jpg path
     * named from the current time; the file itself is not created here. The same path is kept in
     * destinationFile for getCameraFile.
     */
    private fun createFilePath(): File {
        val file = File(Environment.getExternalStorageDirectory().toString() + File.separator + Constants.imagePath)
        if (!file.exists()) {
            file.mkdirs()
        }
        val currentDateTime = Date()
        val fileName =
            SimpleDateFormat("yyyy-MM-dd-hh-mm-ss", Locale.ENGLISH).format(currentDateTime)
        destinationFile =
            File(
                Environment.getExternalStorageDirectory()
                    .toString() + File.separator + Constants.imagePath, "$fileName.jpg"
            )
        return destinationFile
    }

    /**
     * Requests coarse and fine location; when both are granted, getLocation starts fetching.
     */
    private fun getLocationPermission() {
        permissionHelper = PermissionHelper(
            this, arrayOf(
                android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_FINE_LOCATION
            ), Constants.locationPermissionRequestCode
        )

        permissionHelper?.requestAll {
            getLocation()
        }
        permissionHelper?.denied {
            Toast.makeText(this, getString(R.string.permission_denied), Toast.LENGTH_SHORT).show()
            LocationPermissionHandler(this)(it)
        }
    }

    /**
     * Shows a loading state until the first callback. A null result hides it and returns with
     * updates still on; otherwise updates are turned off and every location in the batch is
     * written in turn, so the last one wins, for example two fixes leave lat and lng from the
     * second.
     */
    private fun getLocation() {
        showLoading(R.string.fetching_location)
        locationHelper.getLocation(this, object : LocationCallback() {
            @SuppressLint("SetTextI18n")
            override fun onLocationResult(locationResult: LocationResult?) {
                hideLoading()
                if (null == locationResult) {
                    return
                }
                locationHelper.disableUpdates(this)
                for (location in locationResult.locations) {
                    txvGeoPoint?.text = "${location.latitude}, ${location.longitude}"
                    lat = location.latitude.toString()
                    lng = location.longitude.toString()
                }
            }
        }
        )
    }

    /**
     * The back arrow goes through onBackPressed so it gets the same save or discard prompt; the
     * title depends on isEditType, which onCreate reads first.
     */
    private fun setupToolbar() {
        setSupportActionBar(tlbEvent)
        tlbEvent?.apply {
            setNavigationIcon(R.mipmap.ic_back_arrow)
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

    /**
     * Registers this activity for every spinner, label and toggle icon. sprSubActivityEvents gets
     * no listener, so its selection is only read when the form is saved.
     */
    private fun initListeners() {
        findViewById<Spinner>(R.id.sprProvience)?.onItemSelectedListener = this
        findViewById<Spinner>(R.id.sprDistrict)?.onItemSelectedListener = this
        findViewById<Spinner>(R.id.sprLocalBodies)?.onItemSelectedListener = this
        findViewById<Spinner>(R.id.sprWard)?.onItemSelectedListener = this
        findViewById<Spinner>(R.id.sprCommunity)?.onItemSelectedListener = this
        findViewById<TextView>(R.id.txvPns)?.setOnClickListener(this)
        findViewById<Spinner>(R.id.sprPrograms)?.onItemSelectedListener = this
        findViewById<Spinner>(R.id.sprProject)?.onItemSelectedListener = this
        findViewById<Spinner>(R.id.sprSectors)?.onItemSelectedListener = this
        findViewById<Spinner>(R.id.sprActivityEvents)?.onItemSelectedListener = this
        findViewById<Spinner>(R.id.sprVenue)?.onItemSelectedListener = this
        findViewById<TextView>(R.id.txvSpecialProgramType)?.setOnClickListener(this)
        findViewById<LinearLayout>(R.id.lylGeoLocation).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rllPlaceholderImage).setOnClickListener(this)
        findViewById<TextView>(R.id.txvAgeRange)?.setOnClickListener(this)
        findViewById<TextView>(R.id.txvPwdTypes)?.setOnClickListener(this)
        findViewById<TextView>(R.id.txvHouseHoldOwner)?.setOnClickListener(this)
        findViewById<TextView>(R.id.txvStartDate)?.setOnClickListener(this)
        findViewById<TextView>(R.id.txvEndDate)?.setOnClickListener(this)
        findViewById<Button>(R.id.btnSaveEvent)?.setOnClickListener(this)
        findViewById<ImageView>(R.id.imgGenderDirect)?.setOnClickListener(this)
        findViewById<ImageView>(R.id.imgEthnicity)?.setOnClickListener(this)
        findViewById<ImageView>(R.id.imgAgeGroup)?.setOnClickListener(this)
        findViewById<ImageView>(R.id.imgOther)?.setOnClickListener(this)
        findViewById<ImageView>(R.id.imgIndirect)?.setOnClickListener(this)
        findViewById<ImageView>(R.id.imgMobilized)?.setOnClickListener(this)
        findViewById<ImageView>(R.id.imgComments)?.setOnClickListener(this)
        findViewById<ImageView>(R.id.imgPwd)?.setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rllPlaceholderImage)?.setOnClickListener(this)
    }

    /**
     * Creates every backing list empty except the wards, and binds each to an ArrayAdapter. The
     * adapters keep these list objects, so later code must clear and refill the same lists rather
     * than assign new ones. The selected-id lists also start empty here.
     */
    private fun initSpinners() {
        provienceList = mutableListOf<String>()
        districtList = mutableListOf<String>()
        localBodiesList = mutableListOf<String>()
        communityList = mutableListOf<String>()
        programTypeList = mutableListOf<String>()
        specialProgramTypeListFiltered = mutableListOf<BulkData>()
        houseHoldBulkList = mutableListOf<BulkData>()
        projectList = mutableListOf<String>()
        sectorList = mutableListOf<String>()
        activityList = mutableListOf<String>()
        subActivityList = mutableListOf<String>()
        venueList = mutableListOf<String>()
        pwdList = mutableListOf<String>()
        selectedPartners = mutableListOf<Int>()
        selectedAgeRange = mutableListOf<Int>()
        selectedHouseHoldOwnerNames = mutableListOf<Int>()
        selectedPwds = mutableListOf<Int>()
        selectedSpecialProgramTypes = mutableListOf<Int>()
        provienceAdapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, provienceList)
        provienceAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
        findViewById<Spinner>(R.id.sprProvience)?.adapter = provienceAdapter
        districtAdapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, districtList)
        districtAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
        findViewById<Spinner>(R.id.sprDistrict)?.adapter = districtAdapter
        localBodiesAdapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, localBodiesList)
        localBodiesAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
        findViewById<Spinner>(R.id.sprLocalBodies)?.adapter = localBodiesAdapter
        // The ward list is the only one with items from start-up, which is why the ward branch of
        // onItemSelected guards against missing form data.
        wardList = resources.getStringArray(R.array.ward_numbers).toMutableList()
        wardAdapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, wardList)
        wardAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
        findViewById<Spinner>(R.id.sprWard)?.adapter = wardAdapter
        communityAdapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, communityList)
        communityAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
        findViewById<Spinner>(R.id.sprCommunity)?.adapter = communityAdapter
        programTypeAdapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, programTypeList)
        programTypeAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
        findViewById<Spinner>(R.id.sprPrograms)?.adapter = programTypeAdapter
        projectAdapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, projectList)
        projectAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
        findViewById<Spinner>(R.id.sprProject)?.adapter = projectAdapter
        sectorAdapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, sectorList)
        sectorAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
        findViewById<Spinner>(R.id.sprSectors)?.adapter = sectorAdapter
        activityAdapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, activityList)
        activityAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
        findViewById<Spinner>(R.id.sprActivityEvents)?.adapter = activityAdapter
        subActivityAdapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, subActivityList)
        subActivityAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
        findViewById<Spinner>(R.id.sprSubActivityEvents)?.adapter = subActivityAdapter
        venueAdapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, venueList)
        venueAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
        findViewById<Spinner>(R.id.sprVenue)?.adapter = venueAdapter
    }

    /**
     * Each number list is handed to its NumberAdapter and the image list to ImageAdapter, so later
     * code adds to and removes from these same lists and calls notifyDataSetChanged.
     */
    private fun initRecyclerViews() {
        // Age Range
        findViewById<RecyclerView>(R.id.rcvAgeRange)?.layoutManager = LinearLayoutManager(this)
        ageRangeList = ArrayList()
        ageRangeAdapter = NumberAdapter(this, ageRangeList)
        findViewById<RecyclerView>(R.id.rcvAgeRange)?.adapter = ageRangeAdapter

        // Pwd Types
        findViewById<RecyclerView>(R.id.rcvPwdTypes)?.layoutManager = LinearLayoutManager(this)
        pwdTypesList = ArrayList()
        pwdTypesAdapter = NumberAdapter(this, pwdTypesList)
        findViewById<RecyclerView>(R.id.rcvPwdTypes)?.adapter = pwdTypesAdapter

        // Photos
        findViewById<RecyclerView>(R.id.rcvPhoto)?.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        imagesList = ArrayList()
        // Asks first, then deletes the file and removes the image at the given position
        imageAdapter = ImageAdapter(imagesList, DeleteImageHandler(this))
        findViewById<RecyclerView>(R.id.rcvPhoto)?.adapter = imageAdapter

        // Others
        findViewById<RecyclerView>(R.id.rcvOther)?.layoutManager = LinearLayoutManager(this)
        othersList = ArrayList()
        othersAdapter = NumberAdapter(this, othersList)
        findViewById<RecyclerView>(R.id.rcvOther)?.adapter = othersAdapter
    }

    /**
     * Attaches a GenericTextWatcher, built from the field's view id and this activity, to the nine
     * count fields and to the direct and indirect totals; the mobilized total and the
     * people-reached total get none.
     */
    private fun initTextWatcher() {
        //Male
        findViewById<CustomEditText>(R.id.edtMaleParticipant)?.addTextChangedListener(
            GenericTextWatcher(
                findViewById<CustomEditText>(R.id.edtMaleParticipant).id,
                this
            )
        )
        //Female
        findViewById<CustomEditText>(R.id.edtFemaleParticipant)?.addTextChangedListener(
            GenericTextWatcher(
                findViewById<CustomEditText>(R.id.edtFemaleParticipant).id,
                this
            )
        )
        //Others
        findViewById<CustomEditText>(R.id.edtOtherParticipant)?.addTextChangedListener(
            GenericTextWatcher(
                findViewById<CustomEditText>(R.id.edtOtherParticipant).id,
                this
            )
        )

        //Indirect
        //Male
        findViewById<CustomEditText>(R.id.edtMaleParticipantIndirect)?.addTextChangedListener(
            GenericTextWatcher(
                findViewById<CustomEditText>(R.id.edtMaleParticipantIndirect).id,
                this
            )
        )
        //Female
        findViewById<CustomEditText>(R.id.edtFemaleParticipantIndirect)?.addTextChangedListener(
            GenericTextWatcher(
                findViewById<CustomEditText>(R.id.edtFemaleParticipantIndirect).id,
                this
            )
        )
        //Others
        findViewById<CustomEditText>(R.id.edtOtherParticipantIndirect)?.addTextChangedListener(
            GenericTextWatcher(
                findViewById<CustomEditText>(R.id.edtOtherParticipantIndirect).id,
                this
            )
        )

        //Mobilized
        //Male
        findViewById<CustomEditText>(R.id.edtMaleParticipantMobilized)?.addTextChangedListener(
            GenericTextWatcher(
                findViewById<CustomEditText>(R.id.edtMaleParticipantMobilized).id,
                this
            )
        )
        //Female
        findViewById<CustomEditText>(R.id.edtFemaleParticipantMobilized)?.addTextChangedListener(
            GenericTextWatcher(
                findViewById<CustomEditText>(R.id.edtFemaleParticipantMobilized).id,
                this
            )
        )
        //Others
        findViewById<CustomEditText>(R.id.edtOtherParticipantMobilized)?.addTextChangedListener(
            GenericTextWatcher(
                findViewById<CustomEditText>(R.id.edtOtherParticipantMobilized).id,
                this
            )
        )

        // The two totals are watched as well, so writing them from the sum callbacks raises a
        // further text-change event.
        findViewById<CustomEditText>(R.id.edtTotalParticipant)?.addTextChangedListener(
            GenericTextWatcher(
                findViewById<CustomEditText>(R.id.edtTotalParticipant).id,
                this
            )
        )
        findViewById<CustomEditText>(R.id.edtTotalParticipantIndirect)?.addTextChangedListener(
            GenericTextWatcher(
                findViewById<CustomEditText>(R.id.edtTotalParticipantIndirect).id,
                this
            )
        )
    }

    @SuppressLint("SetTextI18n")
    private fun showDatePicker(target: TextView) {
        val cal = Calendar.getInstance()

        if (target == findViewById<TextView>(R.id.txvStartDate)) {
            if (startDate.isNotEmpty())
                cal.time = startDate.toDate()
        } else if (target == findViewById<TextView>(R.id.txvEndDate)) {
            if (endDate.isNotEmpty())
                cal.time = endDate.toDate()
        }

        val dateSetListener = DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
            val formattedYear = String.format("%02d", year)
            // DatePicker months run from 0, so 1 is added before formatting.
            val month = String.format("%02d", monthOfYear + 1)
            val day = String.format("%02d", dayOfMonth)
            val dateView = "$formattedYear-$month-$day"

            val monthString: String
            if ((monthOfYear + 1) < 10) {
                monthString = "0" + (monthOfYear + 1)
            } else {
                monthString = "" + (monthOfYear + 1)
            }

            if (target == findViewById<TextView>(R.id.txvStartDate)) {
                findViewById<TextView>(R.id.txvStartDate)?.let { it.text = String.format(Locale.getDefault(), dateView) }
                startDate = "$year-$monthString-$dayOfMonth"
            } else if (target == findViewById<TextView>(R.id.txvEndDate)) {
                findViewById<TextView>(R.id.txvEndDate)?.let { it.text = String.format(Locale.getDefault(), dateView) }
                endDate = "$year-$monthString-$dayOfMonth"
            }
        }

        DatePickerDialog(
            this,
            dateSetListener,
            cal.get(Calendar.YEAR),
            cal.get(Calendar.MONTH),
            cal.get(Calendar.DAY_OF_MONTH)
        ).show()
    }

    /**
     * Shows loading, then hands the presenter the edit flag, the built model, the other-sector and
     * sub-activity visibility, and the locale; getFormData returns null when any lookup fails, and
     * that null is passed on as it is.
     */
    private fun saveForm() {
        showLoading()
        val otherSector = (findViewById<LinearLayout>(R.id.lnlOtherSector)?.visibility == View.VISIBLE)
        val isSubActivityShown = (findViewById<LinearLayout>(R.id.lnlSubActivity)?.visibility == View.VISIBLE)
        presenter?.saveFormToDb(this, isEditType, getFormData(), otherSector, isSubActivityShown, LocaleHelper.isNepali(this))
    }

    /**
     * Builds the form model from the current inputs; returns null if any value can't be read.
     */
    private fun getFormData(): FormDbModel? {
        // Any exception while indexing spinner positions into the loaded lists is caught below,
        // logged, and turns into a null result.
        return try {
            // Edit mode keeps the saved form's id so the same id is saved again; new forms take an
            // id from the current time in milliseconds.
            val formId = if (isEditType && ::formDbModel.isInitialized)
                formDbModel.formId
            else System.currentTimeMillis().toInt()
            val imagesUris = ArrayList<String>()
            for (i in imagesList.indices)
                imagesUris.add(imagesList[i].absolutePath)

            // Rebuilds the same community filter as setDataToCommunity, in the same order, so
            // sprCommunity's position picks the matching CommunityName; a community whose test
            // throws is left out.
            var community: List<CommunityName?> = ArrayList()
            var filteredIndexList: ArrayList<Int?> = ArrayList()
            bulkData.communityName?.let {
                for (communityIndex in it.indices) {
                    val matches = try {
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
                    if (matches) {
                        filteredIndexList.add(communityIndex)
                    }
                }
            }
            filteredIndexList.forEach { index ->
                community += bulkData.communityName?.get(index ?: 0)
            }

            // Joins province, district, local body, ward and community with hyphens: names P, D
            // and L, ward 4 and community C give P-D-L-4-C. A missing level prints as null, and an
            // empty community list makes the index throw, so no model is built.
            val name =
                "" + statesList[sprProvience.selectedItemPosition]?.name + "-" + statesList[sprProvience.selectedItemPosition]?.districts?.data?.get(
                    sprDistrict.selectedItemPosition
                )?.name + "-" +
                        statesList[sprProvience.selectedItemPosition]?.districts?.data?.get(sprDistrict.selectedItemPosition)?.localGov?.data?.get(
                    sprLocalBodies.selectedItemPosition
                )?.name + "-" + sprWard?.selectedItem.toString().trim() + "-" +
                        community[sprCommunity.selectedItemPosition]?.name

            val selectedProgramId = bulkData.programType?.get(sprPrograms.selectedItemPosition)?.id
            val otherProgramType = if (lnlOtherProgramType?.visibility == View.VISIBLE) {
                edtOtherProgramType?.text.toString().trim()
            } else null
            // The special program and household selections are saved only while both sections are
            // visible; otherwise both become null even if ids were picked.
            val isSpecialProgramTypeSelected =
                lnrSpecialProgramType.visibility == View.VISIBLE &&
                        lnrHouseHoldOwner.visibility == View.VISIBLE
            val specialProgramType = if (isSpecialProgramTypeSelected) {
                selectedSpecialProgramTypes
            } else null
            val houseOwnerType = if (isSpecialProgramTypeSelected) {
                selectedHouseHoldOwnerNames
            } else null
            // True only when the selected program has isHousehold equal to 1; a missing program
            // gives false.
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
            // A sub-activity is saved only while its section is shown, which onItemSelected turns
            // off when the chosen activity has none.
            var selectedSubActivity: Int? = null
            if (lnlSubActivity?.visibility == View.VISIBLE) {
                selectedSubActivity =
                    projectLinkList?.get(sprProject.selectedItemPosition)?.sectors?.data?.get(
                        sprSectors.selectedItemPosition
                    )?.sectorDetail?.data?.activities?.data?.get(sprActivityEvents.selectedItemPosition)?.subActivitiesLink?.data?.get(
                        sprSubActivityEvents.selectedItemPosition
                    )?.id
            }
            // Every model built here starts inactive and unsynced.
            val isActive = false
            val isSync = false
            val provinceCode = statesList[sprProvience.selectedItemPosition]?.code
            val district =
                statesList[sprProvience.selectedItemPosition]?.districts?.data?.get(sprDistrict.selectedItemPosition)?.code?.toIntOrNull()
            val localGovCode =
                statesList[sprProvience.selectedItemPosition]?.districts?.data?.get(sprDistrict.selectedItemPosition)?.localGov?.data?.get(
                    sprLocalBodies.selectedItemPosition
                )?.code?.toIntOrNull()
            // The ward and the district and local body codes go through toIntOrNull, so a
            // non-numeric value is saved as null.
            val ward = sprWard?.selectedItem.toString().trim()?.toIntOrNull()
            val communityCode = community[sprCommunity.selectedItemPosition]?.id
            val selectedProjectCode =
                projectLinkList?.get(sprProject.selectedItemPosition)?.id
            val selectedVenueCode = bulkData.venue?.get(sprVenue.selectedItemPosition)?.id
            val venueDetails = edtVenueDetails?.text.toString().trim()
            val nameOfTrainer = edtTrainer?.text.toString().trim()
            // Counts use toIntOrNull and totals toLongOrNull, so empty or non-numeric fields are
            // saved as null rather than 0.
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
            // Time of building the model, in epoch milliseconds.
            val date = Calendar.getInstance()
                .time
                .time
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
            Log.d("Xais-parse-error-form", e.localizedMessage ?: "")
            null
        }
    }

    /**
     * Enters onActivityResult with the location settings request code, skipping the settings
     * screen and going straight to the permission step.
     */
    fun locationAlreadyEnabled() {
        onActivityResult(LocationHelper.LOCATION_SETTINGS_REQUEST, Activity.RESULT_OK, Intent())
    }

    /**
     * Lists provinces in statesList order, Nepali names falling back to the default name.
     * Reassigning the adapter refreshes the spinner; in edit mode the saved province code is
     * looked up and selected, which sets off the district cascade.
     */
    private fun setDataToProvince() {
        provienceList.clear()
        for (x in statesList.indices) {
            val state = if (LocaleHelper.isNepali(this)) statesList[x].nameNepali ?: statesList[x].name ?: "" else statesList[x].name ?: ""
            provienceList.add(state)
        }
        findViewById<Spinner>(R.id.sprProvience)?.adapter = provienceAdapter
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

    /**
     * Lists program types in bulkData order; in edit mode the saved program id is selected and the
     * saved free-text program name restored. The selection's event then decides which program
     * sections are shown.
     */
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
                var programIndex = programTypeListFull.indexOfFirst { data ->
                    data.id == formDbModel.programType
                }
                try {
                    if (programIndex == -1){
                        // An unmatched saved id falls back to the first program entry.
                        programIndex = 0
                    }
                }catch (e:Exception){
                    e.printStackTrace()
                }

                findViewById<Spinner>(R.id.sprPrograms)?.setSelection(programIndex)
                findViewById<CustomEditText>(R.id.edtOtherProgramType)?.setText(formDbModel.otherProgramType ?: "")
            }
        }
    }

    /**
     * Keeps special types whose type equals the selected program's slug and whose projectId list
     * holds the selected project's id. The project is read from bulkData.projects by the project
     * spinner's position, which assumes bulkData.projects shares the order of projectLinkList, the
     * list that fills that spinner. Selections outside the new list are dropped and the label is
     * rebuilt from what remains.
     */
    private fun setDataToSpecialProgram() {
        val projects = bulkData.projects
        val specialProgramTypeListFull = bulkData.specialProgramType
        val list = arrayListOf<Int?>()
        specialProgramTypeListFiltered.clear()
        // keeps the special program types of the selected program that belong to the selected project
        specialProgramTypeListFull?.mapIndexed { index, _ ->
            if (try {
                    // An empty or unfilled spinner makes the lookup throw, which counts as no
                    // match, so the filtered list can end up empty.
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

        // Ids of the offered types, used only to prune the selection.
        for (i in 0 until specialProgramTypeListFiltered.size) {
            list.add(specialProgramTypeListFiltered[i].id)
        }
        // Walks backwards so removing an entry never shifts one not yet checked; remove takes the
        // value here, so it drops the first equal id.
        for (i in selectedSpecialProgramTypes.size - 1 downTo 0) {
            try {
                if (!list.contains(selectedSpecialProgramTypes[i])) {
                    selectedSpecialProgramTypes.remove(selectedSpecialProgramTypes[i])
                }
            } catch (e: Exception) {}
        }
        // The label is cleared and rebuilt in full-list order, so its names follow bulkData order,
        // not the order they were picked.
        findViewById<TextView>(R.id.txvSpecialProgramType)?.text = ""
        for (i in 0 until (specialProgramTypeListFull?.size ?: 0)) {
            if (selectedSpecialProgramTypes.contains(specialProgramTypeListFull?.get(i)?.id)) {
                if (LocaleHelper.isNepali(this)){
                    findViewById<TextView>(R.id.txvSpecialProgramType)?.text = findViewById<TextView>(R.id.txvSpecialProgramType)?.text.toString().addValueToString(specialProgramTypeListFull?.get(i)?.nameNepali ?: specialProgramTypeListFull?.get(i)?.name ?: "")
                } else {
                    findViewById<TextView>(R.id.txvSpecialProgramType)?.text = findViewById<TextView>(R.id.txvSpecialProgramType)?.text.toString().addValueToString(specialProgramTypeListFull?.get(i)?.name ?: "")
                }
            }
        }
    }

    // Rebuilds the selected special program types and the special program types of the
    // form's project from the stored data, then shows the names of the selected ones.
    private fun setDataToSpecialProgramTypeFromDb() {
        val specialprogramTypeList = bulkData.specialProgramType

        if (this::formDbModel.isInitialized) {
            selectedSpecialProgramTypes.clear()
            formDbModel.specialProgramType?.let { selectedSpecialProgramTypes.addAll(it) }

            // Filters by the saved project only, without the program slug used by
            // setDataToSpecialProgram; each kept row is copied into a new BulkData carrying its
            // id, names and code, with -1 for a missing id.
            specialProgramTypeListFiltered.clear()
            (0 until (specialprogramTypeList?.size ?: 0))
                .filter { i ->
                    try {
                        specialprogramTypeList?.get(i)?.projectId?.contains(formDbModel.project) == true
                    } catch (e: Exception) {
                        false
                    }
                }

                .forEach { specialProgramTypeListFiltered.add(BulkData(specialprogramTypeList?.get(it)?.id?:-1,specialprogramTypeList?.get(it)?.name, specialprogramTypeList?.get(it)?.nameNepali, null, null, null, null, null, null, null, null, specialprogramTypeList?.get(it)?.code)) }

            // Loop through specialProgramTypeListFiltered
            for (i in 0 until specialProgramTypeListFiltered.size) {
                if (selectedSpecialProgramTypes.contains(specialProgramTypeListFiltered[i].id)) {
                    if (LocaleHelper.isNepali(this@NewEventActivity)) { // Nepali locale
                        findViewById<TextView>(R.id.txvSpecialProgramType)?.text =
                            findViewById<TextView>(R.id.txvSpecialProgramType)?.text.toString().addValueToString(
                                specialProgramTypeListFiltered[i].nameNepali
                                    ?: specialProgramTypeListFiltered[i].name ?: ""
                            )
                    } else { // other locales
                        findViewById<TextView>(R.id.txvSpecialProgramType)?.text =
                            findViewById<TextView>(R.id.txvSpecialProgramType)?.text.toString().addValueToString(
                                specialProgramTypeListFiltered[i].name ?: ""
                            )
                    }
                }
            }
        }

    }

    // Rebuilds the household owner list for the selected project, province, district,
    // local body, ward and community, and drops selections no longer in that list.
    private fun setDataToHouseHoldOwner() {
        val statesList = this.statesList
        val projectLinkList = this.projectLinkList
        val houseHoldOwnerNameList = bulkData.houseHoldOwnerNameList
        val communityNames =
            bulkData.communityName
        val communityNameList = ArrayList<CommunityName?>()
        // First rebuilds the location's community list with the same tests as setDataToCommunity,
        // so sprCommunity's position can be turned into a community id below.
        for (i in 0 until (communityNames?.size ?: 0)) {
            val matches = try {
                (communityNames?.get(i)?.province == statesList[findViewById<Spinner>(R.id.sprProvience).selectedItemPosition].code)
                    && (communityNames[i].district == statesList[findViewById<Spinner>(R.id.sprProvience).selectedItemPosition].districts?.data?.get(findViewById<Spinner>(R.id.sprDistrict).selectedItemPosition)?.code?.toIntOrNull())
                    && (communityNames[i].localbodies == statesList[findViewById<Spinner>(R.id.sprProvience).selectedItemPosition].districts?.data?.get(findViewById<Spinner>(R.id.sprDistrict).selectedItemPosition)?.localGov?.data?.get(findViewById<Spinner>(R.id.sprLocalBodies).selectedItemPosition)?.code?.toIntOrNull())
                    && (communityNames[i].ward == findViewById<Spinner>(R.id.sprWard)?.selectedItem.toString().trim().toIntOrNull())
            } catch (e: Exception) {
                false
            }
            if (matches) {
                communityNameList.add(communityNames?.get(i))
            }
        }

        houseHoldBulkList.clear()
        for (i in 0 until (houseHoldOwnerNameList?.size ?: 0)) {
            // An owner stays only if project, province, district, local body, ward and community
            // all match. The district and local body codes use toInt, so a non-numeric code throws
            // and the catch drops that owner; the ward is compared as text, so owner ward 4 and
            // label 4 both give the string 4.
            val matches = try {
                houseHoldOwnerNameList?.get(i)?.projectId == projectLinkList[findViewById<Spinner>(R.id.sprProject).selectedItemPosition].id
                    && (houseHoldOwnerNameList[i].province == statesList[findViewById<Spinner>(R.id.sprProvience).selectedItemPosition].code)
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
        // Drops selected ids that are no longer offered, using the iterator's remove, which a
        // plain for-each over the list could not do without a concurrent modification exception.
        selectedHouseHoldOwnerNames.iterator()
            .also { iterator ->
                while (iterator.hasNext()) {
                    if (!id.contains(iterator.next())) iterator.remove()
                }
            }
        // The label is cleared and rebuilt in the full owner list's order.
        findViewById<TextView>(R.id.txvHouseHoldOwner)?.text = ""
        for (i in 0 until (houseHoldOwnerNameList?.size ?: 0)) {
            if (selectedHouseHoldOwnerNames.contains(houseHoldOwnerNameList?.get(i)?.id)) {
                if (LocaleHelper.isNepali(this@NewEventActivity)) {
                    findViewById<TextView>(R.id.txvHouseHoldOwner)?.let { tv ->
                        findViewById<TextView>(R.id.txvHouseHoldOwner)?.text.toString().let {
                            tv.text = it.addValueToString(
                                houseHoldOwnerNameList?.get(i)?.nameNepali
                                    ?: houseHoldOwnerNameList?.get(i)?.name ?: ""
                            )
                        }
                    }
                } else {
                    findViewById<TextView>(R.id.txvHouseHoldOwner)?.let { tv ->
                        findViewById<TextView>(R.id.txvHouseHoldOwner)?.text.toString().let {
                            tv.text = it.addValueToString(houseHoldOwnerNameList?.get(i)?.name ?: "")
                        }
                    }
                }
            }
        }
    }

    /**
     * Restores the saved owner ids and offers owners matching the saved project, province,
     * district, local body and ward; unlike setDataToHouseHoldOwner, the community is not part of
     * this filter. Names of the selected owners that are offered are added to the label.
     */
    private fun setDataToHouseHoldOwnerFromDb(){
        val houseHoldOwnerNameList: List<HouseHoldOwnerName?>? = bulkData.houseHoldOwnerNameList

        if (::formDbModel.isInitialized){

            selectedHouseHoldOwnerNames.clear()
            formDbModel.houseHoldOwnerName?.let {
                selectedHouseHoldOwnerNames.addAll(it)
            }

            houseHoldBulkList.clear()
            // Keep only owners located in the form's project, province, district, local body and ward
            val filteredList = (0 until (houseHoldOwnerNameList?.size ?: 0)).filter { i ->
                try {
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

            houseHoldBulkList.indices.forEach { pos ->
                if (selectedHouseHoldOwnerNames.contains(houseHoldBulkList[pos].id)) {
                    if (LocaleHelper.isNepali(this)) {
                        findViewById<TextView?>(R.id.txvHouseHoldOwner)?.run {
                            text = findViewById<TextView?>(R.id.txvHouseHoldOwner)?.text.toString().addValueToString(
                                (houseHoldBulkList[pos].nameNepali
                                    ?: houseHoldBulkList[pos].name) ?: ""
                            )
                        }
                    } else {
                        findViewById<TextView?>(R.id.txvHouseHoldOwner)?.run {
                            text = findViewById<TextView?>(R.id.txvHouseHoldOwner)?.text.toString().addValueToString(
                                houseHoldBulkList[pos].name ?: ""
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Fills venue names, Nepali falling back to the default; in edit mode it selects the saved
     * venue or the first one and restores the venue details text.
     */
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

        if (::formDbModel.isInitialized && formDbModel.venue != null && venue.isNullOrEmpty().not()){
            // Falls back to the first venue when the saved one is not in the list
            val index = venue?.indexOfFirst { data -> data.id == formDbModel.venue }?.takeIf { it >= 0 }
            findViewById<Spinner?>(R.id.sprVenue)?.setSelection(index ?: 0)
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

    /**
     * A saved form's rows, values included, replace the template; otherwise each otherParticipate
     * entry becomes a row with an empty value. Null entries are skipped either way.
     */
    private fun setDataToOthers(){
        val others = bulkData.otherParticipate
        othersList.clear()

        if (::formDbModel.isInitialized && formDbModel.others != null && formDbModel.others.isNullOrEmpty().not()) {
            othersList.addAll(
                (0 until (formDbModel.others?.size ?: 0)).mapNotNull { i ->
                    formDbModel.others?.getOrNull(i)
                }
            )
        }else{
            othersList.addAll(
                (0 until (others?.size ?: 0)).mapNotNull { i ->
                    others?.getOrNull(i)?.let { data ->
                        AgeModel(
                            id = data.id,
                            name = data.name,
                            nameNepali = data.nameNepali,
                            value = "",
                            slug = data.slug
                        )
                    }
                }
            )
        }
        othersAdapter.notifyDataSetChanged()
    }

    /**
     * Fills the project, district and local bodies spinners from the loaded lists,
     * selects the entries saved in the form, and sets the ward selection.
     */
    private fun setDataToProject() {
        // Only the project spinner is filled here; its selection event refreshes the sectors and,
        // after start-up, the special types and owners.
        projectList.clear()
        for (i in projectLinkList.indices) {
            val projectName = if (LocaleHelper.isNepali(this))
                projectLinkList[i].nameNepali ?: projectLinkList[i].projectTitle ?: ""
            else projectLinkList[i].projectTitle ?: ""
            projectList.add(projectName)
        }

        findViewById<Spinner>(R.id.sprProject)?.adapter = projectAdapter

        //Preselect project
        if (::formDbModel.isInitialized && formDbModel.project != null && projectLinkList.isNotEmpty()) {

            // An unmatched saved project id leaves the first project selected.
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


    /**
     * Reads the districts of the province at the spinner's position; the !! means the province
     * spinner must be in the layout. In edit mode district codes are parsed before matching, so a
     * code string 07 parses to 7 and matches a saved 7; no match selects the first district.
     */
    private fun setDataToDistrict() {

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
                if (districtData[i].code?.toIntOrNull() == formDbModel.district) {
                    selectedItemPosition = i
                    break
                }
            }

            findViewById<Spinner>(R.id.sprDistrict)?.setSelection(selectedItemPosition)
        }
    }

    /**
     * Local bodies of the selected district, with the same parse-and-match rule for the saved
     * code; missing district data leaves the list empty.
     */
    private fun setDataToLocalBodies() {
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
                if (localBodyList[i]?.code?.toIntOrNull() == formDbModel.localBodies) {
                    selectedItemPosition = i
                    break
                }
            }

            findViewById<Spinner>(R.id.sprLocalBodies)?.setSelection(selectedItemPosition)
        }
    }

    /**
     * Selects the saved ward assuming the ward array lists ward 1 first, so ward 4 goes to
     * position 3. A missing ward gives position -1, and any exception, including formDbModel not
     * being set, is printed and ignored.
     */
    private fun setDataToWard() {
        try {
            findViewById<Spinner>(R.id.sprWard)?.setSelection((formDbModel.ward ?: 0) - 1)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shows only communities whose province code, parsed district and local body codes and ward
     * number all match the current spinners; a row whose test throws, such as when a spinner is
     * empty, is left out. In edit mode the saved community id is selected, or the first community
     * when it is not offered.
     */
    private fun setDataToCommunity() {
        if (::bulkData.isInitialized) {

            val list = bulkData.communityName

            val modifiedList = mutableListOf<CommunityName?>()

            communityList.clear()

            // Keep only the communities lying in the selected province, district, local body and ward
            val indices = (0 until (list?.size ?: 0)).filter { index ->
                try {
                    list?.get(index)?.province == statesList[findViewById<Spinner>(R.id.sprProvience).selectedItemPosition].code &&
                            list?.get(index)?.district == statesList[findViewById<Spinner>(R.id.sprProvience).selectedItemPosition].districts?.data?.get(
                                findViewById<Spinner>(R.id.sprDistrict).selectedItemPosition
                            )?.code?.toIntOrNull() &&
                            list?.get(index)?.localbodies == statesList[findViewById<Spinner>(R.id.sprProvience).selectedItemPosition].districts?.data?.get(
                                findViewById<Spinner>(R.id.sprDistrict).selectedItemPosition
                            )?.localGov?.data?.get(findViewById<Spinner>(R.id.sprLocalBodies).selectedItemPosition)?.code?.toIntOrNull() &&
                            list?.get(index)?.ward == findViewById<Spinner>(R.id.sprWard)?.selectedItem.toString().trim().toIntOrNull()
                } catch (e: Exception) {
                    false
                }
            }

            indices.forEach { index ->
                modifiedList.add(list?.get(index))
            }

            modifiedList.forEach { item ->
                communityList.add(if (LocaleHelper.isNepali(this)) item?.nameNepali ?: item?.name ?: "" else item?.name ?: "")
            }

            findViewById<Spinner>(R.id.sprCommunity)?.adapter = communityAdapter

            if (::formDbModel.isInitialized) {
                formDbModel.communityNameId?.let { selectId ->
                    if (!list.isNullOrEmpty()) {
                        var selection: Int = 0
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

    /**
     * Lists the sector titles of the selected project, titleNep first when the locale asks; in
     * edit mode any() stops at the first sector with the saved id, leaving position 0 when none
     * matches, and the other-sector text is restored.
     */
    private fun setDataToSectors() {
        val data = projectLinkList[findViewById<Spinner>(R.id.sprProject).selectedItemPosition].sectors.data
        sectorList.clear()

        (0 until (data?.size ?: 0)).forEach { index ->
            data?.get(index)?.sectorDetail?.data.let {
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
                    findViewById<CustomEditText>(R.id.edtOtherSector)?.setText(formDbModel.otherSector ?: "")
                }


            }

        }

    }

    /**
     * Activities of the selected sector, with the same preselect rule by saved activity id; the
     * activity's own selection event then decides whether sub-activities are shown.
     */
    private fun setDataToActivity() {

        val dataActivity =
            projectLinkList[findViewById<Spinner>(R.id.sprProject).selectedItemPosition]
                .sectors.data?.let { data ->
                    data[findViewById<Spinner>(R.id.sprSectors).selectedItemPosition]?.sectorDetail?.data?.activities?.data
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

    // Fills the sub-activity spinner for the selected project, sector and activity,
    // and restores the saved sub-activity selection when a form is loaded
    private fun setDataToSubActivity() {
        val subActivities = projectLinkList[findViewById<Spinner>(R.id.sprProject)!!.selectedItemPosition]
                .sectors.data?.get(findViewById<Spinner>(R.id.sprSectors)!!.selectedItemPosition)?.sectorDetail?.data
                ?.activities?.data?.get(findViewById<Spinner>(R.id.sprActivityEvents)!!.selectedItemPosition)?.subActivitiesLink?.data

        subActivityList.clear()
        for (i in 0 until (subActivities?.size ?: 0)) {
            subActivityList.add(
                    if (LocaleHelper.isNepali(this))
                        subActivities?.get(i)?.nameNepali ?: subActivities?.get(i)?.title ?: ""
                    else subActivities?.get(i)?.title ?: ""
            )
        }
        findViewById<Spinner>(R.id.sprSubActivityEvents)?.adapter = subActivityAdapter

        if (::formDbModel.isInitialized) {
            // Inside the let, subActivityList is the sub-activity data, shadowing the field of
            // titles, so the id comparison works on the data rows.
            formDbModel.subActivity?.let { selectId ->
                subActivities?.let { subActivityList ->
                    if (subActivityList.isNotEmpty()) {
                        var pos = 0
                        for (i in 0 until subActivityList.size) {
                            if (subActivityList[i].id == selectId) {
                                pos = i
                                break
                            }
                        }
                        findViewById<Spinner>(R.id.sprSubActivityEvents)?.setSelection(pos)
                    }
                }
            }
        }
    }

    // Appends the names of the saved partners to the partner text view
    private fun setDataToPNS() {
        if (::formDbModel.isInitialized) {

            // The saved partner ids replace the current selection before names are looked up in
            // bulkData.partners order.
            selectedPartners.clear()
            formDbModel.pns?.let { list ->
                selectedPartners.addAll(list)
            }

            for (i in 0 until (bulkData.partners?.size ?: 0)) {
                if (selectedPartners.contains(bulkData.partners?.get(i)?.id)) {
                    if (LocaleHelper.isNepali(this))
                        findViewById<TextView>(R.id.txvPns)?.let { textView ->
                            textView.text = findViewById<TextView>(R.id.txvPns)?.text.toString().addValueToString(
                                    bulkData.partners?.get(i)?.nameNepali ?: bulkData.partners?.get(i)?.name ?: ""
                            )
                        }

                    else
                        findViewById<TextView>(R.id.txvPns)?.let { textView ->
                            textView.text = findViewById<TextView>(R.id.txvPns)?.text.toString().addValueToString(
                                    bulkData.partners?.get(i)?.name ?: ""
                            )
                        }
                }
            }
        }
    }

    /**
     * Copies the saved strings into the fields the date pickers and getFormData read, and shows
     * them unchanged on the labels, so the labels keep the stored format.
     */
    private fun setDataToDate() {
        if (::formDbModel.isInitialized) {
            startDate = formDbModel.startDate ?: ""
            endDate = formDbModel.endDate ?: ""

            findViewById<TextView>(R.id.txvStartDate)?.let { textView ->
                textView.text = formDbModel.startDate ?: ""
            }

            findViewById<TextView>(R.id.txvEndDate)?.let { textView ->
                textView.text = formDbModel.endDate ?: ""
            }
        }
    }

    // Fills the people-reached fields and the geo point from the stored form model.
    @SuppressLint("SetTextI18n")
    private fun setDataToPeopleReached() {

        if (this::formDbModel.isInitialized) {

            val edtTrainer: CustomEditText? = findViewById(R.id.edtTrainer)
            edtTrainer?.setText("${formDbModel.trainer ?: ""}")

            // Totals are not written here; setting each part raises its watcher's text-change
            // event.
            val edtMaleParticipants: CustomEditText? = findViewById(R.id.edtMaleParticipant)
            edtMaleParticipants?.setText("${formDbModel.maleDirectParticipant ?: ""}")

            val edtFemaleParticipant: CustomEditText? = findViewById(R.id.edtFemaleParticipant)
            edtFemaleParticipant?.setText("${formDbModel.femaleDirectParticipant ?: ""}")

            val edtOtherParticipant: CustomEditText? = findViewById(R.id.edtOtherParticipant)
            edtOtherParticipant?.setText("${formDbModel.otherDirectParticipant ?: ""}")

            val edtBcts: CustomEditText? = findViewById(R.id.edtBcts)
            edtBcts?.setText("${formDbModel.bcts ?: ""}")

            val edtJanajati: CustomEditText? = findViewById(R.id.edtJanajati)
            edtJanajati?.setText("${formDbModel.janajati ?: ""}")

            val edtDalit: CustomEditText? = findViewById(R.id.edtDalit)
            edtDalit?.setText("${formDbModel.dalit ?: ""}")

            val edtOtherMinorities: CustomEditText? = findViewById(R.id.edtOtherMinorities)
            edtOtherMinorities?.setText("${formDbModel.otherMinorities ?: ""}")

            val edtPwdParticipant: CustomEditText? = findViewById(R.id.edtPwdParticipants)
            edtPwdParticipant?.setText("${formDbModel.pwdParticipants ?: ""}")

            val edtIndirectMaleP: CustomEditText? = findViewById(R.id.edtMaleParticipantIndirect)
            edtIndirectMaleP?.setText("${formDbModel.maleInDirectParticipant ?: ""}")

            val edtIndirectFemaleP: CustomEditText? = findViewById(R.id.edtFemaleParticipantIndirect)
            edtIndirectFemaleP?.setText("${formDbModel.femaleInDirectParticipant ?: ""}")

            val edtIndirectOtherP: CustomEditText? = findViewById(R.id.edtOtherParticipantIndirect)
            edtIndirectOtherP?.setText("${formDbModel.otherInDirectParticipant ?: ""}")

            val mobilizedMPeople: CustomEditText? = findViewById(R.id.edtMaleParticipantMobilized)
            mobilizedMPeople?.setText("${formDbModel.mobilizedMale ?: ""}")

            val mobilizedFPeople: CustomEditText? = findViewById(R.id.edtFemaleParticipantMobilized)
            mobilizedFPeople?.setText("${formDbModel.mobilizedFemale ?: ""}")

            val mobilizedOthers: CustomEditText? = findViewById(R.id.edtOtherParticipantMobilized)
            mobilizedOthers?.setText("${formDbModel.mobilizedOther ?: ""}")

            val edtKeyAchievements: CustomEditText? = findViewById(R.id.edtKeyAchievements)
            edtKeyAchievements?.setText("${formDbModel.keyAchievements ?: ""}")

            val edtMajorChallenges: CustomEditText? = findViewById(R.id.edtMajorChallenges)
            edtMajorChallenges?.setText("${formDbModel.majorChallenges ?: ""}")

            val edtSolutionApplied: CustomEditText? = findViewById(R.id.edtSolutionApplied)
            edtSolutionApplied?.setText("${formDbModel.solutionApplied ?: ""}")

            val edtSupportRequired: CustomEditText? = findViewById(R.id.edtSupportRequired)
            edtSupportRequired?.setText("${formDbModel.supportRequired ?: ""}")

            val edtRemarks: CustomEditText? = findViewById(R.id.edtRemarks)
            edtRemarks?.setText("${formDbModel.remarks ?: ""}")

            // The geo point is restored only when both coordinates are present; otherwise lat and
            // lng stay empty until a new fix.
            if (!formDbModel.lat.isNullOrEmpty() && !formDbModel.lng.isNullOrEmpty()) {
                val txvGeoPoint: TextView? = findViewById(R.id.txvGeoPoint)
                txvGeoPoint?.text = "${formDbModel.lat}, ${formDbModel.lng}"
                lat = formDbModel.lat ?: ""
                lng = formDbModel.lng ?: ""
            }

        }

    }


    // Marks the stored age ranges as selected and shows their names.
    private fun setDataToAgeRange() {
        if (this::formDbModel.isInitialized) {
            selectedAgeRange.clear()
            for (i in 0 until (formDbModel.ageRange?.size ?: 0)) {
                formDbModel.ageRange?.get(i)?.let {
                    selectedAgeRange.add(it.id)
                }
            }

            for (i in 0 until (bulkData.ageRange?.size ?: 0)) {
                if (selectedAgeRange.contains(bulkData.ageRange?.get(i)?.id)) {
                    if (LocaleHelper.isNepali(this)) {

                        findViewById<TextView>(R.id.txvAgeRange)?.let {
                            it.text = it.text.toString().addValueToString(
                                bulkData.ageRange?.get(i)?.nameNepali ?: bulkData.ageRange?.get(i)?.name ?: ""
                            )
                        }

                    } else {
                        findViewById<TextView>(R.id.txvAgeRange)?.let {
                            it.text = it.text.toString().addValueToString(
                                bulkData.ageRange?.get(i)?.name ?: ""
                            )
                        }
                    }
                }
            }

            // The saved rows, values included, go into the number list so restored counts
            // reappear; the adapter is notified after each one.
            for (i in 0 until (formDbModel.ageRange?.size ?: 0)) {
                formDbModel.ageRange?.get(i)?.let {
                    ageRangeList.add(it)
                }
                ageRangeAdapter.notifyDataSetChanged()
            }
        }

    }

    /**
     * Same restore as setDataToAgeRange for PWD types: saved ids become the selection, matching
     * bulkData names are added to the label, and saved rows with their values refill the number
     * list.
     */
    private fun setDataToPWDType() {
        if (this::formDbModel.isInitialized) {
            selectedPwds.clear()
            for (item in 0 until (formDbModel.pwdTypes?.size ?: 0)) {
                formDbModel.pwdTypes?.get(item)?.id?.let { selectedPwds.add(it) }
            }
            for (item in 0 until (bulkData.pwdTypes?.size ?: 0)) {
                if (selectedPwds.contains(bulkData.pwdTypes?.get(item)?.id)) {
                    if (LocaleHelper.isNepali(this)) {
                        findViewById<TextView>(R.id.txvPwdTypes)?.text =
                            findViewById<TextView>(R.id.txvPwdTypes)?.text.toString()
                                .addValueToString(bulkData.pwdTypes?.get(item)?.nameNepali
                                    ?: bulkData.pwdTypes?.get(item)?.name ?: "")
                    } else {
                        findViewById<TextView>(R.id.txvPwdTypes)?.text =
                            findViewById<TextView>(R.id.txvPwdTypes)?.text.toString()
                                .addValueToString(bulkData.pwdTypes?.get(item)?.name
                                    ?: "")
                    }
                }
            }

            for (item in 0 until (formDbModel.pwdTypes?.size ?: 0)) {
                formDbModel.pwdTypes?.get(item)?.let { pwdTypesList.add(it) }
                pwdTypesAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Adds only saved photo paths whose files still exist, so a deleted file drops out and is not
     * saved again.
     */
    private fun setDataToPhotos() {
        if (this::formDbModel.isInitialized) {
            imagesList.clear()
            for (item in 0 until (formDbModel.photoList?.size ?: 0)) {
                if (File(formDbModel.photoList?.get(item)).exists()) {
                    imagesList.add(File((formDbModel.photoList?.get(item))))
                }
            }
            imageAdapter.notifyDataSetChanged()
        }
    }

    // Household programs hide the photo, participant and outcome sections.
    private fun updateViewIfHouseHold() {
        val isHouseHold =
            bulkData.programType?.get(findViewById<Spinner>(R.id.sprPrograms).selectedItemPosition)?.isHousehold
        if (isHouseHold == 1) {
            findViewById<RelativeLayout>(R.id.rllPhoto)?.visibility = View.GONE
            findViewById<TextView>(R.id.txvParticipantsTitle)?.visibility = View.GONE
            findViewById<LinearLayout>(R.id.lnlPeopleDirect)?.visibility = View.GONE
            findViewById<LinearLayout>(R.id.lnlPeopleInDirect)?.visibility = View.GONE
            findViewById<LinearLayout>(R.id.lnlKeyAchievements)?.visibility = View.GONE
            findViewById<LinearLayout>(R.id.lnlMajorChallenges)?.visibility = View.GONE
            findViewById<LinearLayout>(R.id.lnlSolutionApplied)?.visibility = View.GONE
            findViewById<LinearLayout>(R.id.lnlSupport)?.visibility = View.GONE
            // The comments label also switches, to the remark string for household programs and
            // the other-comments string otherwise.
            findViewById<TextView>(R.id.txvComments)?.text = getString(R.string.eventlabelRemark)
        } else {
            findViewById<RelativeLayout>(R.id.rllPhoto)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.txvParticipantsTitle)?.visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.lnlPeopleDirect)?.visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.lnlPeopleInDirect)?.visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.lnlKeyAchievements)?.visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.lnlMajorChallenges)?.visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.lnlSolutionApplied)?.visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.lnlSupport)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.txvComments)?.text = getString(R.string.other_comments)
        }
    }

    /**
     * Required by OnItemSelectedListener; no state here depends on it.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
}
