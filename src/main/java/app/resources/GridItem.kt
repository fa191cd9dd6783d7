package app.resources

/**
 * One word of a topic grid: its label, the category it belongs to and its picture.
 */
class GridItem(val label: String, val group: String, val imageResId: Int)

