package org.elmelix.ims.feature.shared.model.form

/**
 * eventDetailsDataList holds nested EventDetailModel entries, so details can form a tree.
 */
data class EventDetailModel(
        var title: Int,
        var titleValue: String?,
        var type: String? = null,
        var eventDetailsDataList: List<EventDetailModel>? = null,
        var titleString: String? = null
)
