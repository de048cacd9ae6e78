/*
 * Loads one saved event and the form master data, then turns them into an ordered list of label
 * and value rows for the event detail screen. getForm reads the master FormModel from the view's
 * database and uses its profile id to fetch the saved FormDbModel for the given form id. It then
 * passes both to generateReportForForm on the main thread. That builder resolves stored ids and
 * codes against the master lists, chaining province to district to local body and project to
 * sector to activity to sub-activity, and picks Nepali names with an English fallback when
 * isNepali is set. A bad id, a failed load or an empty report shows form_load_error and sends the
 * user home, and the running subscription lives in loadDisposable until detachView disposes it.
 */
package org.elmelix.ims.feature.eventdetail

import android.util.Log
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import org.elmelix.ims.R
import org.elmelix.ims.feature.addevent.NewEventInteractor
import org.elmelix.ims.feature.shared.model.form.AgeModel
import org.elmelix.ims.feature.shared.model.form.EventDetailModel
import org.elmelix.ims.feature.shared.model.form.FormDbModel
import org.elmelix.ims.feature.shared.model.response.bulkmaster.FormModel
import org.elmelix.ims.utils.constant.AdapterConstants
import org.elmelix.ims.utils.extensions.addValueToString

/**
 * Mosby presenter for EventDetailView: getForm is the only entry point, and every view call
 * happens from the success or error callback on the main thread or directly inside getForm's view
 * action.
 */
class EventDetailPresenter : MvpBasePresenter<EventDetailView>() {

    // Interactors ====================================
    private val newEventInteractor: NewEventInteractor = NewEventInteractor()

    /**
     * The running load, disposed when the view detaches so its callbacks never reach a detached
     * view. The next view's onCreate loads again.
     */
    private var loadDisposable: Disposable? = null

    /**
     * Does nothing unless a view is attached when called, because all work runs inside
     * ifViewAttached. A null formId or -1 fails at once with the load error, with no database
     * access. Otherwise it starts an asynchronous load whose callbacks report to the view that was
     * attached at call time.
     */
    fun getForm(
        formId: Int?,
        isNepali: Boolean
    ) {
        // Shared between the flatMap lambda, which sets it, and the success callback, which reads
        // it. The success callback only runs after the inner Single emits, and that Single is only
        // created after this is assigned, so it is already set when read.
        var formModel: FormModel? = null
        ifViewAttached(object : MvpBasePresenter.ViewAction<EventDetailView> {
            override fun run(view: EventDetailView) {
                // Assigned only in the success callback. It holds the finished rows for the view,
                // or an empty list that is treated as a failure.
                var eventDetailModel: MutableList<EventDetailModel>
                // -1 is handled the same as a missing id, so neither reaches the database.
                if (formId != null && formId != -1) {
                    // Two chained reads: the master FormModel first, then the saved event, which
                    // needs the profile id from that model. Both run on the io scheduler and the
                    // result comes back on the main thread. An error in either read goes to the
                    // single error consumer below.
                    loadDisposable = newEventInteractor.getAllDataForForm(view.getAppDatabase())
                        .flatMap(Function<FormModel, Single<FormDbModel>> {
                            formModel = it
                            // The event lookup is scoped to the form id and to the profile id in
                            // the loaded master data. If nothing matches, the failure shows up as
                            // an error on this Single and takes the error branch.
                            newEventInteractor.getEventForFormIdFromDbForUser(
                                view.getAppDatabase(),
                                formId,
                                it.profile.id
                            ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            object : Consumer<FormDbModel> {
                                override fun accept(formDbModel: FormDbModel) {
                                    // Building the report happens on the main thread here, after
                                    // observeOn, so the whole row list is built before the view is
                                    // touched.
                                    eventDetailModel = generateReportForForm(formModel, formDbModel, isNepali)
                                    // An empty report shows the load error and sends the user
                                    // home, like the error branch. It only happens when formModel
                                    // is null or the report build fails.
                                    if (eventDetailModel.isEmpty()) {
                                        view.showMessage(R.string.form_load_error)
                                        view.navigateToHome()
                                    } else {
                                        // The progress bar is only hidden on this path. Both
                                        // failure paths leave it and navigate home instead.
                                        view.populateView(eventDetailModel)
                                        view.hideProgressBar()
                                    }
                                }
                            },
                            object : Consumer<Throwable> {
                                override fun accept(throwable: Throwable) {
                                    // localizedMessage may be null, so an empty string is logged
                                    // in that case rather than passing null to Log.d.
                                    Log.d("Xais-form-load-error", throwable.localizedMessage ?: "")
                                    view.showMessage(R.string.form_load_error)
                                    view.navigateToHome()
                                }
                            }
                        )
                } else {
                    // The same message and navigation as the load error, so an invalid id looks
                    // the same to the user as a failed read.
                    view.showMessage(R.string.form_load_error)
                    view.navigateToHome()
                }
            }
        })
    }

    /**
     * Disposing before super.detachView means a result already queued on the main thread is
     * dropped, so populateView or navigateToHome is not called on a view that is going away.
     */
    override fun detachView() {
        loadDisposable?.dispose()
        super.detachView()
    }

    /**
     * Builds the whole detail screen as a flat list in a fixed display order: location, community,
     * partners, project hierarchy, program types, household owners, dates, venue, trainer, geo
     * point, photos, direct participants with age, pwd and other breakdowns, indirect
     * participants, volunteers, then the free-text outcome fields. Every lookup that finds no
     * match gives an empty string rather than failing.
     */
    private fun generateReportForForm(
        formModel: FormModel?,
        formDbModel: FormDbModel,
        isNepali: Boolean
    ): MutableList<EventDetailModel> {
        // Filled in display order. The adapter gets this list as is, so the order of the add calls
        // is the order of rows on screen.
        val eventDetailModel = mutableListOf<EventDetailModel>()
        // Without master data no ids can be resolved, so a null formModel skips everything and
        // returns the empty list, which getForm treats as a load error.
        formModel?.let { model ->
            try {
                val stateList = model.states
                // Provinces are matched on their code against the saved province. Example: if the
                // saved province equals the code of the third state, provinceIndex is 2 and that
                // state's name is used.
                val provinceIndex =
                    model.states.indexOfFirst { it.code == formDbModel.province }
                // Each name lookup below follows the same rule: in Nepali mode nameNepali is used
                // and falls back to name when nameNepali is null, and English mode always uses
                // name.
                val provinceName =
                    if (provinceIndex != -1) {
                        if (isNepali) {
                            stateList[provinceIndex].nameNepali ?: stateList[provinceIndex].name
                        } else {
                            stateList[provinceIndex].name
                        }
                    } else ""
                eventDetailModel.add(EventDetailModel(R.string.eventlabelProvince, provinceName))
                // An unmatched province gives no district list, so the district row stays empty.
                val districtList = model.states.getOrNull(provinceIndex)?.districts?.data
                // District codes are parsed with toIntOrNull before comparison, so a code such as
                // "12" matches a saved district of 12, while a code that is not numeric parses to
                // null and matches no number.
                val districtIndex = districtList?.indexOfFirst {
                    it.code?.toIntOrNull() == formDbModel.district
                } ?: -1
                val districtName =
                    if (districtIndex != -1) {
                        if (isNepali) {
                            // districtIndex is only non-negative when districtList was non-null,
                            // so the safe calls here only guard the nullable element type.
                            districtList?.get(districtIndex)?.nameNepali
                                ?: districtList?.get(districtIndex)?.name
                        } else {
                            districtList?.get(districtIndex)?.name
                        }
                    } else ""
                eventDetailModel.add(EventDetailModel(R.string.eventlabelDistrict, districtName))
                // An unmatched district, or no district list, gives no local body list.
                val localBodyList = districtList?.getOrNull(districtIndex)?.localGov?.data
                val localBodyIndex = localBodyList?.indexOfFirst {
                    // Local bodies use the same numeric parse of their codes as districts, here
                    // against the saved localBodies value.
                    it.code?.toIntOrNull() == formDbModel.localBodies
                } ?: -1
                val localBodyName =
                    if (localBodyIndex != -1) {
                        if (isNepali) {
                            localBodyList?.get(localBodyIndex)?.nameNepali
                                ?: localBodyList?.get(localBodyIndex)?.name
                        } else {
                            localBodyList?.get(localBodyIndex)?.name
                        }
                    } else ""

                eventDetailModel.add(EventDetailModel(R.string.eventlabellocalbodies, localBodyName))
                // The ward is shown as the saved number converted to text, with no master lookup.
                // A null ward gives a null value.
                eventDetailModel.add(
                    EventDetailModel(
                        R.string.eventlabelWard,
                        formDbModel.ward?.toString()
                    )
                )
                // Community, project, venue and program type are matched on id rather than code,
                // so no parsing is needed for them.
                val communityList = model.bulkData.communityName
                val communityIndex = communityList?.indexOfFirst {
                    it.id == formDbModel.communityNameId
                } ?: -1
                val communityName =
                    if (communityIndex != -1) {
                        if (isNepali) {
                            communityList?.get(communityIndex)?.nameNepali
                                ?: communityList?.get(communityIndex)?.name
                        } else {
                            communityList?.get(communityIndex)?.name
                        }
                    } else ""
                eventDetailModel.add(EventDetailModel(R.string.eventlabelCommunity, communityName))
                // pns holds a list of partner ids. The names are collected by walking the master
                // partner list, so the text follows master order, not the order in which ids were
                // saved. Saved ids with no master entry are skipped.
                var pnsName = ""
                val pnsList = mutableListOf<Int>()
                formDbModel.pns?.let { pnsList.addAll(it) }
                val partnerList = model.bulkData.partners
                // A null partner list gives a range of 0 until 0, so the loop does not run and the
                // row value stays an empty string.
                for (i in 0 until (partnerList?.size ?: 0)) {
                    if (pnsList.contains(partnerList?.get(i)?.id)) {
                        if (isNepali) {
                            pnsName = pnsName.addValueToString(
                                partnerList?.get(i)?.nameNepali ?: partnerList?.get(i)?.name ?: ""
                            )
                        } else {
                            pnsName = pnsName.addValueToString(partnerList?.get(i)?.name ?: "")
                        }
                    }
                }
                eventDetailModel.add(EventDetailModel(R.string.eventlabelPns, pnsName))
                // projectLink is used without null checks, unlike the bulkData lists, so the
                // project lookup expects the master data to always carry it.
                val projectIndex = model.projectLink.indexOfFirst {
                    it.id == formDbModel.project
                }
                val projectName =
                    if (projectIndex != -1) {
                        if (isNepali) {
                            // Projects fall back to projectTitle, not name, when nameNepali is
                            // null.
                            model.projectLink[projectIndex].nameNepali
                                ?: model.projectLink[projectIndex].projectTitle.toString()
                        } else {
                            model.projectLink[projectIndex].projectTitle.toString()
                        }
                    } else ""
                eventDetailModel.add(EventDetailModel(R.string.eventlabelProject, projectName))

                // An unmatched project gives no sector list, so the sector row stays empty.
                val sectorList = model.projectLink.getOrNull(projectIndex)?.sectors?.data
                // Sectors are matched through the nested sectorDetail.data id, so a sector entry
                // whose detail is missing never matches.
                val sectorIndex = sectorList?.indexOfFirst {
                    it.sectorDetail?.data?.id == formDbModel.sector
                } ?: -1
                val sectorName =
                    if (sectorIndex != -1) {
                        if (isNepali) {
                            sectorList?.get(sectorIndex)?.sectorDetail?.data?.titleNep
                                ?: sectorList?.get(sectorIndex)?.sectorDetail?.data?.title.toString()
                        } else {
                            sectorList?.get(sectorIndex)?.sectorDetail?.data?.title.toString()
                        }
                    } else ""
                eventDetailModel.add(EventDetailModel(R.string.eventlabelSector, sectorName))

                // The other-sector row only appears when free text was saved for it. There is no
                // empty placeholder row.
                if (formDbModel.otherSector != null) {
                    eventDetailModel.add(
                        EventDetailModel(
                            R.string.eventlabelOtherSector,
                            formDbModel.otherSector
                        )
                    )
                }

                // Activities come from the matched sector's detail. An unmatched sector gives
                // getOrNull(-1), which is null, so the activity row stays empty.
                val activityList =
                    sectorList?.getOrNull(sectorIndex)?.sectorDetail?.data?.activities?.data
                val activityIndex = activityList?.indexOfFirst {
                    it.id == formDbModel.activity
                } ?: -1
                val activityName =
                    if (activityIndex != -1) {
                        if (isNepali) {
                            activityList?.get(activityIndex)?.nameNepali
                                ?: activityList?.get(activityIndex)?.title.toString()
                        } else {
                            activityList?.get(activityIndex)?.title.toString()
                        }
                    } else ""
                eventDetailModel.add(EventDetailModel(R.string.eventlabelActivityEvent, activityName))

                // The sub-activity row only appears when one was saved. Its lookup uses
                // activityIndex, so an unmatched activity leaves it empty.
                if (formDbModel.subActivity != null) {

                    val subActivityList = activityList?.getOrNull(activityIndex)?.subActivitiesLink?.data
                    val subActivityIndex = subActivityList?.indexOfFirst {
                        it.id == formDbModel.subActivity
                    } ?: -1
                    val subActivityName =
                        if (subActivityIndex != -1) {
                            if (isNepali) {
                                subActivityList?.get(subActivityIndex)?.nameNepali
                                    ?: subActivityList?.get(subActivityIndex)?.title.toString()
                            } else {
                                subActivityList?.get(subActivityIndex)?.title.toString()
                            }
                        } else ""
                    eventDetailModel.add(
                        EventDetailModel(
                            R.string.eventlabelSubActivityEvent,
                            subActivityName
                        )
                    )
                }

                // For program type, a saved id not found in the list, including a null one, counts
                // as the "other" choice and is recorded as the index one past the end of the list.
                val programType = model.bulkData.programType

                // Falls back to index 0 if the lookup throws.
                var programTypeIndex = try {
                    programType?.indexOfFirst {
                        it.id == formDbModel.programType
                    } ?: -1
                } catch (e: Exception) {
                    e.printStackTrace()
                    0
                }

                // Example: with three program types and no match, the index becomes 3. If the list
                // itself is null, the non-null assertion throws and the index becomes 0.
                if (programTypeIndex == -1) {
                    // it is other
                    programTypeIndex = try {
                        programType?.size!!
                    } catch (e: Exception) {
                        e.printStackTrace()
                        0
                    }
                }

                // getOrNull turns the past-the-end "other" index into a null name, so "other"
                // shows an empty program type row followed by the row added below.
                val programTypeName =
                    if (isNepali) {
                        programType?.getOrNull(programTypeIndex)?.nameNepali
                            ?: programType?.getOrNull(programTypeIndex)?.name
                    } else {
                        programType?.getOrNull(programTypeIndex)?.name
                    }
                eventDetailModel.add(
                    EventDetailModel(
                        R.string.eventlabelProgramType,
                        programTypeName ?: ""
                    )
                )
                // This holds only for the "other" case. Example: a size of 3 and an index of 3
                // adds the otherProgramType text row. A null list never adds it, even though its
                // index fell back to 0.
                if (programType != null && programTypeIndex == programType.size) {
                    // other is selected
                    eventDetailModel.add(
                        EventDetailModel(
                            R.string.eventlabelOtherProgramType,
                            formDbModel.otherProgramType,
                            ""
                        )
                    )
                }

                // Special program types are a multi-select built the same way as partners: master
                // order, saved ids missing from the master list dropped, and an empty string when
                // nothing matches.
                var specialProgramTypeName = ""
                val specialProgramTypeList = mutableListOf<Int>()
                formDbModel.specialProgramType?.let { specialProgramTypeList.addAll(it) }
                val specialProgramTypeNameList = model.bulkData.specialProgramType
                for (i in 0 until (specialProgramTypeNameList?.size ?: 0)) {
                    if (specialProgramTypeList.contains(specialProgramTypeNameList?.get(i)?.id)) {
                        if (isNepali) {
                            specialProgramTypeName = specialProgramTypeName.addValueToString(
                                specialProgramTypeNameList?.get(i)?.nameNepali
                                    ?: specialProgramTypeNameList?.get(i)?.name ?: ""
                            )
                        } else {
                            specialProgramTypeName =
                                specialProgramTypeName.addValueToString(
                                    specialProgramTypeNameList?.get(i)?.name ?: ""
                                )
                        }
                    }
                }
                eventDetailModel.add(
                    EventDetailModel(
                        R.string.eventlabelSpecialProgramType,
                        specialProgramTypeName
                    )
                )

                // Household owner names are resolved the same way, from saved ids against the
                // master houseHoldOwnerNameList.
                var houseHoldOwnerName = ""
                val houseHoldOwnerNameIdList = mutableListOf<Int>()
                formDbModel.houseHoldOwnerName?.let { houseHoldOwnerNameIdList.addAll(it) }
                val houseHoldOwnerNameList = model.bulkData.houseHoldOwnerNameList
                for (i in 0 until (houseHoldOwnerNameList?.size ?: 0)) {
                    if (houseHoldOwnerNameIdList.contains(houseHoldOwnerNameList?.get(i)?.id)) {
                        if (isNepali) {
                            houseHoldOwnerName = houseHoldOwnerName.addValueToString(
                                houseHoldOwnerNameList?.get(i)?.nameNepali
                                    ?: houseHoldOwnerNameList?.get(i)?.name ?: ""
                            )
                        } else {
                            houseHoldOwnerName =
                                houseHoldOwnerName.addValueToString(
                                    houseHoldOwnerNameList?.get(i)?.name ?: ""
                                )
                        }
                    }
                }
                eventDetailModel.add(
                    EventDetailModel(
                        R.string.house_hold_onwer_name,
                        houseHoldOwnerName
                    )
                )

                // Start and end dates are shown as stored, with no formatting here.
                eventDetailModel.add(
                    EventDetailModel(
                        R.string.eventlabelStartDate,
                        formDbModel.startDate
                    )
                )
                eventDetailModel.add(
                    EventDetailModel(
                        R.string.eventlabelEndDate,
                        formDbModel.endDate
                    )
                )

                // Venue follows the same id lookup, with an empty name when nothing matches.
                val venueList = model.bulkData.venue
                val venueIndex = venueList?.indexOfFirst {
                    it.id == formDbModel.venue
                } ?: -1
                val venueName =
                    if (venueIndex != -1) {
                        if (isNepali) {
                            venueList?.get(venueIndex)?.nameNepali
                                ?: venueList?.get(venueIndex)?.name.toString()
                        } else {
                            venueList?.get(venueIndex)?.name.toString()
                        }
                    } else ""
                eventDetailModel.add(EventDetailModel(R.string.eventlabelVenue, venueName))

                // Venue details and trainer are free text copied from the saved event.
                eventDetailModel.add(
                    EventDetailModel(
                        R.string.eventlabelVenueDetail,
                        formDbModel.venueDetails
                    )
                )
                eventDetailModel.add(
                    EventDetailModel(
                        R.string.eventlabelTrainername,
                        formDbModel.trainer
                    )
                )
                // Both coordinates must be present and non-empty. Example: lat "27.7" and lng
                // "85.3" give the value "27.7, 85.3". If either is missing, the row is still added
                // with a null value, so the geo point label always appears.
                if (!formDbModel.lat.isNullOrEmpty() && !formDbModel.lng.isNullOrEmpty()) {
                    val geoLatLng = "${formDbModel.lat}, ${formDbModel.lng}"
                    eventDetailModel.add(EventDetailModel(R.string.eventlabelGeoPoint, geoLatLng))
                } else {
                    eventDetailModel.add(EventDetailModel(R.string.eventlabelGeoPoint, null))
                }

                // Each saved photo becomes a nested image row with title 0 that carries only its
                // URL.
                val nestedTypeModel = mutableListOf<EventDetailModel>()
                for (j in 0 until (formDbModel.photoUrlList?.size ?: 0)) {
                    nestedTypeModel.add(
                        EventDetailModel(
                            title = 0,
                            titleValue = formDbModel.photoUrlList?.get(j)?.imageUrl,
                            type = AdapterConstants.typeSentEventSubTitleImage
                        )
                    )
                }
                // The photo section only appears when there is at least one photo. Its value is
                // the count, so three photos give "3", and the nested rows ride along with it.
                if (nestedTypeModel.isNotEmpty()) {
                    val photoCount = nestedTypeModel.size.toString()
                    eventDetailModel.add(
                        EventDetailModel(
                            R.string.eventlabelSelectPicture,
                            photoCount,
                            AdapterConstants.typeSentEventSubTitleImage,
                            nestedTypeModel
                        )
                    )
                }

                // A typeTitle row with a null value acts as a section header. The same pattern
                // marks the indirect participants and volunteers sections below.
                eventDetailModel.add(
                    EventDetailModel(
                        R.string.eventlabelDirectParticipants,
                        null,
                        AdapterConstants.typeTitle
                    )
                )
                // Participant counts are shown as saved numbers converted to text. A null count
                // gives a null value rather than "0".
                eventDetailModel.add(
                    EventDetailModel(
                        R.string.male_required,
                        formDbModel.maleDirectParticipant?.toString()
                    )
                )
                eventDetailModel.add(
                    EventDetailModel(
                        R.string.female_required,
                        formDbModel.femaleDirectParticipant?.toString()
                    )
                )
                eventDetailModel.add(
                    EventDetailModel(
                        R.string.other_required,
                        formDbModel.otherDirectParticipant?.toString()
                    )
                )
                eventDetailModel.add(
                    EventDetailModel(
                        R.string.total_required,
                        formDbModel.totalDirectParticipant?.toString()
                    )
                )
                // The caste and ethnicity counts are plain number rows, again with no master
                // lookup.
                eventDetailModel.add(
                    EventDetailModel(
                        R.string.eventlabelBC,
                        formDbModel.bcts?.toString()
                    )
                )
                eventDetailModel.add(
                    EventDetailModel(
                        R.string.eventlabelJanajati,
                        formDbModel.janajati?.toString()
                    )
                )
                eventDetailModel.add(
                    EventDetailModel(
                        R.string.eventlabelDalit,
                        formDbModel.dalit?.toString()
                    )
                )
                eventDetailModel.add(
                    EventDetailModel(
                        R.string.eventlabelOthercaste,
                        formDbModel.otherMinorities?.toString()
                    )
                )

                val nestedAgeModel = mutableListOf<EventDetailModel>()
                val ageList = mutableListOf<AgeModel>()
                // Null entries in ageRange are dropped while copying, so only real age groups
                // produce nested rows.
                for (j in 0 until (formDbModel.ageRange?.size ?: 0)) {
                    formDbModel.ageRange?.get(j)?.let { ageList.add(it) }
                }
                // Collects every age group name into one summary string through addValueToString.
                // This becomes the value of the parent age row, and the counts are only in the
                // nested rows.
                var ageName: String = ""
                for (j in 0 until ageList.size) {
                    val langTitle =
                        if (isNepali) {
                            ageList[j].nameNepali ?: ageList[j].name
                        } else {
                            ageList[j].name
                        }
                    // Each age group becomes a nested "textList" row: the count goes in titleValue and
                    // the group name in titleString.
                    nestedAgeModel.add(
                        EventDetailModel(
                            title = 0,
                            titleValue = ageList[j].value,
                            type = AdapterConstants.typeSentEventSubTitleText,
                            titleString = langTitle
                        )
                    )
                    ageName = ageName.addValueToString(langTitle.toString())
                }
                // The parent age row is added even when there are no age groups, with an empty
                // summary and an empty nested list.
                eventDetailModel.add(
                    EventDetailModel(
                        R.string.eventlabelAge,
                        ageName,
                        AdapterConstants.typeSentEventSubTitleText,
                        nestedAgeModel
                    )
                )

                // The total count of people with disabilities comes before the per-type breakdown.
                eventDetailModel.add(
                    EventDetailModel(
                        R.string.eventlabelpwd,
                        formDbModel.pwdParticipants?.toString()
                    )
                )

                // The disability type breakdown repeats the age-group pattern over pwdTypes: null
                // entries dropped, one nested text row per type with its count, and joined names
                // as the parent value.
                val nestedTypeModelPwd = mutableListOf<EventDetailModel>()
                val pwdList = mutableListOf<AgeModel>()
                for (j in 0 until (formDbModel.pwdTypes?.size ?: 0)) {
                    formDbModel.pwdTypes?.get(j)?.let { pwdList.add(it) }
                }
                var pwdName = ""
                for (j in 0 until pwdList.size) {
                    val langTitle =
                        if (isNepali) {
                            pwdList[j].nameNepali ?: pwdList[j].name
                        } else {
                            pwdList[j].name
                        }
                    nestedTypeModelPwd.add(
                        EventDetailModel(
                            title = 0,
                            titleValue = pwdList[j].value,
                            type = AdapterConstants.typeSentEventSubTitleText,
                            titleString = langTitle
                        )
                    )
                    pwdName = pwdName.addValueToString(langTitle.toString())
                }
                eventDetailModel.add(
                    EventDetailModel(
                        R.string.eventlabelpwdtype,
                        pwdName,
                        AdapterConstants.typeSentEventSubTitleText,
                        nestedTypeModelPwd
                    )
                )

                // The "other" breakdown of direct participants uses the same pattern over the
                // others list.
                val nestedTypeModelDirectOther = mutableListOf<EventDetailModel>()
                val directOtherList = mutableListOf<AgeModel>()
                for (j in 0 until (formDbModel.others?.size ?: 0)) {
                    formDbModel.others?.get(j)?.let { directOtherList.add(it) }
                }
                var directOtherName = ""
                for (j in 0 until directOtherList.size) {
                    val langTitle =
                        if (isNepali) {
                            directOtherList[j].nameNepali ?: directOtherList[j].name
                        } else {
                            directOtherList[j].name
                        }
                    nestedTypeModelDirectOther.add(
                        EventDetailModel(
                            title = 0,
                            titleValue = directOtherList[j].value,
                            type = AdapterConstants.typeSentEventSubTitleText,
                            titleString = langTitle
                        )
                    )
                    directOtherName = directOtherName.addValueToString(langTitle.toString())
                }
                eventDetailModel.add(
                    EventDetailModel(
                        R.string.other,
                        directOtherName,
                        AdapterConstants.typeSentEventSubTitleText,
                        nestedTypeModelDirectOther
                    )
                )

                // The indirect participants section reuses the plain male and female labels rather
                // than the required-field labels used for direct participants.
                eventDetailModel.add(
                    EventDetailModel(
                        R.string.eventlabelIndirectParticipants,
                        null,
                        AdapterConstants.typeTitle
                    )
                )
                eventDetailModel.add(
                    EventDetailModel(
                        R.string.eventlabelMale,
                        formDbModel.maleInDirectParticipant?.toString()
                    )
                )
                eventDetailModel.add(
                    EventDetailModel(
                        R.string.eventlabelFemale,
                        formDbModel.femaleInDirectParticipant?.toString()
                    )
                )
                eventDetailModel.add(
                    EventDetailModel(
                        R.string.other,
                        formDbModel.otherInDirectParticipant?.toString()
                    )
                )
                eventDetailModel.add(
                    EventDetailModel(
                        R.string.eventlabelTotal,
                        formDbModel.totalInDirectParticipant?.toString()
                    )
                )
                // Total people reached sits inside the indirect section as a single number row.
                eventDetailModel.add(
                    EventDetailModel(
                        R.string.eventlabelTotalReach,
                        formDbModel.totalPeopleReached?.toString()
                    )
                )
                // Volunteer counts follow under their own header, with the same label set as the
                // indirect section.
                eventDetailModel.add(
                    EventDetailModel(
                        R.string.eventlabelVolunteersMobilized,
                        null,
                        AdapterConstants.typeTitle
                    )
                )
                eventDetailModel.add(
                    EventDetailModel(
                        R.string.eventlabelMale,
                        formDbModel.mobilizedMale?.toString()
                    )
                )
                eventDetailModel.add(
                    EventDetailModel(
                        R.string.eventlabelFemale,
                        formDbModel.mobilizedFemale?.toString()
                    )
                )
                eventDetailModel.add(
                    EventDetailModel(
                        R.string.other,
                        formDbModel.mobilizedOther?.toString()
                    )
                )

                eventDetailModel.add(
                    EventDetailModel(
                        R.string.eventlabelTotal,
                        formDbModel.mobilizedTotal?.toString()
                    )
                )
                // The closing rows are free-text outcome fields copied from the saved event, and
                // null values pass through as null.
                eventDetailModel.add(
                    EventDetailModel(
                        R.string.eventlabelkeyAchievements,
                        formDbModel.keyAchievements
                    )
                )
                eventDetailModel.add(
                    EventDetailModel(
                        R.string.eventlabelmajorChallenge,
                        formDbModel.majorChallenges
                    )
                )
                eventDetailModel.add(
                    EventDetailModel(
                        R.string.eventlabelSolution,
                        formDbModel.solutionApplied
                    )
                )
                eventDetailModel.add(
                    EventDetailModel(
                        R.string.support_required,
                        formDbModel.supportRequired
                    )
                )
                eventDetailModel.add(
                    EventDetailModel(
                        R.string.eventlabelRemark,
                        formDbModel.remarks
                    )
                )
            } catch (e: Exception) {
                // Clearing on any exception discards rows already added, so the caller sees either
                // the full report or nothing.
                e.printStackTrace()
                eventDetailModel.clear()
            }
        }
        // This is empty when formModel was null or an exception cut the build short, so a partial
        // report is never shown.
        return eventDetailModel
    }
}
