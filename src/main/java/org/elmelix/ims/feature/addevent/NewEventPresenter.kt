/*
 * Drives a form for creating or editing an event: it loads the form's reference data and any saved
 * event through NewEventInteractor, with the work on the io scheduler and the results delivered to
 * the view on the Android main thread. Before saving, it validates the FormDbModel with an ordered
 * chain of checks that stops at the first failure and shows one message. It then clears the fields
 * that household events do not use and writes the model through the interactor. Each public method
 * does its work inside ifViewAttached and reads the database from the view.
 */
package org.elmelix.ims.feature.addevent

import android.content.Context
import android.util.Log
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import org.elmelix.ims.R
import org.elmelix.ims.feature.shared.base.BasePresenter
import org.elmelix.ims.feature.shared.model.form.FormDbModel
import org.elmelix.ims.feature.shared.model.response.bulkmaster.FormModel
import org.elmelix.ims.utils.extensions.addValueToString
import org.elmelix.ims.utils.extensions.toDate

class NewEventPresenter: BasePresenter<NewEventView>() {
	/**
	 * One interactor per presenter, shared by getDataForForm, saveFormToDb and getForm.
	 */
	private val newEventInteractor: NewEventInteractor = NewEventInteractor()
	fun getDataForForm() {
		// Stores the loaded FormModel in the view before asking it to fill the form, then hides
		// the progress bar. On error it logs, shows a message and leaves for home, so the form is
		// not left open without its reference data.
		ifViewAttached { view: NewEventView ->
			newEventInteractor.getAllDataForForm(view.getAppDatabase()!!).subscribeOn(
				Schedulers.io()
			)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe({ formDataModel: FormModel ->
					view.saveDataForForm(formDataModel)
					view.setDataForForm()
					view.hideProgressBar()
				}) { e: Throwable ->
					Log.d("Xais-form-load-error",e.localizedMessage ?: "")
					view.showMessage(R.string.form_load_error)
					view.navigateToHome()
				}

		}
	}

	fun saveFormToDb(
		context: Context,
		isEditType: Boolean,
		formData: FormDbModel?,
		isOtherSectorVisible: Boolean,
		isSubActivityVisible: Boolean,
		isNepali: Boolean){
		// The isEditType flag only picks the success message. Every failure path shows
		// error_form_save, whether or not the form is being edited.
		ifViewAttached { view: NewEventView ->
			if (!checkFormIsValid(
				view,
					context,
					formData,
					isOtherSectorVisible,
					isSubActivityVisible,
					isNepali
				)){
				// The loading indicator is hidden here because the save subscription, which hides
				// it in each of its branches, is never started on this path.
				view.hideLoading()
				return@ifViewAttached
			}
			// checkFormIsValid has already returned false for a null formData, so formData is
			// non-null here. getFilteredFormData returns the same instance it receives, so
			// modifiedFormData is non-null as well.
			val modifiedFormData = getFilteredFormData(formData!!)
			newEventInteractor.saveFormToDb(
				view.getAppDatabase()!!,modifiedFormData!!
			).subscribeOn(
				Schedulers.io()
			).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer { isSaved: Boolean ->
				if (isSaved){
					if (isEditType)
						view.showMessage(R.string.success_form_edit)
					else
						view.showMessage(R.string.success_form_save)
					view.hideLoading()
					view.navigateToHome()
				} else {
					if (isEditType)
						view.showMessage(R.string.error_form_save)
					else
						view.showMessage(R.string.error_form_save)
					view.hideLoading()
				}

			}, Consumer { throwable: Throwable? ->
				if (isEditType)
					view.showMessage(R.string.error_form_save)
				else
					view.showMessage(R.string.error_form_save)
				view.hideLoading()
			})
		}
	}

	private fun checkFormIsValid(
		view: NewEventView,
		context: Context,
		formData: FormDbModel?,
		isOtherSectorVisible: Boolean,
		isSubActivityVisible: Boolean,
		isNepali: Boolean
	):Boolean{
		// The checks run in a fixed order and stop at the first failure, showing one message each
		// time. The order is needed: the null checks on the seven counts come before the sums that
		// use !! on those counts.
		if (formData == null){
			view.showMessage(R.string.unexpected_error_occurred)
			return false
		}
		if (formData.province == null){
			view.showMessage(R.string.provience_required)
			return false
		}
		if (formData.district == null){
			view.showMessage(R.string.district_required)
			return false
		}
		if (formData.localBodies == null){
			view.showMessage(R.string.local_bodies_required)
			return false
		}
		if (formData.ward == null){
			view.showMessage(R.string.ward_required)
			return false
		}
		if (formData.communityNameId == null){
			view.showMessage(R.string.community_required)
			return false
		}
		// The pns field must also be non-empty. Most of the selection fields above it only need to
		// be non-null.
		if (formData.pns.isNullOrEmpty()){
			view.showMessage(R.string.pns_required)
			return false
		}
		if (formData.project == null){
			view.showMessage(R.string.project_required)
			return false
		}
		if (formData.sector == null){
			view.showMessage(R.string.sector_required)
			return false
		}
		// The other-sector text is required only while its input is visible. Sub-activity follows
		// the same rule below.
		if (isOtherSectorVisible && formData.otherSector.isNullOrEmpty()){
			view.showMessage(R.string.other_sector_required)
			return false
		}
		if (formData.activity == null){
			view.showMessage(R.string.activity_required)
			return false
		}
		if (isSubActivityVisible && formData.subActivity == null){
			view.showMessage(R.string.sub_activity_required)
			return false
		}
		if (formData.programType == null){
			view.showMessage(R.string.program_type_required)
			return false
		}
		// A null otherProgramType passes. Only a value that is present but empty fails.
		if (formData.otherProgramType != null && formData.otherProgramType.isEmpty()){
			view.showMessage(R.string.other_program_type_required)
			return false
		}
		// A special program needs both a special program type and a household owner name.
		if (formData.isSpecial && formData.specialProgramType.isNullOrEmpty()){
			view.showMessage(R.string.special_program_type_required)
			return false
		}
		if (formData.isSpecial && formData.houseHoldOwnerName.isNullOrEmpty()){
			view.showMessage(R.string.household_owner_name_required)
			return false
		}
		if (formData.startDate.isNullOrEmpty()){
			view.showMessage(R.string.start_date_required)
			return false
		}
		if (formData.endDate.isNullOrEmpty()){
			view.showMessage(R.string.end_date_required)
			return false
		}
		// The order of the dates is checked only when both strings parse. after is strict, so
		// equal dates pass, while a start date one day after the end date fails.
		if (formData.startDate.toDate() != null && formData.endDate.toDate() != null)
			if (formData.startDate.toDate()!!.after(formData.endDate.toDate())){
				view.showMessage(R.string.date_not_valid)
				return false
			}
		if (formData.venue == null){
			view.showMessage(R.string.venue_required)
			return false
		}
		if (formData.venueDetails.isNullOrEmpty()){
			view.showMessage(R.string.venue_details_required)
			return false
		}
		if (formData.trainer.isNullOrEmpty()){
			view.showMessage(R.string.trainer_required)
			return false
		}
		// The participant counts are required only when the event is not a household event.
		if (!formData.isHousehold && formData.maleDirectParticipant == null){
			view.showMessage(R.string.num_male_required)
			return false
		}
		if (!formData.isHousehold && formData.femaleDirectParticipant == null){
			view.showMessage(R.string.num_female_required)
			return false
		}
		if (!formData.isHousehold && formData.otherDirectParticipant == null){
			view.showMessage(R.string.num_other_required)
			return false
		}
		if (!formData.isHousehold && formData.bcts == null){
			view.showMessage(R.string.bcts_required)
			return false
		}
		if (!formData.isHousehold && formData.janajati == null){
			view.showMessage(R.string.janajati_required)
			return false
		}
		if (!formData.isHousehold && formData.dalit == null){
			view.showMessage(R.string.dalit_required)
			return false
		}
		if (!formData.isHousehold && formData.otherMinorities == null){
			view.showMessage(R.string.other_minorities_required)
			return false
		}
		// The gender total must equal the ethnicity total. For example, 5+4+1=10 against
		// 3+3+2+2=10 passes, and 11 against 10 fails.
		if (!formData.isHousehold && formData.maleDirectParticipant!! +
					formData.femaleDirectParticipant!! +
					formData.otherDirectParticipant!!
			!= formData.bcts!! +
					formData.janajati!! +
					formData.dalit!! +
					formData.otherMinorities!!
		){
			view.showMessage(R.string.total_gender_ethnicity_equal_required)
			return false
		}

		// A null or empty age-range list leaves the total at 0. Otherwise each entry needs a
		// value, and the error message uses nameNepali or name depending on isNepali.
		var totalAgeRangeParticipants = 0
		if (!formData.isHousehold){
			if (formData.ageRange.isNullOrEmpty()){
			} else {
				for (i in formData.ageRange!!.indices){
					if (formData.ageRange!![i]?.value.isNullOrEmpty()){
						val ageRangeTitle: String? = if (isNepali)
							formData.ageRange!![i]?.nameNepali
						else
							formData.ageRange!![i]?.name
						val ageRangeMessage = context
							.getString(R.string.age_range_participants_required, ageRangeTitle)
						view.showMessage(ageRangeMessage)
						return false
					}
					totalAgeRangeParticipants += formData.ageRange!![i]?.value!!.toInt()
				}
			}
		}
		// The gender total must be at least the age-range sum. A gender total of 10 with ages
		// 4+7=11 fails, while ages that add up to 10 pass.
		if (!formData.isHousehold &&
			(formData.maleDirectParticipant!! + formData.femaleDirectParticipant!! +
					formData.otherDirectParticipant!!
					< totalAgeRangeParticipants)){
			view.showMessage(R.string.total_age_range_should_exceed_total_gender_total)
			return false
		}
		// When pwdParticipants is set, it may not exceed the gender total.
		if (!formData.isHousehold && formData.pwdParticipants != null && formData.pwdParticipants!! >
					(formData.maleDirectParticipant!! + formData.femaleDirectParticipant!! +
							formData.otherDirectParticipant!!)
		){
			view.showMessage(R.string.total_single_women_senior_citizen_pwd_participants_should_not_exceed_total_gender)
			return false
		}


		// This loop reuses the age-range message resource for a missing value. It also collects
		// the entry names, which are joined by addValueToString, for the message shown at the
		// combined check below.
		var totalOtherParticipants = 0
		var otherParticipantsNamesText = ""
		if (!formData.isHousehold){
			if (formData.others == null || formData.others!!.isNullOrEmpty()){
			} else {
				for (i in formData.others!!.indices){
					if (formData.others!![i]?.value.isNullOrEmpty()){
						val othersTitle: String? = if (isNepali)
							formData.others!![i]?.nameNepali
						else
							formData.others!![i]?.name
						val othersMessage = context
							.getString(R.string.age_range_participants_required, othersTitle)
						view.showMessage(othersMessage)
						return false
					}
					totalOtherParticipants += formData.others!![i]?.value!!.toInt()
					otherParticipantsNamesText = if (isNepali)
						otherParticipantsNamesText.addValueToString(formData.others!![i]?.nameNepali.toString())
					else
						otherParticipantsNamesText.addValueToString(formData.others!![i]?.name.toString())
				}
			}
		}
		// The values of the pwd types are summed in the same way. An empty or null list leaves the
		// total at 0.
		var totalPwdTypes = 0
		if (!formData.isHousehold){
			if (formData.pwdTypes.isNullOrEmpty()){
			} else {
				for (i in formData.pwdTypes!!.indices){
					if (formData.pwdTypes!![i]?.value.isNullOrEmpty()){
						val pwdTitle: String? = if (isNepali)
							formData.pwdTypes!![i]?.nameNepali
						else
							formData.pwdTypes!![i]?.name
						val pwdMessage = context
							.getString(R.string.age_range_participants_required, pwdTitle)
						view.showMessage(pwdMessage)
						return false
					}
					totalPwdTypes += formData.pwdTypes!![i]?.value!!.toInt()
				}
			}
		}
		// This check is skipped when pwdParticipants is null or the type sum is 0. For example,
		// pwdParticipants 3 with types 2+2=4 fails.
		if (!formData.isHousehold && (formData.pwdParticipants != null && totalPwdTypes != 0) &&
			totalPwdTypes > formData.pwdParticipants!!){
			view.showMessage(R.string.total_pwd_participant_range_should_exceed_total_types__of_pwd)
			return false
		}


		// A null pwdParticipants counts as 0. With a gender total of 10, pwd 3 and others 8, the
		// combined 11 exceeds 10, and the message lists the collected names.
		if (!formData.isHousehold && ((formData.pwdParticipants ?: 0) +
					totalOtherParticipants) >
			(formData.maleDirectParticipant!! + formData.femaleDirectParticipant!! +
					formData.otherDirectParticipant!!)
		){
			view.showMessage(context
				.getString(R.string.others_total_should_not_exceed_total_gender, otherParticipantsNamesText))
			return false
		}
		// The four narrative fields are required only for non-household events. Remarks are
		// required for every event.
		if (!formData.isHousehold && formData.keyAchievements.isNullOrEmpty()){
			view.showMessage(R.string.achivement_required)
			return false
		}
		if (!formData.isHousehold && formData.majorChallenges.isNullOrEmpty()){
			view.showMessage(R.string.challenges_required)
			return false
		}
		if (!formData.isHousehold && formData.solutionApplied.isNullOrEmpty()){
			view.showMessage(R.string.solution_required)
			return false
		}
		if (!formData.isHousehold && formData.supportRequired.isNullOrEmpty()){
			view.showMessage(R.string.support_required_from_DC)
			return false
		}
		if (formData.remarks.isNullOrEmpty()){
			view.showMessage(R.string.remarks_required)
			return false
		}
		return true
	}

	/**
	 * Mutates the given model in place. For a household event it nulls the photos, all participant
	 * counts and lists, and the narrative fields, so none of these are saved. A non-household
	 * model is returned unchanged.
	 */
	private fun getFilteredFormData(formData: FormDbModel): FormDbModel?{
		if (formData.isHousehold){
			formData.photoList = null
			formData.maleDirectParticipant = null
			formData.femaleDirectParticipant = null
			formData.otherDirectParticipant = null
			formData.totalDirectParticipant = null
			formData.bcts = null
			formData.janajati = null
			formData.dalit = null
			formData.otherMinorities = null
			formData.ageRange = null
			formData.pwdParticipants = null
			formData.pwdTypes = null
			formData.others = null
			formData.maleInDirectParticipant = null
			formData.femaleInDirectParticipant = null
			formData.otherInDirectParticipant = null
			formData.totalInDirectParticipant = null
			formData.totalPeopleReached = null
			formData.keyAchievements = null
			formData.majorChallenges = null
			formData.solutionApplied = null
			formData.supportRequired = null

		}
		return formData
	}


	fun getForm(formId: Int?){
		// A null formId or -1 is treated as having no form to load. Otherwise the reference data
		// is loaded and stored in the view first, and its profile id is then used to look up the
		// saved event. A failure in either step reaches the same error handler, which sends the
		// user home.
		ifViewAttached { view: NewEventView ->
			if (formId == null || formId == -1){
				view.showMessage(R.string.form_load_error)
				view.navigateToHome()
				return@ifViewAttached
			}
			newEventInteractor.getAllDataForForm(view.getAppDatabase()!!)
				.flatMap { formDataModel: FormModel ->
					view.saveDataForForm(formDataModel)
					newEventInteractor.getEventForFormIdFromDbForUser(view.getAppDatabase()!!, formId,
						formDataModel.profile.id)
						.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				}
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe({ formDbModel: FormDbModel? ->
					view.setDataFromSavedForm(formDbModel!!)
					// The progress bar is hidden only after the saved event has been applied to
					// the view.
					view.hideProgressBar()
				}) { e: Throwable ->
					Log.d("Xais-form-load-error",e.localizedMessage ?: "")
					view.showMessage(R.string.form_load_error)
					view.navigateToHome()
				}
		}
	}
}
