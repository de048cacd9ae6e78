/*
 * Defines the Room database over six entities at schema version 4 and keeps one shared instance of
 * it in the companion. getAppDatabase builds that instance lazily with the three migrations, so a
 * file at version 1, 2 or 3 is upgraded step by step the first time it is opened. Callers reach
 * every table through appDao().
 */
package org.elmelix.ims.database

import android.arch.persistence.room.Database
import android.arch.persistence.room.Room
import android.arch.persistence.room.RoomDatabase
import android.arch.persistence.room.TypeConverters
import android.content.Context
import org.elmelix.ims.database.converters.TypeConverterActivities
import org.elmelix.ims.database.converters.TypeConverterAge
import org.elmelix.ims.database.converters.TypeConverterBulk
import org.elmelix.ims.database.converters.TypeConverterCommunityName
import org.elmelix.ims.database.converters.TypeConverterDistrict
import org.elmelix.ims.database.converters.TypeConverterHouseHoldOwnerName
import org.elmelix.ims.database.converters.TypeConverterImage
import org.elmelix.ims.database.converters.TypeConverterIntList
import org.elmelix.ims.database.converters.TypeConverterLocalGov
import org.elmelix.ims.database.converters.TypeConverterSectors
import org.elmelix.ims.database.converters.TypeConverterStringList
import org.elmelix.ims.feature.shared.model.form.FormDbModel
import org.elmelix.ims.feature.shared.model.response.bulk.BaseBulkData
import org.elmelix.ims.feature.shared.model.response.profile.Profile
import org.elmelix.ims.feature.shared.model.response.profile.User
import org.elmelix.ims.feature.shared.model.response.projectsectoractivities.ProjectLink
import org.elmelix.ims.feature.shared.model.response.states.States
import org.elmelix.ims.utils.constant.DbConstants

/**
 * Room checks each entity's table against these classes when it opens the file. Whenever an
 * entity's columns change, the version must be raised and a matching migration added.
 */
@Database(
        entities = [
            (BaseBulkData::class),
            (Profile::class),
            (States::class),
            (ProjectLink::class),
            (FormDbModel::class),
            (User::class),
        ],
        version = 4)
/**
 * Converters listed here apply to every entity and DAO method of this database.
 */
@TypeConverters(TypeConverterDistrict::class,
        TypeConverterLocalGov::class,
        TypeConverterBulk::class,
        TypeConverterActivities::class,
        TypeConverterSectors::class,
        TypeConverterIntList::class,
        TypeConverterAge::class,
        TypeConverterStringList::class,
        TypeConverterImage::class,
        TypeConverterHouseHoldOwnerName::class,
        TypeConverterCommunityName::class
)
abstract class AppDatabase : RoomDatabase() {
    abstract fun appDao(): AppDao

    companion object {
        @Volatile
        private var appDatabase: AppDatabase? = null

        /**
         * Returns null when context is null and no usable instance is cached. A new instance is
         * built when none is cached or the cached one was opened and has been closed since; one
         * that has not run its first query yet is kept.
         */
        @Synchronized
        fun getAppDatabase(context: Context?): AppDatabase? {

            if (appDatabase == null || appDatabase!!.mDatabase?.isOpen == false) {
                // With a null context nothing is built, and the field keeps whatever it already
                // held, even a closed instance.
                return context?.let {
                    // build() does not open the file; the migrations run on the first query. If
                    // there is no migration path from the stored version, that open fails.
                    Room.databaseBuilder(
                            it,
                            AppDatabase::class.java,
                            DbConstants.dbName
                    ).addMigrations(
                            Migrations.migration1To2,
                            Migrations.migration2To3,
                            Migrations.migration3To4,
                    ).build()
                }?.also { appDatabase = it }
            }
            return appDatabase
        }
    }
}
