package org.elmelix.ims.utils.util

import android.app.ProgressDialog
import android.content.Context

/**
 * One progress dialog per screen: shown with a message, dismissed, and destroyed with the screen.
 */
@Suppress("DEPRECATION")
class ProgressDialogHelper(context: Context?) {
    private var progressDialog: ProgressDialog? = context?.let {
        ProgressDialog(it).apply { setCancelable(false) }
    }

    fun show(message: String) {
        progressDialog?.setMessage(message)
        if (progressDialog?.isShowing == false) progressDialog?.show()
    }

    fun dismiss() {
        if (progressDialog?.isShowing == true) progressDialog?.dismiss()
    }

    fun destroy() {
        dismiss()
        progressDialog = null
    }
}
