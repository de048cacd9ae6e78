/*
 * Stores a per-user count of sent forms as a Room row keyed by id; totalFormsSent is a var so the
 * count can change.
 */
package org.elmelix.ims.feature.shared.model.response.profile

import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey
import org.elmelix.ims.utils.constant.DbConstants

@Entity(tableName = DbConstants.tableUser)
data class User(@PrimaryKey val id: Int, var totalFormsSent: Int)
