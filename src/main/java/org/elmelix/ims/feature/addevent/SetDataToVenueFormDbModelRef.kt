package org.elmelix.ims.feature.addevent

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer
import org.elmelix.ims.feature.shared.model.form.FormDbModel

// Bound mutable reference to NewEventActivity.formDbModel
internal class SetDataToVenueFormDbModelRef(private val activity: NewEventActivity) :
    MutablePropertyReference0(activity) {
    override val name: String
        get() {
            return "formDbModel"
        }

    /**
     * The descriptor ties this reference to the formDbModel getter on NewEventActivity. Keep it in
     * step with the property.
     */
    override fun getSignature(): String {
        return "getFormDbModel()Lorg/elmelix/ims/feature/shared/model/form/FormDbModel;"
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(NewEventActivity::class.java)
    }

    override fun get(): Any? {
        return activity.formDbModel
    }

    /**
     * The property is lateinit, so null fails the cast like a value of any other type.
     */
    override fun set(value: Any?) {
        activity.formDbModel = value as FormDbModel
    }
}
