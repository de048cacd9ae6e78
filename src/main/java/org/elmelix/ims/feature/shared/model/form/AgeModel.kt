/*
 * Holds one age option; every field except id is nullable, and isSpecial defaults to null.
 */
package org.elmelix.ims.feature.shared.model.form

data class AgeModel(
        var id: Int,
        var name: String?,
        var nameNepali: String?,
        var value: String?,
        var slug: String?,
        var isSpecial: Int? = null
)
