/*
 * Names of the local database and its tables; changing one points the code at a different database
 * or table.
 */
package org.elmelix.ims.utils.constant

object DbConstants {
    const val dbName = "db_mis"
    const val tableUser = "table_user"
    const val tableProfile = "table_profile"
    const val tableBulk = "table_bulk"
    const val tableStates = "table_states"
    const val tableProjectLink = "table_project_link"
    const val tableForm = "table_form_data"

}
