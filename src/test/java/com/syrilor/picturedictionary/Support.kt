/*
 * Helpers the Robolectric tests share for driving the one application and its main looper, faking
 * network state and a ready speech engine, and finding quiz views. The quiz helpers chain: the
 * level read from its label indexes the app's string arrays, and that entry is matched against
 * view tags.
 */
package com.syrilor.picturedictionary

import android.app.Activity
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.view.View
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowTextToSpeech
import java.time.Duration
import java.util.Locale

fun app() = RuntimeEnvironment.getApplication() as MainTTSApplication

/** Runs the main thread's due tasks, after moving its clock on by ms. */
fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

/** Robolectric's device starts online; offline leaves its network with no transport that the app counts. */
fun setOnline(online: Boolean) {
    val connectivity = app().getSystemService(ConnectivityManager::class.java)
    val capabilities = ShadowNetworkCapabilities.newInstance()
    if (online) shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
    // Replaces the capabilities of the current active network, so it must run before the app
    // checks connectivity.
    shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
}

/** Reports the app's speech engine ready with English, and returns it. */
fun readySpeech(): ShadowTextToSpeech {
    ShadowTextToSpeech.addLanguageAvailability(Locale.ENGLISH)
    val engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
    engine.onInitListener.onInit(TextToSpeech.SUCCESS)
    return engine
}

/** Android starts the manifest's providers before the app; Robolectric only on first use. */
fun startProviders() =
    app().contentResolver.acquireContentProviderClient("com.syrilor.picturedictionary.lifecycle-process")!!.close()

/** Lets the main thread run until done(), for work that other threads hand back to it. */
fun idleUntil(done: () -> Boolean) {
    // Polls with real sleeps so other threads can post back; after 10 s of wall time it returns
    // without failing, leaving the miss to the caller's assertions.
    val deadline = System.currentTimeMillis() + 10_000
    while (!done() && System.currentTimeMillis() < deadline) {
        idle()
        Thread.sleep(10)
    }
}

/**
 * Reads ids prefix1 to prefixN from R.id by reflection: views("tvAns", 8) gives tvAns1 to tvAns8,
 * and a missing name throws.
 */
fun <T : View> Activity.views(prefix: String, count: Int): List<T> =
    (1..count).map { findViewById(R.id::class.java.getField("$prefix$it").getInt(null)) }

/**
 * Takes the second word of the label as a 1-based level and makes it 0-based: "Level 3" gives 2.
 */
fun level(quiz: Activity) = quiz.findViewById<TextView>(R.id.tvLevel).text.split(" ")[1].toInt() - 1

/** The one answer of the quiz's current level that is right. */
fun rightAnswer(quiz: Activity): View = if (quiz is ActivityQuizGuessPicture) {
    val name = quiz.resources.getStringArray(R.array.imageNames)[level(quiz)]
    val picture = quiz.resources.getIdentifier(name, "drawable", quiz.packageName)
    // single() throws unless exactly one view carries the picture's id as its tag.
    quiz.views<View>("ivAns", 12).single { it.tag == picture }
} else {
    val word = quiz.resources.getStringArray(R.array.words)[level(quiz)]
    quiz.views<View>("tvAns", 8).single { it.tag == word }
}
