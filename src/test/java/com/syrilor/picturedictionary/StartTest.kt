/*
 * Robolectric tests of the app's start: the splash screen's timed hand-off to the main menu,
 * speech that waits for its engine, and when the app-open ad reaches the screen. The tests move
 * the main looper's clock with idle() and read FullScreenAd.shownOver, which is set on every ad
 * show, to see which activity an ad covered.
 */
package com.syrilor.picturedictionary

import android.app.Activity
import android.content.Intent
import com.google.android.gms.ads.FullScreenAd
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Before
    fun noAdShownYet() {
        // shownOver is static and can outlive a test, so it is cleared before each one.
        FullScreenAd.shownOver = null
    }

    /**
     * Nothing starts by 4000 ms and the menu starts by 5100 ms, so the hand-off must land in that
     * last 1.1 s.
     */
    private fun assertSplashOpensMenuAfterFiveSeconds() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        idle(4000)
        assertNull(shadowOf(splash).peekNextStartedActivity())
        idle(1100)
        val next: Intent = shadowOf(splash).nextStartedActivity
        assertEquals(MainMenuNew::class.java.name, next.component!!.className)
        assertTrue(splash.isFinishing)
        // Runs the ad load that the splash posted, so an ad is ready to show.
        idle()
        app().showAppOpenAd(splash, object : MainTTSApplication.OnShowAdCompleteListener {
            override fun onShowAdComplete() {}
        })
        assertSame("the splash's request loaded an app-open ad", splash, FullScreenAd.shownOver)
    }

    @Test
    fun splashWithoutNetworkCountsDownThenOpensTheMenu() {
        setOnline(false)
        assertSplashOpensMenuAfterFiveSeconds()
    }

    @Test
    fun splashWithNetworkStillCountsDownWhenTheUpdateCheckFails() {
        assertSplashOpensMenuAfterFiveSeconds()
    }

    @Test
    fun splashLeftOrRotatedDuringTheCountdownOpensTheMenuOnlyFromTheLiveScreen() {
        setOnline(false)
        val left = Robolectric.buildActivity(SplashActivity::class.java).setup()
        val rotated = Robolectric.buildActivity(SplashActivity::class.java).setup()
        idle(2000)
        left.get().onBackPressedDispatcher.onBackPressed()
        left.pause().stop().destroy()
        rotated.recreate()
        // This makes 8 s since setup in all, past the countdown even if the recreated splash
        // started it afresh at 2 s (2 + 5 = 7 s).
        idle(6000)
        val started = generateSequence { shadowOf(app()).nextStartedActivity }.toList()
        assertEquals("one menu, from the recreated splash", 1, started.size)
        assertTrue(rotated.get().isFinishing)
    }

    @Test
    fun speechIsDroppedUntilTheEngineIsReady() {
        // This is spoken before readySpeech() fires onInit, and lastSpokenText staying null
        // afterwards shows it was neither spoken nor kept for later.
        app().speak("early")
        val engine = readySpeech()
        assertNull(engine.lastSpokenText)
        app().speak("Apple")
        assertEquals("Apple", engine.lastSpokenText)
    }

    @Test
    fun appOpenAdShowsOnReturnToTheMenuButNotToGridOrQuizzes() {
        startProviders()
        val screens = listOf(
            Intent(app(), ActivityGrid::class.java).putExtra("CATAGERY", "MainFruits"),
            Intent(app(), ActivityQuizGuessPicture::class.java),
            Intent(app(), ActivityQuizGuessSpelling::class.java),
            Intent(app(), MainMenuNew::class.java)
        )
        for (intent in screens) {
            val type = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
            val screen = Robolectric.buildActivity(type, intent).setup()
            idle(1000)
            screen.pause().stop()
            idle(1000)
            screen.restart().resume()
            // Only the menu may end up under the ad; for the other screens the class name is the
            // failure message.
            if (type == MainMenuNew::class.java) assertSame(screen.get(), FullScreenAd.shownOver)
            else assertNotSame(type.name, screen.get(), FullScreenAd.shownOver)
            screen.pause().stop().destroy()
            idle(1000)
        }
    }

    @Test
    fun appOpenAdIsShownOnceAtATimeAndReloadedAfterAnHour() {
        val menu = Robolectric.buildActivity(MainMenuNew::class.java).setup().get()
        var completed = 0
        val listener = object : MainTTSApplication.OnShowAdCompleteListener {
            override fun onShowAdComplete() { completed++ }
        }
        app().showAppOpenAd(menu, listener)
        assertEquals("no ad yet: completes at once and loads one", 1, completed)
        idle()
        // The first call shows the ad, and the show reports its dismissal only on a later
        // main-looper turn, so the second call finds the ad still on screen.
        app().showAppOpenAd(menu, listener)
        app().showAppOpenAd(menu, listener)
        assertSame(menu, FullScreenAd.shownOver)
        assertEquals("the second call is refused while the ad shows", 1, completed)
        idle()
        assertEquals("dismissal completes the first call", 2, completed)

        FullScreenAd.shownOver = null
        // Ages the loaded ad by writing the private loadTime through reflection: now minus 2 ×
        // 3,600,000 ms is two hours back, beyond the hour the test name allows.
        val manager = MainTTSApplication::class.java.getDeclaredField("appOpenAdManager")
            .apply { isAccessible = true }.get(app())
        AppOpenAdManager::class.java.getDeclaredField("loadTime")
            .apply { isAccessible = true }.setLong(manager, Date().time - 2 * 3600_000)
        // The stale ad is dropped and the listener completes (2 to 3), so the ad shown after the
        // next idle() must come from a load made after the ageing.
        app().showAppOpenAd(menu, listener)
        assertNull("a stale ad is not shown", FullScreenAd.shownOver)
        assertEquals(3, completed)
        idle()
        app().showAppOpenAd(menu, listener)
        assertSame("a fresh one was loaded", menu, FullScreenAd.shownOver)
    }
}
