/*
 * Drives quiz, menu and grid screens under Robolectric and checks when banners, interstitials and
 * the consent check appear. Each test reads FullScreenAd.shownOver to learn over which screen a
 * full-screen ad appeared, so it is cleared before every test.
 */
package com.syrilor.picturedictionary

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Rect
import android.widget.GridView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenAd
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class AdsTest {
    @Before
    fun noAdShownYet() {
        FullScreenAd.shownOver = null
    }

    private val quizzes: List<Class<out AppCompatActivity>> = listOf(ActivityQuizGuessPicture::class.java, ActivityQuizGuessSpelling::class.java)

    @Test
    fun backInAQuizAsksFirstAndYesEndsItAfterTheInterstitial() {
        app().tapCount = 1
        app().adCount = 1
        for (type in quizzes) {
            val quiz = Robolectric.buildActivity(type).setup().get()
            // Loads the interstitial and idles before back is pressed, so the exit path meets a
            // ready ad.
            app().adController!!.loadAd()
            idle()
            quiz.onBackPressedDispatcher.onBackPressed()
            idle()
            val ask = ShadowAlertDialog.getLatestAlertDialog()
            assertTrue(ask.isShowing)
            for (button in listOf(AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE)) {
                // getGlobalVisibleRect is false when no part of the button is visible, which
                // catches a banner pushing the buttons off screen.
                assertTrue("$button on screen", ask.getButton(button).getGlobalVisibleRect(Rect()))
            }
            // No must only close the dialog and leave the quiz running.
            ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
            idle()
            assertFalse(ask.isShowing)
            assertFalse(quiz.isFinishing)
            quiz.onBackPressedDispatcher.onBackPressed()
            // Yes leads to exitAfterAd, which must show the interstitial over this quiz and then
            // finish it.
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            idle()
            assertSame(type.name, quiz, FullScreenAd.shownOver)
            assertTrue(quiz.isFinishing)
        }
    }

    @Test
    fun everyEighthRightAnswerShowsALoadedInterstitialOrLoadsOne() {
        val (picture, spelling) = quizzes.map { Robolectric.buildActivity(it).setup().get() }
        // Each right answer is followed by a second of looper time so the quiz moves to its next
        // question before the next tap.
        fun answerEightTimes(quiz: Activity) = repeat(8) { rightAnswer(quiz).performClick(); idle(1000) }
        // The first eight answers find no loaded ad and only start a load; the next eight show it.
        // The spelling quiz's eight then show the ad preloaded after the first one was dismissed.
        answerEightTimes(picture)
        assertNull("none was loaded: this one only loads", FullScreenAd.shownOver)
        answerEightTimes(picture)
        assertSame(picture, FullScreenAd.shownOver)
        answerEightTimes(spelling)
        assertSame("the next one loaded after dismissal", spelling, FullScreenAd.shownOver)
    }

    @Test
    fun everySecondGridTapShowsAnInterstitialAndTheMenuLoadsOne() {
        // The menu is opened first because it starts the interstitial load that the grid taps rely
        // on.
        Robolectric.buildActivity(MainMenuNew::class.java).setup()
        idle()
        val intent = Intent(app(), ActivityGrid::class.java).putExtra("CATAGERY", "MainFruits")
        val grid = Robolectric.buildActivity(ActivityGrid::class.java, intent).setup().get()
        val gridView = grid.findViewById<GridView>(R.id.grid)
        // The first tap shows nothing and the second shows the ad over the grid.
        gridView.performItemClick(null, 0, 0)
        assertNull(FullScreenAd.shownOver)
        gridView.performItemClick(null, 1, 1)
        assertSame(grid, FullScreenAd.shownOver)
    }

    @Test
    fun quizBannersFollowTheirScreen() {
        for (type in quizzes) {
            val quiz = Robolectric.buildActivity(type).setup()
            // The quiz banner is the first child of the llAds layout.
            val banner = quiz.get().findViewById<LinearLayout>(R.id.llAds).getChildAt(0) as AdView
            quiz.pause()
            assertTrue(banner.isPaused)
            quiz.resume()
            assertFalse(banner.isPaused)
            // Destroy is reached through pause and stop, as in a real lifecycle.
            quiz.pause().stop().destroy()
            assertTrue(banner.isDestroyed)
        }
    }

    @Test
    fun theMenuChecksConsent() {
        val consent = UserMessagingPlatform.getConsentInformation(app())
        // Clears the stored consent so the menu's check starts from nothing.
        consent.reset()
        Robolectric.buildActivity(MainMenuNew::class.java).setup()
        idle()
        // Under the test setup the consent service reports that no consent is required.
        assertEquals(ConsentInformation.ConsentStatus.NOT_REQUIRED, consent.consentStatus)
    }
}
