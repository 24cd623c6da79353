package ch.torrelin.minirechner

import android.app.AlertDialog
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * Gemeinsames der Robolectric-Tests: startet MainActivity und drueckt Tasten wie ein Benutzer,
 * ueber das android:onClick des Layouts.
 */
@RunWith(RobolectricTestRunner::class)
abstract class Rechner {
    lateinit var a: MainActivity

    @Before fun leeren() { testString = "" }  // globale Zustaende ueberleben einen Test

    fun speicher() = RuntimeEnvironment.getApplication().getSharedPreferences("fileList", Context.MODE_PRIVATE)

    /** Startet MainActivity; vorher liegen die gegebenen Eintraege in "fileList". */
    fun starte(vararg gespeichert: Pair<String, String>): MainActivity {
        val e = speicher().edit()
        for ((k, v) in gespeichert) e.putString(k, v)
        e.commit()
        a = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        return a
    }

    fun view(name: String): View {
        var id = a.resources.getIdentifier("btn_$name", "id", a.packageName)
        if (id == 0) id = a.resources.getIdentifier(name, "id", a.packageName)
        return a.findViewById(id)
    }

    /** Tasten nach ihrer Id ohne "btn_", durch Leerzeichen getrennt; danach 200 ms Zeit. */
    fun tasten(folge: String) {
        for (k in folge.split(' ')) {
            view(k).performClick()
            warte()
        }
    }

    fun warte() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
    fun text(name: String) = (view(name) as TextView).text.toString()
    fun x() = text("z4")
    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    fun dialog() = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
    fun knopf(welcher: Int) { dialog().getButton(welcher).performClick(); warte() }

    /** Die Zeilen der Dateiliste: CardView und ihr Text. */
    fun zeilen(): List<Pair<View, String>> {
        warte()
        val r = view("mRecyclerView") as RecyclerView
        return (0 until r.childCount).map { r.getChildAt(it) }
            .map { it to it.findViewById<TextView>(R.id.tv1).text.toString() }
    }
}
