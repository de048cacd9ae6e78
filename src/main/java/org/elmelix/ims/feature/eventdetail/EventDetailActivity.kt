/*
 * Shows the details of one form, whose id arrives under BundleConstants.formId and is -1 when the
 * extra is missing. onCreate builds the toolbar, list and exit button, then asks
 * EventDetailPresenter for the form in the current locale. The presenter answers through
 * populateView, which refills the list given to EventDetailAdapter. The recycler view is set up
 * before the request, because populateView uses its lateinit fields.
 */
package org.elmelix.ims.feature.eventdetail

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import kotlinx.android.synthetic.main.activity_event_detail.*
import org.elmelix.ims.R
import org.elmelix.ims.feature.shared.adapter.eventdetail.EventDetailAdapter
import org.elmelix.ims.feature.shared.base.BaseActivity
import org.elmelix.ims.feature.shared.model.form.EventDetailModel
import org.elmelix.ims.utils.constant.BundleConstants
import org.elmelix.ims.utils.util.LocaleHelper

class EventDetailActivity : BaseActivity<EventDetailView, EventDetailPresenter>(),
    EventDetailView {

    private var formId: Int? = -1
    private lateinit var eventDetailList: MutableList<EventDetailModel>
    private lateinit var eventDetailAdapter: EventDetailAdapter

    override fun createPresenter(): EventDetailPresenter {
        return EventDetailPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_event_detail)
        // getIntExtra returns -1 when no id was passed, and that value still goes to the
        // presenter.
        formId = intent.getIntExtra(BundleConstants.formId, -1)
        setupToolbar()
        initRecyclerView()
        initListeners()
        getFormForId()
    }

    override fun hideProgressBar() {
        rllProgress?.visibility = View.GONE
    }

    override fun navigateToHome() {
        finish()
    }

    override fun populateView(eventDetailList: List<EventDetailModel>) {
        // The list is refilled in place rather than reassigned, keeping the instance given to
        // EventDetailAdapter.
        this.eventDetailList.clear()
        this.eventDetailList.addAll(eventDetailList)
        eventDetailAdapter.notifyDataSetChanged()
    }

    private fun initRecyclerView() {
        rcvEventDetails?.layoutManager = LinearLayoutManager(this)
        eventDetailList = mutableListOf()
        eventDetailAdapter = EventDetailAdapter(this, eventDetailList)
        rcvEventDetails?.adapter = eventDetailAdapter
    }

    private fun setupToolbar() {
        setSupportActionBar(tlbEventDetails)
        tlbEventDetails?.setNavigationIcon(R.mipmap.ic_back_arrow)
        tlbEventDetails?.setNavigationOnClickListener { finish() }
        supportActionBar?.title = getString(R.string.viewSentEventsDetails)
    }

    private fun initListeners() {
        // The exit button and the toolbar's back arrow both end up calling finish.
        btnExit.setOnClickListener { navigateToHome() }
    }

    private fun getFormForId() {
        // The presenter receives a flag for whether the app's locale is Nepali, along with the
        // form id.
        val isNepali = LocaleHelper.isNepali(this)
        presenter?.getForm(formId, isNepali)
    }
}
