package org.elmelix.ims.feature.addevent

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer
import org.elmelix.ims.feature.shared.model.form.FormDbModel

// Bound mutable reference to NewEventActivity.formDbModel
internal class SetDataToPhotosFormDbModelRef(private val activity: NewEventActivity) :
    MutablePropertyReference0(activity) {
    override val name: String
        get() {
            return "formDbModel"
        }

    /**
     * Must match the JVM getter of NewEventActivity.formDbModel. Update it if that property is
     * renamed or its type changes.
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
