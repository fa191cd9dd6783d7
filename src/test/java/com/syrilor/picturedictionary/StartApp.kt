/*
 * open turns whatever activity an intent names into a running screen through reflection and
 * Robolectric setup. start then idles each screen until it starts the next one. When the menu is
 * reached, the laid-out decor view is drawn into a bitmap and written out as a PNG.
 */
package com.syrilor.picturedictionary

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app as its users do, from the manifest's launcher activity, and follows each screen
 * that opens until the main menu, which it saves as target/main-menu.png. Run by the README's
 * start command, not with the tests.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    private fun open(intent: Intent): Activity {
        // asSubclass throws ClassCastException if the named class is not an Activity.
        val type = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        return Robolectric.buildActivity(type, intent).setup().get().also { println("Screen: ${it.localClassName}") }
    }

    @Test
    fun start() {
        var screen = open(app().packageManager.getLaunchIntentForPackage(app().packageName)!!)
        while (screen !is MainMenuNew) {
            // A second of looper time per pass lets delayed screen switches fire; a screen that
            // starts nothing stays current for another pass.
            idle(1000)
            shadowOf(screen).nextStartedActivity?.let { screen = open(it) }
        }
        idle(1000)
        val root = screen.window.decorView
        // The decor view has been laid out during setup and idling, so it has its real width and
        // height here.
        val picture = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(picture))
        val file = File("target/main-menu.png")
        // PNG is lossless, so the quality argument of 100 has no effect on the output.
        file.outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Saved ${file.absolutePath}")
    }
}
