package org.elmelix.ims.feature.addevent

import kotlin.jvm.internal.MutablePropertyReference0Impl
import org.elmelix.ims.feature.shared.model.response.bulk.BaseBulkData

/**
 * Bound reference to the activity's bulkData. Reads and writes go straight through to that field.
 */
internal class SetDataToCommunityBulkDataRef(receiver: NewEventActivity) : MutablePropertyReference0Impl(receiver, NewEventActivity::class.java, "bulkData", "getBulkData()Lorg/elmelix/ims/feature/shared/model/response/bulk/BaseBulkData;", 0) {
    override fun get(): Any? {
        return (this.receiver as NewEventActivity).bulkData
    }

    /**
     * The property is lateinit, so null fails the cast like a value of any other type.
     */
    override fun set(value: Any?) {
        (this.receiver as NewEventActivity).bulkData = value as BaseBulkData
    }
}
