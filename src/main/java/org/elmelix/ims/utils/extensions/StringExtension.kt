/*
 * Treats a string as a list separated by comma and space: append a name, append a code in
 * parentheses, or remove one entry.
 */
package org.elmelix.ims.utils.extensions

fun String.addValueToString(name: String): String {
    return if (this.isEmpty()) {
        name
    } else {
        "$this, $name"
    }
}

fun String.addCodeToString(name: String): String {
    return if (this.isEmpty()) {
        name
    } else {
        "$this ($name)"
    }
}

fun String.removeValueFromString(name: String): String {
    return if (this.isEmpty()) {
        ""
    } else {
        // Splitting on ", " matches only exact entries: "A, B, C" minus "B" gives "A, C", a
        // missing name leaves the string unchanged, and only the first duplicate is removed.
        val list: MutableList<String> = this.split(", ").toMutableList()

        if (list.contains(name)) {
            if (list.size == 1) {
                return ""
            }

            list.remove(name)
        }

        list.joinToString(", ")
    }
}
