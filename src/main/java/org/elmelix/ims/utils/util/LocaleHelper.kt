/*
 * Stores the chosen language code in private SharedPreferences. It applies the code both as the
 * JVM default locale and as the resources' configuration. onAttach reads the stored code,
 * defaulting to English, and reapplies it through setLanguage, which also writes the code back.
 */
package org.elmelix.ims.utils.util

import android.content.Context
import android.content.res.Configuration
import org.elmelix.ims.utils.constant.Constants
import java.util.Locale

/**
 * Keeps the chosen language (Constants.englishCode or Constants.nepaliCode) in SharedPreferences
 * and applies it to a context.
 */
object LocaleHelper {
    private const val localePref = "LocalePreference"
    private const val selectedLanguage = "selectedLanguage"

    fun onAttach(context: Context): Context {
        return setLanguage(context, getLanguage(context))
    }

    fun getLanguage(context: Context): String {
        // The elvis only covers getString's nullable type; an unset key already yields
        // englishCode.
        return context.getSharedPreferences(localePref, Context.MODE_PRIVATE)
            .getString(selectedLanguage, Constants.englishCode) ?: Constants.englishCode
    }

    fun isNepali(context: Context): Boolean {
        return getLanguage(context) == Constants.nepaliCode
    }

    /**
     * Stores the language and returns a context whose resources use it.
     */
    fun setLanguage(context: Context, language: String): Context {
        context.getSharedPreferences(localePref, Context.MODE_PRIVATE).edit()
            .putString(selectedLanguage, language).apply()

        // A code with an underscore becomes language plus country, for example "en_US" gives
        // Locale("en", "US"); without one, only the language is set.
        val parts = language.split("_")
        val locale = if (parts.size > 1) Locale(parts[0], parts[1]) else Locale(parts[0])
        Locale.setDefault(locale)
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(locale)
        @Suppress("DEPRECATION")
        context.resources.updateConfiguration(configuration, context.resources.displayMetrics)
        return context.createConfigurationContext(configuration)
    }
}
