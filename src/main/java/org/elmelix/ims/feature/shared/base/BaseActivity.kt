/*
 * Provides a shared base for MVP activities that applies the stored locale, implements the common
 * view contract and adds permission and dialog helpers. The locale is applied in two places.
 * attachBaseContext wraps the base context before the activity exists, and onCreate sets the
 * language again once it does. All loading indicators share one lazily created progress dialog
 * helper, which hideLoading dismisses and onDestroy destroys. Token, login and logout calls
 * delegate to AuthPreference with this activity as context, and BasePresenter reads and refreshes
 * tokens through them via the attached view.
 */
package org.elmelix.ims.feature.shared.base

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.hannesdorfmann.mosby3.mvp.MvpActivity
import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView

import org.elmelix.ims.R
import org.elmelix.ims.database.AppDatabase
import org.elmelix.ims.feature.shared.model.response.login.Login
import org.elmelix.ims.feature.shared.preference.AuthPreference
import org.elmelix.ims.utils.util.LocaleHelper
import org.elmelix.ims.utils.util.ProgressDialogHelper

abstract class BaseActivity<V:MvpView,P:MvpPresenter<V>>:
        MvpActivity<V, P>(), BaseView {

    /**
     * Created by the first showLoading call and reused by later ones; it stays null if loading is
     * never shown.
     */
    private var dialogHelper: ProgressDialogHelper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LocaleHelper.setLanguage(this,LocaleHelper.getLanguage(this))
    }

    override fun attachBaseContext(newBase: Context) {
        // This hook runs before onCreate, so the context is passed through LocaleHelper.onAttach
        // before the framework attaches it.
        super.attachBaseContext(LocaleHelper.onAttach(newBase))
    }

    override  fun showMessage(message: String) {
        Toast.makeText(this, ""+message, Toast.LENGTH_LONG).show()
    }

    override fun showMessage(msgId:Int) {
        Toast.makeText(this, ""+applicationContext.getString(msgId), Toast.LENGTH_LONG).show()
    }

    /**
     * Each showLoading overload creates the helper on demand; the resource-id variant resolves its
     * text through the application context.
     */
    override fun showLoading(stringId:Int) {
        if (dialogHelper==null)
            dialogHelper = ProgressDialogHelper(this)
        dialogHelper?.show(applicationContext.getString(stringId))
    }

    override fun showLoading(string:String) {
        if (dialogHelper==null)
            dialogHelper = ProgressDialogHelper(this)
        dialogHelper?.show(string)
    }

    override fun showLoading() {
        if (dialogHelper==null)
            dialogHelper = ProgressDialogHelper(this)
        dialogHelper?.show(getString(R.string.loading))
    }

    override fun hideLoading() {

        // Guarded so that calling hideLoading before any showLoading does nothing.
        if (dialogHelper!=null){
            dialogHelper?.dismiss()
        }
    }

    override fun getAppDatabase(): AppDatabase? {
        return AppDatabase.getAppDatabase(applicationContext)
    }

    override fun reloadMIS() {
        // Restarts the app from its launcher entry: the launch intent gets CLEAR_TOP, and this
        // activity finishes before the new one starts.
        val mStartActivity = packageManager.getLaunchIntentForPackage(baseContext.packageName)
        mStartActivity?.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        finish()
        startActivity(mStartActivity)
    }

    override fun onDestroy() {
        // Releases the dialog helper, if one was created, before the superclass destroy runs.
        if (dialogHelper!=null){
            dialogHelper?.destroy()
        }
        super.onDestroy()
    }

    override fun saveLoginResponse(login: Login) {
        AuthPreference.saveUserLoggedIn(this, login)
    }

    override fun getToken(): String {
        return AuthPreference.getToken(this)
    }

    override fun getRefreshToken(): String {
        return AuthPreference.getRefreshToken(this)
    }

    override fun isTokenValid(): Boolean {
        return AuthPreference.isTokenValid(this)
    }

    override fun terminateUser() {
        AuthPreference.terminateUser(this)
    }


    /**
     * Settings runs block and then dismisses, while Cancel, on the neutral button, only dismisses;
     * these labels are literals, not string resources.
     */
    fun showManualPermissionDialog(message:String,block: ()->Unit) {
        val builder = AlertDialog.Builder(this).create()
        builder.setMessage(message)
        builder.setButton(DialogInterface.BUTTON_POSITIVE, "Settings") { dialog, _ ->
            block()
            dialog.dismiss()
        }
        builder.setButton(DialogInterface.BUTTON_NEUTRAL, "Cancel") { dialog, _ ->
            dialog.dismiss()
        }
        builder.show()
    }

    fun showDecisiveAlertDialog(message: String, block: () -> Unit) {
        val builder = AlertDialog.Builder(this).create()
        builder.setMessage(message)
        // Same shape as the permission dialog, but with localized labels; block runs only from the
        // positive button.
        builder.setButton(DialogInterface.BUTTON_POSITIVE, builder.context.getString(R.string.multiEventOk)) { dialog, _ ->
            block()
            dialog.dismiss()
        }
        builder.setButton(DialogInterface.BUTTON_NEUTRAL, builder.context.getString(R.string.cancelPrompt)) { dialog, _ ->
            dialog.dismiss()
        }

        builder.show()

    }

    /**
     * Three-way prompt built from a custom layout: save runs posBlock, ignore runs negBlock,
     * cancel runs neither, and every choice dismisses the dialog.
     */
    fun showTripleDecisiveAlertDialog(
        message: String,
        posBlock: () -> Unit,
        negBlock: () -> Unit
    )
    {
        val builder = AlertDialog.Builder(this).create()
        val inflater=
            getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view: View = inflater.inflate(R.layout.layout_form_edit_dialog, null)
        builder.setView(view)
        view.findViewById<LinearLayout>(R.id.lylSaveChanges).setOnClickListener {
            posBlock()
            builder.dismiss()
        }
        view.findViewById<TextView>(R.id.btnCancelChanges).setOnClickListener{ builder.dismiss()}
        view.findViewById<LinearLayout>(R.id.lylIgnoreChanges).setOnClickListener{
            negBlock()
            builder.dismiss()
        }
        builder.show()
    }

    /**
     * Only the first grant result decides, so [GRANTED, DENIED] returns true; an empty array also
     * returns true.
     */
    fun verifyPermission(grantResults: IntArray):Boolean{
        var hasAllPermission = false
        if (grantResults.isNotEmpty()) {
            hasAllPermission = grantResults[0] == PackageManager.PERMISSION_GRANTED
        }else
            hasAllPermission = true
        return hasAllPermission
    }

    fun hasPermission(permission:String):Boolean{
        // Below Marshmallow, permissions are granted at install time, so the runtime check is
        // skipped.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true
        }
        return PackageManager.PERMISSION_GRANTED == ContextCompat
                .checkSelfPermission( this, permission)
    }

    fun hasPermissions(permissions:Array<String>):Boolean{
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true
        }
        // Returns false at the first permission not granted; an empty array returns true.
        permissions.forEach {
            if (ContextCompat.checkSelfPermission(this,it)!=
                PackageManager.PERMISSION_GRANTED)
                return false
        }
        return true
    }

    fun shouldShowRequestPermissionReason(permission: String):Boolean{
        return ActivityCompat.shouldShowRequestPermissionRationale(this, permission)
    }

    /**
     * The permissionCode comes back in onRequestPermissionsResult to identify this request.
     */
    fun askForPermissions(permissions: Array<String>,permissionCode:Int){
        ActivityCompat.requestPermissions(this,permissions,permissionCode)
    }

}
