/*
 * Shows the picture dictionary's main menu: a grid of image tiles, each leading to a word
 * category, a quiz, a store page or a share sheet. A tap goes to onClick, which records the tapped
 * view's id and plays a zoom-in. onAnimationEnd chains that into a zoom-out on the same view and,
 * once the zoom-out ends, clears the tiles' animations and acts on the recorded id, so
 * clickedViewId is the only state linking a tap to where it leads. onCreate also counts launches
 * in shared preferences to decide on a rating prompt, and shows ads and a consent check when the
 * application reports ads enabled. It also routes the back button to a more-apps screen whose
 * result code 555 closes this menu.
 */
package com.syrilor.picturedictionary

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import common.GdprHelper
import app.resources.RatingDialog

/**
 * Serves as the single click listener for every tile and the single listener for both zoom
 * animations, so one set of callbacks handles all tiles, which are told apart only by
 * clickedViewId.
 */
class MainMenuNew : AppCompatActivity(), View.OnClickListener, Animation.AnimationListener {
    /**
     * Cast from the application object in onCreate; it supplies speech, the ads flag, network
     * state and the shared preferences that hold the launch count.
     */
    private lateinit var app: MainTTSApplication
    /**
     * Id of the last tapped tile, 0 until the first tap; a second tap before the zoom-out ends
     * overwrites it, so the last tap decides what onAnimationEnd opens.
     */
    private var clickedViewId = 0
    /**
     * One field per tile, all bound in onCreate; adding a tile needs a field, a findViewById, a
     * setOnClickListener, a setAnimation(null) reset and a branch in onAnimationEnd, otherwise its
     * tap either does nothing or falls into the else branch and opens nothing.
     */
    private lateinit var alphabetsIcon: ImageView
    private lateinit var numbersIcon: ImageView
    private lateinit var bodyPartsIcon: ImageView
    private lateinit var fruitsIcon: ImageView
    private lateinit var vegetablesIcon: ImageView
    private lateinit var flowersIcon: ImageView
    private lateinit var birdsIcon: ImageView
    private lateinit var colorsIcon: ImageView
    private lateinit var shapesIcon: ImageView
    private lateinit var animalsIcon: ImageView
    private lateinit var domesticAnimalsIcon: ImageView
    private lateinit var transportIcon: ImageView
    private lateinit var insectsIcon: ImageView
    private lateinit var cartoonIcon: ImageView
    private lateinit var threeLettersIcon: ImageView
    private lateinit var fourLettersIcon: ImageView
    private lateinit var fiveLettersIcon: ImageView
    private lateinit var sixLettersIcon: ImageView
    private lateinit var moreAppsIcon: ImageView
    private lateinit var shareIcon: ImageView
    private lateinit var rateUsIcon: ImageView
    private lateinit var doctorIcon: ImageView
    private lateinit var kitchenIcon: ImageView
    private lateinit var planetsIcon: ImageView
    private lateinit var computerIcon: ImageView
    private lateinit var officeIcon: ImageView
    private lateinit var livingRoomIcon: ImageView
    private lateinit var bathroomIcon: ImageView
    private lateinit var schoolIcon: ImageView
    private lateinit var professionsIcon: ImageView
    private lateinit var indoorIcon: ImageView
    private lateinit var outdoorIcon: ImageView
    private lateinit var waterAnimalsIcon: ImageView
    private lateinit var foodIcon: ImageView
    private lateinit var countriesIcon: ImageView
    private lateinit var mixedWords1Icon: ImageView
    private lateinit var mixedWords2Icon: ImageView
    private lateinit var mixedWords3Icon: ImageView
    private lateinit var mixedWords4Icon: ImageView
    private lateinit var quiz1Icon: ImageView
    private lateinit var quiz2Icon: ImageView

    /**
     * Single shared instances: every tile plays these same two Animation objects, and
     * onAnimationEnd tells the two phases apart by identity (===), not by which view played them.
     */
    private lateinit var zoomInAnimation: Animation
    private lateinit var zoomOutAnimation: Animation

    /**
     * Assigned in onCreate through registerForActivityResult, which the activity result API
     * requires before the activity is started; only openMoreApplications launches through it.
     */
    private lateinit var activityResultLauncher: ActivityResultLauncher<Intent>

    /**
     * Enabled from the start, so the back button never closes this screen directly; it opens the
     * more-apps screen instead, and only that screen's result 555 finishes the menu.
     */
    private val backPressCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            openMoreApplications()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout has to be set before the findViewById calls below; otherwise they return
        // null, and assigning null to the non-null ImageView fields throws.
        setContentView(R.layout.main_menu_new)
        // Throws ClassCastException if the application class in use is not MainTTSApplication.
        this.app = application as MainTTSApplication

        this.alphabetsIcon = findViewById<ImageView>(R.id.ivAlphabets)
        this.numbersIcon = findViewById<ImageView>(R.id.ivNumbers)
        this.bodyPartsIcon = findViewById<ImageView>(R.id.ivBodyParts)
        this.fruitsIcon = findViewById<ImageView>(R.id.ivFruits)
        this.vegetablesIcon = findViewById<ImageView>(R.id.ivVegs)
        this.flowersIcon = findViewById<ImageView>(R.id.ivFlowers)
        this.birdsIcon = findViewById<ImageView>(R.id.ivBirds)
        this.colorsIcon = findViewById<ImageView>(R.id.ivColors)
        this.shapesIcon = findViewById<ImageView>(R.id.ivShapes)
        this.animalsIcon = findViewById<ImageView>(R.id.ivAnimals)
        this.domesticAnimalsIcon = findViewById<ImageView>(R.id.ivDomesticAnimals)
        this.transportIcon = findViewById<ImageView>(R.id.ivTransport)
        this.insectsIcon = findViewById<ImageView>(R.id.ivInsect)
        this.cartoonIcon = findViewById<ImageView>(R.id.ivCartoon)
        this.threeLettersIcon = findViewById<ImageView>(R.id.ivThreeLetters)
        this.fourLettersIcon = findViewById<ImageView>(R.id.ivFourLetters)
        this.fiveLettersIcon = findViewById<ImageView>(R.id.ivFiveLetters)
        this.sixLettersIcon = findViewById<ImageView>(R.id.ivSixLetters)
        this.moreAppsIcon = findViewById<ImageView>(R.id.ivMoreApps)
        this.shareIcon = findViewById<ImageView>(R.id.ivShareMe)
        this.rateUsIcon = findViewById<ImageView>(R.id.ivRateUs)
        this.doctorIcon = findViewById<ImageView>(R.id.ivDoctor)
        this.kitchenIcon = findViewById<ImageView>(R.id.ivKitchen)
        this.planetsIcon = findViewById<ImageView>(R.id.ivPlanets)
        this.computerIcon = findViewById<ImageView>(R.id.ivComputer)
        this.officeIcon = findViewById<ImageView>(R.id.ivOffice)
        this.livingRoomIcon = findViewById<ImageView>(R.id.ivLivingroom)
        this.bathroomIcon = findViewById<ImageView>(R.id.ivBathroom)
        this.schoolIcon = findViewById<ImageView>(R.id.ivSchool)
        this.professionsIcon = findViewById<ImageView>(R.id.ivProfessions)
        this.indoorIcon = findViewById<ImageView>(R.id.ivIndoor)
        this.outdoorIcon = findViewById<ImageView>(R.id.ivOutdoor)
        this.waterAnimalsIcon = findViewById<ImageView>(R.id.ivWateranimals)
        this.foodIcon = findViewById<ImageView>(R.id.ivFood)
        this.countriesIcon = findViewById<ImageView>(R.id.ivCountries)
        this.mixedWords1Icon = findViewById<ImageView>(R.id.ivMixedWords1)
        this.mixedWords2Icon = findViewById<ImageView>(R.id.ivMixedWords2)
        this.mixedWords3Icon = findViewById<ImageView>(R.id.ivMixedWords3)
        this.mixedWords4Icon = findViewById<ImageView>(R.id.ivMixedWords4)
        this.quiz1Icon = findViewById<ImageView>(R.id.ivQuiz1)
        this.quiz2Icon = findViewById<ImageView>(R.id.ivQuiz2)

        // All tiles share this activity as their listener; onClick only starts the zoom, and
        // navigation happens later, in onAnimationEnd.
        alphabetsIcon.setOnClickListener(this)
        numbersIcon.setOnClickListener(this)
        bodyPartsIcon.setOnClickListener(this)
        fruitsIcon.setOnClickListener(this)
        vegetablesIcon.setOnClickListener(this)
        flowersIcon.setOnClickListener(this)
        birdsIcon.setOnClickListener(this)
        colorsIcon.setOnClickListener(this)
        shapesIcon.setOnClickListener(this)
        animalsIcon.setOnClickListener(this)
        domesticAnimalsIcon.setOnClickListener(this)
        transportIcon.setOnClickListener(this)
        insectsIcon.setOnClickListener(this)
        cartoonIcon.setOnClickListener(this)
        threeLettersIcon.setOnClickListener(this)
        fourLettersIcon.setOnClickListener(this)
        fiveLettersIcon.setOnClickListener(this)
        sixLettersIcon.setOnClickListener(this)
        moreAppsIcon.setOnClickListener(this)
        shareIcon.setOnClickListener(this)
        rateUsIcon.setOnClickListener(this)
        doctorIcon.setOnClickListener(this)
        kitchenIcon.setOnClickListener(this)
        planetsIcon.setOnClickListener(this)
        computerIcon.setOnClickListener(this)
        officeIcon.setOnClickListener(this)
        livingRoomIcon.setOnClickListener(this)
        bathroomIcon.setOnClickListener(this)
        schoolIcon.setOnClickListener(this)
        professionsIcon.setOnClickListener(this)
        indoorIcon.setOnClickListener(this)
        outdoorIcon.setOnClickListener(this)
        waterAnimalsIcon.setOnClickListener(this)
        foodIcon.setOnClickListener(this)
        countriesIcon.setOnClickListener(this)
        mixedWords1Icon.setOnClickListener(this)
        mixedWords2Icon.setOnClickListener(this)
        mixedWords3Icon.setOnClickListener(this)
        mixedWords4Icon.setOnClickListener(this)
        quiz1Icon.setOnClickListener(this)
        quiz2Icon.setOnClickListener(this)

        // Both are loaded once and get this activity as listener, so the end of each phase reaches
        // onAnimationEnd.
        this.zoomInAnimation = AnimationUtils.loadAnimation(applicationContext, R.anim.zoom_in)
        this.zoomOutAnimation = AnimationUtils.loadAnimation(applicationContext, R.anim.zoom_out)

        this.zoomInAnimation.setAnimationListener(this)
        this.zoomOutAnimation.setAnimationListener(this)

        // Ads are shown only when the application reports them enabled; the same flag gates the
        // consent check further down.
        if (app.isAdsEnabled) {
            app.showAdIfEnabled()
        }

        // Any exception from the rating logic is logged and swallowed so the rest of onCreate
        // still runs.
        try {
            countOpenAndPromptRate()
        } catch (e: Exception) {
            Log.e("Rate Lib", "Rate Library:" + e.message)
        }

        // Result code 555 from the more-apps dialogue closes this screen
        this.activityResultLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode == 555) {
                    finish()
                }
            }

        // Bound to this activity's lifecycle, so the callback is removed when the activity is
        // destroyed; it is added after the launcher is assigned, which openMoreApplications reads.
        onBackPressedDispatcher.addCallback(this, backPressCallback)

        // GDPR consent check
        try {
            // checkConsent is called with false; any exception from it is logged under its own tag
            // and does not stop onCreate.
            if (app.isAdsEnabled) {
                val gdprHelper = GdprHelper(this)
                gdprHelper.checkConsent(false)
            }
        } catch (e: Exception) {
            Log.e("MyGDPR Lib", "MyGDPR Library: " + e.message)
        }
    }

    /**
     * Reads the launch count, may show the rating dialog, then writes the count back incremented.
     * Trace: the first three launches read 0, 1 and 2 and store 1, 2 and 3 with no prompt; the
     * fourth reads 3, which is above 2, so the dialog appears if the network is available, and 4
     * is stored. Every later launch prompts the same way unless the stored value is 99999. Without
     * a network the count still rises but no dialog is shown.
     */
    private fun countOpenAndPromptRate() {
        val sharedPrefs = app.sharedPreferences
        var openCount = sharedPrefs.getInt("OPENCOUNT", 0)
        // 99999 stops both the counter and the rating prompt
        if (app.isNetworkAvailable() && openCount != 99999 && openCount > 2) {
            val ratingDialog = RatingDialog()
            ratingDialog.showRatingDialog(this)
        }
        if (openCount != 99999) {
            openCount++
        }
        // The count is written on every launch, even when it is unchanged at 99999; apply saves it
        // asynchronously.
        app.sharedPreferencesEditor.putInt("OPENCOUNT", openCount).apply()
    }

    /**
     * Runs twice per tap, once at the end of each zoom phase. After the zoom-out it maps the
     * recorded id to a spoken label and a target screen. Grid categories fall through to a shared
     * launch at the end, while store, share and quiz tiles start their own activity and return
     * early.
     */
    override fun onAnimationEnd(animation: Animation) {
        // Zoom-in hands on to zoom-out on the tapped icon; only the end of zoom-out moves on.
        if (animation === zoomInAnimation) {
            // The view is looked up again by the stored id rather than kept as a reference, so the
            // zoom-out plays on whichever tile was tapped last.
            findViewById<View>(clickedViewId).startAnimation(zoomOutAnimation)
            return
        }
        // Detaches the shared zoom animation from all tiles, not only the tapped one, since only
        // clickedViewId records which tile played it.
        alphabetsIcon.setAnimation(null)
        numbersIcon.setAnimation(null)
        bodyPartsIcon.setAnimation(null)
        fruitsIcon.setAnimation(null)
        vegetablesIcon.setAnimation(null)
        flowersIcon.setAnimation(null)
        birdsIcon.setAnimation(null)
        colorsIcon.setAnimation(null)
        shapesIcon.setAnimation(null)
        animalsIcon.setAnimation(null)
        domesticAnimalsIcon.setAnimation(null)
        transportIcon.setAnimation(null)
        insectsIcon.setAnimation(null)
        cartoonIcon.setAnimation(null)
        threeLettersIcon.setAnimation(null)
        fourLettersIcon.setAnimation(null)
        fiveLettersIcon.setAnimation(null)
        sixLettersIcon.setAnimation(null)
        moreAppsIcon.setAnimation(null)
        shareIcon.setAnimation(null)
        rateUsIcon.setAnimation(null)
        doctorIcon.setAnimation(null)
        kitchenIcon.setAnimation(null)
        planetsIcon.setAnimation(null)
        computerIcon.setAnimation(null)
        officeIcon.setAnimation(null)
        livingRoomIcon.setAnimation(null)
        bathroomIcon.setAnimation(null)
        schoolIcon.setAnimation(null)
        professionsIcon.setAnimation(null)
        indoorIcon.setAnimation(null)
        outdoorIcon.setAnimation(null)
        waterAnimalsIcon.setAnimation(null)
        foodIcon.setAnimation(null)
        countriesIcon.setAnimation(null)
        mixedWords1Icon.setAnimation(null)
        mixedWords2Icon.setAnimation(null)
        mixedWords3Icon.setAnimation(null)
        mixedWords4Icon.setAnimation(null)
        quiz1Icon.setAnimation(null)
        quiz2Icon.setAnimation(null)

        // Declared without values; Kotlin accepts this because every branch below either assigns
        // both or returns before they are read.
        val intent: Intent
        val category: String

        when (clickedViewId) {
            // Each grid branch speaks its label through the application, then targets
            // ActivityGrid; its category string is passed unchanged as the CATAGERY extra at the
            // end of the method.
            R.id.ivAlphabets -> {
                app.speak("Alphabates")
                intent = Intent(this, ActivityGrid::class.java)
                category = "MainAlphabates"
            }
            R.id.ivNumbers -> {
                app.speak("Numbers")
                intent = Intent(this, ActivityGrid::class.java)
                category = "MainNumbers"
            }
            R.id.ivBodyParts -> {
                app.speak("Body Parts")
                intent = Intent(this, ActivityGrid::class.java)
                category = "MainBodyParts"
            }
            R.id.ivFruits -> {
                app.speak("Fruits")
                intent = Intent(this, ActivityGrid::class.java)
                category = "MainFruits"
            }
            R.id.ivVegs -> {
                app.speak("Vegetables")
                intent = Intent(this, ActivityGrid::class.java)
                category = "MainVegs"
            }
            R.id.ivShapes -> {
                app.speak("Shapes")
                intent = Intent(this, ActivityGrid::class.java)
                category = "MainShapes"
            }
            R.id.ivColors -> {
                app.speak("Colors")
                intent = Intent(this, ActivityGrid::class.java)
                category = "MainColors"
            }
            R.id.ivAnimals -> {
                app.speak("Wild Animals")
                intent = Intent(this, ActivityGrid::class.java)
                category = "MainWildAnimal"
            }
            R.id.ivFlowers -> {
                app.speak("Flowers")
                intent = Intent(this, ActivityGrid::class.java)
                category = "MainFlowers"
            }
            R.id.ivBirds -> {
                app.speak("Birds")
                intent = Intent(this, ActivityGrid::class.java)
                category = "MainBirds"
            }
            R.id.ivDomesticAnimals -> {
                app.speak("Domestic Animals")
                intent = Intent(this, ActivityGrid::class.java)
                category = "MainDomesticAnimals"
            }
            R.id.ivTransport -> {
                app.speak("Transports")
                intent = Intent(this, ActivityGrid::class.java)
                category = "MainTransports"
            }
            R.id.ivInsect -> {
                app.speak("Insects")
                intent = Intent(this, ActivityGrid::class.java)
                category = "MainInsects"
            }
            R.id.ivCartoon -> {
                app.speak("Cartoon Characters")
                intent = Intent(this, ActivityGrid::class.java)
                category = "MainCartoon"
            }
            R.id.ivThreeLetters -> {
                app.speak("Three Letters Words")
                intent = Intent(this, ActivityGrid::class.java)
                category = "MainThreeLetters"
            }
            R.id.ivFourLetters -> {
                app.speak("Four Letters Words")
                intent = Intent(this, ActivityGrid::class.java)
                category = "MainFourLetters"
            }
            R.id.ivFiveLetters -> {
                app.speak("Five Letters Words")
                intent = Intent(this, ActivityGrid::class.java)
                category = "MainFiveLetters"
            }
            R.id.ivSixLetters -> {
                app.speak("Six Letters Words")
                intent = Intent(this, ActivityGrid::class.java)
                category = "MainSixLetters"
            }
            R.id.ivDoctor -> {
                app.speak("Doctor and Hospital")
                intent = Intent(this, ActivityGrid::class.java)
                category = "MainDoctor"
            }
            R.id.ivKitchen -> {
                app.speak("Kitchen Items")
                intent = Intent(this, ActivityGrid::class.java)
                category = "MainKitchen"
            }
            R.id.ivPlanets -> {
                app.speak("Planets and Space")
                intent = Intent(this, ActivityGrid::class.java)
                category = "MainPlanets"
            }
            R.id.ivComputer -> {
                app.speak("Computer Parts")
                intent = Intent(this, ActivityGrid::class.java)
                category = "MainComputer"
            }
            R.id.ivOffice -> {
                app.speak("Office Items")
                intent = Intent(this, ActivityGrid::class.java)
                category = "MainOffice"
            }
            R.id.ivLivingroom -> {
                app.speak("Living Room Items")
                intent = Intent(this, ActivityGrid::class.java)
                category = "MainLivingroom"
            }
            R.id.ivBathroom -> {
                app.speak("Bathroom Items")
                intent = Intent(this, ActivityGrid::class.java)
                category = "MainBathroom"
            }
            R.id.ivSchool -> {
                app.speak("School Items")
                intent = Intent(this, ActivityGrid::class.java)
                category = "MainSchool"
            }
            R.id.ivProfessions -> {
                app.speak("Professions or Jobs")
                intent = Intent(this, ActivityGrid::class.java)
                category = "MainProfessions"
            }
            R.id.ivIndoor -> {
                app.speak("Indoor Activities")
                intent = Intent(this, ActivityGrid::class.java)
                category = "MainIndoor"
            }
            R.id.ivOutdoor -> {
                app.speak("Outdoor Activities")
                intent = Intent(this, ActivityGrid::class.java)
                category = "MainOutdoor"
            }
            R.id.ivWateranimals -> {
                app.speak("Water Animals")
                intent = Intent(this, ActivityGrid::class.java)
                category = "MainWateranimals"
            }
            R.id.ivFood -> {
                app.speak("Food Items")
                intent = Intent(this, ActivityGrid::class.java)
                category = "MainFood"
            }
            R.id.ivCountries -> {
                app.speak("Countries")
                intent = Intent(this, ActivityGrid::class.java)
                category = "MainCountries"
            }
            R.id.ivMixedWords1 -> {
                app.speak("Mixed Words Part 1")
                intent = Intent(this, ActivityGrid::class.java)
                category = "MainMixed_words_1"
            }
            R.id.ivMixedWords2 -> {
                app.speak("Mixed words part 2")
                intent = Intent(this, ActivityGrid::class.java)
                category = "MainMixed_words_2"
            }
            R.id.ivMixedWords3 -> {
                app.speak("Mixed Words Part 3")
                intent = Intent(this, ActivityGrid::class.java)
                category = "MainMixed_words_3"
            }
            R.id.ivMixedWords4 -> {
                app.speak("Mixed Words Part 4")
                intent = Intent(this, ActivityGrid::class.java)
                category = "MainMixed_words_4"
            }
            // The store and share tiles speak nothing and get no CATAGERY extra, because they
            // return right after launching.
            R.id.ivMoreApps -> {
                intent = Intent(Intent.ACTION_VIEW).apply {
                    data = Uri.parse("https://play.google.com/store/apps/dev?id=0000000000000000000")
                }
                startActivity(intent)
                return
            }
            R.id.ivShareMe -> {
                shareApp()
                return
            }
            R.id.ivRateUs -> {
                intent = Intent(Intent.ACTION_VIEW).apply {
                    data = Uri.parse("https://play.google.com/store/apps/details?id=com.example.picturedictionary")
                }
                startActivity(intent)
                return
            }
            // Quiz tiles open their own activities directly, with no spoken label and no category
            // extra.
            R.id.ivQuiz1 -> {
                startActivity(Intent(this, ActivityQuizGuessPicture::class.java))
                return
            }
            R.id.ivQuiz2 -> {
                startActivity(Intent(this, ActivityQuizGuessSpelling::class.java))
                return
            }
            else -> return
        }

        // Reached only from the grid branches; an id with no branch returns in else, so such a
        // tile plays its zoom but opens nothing.
        intent.putExtra("CATAGERY", category)
        startActivity(intent)
    }

    /**
     * OFFLINE is true when the network is unavailable; launching through the result launcher lets
     * a 555 result close this menu.
     */
    private fun openMoreApplications() {
        val intent = Intent(this, MoreApplicationsDialogue::class.java)
        intent.putExtra("OFFLINE", !app.isNetworkAvailable())
        activityResultLauncher.launch(intent)
    }

    /**
     * Builds a plain-text ACTION_SEND whose body is the subject string resource followed by the
     * store link, and always shows the system chooser, here with an empty title.
     */
    private fun shareApp() {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        val subject = resources.getString(R.string.share_subject)
        val extraText = subject + " -> https://play.google.com/store/apps/details?id=com.example.picturedictionary"
        intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        intent.putExtra(Intent.EXTRA_TEXT, extraText)
        startActivity(Intent.createChooser(intent, ""))
    }

    /**
     * Required by Animation.AnimationListener; nothing happens on repeat or start, because all
     * work is done when each phase ends.
     */
    override fun onAnimationRepeat(animation: Animation) {
    }

    override fun onAnimationStart(animation: Animation) {
    }

    /**
     * Records the tapped id before the zoom-in starts, so it is set by the time onAnimationEnd
     * reads it; nothing is launched until both zoom phases have ended.
     */
    override fun onClick(v: View) {
        clickedViewId = v.id
        v.startAnimation(zoomInAnimation)
    }
}
