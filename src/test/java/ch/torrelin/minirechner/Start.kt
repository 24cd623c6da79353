package ch.torrelin.minirechner

import android.os.Looper
import android.view.View
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * Der Start des Programms (README): MainActivity in Robolectric, drueckt die Tasten aus -Dkeys
 * (Ids wie btn_1) ueber ihr android:onClick und zeigt, was auf dem Bildschirm steht. Prueft nichts.
 */
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test fun start() {
        val a = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        for (k in System.getProperty("keys", "").split(' ').filter { it.isNotBlank() }) {
            val id = a.resources.getIdentifier(k, "id", a.packageName)
            val v: View? = if (id == 0) null else a.findViewById(id)
            if (v == null) println("keine Taste $k") else v.performClick()
            // ein gestartetes F1..F3 laeuft 100 ms spaeter
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        }
        fun text(id: Int) = a.findViewById<TextView>(id).text
        println(text(R.id.titel))
        for (z in listOf(R.id.z1, R.id.z2, R.id.z3, R.id.z4)) println(text(z))
        println(text(R.id.status))
        println(text(R.id.status2))
        if (a.progList.visibility == View.VISIBLE) println(a.progList.text)
        println("Toast: " + (ShadowToast.getTextOfLatestToast() ?: ""))
    }
}
