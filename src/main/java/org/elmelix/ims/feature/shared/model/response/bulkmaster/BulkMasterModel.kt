/*
 * Groups the profile, states, bulk data and project links into one value that can be passed around
 * together.
 */
package org.elmelix.ims.feature.shared.model.response.bulkmaster

import org.elmelix.ims.feature.shared.model.response.bulk.BaseBulkData
import org.elmelix.ims.feature.shared.model.response.profile.Profile
import org.elmelix.ims.feature.shared.model.response.projectsectoractivities.ProjectLink
import org.elmelix.ims.feature.shared.model.response.states.States

/**
 * As a data class, equality compares all four parts; FormModel holds the same parts in another
 * constructor order.
 */
data class BulkMasterModel(
    val profile: Profile,
    val states: List<States>,
    val bulkData: BaseBulkData,
    val projectLink: List<ProjectLink>
)
