/*
 * Implements AppDao over a RoomDatabase, moving profiles, states, bulk lookup data, project links,
 * event forms and user counters between model objects and SQLite tables. Writes use insertion,
 * update and delete statements built once in the constructor, and each write runs inside its own
 * transaction. Reads bind their arguments at once and return an RxJava Single whose callable runs
 * the query on subscription and maps rows through column indexes and the shared type converters.
 * List fields live in single text columns, so each converter's listToString output is read back by
 * its own stringToList. Single-row reads report a missing row with EmptyResultSetException, except
 * getUserFromDbSimple, which queries synchronously and returns null.
 */
package org.elmelix.ims.database;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EmptyResultSetException;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.elmelix.ims.database.converters.TypeConverterAge;
import org.elmelix.ims.database.converters.TypeConverterBulk;
import org.elmelix.ims.database.converters.TypeConverterCommunityName;
import org.elmelix.ims.database.converters.TypeConverterDistrict;
import org.elmelix.ims.database.converters.TypeConverterHouseHoldOwnerName;
import org.elmelix.ims.database.converters.TypeConverterImage;
import org.elmelix.ims.database.converters.TypeConverterIntList;
import org.elmelix.ims.database.converters.TypeConverterSectors;
import org.elmelix.ims.database.converters.TypeConverterStringList;
import org.elmelix.ims.feature.shared.model.form.AgeModel;
import org.elmelix.ims.feature.shared.model.form.FormDbModel;
import org.elmelix.ims.feature.shared.model.request.image.ImageModel;
import org.elmelix.ims.feature.shared.model.response.base.BaseArrayResponse;
import org.elmelix.ims.feature.shared.model.response.bulk.BaseBulkData;
import org.elmelix.ims.feature.shared.model.response.bulk.BulkData;
import org.elmelix.ims.feature.shared.model.response.communityName.CommunityName;
import org.elmelix.ims.feature.shared.model.response.householdOwnerName.HouseHoldOwnerName;
import org.elmelix.ims.feature.shared.model.response.profile.Profile;
import org.elmelix.ims.feature.shared.model.response.profile.User;
import org.elmelix.ims.feature.shared.model.response.projectsectoractivities.ProjectLink;
import org.elmelix.ims.feature.shared.model.response.projectsectoractivities.SectorLink;
import org.elmelix.ims.feature.shared.model.response.states.Districts;
import org.elmelix.ims.feature.shared.model.response.states.States;

/**
 * Every adapter and statement field is declared with a raw type, so this annotation silences the
 * unchecked warnings from their generic calls. The class holds no mutable state beyond final
 * references created in the constructor, and all SQL goes through the one database passed in
 * there.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public class AppDao_Impl implements AppDao {
    // The database every method goes through: the adapters and shared statements are built against
    // it, write methods open and end transactions on it, and read callables query it when
    // subscribed. Android transactions nest, so a write called inside a caller's own transaction
    // only commits when that outermost transaction ends.
    private final RoomDatabase __db;

    // One converter instance per stored list type, created with the DAO and used by both the bind
    // routines and the read callables. A column written with a converter's listToString is decoded
    // with that same converter's stringToList, so changing the converter in one direction only
    // would make reads expect a different text than writes produced.
    private final TypeConverterDistrict __typeConverterDistrict = new TypeConverterDistrict();

    // TypeConverterBulk handles ten of the thirteen table_bulk columns, from partners through
    // specialProgramType; only the household owner names and community names go through converters
    // of their own.
    private final TypeConverterBulk __typeConverterBulk = new TypeConverterBulk();

    private final TypeConverterHouseHoldOwnerName __typeConverterHouseHoldOwnerName = new TypeConverterHouseHoldOwnerName();

    private final TypeConverterCommunityName __typeConverterCommunityName = new TypeConverterCommunityName();

    private final TypeConverterSectors __typeConverterSectors = new TypeConverterSectors();

    // TypeConverterIntList serves three form columns, pns, specialProgramType and
    // houseHoldOwnerName, each holding a List of Integer ids.
    private final TypeConverterIntList __typeConverterIntList = new TypeConverterIntList();

    // TypeConverterAge encodes three form columns of AgeModel lists: ageRange, others and
    // pwdTypes. The bulk table's own ageRange and pwdTypes columns are written by
    // TypeConverterBulk instead, so same-named columns in the two tables are produced by different
    // converters.
    private final TypeConverterAge __typeConverterAge = new TypeConverterAge();

    // Form photos are stored in two columns: photoList through this string-list converter as plain
    // strings, and photoUrlList through the image converter below as ImageModel entries.
    private final TypeConverterStringList __typeConverterStringList = new TypeConverterStringList();

    private final TypeConverterImage __typeConverterImage = new TypeConverterImage();

    // Insert adapters for the six entity types. Each pairs an INSERT OR REPLACE statement with a
    // bind routine that fills its placeholders in column order; insert accepts one entity or an
    // iterable and reuses the compiled statement for every element.
    private final EntityInsertionAdapter __insertionAdapterOfProfile;

    private final EntityInsertionAdapter __insertionAdapterOfStates;

    private final EntityInsertionAdapter __insertionAdapterOfBaseBulkData;

    private final EntityInsertionAdapter __insertionAdapterOfProjectLink;

    private final EntityInsertionAdapter __insertionAdapterOfFormDbModel;

    private final EntityInsertionAdapter __insertionAdapterOfUser;

    // Used only by updateUser. Unlike the insert adapters it changes an existing row matched by id
    // and never adds one.
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfUser;

    // Compiled delete statements reused across calls: four clear a whole table, deleteFormsForId
    // takes a form id, and the last takes a creator and a time window. Each is acquired before use
    // and released afterwards so the cached statement can be handed out again.
    private final SharedSQLiteStatement __preparedStmtOfDeleteStates;

    private final SharedSQLiteStatement __preparedStmtOfDeleteBulk;

    private final SharedSQLiteStatement __preparedStmtOfDeleteProfile;

    private final SharedSQLiteStatement __preparedStmtOfDeleteProjectLink;

    private final SharedSQLiteStatement __preparedStmtOfDeleteFormsForId;

    private final SharedSQLiteStatement __preparedStmtOfDeleteOldEventsFromDbForUser;

    // Only wires each adapter and delete statement to the database with its SQL text; no SQL runs
    // here. The database must already have every table and column named in these strings, because
    // a missing column only shows up when a statement is first compiled or a cursor index is
    // looked up.
    public AppDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // Profile writer. Its bind routine fills the eight placeholders strictly by index, so the
        // column list in the query and the index in each bind call must be changed together.
        this.__insertionAdapterOfProfile = new EntityInsertionAdapter<Profile>(__db) {
            @Override
            public String createQuery() {
                // INSERT OR REPLACE means a profile whose key already exists has its old row
                // deleted and the new one written whole, so fields left null on the new object
                // become NULL rather than keeping their previous values.
                return "INSERT OR REPLACE INTO `table_profile`(`id`,`username`,`email`,`firstName`,`lastName`,`phoneNo1`,`phoneNo2`,`regionRoleId`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Profile value) {
                // The id comes from a primitive getter, so it is always bound as a number; each
                // string field after it may be null and is then bound with bindNull, because
                // bindString is only given non-null text.
                stmt.bindLong(1, value.getId());
                if (value.getUsername() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getUsername());
                }
                if (value.getEmail() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getEmail());
                }
                if (value.getFirstName() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getFirstName());
                }
                if (value.getLastName() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getLastName());
                }
                if (value.getPhoneNo1() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getPhoneNo1());
                }
                if (value.getPhoneNo2() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getPhoneNo2());
                }
                if (value.getRegionRoleId() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getRegionRoleId());
                }
            }
        };
        // States writer: the five text fields are bound directly, and the nested districts are
        // serialized into the sixth column.
        this.__insertionAdapterOfStates = new EntityInsertionAdapter<States>(__db) {
            @Override
            public String createQuery() {
                // States rows are replaced whole on key conflict; the districts of each state are
                // not a table of their own but a single text column.
                return "INSERT OR REPLACE INTO `table_states`(`code`,`name`,`nameNepali`,`area`,`type`,`districts`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, States value) {
                // The first column, code, is text here rather than a number, and when null it is
                // bound as NULL like the remaining text columns.
                if (value.getCode() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getCode());
                }
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                if (value.getNameNepali() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getNameNepali());
                }
                if (value.getArea() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getArea());
                }
                if (value.getType() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getType());
                }
                final String _tmp;
                // The whole BaseArrayResponse of districts collapses into one string; if the
                // converter yields null the column is stored as NULL, and reads later pass that
                // NULL back to stringToList.
                _tmp = __typeConverterDistrict.listToString(value.getDistricts());
                if (_tmp == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, _tmp);
                }
            }
        };
        // Bulk lookup writer: one BaseBulkData object becomes one row whose twelve list fields are
        // all serialized to text.
        this.__insertionAdapterOfBaseBulkData = new EntityInsertionAdapter<BaseBulkData>(__db) {
            @Override
            public String createQuery() {
                // Thirteen columns and thirteen placeholders: the id plus twelve serialized lists.
                // Because every list shares one row, writing a BaseBulkData with an id already
                // stored replaces all twelve lists together.
                return "INSERT OR REPLACE INTO `table_bulk`(`id`,`partners`,`sectors`,`projects`,`activities`,`programType`,`venue`,`pwdTypes`,`ageRange`,`otherParticipate`,`specialProgramType`,`houseHoldOwnerNameList`,`communityName`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, BaseBulkData value) {
                // Only the id is bound directly; every other value passes through a converter
                // first and is bound as NULL whenever the converter returns null.
                stmt.bindLong(1, value.getId());
                final String _tmp;
                // Each list field follows the same two steps, convert then bind, with the
                // placeholder index rising by one per field: partners at 2 up to
                // specialProgramType at 11. Adding a list column means adding it to the column
                // list above and shifting every later index.
                _tmp = __typeConverterBulk.listToString(value.getPartners());
                if (_tmp == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, _tmp);
                }
                final String _tmp_1;
                _tmp_1 = __typeConverterBulk.listToString(value.getSectors());
                if (_tmp_1 == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, _tmp_1);
                }
                final String _tmp_2;
                _tmp_2 = __typeConverterBulk.listToString(value.getProjects());
                if (_tmp_2 == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, _tmp_2);
                }
                final String _tmp_3;
                _tmp_3 = __typeConverterBulk.listToString(value.getActivities());
                if (_tmp_3 == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, _tmp_3);
                }
                final String _tmp_4;
                _tmp_4 = __typeConverterBulk.listToString(value.getProgramType());
                if (_tmp_4 == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, _tmp_4);
                }
                final String _tmp_5;
                _tmp_5 = __typeConverterBulk.listToString(value.getVenue());
                if (_tmp_5 == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, _tmp_5);
                }
                final String _tmp_6;
                _tmp_6 = __typeConverterBulk.listToString(value.getPwdTypes());
                if (_tmp_6 == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, _tmp_6);
                }
                final String _tmp_7;
                _tmp_7 = __typeConverterBulk.listToString(value.getAgeRange());
                if (_tmp_7 == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, _tmp_7);
                }
                final String _tmp_8;
                _tmp_8 = __typeConverterBulk.listToString(value.getOtherParticipate());
                if (_tmp_8 == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, _tmp_8);
                }
                final String _tmp_9;
                _tmp_9 = __typeConverterBulk.listToString(value.getSpecialProgramType());
                if (_tmp_9 == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, _tmp_9);
                }
                final String _tmp_10;
                // Household owner names and community names carry their own element types, so they
                // use dedicated converters instead of the bulk one; they fill placeholders 12 and
                // 13, the last two.
                _tmp_10 = __typeConverterHouseHoldOwnerName.listToString(value.getHouseHoldOwnerNameList());
                if (_tmp_10 == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, _tmp_10);
                }
                final String _tmp_11;
                _tmp_11 = __typeConverterCommunityName.listToString(value.getCommunityName());
                if (_tmp_11 == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, _tmp_11);
                }
            }
        };
        // Project link writer: the project id and both titles are bound directly and the sector
        // links are serialized.
        this.__insertionAdapterOfProjectLink = new EntityInsertionAdapter<ProjectLink>(__db) {
            @Override
            public String createQuery() {
                // A project link row holds the id, its two titles and its sector links in the
                // sectors column; inserting a link with a stored key replaces that row.
                return "INSERT OR REPLACE INTO `table_project_link`(`id`,`projectTitle`,`nameNepali`,`sectors`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ProjectLink value) {
                stmt.bindLong(1, value.getId());
                if (value.getProjectTitle() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getProjectTitle());
                }
                if (value.getNameNepali() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getNameNepali());
                }
                final String _tmp;
                // The sectors value is a BaseArrayResponse of SectorLink, written through the
                // sectors converter into placeholder 4; a null result becomes a NULL column.
                _tmp = __typeConverterSectors.listToString(value.getSectors());
                if (_tmp == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, _tmp);
                }
            }
        };
        // Form writer, the largest adapter: 58 values covering location, program, participant
        // counts, narrative text, photos, coordinates and the creation time.
        this.__insertionAdapterOfFormDbModel = new EntityInsertionAdapter<FormDbModel>(__db) {
            @Override
            public String createQuery() {
                // Fifty-eight columns for fifty-eight placeholders. The first placeholder is
                // wrapped in nullif(?, 0), so a formId of 0 is stored as NULL, which lets SQLite
                // assign a fresh rowid when formId is the table's integer primary key, while any
                // other id is stored as given and replaces a row with the same key.
                return "INSERT OR REPLACE INTO `table_form_data`(`formId`,`formName`,`createdBy`,`formSentToServer`,`isFormEdited`,`province`,`district`,`localBodies`,`ward`,`communityNameId`,`pns`,`programType`,`otherProgramType`,`isSpecial`,`isHousehold`,`specialProgramType`,`houseHoldOwnerName`,`project`,`sector`,`otherSector`,`activity`,`subActivity`,`startDate`,`endDate`,`venue`,`venueDetails`,`trainer`,`maleDirectParticipant`,`femaleDirectParticipant`,`otherDirectParticipant`,`totalDirectParticipant`,`bcts`,`janajati`,`dalit`,`otherMinorities`,`ageRange`,`others`,`pwdParticipants`,`pwdTypes`,`maleInDirectParticipant`,`femaleInDirectParticipant`,`otherInDirectParticipant`,`totalInDirectParticipant`,`totalPeopleReached`,`mobilizedMale`,`mobilizedFemale`,`mobilizedOther`,`mobilizedTotal`,`keyAchievements`,`majorChallenges`,`solutionApplied`,`supportRequired`,`remarks`,`photoList`,`photoUrlList`,`lat`,`lng`,`createdAt`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, FormDbModel value) {
                // The primitive formId is bound unconditionally; the nullif in the SQL, not this
                // line, turns 0 into NULL, so ids 0 and 17 are bound the same way here but stored
                // as NULL and 17.
                stmt.bindLong(1, value.getFormId());
                if (value.getFormName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getFormName());
                }
                // createdBy is a nullable Integer unboxed into bindLong only after the null check.
                // Forms stored with a NULL creator are never returned or deleted by the per-user
                // statements, because createdBy = ? is not true for NULL.
                if (value.getCreatedBy() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, value.getCreatedBy());
                }
                // A nullable Boolean is stored in three states: null becomes NULL, true 1 and
                // false 0. A form saved with formSentToServer null is therefore found neither when
                // getEventsFromDbForUser asks for sent forms nor when it asks for unsent ones.
                final Integer _tmp;
                final Boolean _tmpFormSentToServer = value.getFormSentToServer();
                if (_tmpFormSentToServer == null) {
                    _tmp = null;
                } else {
                    _tmp = _tmpFormSentToServer ? 1 : 0;
                }
                if (_tmp == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindLong(4, _tmp);
                }
                final Integer _tmp_1;
                // isFormEdited uses the same three-state mapping into placeholder 5, and is
                // decoded the same way by both form reads.
                final Boolean _tmpIsFormEdited = value.isFormEdited();
                if (_tmpIsFormEdited == null) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _tmpIsFormEdited ? 1 : 0;
                }
                if (_tmp_1 == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindLong(5, _tmp_1);
                }
                // Province is bound as text while district, local body and ward are integer ids;
                // each null becomes NULL, so a partly filled location comes back as nulls rather
                // than zeros after a read.
                if (value.getProvince() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getProvince());
                }
                if (value.getDistrict() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindLong(7, value.getDistrict());
                }
                if (value.getLocalBodies() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindLong(8, value.getLocalBodies());
                }
                if (value.getWard() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindLong(9, value.getWard());
                }
                if (value.getCommunityNameId() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindLong(10, value.getCommunityNameId());
                }
                final String _tmp_2;
                // pns is an Integer list serialized by the int-list converter; both form reads
                // decode it with the same converter.
                _tmp_2 = __typeConverterIntList.listToString(value.getPns());
                if (_tmp_2 == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, _tmp_2);
                }
                if (value.getProgramType() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindLong(12, value.getProgramType());
                }
                if (value.getOtherProgramType() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getOtherProgramType());
                }
                // isSpecial and isHousehold are primitive booleans, so they are always bound as 1
                // or 0 and never NULL; the reads treat any nonzero value as true.
                final int _tmp_3;
                _tmp_3 = value.isSpecial() ? 1 : 0;
                stmt.bindLong(14, _tmp_3);
                final int _tmp_4;
                _tmp_4 = value.isHousehold() ? 1 : 0;
                stmt.bindLong(15, _tmp_4);
                final String _tmp_5;
                // specialProgramType and houseHoldOwnerName both hold Integer ids here, unlike the
                // bulk table where household owner names are HouseHoldOwnerName objects; the form
                // therefore uses the int-list converter for both.
                _tmp_5 = __typeConverterIntList.listToString(value.getSpecialProgramType());
                if (_tmp_5 == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, _tmp_5);
                }
                final String _tmp_6;
                _tmp_6 = __typeConverterIntList.listToString(value.getHouseHoldOwnerName());
                if (_tmp_6 == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, _tmp_6);
                }
                if (value.getProject() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindLong(18, value.getProject());
                }
                if (value.getSector() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindLong(19, value.getSector());
                }
                if (value.getOtherSector() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.getOtherSector());
                }
                if (value.getActivity() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindLong(21, value.getActivity());
                }
                if (value.getSubActivity() == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindLong(22, value.getSubActivity());
                }
                if (value.getStartDate() == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.getStartDate());
                }
                if (value.getEndDate() == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, value.getEndDate());
                }
                if (value.getVenue() == null) {
                    stmt.bindNull(25);
                } else {
                    stmt.bindLong(25, value.getVenue());
                }
                if (value.getVenueDetails() == null) {
                    stmt.bindNull(26);
                } else {
                    stmt.bindString(26, value.getVenueDetails());
                }
                if (value.getTrainer() == null) {
                    stmt.bindNull(27);
                } else {
                    stmt.bindString(27, value.getTrainer());
                }
                // Participant counts are nullable Integers, so an empty count is stored as NULL
                // instead of 0 and read back as null; code that unboxes such a count without a
                // check throws NullPointerException.
                if (value.getMaleDirectParticipant() == null) {
                    stmt.bindNull(28);
                } else {
                    stmt.bindLong(28, value.getMaleDirectParticipant());
                }
                if (value.getFemaleDirectParticipant() == null) {
                    stmt.bindNull(29);
                } else {
                    stmt.bindLong(29, value.getFemaleDirectParticipant());
                }
                if (value.getOtherDirectParticipant() == null) {
                    stmt.bindNull(30);
                } else {
                    stmt.bindLong(30, value.getOtherDirectParticipant());
                }
                // The four totals, totalDirectParticipant here and later totalInDirectParticipant,
                // totalPeopleReached and mobilizedTotal, are read back with getLong as Long
                // values, while the counts they sit among are Integers.
                if (value.getTotalDirectParticipant() == null) {
                    stmt.bindNull(31);
                } else {
                    stmt.bindLong(31, value.getTotalDirectParticipant());
                }
                if (value.getBcts() == null) {
                    stmt.bindNull(32);
                } else {
                    stmt.bindLong(32, value.getBcts());
                }
                if (value.getJanajati() == null) {
                    stmt.bindNull(33);
                } else {
                    stmt.bindLong(33, value.getJanajati());
                }
                if (value.getDalit() == null) {
                    stmt.bindNull(34);
                } else {
                    stmt.bindLong(34, value.getDalit());
                }
                if (value.getOtherMinorities() == null) {
                    stmt.bindNull(35);
                } else {
                    stmt.bindLong(35, value.getOtherMinorities());
                }
                final String _tmp_7;
                // Three AgeModel lists share the age converter: ageRange at 36, others at 37 and
                // pwdTypes at 39, with the pwdParticipants count between them at 38.
                _tmp_7 = __typeConverterAge.listToString(value.getAgeRange());
                if (_tmp_7 == null) {
                    stmt.bindNull(36);
                } else {
                    stmt.bindString(36, _tmp_7);
                }
                final String _tmp_8;
                _tmp_8 = __typeConverterAge.listToString(value.getOthers());
                if (_tmp_8 == null) {
                    stmt.bindNull(37);
                } else {
                    stmt.bindString(37, _tmp_8);
                }
                if (value.getPwdParticipants() == null) {
                    stmt.bindNull(38);
                } else {
                    stmt.bindLong(38, value.getPwdParticipants());
                }
                final String _tmp_9;
                _tmp_9 = __typeConverterAge.listToString(value.getPwdTypes());
                if (_tmp_9 == null) {
                    stmt.bindNull(39);
                } else {
                    stmt.bindString(39, _tmp_9);
                }
                if (value.getMaleInDirectParticipant() == null) {
                    stmt.bindNull(40);
                } else {
                    stmt.bindLong(40, value.getMaleInDirectParticipant());
                }
                if (value.getFemaleInDirectParticipant() == null) {
                    stmt.bindNull(41);
                } else {
                    stmt.bindLong(41, value.getFemaleInDirectParticipant());
                }
                if (value.getOtherInDirectParticipant() == null) {
                    stmt.bindNull(42);
                } else {
                    stmt.bindLong(42, value.getOtherInDirectParticipant());
                }
                if (value.getTotalInDirectParticipant() == null) {
                    stmt.bindNull(43);
                } else {
                    stmt.bindLong(43, value.getTotalInDirectParticipant());
                }
                if (value.getTotalPeopleReached() == null) {
                    stmt.bindNull(44);
                } else {
                    stmt.bindLong(44, value.getTotalPeopleReached());
                }
                if (value.getMobilizedMale() == null) {
                    stmt.bindNull(45);
                } else {
                    stmt.bindLong(45, value.getMobilizedMale());
                }
                if (value.getMobilizedFemale() == null) {
                    stmt.bindNull(46);
                } else {
                    stmt.bindLong(46, value.getMobilizedFemale());
                }
                if (value.getMobilizedOther() == null) {
                    stmt.bindNull(47);
                } else {
                    stmt.bindLong(47, value.getMobilizedOther());
                }
                if (value.getMobilizedTotal() == null) {
                    stmt.bindNull(48);
                } else {
                    stmt.bindLong(48, value.getMobilizedTotal());
                }
                if (value.getKeyAchievements() == null) {
                    stmt.bindNull(49);
                } else {
                    stmt.bindString(49, value.getKeyAchievements());
                }
                if (value.getMajorChallenges() == null) {
                    stmt.bindNull(50);
                } else {
                    stmt.bindString(50, value.getMajorChallenges());
                }
                if (value.getSolutionApplied() == null) {
                    stmt.bindNull(51);
                } else {
                    stmt.bindString(51, value.getSolutionApplied());
                }
                if (value.getSupportRequired() == null) {
                    stmt.bindNull(52);
                } else {
                    stmt.bindString(52, value.getSupportRequired());
                }
                if (value.getRemarks() == null) {
                    stmt.bindNull(53);
                } else {
                    stmt.bindString(53, value.getRemarks());
                }
                final String _tmp_10;
                // The two photo columns are encoded separately, photoList as plain strings and
                // photoUrlList as ImageModel entries, so each keeps its own text form.
                _tmp_10 = __typeConverterStringList.listToString(value.getPhotoList());
                if (_tmp_10 == null) {
                    stmt.bindNull(54);
                } else {
                    stmt.bindString(54, _tmp_10);
                }
                final String _tmp_11;
                _tmp_11 = __typeConverterImage.listToString(value.getPhotoUrlList());
                if (_tmp_11 == null) {
                    stmt.bindNull(55);
                } else {
                    stmt.bindString(55, _tmp_11);
                }
                // Latitude and longitude are stored as text rather than numbers and come back
                // exactly as written.
                if (value.getLat() == null) {
                    stmt.bindNull(56);
                } else {
                    stmt.bindString(56, value.getLat());
                }
                if (value.getLng() == null) {
                    stmt.bindNull(57);
                } else {
                    stmt.bindString(57, value.getLng());
                }
                // createdAt is a primitive long bound last, placeholder 58.
                // deleteOldEventsFromDbForUser compares it against its time window, so it has to
                // be in the same unit as the start and end values passed there.
                stmt.bindLong(58, value.getCreatedAt());
            }
        };
        // User counter writer with two primitive columns, so no null handling is needed.
        this.__insertionAdapterOfUser = new EntityInsertionAdapter<User>(__db) {
            @Override
            public String createQuery() {
                // User rows hold only an id and a running count of forms sent; inserting an id
                // that is already stored replaces its count.
                return "INSERT OR REPLACE INTO `table_user`(`id`,`totalFormsSent`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, User value) {
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getTotalFormsSent());
            }
        };
        // Update adapter for User; handle binds each entity and runs the UPDATE once per entity.
        this.__updateAdapterOfUser = new EntityDeletionOrUpdateAdapter<User>(__db) {
            @Override
            public String createQuery() {
                // UPDATE OR REPLACE sets both columns on the row whose id matches. A user id not
                // in the table changes no rows.
                return "UPDATE OR REPLACE `table_user` SET `id` = ?,`totalFormsSent` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, User value) {
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getTotalFormsSent());
                // The WHERE id comes from the same getter as the SET id at placeholder 1, so the
                // key is rewritten to its own value and the update stays on the existing row.
                stmt.bindLong(3, value.getId());
            }
        };
        // Clears every row of table_states; there is no WHERE clause, so all states go at once.
        this.__preparedStmtOfDeleteStates = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM table_states";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteBulk = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM table_bulk";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteProfile = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM table_profile";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteProjectLink = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM table_project_link";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteFormsForId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM table_form_data WHERE formId = ?";
                return _query;
            }
        };
        // Prunes one creator's forms by creation time, keeping only a window.
        this.__preparedStmtOfDeleteOldEventsFromDbForUser = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // NOT BETWEEN keeps the creator's forms whose createdAt lies in the inclusive
                // window from start to end and deletes the rest. With start 1000 and end 2000,
                // rows at 1000, 1500 and 2000 stay while 999 and 2001 go. If start is greater than
                // end, BETWEEN matches nothing, so every form of that creator is deleted.
                final String _query = "DELETE FROM table_form_data WHERE createdBy = ? AND createdAt NOT BETWEEN ? AND ?";
                return _query;
            }
        };
    }

    // Write pattern shared by every write method: begin, run the adapter, mark success, and end in
    // finally. If the insert throws, success is never marked and endTransaction rolls the write
    // back before the exception leaves the method.
    @Override
    public void insertProfile(Profile profile) {
        __db.beginTransaction();
        try {
            __insertionAdapterOfProfile.insert(profile);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Writes a batch of states as one unit.
    @Override
    public void insertAllStates(List<States> list) {
        __db.beginTransaction();
        try {
            // The list is inserted inside one transaction, so either every state is written or, if
            // any row fails, none are. An empty list runs no insert and commits an empty
            // transaction.
            __insertionAdapterOfStates.insert(list);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertBulkData(BaseBulkData value) {
        __db.beginTransaction();
        try {
            // The whole bulk object is one row; calling this again with the same id replaces the
            // stored lookup lists in one step.
            __insertionAdapterOfBaseBulkData.insert(value);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertAllProjectLink(List<ProjectLink> projectLink) {
        __db.beginTransaction();
        try {
            // As with states, the whole list of project links commits together or not at all.
            __insertionAdapterOfProjectLink.insert(projectLink);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertEventForm(FormDbModel event) {
        __db.beginTransaction();
        try {
            // Saves a form row through the 58-column insert; the row id from the insert is
            // discarded, so a caller that passed formId 0 does not learn from this method which
            // formId the stored row received.
            __insertionAdapterOfFormDbModel.insert(event);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertUser(User user) {
        __db.beginTransaction();
        try {
            // Creates or replaces the counter row for a user id; updateUser only has an effect
            // once this row exists.
            __insertionAdapterOfUser.insert(user);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateUser(User user) {
        // If the update fails, for example on a constraint, success is not marked, the transaction
        // rolls back and the exception reaches the caller.
        __db.beginTransaction();
        try {
            // The count of changed rows is discarded, so updating a user that was never inserted
            // does nothing and raises no error. The row must first exist through insertUser.
            __updateAdapterOfUser.handle(user);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteStates() {
        // The shared statement is taken before the transaction begins and given back in finally
        // only after endTransaction, so it is returned on every path, success or exception, once
        // the transaction is over.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteStates.acquire();
        __db.beginTransaction();
        try {
            // executeUpdateDelete returns the number of rows removed, which is discarded; clearing
            // an already empty table is not an error.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteStates.release(_stmt);
        }
    }

    @Override
    public void deleteBulk() {
        // Clears table_bulk in its own transaction. If a caller follows this with insertBulkData,
        // the delete and the insert commit separately unless the caller wraps both in one outer
        // transaction, so a failure between them leaves the table empty.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBulk.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteBulk.release(_stmt);
        }
    }

    @Override
    public void deleteProfile() {
        // Removes every stored profile; afterwards getProfile fails with EmptyResultSetException
        // until a new profile is inserted.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteProfile.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteProfile.release(_stmt);
        }
    }

    @Override
    public void deleteProjectLink() {
        // Clears all project links; getAllProjectLink then emits an empty list rather than an
        // error, since list reads do not treat zero rows as a failure.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteProjectLink.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteProjectLink.release(_stmt);
        }
    }

    // Deletes one form by its id regardless of creator or sent state.
    @Override
    public void deleteFormsForId(int formId) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFormsForId.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            // The int form id is widened to long for binding and compared with the stored integer
            // formId; an id of 0 matches nothing if that form was inserted with its id turned into
            // NULL.
            _stmt.bindLong(_argIndex, formId);
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteFormsForId.release(_stmt);
        }
    }

    // Keeps one user's forms created inside a time window and deletes the others.
    @Override
    public void deleteOldEventsFromDbForUser(int userId,
                                             long startTime, long endTime) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOldEventsFromDbForUser.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            // Bind order follows the placeholders: creator, then the lower bound, then the upper
            // bound. Because the window is the range that is kept, passing 0 and the current time
            // keeps every form stamped up to now and deletes only those stamped later.
            _stmt.bindLong(_argIndex, userId);
            _argIndex = 2;
            _stmt.bindLong(_argIndex, startTime);
            _argIndex = 3;
            _stmt.bindLong(_argIndex, endTime);
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Released after endTransaction, like the other delete statements, so the next caller
            // can reuse the compiled DELETE.
            __preparedStmtOfDeleteOldEventsFromDbForUser.release(_stmt);
        }
    }

    // Reads all states as a Single list; zero rows give an empty list rather than an error.
    @Override
    public Single<List<States>> getAllStates() {
        // The statement is acquired and its SQL fixed now, but no query runs until the returned
        // Single is subscribed; every subscription runs the query again and sees the table as it
        // is at that moment.
        final String _sql = "SELECT * FROM table_states";
        // The second argument is the number of bind arguments, zero here because the SQL has no
        // placeholders.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return Single.fromCallable(new Callable<List<States>>() {
            @Override
            public List<States> call() throws Exception {
                // The query runs on whatever thread subscribes; Room rejects database access from
                // the main thread unless the database was configured to allow it, so subscribers
                // need a background scheduler.
                final Cursor _cursor = __db.query(_statement);
                try {
                    // Column indexes are looked up by name once per call rather than per row;
                    // getColumnIndexOrThrow throws IllegalArgumentException if a column is
                    // missing, and fromCallable delivers that as an error on the Single.
                    final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
                    final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
                    final int _cursorIndexOfNameNepali = _cursor.getColumnIndexOrThrow("nameNepali");
                    final int _cursorIndexOfArea = _cursor.getColumnIndexOrThrow("area");
                    final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
                    final int _cursorIndexOfDistricts = _cursor.getColumnIndexOrThrow("districts");
                    // The list is presized from the row count; an empty table gives an empty list
                    // and the loop body never runs.
                    final List<States> _result = new ArrayList<States>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final States _item;
                        final String _tmpCode;
                        _tmpCode = _cursor.getString(_cursorIndexOfCode);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        final String _tmpNameNepali;
                        _tmpNameNepali = _cursor.getString(_cursorIndexOfNameNepali);
                        final String _tmpArea;
                        _tmpArea = _cursor.getString(_cursorIndexOfArea);
                        final String _tmpType;
                        _tmpType = _cursor.getString(_cursorIndexOfType);
                        final BaseArrayResponse<Districts> _tmpDistricts;
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfDistricts);
                        // The districts text goes straight to the district converter, so what a
                        // NULL districts column becomes in the States object is decided by that
                        // converter.
                        _tmpDistricts = __typeConverterDistrict.stringToList(_tmp);
                        // The constructor arguments follow the order code, name, nameNepali, area,
                        // type, districts; a change to the States constructor has to be mirrored
                        // here.
                        _item = new States(_tmpCode, _tmpName, _tmpNameNepali, _tmpArea, _tmpType, _tmpDistricts);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The cursor is closed whether mapping succeeds or throws, but the statement
                    // is not released here, because the same bound statement is needed again if
                    // the Single is subscribed a second time.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The statement returns to Room's pool only when this callable is
                // garbage-collected, which ties its lifetime to the Single that holds the
                // callable.
                _statement.release();
            }
        });
    }

    // Probe read for at least one stored state.
    @Override
    public Single<List<States>> getOneState() {
        // LIMIT 1 returns at most one row, but the result is still a list: empty when the table is
        // empty, otherwise one state, so an empty table yields an empty list rather than an error.
        final String _sql = "SELECT * FROM table_states LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return Single.fromCallable(new Callable<List<States>>() {
            @Override
            public List<States> call() throws Exception {
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
                    final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
                    final int _cursorIndexOfNameNepali = _cursor.getColumnIndexOrThrow("nameNepali");
                    final int _cursorIndexOfArea = _cursor.getColumnIndexOrThrow("area");
                    final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
                    final int _cursorIndexOfDistricts = _cursor.getColumnIndexOrThrow("districts");
                    final List<States> _result = new ArrayList<States>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final States _item;
                        final String _tmpCode;
                        _tmpCode = _cursor.getString(_cursorIndexOfCode);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        final String _tmpNameNepali;
                        _tmpNameNepali = _cursor.getString(_cursorIndexOfNameNepali);
                        final String _tmpArea;
                        _tmpArea = _cursor.getString(_cursorIndexOfArea);
                        final String _tmpType;
                        _tmpType = _cursor.getString(_cursorIndexOfType);
                        final BaseArrayResponse<Districts> _tmpDistricts;
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfDistricts);
                        _tmpDistricts = __typeConverterDistrict.stringToList(_tmp);
                        _item = new States(_tmpCode, _tmpName, _tmpNameNepali, _tmpArea, _tmpType, _tmpDistricts);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    // Reads the bulk lookup row, failing when none is stored.
    @Override
    public Single<BaseBulkData> getBulk() {
        // No LIMIT or ORDER BY: the query may return many rows, but only the first one the cursor
        // yields is mapped, and when several ids are stored which one comes first is left to
        // SQLite.
        final String _sql = "SELECT * FROM table_bulk";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return Single.fromCallable(new Callable<BaseBulkData>() {
            @Override
            public BaseBulkData call() throws Exception {
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfPartners = _cursor.getColumnIndexOrThrow("partners");
                    final int _cursorIndexOfSectors = _cursor.getColumnIndexOrThrow("sectors");
                    final int _cursorIndexOfProjects = _cursor.getColumnIndexOrThrow("projects");
                    final int _cursorIndexOfActivities = _cursor.getColumnIndexOrThrow("activities");
                    final int _cursorIndexOfProgramType = _cursor.getColumnIndexOrThrow("programType");
                    final int _cursorIndexOfVenue = _cursor.getColumnIndexOrThrow("venue");
                    final int _cursorIndexOfPwdTypes = _cursor.getColumnIndexOrThrow("pwdTypes");
                    final int _cursorIndexOfAgeRange = _cursor.getColumnIndexOrThrow("ageRange");
                    final int _cursorIndexOfOtherParticipate = _cursor.getColumnIndexOrThrow("otherParticipate");
                    final int _cursorIndexOfSpecialProgramType = _cursor.getColumnIndexOrThrow("specialProgramType");
                    final int _cursorIndexOfHouseHoldOwnerNameList = _cursor.getColumnIndexOrThrow("houseHoldOwnerNameList");
                    final int _cursorIndexOfCommunityName = _cursor.getColumnIndexOrThrow("communityName");
                    final BaseBulkData _result;
                    // moveToFirst is false for an empty table, which leaves the result null so the
                    // check below can raise the empty-set error.
                    if (_cursor.moveToFirst()) {
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final List<BulkData> _tmpPartners;
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfPartners);
                        _tmpPartners = __typeConverterBulk.stringToList(_tmp);
                        final List<BulkData> _tmpSectors;
                        final String _tmp_1;
                        _tmp_1 = _cursor.getString(_cursorIndexOfSectors);
                        _tmpSectors = __typeConverterBulk.stringToList(_tmp_1);
                        final List<BulkData> _tmpProjects;
                        final String _tmp_2;
                        _tmp_2 = _cursor.getString(_cursorIndexOfProjects);
                        _tmpProjects = __typeConverterBulk.stringToList(_tmp_2);
                        final List<BulkData> _tmpActivities;
                        final String _tmp_3;
                        _tmp_3 = _cursor.getString(_cursorIndexOfActivities);
                        _tmpActivities = __typeConverterBulk.stringToList(_tmp_3);
                        final List<BulkData> _tmpProgramType;
                        final String _tmp_4;
                        _tmp_4 = _cursor.getString(_cursorIndexOfProgramType);
                        _tmpProgramType = __typeConverterBulk.stringToList(_tmp_4);
                        final List<BulkData> _tmpVenue;
                        final String _tmp_5;
                        _tmp_5 = _cursor.getString(_cursorIndexOfVenue);
                        _tmpVenue = __typeConverterBulk.stringToList(_tmp_5);
                        final List<BulkData> _tmpPwdTypes;
                        final String _tmp_6;
                        _tmp_6 = _cursor.getString(_cursorIndexOfPwdTypes);
                        _tmpPwdTypes = __typeConverterBulk.stringToList(_tmp_6);
                        final List<BulkData> _tmpAgeRange;
                        final String _tmp_7;
                        _tmp_7 = _cursor.getString(_cursorIndexOfAgeRange);
                        _tmpAgeRange = __typeConverterBulk.stringToList(_tmp_7);
                        final List<BulkData> _tmpOtherParticipate;
                        final String _tmp_8;
                        _tmp_8 = _cursor.getString(_cursorIndexOfOtherParticipate);
                        _tmpOtherParticipate = __typeConverterBulk.stringToList(_tmp_8);
                        final List<BulkData> _tmpSpecialProgramType;
                        final String _tmp_9;
                        _tmp_9 = _cursor.getString(_cursorIndexOfSpecialProgramType);
                        _tmpSpecialProgramType = __typeConverterBulk.stringToList(_tmp_9);
                        final List<HouseHoldOwnerName> _tmpHouseHoldOwnerNameList;
                        final String _tmp_10;
                        _tmp_10 = _cursor.getString(_cursorIndexOfHouseHoldOwnerNameList);
                        // Household owner names and community names are decoded with their own
                        // converters, the same ones used when the row was inserted.
                        _tmpHouseHoldOwnerNameList = __typeConverterHouseHoldOwnerName.stringToList(_tmp_10);
                        final List<CommunityName> _tmpCommunityName;
                        final String _tmp_11;
                        _tmp_11 = _cursor.getString(_cursorIndexOfCommunityName);
                        _tmpCommunityName = __typeConverterCommunityName.stringToList(_tmp_11);
                        // Constructor order matches the bind order of the insert: id, the ten bulk
                        // lists, household owner names, community names.
                        _result = new BaseBulkData(_tmpId, _tmpPartners, _tmpSectors, _tmpProjects, _tmpActivities, _tmpProgramType, _tmpVenue, _tmpPwdTypes, _tmpAgeRange, _tmpOtherParticipate, _tmpSpecialProgramType, _tmpHouseHoldOwnerNameList, _tmpCommunityName);
                    } else {
                        _result = null;
                    }
                    // A Single cannot emit null, so an empty table is reported as
                    // EmptyResultSetException carrying the SQL text; subscribers receive it
                    // through onError, and a caller that wants a default has to supply it there.
                    if(_result == null) {
                        throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    // Reads the stored profile, failing when none is stored.
    @Override
    public Single<Profile> getProfile() {
        // Like getBulk, this maps only the first row of table_profile, which is the only row when
        // one profile is kept.
        final String _sql = "SELECT * FROM table_profile";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return Single.fromCallable(new Callable<Profile>() {
            @Override
            public Profile call() throws Exception {
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfUsername = _cursor.getColumnIndexOrThrow("username");
                    final int _cursorIndexOfEmail = _cursor.getColumnIndexOrThrow("email");
                    final int _cursorIndexOfFirstName = _cursor.getColumnIndexOrThrow("firstName");
                    final int _cursorIndexOfLastName = _cursor.getColumnIndexOrThrow("lastName");
                    final int _cursorIndexOfPhoneNo1 = _cursor.getColumnIndexOrThrow("phoneNo1");
                    final int _cursorIndexOfPhoneNo2 = _cursor.getColumnIndexOrThrow("phoneNo2");
                    final int _cursorIndexOfRegionRoleId = _cursor.getColumnIndexOrThrow("regionRoleId");
                    final Profile _result;
                    // The id is read with getInt and the seven text fields with getString, in the
                    // same order as the Profile constructor's parameters.
                    if (_cursor.moveToFirst()) {
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final String _tmpUsername;
                        _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
                        final String _tmpEmail;
                        _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
                        final String _tmpFirstName;
                        _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
                        final String _tmpLastName;
                        _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
                        final String _tmpPhoneNo1;
                        _tmpPhoneNo1 = _cursor.getString(_cursorIndexOfPhoneNo1);
                        final String _tmpPhoneNo2;
                        _tmpPhoneNo2 = _cursor.getString(_cursorIndexOfPhoneNo2);
                        final String _tmpRegionRoleId;
                        _tmpRegionRoleId = _cursor.getString(_cursorIndexOfRegionRoleId);
                        _result = new Profile(_tmpId, _tmpUsername, _tmpEmail, _tmpFirstName, _tmpLastName, _tmpPhoneNo1, _tmpPhoneNo2, _tmpRegionRoleId);
                    } else {
                        _result = null;
                    }
                    if(_result == null) {
                        // With no profile stored the Single fails with EmptyResultSetException
                        // instead of emitting an empty object.
                        throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    // Reads every project link as a Single list.
    @Override
    public Single<List<ProjectLink>> getAllProjectLink() {
        // An empty table gives an empty list; every subscription runs the query again.
        final String _sql = "SELECT * FROM table_project_link";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return Single.fromCallable(new Callable<List<ProjectLink>>() {
            @Override
            public List<ProjectLink> call() throws Exception {
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfProjectTitle = _cursor.getColumnIndexOrThrow("projectTitle");
                    final int _cursorIndexOfNameNepali = _cursor.getColumnIndexOrThrow("nameNepali");
                    final int _cursorIndexOfSectors = _cursor.getColumnIndexOrThrow("sectors");
                    final List<ProjectLink> _result = new ArrayList<ProjectLink>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final ProjectLink _item;
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final String _tmpProjectTitle;
                        _tmpProjectTitle = _cursor.getString(_cursorIndexOfProjectTitle);
                        final String _tmpNameNepali;
                        _tmpNameNepali = _cursor.getString(_cursorIndexOfNameNepali);
                        final BaseArrayResponse<SectorLink> _tmpSectors;
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfSectors);
                        // Sector links are rebuilt from their text column by the sectors
                        // converter, the counterpart of the write in the project link adapter.
                        _tmpSectors = __typeConverterSectors.stringToList(_tmp);
                        _item = new ProjectLink(_tmpId, _tmpProjectTitle, _tmpNameNepali, _tmpSectors);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    // Lists one user's forms filtered by whether they have been sent.
    @Override
    public Single<List<FormDbModel>> getEventsFromDbForUser(int userId, boolean sentToServer) {
        // Both arguments are bound at once into the pooled statement, so every subscription to the
        // returned Single repeats the query with these same values.
        final String _sql = "SELECT * FROM table_form_data WHERE createdBy = ? AND formSentToServer = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, userId);
        _argIndex = 2;
        final int _tmp;
        // The boolean becomes 1 or 0 to match how the insert stores the flag; rows whose flag was
        // stored as NULL match neither value and are returned by neither call.
        _tmp = sentToServer ? 1 : 0;
        _statement.bindLong(_argIndex, _tmp);
        return Single.fromCallable(new Callable<List<FormDbModel>>() {
            @Override
            public List<FormDbModel> call() throws Exception {
                final Cursor _cursor = __db.query(_statement);
                try {
                    // Fifty-eight column indexes are resolved once before the loop; each has to
                    // name a column of table_form_data or the Single fails.
                    final int _cursorIndexOfFormId = _cursor.getColumnIndexOrThrow("formId");
                    final int _cursorIndexOfFormName = _cursor.getColumnIndexOrThrow("formName");
                    final int _cursorIndexOfCreatedBy = _cursor.getColumnIndexOrThrow("createdBy");
                    final int _cursorIndexOfFormSentToServer = _cursor.getColumnIndexOrThrow("formSentToServer");
                    final int _cursorIndexOfIsFormEdited = _cursor.getColumnIndexOrThrow("isFormEdited");
                    final int _cursorIndexOfProvince = _cursor.getColumnIndexOrThrow("province");
                    final int _cursorIndexOfDistrict = _cursor.getColumnIndexOrThrow("district");
                    final int _cursorIndexOfLocalBodies = _cursor.getColumnIndexOrThrow("localBodies");
                    final int _cursorIndexOfWard = _cursor.getColumnIndexOrThrow("ward");
                    final int _cursorIndexOfCommunityNameId = _cursor.getColumnIndexOrThrow("communityNameId");
                    final int _cursorIndexOfPns = _cursor.getColumnIndexOrThrow("pns");
                    final int _cursorIndexOfProgramType = _cursor.getColumnIndexOrThrow("programType");
                    final int _cursorIndexOfOtherProgramType = _cursor.getColumnIndexOrThrow("otherProgramType");
                    final int _cursorIndexOfIsSpecial = _cursor.getColumnIndexOrThrow("isSpecial");
                    final int _cursorIndexOfIsHousehold = _cursor.getColumnIndexOrThrow("isHousehold");
                    final int _cursorIndexOfSpecialProgramType = _cursor.getColumnIndexOrThrow("specialProgramType");
                    final int _cursorIndexOfHouseHoldOwnerName = _cursor.getColumnIndexOrThrow("houseHoldOwnerName");
                    final int _cursorIndexOfProject = _cursor.getColumnIndexOrThrow("project");
                    final int _cursorIndexOfSector = _cursor.getColumnIndexOrThrow("sector");
                    final int _cursorIndexOfOtherSector = _cursor.getColumnIndexOrThrow("otherSector");
                    final int _cursorIndexOfActivity = _cursor.getColumnIndexOrThrow("activity");
                    final int _cursorIndexOfSubActivity = _cursor.getColumnIndexOrThrow("subActivity");
                    final int _cursorIndexOfStartDate = _cursor.getColumnIndexOrThrow("startDate");
                    final int _cursorIndexOfEndDate = _cursor.getColumnIndexOrThrow("endDate");
                    final int _cursorIndexOfVenue = _cursor.getColumnIndexOrThrow("venue");
                    final int _cursorIndexOfVenueDetails = _cursor.getColumnIndexOrThrow("venueDetails");
                    final int _cursorIndexOfTrainer = _cursor.getColumnIndexOrThrow("trainer");
                    final int _cursorIndexOfMaleDirectParticipant = _cursor.getColumnIndexOrThrow("maleDirectParticipant");
                    final int _cursorIndexOfFemaleDirectParticipant = _cursor.getColumnIndexOrThrow("femaleDirectParticipant");
                    final int _cursorIndexOfOtherDirectParticipant = _cursor.getColumnIndexOrThrow("otherDirectParticipant");
                    final int _cursorIndexOfTotalDirectParticipant = _cursor.getColumnIndexOrThrow("totalDirectParticipant");
                    final int _cursorIndexOfBcts = _cursor.getColumnIndexOrThrow("bcts");
                    final int _cursorIndexOfJanajati = _cursor.getColumnIndexOrThrow("janajati");
                    final int _cursorIndexOfDalit = _cursor.getColumnIndexOrThrow("dalit");
                    final int _cursorIndexOfOtherMinorities = _cursor.getColumnIndexOrThrow("otherMinorities");
                    final int _cursorIndexOfAgeRange = _cursor.getColumnIndexOrThrow("ageRange");
                    final int _cursorIndexOfOthers = _cursor.getColumnIndexOrThrow("others");
                    final int _cursorIndexOfPwdParticipants = _cursor.getColumnIndexOrThrow("pwdParticipants");
                    final int _cursorIndexOfPwdTypes = _cursor.getColumnIndexOrThrow("pwdTypes");
                    final int _cursorIndexOfMaleInDirectParticipant = _cursor.getColumnIndexOrThrow("maleInDirectParticipant");
                    final int _cursorIndexOfFemaleInDirectParticipant = _cursor.getColumnIndexOrThrow("femaleInDirectParticipant");
                    final int _cursorIndexOfOtherInDirectParticipant = _cursor.getColumnIndexOrThrow("otherInDirectParticipant");
                    final int _cursorIndexOfTotalInDirectParticipant = _cursor.getColumnIndexOrThrow("totalInDirectParticipant");
                    final int _cursorIndexOfTotalPeopleReached = _cursor.getColumnIndexOrThrow("totalPeopleReached");
                    final int _cursorIndexOfMobilizedMale = _cursor.getColumnIndexOrThrow("mobilizedMale");
                    final int _cursorIndexOfMobilizedFemale = _cursor.getColumnIndexOrThrow("mobilizedFemale");
                    final int _cursorIndexOfMobilizedOther = _cursor.getColumnIndexOrThrow("mobilizedOther");
                    final int _cursorIndexOfMobilizedTotal = _cursor.getColumnIndexOrThrow("mobilizedTotal");
                    final int _cursorIndexOfKeyAchievements = _cursor.getColumnIndexOrThrow("keyAchievements");
                    final int _cursorIndexOfMajorChallenges = _cursor.getColumnIndexOrThrow("majorChallenges");
                    final int _cursorIndexOfSolutionApplied = _cursor.getColumnIndexOrThrow("solutionApplied");
                    final int _cursorIndexOfSupportRequired = _cursor.getColumnIndexOrThrow("supportRequired");
                    final int _cursorIndexOfRemarks = _cursor.getColumnIndexOrThrow("remarks");
                    final int _cursorIndexOfPhotoList = _cursor.getColumnIndexOrThrow("photoList");
                    final int _cursorIndexOfPhotoUrlList = _cursor.getColumnIndexOrThrow("photoUrlList");
                    final int _cursorIndexOfLat = _cursor.getColumnIndexOrThrow("lat");
                    final int _cursorIndexOfLng = _cursor.getColumnIndexOrThrow("lng");
                    final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
                    final List<FormDbModel> _result = new ArrayList<FormDbModel>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final FormDbModel _item;
                        final int _tmpFormId;
                        // formId, isSpecial, isHousehold and createdAt map to primitive fields and
                        // are read without a null check; every other numeric column is nullable
                        // and checked first.
                        _tmpFormId = _cursor.getInt(_cursorIndexOfFormId);
                        final String _tmpFormName;
                        _tmpFormName = _cursor.getString(_cursorIndexOfFormName);
                        final Integer _tmpCreatedBy;
                        // Nullable integer columns check isNull before getInt, so a stored NULL
                        // becomes null in the model rather than a number, mirroring the bindNull
                        // on insert.
                        if (_cursor.isNull(_cursorIndexOfCreatedBy)) {
                            _tmpCreatedBy = null;
                        } else {
                            _tmpCreatedBy = _cursor.getInt(_cursorIndexOfCreatedBy);
                        }
                        final Boolean _tmpFormSentToServer;
                        final Integer _tmp_1;
                        // The flag is rebuilt in two steps: NULL stays null, otherwise any nonzero
                        // integer reads as true, so a stored 1 gives true, 0 gives false and a
                        // stray 2 would also give true.
                        if (_cursor.isNull(_cursorIndexOfFormSentToServer)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getInt(_cursorIndexOfFormSentToServer);
                        }
                        if (_tmp_1 == null) {
                            _tmpFormSentToServer = null;
                        } else {
                            _tmpFormSentToServer = _tmp_1 != 0;
                        }
                        final Boolean _tmpIsFormEdited;
                        final Integer _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfIsFormEdited)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getInt(_cursorIndexOfIsFormEdited);
                        }
                        if (_tmp_2 == null) {
                            _tmpIsFormEdited = null;
                        } else {
                            _tmpIsFormEdited = _tmp_2 != 0;
                        }
                        final String _tmpProvince;
                        _tmpProvince = _cursor.getString(_cursorIndexOfProvince);
                        final Integer _tmpDistrict;
                        if (_cursor.isNull(_cursorIndexOfDistrict)) {
                            _tmpDistrict = null;
                        } else {
                            _tmpDistrict = _cursor.getInt(_cursorIndexOfDistrict);
                        }
                        final Integer _tmpLocalBodies;
                        if (_cursor.isNull(_cursorIndexOfLocalBodies)) {
                            _tmpLocalBodies = null;
                        } else {
                            _tmpLocalBodies = _cursor.getInt(_cursorIndexOfLocalBodies);
                        }
                        final Integer _tmpWard;
                        if (_cursor.isNull(_cursorIndexOfWard)) {
                            _tmpWard = null;
                        } else {
                            _tmpWard = _cursor.getInt(_cursorIndexOfWard);
                        }
                        final Integer _tmpCommunityNameId;
                        if (_cursor.isNull(_cursorIndexOfCommunityNameId)) {
                            _tmpCommunityNameId = null;
                        } else {
                            _tmpCommunityNameId = _cursor.getInt(_cursorIndexOfCommunityNameId);
                        }
                        final List<Integer> _tmpPns;
                        final String _tmp_3;
                        _tmp_3 = _cursor.getString(_cursorIndexOfPns);
                        _tmpPns = __typeConverterIntList.stringToList(_tmp_3);
                        final Integer _tmpProgramType;
                        if (_cursor.isNull(_cursorIndexOfProgramType)) {
                            _tmpProgramType = null;
                        } else {
                            _tmpProgramType = _cursor.getInt(_cursorIndexOfProgramType);
                        }
                        final String _tmpOtherProgramType;
                        _tmpOtherProgramType = _cursor.getString(_cursorIndexOfOtherProgramType);
                        final boolean _tmpIsSpecial;
                        final int _tmp_4;
                        // isSpecial is a primitive boolean; the stored value is compared with
                        // zero, so 1 reads true and 0 false.
                        _tmp_4 = _cursor.getInt(_cursorIndexOfIsSpecial);
                        _tmpIsSpecial = _tmp_4 != 0;
                        final boolean _tmpIsHousehold;
                        final int _tmp_5;
                        _tmp_5 = _cursor.getInt(_cursorIndexOfIsHousehold);
                        _tmpIsHousehold = _tmp_5 != 0;
                        final List<Integer> _tmpSpecialProgramType;
                        final String _tmp_6;
                        _tmp_6 = _cursor.getString(_cursorIndexOfSpecialProgramType);
                        _tmpSpecialProgramType = __typeConverterIntList.stringToList(_tmp_6);
                        final List<Integer> _tmpHouseHoldOwnerName;
                        final String _tmp_7;
                        _tmp_7 = _cursor.getString(_cursorIndexOfHouseHoldOwnerName);
                        _tmpHouseHoldOwnerName = __typeConverterIntList.stringToList(_tmp_7);
                        final Integer _tmpProject;
                        if (_cursor.isNull(_cursorIndexOfProject)) {
                            _tmpProject = null;
                        } else {
                            _tmpProject = _cursor.getInt(_cursorIndexOfProject);
                        }
                        final Integer _tmpSector;
                        if (_cursor.isNull(_cursorIndexOfSector)) {
                            _tmpSector = null;
                        } else {
                            _tmpSector = _cursor.getInt(_cursorIndexOfSector);
                        }
                        final String _tmpOtherSector;
                        _tmpOtherSector = _cursor.getString(_cursorIndexOfOtherSector);
                        final Integer _tmpActivity;
                        if (_cursor.isNull(_cursorIndexOfActivity)) {
                            _tmpActivity = null;
                        } else {
                            _tmpActivity = _cursor.getInt(_cursorIndexOfActivity);
                        }
                        final Integer _tmpSubActivity;
                        if (_cursor.isNull(_cursorIndexOfSubActivity)) {
                            _tmpSubActivity = null;
                        } else {
                            _tmpSubActivity = _cursor.getInt(_cursorIndexOfSubActivity);
                        }
                        final String _tmpStartDate;
                        _tmpStartDate = _cursor.getString(_cursorIndexOfStartDate);
                        final String _tmpEndDate;
                        _tmpEndDate = _cursor.getString(_cursorIndexOfEndDate);
                        final Integer _tmpVenue;
                        if (_cursor.isNull(_cursorIndexOfVenue)) {
                            _tmpVenue = null;
                        } else {
                            _tmpVenue = _cursor.getInt(_cursorIndexOfVenue);
                        }
                        final String _tmpVenueDetails;
                        _tmpVenueDetails = _cursor.getString(_cursorIndexOfVenueDetails);
                        final String _tmpTrainer;
                        _tmpTrainer = _cursor.getString(_cursorIndexOfTrainer);
                        final Integer _tmpMaleDirectParticipant;
                        if (_cursor.isNull(_cursorIndexOfMaleDirectParticipant)) {
                            _tmpMaleDirectParticipant = null;
                        } else {
                            _tmpMaleDirectParticipant = _cursor.getInt(_cursorIndexOfMaleDirectParticipant);
                        }
                        final Integer _tmpFemaleDirectParticipant;
                        if (_cursor.isNull(_cursorIndexOfFemaleDirectParticipant)) {
                            _tmpFemaleDirectParticipant = null;
                        } else {
                            _tmpFemaleDirectParticipant = _cursor.getInt(_cursorIndexOfFemaleDirectParticipant);
                        }
                        final Integer _tmpOtherDirectParticipant;
                        if (_cursor.isNull(_cursorIndexOfOtherDirectParticipant)) {
                            _tmpOtherDirectParticipant = null;
                        } else {
                            _tmpOtherDirectParticipant = _cursor.getInt(_cursorIndexOfOtherDirectParticipant);
                        }
                        // Totals are read with getLong into Long values, while the counts around
                        // them use getInt; each read has to match the type of the matching
                        // FormDbModel constructor parameter.
                        final Long _tmpTotalDirectParticipant;
                        if (_cursor.isNull(_cursorIndexOfTotalDirectParticipant)) {
                            _tmpTotalDirectParticipant = null;
                        } else {
                            _tmpTotalDirectParticipant = _cursor.getLong(_cursorIndexOfTotalDirectParticipant);
                        }
                        final Integer _tmpBcts;
                        if (_cursor.isNull(_cursorIndexOfBcts)) {
                            _tmpBcts = null;
                        } else {
                            _tmpBcts = _cursor.getInt(_cursorIndexOfBcts);
                        }
                        final Integer _tmpJanajati;
                        if (_cursor.isNull(_cursorIndexOfJanajati)) {
                            _tmpJanajati = null;
                        } else {
                            _tmpJanajati = _cursor.getInt(_cursorIndexOfJanajati);
                        }
                        final Integer _tmpDalit;
                        if (_cursor.isNull(_cursorIndexOfDalit)) {
                            _tmpDalit = null;
                        } else {
                            _tmpDalit = _cursor.getInt(_cursorIndexOfDalit);
                        }
                        final Integer _tmpOtherMinorities;
                        if (_cursor.isNull(_cursorIndexOfOtherMinorities)) {
                            _tmpOtherMinorities = null;
                        } else {
                            _tmpOtherMinorities = _cursor.getInt(_cursorIndexOfOtherMinorities);
                        }
                        // ageRange and others are decoded with the age converter, as is pwdTypes a
                        // few columns later, matching the converter used on insert.
                        final List<AgeModel> _tmpAgeRange;
                        final String _tmp_8;
                        _tmp_8 = _cursor.getString(_cursorIndexOfAgeRange);
                        _tmpAgeRange = __typeConverterAge.stringToList(_tmp_8);
                        final List<AgeModel> _tmpOthers;
                        final String _tmp_9;
                        _tmp_9 = _cursor.getString(_cursorIndexOfOthers);
                        _tmpOthers = __typeConverterAge.stringToList(_tmp_9);
                        final Integer _tmpPwdParticipants;
                        if (_cursor.isNull(_cursorIndexOfPwdParticipants)) {
                            _tmpPwdParticipants = null;
                        } else {
                            _tmpPwdParticipants = _cursor.getInt(_cursorIndexOfPwdParticipants);
                        }
                        final List<AgeModel> _tmpPwdTypes;
                        final String _tmp_10;
                        _tmp_10 = _cursor.getString(_cursorIndexOfPwdTypes);
                        _tmpPwdTypes = __typeConverterAge.stringToList(_tmp_10);
                        final Integer _tmpMaleInDirectParticipant;
                        if (_cursor.isNull(_cursorIndexOfMaleInDirectParticipant)) {
                            _tmpMaleInDirectParticipant = null;
                        } else {
                            _tmpMaleInDirectParticipant = _cursor.getInt(_cursorIndexOfMaleInDirectParticipant);
                        }
                        final Integer _tmpFemaleInDirectParticipant;
                        if (_cursor.isNull(_cursorIndexOfFemaleInDirectParticipant)) {
                            _tmpFemaleInDirectParticipant = null;
                        } else {
                            _tmpFemaleInDirectParticipant = _cursor.getInt(_cursorIndexOfFemaleInDirectParticipant);
                        }
                        final Integer _tmpOtherInDirectParticipant;
                        if (_cursor.isNull(_cursorIndexOfOtherInDirectParticipant)) {
                            _tmpOtherInDirectParticipant = null;
                        } else {
                            _tmpOtherInDirectParticipant = _cursor.getInt(_cursorIndexOfOtherInDirectParticipant);
                        }
                        final Long _tmpTotalInDirectParticipant;
                        if (_cursor.isNull(_cursorIndexOfTotalInDirectParticipant)) {
                            _tmpTotalInDirectParticipant = null;
                        } else {
                            _tmpTotalInDirectParticipant = _cursor.getLong(_cursorIndexOfTotalInDirectParticipant);
                        }
                        final Long _tmpTotalPeopleReached;
                        if (_cursor.isNull(_cursorIndexOfTotalPeopleReached)) {
                            _tmpTotalPeopleReached = null;
                        } else {
                            _tmpTotalPeopleReached = _cursor.getLong(_cursorIndexOfTotalPeopleReached);
                        }
                        final Integer _tmpMobilizedMale;
                        if (_cursor.isNull(_cursorIndexOfMobilizedMale)) {
                            _tmpMobilizedMale = null;
                        } else {
                            _tmpMobilizedMale = _cursor.getInt(_cursorIndexOfMobilizedMale);
                        }
                        final Integer _tmpMobilizedFemale;
                        if (_cursor.isNull(_cursorIndexOfMobilizedFemale)) {
                            _tmpMobilizedFemale = null;
                        } else {
                            _tmpMobilizedFemale = _cursor.getInt(_cursorIndexOfMobilizedFemale);
                        }
                        final Integer _tmpMobilizedOther;
                        if (_cursor.isNull(_cursorIndexOfMobilizedOther)) {
                            _tmpMobilizedOther = null;
                        } else {
                            _tmpMobilizedOther = _cursor.getInt(_cursorIndexOfMobilizedOther);
                        }
                        final Long _tmpMobilizedTotal;
                        if (_cursor.isNull(_cursorIndexOfMobilizedTotal)) {
                            _tmpMobilizedTotal = null;
                        } else {
                            _tmpMobilizedTotal = _cursor.getLong(_cursorIndexOfMobilizedTotal);
                        }
                        final String _tmpKeyAchievements;
                        _tmpKeyAchievements = _cursor.getString(_cursorIndexOfKeyAchievements);
                        final String _tmpMajorChallenges;
                        _tmpMajorChallenges = _cursor.getString(_cursorIndexOfMajorChallenges);
                        final String _tmpSolutionApplied;
                        _tmpSolutionApplied = _cursor.getString(_cursorIndexOfSolutionApplied);
                        final String _tmpSupportRequired;
                        _tmpSupportRequired = _cursor.getString(_cursorIndexOfSupportRequired);
                        final String _tmpRemarks;
                        _tmpRemarks = _cursor.getString(_cursorIndexOfRemarks);
                        final List<String> _tmpPhotoList;
                        final String _tmp_11;
                        _tmp_11 = _cursor.getString(_cursorIndexOfPhotoList);
                        _tmpPhotoList = __typeConverterStringList.stringToList(_tmp_11);
                        final List<ImageModel> _tmpPhotoUrlList;
                        final String _tmp_12;
                        _tmp_12 = _cursor.getString(_cursorIndexOfPhotoUrlList);
                        // photoUrlList goes back through the image converter, while photoList just
                        // above goes through the string-list converter.
                        _tmpPhotoUrlList = __typeConverterImage.stringToList(_tmp_12);
                        final String _tmpLat;
                        _tmpLat = _cursor.getString(_cursorIndexOfLat);
                        final String _tmpLng;
                        _tmpLng = _cursor.getString(_cursorIndexOfLng);
                        final long _tmpCreatedAt;
                        // createdAt is primitive and read with getLong, keeping the full long
                        // range that the delete window compares against.
                        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
                        // The 58 constructor arguments follow the table's column order; adding a
                        // field to FormDbModel means changing the insert SQL, its bind indices,
                        // the index lookups and this call together, here and in
                        // getEventForFormIdFromDbForUser.
                        _item = new FormDbModel(_tmpFormId, _tmpFormName, _tmpCreatedBy, _tmpFormSentToServer, _tmpIsFormEdited, _tmpProvince, _tmpDistrict, _tmpLocalBodies, _tmpWard, _tmpCommunityNameId, _tmpPns, _tmpProgramType, _tmpOtherProgramType, _tmpIsSpecial, _tmpIsHousehold, _tmpSpecialProgramType, _tmpHouseHoldOwnerName, _tmpProject, _tmpSector, _tmpOtherSector, _tmpActivity, _tmpSubActivity, _tmpStartDate, _tmpEndDate, _tmpVenue, _tmpVenueDetails, _tmpTrainer, _tmpMaleDirectParticipant, _tmpFemaleDirectParticipant, _tmpOtherDirectParticipant, _tmpTotalDirectParticipant, _tmpBcts, _tmpJanajati, _tmpDalit, _tmpOtherMinorities, _tmpAgeRange, _tmpOthers, _tmpPwdParticipants, _tmpPwdTypes, _tmpMaleInDirectParticipant, _tmpFemaleInDirectParticipant, _tmpOtherInDirectParticipant, _tmpTotalInDirectParticipant, _tmpTotalPeopleReached, _tmpMobilizedMale, _tmpMobilizedFemale, _tmpMobilizedOther, _tmpMobilizedTotal, _tmpKeyAchievements, _tmpMajorChallenges, _tmpSolutionApplied, _tmpSupportRequired, _tmpRemarks, _tmpPhotoList, _tmpPhotoUrlList, _tmpLat, _tmpLng, _tmpCreatedAt);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    // Fetches a single form of a single user.
    @Override
    public Single<FormDbModel> getEventForFormIdFromDbForUser(int formId, int userId) {
        // A form id that exists but belongs to another creator matches nothing, so the Single
        // fails with EmptyResultSetException.
        final String _sql = "SELECT * FROM table_form_data WHERE createdBy = ? AND formId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, userId);
        _argIndex = 2;
        // The method takes formId first, but the SQL names createdBy first, so userId goes to
        // placeholder 1 and formId to 2; the indices follow the SQL, not the parameter list.
        _statement.bindLong(_argIndex, formId);
        return Single.fromCallable(new Callable<FormDbModel>() {
            @Override
            public FormDbModel call() throws Exception {
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfFormId = _cursor.getColumnIndexOrThrow("formId");
                    final int _cursorIndexOfFormName = _cursor.getColumnIndexOrThrow("formName");
                    final int _cursorIndexOfCreatedBy = _cursor.getColumnIndexOrThrow("createdBy");
                    final int _cursorIndexOfFormSentToServer = _cursor.getColumnIndexOrThrow("formSentToServer");
                    final int _cursorIndexOfIsFormEdited = _cursor.getColumnIndexOrThrow("isFormEdited");
                    final int _cursorIndexOfProvince = _cursor.getColumnIndexOrThrow("province");
                    final int _cursorIndexOfDistrict = _cursor.getColumnIndexOrThrow("district");
                    final int _cursorIndexOfLocalBodies = _cursor.getColumnIndexOrThrow("localBodies");
                    final int _cursorIndexOfWard = _cursor.getColumnIndexOrThrow("ward");
                    final int _cursorIndexOfCommunityNameId = _cursor.getColumnIndexOrThrow("communityNameId");
                    final int _cursorIndexOfPns = _cursor.getColumnIndexOrThrow("pns");
                    final int _cursorIndexOfProgramType = _cursor.getColumnIndexOrThrow("programType");
                    final int _cursorIndexOfOtherProgramType = _cursor.getColumnIndexOrThrow("otherProgramType");
                    final int _cursorIndexOfIsSpecial = _cursor.getColumnIndexOrThrow("isSpecial");
                    final int _cursorIndexOfIsHousehold = _cursor.getColumnIndexOrThrow("isHousehold");
                    final int _cursorIndexOfSpecialProgramType = _cursor.getColumnIndexOrThrow("specialProgramType");
                    final int _cursorIndexOfHouseHoldOwnerName = _cursor.getColumnIndexOrThrow("houseHoldOwnerName");
                    final int _cursorIndexOfProject = _cursor.getColumnIndexOrThrow("project");
                    final int _cursorIndexOfSector = _cursor.getColumnIndexOrThrow("sector");
                    final int _cursorIndexOfOtherSector = _cursor.getColumnIndexOrThrow("otherSector");
                    final int _cursorIndexOfActivity = _cursor.getColumnIndexOrThrow("activity");
                    final int _cursorIndexOfSubActivity = _cursor.getColumnIndexOrThrow("subActivity");
                    final int _cursorIndexOfStartDate = _cursor.getColumnIndexOrThrow("startDate");
                    final int _cursorIndexOfEndDate = _cursor.getColumnIndexOrThrow("endDate");
                    final int _cursorIndexOfVenue = _cursor.getColumnIndexOrThrow("venue");
                    final int _cursorIndexOfVenueDetails = _cursor.getColumnIndexOrThrow("venueDetails");
                    final int _cursorIndexOfTrainer = _cursor.getColumnIndexOrThrow("trainer");
                    final int _cursorIndexOfMaleDirectParticipant = _cursor.getColumnIndexOrThrow("maleDirectParticipant");
                    final int _cursorIndexOfFemaleDirectParticipant = _cursor.getColumnIndexOrThrow("femaleDirectParticipant");
                    final int _cursorIndexOfOtherDirectParticipant = _cursor.getColumnIndexOrThrow("otherDirectParticipant");
                    final int _cursorIndexOfTotalDirectParticipant = _cursor.getColumnIndexOrThrow("totalDirectParticipant");
                    final int _cursorIndexOfBcts = _cursor.getColumnIndexOrThrow("bcts");
                    final int _cursorIndexOfJanajati = _cursor.getColumnIndexOrThrow("janajati");
                    final int _cursorIndexOfDalit = _cursor.getColumnIndexOrThrow("dalit");
                    final int _cursorIndexOfOtherMinorities = _cursor.getColumnIndexOrThrow("otherMinorities");
                    final int _cursorIndexOfAgeRange = _cursor.getColumnIndexOrThrow("ageRange");
                    final int _cursorIndexOfOthers = _cursor.getColumnIndexOrThrow("others");
                    final int _cursorIndexOfPwdParticipants = _cursor.getColumnIndexOrThrow("pwdParticipants");
                    final int _cursorIndexOfPwdTypes = _cursor.getColumnIndexOrThrow("pwdTypes");
                    final int _cursorIndexOfMaleInDirectParticipant = _cursor.getColumnIndexOrThrow("maleInDirectParticipant");
                    final int _cursorIndexOfFemaleInDirectParticipant = _cursor.getColumnIndexOrThrow("femaleInDirectParticipant");
                    final int _cursorIndexOfOtherInDirectParticipant = _cursor.getColumnIndexOrThrow("otherInDirectParticipant");
                    final int _cursorIndexOfTotalInDirectParticipant = _cursor.getColumnIndexOrThrow("totalInDirectParticipant");
                    final int _cursorIndexOfTotalPeopleReached = _cursor.getColumnIndexOrThrow("totalPeopleReached");
                    final int _cursorIndexOfMobilizedMale = _cursor.getColumnIndexOrThrow("mobilizedMale");
                    final int _cursorIndexOfMobilizedFemale = _cursor.getColumnIndexOrThrow("mobilizedFemale");
                    final int _cursorIndexOfMobilizedOther = _cursor.getColumnIndexOrThrow("mobilizedOther");
                    final int _cursorIndexOfMobilizedTotal = _cursor.getColumnIndexOrThrow("mobilizedTotal");
                    final int _cursorIndexOfKeyAchievements = _cursor.getColumnIndexOrThrow("keyAchievements");
                    final int _cursorIndexOfMajorChallenges = _cursor.getColumnIndexOrThrow("majorChallenges");
                    final int _cursorIndexOfSolutionApplied = _cursor.getColumnIndexOrThrow("solutionApplied");
                    final int _cursorIndexOfSupportRequired = _cursor.getColumnIndexOrThrow("supportRequired");
                    final int _cursorIndexOfRemarks = _cursor.getColumnIndexOrThrow("remarks");
                    final int _cursorIndexOfPhotoList = _cursor.getColumnIndexOrThrow("photoList");
                    final int _cursorIndexOfPhotoUrlList = _cursor.getColumnIndexOrThrow("photoUrlList");
                    final int _cursorIndexOfLat = _cursor.getColumnIndexOrThrow("lat");
                    final int _cursorIndexOfLng = _cursor.getColumnIndexOrThrow("lng");
                    final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt");
                    final FormDbModel _result;
                    // Only the first matching row is mapped; the column handling that follows is
                    // the same as in getEventsFromDbForUser, including the three-state flags and
                    // nullable counts.
                    if (_cursor.moveToFirst()) {
                        final int _tmpFormId;
                        _tmpFormId = _cursor.getInt(_cursorIndexOfFormId);
                        final String _tmpFormName;
                        _tmpFormName = _cursor.getString(_cursorIndexOfFormName);
                        final Integer _tmpCreatedBy;
                        if (_cursor.isNull(_cursorIndexOfCreatedBy)) {
                            _tmpCreatedBy = null;
                        } else {
                            _tmpCreatedBy = _cursor.getInt(_cursorIndexOfCreatedBy);
                        }
                        final Boolean _tmpFormSentToServer;
                        final Integer _tmp;
                        if (_cursor.isNull(_cursorIndexOfFormSentToServer)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getInt(_cursorIndexOfFormSentToServer);
                        }
                        if (_tmp == null) {
                            _tmpFormSentToServer = null;
                        } else {
                            _tmpFormSentToServer = _tmp != 0;
                        }
                        final Boolean _tmpIsFormEdited;
                        final Integer _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfIsFormEdited)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getInt(_cursorIndexOfIsFormEdited);
                        }
                        if (_tmp_1 == null) {
                            _tmpIsFormEdited = null;
                        } else {
                            _tmpIsFormEdited = _tmp_1 != 0;
                        }
                        final String _tmpProvince;
                        _tmpProvince = _cursor.getString(_cursorIndexOfProvince);
                        final Integer _tmpDistrict;
                        if (_cursor.isNull(_cursorIndexOfDistrict)) {
                            _tmpDistrict = null;
                        } else {
                            _tmpDistrict = _cursor.getInt(_cursorIndexOfDistrict);
                        }
                        final Integer _tmpLocalBodies;
                        if (_cursor.isNull(_cursorIndexOfLocalBodies)) {
                            _tmpLocalBodies = null;
                        } else {
                            _tmpLocalBodies = _cursor.getInt(_cursorIndexOfLocalBodies);
                        }
                        final Integer _tmpWard;
                        if (_cursor.isNull(_cursorIndexOfWard)) {
                            _tmpWard = null;
                        } else {
                            _tmpWard = _cursor.getInt(_cursorIndexOfWard);
                        }
                        final Integer _tmpCommunityNameId;
                        if (_cursor.isNull(_cursorIndexOfCommunityNameId)) {
                            _tmpCommunityNameId = null;
                        } else {
                            _tmpCommunityNameId = _cursor.getInt(_cursorIndexOfCommunityNameId);
                        }
                        final List<Integer> _tmpPns;
                        final String _tmp_2;
                        _tmp_2 = _cursor.getString(_cursorIndexOfPns);
                        _tmpPns = __typeConverterIntList.stringToList(_tmp_2);
                        final Integer _tmpProgramType;
                        if (_cursor.isNull(_cursorIndexOfProgramType)) {
                            _tmpProgramType = null;
                        } else {
                            _tmpProgramType = _cursor.getInt(_cursorIndexOfProgramType);
                        }
                        final String _tmpOtherProgramType;
                        _tmpOtherProgramType = _cursor.getString(_cursorIndexOfOtherProgramType);
                        final boolean _tmpIsSpecial;
                        final int _tmp_3;
                        _tmp_3 = _cursor.getInt(_cursorIndexOfIsSpecial);
                        _tmpIsSpecial = _tmp_3 != 0;
                        final boolean _tmpIsHousehold;
                        final int _tmp_4;
                        _tmp_4 = _cursor.getInt(_cursorIndexOfIsHousehold);
                        _tmpIsHousehold = _tmp_4 != 0;
                        final List<Integer> _tmpSpecialProgramType;
                        final String _tmp_5;
                        _tmp_5 = _cursor.getString(_cursorIndexOfSpecialProgramType);
                        _tmpSpecialProgramType = __typeConverterIntList.stringToList(_tmp_5);
                        final List<Integer> _tmpHouseHoldOwnerName;
                        final String _tmp_6;
                        _tmp_6 = _cursor.getString(_cursorIndexOfHouseHoldOwnerName);
                        _tmpHouseHoldOwnerName = __typeConverterIntList.stringToList(_tmp_6);
                        final Integer _tmpProject;
                        if (_cursor.isNull(_cursorIndexOfProject)) {
                            _tmpProject = null;
                        } else {
                            _tmpProject = _cursor.getInt(_cursorIndexOfProject);
                        }
                        final Integer _tmpSector;
                        if (_cursor.isNull(_cursorIndexOfSector)) {
                            _tmpSector = null;
                        } else {
                            _tmpSector = _cursor.getInt(_cursorIndexOfSector);
                        }
                        final String _tmpOtherSector;
                        _tmpOtherSector = _cursor.getString(_cursorIndexOfOtherSector);
                        final Integer _tmpActivity;
                        if (_cursor.isNull(_cursorIndexOfActivity)) {
                            _tmpActivity = null;
                        } else {
                            _tmpActivity = _cursor.getInt(_cursorIndexOfActivity);
                        }
                        final Integer _tmpSubActivity;
                        if (_cursor.isNull(_cursorIndexOfSubActivity)) {
                            _tmpSubActivity = null;
                        } else {
                            _tmpSubActivity = _cursor.getInt(_cursorIndexOfSubActivity);
                        }
                        final String _tmpStartDate;
                        _tmpStartDate = _cursor.getString(_cursorIndexOfStartDate);
                        final String _tmpEndDate;
                        _tmpEndDate = _cursor.getString(_cursorIndexOfEndDate);
                        final Integer _tmpVenue;
                        if (_cursor.isNull(_cursorIndexOfVenue)) {
                            _tmpVenue = null;
                        } else {
                            _tmpVenue = _cursor.getInt(_cursorIndexOfVenue);
                        }
                        final String _tmpVenueDetails;
                        _tmpVenueDetails = _cursor.getString(_cursorIndexOfVenueDetails);
                        final String _tmpTrainer;
                        _tmpTrainer = _cursor.getString(_cursorIndexOfTrainer);
                        final Integer _tmpMaleDirectParticipant;
                        if (_cursor.isNull(_cursorIndexOfMaleDirectParticipant)) {
                            _tmpMaleDirectParticipant = null;
                        } else {
                            _tmpMaleDirectParticipant = _cursor.getInt(_cursorIndexOfMaleDirectParticipant);
                        }
                        final Integer _tmpFemaleDirectParticipant;
                        if (_cursor.isNull(_cursorIndexOfFemaleDirectParticipant)) {
                            _tmpFemaleDirectParticipant = null;
                        } else {
                            _tmpFemaleDirectParticipant = _cursor.getInt(_cursorIndexOfFemaleDirectParticipant);
                        }
                        final Integer _tmpOtherDirectParticipant;
                        if (_cursor.isNull(_cursorIndexOfOtherDirectParticipant)) {
                            _tmpOtherDirectParticipant = null;
                        } else {
                            _tmpOtherDirectParticipant = _cursor.getInt(_cursorIndexOfOtherDirectParticipant);
                        }
                        final Long _tmpTotalDirectParticipant;
                        if (_cursor.isNull(_cursorIndexOfTotalDirectParticipant)) {
                            _tmpTotalDirectParticipant = null;
                        } else {
                            _tmpTotalDirectParticipant = _cursor.getLong(_cursorIndexOfTotalDirectParticipant);
                        }
                        final Integer _tmpBcts;
                        if (_cursor.isNull(_cursorIndexOfBcts)) {
                            _tmpBcts = null;
                        } else {
                            _tmpBcts = _cursor.getInt(_cursorIndexOfBcts);
                        }
                        final Integer _tmpJanajati;
                        if (_cursor.isNull(_cursorIndexOfJanajati)) {
                            _tmpJanajati = null;
                        } else {
                            _tmpJanajati = _cursor.getInt(_cursorIndexOfJanajati);
                        }
                        final Integer _tmpDalit;
                        if (_cursor.isNull(_cursorIndexOfDalit)) {
                            _tmpDalit = null;
                        } else {
                            _tmpDalit = _cursor.getInt(_cursorIndexOfDalit);
                        }
                        final Integer _tmpOtherMinorities;
                        if (_cursor.isNull(_cursorIndexOfOtherMinorities)) {
                            _tmpOtherMinorities = null;
                        } else {
                            _tmpOtherMinorities = _cursor.getInt(_cursorIndexOfOtherMinorities);
                        }
                        final List<AgeModel> _tmpAgeRange;
                        final String _tmp_7;
                        _tmp_7 = _cursor.getString(_cursorIndexOfAgeRange);
                        _tmpAgeRange = __typeConverterAge.stringToList(_tmp_7);
                        final List<AgeModel> _tmpOthers;
                        final String _tmp_8;
                        _tmp_8 = _cursor.getString(_cursorIndexOfOthers);
                        _tmpOthers = __typeConverterAge.stringToList(_tmp_8);
                        final Integer _tmpPwdParticipants;
                        if (_cursor.isNull(_cursorIndexOfPwdParticipants)) {
                            _tmpPwdParticipants = null;
                        } else {
                            _tmpPwdParticipants = _cursor.getInt(_cursorIndexOfPwdParticipants);
                        }
                        final List<AgeModel> _tmpPwdTypes;
                        final String _tmp_9;
                        _tmp_9 = _cursor.getString(_cursorIndexOfPwdTypes);
                        _tmpPwdTypes = __typeConverterAge.stringToList(_tmp_9);
                        final Integer _tmpMaleInDirectParticipant;
                        if (_cursor.isNull(_cursorIndexOfMaleInDirectParticipant)) {
                            _tmpMaleInDirectParticipant = null;
                        } else {
                            _tmpMaleInDirectParticipant = _cursor.getInt(_cursorIndexOfMaleInDirectParticipant);
                        }
                        final Integer _tmpFemaleInDirectParticipant;
                        if (_cursor.isNull(_cursorIndexOfFemaleInDirectParticipant)) {
                            _tmpFemaleInDirectParticipant = null;
                        } else {
                            _tmpFemaleInDirectParticipant = _cursor.getInt(_cursorIndexOfFemaleInDirectParticipant);
                        }
                        final Integer _tmpOtherInDirectParticipant;
                        if (_cursor.isNull(_cursorIndexOfOtherInDirectParticipant)) {
                            _tmpOtherInDirectParticipant = null;
                        } else {
                            _tmpOtherInDirectParticipant = _cursor.getInt(_cursorIndexOfOtherInDirectParticipant);
                        }
                        final Long _tmpTotalInDirectParticipant;
                        if (_cursor.isNull(_cursorIndexOfTotalInDirectParticipant)) {
                            _tmpTotalInDirectParticipant = null;
                        } else {
                            _tmpTotalInDirectParticipant = _cursor.getLong(_cursorIndexOfTotalInDirectParticipant);
                        }
                        final Long _tmpTotalPeopleReached;
                        if (_cursor.isNull(_cursorIndexOfTotalPeopleReached)) {
                            _tmpTotalPeopleReached = null;
                        } else {
                            _tmpTotalPeopleReached = _cursor.getLong(_cursorIndexOfTotalPeopleReached);
                        }
                        final Integer _tmpMobilizedMale;
                        if (_cursor.isNull(_cursorIndexOfMobilizedMale)) {
                            _tmpMobilizedMale = null;
                        } else {
                            _tmpMobilizedMale = _cursor.getInt(_cursorIndexOfMobilizedMale);
                        }
                        final Integer _tmpMobilizedFemale;
                        if (_cursor.isNull(_cursorIndexOfMobilizedFemale)) {
                            _tmpMobilizedFemale = null;
                        } else {
                            _tmpMobilizedFemale = _cursor.getInt(_cursorIndexOfMobilizedFemale);
                        }
                        final Integer _tmpMobilizedOther;
                        if (_cursor.isNull(_cursorIndexOfMobilizedOther)) {
                            _tmpMobilizedOther = null;
                        } else {
                            _tmpMobilizedOther = _cursor.getInt(_cursorIndexOfMobilizedOther);
                        }
                        final Long _tmpMobilizedTotal;
                        if (_cursor.isNull(_cursorIndexOfMobilizedTotal)) {
                            _tmpMobilizedTotal = null;
                        } else {
                            _tmpMobilizedTotal = _cursor.getLong(_cursorIndexOfMobilizedTotal);
                        }
                        final String _tmpKeyAchievements;
                        _tmpKeyAchievements = _cursor.getString(_cursorIndexOfKeyAchievements);
                        final String _tmpMajorChallenges;
                        _tmpMajorChallenges = _cursor.getString(_cursorIndexOfMajorChallenges);
                        final String _tmpSolutionApplied;
                        _tmpSolutionApplied = _cursor.getString(_cursorIndexOfSolutionApplied);
                        final String _tmpSupportRequired;
                        _tmpSupportRequired = _cursor.getString(_cursorIndexOfSupportRequired);
                        final String _tmpRemarks;
                        _tmpRemarks = _cursor.getString(_cursorIndexOfRemarks);
                        final List<String> _tmpPhotoList;
                        final String _tmp_10;
                        _tmp_10 = _cursor.getString(_cursorIndexOfPhotoList);
                        _tmpPhotoList = __typeConverterStringList.stringToList(_tmp_10);
                        final List<ImageModel> _tmpPhotoUrlList;
                        final String _tmp_11;
                        _tmp_11 = _cursor.getString(_cursorIndexOfPhotoUrlList);
                        _tmpPhotoUrlList = __typeConverterImage.stringToList(_tmp_11);
                        final String _tmpLat;
                        _tmpLat = _cursor.getString(_cursorIndexOfLat);
                        final String _tmpLng;
                        _tmpLng = _cursor.getString(_cursorIndexOfLng);
                        final long _tmpCreatedAt;
                        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
                        _result = new FormDbModel(_tmpFormId, _tmpFormName, _tmpCreatedBy, _tmpFormSentToServer, _tmpIsFormEdited, _tmpProvince, _tmpDistrict, _tmpLocalBodies, _tmpWard, _tmpCommunityNameId, _tmpPns, _tmpProgramType, _tmpOtherProgramType, _tmpIsSpecial, _tmpIsHousehold, _tmpSpecialProgramType, _tmpHouseHoldOwnerName, _tmpProject, _tmpSector, _tmpOtherSector, _tmpActivity, _tmpSubActivity, _tmpStartDate, _tmpEndDate, _tmpVenue, _tmpVenueDetails, _tmpTrainer, _tmpMaleDirectParticipant, _tmpFemaleDirectParticipant, _tmpOtherDirectParticipant, _tmpTotalDirectParticipant, _tmpBcts, _tmpJanajati, _tmpDalit, _tmpOtherMinorities, _tmpAgeRange, _tmpOthers, _tmpPwdParticipants, _tmpPwdTypes, _tmpMaleInDirectParticipant, _tmpFemaleInDirectParticipant, _tmpOtherInDirectParticipant, _tmpTotalInDirectParticipant, _tmpTotalPeopleReached, _tmpMobilizedMale, _tmpMobilizedFemale, _tmpMobilizedOther, _tmpMobilizedTotal, _tmpKeyAchievements, _tmpMajorChallenges, _tmpSolutionApplied, _tmpSupportRequired, _tmpRemarks, _tmpPhotoList, _tmpPhotoUrlList, _tmpLat, _tmpLng, _tmpCreatedAt);
                    } else {
                        _result = null;
                    }
                    if(_result == null) {
                        // No matching form ends here with EmptyResultSetException instead of a
                        // null item.
                        throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    // Reads the counter row for one user id as a Single.
    @Override
    public Single<User> getUserFromDb(int userId) {
        // Emits the user's row, or fails with EmptyResultSetException if insertUser has not
        // created it yet.
        final String _sql = "SELECT * FROM table_user WHERE id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, userId);
        return Single.fromCallable(new Callable<User>() {
            @Override
            public User call() throws Exception {
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfTotalFormsSent = _cursor.getColumnIndexOrThrow("totalFormsSent");
                    final User _result;
                    if (_cursor.moveToFirst()) {
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final int _tmpTotalFormsSent;
                        _tmpTotalFormsSent = _cursor.getInt(_cursorIndexOfTotalFormsSent);
                        // Both columns are read as primitive ints, so the User always carries a
                        // number for totalFormsSent.
                        _result = new User(_tmpId, _tmpTotalFormsSent);
                    } else {
                        _result = null;
                    }
                    if(_result == null) {
                        throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    // Synchronous counterpart of getUserFromDb: a missing row yields null instead of an exception,
    // so callers have to check for null before using the result.
    @Override
    public User getUserFromDbSimple(int userId) {
        final String _sql = "SELECT * FROM table_user WHERE id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, userId);
        // The query runs at once on the calling thread; the same main-thread restriction applies
        // as for the Single queries, so this has to be called from a background thread unless
        // main-thread queries are allowed.
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfTotalFormsSent = _cursor.getColumnIndexOrThrow("totalFormsSent");
            final User _result;
            if (_cursor.moveToFirst()) {
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final int _tmpTotalFormsSent;
                _tmpTotalFormsSent = _cursor.getInt(_cursorIndexOfTotalFormsSent);
                _result = new User(_tmpId, _tmpTotalFormsSent);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            // Here the statement goes back to the pool in finally right after the cursor closes,
            // since no Single keeps a reference to it.
            _statement.release();
        }
    }
}
