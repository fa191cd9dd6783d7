/*
 * Plain mutable holder filled field by field, and every field starts empty or false.
 */
package app

/**
 * One entry of the more-apps list: its picture (an asset path when isOffline, else an address),
 * title and store address.
 */
class MoreApplicationImgItm {
    var img = ""
    var title = ""
    var playStore = ""
    var isOffline = false
}
