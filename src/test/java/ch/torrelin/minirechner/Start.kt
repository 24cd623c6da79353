package ch.torrelin.minirechner

import android.view.View
import org.junit.Test

/**
 * Der Start des Programms (README): MainActivity in Robolectric, drueckt die Tasten aus -Dkeys
 * (Ids wie btn_1) ueber ihr android:onClick und zeigt, was auf dem Bildschirm steht. Prueft nichts.
 */
class Start : Rechner() {
    @Test fun start() {
        starte()
        for (k in System.getProperty("keys", "").split(' ').filter { it.isNotBlank() }) {
            val v = runCatching { view(k) }.getOrNull()
            if (v == null) println("keine Taste $k") else v.performClick()
            warte()  // ein gestartetes F1..F3 laeuft 100 ms spaeter
        }
        for (f in listOf("titel", "z1", "z2", "z3", "z4", "status", "status2")) println(text(f))
        if (a.progList.visibility == View.VISIBLE) println(a.progList.text)
        println("Toast: " + (toast() ?: ""))
    }
}
