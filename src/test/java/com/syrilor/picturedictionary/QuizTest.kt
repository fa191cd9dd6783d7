/*
 * Runs both quizzes under Robolectric from a seeded level and checks the level label, what is
 * spoken, the stored level and the pause between questions. LVL is the picture quiz's zero-based
 * level and LVL2 the spelling quiz's; a right answer raises it by one and disables the answers
 * until the next question, a second later.
 */
package com.syrilor.picturedictionary

import android.widget.ImageView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class QuizTest {
    private val engine = readySpeech()

    @Test
    fun pictureQuizAsksFromTheSavedLevelAndMovesOnOnlyWhenRight() {
        // Stored level 2 is zero-based: the label reads "Level 3" and the question asks for
        // words[2].
        app().sharedPreferencesEditor.putInt("LVL", 2).commit()
        val quiz = Robolectric.buildActivity(ActivityQuizGuessPicture::class.java).setup().get()
        val words = quiz.resources.getStringArray(R.array.levelWords)
        assertEquals("Level 3 of ${words.size}", quiz.findViewById<TextView>(R.id.tvLevel).text.toString())
        assertEquals("Where is ${words[2]}?", engine.lastSpokenText)
        val answers = quiz.views<ImageView>("ivAns", 12)
        // Twelve distinct tags mean every answer picture stands for a different word.
        assertEquals(12, answers.map { it.tag }.toSet().size)

        // A wrong pick is only spoken about; the stored level stays at 2.
        answers.first { it !== rightAnswer(quiz) }.performClick()
        assertEquals("You are wrong.", engine.lastSpokenText)
        assertEquals(2, app().sharedPreferences.getInt("LVL", 0))

        rightAnswer(quiz).performClick()
        assertEquals("Correct Answer.", engine.lastSpokenText)
        assertEquals(3, app().sharedPreferences.getInt("LVL", 0))
        // All answers are disabled until the next question is set up, a second later.
        assertTrue(answers.none { it.isEnabled })
        idle(1000)
        assertEquals("Where is ${words[3]}?", engine.lastSpokenText)
        assertTrue(answers.all { it.isEnabled })
    }

    @Test
    fun spellingQuizAsksFromTheSavedLevelAndMovesOnOnlyWhenRight() {
        // Stored level 1 shows "Level 2", a picture of words[1], and eight distinct spellings to
        // pick from.
        app().sharedPreferencesEditor.putInt("LVL2", 1).commit()
        val quiz = Robolectric.buildActivity(ActivityQuizGuessSpelling::class.java).setup().get()
        val words = quiz.resources.getStringArray(R.array.words)
        assertEquals("Level 2 of ${words.size}", quiz.findViewById<TextView>(R.id.tvLevel).text.toString())
        assertNotNull(quiz.findViewById<ImageView>(R.id.ivQuestion).drawable)
        val answers = quiz.views<TextView>("tvAns", 8)
        assertEquals(8, answers.map { it.text.toString() }.toSet().size)
        assertEquals(words[1], rightAnswer(quiz).tag)

        val wrong = answers.first { it !== rightAnswer(quiz) }
        wrong.performClick()
        // The wrong answer's own tag is spoken back.
        assertEquals("${wrong.tag} is wrong answer.", engine.lastSpokenText)
        assertEquals(1, app().sharedPreferences.getInt("LVL2", 0))

        rightAnswer(quiz).performClick()
        assertEquals("${words[1]} is correct answer.", engine.lastSpokenText)
        assertEquals(2, app().sharedPreferences.getInt("LVL2", 0))
        assertFalse(answers.any { it.isEnabled })
        idle(1000)
        // After the pause, the right answer has moved on to the next word.
        assertEquals(words[2], rightAnswer(quiz).tag)
        assertTrue(answers.all { it.isEnabled })
    }

    @Test
    fun bothQuizzesStartAgainAfterTheLastLevel() {
        val pictures = app().resources.getStringArray(R.array.levelWords).size
        // LVL is set exactly one past the last picture level and LVL2 far beyond the spelling
        // words. Both quizzes must wrap back to level 0 and show a toast beginning
        // "Congratulations!".
        app().sharedPreferencesEditor.putInt("LVL", pictures).putInt("LVL2", 99).commit()
        for (type in listOf(ActivityQuizGuessPicture::class.java, ActivityQuizGuessSpelling::class.java)) {
            assertEquals(0, level(Robolectric.buildActivity(type).setup().get()))
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Congratulations!"))
            // Resetting the toasts makes sure the next quiz's check sees only its own.
            ShadowToast.reset()
        }
    }
}
