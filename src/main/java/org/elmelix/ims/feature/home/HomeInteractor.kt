/*
 * Builds the home screen's data work out of repositories as RxJava Singles. Fetching zips four
 * token-based remote calls into one BulkMasterModel, and saving writes each part of that model and
 * emits the profile id. Clearing deletes those four stores and leaves events in place, and
 * checkDbHasData reads three of them. In the zipped methods, the combiner closes the supplied
 * database only after every source succeeds, so that database instance should not be reused
 * afterwards. If any source errors, zip emits that error, disposes the others and never runs the
 * combiner, so the database stays open on that path.
 */
package org.elmelix.ims.feature.home

import io.reactivex.Single
import io.reactivex.functions.Function3
import io.reactivex.functions.Function4
import org.elmelix.ims.database.AppDatabase
import org.elmelix.ims.feature.shared.model.response.bulk.BaseBulkData
import org.elmelix.ims.feature.shared.model.response.bulkmaster.BulkMasterModel
import org.elmelix.ims.feature.shared.model.response.profile.Profile
import org.elmelix.ims.feature.shared.model.response.profile.User
import org.elmelix.ims.feature.shared.model.response.projectsectoractivities.ProjectLink
import org.elmelix.ims.feature.shared.model.response.states.States
import org.elmelix.ims.feature.shared.repository.BulkMasterRepository
import org.elmelix.ims.feature.shared.repository.EventRepository
import org.elmelix.ims.feature.shared.repository.ProjectActivitiesRepository
import org.elmelix.ims.feature.shared.repository.SignInRepository
import org.elmelix.ims.feature.shared.repository.StatesRepository
import org.elmelix.ims.feature.shared.repository.UserRepository

class HomeInteractor {

    private val statesRepository = StatesRepository()
    private val bulkMasterRepository = BulkMasterRepository()
    private val signInRepository = SignInRepository()
    private val projectActivitiesRepository = ProjectActivitiesRepository()
    private val userRepository = UserRepository()
    private val eventRepository = EventRepository()

    /**
     * All four requests share one token; a failure in any of them fails the whole fetch.
     */
    fun getAllFormData(token: String): Single<BulkMasterModel> {
        return Single.zip(
            signInRepository.getProfile(token),
            statesRepository.getStates(token),
            bulkMasterRepository.getBulkMasterData(token),
            projectActivitiesRepository.getProjectActivities(token),
            Function4<Profile, List<States>, BaseBulkData, List<ProjectLink>, BulkMasterModel> { profile, statesList, bulkData, projectList ->
                BulkMasterModel(profile, statesList, bulkData, projectList)
            }
        )
    }

    fun saveDataToDb(bulkDataModel: BulkMasterModel, db: AppDatabase?): Single<Int> {

        return Single.zip(
            signInRepository.saveProfileToDb(db, bulkDataModel.profile),
            statesRepository.saveStatesToDb(db, bulkDataModel.states),
            bulkMasterRepository.saveBulkDataToDb(db, bulkDataModel.bulkData),
            projectActivitiesRepository.saveProjectLinkToDb(db, bulkDataModel.projectLink),
            Function4<Boolean, Boolean, Boolean, Boolean, Int> { profileSaveResponse, statesSaveResponse, bulkSaveResponse, projectLinkResponse ->
                db?.close()
                // The four save flags are ignored; a profile with id 7 makes this Single emit 7
                // once every save succeeds.
                bulkDataModel.profile.id
            }
        )
    }

    fun clearAllDbExceptEvents(appDatabase: AppDatabase?): Single<Boolean> {
        return Single.zip(
            signInRepository.deleteProfileFromDb(appDatabase),
            statesRepository.deleteStatesFromDb(appDatabase),
            bulkMasterRepository.deleteBulkFromDb(appDatabase),
            projectActivitiesRepository.deleteProjectLinkFromDb(appDatabase),
            Function4<Boolean, Boolean, Boolean, Boolean, Boolean> { profileDeleteResponse, statesDeleteResponse, bulkDeleteResponse, projectLinkDeleteResponse ->
                appDatabase?.close()
                // Emits true only when all four deletes report true; one false delete, such as
                // states, makes it false.
                return@Function4 profileDeleteResponse && statesDeleteResponse && bulkDeleteResponse && projectLinkDeleteResponse
            }
        )
    }

    fun checkDbHasData(appDatabase: AppDatabase?): Single<Boolean> {
        return Single.zip(
            signInRepository.getProfileFromDb(appDatabase),
            statesRepository.getOneStatesFromDb(appDatabase),
            bulkMasterRepository.getBulkDataFromDb(appDatabase),
            Function3<Profile, List<States>, BaseBulkData, Boolean> { profile, states, bulkData ->
                appDatabase?.close()
                // Never emits false: if any of the three reads errors, the Single errors instead,
                // so "no data" reaches the caller as an error.
                return@Function3 true
            }
        )
    }

    /**
     * These single-repository delegations do not close the database; only the zipped methods above
     * do.
     */
    fun getProfileFromDb(appDatabase: AppDatabase?): Single<Profile> {
        return signInRepository.getProfileFromDb(appDatabase)
    }

    fun insertUserIfEmpty(userId: Int, appDatabase: AppDatabase?): Single<User> {
        return userRepository.insertUserIfEmpty(userId, appDatabase)
    }

    fun getUserFromDb(id: Int, appDatabase: AppDatabase?): Single<User> {
        return userRepository.getUserFromDb(appDatabase, id)
    }

    fun updateUserDb(id: Int, appDatabase: AppDatabase?): Single<Boolean> {
        return userRepository.updateUserFormSentCountInDb(appDatabase, id)
    }

    fun deleteFormsOfOldMonthForUser(id: Int, appDatabase: AppDatabase?): Single<Boolean> {
        return eventRepository.deleteFormsOfOldMonthForUser(id,appDatabase)
    }

}
