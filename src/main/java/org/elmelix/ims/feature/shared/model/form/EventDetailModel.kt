/*
 * Holds one event-detail entry with an Int title, optional string titles and a nested list of
 * child entries.
 */
package org.elmelix.ims.feature.shared.model.form

data class EventDetailModel(
        var title: Int,
        val titleValue: String?,
        var type: String? = null,
        val eventDetailsDataList: List<EventDetailModel>? = null,
        var titleString: String? = null
)
