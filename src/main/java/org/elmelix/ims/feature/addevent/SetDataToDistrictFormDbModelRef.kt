package org.elmelix.ims.feature.addevent

import kotlin.jvm.internal.MutablePropertyReference0Impl
import org.elmelix.ims.feature.shared.model.form.FormDbModel

/**
 * Bound reference to the activity's formDbModel. Keep the name and getter signature in step with
 * that property.
 */
internal class SetDataToDistrictFormDbModelRef(receiver: NewEventActivity) : MutablePropertyReference0Impl(receiver, NewEventActivity::class.java, "formDbModel", "getFormDbModel()Lorg/elmelix/ims/feature/shared/model/form/FormDbModel;", 0) {
    override fun get(): Any? {
        return (this.receiver as NewEventActivity).formDbModel
    }

    /**
     * The property is lateinit, so null fails the cast like a value of any other type.
     */
    override fun set(value: Any?) {
        (this.receiver as NewEventActivity).formDbModel = value as FormDbModel
    }
}
