/*
 * Shows the user's sent events in a list where they can select and delete them, and opens a detail
 * screen for any tapped event. EventListPresenter loads the events and calls back into
 * populateEvents, zeroEventsSelected and moreEventsSelected through EventListView. The activity's
 * sentList is the list given to EventsAdapter, and it is refilled in place. The select-all
 * button's text doubles as its toggle state. onCreate must build the listeners and recycler view
 * before the first reload, because the callbacks use them.
 */
package org.elmelix.ims.feature.event.sentevents

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import kotlinx.android.synthetic.main.activity_sent_events.*
import org.elmelix.ims.R
import org.elmelix.ims.feature.event.EventListPresenter
import org.elmelix.ims.feature.event.EventListView
import org.elmelix.ims.feature.eventdetail.EventDetailActivity
import org.elmelix.ims.feature.shared.adapter.event.EventsAdapter
import org.elmelix.ims.feature.shared.base.BaseActivity
import org.elmelix.ims.feature.shared.model.form.FormDbModel
import org.elmelix.ims.utils.constant.BundleConstants
import org.elmelix.ims.utils.listener.EventsItemClickListener

class SentEventsActivity : BaseActivity<EventListView, EventListPresenter>(),
    EventListView, View.OnClickListener, EventsItemClickListener {

    /**
     * Assigned once in initRecyclerView and then only cleared and refilled, so the instance given
     * to EventsAdapter is never replaced.
     */
    private lateinit var sentList: MutableList<FormDbModel>
    private lateinit var eventAdapter: EventsAdapter

    override fun createPresenter(): EventListPresenter {
        return EventListPresenter()
    }

    override fun populateEvents(eventList: List<FormDbModel>) {
        // Clearing first makes each load replace the list rather than append to it, so reloads
        // after a delete don't duplicate rows.
        sentList.clear()
        if (eventList.isNotEmpty()) {
            sentList.addAll(eventList)
            txvError?.visibility = View.GONE
            btnSelectAll?.isEnabled = true
            btnSelectAll?.text = resources?.getString(R.string.selectAllLabel)
        } else {
            txvError?.visibility = View.VISIBLE
            btnSelectAll?.isEnabled = false
            zeroEventsSelected()
        }
        eventAdapter.notifyDataSetChanged()
    }

    override fun hideProgressBar() {
        rllProgress?.visibility = View.GONE
    }

    /**
     * If the toggle is enabled, performClick runs onClick for btnSelectAll and flips the selection
     * state based on the current label.
     */
    override fun reloadEventsData() {
        presenter.getEventsFromDbForUser(true)
        if(btnSelectAll.isEnabled){
            btnSelectAll.performClick()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sent_events)
        // Listeners must be set before reloadEventsData so performClick reaches onClick. The
        // recycler view must exist first because populateEvents uses the lateinit sentList and
        // eventAdapter.
        initListeners()
        initRecyclerView()
        setupToolbar()
        reloadEventsData()
    }

    override fun onClick(view: View?) {
        if (view == btnSelectAll) {
            // The label is the state. With the select-all text showing, a tap selects every event
            // and switches to the clear-all text. With any other text, it clears the selection.
            if (btnSelectAll?.text == resources?.getString(R.string.selectAllLabel)) {
                btnSelectAll?.text = resources?.getString(R.string.clearAllLabel)
                eventAdapter.selectAllEvents()
                moreEventsSelected()
            } else {
                btnSelectAll?.text = resources?.getString(R.string.selectAllLabel)
                eventAdapter.clearAllEvents()
                zeroEventsSelected()
            }
        } else if (view == btnDeleteSelected) {
            val deleteSelectedEventsPrompt = resources.getString(R.string.deleteSelectedEventsPrompt)
            showDecisiveAlertDialog(deleteSelectedEventsPrompt) {
                // The ids are collected from the adapter's current selection when the block given
                // to showDecisiveAlertDialog runs. An empty selection sends nothing to the
                // presenter. For example, selected forms 4 and 9 are passed as [4, 9].
                if (eventAdapter.selectedEvents.isNotEmpty()) {
                    val selectedEventIds: MutableList<Int> = mutableListOf()
                    for (item in 0 until eventAdapter.selectedEvents.size) {
                        selectedEventIds.add(eventAdapter.selectedEvents[item].formId)
                    }
                    presenter.deleteFormEvent(true, selectedEventIds)

                }
            }
        }
    }

    /**
     * Called when nothing is selected, so delete is disabled and the toggle is ready to select all
     * again.
     */
    override fun zeroEventsSelected() {
        btnDeleteSelected?.isEnabled = false
        btnSelectAll?.text = resources?.getString(R.string.selectAllLabel)
    }

    override fun moreEventsSelected() {
        btnDeleteSelected?.isEnabled = true
        btnSelectAll?.text = resources?.getString(R.string.clearAllLabel)
    }

    /**
     * Hands the tapped form's id to EventDetailActivity under BundleConstants.formId.
     */
    override fun onViewClicked(formId: Int) {
        val intent = Intent(this, EventDetailActivity::class.java)
        intent.putExtra(BundleConstants.formId, formId)
        startActivity(intent)
    }

    private fun initListeners() {
        btnSelectAll?.setOnClickListener(this)
        btnDeleteSelected?.setOnClickListener(this)
    }

    private fun initRecyclerView() {
        rcvSentEvent?.layoutManager = LinearLayoutManager(this)
        sentList = mutableListOf()
        eventAdapter = EventsAdapter(this, sentList)
        rcvSentEvent?.adapter = eventAdapter
    }

    private fun setupToolbar() {
        setSupportActionBar(tlbEventList)
        tlbEventList?.setNavigationIcon(R.mipmap.ic_back_arrow)
        tlbEventList?.setNavigationOnClickListener { finish() }
        supportActionBar?.title = getString(R.string.viewSentEvents)
    }
}
