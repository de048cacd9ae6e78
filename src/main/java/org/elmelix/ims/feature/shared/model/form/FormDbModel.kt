/*
 * Describes one form as a single object that is both a Room table row and a Gson JSON payload.
 * Room builds the columns from the Kotlin property names. Gson reads and writes the lowercase keys
 * given by each SerializedName, and falls back to the property name where none is set, as for
 * province, ward, bcts or lat. The record holds location, program and activity choices, dates,
 * venue, participant counts by sex, group, age and disability, narrative outcomes, photos and
 * coordinates. Properties declared var can be changed on an existing instance; these include the
 * participant counts, the narrative texts, the photo lists and formSentToServer. The others can
 * only be changed through copy().
 */
package org.elmelix.ims.feature.shared.model.form

import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import org.elmelix.ims.feature.shared.model.request.image.ImageModel
import org.elmelix.ims.utils.constant.DbConstants

/**
 * With autoGenerate on an Int key, Room treats a formId of 0 as unset and assigns the next row id
 * on insert, so a form meant for a fresh insert should carry 0. Room can store the List
 * properties, such as pns, ageRange, photoList and photoUrlList, only through type converters
 * registered with the database. Only formId, isSpecial, isHousehold and createdAt are non-null and
 * must always be supplied; the lists default to null. As a data class, its equals and hashCode
 * compare every constructor property, lists included.
 */
@Entity(tableName = DbConstants.tableForm)
data class FormDbModel(
        @PrimaryKey(autoGenerate = true)
        @SerializedName("formid")
        val formId: Int,
        @SerializedName("formname")
        val formName: String?,
        @SerializedName("createdby")
        val createdBy: Int?,
        @SerializedName("formsenttoserver")
        var formSentToServer: Boolean?,
        @SerializedName("isformedited")
        val isFormEdited: Boolean?,
        val province: String?,
        val district: Int?,
        @SerializedName("localbodies")
        val localBodies: Int?,
        val ward: Int?,
        @SerializedName("communitynameid")
        val communityNameId: Int?,
        val pns: List<Int>? = null,
        @SerializedName("programtype")
        val programType: Int?,
        @SerializedName("otherprogramtype")
        val otherProgramType: String?,
        @SerializedName("isspecial")
        val isSpecial: Boolean,
        @SerializedName("ishousehold")
        val isHousehold: Boolean,
        @SerializedName("specialprogramtype")
        val specialProgramType: List<Int>? = null,
        @SerializedName("householdownername")
        val houseHoldOwnerName: List<Int>? = null,
        val project: Int?,
        val sector: Int?,
        @SerializedName("othersector")
        val otherSector: String?,
        val activity: Int?,
        @SerializedName("subactivity")
        val subActivity: Int?,
        @SerializedName("startdate")
        val startDate: String?,
        @SerializedName("enddate")
        val endDate: String?,
        val venue: Int?,
        @SerializedName("venuedetails")
        val venueDetails: String?,
        val trainer: String?,
        @SerializedName("maledirectparticipant")
        var maleDirectParticipant: Int?,
        @SerializedName("femaledirectparticipant")
        var femaleDirectParticipant: Int?,
        @SerializedName("otherdirectparticipant")
        var otherDirectParticipant: Int?,
        @SerializedName("totaldirectparticipant")
        var totalDirectParticipant: Long?,
        var bcts: Int?,
        var janajati: Int?,
        var dalit: Int?,
        @SerializedName("otherminorities")
        var otherMinorities: Int?,
        @SerializedName("agerange")
        var ageRange: List<AgeModel>? = null,
        @SerializedName("others")
        var others: List<AgeModel>? = null,
        @SerializedName("pwdparticipants")
        var pwdParticipants: Int?,
        @SerializedName("pwdtypes")
        var pwdTypes: List<AgeModel>? = null,
        @SerializedName("maleindirectparticipant")
        var maleInDirectParticipant: Int?,
        @SerializedName("femaleindirectparticipant")
        var femaleInDirectParticipant: Int?,
        @SerializedName("otherindirectparticipant")
        var otherInDirectParticipant: Int?,
        @SerializedName("totalindirectparticipant")
        var totalInDirectParticipant: Long?,
        @SerializedName("totalpeoplereached")
        var totalPeopleReached: Long?,
        @SerializedName("mobilizedmale")
        val mobilizedMale: Int?,
        @SerializedName("mobilizedfemale")
        val mobilizedFemale: Int?,
        @SerializedName("mobilizedother")
        val mobilizedOther: Int?,
        @SerializedName("mobilizedtotal")
        val mobilizedTotal: Long?,
        @SerializedName("keyachievements")
        var keyAchievements: String?,
        @SerializedName("majorchallenges")
        var majorChallenges: String?,
        @SerializedName("solutionapplied")
        var solutionApplied: String?,
        @SerializedName("supportrequired")
        var supportRequired: String?,
        val remarks: String?,
        @SerializedName("photolist")
        var photoList: List<String>? = null,
        @SerializedName("photourllist")
        var photoUrlList: List<ImageModel>? = null,
        val lat: String?,
        val lng: String?,
        @SerializedName("createdat")
        val createdAt: Long
)
