/*
 * Wraps DAO calls for the User record in RxJava Singles keyed by user id. Writes emit true once
 * the DAO call returns, and getUserFromDb subscribes to the DAO's Single on the IO scheduler and
 * delivers on the main thread. insertUserIfEmpty and updateUserFormSentCountInDb build on these:
 * the first checks and inserts inside one transaction, the second reads, increments and writes
 * back.
 */
package org.elmelix.ims.feature.shared.repository

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.elmelix.ims.database.AppDatabase
import org.elmelix.ims.feature.shared.model.response.profile.User
import org.elmelix.ims.utils.constant.ApiConstants

class UserRepository : BaseRepository() {


    fun saveUserToDb(
        appDatabase: AppDatabase?,
        user: User
    ): Single<Boolean> {
        // With a null appDatabase the action does nothing and the Single still emits true.
        return Completable.fromAction {
            appDatabase?.appDao()?.insertUser(user)
        }.toSingleDefault(true)
    }

    fun updateUserToDb(
        appDatabase: AppDatabase?,
        user: User
    ): Single<Boolean> {
        return Completable.fromAction {
            appDatabase?.appDao()?.updateUser(user)
        }.toSingleDefault(true)
    }

    fun getUserFromDb(appDatabase: AppDatabase?, userId: Int): Single<User> {
        // If appDatabase is null, no DAO Single is subscribed, so this Single never emits.
        return Single.create { e ->
            appDatabase?.appDao()?.getUserFromDb(userId)?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())?.subscribe({
                if (it != null) {
                    e.onSuccess(it)
                } else {
                    // A null row calls closeDb before failing with the shared default error.
                    closeDb(appDatabase)
                    e.onError(ApiConstants.defaultError)
                }
            }, {
                e.onError(it)
            })

        }
    }

    fun getUserFromDbSimple(appDatabase: AppDatabase?, userId: Int): User? {
         return appDatabase?.appDao()?.getUserFromDbSimple(userId)
    }

    fun insertUserIfEmpty(userId: Int, appDatabase: AppDatabase?): Single<User> {
        return Single.create { e ->
            appDatabase?.runInTransaction {
                val userFromDb=  getUserFromDbSimple(appDatabase, userId)
                if (userFromDb == null){
                   val userNew = User(userId, 0)
                    // Success and error of the insert both emit userNew, a separate User built
                    // from the same values.
                    saveUserToDb(appDatabase, User(userId, 0)).subscribe({
                        e.onSuccess(userNew)
                    },{
                        e.onSuccess(userNew)
                    })
                }else{
                    e.onSuccess(userFromDb)
                }
            }
        }
    }

    fun updateUserFormSentCountInDb(appDatabase: AppDatabase?, userId: Int): Single<Boolean> {
        return Single.create { e ->
            getUserFromDb(appDatabase, userId).flatMap {user ->
                user.totalFormsSent = user.totalFormsSent + 1
                 // The incremented user is written back, and the write's true result becomes this
                 // Single's value; a stored count of 4 becomes 5.
                 updateUserToDb(appDatabase, user).subscribeOn(Schedulers.io()).observeOn(
                     AndroidSchedulers.mainThread())
            }.subscribe({
                e.onSuccess(it)
            }, {
                // a failed lookup or update still reports success
                e.onSuccess(true)
            })
        }
    }


}
