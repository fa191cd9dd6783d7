/*
 * Runs a picture quiz. Each level names a word, speaks the question aloud and shows twelve
 * shuffled pictures, one of which matches the word. The level index is read from shared
 * preferences in onCreate and drives showQuestion. It advances and is saved again only when the
 * right picture is tapped, so progress survives restarts. Each picture's drawable id is kept in
 * its view's tag and compared against correctImageId. Back presses open an exit dialog, and the
 * banner and dialog follow the activity's pause, resume and destroy.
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
import kotlin.random.Random

class ActivityQuizGuessPicture : AppCompatActivity(), View.OnClickListener, AdListener {

    private lateinit var appObject: MainTTSApplication
    private lateinit var tvLevel: TextView
    private lateinit var tvQuestion: TextView
    private lateinit var ivAns1: ImageView
    private lateinit var ivAns2: ImageView
    private lateinit var ivAns3: ImageView
    private lateinit var ivAns4: ImageView
    private lateinit var ivAns5: ImageView
    private lateinit var ivAns6: ImageView
    private lateinit var ivAns7: ImageView
    private lateinit var ivAns8: ImageView
    private lateinit var ivAns9: ImageView
    private lateinit var ivAns10: ImageView
    private lateinit var ivAns11: ImageView
    private lateinit var ivAns12: ImageView

    /**
     * Drawable id of the right answer for the current question; set in showQuestion and read in
     * onClick.
     */
    private var correctImageId = 0
    /**
     * Zero-based index into levelWords and imageNames, shown to the user as level + 1 and stored
     * under the key LVL.
     */
    private var level = 0

    private lateinit var llAds: LinearLayout
    /**
     * Stays null when ads are disabled, which is why the lifecycle methods use safe calls on it.
     */
    private var adBanner: AdBanner? = null

    private lateinit var dlgClose: CloseDialog

    /**
     * Filled in onCreate. levelWords[i] is the word asked at level i and imageNames[i] is the
     * drawable name of its answer, so imageNames needs at least as many entries as levelWords.
     */
    private var levelWords: Array<String> = emptyArray()
    private var imageNames: Array<String> = emptyArray()

    /**
     * Enabled from creation, so it takes every back press and shows the exit dialog instead of
     * closing the activity.
     */
    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            showExitDialog()
        }
    }

    private fun showExitDialog() {
        dlgClose.show("", "", "Yes", "No", "", "EXIT")
    }

    /**
     * Passing true disables all twelve answers and false enables them.
     */
    private fun setAnswersDisabled(disabled: Boolean) {
        ivAns1.isEnabled = !disabled
        ivAns2.isEnabled = !disabled
        ivAns3.isEnabled = !disabled
        ivAns4.isEnabled = !disabled
        ivAns5.isEnabled = !disabled
        ivAns6.isEnabled = !disabled
        ivAns7.isEnabled = !disabled
        ivAns8.isEnabled = !disabled
        ivAns9.isEnabled = !disabled
        ivAns10.isEnabled = !disabled
        ivAns11.isEnabled = !disabled
        ivAns12.isEnabled = !disabled
    }

    private fun showQuestion() {
        // Wraps back to the first level once past the last. For example, with 50 words a saved
        // level of 50 shows the toast and restarts at 0, and any stored value at or past the end
        // is handled the same way.
        if (level >= levelWords.size) {
            Toast.makeText(
                this,
                "Congratulations! You have completed all the levels. Quiz will start from level1.",
                Toast.LENGTH_LONG
            ).show()
            level = 0
        }
        val levelWord = levelWords[level]
        tvQuestion.text = buildString {
            append("Where is ")
            append(levelWord)
            append("?")
        }
        tvLevel.text = buildString {
            append("Level ")
            append(level + 1)
            append(" of ")
            append(levelWords.size)
        }
        appObject.speak(tvQuestion.text.toString())

        val imageIds = mutableListOf<Int>()
        // Looks up the answer's drawable by name in this package and adds it first, so the right
        // picture is always among the twelve.
        var imageId = resources.getIdentifier(
            imageNames[level],
            "drawable",
            baseContext.packageName
        )
        imageIds.add(imageId)
        correctImageId = imageId

        // Fill up with distinct random pictures as wrong choices
        while (imageIds.size < 12) {
            // The right picture is already in the list, so it is never added twice. The loop ends
            // only once twelve distinct ids are found, so imageNames must name at least twelve
            // distinct drawables.
            val randomIndex = Random.nextInt(0, imageNames.size)
            imageId = resources.getIdentifier(
                imageNames[randomIndex],
                "drawable",
                baseContext.packageName
            )
            if (!imageIds.contains(imageId)) {
                imageIds.add(imageId)
            }
        }
        // Shuffling puts the right picture at a random one of the twelve positions.
        imageIds.shuffle()

        ivAns1.setImageResource(imageIds[0])
        ivAns2.setImageResource(imageIds[1])
        ivAns3.setImageResource(imageIds[2])
        ivAns4.setImageResource(imageIds[3])
        ivAns5.setImageResource(imageIds[4])
        ivAns6.setImageResource(imageIds[5])
        ivAns7.setImageResource(imageIds[6])
        ivAns8.setImageResource(imageIds[7])
        ivAns9.setImageResource(imageIds[8])
        ivAns10.setImageResource(imageIds[9])
        ivAns11.setImageResource(imageIds[10])
        ivAns12.setImageResource(imageIds[11])

        // Each tag carries its view's drawable id, because onClick cannot read the id back from
        // the ImageView.
        ivAns1.tag = imageIds[0]
        ivAns2.tag = imageIds[1]
        ivAns3.tag = imageIds[2]
        ivAns4.tag = imageIds[3]
        ivAns5.tag = imageIds[4]
        ivAns6.tag = imageIds[5]
        ivAns7.tag = imageIds[6]
        ivAns8.tag = imageIds[7]
        ivAns9.tag = imageIds[8]
        ivAns10.tag = imageIds[9]
        ivAns11.tag = imageIds[10]
        ivAns12.tag = imageIds[11]

        // Re-enables the answers that onClick disabled after a correct tap.
        setAnswersDisabled(false)
    }

    override fun onAdOpened() {}

    /**
     * Shows a loaded ad only when tapCount is at least 1, then finishes the activity whether or
     * not an ad was shown.
     */
    override fun exitAfterAd() {
        if (appObject.tapCount >= 1) {
            appObject.adController?.showAdIfLoaded(this)
        }
        finish()
    }

    override fun onAdLoaded() {}

    override fun onAdFailedToLoad() {}

    override fun onClick(view: View?) {
        // A null view counts as wrong. The boxed Int tag is compared by equality with the current
        // correct id.
        val isCorrect = view != null && view.tag == correctImageId
        if (isCorrect) {
            appObject.adController?.countSecondAndShow(this)
            appObject.speak("Correct Answer.")

            // Saved at once with apply, so a relaunch resumes at the next level even if the
            // activity goes away during the delay.
            level++
            appObject.sharedPreferencesEditor.putInt("LVL", level).apply()
            // Disabling the answers stops further taps during the one-second pause from matching
            // the same question again and advancing the level twice.
            setAnswersDisabled(true)

            Handler(Looper.getMainLooper()).postDelayed({ showQuestion() }, 1000)
        } else {
            // The answers stay enabled, so the user can keep guessing on the same question.
            appObject.speak("You are wrong.")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quiz_guess_picture)

        appObject = applicationContext as MainTTSApplication
        // Restores saved progress, starting at the first level when nothing is stored.
        level = appObject.sharedPreferences.getInt("LVL", 0)

        tvLevel = findViewById(R.id.tvLevel)
        tvQuestion = findViewById(R.id.tvQuestion)
        ivAns1 = findViewById(R.id.ivAns1)
        ivAns2 = findViewById(R.id.ivAns2)
        ivAns3 = findViewById(R.id.ivAns3)
        ivAns4 = findViewById(R.id.ivAns4)
        ivAns5 = findViewById(R.id.ivAns5)
        ivAns6 = findViewById(R.id.ivAns6)
        ivAns7 = findViewById(R.id.ivAns7)
        ivAns8 = findViewById(R.id.ivAns8)
        ivAns9 = findViewById(R.id.ivAns9)
        ivAns10 = findViewById(R.id.ivAns10)
        ivAns11 = findViewById(R.id.ivAns11)
        ivAns12 = findViewById(R.id.ivAns12)
        llAds = findViewById(R.id.llAds)
        dlgClose = CloseDialog(this, this, false, appObject.isAdsEnabled)
        if (appObject.isAdsEnabled) {
            // The banner's view is placed in llAds only when ads are enabled.
            adBanner = AdBanner(this, false).apply { llAds.addView(getAdView()) }
        }

        levelWords = resources.getStringArray(R.array.levelWords)
        imageNames = resources.getStringArray(R.array.imageNames)

        ivAns1.setOnClickListener(this)
        ivAns2.setOnClickListener(this)
        ivAns3.setOnClickListener(this)
        ivAns4.setOnClickListener(this)
        ivAns5.setOnClickListener(this)
        ivAns6.setOnClickListener(this)
        ivAns7.setOnClickListener(this)
        ivAns8.setOnClickListener(this)
        ivAns9.setOnClickListener(this)
        ivAns10.setOnClickListener(this)
        ivAns11.setOnClickListener(this)
        ivAns12.setOnClickListener(this)

        // Must come after the arrays and listeners are set up, because showQuestion indexes both
        // arrays.
        showQuestion()
        onBackPressedDispatcher.addCallback(this, backCallback)
    }

    override fun onDestroy() {
        super.onDestroy()
        adBanner?.destroy()
        dlgClose.destroy()
    }

    override fun onPause() {
        super.onPause()
        adBanner?.pause()
        dlgClose.pause()
    }

    override fun onResume() {
        super.onResume()
        adBanner?.resume()
        dlgClose.resume()
    }
}
