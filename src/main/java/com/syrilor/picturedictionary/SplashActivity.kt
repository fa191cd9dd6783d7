/*
 * Holds the splash screen while checking for a Play Store update, then moves on to MainMenuNew.
 * With a network, onCreate asks the AppUpdateManager for update info. An allowed immediate update
 * starts the update flow, while no update, a failed query or no network starts a five-second
 * countdown. When the countdown ends, the application shows an app open ad, and the menu opens
 * once that completes.
 */
package com.syrilor.picturedictionary

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability

@SuppressLint("CustomSplashScreen")
class SplashActivity : AppCompatActivity() {
    private lateinit var appObject: MainTTSApplication
    private var remainingSeconds = 0L
    private var countdown: CountDownTimer? = null
    private lateinit var appUpdateManager: AppUpdateManager
    private lateinit var activityResultLauncher: ActivityResultLauncher<IntentSenderRequest>

    private fun checkForUpdate() {
        val appUpdateInfoTask = appUpdateManager.appUpdateInfo
        appUpdateInfoTask.addOnSuccessListener { appUpdateInfo -> onUpdateAvailable(appUpdateInfo) }
        appUpdateInfoTask.addOnFailureListener { startCountdown() }
    }

    private fun onUpdateAvailable(info: AppUpdateInfo) {
        // Once the update flow starts, no countdown is started.
        if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
            val options = AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE).build()
            appUpdateManager.startUpdateFlowForResult(info, activityResultLauncher, options)
        } else {
            startCountdown()
        }
    }

    private fun startCountdown() {
        // Runs for 5000 ms with a tick every 1000 ms. onTick rounds up, so 4300 ms left gives 4 +
        // 1 = 5 seconds.
        countdown = object : CountDownTimer(5000, 1000) {
            override fun onFinish() {
                remainingSeconds = 0
                // If the application is not a MainTTSApplication, the menu opens at once with no
                // ad.
                val myApplication = application as? MainTTSApplication ?: run {
                    openMainMenu()
                    return
                }
                // The menu opens only from this completion callback, so the splash stays until the
                // ad is reported done.
                myApplication.showAppOpenAd(this@SplashActivity, object : MainTTSApplication.OnShowAdCompleteListener {
                    override fun onShowAdComplete() {
                        openMainMenu()
                    }
                })
            }

            override fun onTick(millisUntilFinished: Long) {
                remainingSeconds = millisUntilFinished / 1000 + 1
            }
        }.start()
    }

    private fun onUpdateResult(result: ActivityResult) {
        // A cancelled or failed immediate update closes the splash without reaching the menu.
        // RESULT_OK does nothing here.
        if (result.resultCode != Activity.RESULT_OK) {
            finish()
        }
    }

    private fun onResumeUpdate(info: AppUpdateInfo) {
        // Restarts an immediate update that was interrupted.
        if (info.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
            val options = AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE).build()
            appUpdateManager.startUpdateFlowForResult(info, activityResultLauncher, options)
        }
    }

    fun openMainMenu() {
        // Finishing removes the splash from the back stack, so Back from the menu cannot return to
        // it.
        startActivity(Intent(this, MainMenuNew::class.java))
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.splash_activity)

        appObject = applicationContext as MainTTSApplication
        appUpdateManager = AppUpdateManagerFactory.create(this)

        // Initialize the result launcher
        activityResultLauncher = registerForActivityResult(
            ActivityResultContracts.StartIntentSenderForResult()
        ) { result: ActivityResult ->
            onUpdateResult(result)
        }

        if (appObject.isNetworkAvailable()) {
            checkForUpdate()
        } else {
            startCountdown()
        }
    }

    override fun onResume() {
        super.onResume()
        // onResume also follows the first onCreate, so this query runs then as well, but only the
        // in-progress state acts on it.
        val appUpdateInfoTask = appUpdateManager.appUpdateInfo
        appUpdateInfoTask.addOnSuccessListener { appUpdateInfo -> onResumeUpdate(appUpdateInfo) }
    }

    // A splash that is left or recreated stops its countdown, so only the live one opens the menu.
    override fun onDestroy() {
        countdown?.cancel()
        super.onDestroy()
    }
}
