/*
 * Home screen that shows the signed-in profile and a count of forms sent, and opens the new, saved
 * and sent event screens. Creation wires the toolbar and tile listeners, then asks the presenter
 * to load data, and every resume asks it to refresh the sent count. The presenter answers through
 * populateProfileView and populateUserFormsSentView. The options menu starts a sync, a confirmed
 * logout that clears stored data except events, or a language dialog that saves the locale and
 * rebuilds the activity.
 */
package org.elmelix.ims.feature.home

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import kotlinx.android.synthetic.main.activity_home.*
import org.elmelix.ims.R
import org.elmelix.ims.feature.addevent.NewEventActivity
import org.elmelix.ims.feature.event.savedevents.SavedEventsActivity
import org.elmelix.ims.feature.event.sentevents.SentEventsActivity
import org.elmelix.ims.feature.shared.base.BaseActivity
import org.elmelix.ims.feature.shared.model.response.profile.Profile
import org.elmelix.ims.utils.constant.Constants
import org.elmelix.ims.utils.extensions.disableForTwoSeconds
import org.elmelix.ims.utils.router.Router
import org.elmelix.ims.utils.util.LocaleHelper

class HomeActivity : BaseActivity<HomeView, HomePresenter>(), HomeView, View.OnClickListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        setupToolbar()
        initListeners()
        // Runs on each creation, including the rebuild that recreate() triggers after a language
        // change.
        presenter?.getDataIfDbEmpty()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to this screen, so the count picks up forms sent from a child
        // screen.
        presenter?.getTotalFormsSent()
    }

    override fun createPresenter(): HomePresenter {
        return HomePresenter()
    }


    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_home, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.itmSync -> {
                presenter?.getData()
            }
            R.id.itmLogout -> {
                // The clear runs only if the user confirms; the lambda is the confirm action.
                showDecisiveAlertDialog(resources.getString(R.string.logoutPrompt), {
                    presenter?.clearAllDbExceptEvents()
                })
            }
            R.id.itmChangeLocale -> {
                showLanguageSelectionDialog()
            }
        }
        // Returns the superclass result even when one of the branches above handled the item.
        return super.onOptionsItemSelected(item)
    }

    override fun onClick(view: View?) {
        // Matches the clicked view against the three tiles; any other view does nothing.
        when (view) {
            lylAddEvent -> {
                // Each tile is disabled for a moment before navigating, so a fast second tap does
                // not start the screen twice.
                lylAddEvent?.disableForTwoSeconds()
                Router.navigateActivity(this, false, NewEventActivity::class)
            }
            lylEditSavedEvents -> {
                lylEditSavedEvents?.disableForTwoSeconds()
                Router.navigateActivity(this, false, SavedEventsActivity::class)
            }
            lylSentEvents -> {
                lylSentEvents?.disableForTwoSeconds()
                Router.navigateActivity(this, false, SentEventsActivity::class)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun populateUserFormsSentView(totalFormsSent: Int) {
        // Prefixing an empty string turns the Int into text, so 5 shows as "5".
        txvTotalForms?.text = "" + totalFormsSent
    }

    @SuppressLint("SetTextI18n")
    override fun populateProfileView(profile: Profile) {
        txvName?.text = profile.firstName + " " + profile.lastName
        txvDistrict?.text = profile.username
        txvEmail?.text = profile.email ?: ""
        // Phone 1 "123" with phone 2 "456" shows "123, 456"; only phone 2 shows "456"; both null
        // or blank shows "N/A".
        var phoneNo = "N/A"
        if (!profile.phoneNo1.isNullOrBlank()) {
            phoneNo = profile.phoneNo1
            if (!profile.phoneNo2.isNullOrBlank()) {
                phoneNo += ", " + profile.phoneNo2
            }
        } else if (!profile.phoneNo2.isNullOrBlank()) {
            phoneNo = profile.phoneNo2
        }
        txvContact?.text = phoneNo
        // A null or blank role id falls back to the literal text "Role".
        if (!profile.regionRoleId.isNullOrBlank()) {
            txvRole?.text = profile.regionRoleId
        } else {
            txvRole?.text = "Role"
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(tlbHome)
        tlbHome?.run {
            title = resources.getString(R.string.app_name)
        }
    }

    private fun initListeners() {
        lylAddEvent?.setOnClickListener(this)
        lylEditSavedEvents?.setOnClickListener(this)
        lylSentEvents?.setOnClickListener(this)
    }

    private fun showLanguageSelectionDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setCancelable(true)
        val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated with a null parent because the dialog supplies the container.
        val dialogView = inflater.inflate(R.layout.dialog_select_language, null) as LinearLayout
        builder.setView(dialogView)
        val alertDialog = builder.create()

        // Preselects the radio button that matches the stored language, with English for anything
        // not Nepali.
        if (LocaleHelper.isNepali(this)) {
            dialogView.findViewById<RadioButton>(R.id.rabNepali).isChecked = true
        } else {
            dialogView.findViewById<RadioButton>(R.id.rabEnglish).isChecked = true
        }

        dialogView.findViewById<RadioButton>(R.id.rabEnglish).setOnClickListener {
            LocaleHelper.setLanguage(applicationContext, Constants.englishCode)
            alertDialog.dismiss()
            // Dismisses first, then rebuilds the activity so its resources load in the chosen
            // language.
            recreate()
        }

        dialogView.findViewById<RadioButton>(R.id.rabNepali).setOnClickListener {
            LocaleHelper.setLanguage(applicationContext, Constants.nepaliCode)
            alertDialog.dismiss()
            recreate()
        }

        alertDialog.show()
    }
}
