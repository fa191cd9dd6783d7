/*
 * onCreate builds the items list once and hands that same list to GridAdapter, so a grid position
 * indexes items directly in onItemClick. app is set in onCreate before any tap can reach
 * onItemClick.
 */
package com.syrilor.picturedictionary

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.GridView
import androidx.appcompat.app.AppCompatActivity
import app.resources.GridAdapter
import app.resources.GridItem

/**
 * One topic's words in a grid. The extra "CATAGERY" names the string-array that holds them; each
 * word's picture is the drawable of the same name in lower case. A tap speaks the word.
 */
class ActivityGrid : AppCompatActivity(), AdapterView.OnItemClickListener {
    private lateinit var app: MainTTSApplication
    private val items = ArrayList<GridItem>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_grid)
        app = application as MainTTSApplication
        val category = intent.getStringExtra("CATAGERY").orEmpty()
        // getIdentifier returns 0 when no array has that name, and getStringArray then throws
        // Resources.NotFoundException.
        val words = resources.getStringArray(resources.getIdentifier(category, "array", packageName))
        for (word in words) {
            // For the word "Banana" this looks up the drawable "banana". A word with no drawable
            // gets id 0, which the grid tests allow only for numbers.
            items.add(GridItem(word, category, resources.getIdentifier(word.lowercase(), "drawable", packageName)))
        }
        val grid = findViewById<GridView>(R.id.grid)
        grid.adapter = GridAdapter(this, R.layout.grid_item, items)
        grid.onItemClickListener = this
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        app.speak(items[position].label)
        // With a null adController the tap only speaks.
        app.adController?.countFirstAndShow(this)
    }
}
