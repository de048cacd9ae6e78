/*
 * Creates, checks and opens the SQLite schema behind AppDatabase and hands out its DAO.
 * createOpenHelper wraps a RoomOpenHelper delegate in a helper from the builder's factory. A file
 * with no schema gets createAllTables and then onCreate, an older file gets the builder's
 * migrations and then validateMigration, and every open ends in onOpen, which binds the file to
 * this object and starts invalidation tracking. createInvalidationTracker watches the same six
 * tables, clearAllTables empties them but keeps the schema, and appDao lazily builds one DAO for
 * all callers. The table and column definitions across these methods must agree with each other
 * and with IDENTITY_HASH.
 */
package org.elmelix.ims.database;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

/**
 * The database class Room's annotation processor would generate for AppDatabase, written by hand
 * for the Room 1.1.1 runtime. Room.databaseBuilder finds it by reflection under the name
 * AppDatabase_Impl, so the class name and package must not change. It creates the six entity
 * tables at version 4, checks them after a migration, and hands out a single AppDao_Impl.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
    // Stored in room_master_table when the database is created or migrated and compared on every
    // open. It is the MD5 of the six CREATE statements below joined with "\n", so any change to
    // the schema must come with a new hash and a new version with its migration. A file whose
    // stored hash differs makes the open fail with Room's "cannot verify the data integrity".
    private static final String IDENTITY_HASH = "90bdc1d25e31dd68fc181458344edd02";

    // Built on first use by appDao(). volatile so a DAO published by one thread is seen whole by
    // every other.
    private volatile AppDao _appDao;

    // Called when the builder initialises the database. The returned helper does not touch the
    // file until the first getWritableDatabase or getReadableDatabase, and only then does the
    // callback below create, migrate or validate the schema. The same hash is given to
    // RoomOpenHelper as both the identity hash and the legacy hash, so a file stamped with it
    // passes either check.
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The version here must equal @Database(version = 4) on AppDatabase. A file at a lower
        // version goes through the builder's migrations and then validateMigration below.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
            // Runs only when the file has no schema yet; with the framework open helper, creation
            // runs inside a transaction, so a failing statement leaves no partial set of tables.
            // validateMigration does not run on this path, so a difference between these
            // statements and the expected columns there goes unnoticed on fresh installs and shows
            // up only on devices that upgrade.
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // One table per entity, in the order AppDatabase lists them. Columns follow each
                // entity's constructor order and match the column lists of AppDao_Impl's inserts.
                // Non-null Kotlin Int, Long and Boolean become INTEGER NOT NULL, and a non-null
                // String or converted field TEXT NOT NULL (States.code, ProjectLink.sectors).
                // Nullable fields carry no NOT NULL. Converted fields are TEXT because every
                // converter returns a String.
                // table_form_data is declared exactly as Migrations.migration3To4 rebuilds it, so
                // a fresh install and a migrated one hold the same table.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `table_bulk` (`id` INTEGER NOT NULL, `partners` TEXT, `sectors` TEXT, `projects` TEXT, `activities` TEXT, `programType` TEXT, `venue` TEXT, `pwdTypes` TEXT, `ageRange` TEXT, `otherParticipate` TEXT, `specialProgramType` TEXT, `houseHoldOwnerNameList` TEXT, `communityName` TEXT, PRIMARY KEY(`id`))");
                // The id is a plain primary key without AUTOINCREMENT, so a row keeps the id its
                // entity carries. A second row with the same id collides on the key, and the DAO's
                // conflict strategy decides whether it replaces the old row, is ignored or fails.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `table_profile` (`id` INTEGER NOT NULL, `username` TEXT, `email` TEXT, `firstName` TEXT, `lastName` TEXT, `phoneNo1` TEXT, `phoneNo2` TEXT, `regionRoleId` TEXT, PRIMARY KEY(`id`))");
                // SQLite lets a non-INTEGER primary key hold NULL unless NOT NULL is declared, so
                // the NOT NULL on code is what stops a state row from being stored without a code.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `table_states` (`code` TEXT NOT NULL, `name` TEXT, `nameNepali` TEXT, `area` TEXT, `type` TEXT, `districts` TEXT, PRIMARY KEY(`code`))");
                // Besides id, sectors is this table's only NOT NULL column, so the converter's
                // string for sectors must never be null, or the insert fails with a NOT NULL
                // constraint error.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `table_project_link` (`id` INTEGER NOT NULL, `projectTitle` TEXT, `nameNepali` TEXT, `sectors` TEXT NOT NULL, PRIMARY KEY(`id`))");
                // formId is the only AUTOINCREMENT key. SQLite gives each new form an id above any
                // it has handed out before and records it in sqlite_sequence, so the id of a
                // deleted form is not reused. Besides the key, only isSpecial, isHousehold and
                // createdAt are NOT NULL, and every other field may be stored as NULL.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `table_form_data` (`formId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `formName` TEXT, `createdBy` INTEGER, `formSentToServer` INTEGER, `isFormEdited` INTEGER, `province` TEXT, `district` INTEGER, `localBodies` INTEGER, `ward` INTEGER, `communityNameId` INTEGER, `pns` TEXT, `programType` INTEGER, `otherProgramType` TEXT, `isSpecial` INTEGER NOT NULL, `isHousehold` INTEGER NOT NULL, `specialProgramType` TEXT, `houseHoldOwnerName` TEXT, `project` INTEGER, `sector` INTEGER, `otherSector` TEXT, `activity` INTEGER, `subActivity` INTEGER, `startDate` TEXT, `endDate` TEXT, `venue` INTEGER, `venueDetails` TEXT, `trainer` TEXT, `maleDirectParticipant` INTEGER, `femaleDirectParticipant` INTEGER, `otherDirectParticipant` INTEGER, `totalDirectParticipant` INTEGER, `bcts` INTEGER, `janajati` INTEGER, `dalit` INTEGER, `otherMinorities` INTEGER, `ageRange` TEXT, `others` TEXT, `pwdParticipants` INTEGER, `pwdTypes` TEXT, `maleInDirectParticipant` INTEGER, `femaleInDirectParticipant` INTEGER, `otherInDirectParticipant` INTEGER, `totalInDirectParticipant` INTEGER, `totalPeopleReached` INTEGER, `mobilizedMale` INTEGER, `mobilizedFemale` INTEGER, `mobilizedOther` INTEGER, `mobilizedTotal` INTEGER, `keyAchievements` TEXT, `majorChallenges` TEXT, `solutionApplied` TEXT, `supportRequired` TEXT, `remarks` TEXT, `photoList` TEXT, `photoUrlList` TEXT, `lat` TEXT, `lng` TEXT, `createdAt` INTEGER NOT NULL)");
                // Both columns are NOT NULL, so every user row carries a totalFormsSent number,
                // zero included.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `table_user` (`id` INTEGER NOT NULL, `totalFormsSent` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // Room's own bookkeeping table. The row with id 42 holds the identity hash.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // OR REPLACE lets a second run over an existing row 42 restamp the hash instead of
                // failing on the primary key. The hash is bound as a parameter rather than spliced
                // into the SQL.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, ?)", new Object[]{IDENTITY_HASH});
            }

            // Used only by a destructive fallback, which the builder in AppDatabase does not set.
            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Only the six entity tables are dropped; room_master_table stays, and
                // createAllTables overwrites its row when the schema is rebuilt.
                _db.execSQL("DROP TABLE IF EXISTS `table_bulk`");
                _db.execSQL("DROP TABLE IF EXISTS `table_profile`");
                _db.execSQL("DROP TABLE IF EXISTS `table_states`");
                _db.execSQL("DROP TABLE IF EXISTS `table_project_link`");
                _db.execSQL("DROP TABLE IF EXISTS `table_form_data`");
                _db.execSQL("DROP TABLE IF EXISTS `table_user`");
            }

            // Runs only for a newly created file, after createAllTables. An upgraded file skips it
            // and goes through validateMigration instead, while onOpen below runs in both cases.
            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                // Callbacks added through the builder run after the tables exist. AppDatabase adds
                // none, so the list is usually null.
                if (mCallbacks != null) {
                    // The size is read once, so a callback added to the list while the loop runs
                    // is not called in this pass.
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            protected void onOpen(SupportSQLiteDatabase _db) {
                // RoomOpenHelper has already checked the identity hash when this runs. Setting
                // mDatabase is what makes isOpen() true, and the invalidation tracker installs
                // its temporary table here.
                mDatabase = _db;
                // Done before the builder callbacks run, so a callback that reads or writes in its
                // own onOpen already has the tracker's temporary table in place.
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            protected void validateMigration(SupportSQLiteDatabase _db) {
                // Runs once after the last migration step, inside the upgrade transaction, so a
                // failure rolls the file back to its old version. Each table as it is on disk
                // (PRAGMA table_info) is compared with what the entity needs: every column's
                // name, type affinity, NOT NULL and primary key position, plus foreign keys and
                // explicit indices (none here). Column order and AUTOINCREMENT are not compared.
                // A missing table reads as one with no columns and fails the same way.
                final HashMap<String, TableInfo.Column> _columnsTableBulk = new HashMap<String, TableInfo.Column>(13);
                // The Column arguments are name, type, NOT NULL and primary key position, where 1
                // marks the first key column and 0 a non-key column, so id must be INTEGER, NOT
                // NULL and the sole key. The type is reduced to SQLite affinity before comparing,
                // so an on-disk column declared INT or BIGINT also matches INTEGER.
                _columnsTableBulk.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsTableBulk.put("partners", new TableInfo.Column("partners", "TEXT", false, 0));
                _columnsTableBulk.put("sectors", new TableInfo.Column("sectors", "TEXT", false, 0));
                _columnsTableBulk.put("projects", new TableInfo.Column("projects", "TEXT", false, 0));
                _columnsTableBulk.put("activities", new TableInfo.Column("activities", "TEXT", false, 0));
                _columnsTableBulk.put("programType", new TableInfo.Column("programType", "TEXT", false, 0));
                _columnsTableBulk.put("venue", new TableInfo.Column("venue", "TEXT", false, 0));
                _columnsTableBulk.put("pwdTypes", new TableInfo.Column("pwdTypes", "TEXT", false, 0));
                _columnsTableBulk.put("ageRange", new TableInfo.Column("ageRange", "TEXT", false, 0));
                _columnsTableBulk.put("otherParticipate", new TableInfo.Column("otherParticipate", "TEXT", false, 0));
                _columnsTableBulk.put("specialProgramType", new TableInfo.Column("specialProgramType", "TEXT", false, 0));
                _columnsTableBulk.put("houseHoldOwnerNameList", new TableInfo.Column("houseHoldOwnerNameList", "TEXT", false, 0));
                _columnsTableBulk.put("communityName", new TableInfo.Column("communityName", "TEXT", false, 0));
                // Empty sets require the on-disk table to have no foreign keys and no explicit
                // indices either; a migration that adds one makes the comparison below fail.
                final HashSet<TableInfo.ForeignKey> _foreignKeysTableBulk = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTableBulk = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTableBulk = new TableInfo("table_bulk", _columnsTableBulk, _foreignKeysTableBulk, _indicesTableBulk);
                final TableInfo _existingTableBulk = TableInfo.read(_db, "table_bulk");
                // One difference in any column is enough. For example, a migrated table_bulk whose
                // partners column was declared TEXT NOT NULL fails here, even though every stored
                // value would fit the entity.
                if (!_infoTableBulk.equals(_existingTableBulk)) {
                    // The message carries both TableInfo descriptions, so a crash log shows the
                    // expected and found columns side by side.
                    throw new IllegalStateException("Migration didn't properly handle table_bulk(org.elmelix.ims.feature.shared.model.response.bulk.BaseBulkData).\n"
                            + " Expected:\n" + _infoTableBulk + "\n"
                            + " Found:\n" + _existingTableBulk);
                }

                // Reached only if table_bulk matched. The checks run in this order and stop at the
                // first mismatch, so the exception names a single table even when several are
                // wrong.
                final HashMap<String, TableInfo.Column> _columnsTableProfile = new HashMap<String, TableInfo.Column>(8);
                _columnsTableProfile.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsTableProfile.put("username", new TableInfo.Column("username", "TEXT", false, 0));
                _columnsTableProfile.put("email", new TableInfo.Column("email", "TEXT", false, 0));
                _columnsTableProfile.put("firstName", new TableInfo.Column("firstName", "TEXT", false, 0));
                _columnsTableProfile.put("lastName", new TableInfo.Column("lastName", "TEXT", false, 0));
                _columnsTableProfile.put("phoneNo1", new TableInfo.Column("phoneNo1", "TEXT", false, 0));
                _columnsTableProfile.put("phoneNo2", new TableInfo.Column("phoneNo2", "TEXT", false, 0));
                _columnsTableProfile.put("regionRoleId", new TableInfo.Column("regionRoleId", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTableProfile = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTableProfile = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTableProfile = new TableInfo("table_profile", _columnsTableProfile, _foreignKeysTableProfile, _indicesTableProfile);
                final TableInfo _existingTableProfile = TableInfo.read(_db, "table_profile");
                if (!_infoTableProfile.equals(_existingTableProfile)) {
                    throw new IllegalStateException("Migration didn't properly handle table_profile(org.elmelix.ims.feature.shared.model.response.profile.Profile).\n"
                            + " Expected:\n" + _infoTableProfile + "\n"
                            + " Found:\n" + _existingTableProfile);
                }

                // code is expected as TEXT, NOT NULL and key position 1. A migration that declares
                // it TEXT PRIMARY KEY without NOT NULL reads back as nullable and fails here.
                final HashMap<String, TableInfo.Column> _columnsTableStates = new HashMap<String, TableInfo.Column>(6);
                _columnsTableStates.put("code", new TableInfo.Column("code", "TEXT", true, 1));
                _columnsTableStates.put("name", new TableInfo.Column("name", "TEXT", false, 0));
                _columnsTableStates.put("nameNepali", new TableInfo.Column("nameNepali", "TEXT", false, 0));
                _columnsTableStates.put("area", new TableInfo.Column("area", "TEXT", false, 0));
                _columnsTableStates.put("type", new TableInfo.Column("type", "TEXT", false, 0));
                _columnsTableStates.put("districts", new TableInfo.Column("districts", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTableStates = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTableStates = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTableStates = new TableInfo("table_states", _columnsTableStates, _foreignKeysTableStates, _indicesTableStates);
                final TableInfo _existingTableStates = TableInfo.read(_db, "table_states");
                if (!_infoTableStates.equals(_existingTableStates)) {
                    throw new IllegalStateException("Migration didn't properly handle table_states(org.elmelix.ims.feature.shared.model.response.states.States).\n"
                            + " Expected:\n" + _infoTableStates + "\n"
                            + " Found:\n" + _existingTableStates);
                }

                // sectors is expected to be NOT NULL although it is not part of the key, matching
                // TEXT NOT NULL in the CREATE statement.
                final HashMap<String, TableInfo.Column> _columnsTableProjectLink = new HashMap<String, TableInfo.Column>(4);
                _columnsTableProjectLink.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsTableProjectLink.put("projectTitle", new TableInfo.Column("projectTitle", "TEXT", false, 0));
                _columnsTableProjectLink.put("nameNepali", new TableInfo.Column("nameNepali", "TEXT", false, 0));
                _columnsTableProjectLink.put("sectors", new TableInfo.Column("sectors", "TEXT", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTableProjectLink = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTableProjectLink = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTableProjectLink = new TableInfo("table_project_link", _columnsTableProjectLink, _foreignKeysTableProjectLink, _indicesTableProjectLink);
                final TableInfo _existingTableProjectLink = TableInfo.read(_db, "table_project_link");
                if (!_infoTableProjectLink.equals(_existingTableProjectLink)) {
                    throw new IllegalStateException("Migration didn't properly handle table_project_link(org.elmelix.ims.feature.shared.model.response.projectsectoractivities.ProjectLink).\n"
                            + " Expected:\n" + _infoTableProjectLink + "\n"
                            + " Found:\n" + _existingTableProjectLink);
                }

                // The 58 entries here must match the CREATE statement for table_form_data one for
                // one. An extra or missing column on either side passes on fresh installs and
                // fails only when an older file is upgraded.
                final HashMap<String, TableInfo.Column> _columnsTableFormData = new HashMap<String, TableInfo.Column>(58);
                _columnsTableFormData.put("formId", new TableInfo.Column("formId", "INTEGER", true, 1));
                _columnsTableFormData.put("formName", new TableInfo.Column("formName", "TEXT", false, 0));
                _columnsTableFormData.put("createdBy", new TableInfo.Column("createdBy", "INTEGER", false, 0));
                _columnsTableFormData.put("formSentToServer", new TableInfo.Column("formSentToServer", "INTEGER", false, 0));
                _columnsTableFormData.put("isFormEdited", new TableInfo.Column("isFormEdited", "INTEGER", false, 0));
                _columnsTableFormData.put("province", new TableInfo.Column("province", "TEXT", false, 0));
                _columnsTableFormData.put("district", new TableInfo.Column("district", "INTEGER", false, 0));
                _columnsTableFormData.put("localBodies", new TableInfo.Column("localBodies", "INTEGER", false, 0));
                _columnsTableFormData.put("ward", new TableInfo.Column("ward", "INTEGER", false, 0));
                _columnsTableFormData.put("communityNameId", new TableInfo.Column("communityNameId", "INTEGER", false, 0));
                _columnsTableFormData.put("pns", new TableInfo.Column("pns", "TEXT", false, 0));
                _columnsTableFormData.put("programType", new TableInfo.Column("programType", "INTEGER", false, 0));
                _columnsTableFormData.put("otherProgramType", new TableInfo.Column("otherProgramType", "TEXT", false, 0));
                // isSpecial and isHousehold hold non-null Booleans stored as INTEGER 0 or 1, which
                // is why they are the NOT NULL columns here.
                _columnsTableFormData.put("isSpecial", new TableInfo.Column("isSpecial", "INTEGER", true, 0));
                _columnsTableFormData.put("isHousehold", new TableInfo.Column("isHousehold", "INTEGER", true, 0));
                _columnsTableFormData.put("specialProgramType", new TableInfo.Column("specialProgramType", "TEXT", false, 0));
                _columnsTableFormData.put("houseHoldOwnerName", new TableInfo.Column("houseHoldOwnerName", "TEXT", false, 0));
                _columnsTableFormData.put("project", new TableInfo.Column("project", "INTEGER", false, 0));
                _columnsTableFormData.put("sector", new TableInfo.Column("sector", "INTEGER", false, 0));
                _columnsTableFormData.put("otherSector", new TableInfo.Column("otherSector", "TEXT", false, 0));
                _columnsTableFormData.put("activity", new TableInfo.Column("activity", "INTEGER", false, 0));
                _columnsTableFormData.put("subActivity", new TableInfo.Column("subActivity", "INTEGER", false, 0));
                _columnsTableFormData.put("startDate", new TableInfo.Column("startDate", "TEXT", false, 0));
                _columnsTableFormData.put("endDate", new TableInfo.Column("endDate", "TEXT", false, 0));
                _columnsTableFormData.put("venue", new TableInfo.Column("venue", "INTEGER", false, 0));
                _columnsTableFormData.put("venueDetails", new TableInfo.Column("venueDetails", "TEXT", false, 0));
                _columnsTableFormData.put("trainer", new TableInfo.Column("trainer", "TEXT", false, 0));
                _columnsTableFormData.put("maleDirectParticipant", new TableInfo.Column("maleDirectParticipant", "INTEGER", false, 0));
                _columnsTableFormData.put("femaleDirectParticipant", new TableInfo.Column("femaleDirectParticipant", "INTEGER", false, 0));
                _columnsTableFormData.put("otherDirectParticipant", new TableInfo.Column("otherDirectParticipant", "INTEGER", false, 0));
                _columnsTableFormData.put("totalDirectParticipant", new TableInfo.Column("totalDirectParticipant", "INTEGER", false, 0));
                _columnsTableFormData.put("bcts", new TableInfo.Column("bcts", "INTEGER", false, 0));
                _columnsTableFormData.put("janajati", new TableInfo.Column("janajati", "INTEGER", false, 0));
                _columnsTableFormData.put("dalit", new TableInfo.Column("dalit", "INTEGER", false, 0));
                _columnsTableFormData.put("otherMinorities", new TableInfo.Column("otherMinorities", "INTEGER", false, 0));
                _columnsTableFormData.put("ageRange", new TableInfo.Column("ageRange", "TEXT", false, 0));
                _columnsTableFormData.put("others", new TableInfo.Column("others", "TEXT", false, 0));
                _columnsTableFormData.put("pwdParticipants", new TableInfo.Column("pwdParticipants", "INTEGER", false, 0));
                _columnsTableFormData.put("pwdTypes", new TableInfo.Column("pwdTypes", "TEXT", false, 0));
                _columnsTableFormData.put("maleInDirectParticipant", new TableInfo.Column("maleInDirectParticipant", "INTEGER", false, 0));
                _columnsTableFormData.put("femaleInDirectParticipant", new TableInfo.Column("femaleInDirectParticipant", "INTEGER", false, 0));
                _columnsTableFormData.put("otherInDirectParticipant", new TableInfo.Column("otherInDirectParticipant", "INTEGER", false, 0));
                _columnsTableFormData.put("totalInDirectParticipant", new TableInfo.Column("totalInDirectParticipant", "INTEGER", false, 0));
                _columnsTableFormData.put("totalPeopleReached", new TableInfo.Column("totalPeopleReached", "INTEGER", false, 0));
                _columnsTableFormData.put("mobilizedMale", new TableInfo.Column("mobilizedMale", "INTEGER", false, 0));
                _columnsTableFormData.put("mobilizedFemale", new TableInfo.Column("mobilizedFemale", "INTEGER", false, 0));
                _columnsTableFormData.put("mobilizedOther", new TableInfo.Column("mobilizedOther", "INTEGER", false, 0));
                _columnsTableFormData.put("mobilizedTotal", new TableInfo.Column("mobilizedTotal", "INTEGER", false, 0));
                _columnsTableFormData.put("keyAchievements", new TableInfo.Column("keyAchievements", "TEXT", false, 0));
                _columnsTableFormData.put("majorChallenges", new TableInfo.Column("majorChallenges", "TEXT", false, 0));
                _columnsTableFormData.put("solutionApplied", new TableInfo.Column("solutionApplied", "TEXT", false, 0));
                _columnsTableFormData.put("supportRequired", new TableInfo.Column("supportRequired", "TEXT", false, 0));
                _columnsTableFormData.put("remarks", new TableInfo.Column("remarks", "TEXT", false, 0));
                _columnsTableFormData.put("photoList", new TableInfo.Column("photoList", "TEXT", false, 0));
                _columnsTableFormData.put("photoUrlList", new TableInfo.Column("photoUrlList", "TEXT", false, 0));
                _columnsTableFormData.put("lat", new TableInfo.Column("lat", "TEXT", false, 0));
                _columnsTableFormData.put("lng", new TableInfo.Column("lng", "TEXT", false, 0));
                // createdAt is NOT NULL, and a Column carries no default value to compare.
                // SQLite's ALTER TABLE ADD COLUMN refuses a NOT NULL column without a non-null
                // DEFAULT, so a migration can add it either with such a default or by rebuilding
                // the table.
                _columnsTableFormData.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTableFormData = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTableFormData = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTableFormData = new TableInfo("table_form_data", _columnsTableFormData, _foreignKeysTableFormData, _indicesTableFormData);
                final TableInfo _existingTableFormData = TableInfo.read(_db, "table_form_data");
                if (!_infoTableFormData.equals(_existingTableFormData)) {
                    throw new IllegalStateException("Migration didn't properly handle table_form_data(org.elmelix.ims.feature.shared.model.form.FormDbModel).\n"
                            + " Expected:\n" + _infoTableFormData + "\n"
                            + " Found:\n" + _existingTableFormData);
                }

                // table_user is checked last. Both of its INTEGER columns must be present and NOT
                // NULL, with id as the only key.
                final HashMap<String, TableInfo.Column> _columnsTableUser = new HashMap<String, TableInfo.Column>(2);
                _columnsTableUser.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsTableUser.put("totalFormsSent", new TableInfo.Column("totalFormsSent", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTableUser = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTableUser = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTableUser = new TableInfo("table_user", _columnsTableUser, _foreignKeysTableUser, _indicesTableUser);
                final TableInfo _existingTableUser = TableInfo.read(_db, "table_user");
                if (!_infoTableUser.equals(_existingTableUser)) {
                    throw new IllegalStateException("Migration didn't properly handle table_user(org.elmelix.ims.feature.shared.model.response.profile.User).\n"
                            + " Expected:\n" + _infoTableUser + "\n"
                            + " Found:\n" + _existingTableUser);
                }
            }
        }, IDENTITY_HASH, IDENTITY_HASH);
        // A null configuration.name, which the in-memory builder sets, gives a database that lives
        // only as long as its connection. Otherwise the name is a file name inside the app's
        // database directory.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        // The factory is the one the builder was given, which is the framework SQLite one unless
        // another was set. The helper it makes calls _openCallback on create, upgrade and open.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    // The names must match the CREATE TABLE names exactly. A table added to the schema must be
    // added here too, or writes to it notify no observer.
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Every entity table is tracked, so observers of any of them are told about writes.
        return new InvalidationTracker(this, "table_bulk", "table_profile", "table_states", "table_project_link", "table_form_data", "table_user");
    }

    @Override
    public void clearAllTables() {
        // Deletes every row of every entity table in one transaction; the tables themselves and
        // room_master_table stay. Room forbids this on the main thread.
        super.assertNotMainThread();
        // Opening the writable database here may itself create or migrate the file if nothing has
        // opened it yet.
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The transaction goes through the RoomDatabase methods rather than through _db, so
            // the invalidation tracker can notice the deletes and notify observers once the
            // outermost transaction ends.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `table_bulk`");
            _db.execSQL("DELETE FROM `table_profile`");
            _db.execSQL("DELETE FROM `table_states`");
            _db.execSQL("DELETE FROM `table_project_link`");
            _db.execSQL("DELETE FROM `table_form_data`");
            _db.execSQL("DELETE FROM `table_user`");
            // If any DELETE throws, this is skipped and endTransaction rolls every table back, so
            // the tables are emptied all together or not at all.
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Give the freed pages back to the file system when no outer transaction is open.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so when clearAllTables is called within an
            // outer one the rows are gone but the file keeps its size. The checkpoint and the
            // VACUUM also run after a failed, rolled-back clear.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public AppDao appDao() {
        // Double-checked locking: every caller gets the same AppDao_Impl, which keeps one set of
        // compiled statements for this database.
        if (_appDao != null) {
            // The volatile read lets the common path return without taking the lock.
            return _appDao;
        } else {
            // The lock is the database object itself, so it is shared with any other code that
            // synchronizes on this instance.
            synchronized (this) {
                // Checked again under the lock because another thread may have built the DAO while
                // this one waited.
                if (_appDao == null) {
                    _appDao = new AppDao_Impl(this);
                }
                return _appDao;
            }
        }
    }
}
