/*
 * Gathers the data a new-event form needs, and saves or reloads one form record. Every read and
 * write goes to repository objects that the interactor builds itself. getAllDataForForm combines
 * four reads into one FormModel. The other two methods pass their arguments unchanged to
 * EventRepository and return its Single.
 */
package org.elmelix.ims.feature.addevent

import io.reactivex.Single
import io.reactivex.functions.Function4
import org.elmelix.ims.database.AppDatabase
import org.elmelix.ims.feature.shared.model.form.FormDbModel
import org.elmelix.ims.feature.shared.model.response.bulk.BaseBulkData
import org.elmelix.ims.feature.shared.model.response.bulkmaster.FormModel
import org.elmelix.ims.feature.shared.model.response.profile.Profile
import org.elmelix.ims.feature.shared.model.response.projectsectoractivities.ProjectLink
import org.elmelix.ims.feature.shared.model.response.states.States
import org.elmelix.ims.feature.shared.repository.BulkMasterRepository
import org.elmelix.ims.feature.shared.repository.EventRepository
import org.elmelix.ims.feature.shared.repository.ProjectActivitiesRepository
import org.elmelix.ims.feature.shared.repository.SignInRepository
import org.elmelix.ims.feature.shared.repository.StatesRepository

class NewEventInteractor {
    /**
     * Each interactor builds its own repositories when it is constructed; none are injected or
     * shared.
     */
    private val statesRepository = StatesRepository()
    private val bulkMasterRespository = BulkMasterRepository()
    private val projectActivitiesRepository = ProjectActivitiesRepository()
    private val eventRepository = EventRepository()
    private val signInRepository = SignInRepository()

    fun getAllDataForForm(appDatabase: AppDatabase?): Single<FormModel> {
        // zip subscribes to all four sources and emits only after each one has succeeded; an error
        // from any one ends the whole Single with that error, so a FormModel is never built from
        // partial data.
        return Single.zip(
            statesRepository.getAllStatesFromDb(appDatabase),
            bulkMasterRespository.getBulkDataFromDb(appDatabase),
            projectActivitiesRepository.getProjectActivitiesFromDb(appDatabase),
            signInRepository.getProfileFromDb(appDatabase),
            Function4 {
                    // The lambda's parameter order must match the order of the four sources above.
                    statesList: List<States>,
                    bulkData: BaseBulkData,
                    projectLinkList: List<ProjectLink>,
                    profile: Profile
                ->
                FormModel(statesList, bulkData, projectLinkList, profile)
            })
    }

    fun saveFormToDb(
        appDatabase: AppDatabase?,
        formDbModel: FormDbModel
    ): Single<Boolean> {
        return eventRepository.saveEventToDb(appDatabase,formDbModel)
    }

    fun getEventForFormIdFromDbForUser(appDatabase: AppDatabase?, formId:Int, userId:Int):Single<FormDbModel>{
        return eventRepository.getEventForFormIdFromDbForUser(appDatabase,formId, userId)
    }
}
