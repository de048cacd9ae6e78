package org.elmelix.ims.feature.addevent

import android.content.Context
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import org.elmelix.ims.R
import org.elmelix.ims.feature.shared.adapter.EventFieldAdapter
import org.elmelix.ims.feature.shared.base.BaseActivity
import org.elmelix.ims.feature.shared.model.response.bulk.BaseBulkData
import org.elmelix.ims.feature.shared.model.response.bulk.BulkData
import org.elmelix.ims.utils.listener.TextWatcherListener

class NewEventActivity : BaseActivity<NewEventView, NewEventPresenter>(),
    NewEventView, View.OnClickListener, AdapterView.OnItemSelectedListener, TextWatcherListener, EventFieldAdapter.OnPartnerListChangeListener {

    lateinit var bulkData: BaseBulkData
    private lateinit var houseHoldBulkList: MutableList<BulkData>
    /**
     * Each selection list is lateinit and is only reassigned by its dialog's OK button, so it must
     * be set before that dialog opens or reading it throws UninitializedPropertyAccessException.
     */
    private lateinit var selectedPartners: MutableList<Int>

    // Multi-select dialog for the partner national societies
    private fun showPNSMultiSelectDialog() = NewEventActivity@ run {
        val builder = AlertDialog.Builder(this@NewEventActivity)
        builder.setCancelable(true)
        val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated with a null root, so layout attributes on the root element are ignored; all
        // four pickers share this layout.
        val baseView = inflater.inflate(R.layout.dialog_multiselect, null) as FrameLayout
        val recyclerView = baseView.findViewById<RecyclerView>(R.id.rcvFieldValues)
        recyclerView.layoutManager = LinearLayoutManager(this@NewEventActivity)
        // A null partners list becomes an empty list, so the dialog still opens, just with no
        // rows.
        baseView.findViewById<RecyclerView>(R.id.rcvFieldValues).adapter = EventFieldAdapter(
            this@NewEventActivity,
            this@NewEventActivity,
            bulkData.partners ?: mutableListOf(),
            selectedPartners,
            "typePNS"
        )
        builder.setView(baseView)
        val dialog = builder.create()

        baseView.findViewById<TextView>(R.id.txvDialogOk).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {

                // Only OK replaces the stored selection with the adapter's list; cancelling by
                // back press or an outside tap keeps the previous one.
                selectedPartners =
                    (baseView.findViewById<RecyclerView>(R.id.rcvFieldValues).adapter as EventFieldAdapter).getSelectedList()
                dialog.dismiss()

            }
        })

        dialog.show()
    }



    private lateinit var selectedAgeRange: MutableList<Int>

    private fun showAgeMultiSelectDialog() = NewEventActivity@ run {
        val builder = AlertDialog.Builder(this@NewEventActivity)
        builder.setCancelable(true)
        val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val baseView = inflater.inflate(R.layout.dialog_multiselect, null) as FrameLayout
        val recyclerView = baseView.findViewById<RecyclerView>(R.id.rcvFieldValues)
        recyclerView.layoutManager = LinearLayoutManager(this@NewEventActivity)
        baseView.findViewById<RecyclerView>(R.id.rcvFieldValues).adapter = EventFieldAdapter(
            this@NewEventActivity,
            this@NewEventActivity,
            bulkData.ageRange ?: mutableListOf(),
            selectedAgeRange,
            "typeAgeRange"
        )
        builder.setView(baseView)
        val dialog = builder.create()

        baseView.findViewById<TextView>(R.id.txvDialogOk).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {

                selectedAgeRange =
                    (baseView.findViewById<RecyclerView>(R.id.rcvFieldValues).adapter as EventFieldAdapter).getSelectedList()
                dialog.dismiss()

            }
        })

        dialog.show()
    }

    private lateinit var selectedHouseHoldOwnerNames: MutableList<Int>

    private fun showHouseHoldOwnerMultiSelectedDialog() = NewEventActivity@ run {
        // An empty household list shows an error message instead of an empty picker.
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
                "typeHouseHoldOwnerName"
            )
            builder.setView(baseView)
            val dialog = builder.create()

            baseView.findViewById<TextView>(R.id.txvDialogOk).setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(p0: View?) {

                    // The selection is read back through the adapter the OK handler finds in this
                    // same dialog view.
                    selectedHouseHoldOwnerNames =
                        (baseView.findViewById<RecyclerView>(R.id.rcvFieldValues).adapter as EventFieldAdapter).getSelectedList()
                    dialog.dismiss()

                }
            })

            dialog.show()
        }else{
            showMessage(R.string.error_household_owner_name)
        }
    }

     private lateinit var selectedPwds: MutableList<Int>

    private fun showPwdMultiSelectDialog() = NewEventActivity@ run {
        val builder = AlertDialog.Builder(this@NewEventActivity)
        builder.setCancelable(true)
        val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val baseView = inflater.inflate(R.layout.dialog_multiselect, null) as FrameLayout
        val recyclerView = baseView.findViewById<RecyclerView>(R.id.rcvFieldValues)
        recyclerView.layoutManager = LinearLayoutManager(this@NewEventActivity)
        baseView.findViewById<RecyclerView>(R.id.rcvFieldValues).adapter = EventFieldAdapter(
            this@NewEventActivity,
            this@NewEventActivity,
            bulkData.pwdTypes ?: mutableListOf(),
            selectedPwds,
            "typePWD"
        )
        builder.setView(baseView)
        val dialog = builder.create()

        baseView.findViewById<TextView>(R.id.txvDialogOk).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {

                selectedPwds =
                    (baseView.findViewById<RecyclerView>(R.id.rcvFieldValues).adapter as EventFieldAdapter).getSelectedList()
                dialog.dismiss()

            }
        })

        dialog.show()
    }

    // Toggles the view between visible and gone and swaps the plus/minus icon
    private fun onShowHideViewClicked(view: View?, image: ImageView?) {
        // Any state other than VISIBLE, including INVISIBLE, counts as hidden, so the else branch
        // shows the view and sets the minus icon.
        if (view?.visibility == View.VISIBLE) {
            view.visibility = View.GONE
            image?.setImageDrawable(getDrawable(R.drawable.ic_plus))
        } else {
            view?.visibility = View.VISIBLE
            image?.setImageDrawable( getDrawable(R.drawable.ic_minus))
        }
    }

}
