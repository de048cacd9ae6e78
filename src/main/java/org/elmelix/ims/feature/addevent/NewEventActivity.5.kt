package org.elmelix.ims.feature.addevent

import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import org.elmelix.ims.R
import org.elmelix.ims.feature.shared.adapter.EventFieldAdapter
import org.elmelix.ims.feature.shared.base.BaseActivity
import org.elmelix.ims.feature.shared.model.response.bulk.BulkData
import org.elmelix.ims.utils.listener.TextWatcherListener

/**
 * The screen for entering a new event. It acts as its own NewEventView and handles clicks, spinner
 * selections, text changes and partner-list changes itself.
 */
class NewEventActivity : BaseActivity<NewEventView, NewEventPresenter>(), NewEventView,
    View.OnClickListener, AdapterView.OnItemSelectedListener, TextWatcherListener,
    EventFieldAdapter.OnPartnerListChangeListener {

    //    Program
    private lateinit var programTypeAdapter: ArrayAdapter<String>
    private lateinit var programTypeList: MutableList<String>

    /**
     * Province, district, local body, ward and community spinners all report to the same
     * onItemSelected.
     */
    private lateinit var provienceAdapter: ArrayAdapter<String>
    private lateinit var provienceList: MutableList<String>

    private lateinit var districtAdapter: ArrayAdapter<String>
    private lateinit var districtList: MutableList<String>

    private lateinit var localBodiesAdapter: ArrayAdapter<String>
    private lateinit var localBodiesList: MutableList<String>

    private lateinit var wardAdapter: ArrayAdapter<String>
    private lateinit var wardList: MutableList<String>

    private lateinit var communityAdapter: ArrayAdapter<String>
    private lateinit var communityList: MutableList<String>

    /**
     * These hold Int values picked in multi-choice fields such as partners, age ranges, household
     * owners, PWD types and special program types. None of them is bound to an adapter.
     */
    private lateinit var selectedPartners: MutableList<Int>
    /**
     * Unlike the other lists, these two hold BulkData records rather than display strings, and no
     * spinner shows them directly.
     */
    private lateinit var specialProgramTypeListFiltered: MutableList<BulkData>
    private lateinit var houseHoldBulkList: MutableList<BulkData>

    private lateinit var projectAdapter: ArrayAdapter<String>
    private lateinit var projectList: MutableList<String>

    private lateinit var sectorAdapter: ArrayAdapter<String>
    private lateinit var sectorList: MutableList<String>

    private lateinit var activityAdapter: ArrayAdapter<String>
    private lateinit var activityList: MutableList<String>

    private lateinit var subActivityAdapter: ArrayAdapter<String>
    private lateinit var subActivityList: MutableList<String>

    private lateinit var venueAdapter: ArrayAdapter<String>
    private lateinit var venueList: MutableList<String>

    //    Beneficiaries
    private lateinit var pwdList: MutableList<String>


    private lateinit var selectedAgeRange: MutableList<Int>
    private lateinit var selectedHouseHoldOwnerNames: MutableList<Int>
    private lateinit var selectedPwds: MutableList<Int>
    private lateinit var selectedSpecialProgramTypes: MutableList<Int>

    /**
     * Every registration goes to this activity. onClick and onItemSelected must tell the views
     * apart by id. Each lookup with a safe call is skipped when its view is absent from the
     * layout.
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
        // Unlike the other lookups, these two calls have no safe call. The layout must contain
        // lylGeoLocation and rllPlaceholderImage, or startup throws.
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
     * Every spinner except wards starts empty until its list is filled.
     */
    private fun initSpinners() {
        // All lateinit lists are assigned here. Any callback that touches them before initSpinners
        // has run throws UninitializedPropertyAccessException.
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
        // ArrayAdapter keeps this same list as its backing data, so the spinner only shows changes
        // made to provienceList in place, followed by notifyDataSetChanged. Reassigning
        // provienceList later would leave the spinner showing the old list. The same holds for
        // every list and adapter pair below.
        provienceAdapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, provienceList)
        provienceAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
        findViewById<Spinner>(R.id.sprProvience)?.adapter = provienceAdapter
        districtAdapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, districtList)
        districtAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
        findViewById<Spinner>(R.id.sprDistrict)?.adapter = districtAdapter
        localBodiesAdapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, localBodiesList)
        localBodiesAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
        findViewById<Spinner>(R.id.sprLocalBodies)?.adapter = localBodiesAdapter
        // Wards are the only spinner filled at start-up, from the ward_numbers resource.
        // toMutableList gives a fresh list, so the adapter can add to it or remove from it.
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

}
