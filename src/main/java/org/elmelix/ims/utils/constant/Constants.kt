/*
 * Miscellaneous app constants: permission and intent request codes, which are kept distinct from
 * one another, item type tags, locale codes and an image folder name.
 */
package org.elmelix.ims.utils.constant

object Constants {
    const val locationPermissionRequestCode = 100
    const val storagePermissionRequestCode = 104

    const val typeAgeRange = "typeAgeRange"
    const val typePNS = "typePNS"
    const val typeSpecialProgram = "typeSpecialProgram"
    const val typeHouseHoldOwnerName = "typeHouseHoldOwnerName"
    const val typePWD = "typePWD"

    const val nepaliCode = "ne_NP"
    const val englishCode = "en"

    const val galleryIntentCode = 222
    const val cameraIntentCode = 223

    const val imagePath = ".ims"
}
