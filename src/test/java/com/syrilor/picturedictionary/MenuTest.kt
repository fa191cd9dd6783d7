/*
 * Opens the main menu, grids, rating prompt and more-apps screen under Robolectric and checks what
 * they speak, start and store. engine records the last spoken text. tap clicks a view and returns
 * the intent it started, and launch seeds the stored open count before the menu reads it.
 * setOnline switches the network the screens see, which decides whether the rating prompt and
 * store links appear.
 */
package com.syrilor.picturedictionary

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView
import app.resources.GridItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MenuTest {
    /**
     * Shared by every test in the class; its lastSpokenText shows what the app said last.
     */
    private val engine = readySpeech()

    private fun openMenu() = Robolectric.buildActivity(MainMenuNew::class.java).setup().get()

    /** Taps a view, lets its animations end, and returns the screen it started. */
    private fun tap(screen: Activity, id: Int): Intent? {
        screen.findViewById<View>(id).performClick()
        idle(1000)
        // nextStartedActivity removes the intent it returns and is null when the tap started
        // nothing.
        return shadowOf(screen).nextStartedActivity
    }

    /**
     * Collects every ImageView in the tree depth first, descending into each nested ViewGroup.
     */
    private fun icons(group: ViewGroup): List<ImageView> = (0 until group.childCount).flatMap {
        when (val child = group.getChildAt(it)) {
            is ViewGroup -> icons(child)
            is ImageView -> listOf(child)
            else -> emptyList()
        }
    }

    @Test
    fun eachTopicIconSpeaksItsTopicAndOpensItsGrid() {
        val menu = openMenu()
        val others = setOf(R.id.ivMoreApps, R.id.ivShareMe, R.id.ivRateUs, R.id.ivQuiz1, R.id.ivQuiz2)
        // Everything but the quiz, store and share icons counts as a topic icon.
        val topics = icons(menu.window.decorView as ViewGroup).filter { it.id !in others }
        assertEquals(36, topics.size)
        for (icon in topics) {
            // Cleared so a word spoken by an earlier icon cannot satisfy the check below.
            engine.clearLastSpokenText()
            val intent = tap(menu, icon.id)!!
            assertEquals(ActivityGrid::class.java.name, intent.component!!.className)
            assertNotNull(engine.lastSpokenText)
            val category = intent.getStringExtra("CATAGERY")!!
            val grid = Robolectric.buildActivity(ActivityGrid::class.java, intent).setup().get()
            val items = grid.findViewById<GridView>(R.id.grid).adapter
            // The test resources hold three words per category; the category is the failure
            // message.
            assertEquals(category, 3, items.count)
            for (i in 0 until items.count) {
                val item = items.getItem(i) as GridItem
                // Numbers have no pictures because the grid shows them as digits instead.
                assertTrue(item.label, category == "MainNumbers" || item.imageResId != 0)
            }
        }
        // Tapping Fruits must speak the topic's own name.
        tap(menu, R.id.ivFruits)
        assertEquals("Fruits", engine.lastSpokenText)
    }

    @Test
    fun gridShowsWordsWithPicturesOrNumbersAndSpeaksTheTappedWord() {
        for (category in listOf("MainFruits", "MainNumbers")) {
            val intent = Intent(app(), ActivityGrid::class.java).putExtra("CATAGERY", category)
            val gridView = Robolectric.buildActivity(ActivityGrid::class.java, intent).setup().get()
                .findViewById<GridView>(R.id.grid)
            // Position 1 is the second word: "Banana" for fruits, "One" for numbers.
            val row = gridView.adapter.getView(1, null, gridView)
            val word = row.findViewById<TextView>(R.id.name).text.toString()
            val number = row.findViewById<TextView>(R.id.imgTxt)
            if (category == "MainNumbers") {
                assertEquals("One", word)
                assertEquals("1", number.text.toString())
                // For numbers the digit text replaces the picture, so the image is gone.
                assertEquals(View.GONE, row.findViewById<View>(R.id.img).visibility)
            } else {
                assertEquals("Banana", word)
                assertNotNull(row.findViewById<ImageView>(R.id.img).drawable)
                assertEquals(View.GONE, number.visibility)
            }
            // The click goes through onItemClick with position 1, which speaks that item's label.
            gridView.performItemClick(row, 1, 1)
            assertEquals(word, engine.lastSpokenText)
        }
    }

    @Test
    fun quizStoreAndShareIconsOpenTheirScreens() {
        val menu = openMenu()
        assertEquals(ActivityQuizGuessPicture::class.java.name, tap(menu, R.id.ivQuiz1)!!.component!!.className)
        assertEquals(ActivityQuizGuessSpelling::class.java.name, tap(menu, R.id.ivQuiz2)!!.component!!.className)
        // Rate Us and More Apps are told apart only by the prefix of the store address each opens.
        assertTrue(tap(menu, R.id.ivRateUs)!!.data.toString().startsWith("https://play.google.com/store/apps/details?id="))
        assertTrue(tap(menu, R.id.ivMoreApps)!!.data.toString().startsWith("https://play.google.com/store/apps/dev?id="))
        val chooser = tap(menu, R.id.ivShareMe)!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        // The chooser wraps a share intent whose text opens with the share subject.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith(menu.getString(R.string.share_subject)))
    }

    private fun launch(openCount: Int): MainMenuNew {
        // commit writes synchronously, so the menu created next already reads this count.
        app().sharedPreferencesEditor.putInt("OPENCOUNT", openCount).commit()
        return openMenu()
    }

    /**
     * Returns -1 when no count has been stored.
     */
    private fun openCount() = app().sharedPreferences.getInt("OPENCOUNT", -1)

    @Test
    fun ratingPromptOpensOnlineFromTheFourthLaunchUntilRated() {
        // A stored 2 becomes 3 with no prompt. The next launch starts from 3 and shows the prompt,
        // which is why prompt() below seeds 3.
        launch(2)
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals(3, openCount())
        openMenu()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        ShadowDialog.reset()
        // 99999 marks the app as rated: no prompt appears and the count stays unchanged.
        launch(99999)
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals(99999, openCount())
        setOnline(false)
        // Offline, even a count past the threshold shows no prompt.
        launch(5)
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun ratingPromptFillsStarsAndActsOnTheRating() {
        fun prompt(): Pair<MainMenuNew, Dialog> = launch(3) to ShadowDialog.getLatestDialog()
        fun stars(dialog: Dialog) = (1..5).map {
            // Reads the ivStar1 to ivStar5 ids by reflection and returns the drawable resource
            // each star was last set from.
            shadowOf(dialog.findViewById<ImageView>(R.id::class.java.getField("ivStar$it").getInt(null)).drawable).createdFromResId
        }
        var (menu, dialog) = prompt()
        // Rating with no star selected only shows a toast and keeps the prompt open.
        dialog.findViewById<View>(R.id.btnRate).performClick()
        assertEquals("Please select stars to rate!", ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.ivStar4).performClick()
        // The last star tapped sets the rating, so tapping 4 and then 2 leaves two stars filled.
        dialog.findViewById<View>(R.id.ivStar2).performClick()
        val filled = R.drawable.star_filled
        val empty = R.drawable.star_empty
        assertEquals(listOf(filled, filled, empty, empty, empty), stars(dialog))
        // A rating of 2 closes the prompt and marks the app rated, but opens no store page.
        dialog.findViewById<View>(R.id.btnRate).performClick()
        assertFalse(dialog.isShowing)
        assertEquals(99999, openCount())
        assertNull(shadowOf(menu).nextStartedActivity)

        prompt().let { menu = it.first; dialog = it.second }
        dialog.findViewById<View>(R.id.ivStar3).performClick()
        // A rating of 3 also marks the app rated and opens the app's store page.
        dialog.findViewById<View>(R.id.btnRate).performClick()
        assertEquals(99999, openCount())
        assertEquals("https://play.google.com/store/apps/details?id=" + menu.packageName,
            shadowOf(menu).nextStartedActivity.data.toString())

        dialog = prompt().second
        // Later closes the prompt and resets the count to 0, so the prompt returns only after
        // further launches.
        dialog.findViewById<View>(R.id.btnLater).performClick()
        assertFalse(dialog.isShowing)
        assertEquals(0, openCount())
    }

    @Test
    fun backOpensMoreAppsWhoseExitClosesTheMenuAndCancelKeepsIt() {
        // Offline, back must open more-apps with its OFFLINE extra set.
        setOnline(false)
        val menu = openMenu()
        menu.onBackPressedDispatcher.onBackPressed()
        val request = shadowOf(menu).peekNextStartedActivityForResult()
        assertEquals(MoreApplicationsDialogue::class.java.name, request.intent.component!!.className)
        assertTrue(request.intent.getBooleanExtra("OFFLINE", false))
        // Result 556 (cancel) keeps the menu open; 555 (exit) finishes it.
        shadowOf(menu).receiveResult(request.intent, 556, Intent())
        assertFalse(menu.isFinishing)
        shadowOf(menu).receiveResult(request.intent, 555, Intent())
        assertTrue(menu.isFinishing)
    }

    private fun openMoreApps(offline: Boolean) = Robolectric.buildActivity(
        MoreApplicationsDialogue::class.java,
        Intent(app(), MoreApplicationsDialogue::class.java).putExtra("OFFLINE", offline)
    ).setup().get()

    @Test
    fun moreAppsOfflineListsTheBundledAppsAndOpensOneOnlyWithANetwork() {
        setOnline(false)
        val dialogue = openMoreApps(offline = true)
        val grid = dialogue.findViewById<GridView>(R.id.moreAppsGrid)
        // The offline list fills asynchronously, so the test waits for the first item.
        idleUntil { grid.adapter.count > 0 }
        assertEquals(3, grid.adapter.count)
        val first = grid.adapter.getView(0, null, grid)
        assertEquals("Word Puzzle", first.findViewById<TextView>(R.id.appTitle).text.toString())
        assertNotNull(first.findViewById<ImageView>(R.id.appIcon).drawable)

        // Without a network the tap shows the "No Internet!" dialog and starts nothing; once
        // online, the same tap opens the app's store page.
        grid.performItemClick(first, 0, 0)
        assertEquals("No Internet!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title.toString())
        assertNull(shadowOf(dialogue).nextStartedActivity)
        setOnline(true)
        grid.performItemClick(first, 0, 0)
        assertEquals("https://play.google.com/store/apps/details?id=com.example.wordpuzzle",
            shadowOf(dialogue).nextStartedActivity.data.toString())

        dialogue.findViewById<View>(R.id.exitButton).performClick()
        // Exit returns 555 and finishes the screen, and cancel returns 556, matching what the menu
        // acts on.
        assertEquals(555, shadowOf(dialogue).resultCode)
        assertTrue(dialogue.isFinishing)
        val other = openMoreApps(offline = true)
        other.findViewById<View>(R.id.cancelButton).performClick()
        assertEquals(556, shadowOf(other).resultCode)
    }

    @Test
    fun moreAppsOnlineFallsBackToNothingWhenTheListCannotBeFetched() {
        val grid = openMoreApps(offline = false).findViewById<GridView>(R.id.moreAppsGrid)
        // Allows about half a second plus looper runs for the online fetch, which cannot succeed
        // under test, so the grid stays empty.
        repeat(50) { idle(); Thread.sleep(10) }
        assertEquals(0, grid.adapter.count)
    }
}
