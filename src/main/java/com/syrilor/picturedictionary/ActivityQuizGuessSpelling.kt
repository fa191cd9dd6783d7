/*
 * Runs a picture spelling quiz in which each level shows one drawable and eight spelled words, and
 * tapping the matching word advances the level. onCreate loads the word and image arrays, sets
 * this activity as click listener on the eight answer views, then calls loadLevel, which fills
 * each view's text and tag from a shuffled option list. onClick compares the tapped view's tag
 * with correctAnswer, speaks the result through the application object, and stores the new level
 * under LVL2. It then reloads one second later with the answers disabled.
 */
package com.syrilor.picturedictionary

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import app.resources.AdBanner
import app.resources.AdListener
import app.resources.CloseDialog
import java.util.Collections
import kotlin.random.Random

class ActivityQuizGuessSpelling : AppCompatActivity(), View.OnClickListener,
    AdListener {
    /**
     * Set by loadLevel to the word at the current index, before the answers are enabled again, so
     * onClick always compares against the level on screen.
     */
    private var correctAnswer: String = ""
    /**
     * Zero-based index into levelWords and imageNames, restored from LVL2 in onCreate and shown to
     * the user as level + 1.
     */
    private var level: Int = 0
    private lateinit var questionImage: ImageView
    private lateinit var answerText1: TextView
    private lateinit var answerText2: TextView
    private lateinit var answerText3: TextView
    private lateinit var answerText4: TextView
    private lateinit var answerText5: TextView
    private lateinit var answerText6: TextView
    private lateinit var answerText7: TextView
    private lateinit var answerText8: TextView
    private lateinit var levelText: TextView
    private lateinit var adContainer: LinearLayout

    /**
     * Entry i of both arrays is read as the same level, so the arrays are used in parallel.
     */
    private var levelWords = arrayOf<String>()
    private var imageNames = arrayOf<String>()
    private lateinit var appObject: MainTTSApplication
    private var adBanner: AdBanner? = null
    private lateinit var exitDialog: CloseDialog

    /**
     * Created enabled, so every back press opens the exit dialog instead of finishing the
     * activity.
     */
    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() { showExitDialog() }
    }

    private fun showExitDialog() {
        exitDialog.show("", "", "Yes", "No", "", "EXIT")
    }

    /**
     * Passing true disables all eight answers and false enables them.
     */
    private fun setAnswersDisabled(disable: Boolean) {
        answerText1.isEnabled = !disable
        answerText2.isEnabled = !disable
        answerText3.isEnabled = !disable
        answerText4.isEnabled = !disable
        answerText5.isEnabled = !disable
        answerText6.isEnabled = !disable
        answerText7.isEnabled = !disable
        answerText8.isEnabled = !disable
    }

    override fun onClick(v: View?) {
        // Answers are matched by tag, which loadLevel sets to the same word as the text; a null
        // view gives the string "null" and counts as wrong.
        if(v?.tag.toString() == correctAnswer) {
            appObject.adController?.countThirdAndShow(this)
            appObject.speak(v?.tag.toString() + " is correct answer.")
            level += 1
            // Progress is saved before the delayed reload, so leaving during the one second pause
            // still resumes at the new level.
            appObject.sharedPreferencesEditor.putInt("LVL2", level).apply()
            // Blocks further taps during the delay, which could otherwise raise the level more
            // than once for one level.
            setAnswersDisabled(true)
            Handler(Looper.getMainLooper()).postDelayed({ loadLevel() }, 1000)
        } else {
            appObject.speak(v?.tag.toString() + " is wrong answer.")
        }
    }

    /**
     * Finishes the activity in every case, first asking adController to show a loaded ad when
     * adCount is at least 1.
     */
    override fun exitAfterAd() { if(appObject.adCount >= 1) { appObject.adController?.showAdIfLoaded(this) }; finish() }
    override fun onAdFailed() {}; override fun onAdClosed() {}; override fun onAdOpened() {}

    private fun loadLevel() {
        // Past the last level, play wraps to index 0; with 50 words, level 50 becomes 0 and the
        // label reads Level 1 of 50.
        if(level >= levelWords.size) {
            Toast.makeText(
                this, "Congratulations! You have completed all the levels. Quiz will start from level1.", Toast.LENGTH_LONG
            ).show()
            level = 0
        }
        questionImage.setImageResource(
            resources.getIdentifier(
                imageNames[level], "drawable", baseContext.packageName
            )
        )
        levelText.text = "Level ${level + 1} of ${levelWords.size}"
        val options = ArrayList<String>()
        options.add(levelWords[level])
        correctAnswer = options[0]
        // fill up with distinct random words as wrong choices
        while (options.size < 8) {
            val sel = Random.nextInt(0, imageNames.size)
            if (!options.contains(levelWords[sel])) {
                options.add(levelWords[sel])
            }
        }
        // The correct word was added first, so shuffling is what moves it to a random one of the
        // eight positions.
        Collections.shuffle(options)
        answerText1.text = options[0]
        answerText2.text = options[1]
        answerText3.text = options[2]
        answerText4.text = options[3]
        answerText5.text = options[4]
        answerText6.text = options[5]
        answerText7.text = options[6]
        answerText8.text = options[7]
        answerText1.tag = options[0]
        answerText2.tag = options[1]
        answerText3.tag = options[2]
        answerText4.tag = options[3]
        answerText5.tag = options[4]
        answerText6.tag = options[5]
        answerText7.tag = options[6]
        answerText8.tag = options[7]
        // Undoes the disabling done by onClick once the new words and tags are in place.
        setAnswersDisabled(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quiz_guess_spelling)
        // The cast throws ClassCastException unless the application object is a
        // MainTTSApplication.
        appObject = applicationContext as MainTTSApplication
        level = appObject.sharedPreferences.getInt("LVL2", 0)
        levelText = findViewById(R.id.tvLevel)
        questionImage = findViewById(R.id.ivQuestion)
        answerText1 = findViewById(R.id.tvAns1)
        answerText2 = findViewById(R.id.tvAns2)
        answerText3 = findViewById(R.id.tvAns3)
        answerText4 = findViewById(R.id.tvAns4)
        answerText5 = findViewById(R.id.tvAns5)
        answerText6 = findViewById(R.id.tvAns6)
        answerText7 = findViewById(R.id.tvAns7)
        answerText8 = findViewById(R.id.tvAns8)
        adContainer = findViewById(R.id.llAds)
        exitDialog = CloseDialog(this, this, false, appObject.isAdsEnabled)
        if (appObject.isAdsEnabled) {
            adBanner = AdBanner(this, false)
            adContainer.addView(adBanner!!.getAdView())
        }
        levelWords = resources.getStringArray(R.array.words)
        imageNames = resources.getStringArray(R.array.images)
        answerText1.setOnClickListener(this)
        answerText2.setOnClickListener(this)
        answerText3.setOnClickListener(this)
        answerText4.setOnClickListener(this)
        answerText5.setOnClickListener(this)
        answerText6.setOnClickListener(this)
        answerText7.setOnClickListener(this)
        answerText8.setOnClickListener(this)
        // Runs only after both arrays and all eight answer views are assigned, since loadLevel
        // reads them.
        loadLevel()
        onBackPressedDispatcher.addCallback(this, backCallback)
    }
    override fun onPause() {
        super.onPause()
        adBanner?.pause()
        exitDialog.pause()
    }

    override fun onResume() {
        super.onResume()
        adBanner?.resume()
        exitDialog.resume()
    }

    override fun onDestroy() {
        super.onDestroy()
        adBanner?.destroy()
        exitDialog.destroy()
    }

}
