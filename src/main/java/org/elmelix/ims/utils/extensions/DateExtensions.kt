/*
 * Parses a yyyy-MM-dd string into a Date using the default locale; empty or unparseable input
 * returns null.
 */
package org.elmelix.ims.utils.extensions

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

fun String.toDate(): Date? {
    var date: Date? = null

    if (this.isNotEmpty()) {
        // SimpleDateFormat is lenient by default, so 2020-02-30 rolls over to March 1.
        val formatter = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

        try {
            date = formatter.parse(this)
            println(date)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
    }

    return date
}
