package org.elmelix.ims

import android.content.Context
import android.os.Looper
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.net.URL
import org.elmelix.ims.database.AppDatabase
import org.elmelix.ims.feature.auth.SignInInteractor
import org.elmelix.ims.feature.shared.model.form.FormDbModel
import org.elmelix.ims.feature.shared.model.response.login.Login
import org.elmelix.ims.feature.shared.preference.AuthPreference
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The stub API server (stubs/server.py) for the tests: started once per test JVM on a free port,
 * which the app reads through the ims.api.url setting. stop() and start() keep that port.
 */
object StubServer {
    private var process: Process? = null

    fun start() {
        if (process?.isAlive == true) return
        val port = System.getProperty("ims.stub.port") ?: "0"
        val started = ProcessBuilder("python3", "stubs/server.py", "--port", port).start()
        val url = started.inputStream.bufferedReader().readLine()
            ?: error("stub server did not start: " + started.errorStream.bufferedReader().readText())
        System.setProperty("ims.api.url", url)
        System.setProperty("ims.stub.port", URL(url).port.toString())
        Runtime.getRuntime().addShutdownHook(Thread { started.destroy() })
        process = started
    }

    fun stop() {
        process?.destroy()
        process?.waitFor()
        process = null
    }
}

/** Idles the main looper until the condition holds, while io-thread calls finish. */
fun waitFor(timeoutMs: Long = 15000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        check(System.currentTimeMillis() < end) { "timed out waiting" }
        Thread.sleep(20)
    }
}

/** Signs fieldstaff (profile 7 of stubs/data.json) in through the app's own login call. */
fun signIn(context: Context) {
    StubServer.start()
    var login: Login? = null
    SignInInteractor().doLogin("fieldstaff", "fieldstaff123").subscribe({ login = it }, { throw it })
    waitFor { login != null }
    AuthPreference.saveUserLoggedIn(context, login!!)
}

/** An unsent event of fieldstaff's, filled with ids of stubs/data.json the way the form fills them. */
fun testEvent(formId: Int, createdAt: Long, createdBy: Int = 7) = FormDbModel(
    formId = formId, formName = "Event $formId", createdBy = createdBy, formSentToServer = false,
    isFormEdited = false, province = "1", district = 104, localBodies = 10401, ward = 1,
    communityNameId = 1, pns = listOf(1, 2), programType = 1, otherProgramType = null, isSpecial = false,
    isHousehold = false, project = 1, sector = 1, otherSector = null, activity = 1, subActivity = null,
    startDate = "2026-12-01", endDate = "2026-12-02", venue = 1, venueDetails = "Hall", trainer = "Trainer",
    maleDirectParticipant = 3, femaleDirectParticipant = 2, otherDirectParticipant = 0,
    totalDirectParticipant = 5, bcts = 2, janajati = 2, dalit = 1, otherMinorities = 0,
    pwdParticipants = 0, maleInDirectParticipant = 0, femaleInDirectParticipant = 0,
    otherInDirectParticipant = 0, totalInDirectParticipant = 0, totalPeopleReached = 5,
    mobilizedMale = 1, mobilizedFemale = 1, mobilizedOther = 0, mobilizedTotal = 2,
    keyAchievements = "Done", majorChallenges = "None", solutionApplied = "None", supportRequired = "None",
    remarks = "None", lat = null, lng = null, createdAt = createdAt
)

/**
 * Closes the app's database and drops it from AppDatabase's cache: Robolectric gives each test a new
 * application and data folder, so the next test builds its own instance.
 */
fun closeDatabase() {
    AppDatabase.getAppDatabase(RuntimeEnvironment.getApplication())?.close()
    AppDatabase::class.java.getDeclaredField("appDatabase").apply { isAccessible = true }.set(null, null)
}

/** Runs database work off the main thread, where Room refuses it, and waits for its result. */
fun <T : Any> onIo(block: () -> T): T = Single.fromCallable(block).subscribeOn(Schedulers.io()).blockingGet()
