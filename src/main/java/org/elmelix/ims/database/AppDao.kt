/*
 * Room data-access methods for six tables: cached bulk, profile, state and project-link data,
 * saved event forms, and users. Room generates the implementation behind AppDatabase.appDao().
 * Inserts, updates and deletes run synchronously on the caller's thread. Every read except
 * getUserFromDbSimple returns an RxJava Single, which runs its query when subscribed.
 */
package org.elmelix.ims.database

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query
import android.arch.persistence.room.Update
import io.reactivex.Single
import org.elmelix.ims.feature.shared.model.form.FormDbModel
import org.elmelix.ims.feature.shared.model.response.bulk.BaseBulkData
import org.elmelix.ims.feature.shared.model.response.profile.Profile
import org.elmelix.ims.feature.shared.model.response.profile.User
import org.elmelix.ims.feature.shared.model.response.projectsectoractivities.ProjectLink
import org.elmelix.ims.feature.shared.model.response.states.States

@Dao
interface AppDao {
    // bulk data
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertBulkData(bulkData: BaseBulkData)

    /**
     * If the table is empty, this Single fails with EmptyResultSetException rather than emitting
     * null; the other single-row reads behave the same way.
     */
    @Query("SELECT * FROM table_bulk")
    fun getBulk(): Single<BaseBulkData>

    @Query("DELETE FROM table_bulk")
    fun deleteBulk()
    // profile
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertProfile(profile: Profile)

    @Query("SELECT * FROM table_profile")
    fun getProfile(): Single<Profile>

    @Query("DELETE FROM table_profile")
    fun deleteProfile()
    // states
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAllStates(states: List<States>)

    @Query("SELECT * FROM table_states")
    fun getAllStates(): Single<List<States>>

    /**
     * Returns at most one row, so an empty table gives an empty list, not an error.
     */
    @Query("SELECT * FROM table_states LIMIT 1")
    fun getOneState(): Single<List<States>>

    @Query("DELETE FROM table_states")
    fun deleteStates()
    // project link
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAllProjectLink(projectLink: List<ProjectLink>)

    @Query("SELECT * FROM table_project_link")
    fun getAllProjectLink(): Single<List<ProjectLink>>

    @Query("DELETE FROM table_project_link")
    fun deleteProjectLink()
    // Events entity insert, select, delete function
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertEventForm(formDbModel: FormDbModel)

    @Query("SELECT * FROM table_form_data WHERE createdBy = :userId AND formSentToServer = :isSentToServer")
    fun getEventsFromDbForUser(userId: Int, isSentToServer: Boolean): Single<List<FormDbModel>>

    @Query("SELECT * FROM table_form_data WHERE createdBy = :userId AND formId = :formId")
    fun getEventForFormIdFromDbForUser(formId: Int, userId: Int): Single<FormDbModel>

    /**
     * NOT BETWEEN excludes both bounds. With bounds 100 and 200, this user's rows at 100 or 200
     * stay, while rows at 99 or 201 are deleted.
     */
    @Query("DELETE FROM table_form_data WHERE createdBy = :userId AND createdAt NOT BETWEEN :firstDayOfMonth AND :lastDayOfMonth")
    fun deleteOldEventsFromDbForUser(userId: Int, firstDayOfMonth: Long, lastDayOfMonth: Long)

    /**
     * Deletes by formId alone, whichever user created the row.
     */
    @Query("DELETE FROM table_form_data WHERE formId = :formId")
    fun deleteFormsForId(formId: Int)
    // Users entity insert, update, select function
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertUser(user: User)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateUser(user: User)

    @Query("SELECT * FROM table_user WHERE id = :id")
    fun getUserFromDb(id: Int) : Single<User>

    /**
     * Runs synchronously and returns null when no user has that id.
     */
    @Query("SELECT * FROM table_user WHERE id = :id")
    fun getUserFromDbSimple(id: Int) : User?
}
