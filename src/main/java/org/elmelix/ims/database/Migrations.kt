/*
 * Upgrades the on-device schema from version 1 to 4 in three steps that Room chains in order. Each
 * step adds nullable columns to table_bulk with ALTER TABLE and then rebuilds table_form_data. The
 * rebuild creates table_form_data_temp with the next schema, copies every row across, drops the
 * old table and renames the copy. SQLiteOpenHelper runs the upgrade inside one transaction, so a
 * failing statement rolls back the whole upgrade and the open throws.
 */
package org.elmelix.ims.database

import android.arch.persistence.db.SupportSQLiteDatabase
import android.arch.persistence.room.migration.Migration

/**
 * The three values must stay contiguous, with each one's end version being the next one's start.
 * The last must end at AppDatabase's version 4, or Room finds no path for older files.
 */
object Migrations {

    /**
     * Version 1 to 2: table_bulk gains otherParticipate and specialProgramType, and
     * table_form_data is rebuilt with specialProgramType and others filled with NULL.
     */
    val migration1To2: Migration = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // ADD COLUMN appends a nullable column, so every existing bulk row reads NULL
                // there; table_bulk needs no copy.
                database.execSQL("ALTER TABLE table_bulk " + " ADD COLUMN otherParticipate TEXT")
                database.execSQL("ALTER TABLE table_bulk " + " ADD COLUMN specialProgramType TEXT")
                // Column names, declared types and NOT NULL flags must match what Room expects for
                // FormDbModel. Room validates the table after migrating and fails the open on any
                // difference, though column order does not matter to that check. formId stays
                // INTEGER PRIMARY KEY AUTOINCREMENT, and copying its values explicitly keeps each
                // form's id, so lookups by formId still find the same rows.
                database.execSQL(
                    "CREATE TABLE table_form_data_temp " +
                            "(formId INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, formName TEXT, " +
                            "createdBy INTEGER, formSentToServer INTEGER, isFormEdited INTEGER, " +
                            "province TEXT,  district INTEGER, localBodies INTEGER, ward INTEGER, " +
                            "pns TEXT, programType INTEGER, otherProgramType TEXT, " +
                            "specialProgramType TEXT, project INTEGER, sector INTEGER, " +
                            "otherSector TEXT, activity INTEGER, subActivity INTEGER, " +
                            "startDate TEXT, endDate TEXT, venue INTEGER, venueDetails TEXT, " +
                            "trainer TEXT, maleDirectParticipant INTEGER, " +
                            "femaleDirectParticipant INTEGER, otherDirectParticipant INTEGER, " +
                            "totalDirectParticipant INTEGER, bcts INTEGER, janajati INTEGER, " +
                            "dalit INTEGER, otherMinorities INTEGER, ageRange TEXT, others TEXT, " +
                            "pwdParticipants INTEGER, pwdTypes TEXT, " +
                            "maleInDirectParticipant INTEGER, femaleInDirectParticipant INTEGER, " +
                            "otherInDirectParticipant INTEGER, totalInDirectParticipant INTEGER, " +
                            "totalPeopleReached INTEGER, mobilizedMale INTEGER, " +
                            "mobilizedFemale INTEGER, mobilizedOther INTEGER, " +
                            "mobilizedTotal INTEGER, keyAchievements TEXT, majorChallenges TEXT, " +
                            "solutionApplied TEXT, supportRequired TEXT, remarks TEXT, " +
                            "photoList TEXT, photoUrlList TEXT, lat TEXT, lng TEXT, " +
                            "createdAt INTEGER NOT NULL)"
                )
                // INSERT ... SELECT pairs columns by position, not by name. The 13th listed
                // column, specialProgramType, takes the 13th expression, null, and others takes
                // null the same way. Because neither is read from table_form_data, the old table
                // need not have them, and no value it held for them is carried over. createdAt is
                // NOT NULL here, so a single old row with a NULL createdAt makes this insert fail
                // and the upgrade roll back. A column added later must go into both lists at the
                // same position.
                database.execSQL("INSERT INTO table_form_data_temp " +
                                "(formId, formName, createdBy, formSentToServer, isFormEdited, " +
                        "province,  district, localBodies, ward, pns, programType, " +
                        "otherProgramType, specialProgramType, project, sector, otherSector, " +
                        "activity, subActivity, startDate, endDate, venue, venueDetails, trainer, " +
                        "maleDirectParticipant, femaleDirectParticipant, otherDirectParticipant, " +
                        "totalDirectParticipant, bcts, janajati, dalit, otherMinorities, ageRange, " +
                        "others, pwdParticipants, pwdTypes, maleInDirectParticipant, " +
                        "femaleInDirectParticipant, otherInDirectParticipant, " +
                        "totalInDirectParticipant, totalPeopleReached, mobilizedMale, " +
                        "mobilizedFemale, mobilizedOther, mobilizedTotal, keyAchievements, " +
                        "majorChallenges, solutionApplied, supportRequired, remarks, photoList, " +
                        "photoUrlList, lat, lng, createdAt) " +
                        "SELECT formId, formName, createdBy, formSentToServer, isFormEdited, " +
                        "province,  district, localBodies, ward, pns, programType, " +
                        "otherProgramType, null, project, sector, otherSector, activity, " +
                        "subActivity, startDate, endDate, venue, venueDetails, trainer, " +
                        "maleDirectParticipant, femaleDirectParticipant, otherDirectParticipant, " +
                        "totalDirectParticipant, bcts, janajati, dalit, otherMinorities, ageRange, " +
                        "null, pwdParticipants, pwdTypes, maleInDirectParticipant, " +
                        "femaleInDirectParticipant, otherInDirectParticipant, " +
                        "totalInDirectParticipant, totalPeopleReached, mobilizedMale, " +
                        "mobilizedFemale, mobilizedOther, mobilizedTotal, keyAchievements, " +
                        "majorChallenges, solutionApplied, supportRequired, remarks, photoList, " +
                        "photoUrlList, lat, lng, createdAt " +
                        "FROM table_form_data")
                // The old table is dropped before the rename, because renaming onto a name that
                // still exists fails; its rows now exist only in the copy.
                database.execSQL("DROP TABLE table_form_data")
                // After the rename, the table carries the name that the entity and the DAO queries
                // use.
                database.execSQL("ALTER TABLE table_form_data_temp " +
                        "RENAME TO table_form_data")
            }
        }

    /**
     * Version 2 to 3: table_bulk gains houseHoldOwnerNameList. table_form_data gains isSpecial and
     * houseHoldOwnerName, and its specialProgramType is declared INTEGER instead of TEXT.
     */
    val migration2To3: Migration = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // As with the version-2 bulk columns, this one starts as NULL on every existing
                // row.
                database.execSQL("ALTER TABLE table_bulk " +
                        " ADD COLUMN houseHoldOwnerNameList TEXT")
                // A rebuild is needed because SQLite's ALTER TABLE cannot change the declared type
                // of specialProgramType, and an added NOT NULL column would need a non-null
                // default.
                database.execSQL(
                    "CREATE TABLE table_form_data_temp " +
                            "(formId INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, formName TEXT, " +
                            "createdBy INTEGER, formSentToServer INTEGER, isFormEdited INTEGER, " +
                            "province TEXT,  district INTEGER, localBodies INTEGER, ward INTEGER, " +
                            "pns TEXT, programType INTEGER, otherProgramType TEXT, " +
                            "isSpecial INTEGER NOT NULL, " +
                            "specialProgramType INTEGER, houseHoldOwnerName TEXT, " +
                            "project INTEGER, sector INTEGER, otherSector TEXT, activity INTEGER, " +
                            "subActivity INTEGER, startDate TEXT, endDate TEXT, venue INTEGER, " +
                            "venueDetails TEXT, trainer TEXT, maleDirectParticipant INTEGER, " +
                            "femaleDirectParticipant INTEGER, otherDirectParticipant INTEGER, " +
                            "totalDirectParticipant INTEGER, bcts INTEGER, janajati INTEGER, " +
                            "dalit INTEGER, otherMinorities INTEGER, ageRange TEXT, others TEXT, " +
                            "pwdParticipants INTEGER, pwdTypes TEXT, " +
                            "maleInDirectParticipant INTEGER, femaleInDirectParticipant INTEGER, " +
                            "otherInDirectParticipant INTEGER, totalInDirectParticipant INTEGER, " +
                            "totalPeopleReached INTEGER, mobilizedMale INTEGER, " +
                            "mobilizedFemale INTEGER, mobilizedOther INTEGER, " +
                            "mobilizedTotal INTEGER, keyAchievements TEXT, majorChallenges TEXT, " +
                            "solutionApplied TEXT, supportRequired TEXT, remarks TEXT, " +
                            "photoList TEXT, photoUrlList TEXT, lat TEXT, lng TEXT, " +
                            "createdAt INTEGER NOT NULL)"
                )
                // isSpecial is NOT NULL, so existing rows get 0
                database.execSQL(
                    "INSERT INTO table_form_data_temp " +
                            "(formId, formName, createdBy, formSentToServer, isFormEdited, " +
                            "province,  district, localBodies, ward, pns, programType, " +
                            "otherProgramType, isSpecial, specialProgramType, houseHoldOwnerName, " +
                            "project, sector, otherSector, activity, subActivity, startDate, " +
                            "endDate, venue, venueDetails, trainer, maleDirectParticipant, " +
                            "femaleDirectParticipant, otherDirectParticipant, " +
                            "totalDirectParticipant, bcts, janajati, dalit, otherMinorities, " +
                            "ageRange, others, pwdParticipants, pwdTypes, " +
                            "maleInDirectParticipant, femaleInDirectParticipant, " +
                            "otherInDirectParticipant, totalInDirectParticipant, " +
                            "totalPeopleReached, mobilizedMale, mobilizedFemale, mobilizedOther, " +
                            "mobilizedTotal, keyAchievements, majorChallenges, solutionApplied, " +
                            "supportRequired, remarks, photoList, photoUrlList, lat, lng, " +
                            "createdAt) " +
                            "SELECT formId, formName, createdBy, formSentToServer, isFormEdited, " +
                            "province,  district, localBodies, ward, pns, programType, " +
                            "otherProgramType, 0, null, null, project, sector, otherSector, " +
                            "activity, subActivity, startDate, endDate, venue, venueDetails, " +
                            "trainer, maleDirectParticipant, femaleDirectParticipant, " +
                            "otherDirectParticipant, totalDirectParticipant, bcts, janajati, " +
                            "dalit, otherMinorities, ageRange, others, pwdParticipants, " +
                            "pwdTypes, maleInDirectParticipant, femaleInDirectParticipant, " +
                            "otherInDirectParticipant, totalInDirectParticipant, " +
                            "totalPeopleReached, mobilizedMale, mobilizedFemale, mobilizedOther, " +
                            "mobilizedTotal, keyAchievements, majorChallenges, solutionApplied, " +
                            "supportRequired, remarks, photoList, photoUrlList, lat, lng, " +
                            "createdAt " +
                            "FROM table_form_data")
                // In the copy, list positions 13 to 15 (isSpecial, specialProgramType,
                // houseHoldOwnerName) took 0, null and null. Version-2 text values of
                // specialProgramType are therefore not kept, while others is now copied from the
                // old table.
                database.execSQL("DROP TABLE table_form_data")
                database.execSQL("ALTER TABLE table_form_data_temp " +
                        "RENAME TO table_form_data")
            }
        }

    /**
     * Version 3 to 4: table_bulk gains communityName. table_form_data gains communityNameId and
     * isHousehold, and specialProgramType is declared TEXT again.
     */
    val migration3To4: Migration = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // This column also starts as NULL on existing bulk rows. table_bulk is never
                // rebuilt, so its rows come through all three steps unchanged apart from the new
                // columns.
                database.execSQL("ALTER TABLE table_bulk " +
                        " ADD COLUMN communityName TEXT")
                // communityNameId sits tenth, between ward and pns, which shifts every later
                // position in both column lists by one compared with the version-3 layout.
                database.execSQL(
                    "CREATE TABLE table_form_data_temp " +
                            "(formId INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, formName TEXT, " +
                            "createdBy INTEGER, formSentToServer INTEGER, isFormEdited INTEGER, " +
                            "province TEXT,  district INTEGER, localBodies INTEGER, ward INTEGER, " +
                            "communityNameId INTEGER, pns TEXT, programType INTEGER, " +
                            "otherProgramType TEXT, isSpecial INTEGER NOT NULL, " +
                            "isHousehold INTEGER NOT NULL, specialProgramType TEXT, " +
                            "houseHoldOwnerName TEXT, project INTEGER, sector INTEGER, " +
                            "otherSector TEXT, activity INTEGER, subActivity INTEGER, " +
                            "startDate TEXT, endDate TEXT, venue INTEGER, venueDetails TEXT, " +
                            "trainer TEXT, maleDirectParticipant INTEGER, " +
                            "femaleDirectParticipant INTEGER, otherDirectParticipant INTEGER, " +
                            "totalDirectParticipant INTEGER, bcts INTEGER, janajati INTEGER, " +
                            "dalit INTEGER, otherMinorities INTEGER, ageRange TEXT, others TEXT, " +
                            "pwdParticipants INTEGER, pwdTypes TEXT, " +
                            "maleInDirectParticipant INTEGER, femaleInDirectParticipant INTEGER, " +
                            "otherInDirectParticipant INTEGER, totalInDirectParticipant INTEGER, " +
                            "totalPeopleReached INTEGER, mobilizedMale INTEGER, " +
                            "mobilizedFemale INTEGER, mobilizedOther INTEGER, " +
                            "mobilizedTotal INTEGER, keyAchievements TEXT, majorChallenges TEXT, " +
                            "solutionApplied TEXT, supportRequired TEXT, remarks TEXT, " +
                            "photoList TEXT, photoUrlList TEXT, lat TEXT, lng TEXT, " +
                            "createdAt INTEGER NOT NULL)"
                )
                // isHousehold is NOT NULL, so existing rows get 0
                database.execSQL(
                    "INSERT INTO table_form_data_temp " +
                            "(formId, formName, createdBy, formSentToServer, isFormEdited, " +
                            "province,  district, localBodies, ward, communityNameId, pns, " +
                            "programType, otherProgramType, isSpecial, isHousehold, " +
                            "specialProgramType, houseHoldOwnerName, project, sector, " +
                            "otherSector, activity, subActivity, startDate, endDate, venue, " +
                            "venueDetails, trainer, maleDirectParticipant, femaleDirectParticipant, " +
                            "otherDirectParticipant, totalDirectParticipant, bcts, janajati, " +
                            "dalit, otherMinorities, ageRange, others, pwdParticipants, pwdTypes, " +
                            "maleInDirectParticipant, femaleInDirectParticipant, " +
                            "otherInDirectParticipant, totalInDirectParticipant, " +
                            "totalPeopleReached, mobilizedMale, mobilizedFemale, mobilizedOther, " +
                            "mobilizedTotal, keyAchievements, majorChallenges, solutionApplied, " +
                            "supportRequired, remarks, photoList, photoUrlList, lat, lng, " +
                            "createdAt) " +
                            "SELECT formId, formName, createdBy, formSentToServer, isFormEdited, " +
                            "province,  district, localBodies, ward, null, pns, programType, " +
                            "otherProgramType, isSpecial, 0, specialProgramType, " +
                            "houseHoldOwnerName, project, sector, otherSector, activity, " +
                            "subActivity, startDate, endDate, venue, venueDetails, trainer, " +
                            "maleDirectParticipant, femaleDirectParticipant, otherDirectParticipant, " +
                            "totalDirectParticipant, bcts, janajati, dalit, otherMinorities, " +
                            "ageRange, others, pwdParticipants, pwdTypes, maleInDirectParticipant, " +
                            "femaleInDirectParticipant, otherInDirectParticipant, " +
                            "totalInDirectParticipant, totalPeopleReached, mobilizedMale, " +
                            "mobilizedFemale, mobilizedOther, mobilizedTotal, keyAchievements, " +
                            "majorChallenges, solutionApplied, supportRequired, remarks, " +
                            "photoList, photoUrlList, lat, lng, createdAt " +
                            "FROM table_form_data")
                // The copy filled the tenth column, communityNameId, with null and the fifteenth,
                // isHousehold, with 0, while isSpecial, specialProgramType and houseHoldOwnerName
                // were carried over. Under SQLite type affinity, an integer specialProgramType
                // from version 3, such as 2, is stored as the text '2' in the TEXT column.
                database.execSQL("DROP TABLE table_form_data")
                database.execSQL("ALTER TABLE table_form_data_temp " +
                        "RENAME TO table_form_data")
            }
        }
}
