/*
 * Carries states, bulk data, project links and profile together as one value.
 */
package org.elmelix.ims.feature.shared.model.response.bulkmaster

import org.elmelix.ims.feature.shared.model.response.bulk.BaseBulkData
import org.elmelix.ims.feature.shared.model.response.profile.Profile
import org.elmelix.ims.feature.shared.model.response.projectsectoractivities.ProjectLink
import org.elmelix.ims.feature.shared.model.response.states.States

/**
 * Its constructor order differs from BulkMasterModel, so positional arguments cannot be copied
 * between the two; use named arguments.
 */
data class FormModel(
    val states: List<States>,
    val bulkData: BaseBulkData,
    val projectLink: List<ProjectLink>,
    val profile: Profile
)
