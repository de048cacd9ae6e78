/*
 * Shows the user's saved events in a list and lets the user select, delete or send them, or open
 * one for editing. onCreate builds the adapter over a mutable list, wires the buttons, then asks
 * the presenter for events. populateEvents, from EventListView, refills that same list in place
 * and refreshes the adapter. Selection lives in the adapter, and zeroEventsSelected and
 * moreEventsSelected keep the delete, send and select-all buttons in step with it.
 */
package org.elmelix.ims.feature.event.savedevents

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import kotlinx.android.synthetic.main.activity_event_list.*
import org.elmelix.ims.R
import org.elmelix.ims.feature.addevent.NewEventActivity
import org.elmelix.ims.feature.event.EventListPresenter
import org.elmelix.ims.feature.event.EventListView
import org.elmelix.ims.feature.shared.adapter.event.EventsAdapter
import org.elmelix.ims.feature.shared.base.BaseActivity
import org.elmelix.ims.feature.shared.model.form.FormDbModel
import org.elmelix.ims.utils.constant.BundleConstants
import org.elmelix.ims.utils.listener.EventsItemClickListener

class SavedEventsActivity : BaseActivity<EventListView, EventListPresenter>(), EventListView, View.OnClickListener, EventsItemClickListener {

    private lateinit var savedList: MutableList<FormDbModel>
    private lateinit var eventAdapter: EventsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_event_list)

        // initRecyclerView must run before reloadEventsData, because populateEvents uses the
        // lateinit savedList and eventAdapter that it assigns.
        initRecyclerView()
        initListeners()

        setupToolbar()
        reloadEventsData()
    }

    override fun createPresenter(): EventListPresenter = EventListPresenter()

    override fun onClick(view: View?) {
        when {
            view == btnSelectAll -> {
                // The button's label acts as its mode: while it shows the select-all label a click
                // selects everything, otherwise a click clears the selection.
                if (btnSelectAll?.text == resources?.getString(R.string.selectAllLabel)) {
                    btnSelectAll?.text = resources?.getString(R.string.clearAllLabel)
                    eventAdapter.selectAllEvents()
                    moreEventsSelected()
                } else {
                    btnSelectAll?.text = resources?.getString(R.string.selectAllLabel)
                    eventAdapter.clearAllEvents()
                    zeroEventsSelected()
                }
            }
            view == btnDeleteSelected -> {
                val deleteSelectedEventsPrompt = resources.getString(R.string.deleteSelectedEventsPrompt)
                showDecisiveAlertDialog(deleteSelectedEventsPrompt) {
                    // The selection is read inside the callback given to the dialog, so it is read
                    // when that callback runs rather than when the button was clicked.
                    if (!eventAdapter.selectedEvents.isEmpty()) {
                        // Only each selected event's formId is passed on; for example, selected
                        // forms 4 and 9 give [4, 9].
                        val eventIdList = mutableListOf<Int>()
                        for (i in 0 until eventAdapter.selectedEvents.size) {
                            eventIdList.add(eventAdapter.selectedEvents[i].formId)
                        }
                        presenter?.deleteFormEvent(true, eventIdList)
                    }
                }
            }
            view == btnSendSelected -> {
                with(eventAdapter) {
                    if (!selectedEvents.isEmpty()) {
                        presenter?.postEvents(true, selectedEvents)
                    }
                }
            }
        }
    }

    override fun zeroEventsSelected() {
        btnDeleteSelected?.isEnabled = false
        btnSendSelected?.isEnabled = false
        btnSelectAll?.text = resources?.getString(R.string.selectAllLabel)
    }

    override fun moreEventsSelected() {
        btnDeleteSelected?.isEnabled = true
        btnSendSelected?.isEnabled = true
        btnSelectAll?.text = resources?.getString(R.string.clearAllLabel)
    }

    /**
     * Opens the chosen form in edit mode and finishes this screen, so leaving the editor does not
     * return to this list.
     */
    override fun onViewClicked(formId: Int) {
        val intent = Intent(this, NewEventActivity::class.java)
        intent.putExtra(BundleConstants.isEditType, true)
        intent.putExtra(BundleConstants.formId, formId)
        startActivity(intent)
        finish()
    }

    override fun reloadEventsData() {
        presenter?.getEventsFromDbForUser(false)
        // performClick goes through onClick, so the result depends on the current label: the
        // select-all label selects every event, and the clear-all label clears them.
        if (btnSelectAll.isEnabled) {
            btnSelectAll.performClick()
        }
    }

    override fun populateEvents(eventList: List<FormDbModel>) {
        // savedList is the adapter's backing list, so it is cleared and refilled in place.
        // Assigning a new list here would leave the adapter showing the old one.
        savedList.clear()
        if (eventList.isNotEmpty()) {
            savedList.addAll(eventList)
            txvError?.visibility = View.GONE
            btnSelectAll?.isEnabled = true
            btnSelectAll?.text = resources?.getString(R.string.selectAllLabel)
        } else {
            txvError?.visibility = View.VISIBLE
            // With no events, select-all is disabled, and zeroEventsSelected also disables delete
            // and send.
            btnSelectAll?.isEnabled = false
            zeroEventsSelected()
        }
        // Runs after both branches, so an empty result also removes rows that were shown before.
        eventAdapter.notifyDataSetChanged()
    }

    override fun hideProgressBar() {
        rllProgress?.visibility = View.GONE
    }

    private fun initListeners() {
        btnSelectAll?.setOnClickListener(this)
        btnDeleteSelected?.setOnClickListener(this)
        btnSendSelected?.setOnClickListener(this)
    }

    private fun initRecyclerView() {
        rcvEventList?.layoutManager = LinearLayoutManager(this)
        savedList = ArrayList()
        eventAdapter = EventsAdapter(this, savedList)
        rcvEventList?.adapter = eventAdapter
    }

    private fun setupToolbar() {
        setSupportActionBar(tlbEventList)
        tlbEventList?.apply {
            setNavigationIcon(R.mipmap.ic_back_arrow)
            // The toolbar's back arrow only finishes this activity.
            setNavigationOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    this@SavedEventsActivity.finish()
                }
            })
        }

        supportActionBar?.title = getString(R.string.editSavedEvents)
    }
}
