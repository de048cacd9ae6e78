/*
 * Mirrors the activity base for MVP fragments, with toasts, the progress dialog helper and
 * database access all working through the fragment's context. The dialog helper is created by the
 * first showLoading call, dismissed by hideLoading and destroyed in onDestroy. Unlike the activity
 * version, this base adds no locale or permission helpers.
 */
package org.elmelix.ims.feature.shared.base

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.widget.Toast

import com.hannesdorfmann.mosby3.mvp.MvpFragment
import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView

import org.elmelix.ims.R
import org.elmelix.ims.database.AppDatabase
import org.elmelix.ims.utils.util.ProgressDialogHelper

abstract class BaseFragment<V : MvpView, P : MvpPresenter<V>> :
        MvpFragment<V, P>(), BaseView {

    private var dialogHelper: ProgressDialogHelper? = null

    override fun showMessage(message: String) {
        Toast.makeText(context, "" + message, Toast.LENGTH_LONG).show()
    }

    override fun showMessage(msgId: Int) {
        Toast.makeText(context, "" + getString(msgId), Toast.LENGTH_LONG).show()
    }

    override fun showLoading(stringId: Int) {
        if (dialogHelper == null)
            dialogHelper = ProgressDialogHelper(context)
        dialogHelper?.show(getString(stringId))
    }

    override fun showLoading(string: String) {
        if (dialogHelper == null)
            dialogHelper = ProgressDialogHelper(context)
        dialogHelper?.show(string)
    }

    override fun showLoading() {
        if (dialogHelper == null)
            dialogHelper = ProgressDialogHelper(context)
        dialogHelper?.show(getString(R.string.loading))
    }

    override fun hideLoading() {

        if (dialogHelper != null) {
            dialogHelper?.dismiss()
        }
    }

    override fun getAppDatabase(): AppDatabase? {
        return AppDatabase.getAppDatabase(context)
    }

    override fun reloadMIS() {
        val context: Context? = context
        var packageName = context?.packageName
        // Falls back to a fixed package name when the fragment has no context.
        if(packageName == null){
            packageName = "org.elmelix.mis"
        }
        val packageManager: PackageManager? = context?.packageManager
        var mStartActivity: Intent? = null
        // The launch intent is requested only when both context and package manager exist;
        // otherwise it stays null.
        if (context != null && packageManager != null) {
            mStartActivity = packageManager.getLaunchIntentForPackage(packageName)
        }
        mStartActivity?.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // Finishes the host activity, if there is one, before starting the launch intent with
        // CLEAR_TOP.
        activity?.finish()
        startActivity(mStartActivity)
    }

    override fun onDestroy() {
        if (dialogHelper != null) {
            dialogHelper?.destroy()
        }
        super.onDestroy()
    }
}
