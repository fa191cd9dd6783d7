/*
 * Shows a modal five-star rating dialog and records the outcome in shared preferences. Tapping
 * star n fills stars 1 to n, empties the rest and stores n in a Ref.IntRef that the star listeners
 * and the Rate button all share. Rate with no star chosen only shows a toast; any rating closes
 * the dialog and sets OPENCOUNT to 99999, and a rating of 3 or more also opens the app's Play
 * Store page. Later closes the dialog and sets OPENCOUNT to 0.
 */
package app.resources

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.Toast
import com.syrilor.picturedictionary.MainTTSApplication
import com.syrilor.picturedictionary.R
import kotlin.jvm.internal.Ref

class RatingDialog {
    /**
     * Each select method repaints all five stars, not only the tapped one, so picking a lower
     * rating after a higher one clears the extra stars; the view argument is not used.
     */
    private fun selectOneStar(
        star1: ImageView,
        star2: ImageView,
        star3: ImageView,
        star4: ImageView,
        star5: ImageView,
        rate: Ref.IntRef,
        view: View?
    ) {
        star1.setImageResource(R.drawable.star_filled)
        star2.setImageResource(R.drawable.star_empty)
        star3.setImageResource(R.drawable.star_empty)
        star4.setImageResource(R.drawable.star_empty)
        star5.setImageResource(R.drawable.star_empty)
        rate.element = 1
    }

    private fun selectTwoStars(
        star1: ImageView,
        star2: ImageView,
        star3: ImageView,
        star4: ImageView,
        star5: ImageView,
        rate: Ref.IntRef,
        view: View?
    ) {
        star1.setImageResource(R.drawable.star_filled)
        star2.setImageResource(R.drawable.star_filled)
        star3.setImageResource(R.drawable.star_empty)
        star4.setImageResource(R.drawable.star_empty)
        star5.setImageResource(R.drawable.star_empty)
        rate.element = 2
    }

    private fun selectThreeStars(
        star1: ImageView,
        star2: ImageView,
        star3: ImageView,
        star4: ImageView,
        star5: ImageView,
        rate: Ref.IntRef,
        view: View?
    ) {
        star1.setImageResource(R.drawable.star_filled)
        star2.setImageResource(R.drawable.star_filled)
        star3.setImageResource(R.drawable.star_filled)
        star4.setImageResource(R.drawable.star_empty)
        star5.setImageResource(R.drawable.star_empty)
        rate.element = 3
    }

    private fun selectFourStars(
        star1: ImageView,
        star2: ImageView,
        star3: ImageView,
        star4: ImageView,
        star5: ImageView,
        rate: Ref.IntRef,
        view: View?
    ) {
        star1.setImageResource(R.drawable.star_filled)
        star2.setImageResource(R.drawable.star_filled)
        star3.setImageResource(R.drawable.star_filled)
        star4.setImageResource(R.drawable.star_filled)
        star5.setImageResource(R.drawable.star_empty)
        rate.element = 4
    }

    private fun selectFiveStars(
        star1: ImageView,
        star2: ImageView,
        star3: ImageView,
        star4: ImageView,
        star5: ImageView,
        rate: Ref.IntRef,
        view: View?
    ) {
        star1.setImageResource(R.drawable.star_filled)
        star2.setImageResource(R.drawable.star_filled)
        star3.setImageResource(R.drawable.star_filled)
        star4.setImageResource(R.drawable.star_filled)
        star5.setImageResource(R.drawable.star_filled)
        rate.element = 5
    }

    private fun submitRating(
        rate: Ref.IntRef,
        dialog: Dialog,
        ctx: Context,
        view: View?
    ) {
        // A new Ref.IntRef starts at 0, so this stays false until a star is tapped.
        if (rate.element > 0) {
            dialog.dismiss()
            (ctx.applicationContext as MainTTSApplication)
                .sharedPreferencesEditor
                .putInt("OPENCOUNT", 99999)
                .apply()
            // For example, 2 stars dismisses and stores 99999 but stays in the app, while 3 stars
            // also opens the store listing.
            if (rate.element >= 3) {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse("https://play.google.com/store/apps/details?id=" + ctx.packageName)
                ctx.startActivity(intent)
            }
        } else {
            Toast.makeText(ctx, "Please select stars to rate!", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Writes 0 where submitRating writes 99999, so the two buttons leave OPENCOUNT at opposite
     * ends.
     */
    private fun remindLater(
        dialog: Dialog,
        ctx: Context,
        view: View?
    ) {
        dialog.dismiss()
        (ctx.applicationContext as MainTTSApplication)
            .sharedPreferencesEditor
            .putInt("OPENCOUNT", 0)
            .apply()
    }

    fun showRatingDialog(ctx: Context) {
        // One IntRef is captured by every listener below and is the dialog's only rating state;
        // each call creates a new one, so every dialog starts unrated.
        val rate = Ref.IntRef()
        val dialog = Dialog(ctx, R.style.DialogTheme)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Outside touches and back are both disabled, so the dialog closes only through Rate with
        // a star chosen or through Later.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        // The content view must be set before the findViewById calls below, which would otherwise
        // find nothing.
        dialog.setContentView(R.layout.rating_dialog)
        // Width and height both come from widthPixels, giving a square 90% of the screen width,
        // for example 972 by 972 pixels on a 1080-pixel-wide screen.
        dialog.window?.setLayout(
            (ctx.resources.displayMetrics.widthPixels * 0.90).toInt(),
            (ctx.resources.displayMetrics.widthPixels * 0.90).toInt()
        )
        val star1 = dialog.findViewById<ImageView>(R.id.ivStar1)
        val star2 = dialog.findViewById<ImageView>(R.id.ivStar2)
        val star3 = dialog.findViewById<ImageView>(R.id.ivStar3)
        val star4 = dialog.findViewById<ImageView>(R.id.ivStar4)
        val star5 = dialog.findViewById<ImageView>(R.id.ivStar5)
        star1.setOnClickListener { view -> selectOneStar(star1, star2, star3, star4, star5, rate, view) }
        star2.setOnClickListener { view -> selectTwoStars(star1, star2, star3, star4, star5, rate, view) }
        star3.setOnClickListener { view -> selectThreeStars(star1, star2, star3, star4, star5, rate, view) }
        star4.setOnClickListener { view -> selectFourStars(star1, star2, star3, star4, star5, rate, view) }
        star5.setOnClickListener { view -> selectFiveStars(star1, star2, star3, star4, star5, rate, view) }
        dialog.findViewById<Button>(R.id.btnRate).setOnClickListener {
            view -> submitRating(rate, dialog, ctx, view)
        }
        dialog.findViewById<Button>(R.id.btnLater).setOnClickListener {
            view -> remindLater(dialog, ctx, view)
        }
        dialog.show()
    }
}
