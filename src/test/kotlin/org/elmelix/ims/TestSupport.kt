package org.elmelix.ims

import android.os.Looper
import java.net.URL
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
