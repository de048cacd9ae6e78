/*
 * Checks the Room database behind AppDatabase. db_mis files are built by hand at version 1,
 * optionally taken through the app's own Migrations to version 2 or 3, and must then open at
 * version 4 with their event and user rows intact. A table whose schema differs after migration
 * must make the open fail. Further tests cover the instance cache, a round trip of every entity,
 * and deleting events from older months. The @After hook closes the database and drops it from the
 * cache, so each test builds its own instance.
 */
package org.elmelix.ims.database

import android.arch.persistence.db.SupportSQLiteDatabase
import android.arch.persistence.db.SupportSQLiteOpenHelper
import android.arch.persistence.db.framework.FrameworkSQLiteOpenHelperFactory
import android.database.sqlite.SQLiteDatabase
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import java.io.File
import java.util.Calendar
import org.elmelix.ims.feature.shared.model.form.AgeModel
import org.elmelix.ims.feature.shared.model.response.bulk.BaseBulkData
import org.elmelix.ims.feature.shared.model.response.profile.Profile
import org.elmelix.ims.feature.shared.model.response.profile.User
import org.elmelix.ims.feature.shared.model.response.projectsectoractivities.ProjectLink
import org.elmelix.ims.feature.shared.model.response.states.States
import org.elmelix.ims.feature.shared.repository.EventRepository
import org.elmelix.ims.onIo
import org.elmelix.ims.testEvent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest {

    /**
     * A getter, so each use reads the application of the test currently running.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val gson = Gson()

    @After
    fun closeDatabase() {
        org.elmelix.ims.closeDatabase()
    }

    /** A db_mis file at version 1: the tables migration1To2 copies from, the others as today. */
    private fun createVersion1File() {
        // This is the path AppDatabase is expected to open for the name db_mis, so the later
        // getAppDatabase finds this hand-built file.
        val file = app.getDatabasePath("db_mis")
        file.parentFile!!.mkdirs()
        val db = SQLiteDatabase.openOrCreateDatabase(file, null)
        // These are the version 1 columns: there is no others column yet, which the version 2 test
        // relies on migration1To2 adding.
        db.execSQL("CREATE TABLE table_form_data (formId INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, formName TEXT, createdBy INTEGER, " +
            "formSentToServer INTEGER, isFormEdited INTEGER, province TEXT, district INTEGER, localBodies INTEGER, ward INTEGER, pns TEXT, " +
            "programType INTEGER, otherProgramType TEXT, project INTEGER, sector INTEGER, otherSector TEXT, activity INTEGER, subActivity INTEGER, " +
            "startDate TEXT, endDate TEXT, venue INTEGER, venueDetails TEXT, trainer TEXT, maleDirectParticipant INTEGER, " +
            "femaleDirectParticipant INTEGER, otherDirectParticipant INTEGER, totalDirectParticipant INTEGER, bcts INTEGER, janajati INTEGER, " +
            "dalit INTEGER, otherMinorities INTEGER, ageRange TEXT, pwdParticipants INTEGER, pwdTypes TEXT, maleInDirectParticipant INTEGER, " +
            "femaleInDirectParticipant INTEGER, otherInDirectParticipant INTEGER, totalInDirectParticipant INTEGER, totalPeopleReached INTEGER, " +
            "mobilizedMale INTEGER, mobilizedFemale INTEGER, mobilizedOther INTEGER, mobilizedTotal INTEGER, keyAchievements TEXT, " +
            "majorChallenges TEXT, solutionApplied TEXT, supportRequired TEXT, remarks TEXT, photoList TEXT, photoUrlList TEXT, lat TEXT, " +
            "lng TEXT, createdAt INTEGER NOT NULL)")
        db.execSQL("CREATE TABLE table_bulk (id INTEGER NOT NULL, partners TEXT, sectors TEXT, projects TEXT, activities TEXT, " +
            "programType TEXT, venue TEXT, pwdTypes TEXT, ageRange TEXT, PRIMARY KEY(id))")
        db.execSQL("CREATE TABLE table_profile (id INTEGER NOT NULL, username TEXT, email TEXT, firstName TEXT, lastName TEXT, " +
            "phoneNo1 TEXT, phoneNo2 TEXT, regionRoleId TEXT, PRIMARY KEY(id))")
        db.execSQL("CREATE TABLE table_states (code TEXT NOT NULL, name TEXT, nameNepali TEXT, area TEXT, type TEXT, districts TEXT, PRIMARY KEY(code))")
        db.execSQL("CREATE TABLE table_project_link (id INTEGER NOT NULL, projectTitle TEXT, nameNepali TEXT, sectors TEXT NOT NULL, PRIMARY KEY(id))")
        db.execSQL("CREATE TABLE table_user (id INTEGER NOT NULL, totalFormsSent INTEGER NOT NULL, PRIMARY KEY(id))")
        // Only the columns the later asserts read are set. pns is stored as the JSON text "[1,2]",
        // and the version 4 entity must read it back as listOf(1, 2).
        db.execSQL("INSERT INTO table_form_data (formId, formName, createdBy, formSentToServer, province, pns, ageRange, lat, createdAt) " +
            "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)", arrayOf<Any>(5, "Training", 7, 0, "1", "[1,2]", "[]", "27.7", 123L))
        db.execSQL("INSERT INTO table_user VALUES (?, ?)", arrayOf<Any>(7, 2))
        // Setting user_version to 1 makes the later open treat the file as old and run the
        // migrations from 1 upward.
        db.version = 1
        db.close()
    }

    /** Runs the app's migrations up to a version below 4, as an older app version would have. */
    private fun upgradeFileTo(version: Int) {
        // A plain open helper is used instead of Room, so the file stops at exactly the requested
        // version. Room's schema check then runs only in the later getAppDatabase.
        val helper = FrameworkSQLiteOpenHelperFactory().create(
            SupportSQLiteOpenHelper.Configuration.builder(app).name("db_mis")
                .callback(object : SupportSQLiteOpenHelper.Callback(version) {
                    // onCreate is not reached, because the file already exists at version 1.
                    override fun onCreate(db: SupportSQLiteDatabase) {}
                    override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) {
                        // take(newVersion - 1) picks how many steps run: upgrading to 3 gives
                        // take(2), so both migrations run; upgrading to 2 gives take(1), so only
                        // migration1To2 runs.
                        listOf(Migrations.migration1To2, Migrations.migration2To3).take(newVersion - 1).forEach { it.migrate(db) }
                    }
                }).build()
        )
        // Asking for the writable database triggers onUpgrade; closing the helper releases the
        // file before Room opens it.
        helper.writableDatabase
        helper.close()
    }

    private fun assertTheEventIsKeptAtVersion4() {
        // Opening through AppDatabase runs whatever migrations remain up to 4. The asserts then
        // check that form 5 of user 7, and that user's count of 2, survived.
        val db = AppDatabase.getAppDatabase(app)!!
        // Room refuses queries on the main thread, so every read here goes through onIo.
        val events = onIo { db.appDao().getEventsFromDbForUser(7, false).blockingGet() }
        assertEquals(listOf("Training"), events.map { it.formName })
        assertEquals(listOf(1, 2), events[0].pns)
        assertEquals("27.7", events[0].lat)
        assertEquals(123L, events[0].createdAt)
        assertEquals(2, onIo { db.appDao().getUserFromDb(7).blockingGet() }.totalFormsSent)
        // The file's user_version confirms that the open ended at schema version 4.
        assertEquals(4, db.openHelper.readableDatabase.version)
    }

    @Test
    fun aVersion1DatabaseOpensAtVersion4WithItsRowsKept() {
        createVersion1File()
        assertTheEventIsKeptAtVersion4()
    }

    @Test
    fun aVersion2DatabaseKeepsTheOthersCountsOfItsEvents() {
        createVersion1File()
        upgradeFileTo(2)
        // This list is written at version 2 and must come back unchanged at version 4 as a list of
        // AgeModel.
        val others = listOf(AgeModel(1, "Elderly", "वृद्ध", "2", "elderly"))
        SQLiteDatabase.openDatabase(app.getDatabasePath("db_mis").path, null, SQLiteDatabase.OPEN_READWRITE).apply {
            // The UPDATE has no WHERE clause, so it sets every row, which here is only form 5.
            execSQL("UPDATE table_form_data SET others = ?", arrayOf<Any>(gson.toJson(others)))
            close()
        }
        assertTheEventIsKeptAtVersion4()
        assertEquals(others, onIo { AppDatabase.getAppDatabase(app)!!.appDao().getEventsFromDbForUser(7, false).blockingGet() }[0].others)
    }

    @Test
    fun aVersion3DatabaseOpensAtVersion4WithItsRowsKept() {
        createVersion1File()
        upgradeFileTo(3)
        assertTheEventIsKeptAtVersion4()
    }

    @Test
    fun aMigrationThatLeavesAWrongTableFailsTheOpen() {
        createVersion1File()
        val file = SQLiteDatabase.openDatabase(app.getDatabasePath("db_mis").path, null, SQLiteDatabase.OPEN_READWRITE)
        // Recreating table_user without NOT NULL on totalFormsSent leaves a schema that the
        // migrations carry to version 4 unchanged. Room's validation then rejects it when the
        // database opens.
        file.execSQL("DROP TABLE table_user")
        file.execSQL("CREATE TABLE table_user (id INTEGER NOT NULL, totalFormsSent INTEGER, PRIMARY KEY(id))")
        file.close()

        // The query only forces the open. The ?: 0 gives onIo a non-null result, since its type T
        // is bound to Any.
        val error = runCatching { onIo { AppDatabase.getAppDatabase(app)!!.appDao().getUserFromDbSimple(7) ?: 0 } }.exceptionOrNull()
        // The actual message is passed as the assertion text, so an unexpected failure shows what
        // was thrown.
        assertTrue(error?.message, error?.message!!.startsWith("Migration didn't properly handle table_user"))
    }

    @Test
    fun theCachedInstanceIsKeptUntilItIsClosed() {
        val first = AppDatabase.getAppDatabase(app)!!
        // While the instance is open, every call returns the same reference.
        assertTrue(AppDatabase.getAppDatabase(app) === first)
        onIo { first.appDao().getUserFromDbSimple(7) ?: 0 }
        first.close()
        // Once the instance is closed, getAppDatabase builds a new one instead of returning the
        // closed one.
        assertTrue(AppDatabase.getAppDatabase(app) !== first)
    }

    @Test
    fun aFreshDatabaseStoresAndReadsBackEveryEntity() {
        // States, bulk data and project links are parsed from stubs/data.json with Gson, so the
        // stored entities carry nested data.
        val data = JsonParser.parseString(File("stubs/data.json").readText()).asJsonObject
        val profile = Profile(7, "fieldstaff", "a@b.c", "Sita", "Sharma", "98", null, "Field Officer")
        val states: List<States> = gson.fromJson(data["states"], object : TypeToken<List<States>>() {}.type)
        // id is set to 1 before the record is stored, so the compared copy matches the stored row.
        val bulk = gson.fromJson(data["bulk-master-data"], BaseBulkData::class.java).apply { id = 1 }
        val links: List<ProjectLink> = gson.fromJson(data["project-activities"], object : TypeToken<List<ProjectLink>>() {}.type)
        // The event also fills specialProgramType, houseHoldOwnerName and isSpecial, so those
        // columns are written and read back as well.
        val event = testEvent(0, 456).copy(specialProgramType = listOf(1, 2), houseHoldOwnerName = listOf(3), isSpecial = true)
        val dao = AppDatabase.getAppDatabase(app)!!.appDao()

        // On an empty database getOneState yields an empty list, while getBulk fails; runCatching
        // turns that failure into a result.
        assertTrue(onIo { dao.getOneState().blockingGet() }.isEmpty())
        assertTrue(runCatching { onIo { dao.getBulk().blockingGet() } }.isFailure)
        onIo {
            dao.insertProfile(profile)
            dao.insertAllStates(states)
            dao.insertBulkData(bulk)
            dao.insertAllProjectLink(links)
            dao.insertEventForm(event)
            dao.insertUser(User(7, 3))
        }

        assertEquals(profile, onIo { dao.getProfile().blockingGet() })
        // The comparison is made on JSON, which checks the nested districts and local governments
        // field by field.
        assertEquals(gson.toJson(states), gson.toJson(onIo { dao.getAllStates().blockingGet() }))
        // This guards against the comparison passing on empty nested data.
        assertTrue(states[0].districts!!.data!![0].localGov!!.data!!.isNotEmpty())
        assertEquals(bulk, onIo { dao.getBulk().blockingGet() })
        assertTrue(bulk.communityName!!.isNotEmpty() && bulk.houseHoldOwnerNameList!!.isNotEmpty())
        assertEquals(gson.toJson(links), gson.toJson(onIo { dao.getAllProjectLink().blockingGet() }))
        // formId 0 lets the database assign the key, so the first stored row comes back as 1.
        assertEquals(listOf(event.copy(formId = 1)), onIo { dao.getEventsFromDbForUser(7, false).blockingGet() })
        assertEquals(User(7, 3), onIo { dao.getUserFromDb(7).blockingGet() })
    }

    @Test
    fun deletingOldEventsKeepsThisMonthsEventsAndOtherUsers() {
        val db = AppDatabase.getAppDatabase(app)!!
        val dao = db.appDao()
        val now = System.currentTimeMillis()
        // Calendar moves one calendar month either way, so lastMonth falls in the previous month
        // and nextMonth in the following one.
        val lastMonth = Calendar.getInstance().apply { add(Calendar.MONTH, -1) }.timeInMillis
        val nextMonth = Calendar.getInstance().apply { add(Calendar.MONTH, 1) }.timeInMillis
        onIo {
            listOf(testEvent(1, now), testEvent(2, lastMonth), testEvent(3, nextMonth), testEvent(4, lastMonth, createdBy = 8))
                .forEach { dao.insertEventForm(it) }
            // The deletion is limited to user 7. Event 2 from last month goes, and event 3 dated
            // next month also goes, as the first assert expects; event 1 from this month stays.
            // User 8's old event 4 is untouched.
            EventRepository().deleteFormsOfOldMonthForUser(7, db).blockingGet()
        }

        assertEquals(listOf(1), onIo { dao.getEventsFromDbForUser(7, false).blockingGet() }.map { it.formId })
        assertEquals(listOf(4), onIo { dao.getEventsFromDbForUser(8, false).blockingGet() }.map { it.formId })
    }
}
