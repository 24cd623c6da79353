/*
 * Callback through which the file list reports the tapped entry's text.
 */
package ch.torrelin.minirechner

interface SelectListener {
    fun onItemClicked(item:String)
}
