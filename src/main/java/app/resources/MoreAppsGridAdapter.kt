/*
 * getView reuses a recycled row when one is offered and binds the title at once. Offline items get
 * their picture synchronously from the assets. Online items start a BackgroundTask whose decoded
 * bitmap reaches the icon later, in onPostExecute.
 */
package app.resources

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import app.MoreApplicationImgItm
import com.syrilor.picturedictionary.R
import java.net.URL

/**
 * Shows each app's title and picture: from the bundled assets when the item is offline, else
 * fetched from its address off the main thread.
 */
class MoreAppsGridAdapter(
    private val activity: Activity,
    private val resourceId: Int,
    items: List<MoreApplicationImgItm>
) : ArrayAdapter<MoreApplicationImgItm>(activity, resourceId, items) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // convertView, when given, is a row inflated from the same resourceId, so it already has
        // the appIcon and appTitle views.
        val view = convertView ?: activity.layoutInflater.inflate(resourceId, parent, false)
        val item = getItem(position)!!
        val icon = view.findViewById<ImageView>(R.id.appIcon)
        view.findViewById<TextView>(R.id.appTitle).text = item.title
        if (item.isOffline) {
            activity.assets.open(item.img).use { icon.setImageBitmap(BitmapFactory.decodeStream(it)) }
        } else {
            // Clears the picture a recycled row may still show from its earlier item while the new
            // one downloads.
            icon.setImageResource(0)
            object : BackgroundTask() {
                // Any failure to open or decode the stream becomes null, so the row simply keeps
                // an empty icon.
                override fun doInBackground(vararg params: Any?): Any? = try {
                    URL(item.img).openStream().use { BitmapFactory.decodeStream(it) }
                } catch (e: Exception) {
                    null
                }

                // Only a real Bitmap is applied; a null result from a failed fetch leaves the icon
                // cleared.
                override fun onPostExecute(result: Any?) {
                    (result as? Bitmap)?.let { icon.setImageBitmap(it) }
                }
            }.execute()
        }
        return view
    }
}
