/*
 * Robolectric tests drive MainActivity through the Rechner helpers, one test per job: number
 * entry, arithmetic, the stack, functions, the Fn and hex levels, time and degree display,
 * registers, recording and running F1 to F3, the file menu, screen data and the view binding. Each
 * test calls starte, presses keys by id with tasten, which idles the main looper 200 ms after
 * every click, and then reads the shown text, a.stapel or the "fileList" preferences. The last
 * test needs no activity and checks the pure helpers once more.
 */
package ch.torrelin.minirechner

import android.app.AlertDialog
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import ch.torrelin.minirechner.databinding.ActivityMainBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Je ein kurzer Test fuer jede Aufgabe des Rechners. */
class JobsTest : Rechner() {

    @Test fun start() {
        starte()
        assertEquals("Minirechner", text("titel"))
        assertEquals("t:    0.00000000000", text("z1"))
        assertEquals("x:    0.00000000000", x())
        // A fresh start creates an index with the single entry Test1 and stores its content; later
        // menu tests list and delete this entry.
        assertEquals("F1..F3 eingelesen", toast())
        assertEquals("Test1", speicher().getString("index", ""))
        assertEquals(" 00 01 02", speicher().getString("Test1", ""))
    }

    @Test fun zahleneingabe() {
        starte()
        tasten("1 punkt 5 exp 3 plusMinus")
        // During entry x shows mantissa and exponent, and enter turns this into 1.5e-3 with the
        // fixed-width display.
        assertEquals("x:  1.5 * 10^-3", x())
        tasten("enter")
        assertEquals("x:  0.00150000000000", x())
        assertEquals(0.0015, a.stapel[0], 1e-15)
    }

    @Test fun grundrechenarten() {
        starte()
        tasten("7 enter 2 plus 3 minus 4 mult 8 div")
        assertEquals(3.0, a.stapel[0], 0.0)  // ((7+2)-3)*4/8
        assertEquals("x:    3.00000000000", x())
    }

    @Test fun stapel() {
        starte()
        // exch swaps x and y, so after 1 enter 2 the y line shows 2.
        tasten("1 enter 2 exch")
        assertEquals("y:    2.00000000000", text("z3"))
        tasten("enter")  // x verdoppeln
        assertEquals(listOf(1.0, 1.0, 2.0), a.stapel.take(3))
        // Each pop drops x, and the emptied lower levels fill with 0.
        tasten("pop pop")
        assertEquals(listOf(2.0, 0.0, 0.0), a.stapel.take(3))
    }

    @Test fun funktionen() {
        starte()
        // yhochx computes y to the power x: 2^10 = 1024.
        tasten("2 enter 1 0 yhochx")
        assertEquals(1024.0, a.stapel[0], 0.0)
        // sqrt and then squaring must return 1024 within 1e-9 rounding error.
        tasten("sqrt quadrat")
        assertEquals(1024.0, a.stapel[0], 1e-9)
        // Angles start in degrees, so sin 30 and cos 60 give 0.5, tan 45 gives 1, and log is base
        // 10.
        val werte = mapOf("sin" to ("3 0" to 0.5), "cos" to ("6 0" to 0.5), "tan" to ("4 5" to 1.0),
            "ln" to ("1" to 0.0), "log" to ("1 0 0" to 2.0))
        for ((f, w) in werte) {
            tasten(w.first + " " + f)
            assertEquals(f, w.second, a.stapel[0], 1e-12)
        }
    }

    @Test fun fnEbene() {
        starte()
        tasten("fn")
        assertEquals("asin", text("sin"))
        // The Fn level shows its state by giving the function keys the colFn background tint.
        assertEquals(ContextCompat.getColor(a, R.color.colFn), (view("sin") as Button).backgroundTintList!!.defaultColor)
        tasten("1 sin")
        assertEquals(90.0, a.stapel[0], 1e-12)
        tasten("sqrt")  // RAD
        assertEquals("Dez   RAD", text("status"))
        tasten("1 sin")
        // In RAD, 1 asin gives pi/2 instead of 90.
        assertEquals(Math.PI / 2, a.stapel[0], 1e-12)
        tasten("yhochx 4 rcl sto 1 ln 2 log")  // DEG, 4!, Pi, e^1, 10^2
        assertEquals("Dez   Grad", text("status"))
        // The newest result is on top: 10^2, then e, pi and 4!.
        assertEquals(listOf(100.0, Math.E, Math.PI, 24.0), a.stapel.take(4))
        tasten("fn")
        assertEquals("sin", text("sin"))
    }

    @Test fun zeitUndGrad() {
        starte()
        // doppelpunkt during entry separates hours, minutes and seconds.
        tasten("1 2 doppelpunkt 4 3 doppelpunkt 3 5")
        assertEquals("x:  12:43:35", x())
        tasten("enter")
        assertEquals("x:  12:43:35", x())
        // 12 + 43/60 + 35/3600 = 12.726389 hours.
        assertEquals(12.726389, a.stapel[0], 1e-6)
        // doppelpunkt with no entry cycles the form of x: time, degrees, decimal, then back to
        // time.
        tasten("doppelpunkt")
        assertEquals("x:  12°43'35''", x())
        tasten("doppelpunkt")
        assertEquals("x:    12.7263888889", x())
        tasten("doppelpunkt")
        assertEquals("x:  12:43:35", x())
        // plusMinus after the seconds negates the whole time, not only the last field.
        tasten("1 doppelpunkt 3 0 plusMinus enter")
        assertEquals("x:  -1:30:00", x())
    }

    @Test fun hex() {
        starte()
        // On the fn2 level yhochx types the digit A, so the entry reads 0x1A.8 = 26 + 8/16 = 26.5.
        tasten("fn2 1 yhochx punkt 8")
        assertEquals("Hex   Grad", text("status"))
        tasten("enter")
        assertEquals(26.5, a.stapel[0], 0.0)
        assertEquals("x:  0x1A.8", x())
        tasten("fn")  // HEX
        assertEquals("x:    26.5000000000", x())
        tasten("4 sqrt")  // 1/x
        assertEquals(0.25, a.stapel[0], 0.0)
        // HEX pressed while 10 is still being typed reads the entry as hex: 0x10 = 16.
        tasten("1 0 fn enter")  // HEX waehrend der Eingabe: hex lesen
        assertEquals(16.0, a.stapel[0], 0.0)
    }

    @Test fun register() {
        starte()
        // sto takes only the register number from x and stores the value below it; 3 rcl then
        // pushes 42 above 9.
        tasten("4 2 enter 3 sto 9 enter 3 rcl")
        assertEquals(listOf(42.0, 9.0), a.stapel.take(2))
        // 12 is outside the register range, so sto reports an error in status2.
        tasten("1 2 sto")
        assertEquals(" Error: wrong register number", text("status2"))
    }

    @Test fun programmieren() {
        starte()
        // pgm then f1 starts recording F1, so keys become codes instead of being run, and the
        // listing marks the current cell with >.
        tasten("pgm f1 2 mult")
        assertEquals("Programmiermodus ", text("status2"))
        assertEquals(View.VISIBLE, view("progList").visibility)
        assertTrue(text("progList"), text("progList").startsWith(" 000:  22  2\n 001:  34  *\n>002:   0  Nop\n"))
        // A second f1 ends recording, saves the codes under programF1 and hides the listing.
        tasten("f1")
        assertEquals(" 22 34", speicher().getString("programF1", ""))
        assertEquals(View.INVISIBLE, view("progList").visibility)
        assertEquals("", text("status2"))
        starte()  // der naechste Start laedt F1
        assertEquals(listOf(22, 34, 0), a.progF1.rami.take(3))
    }

    @Test fun programmLaufen() {
        // programF2 is seeded before the start, so F2 multiplies the typed 21 by 2.
        starte("programF2" to " 22 34")
        tasten("2 1")
        view("f2").performClick()
        assertEquals("F2 running... ", text("status2"))
        // A started program runs 100 ms later, inside the 200 ms that warte idles.
        warte()
        assertEquals("x:    42.0000000000", x())
        assertEquals("", text("status2"))
    }

    @Test fun menue() {
        starte()
        tasten("imageButton")
        assertEquals(listOf("Save...  ", "Load...  ", "Delete...", "About    "), (1..4).map { text("menu$it") })
        assertEquals(View.VISIBLE, view("menu4").visibility)
        // 7 is recorded into F3, then menu1 asks which program to save; the positive button picks
        // F3 and a second dialog asks for the name.
        tasten("pgm f3 7 f3 pgm menu1")
        knopf(AlertDialog.BUTTON_POSITIVE)  // F3
        (shadowOf(dialog()).view as EditText).setText("sieben")
        knopf(AlertDialog.BUTTON_POSITIVE)
        assertEquals("F3 unter sieben gespeichert", toast())
        // The new name is added to the space-separated index after Test1.
        assertEquals("Test1 sieben", speicher().getString("index", ""))
        assertEquals(View.INVISIBLE, view("menu1").visibility)
        tasten("imageButton menu2")
        knopf(AlertDialog.BUTTON_NEUTRAL)  // F1
        // The load list shows every stored name plus a Cancel row.
        assertEquals(listOf("Test1", "sieben", "Cancel"), zeilen().map { it.second })
        zeilen()[1].first.performClick()
        assertEquals("F1 von sieben geladen", toast())
        assertEquals(listOf(41, 0), a.progF1.rami.take(2))
        assertEquals(View.GONE, view("mRecyclerView").visibility)
        tasten("imageButton menu3")
        zeilen()[0].first.performClick()
        // Deleting removes both the stored content and the name in dateiListe.
        assertEquals("Datei 'Test1' geloescht", toast())
        assertEquals("", speicher().getString("Test1", ""))
        assertEquals(listOf("sieben"), a.dateiListe)
        tasten("imageButton menu4")
        assertEquals("Version 1.0", toast())
    }

    @Test fun bildschirmgroesse() {
        starte()
        tasten("corr")
        val dm = a.resources.displayMetrics
        // corr with no entry shows width, height and density in status2.
        assertEquals(" ${dm.widthPixels} ${dm.heightPixels} dpi=${dm.densityDpi}", text("status2"))
    }

    @Test fun bindung() {
        starte()
        val b = ActivityMainBinding.inflate(a.layoutInflater)
        assertTrue(b.root is CoordinatorLayout)
        val felder = ActivityMainBinding::class.java.fields
        // Every one of the 55 public binding fields, root included, must be non-null, so a removed
        // or renamed view id fails here.
        assertEquals(55, felder.size)
        for (f in felder) assertNotNull(f.name, f.get(b))
        assertEquals(R.id.btn_plusMinus, b.btnPlusMinus.id)
        assertTrue(b.mRecyclerView is RecyclerView && b.z4 is EditText && b.tvCountDown is TextView)
    }

    @Test fun berechnungen() {
        // %15.12g pads 3.0 to 15 characters with twelve significant digits.
        assertEquals("  3.00000000000", myFormat("%15.12g", 3.0))
        assertEquals("12:43:35", myFormat("Z", 12.726389))
        assertEquals("-1°30'00''", myFormat("G", -1.5))
        assertEquals("0x1A.8", myFormat("X", 26.5))
        assertEquals(26.5, hexToDouble("1A.8"), 0.0)
        assertEquals(12.726389, zeitToDouble("12:43:35"), 1e-6)
        assertEquals(Triple(12, 43, 35.5), mysscanf(" 12:43:35.5"))
        // runden rounds 1.25 up to 1.3, and abrunden cuts 1.27 down to 1.2.
        assertEquals(1.3, runden(1.25, 1), 0.0)
        assertEquals(1.2, abrunden(1.27, 1), 0.0)
        // 74565 is 0x12345, grouped as 1'2345.
        assertEquals("1'2345", longToHex(74565))
        assertEquals(63, getNr("tan"))
        assertEquals("tan", getBef(63))
    }
}
