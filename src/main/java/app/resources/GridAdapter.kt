/*
 * Binds a list of grid items to cells inflated from one layout, reusing recycled views through a
 * holder kept on the view's tag. Items whose group is MainNumbers show their position as text
 * instead of an image; all other items show their image resource.
 */
package app.resources

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import com.syrilor.picturedictionary.R

class GridAdapter(ctx: Context, private val resourceId: Int, items: List<GridItem>) :
    ArrayAdapter<GridItem?>(ctx, resourceId, items) {
    private val items: List<GridItem>
    init {
        this.items = items
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view: View
        val holder: ViewHolder
        val currentRow = items[position]
        // Inflation happens only when no recycled view is passed in; the holder caches the three
        // lookups so reuse skips findViewById. The context must be an Activity or the cast throws.
        if (convertView == null) {
            val activity = context as Activity
            view = activity.layoutInflater.inflate(resourceId, parent, false)
            holder = ViewHolder()
            holder.name = view.findViewById(R.id.name)
            holder.imgTxt = view.findViewById(R.id.imgTxt)
            holder.img = view.findViewById(R.id.img)
            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as ViewHolder
        }

        holder.name.text = currentRow.label

        // Each branch sets both visibilities because a recycled view may still carry the other
        // branch's state; for example, position 3 in MainNumbers shows the text 3.
        if (currentRow.group.equals("MainNumbers", ignoreCase = true)) {
            holder.imgTxt.text = position.toString()
            TextViewCompat.setAutoSizeTextTypeWithDefaults(holder.imgTxt, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM)
            holder.imgTxt.visibility = View.VISIBLE
            holder.img.visibility = View.GONE
        } else {
            holder.img.setImageResource(currentRow.imageResId)
            holder.imgTxt.visibility = View.GONE
            holder.img.visibility = View.VISIBLE
        }
        return view
    }

    class ViewHolder {
        lateinit var name: TextView
        lateinit var img: ImageView
        lateinit var imgTxt: TextView
    }
}
