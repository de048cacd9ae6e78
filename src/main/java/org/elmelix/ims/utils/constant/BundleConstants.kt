/*
 * Bundle keys for passing a form id and an edit flag between screens.
 */
package org.elmelix.ims.utils.constant

object BundleConstants {
    const val formId = "formId"
    const val isEditType = "isEditType"
}
