/*
 * Screen callbacks for the new-event form: receiving a loaded FormModel or a saved FormDbModel,
 * hiding progress and navigating home.
 */
package org.elmelix.ims.feature.addevent

import org.elmelix.ims.feature.shared.base.BaseView
import org.elmelix.ims.feature.shared.model.form.FormDbModel
import org.elmelix.ims.feature.shared.model.response.bulkmaster.FormModel

interface NewEventView: BaseView {
    fun saveDataForForm(formModel: FormModel)
    fun setDataForForm()
    fun navigateToHome()
    fun hideProgressBar()
    fun setDataFromSavedForm(formDbModel: FormDbModel)
}
