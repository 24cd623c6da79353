/*
 * Robolectric tests cover the rules under the jobs: correcting exponents and time entries,
 * registers out of range, the ten-level stack with a form per level, the exclusive Fn and fn2
 * levels, and program editing with insert, delete, compare and the end mark. Further tests cover
 * jumps, labels, subroutines, timeouts, unknown codes, refused save and load in the file menu, and
 * the layout on small and tall screens. Several tests seed programF1 to programF3 in the
 * preferences, so a program runs without being typed, and they read globals such as aktwr and
 * aktflags that the activity shares.
 */
package ch.torrelin.minirechner

import android.app.AlertDialog
import android.view.ViewGroup
import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Die Regeln, Zweige und Fehlerwege, auf denen die Jobs ruhen. */
class RegelnTest : Rechner() {

    @Test fun korrekturExponent() {
        starte()
        tasten("1 exp 2 3 corr")
        // corr deletes the last exponent digit, leaving 10^2.
        assertEquals("x:  1 * 10^2", x())
        tasten("plusMinus corr 5 enter")  // Wert 0: Vorzeichen wieder positiv
        assertEquals(1e5, a.stapel[0], 0.0)
        tasten("5 exp corr corr 7 enter")  // leerer Exponent: Ende der Exponenteingabe
        assertEquals(7.0, a.stapel[0], 0.0)
    }

    @Test fun korrekturDoppelpunkt() {
        starte()
        tasten("1 2 doppelpunkt punkt 3 0 enter")  // nach einem ':' kein '.'
        assertEquals("x:  12:30:00", x())
        // corr removes the colon, so a point is accepted again and 12.5 is read.
        tasten("1 2 doppelpunkt corr punkt 5 enter")
        assertEquals("x:    12.5000000000", x())
        tasten("1 punkt 5 punkt enter 1 punkt 5 doppelpunkt enter")  // kein zweiter '.', kein ':' nach '.'
        assertEquals(listOf(1.5, 1.5), a.stapel.take(2))
        tasten("1 doppelpunkt 3 0 doppelpunkt punkt enter")  // leere Sekunden: "0."
        assertEquals("x:  1:30:00", x())
    }

    @Test fun registerAusserhalb() {
        starte()
        tasten("4 2 enter 1 0 sto")  // nur die Nummer geht vom Stapel
        assertEquals(42.0, a.stapel[0], 0.0)
        // An out-of-range rcl leaves 0 in x and y, while register 3 keeps the 42 stored before it.
        tasten("corr 3 sto 1 2 rcl")
        assertEquals(listOf(0.0, 0.0), a.stapel.take(2))
        assertEquals(42.0, a.regist[3], 0.0)
    }

    @Test fun zehnEbenenMitForm() {
        starte()
        // The Z form is set on the level holding 7 and moves down with it as nine more values are
        // pushed, reaching index 9.
        tasten("7 enter doppelpunkt")
        repeat(9) { tasten("1 enter") }
        assertEquals("Z", a.stapelForm[9])
        // Nine pops bring 7 back to x in its time form, and y refills with 0 in the default form.
        repeat(9) { tasten("pop") }
        assertEquals("x:  7:00:00", x())
        assertEquals("y:    0.00000000000", text("z3"))
        tasten("1 enter")
        // Eleven values in ten levels push the 7 out, so level 9 holds 1.
        repeat(10) { tasten("1 enter") }  // die unterste Ebene faellt weg
        assertEquals(1.0, a.stapel[9], 0.0)
    }

    @Test fun ebenenSchliessenSichAus() {
        starte()
        // fn2 after fn leaves the Fn level, so revers is false and the hex labels show.
        tasten("fn fn2")
        assertEquals(false, a.revers)
        assertEquals(listOf("HEX", "B", "1/x"), listOf(text("fn"), text("sin"), text("sqrt")))
        tasten("sin enter")  // B, eine Hex-Ziffer
        assertEquals(11.0, a.stapel[0], 0.0)
        // A second fn2 returns to the base labels.
        tasten("fn2")
        assertEquals(listOf("Fn", "sin", "\u221A"), listOf(text("fn"), text("sin"), text("sqrt")))
    }

    @Test fun editieren() {
        starte()
        // Two up presses move the cell pointer back from 3 to 1.
        tasten("pgm f1 1 2 3 up up")
        assertTrue(text("progList").contains(">001:  22  2"))
        // INS puts a 0 at the pointer and shifts cells 1 and 2 up.
        tasten("pgm exch")  // INS
        assertEquals(listOf(21, 0, 22, 23, 0), a.progF1.rami.take(5))
        tasten("corr")  // DEL
        assertEquals(listOf(21, 22, 23, 0), a.progF1.rami.take(4))
        tasten("pgm down down enter 5 enter 3 pgm exp")  // CMP: 5 bleibt, Flag 2
        assertEquals(2, aktflags)
        assertEquals(5.0, a.stapel[0], 0.0)
        tasten("pgm corr")  // Endmarke
        // The corr in pgm writes the end mark 2 right after the CMP code 344.
        assertEquals(listOf(23, 15, 32, 15, 23, 344, 2), a.progF1.rami.slice(2..8))
        // The pointer stops at cell 999, the last one, however often down is pressed.
        repeat(1000) { view("down").performClick() }  // bis zur letzten Zelle, nicht weiter
        assertTrue(text("progList").endsWith(" 998:   0  Nop\n>999:   0  Nop\n"))
        assertEquals(999, aktwr)
        tasten("pgm fn2")  // END
        // The saved text has three-character fields up to the end mark, so 23 and 344 run together
        // as 23344.
        assertEquals(" 21 22 23 15 32 15 23344  2", speicher().getString("programF1", ""))
        assertEquals("Pgm", text("pgm"))
        assertEquals(false, a.pgmModus)
    }

    @Test fun hexImProgramm() {
        starte()
        tasten("pgm f1 fn2 yhochx")  // A
        // The hex digit A is stored as code 251.
        assertTrue(text("progList").startsWith(" 000: 251  A\n>001:"))
        tasten("fn2 enter f1 pop pop f1")
        assertEquals(listOf(10.0, 0.0), a.stapel.take(2))
        assertEquals("x:  0xA", x())
        // F3 records 1 0 and then HEX during entry; running it reads 10 as hex, giving 16 in hex
        // form.
        tasten("pgm f3 1 0 fn2 fn fn2 enter f3 f3")  // HEX waehrend der Eingabe
        assertEquals("x:  0x10", x())
        assertEquals(16.0, a.stapel[0], 0.0)
        assertEquals("", text("status2"))
    }

    @Test fun andereFTasteWechselt() {
        starte()
        // f2 while F1 is recording saves F1 and goes on recording into F2.
        tasten("pgm f1 4 f2")
        assertEquals(" 31", speicher().getString("programF1", ""))
        assertEquals(2, a.progNr)
        assertEquals(true, a.pgmModus)
    }

    @Test fun spruengeUndMarken() {
        // 1 BR | 9 | LBL | 1 - Enter 0 CMP Pop 0 BGT | END: zaehlt x bis 0 herunter
        starte("programF1" to " 21364 43900 21 25 15 11344 54 11362  2")
        // The loop brings 3 down to 0, and an empty status2 shows that the run ended without
        // error.
        tasten("3 f1")
        assertEquals(listOf(0.0, 0.0), a.stapel.take(2))
        assertEquals("", text("status2"))
    }

    @Test fun unterprogramm() {
        // 1 SUB 1 + RET | LBL x^2 RET: RET ohne Ruecksprung endet
        starte("programF1" to " 21354 21 24  1900 53  1")
        // 3 is squared in the subroutine to 9, and back in the main part 1 is added, giving 10.
        tasten("3 f1")
        assertEquals(10.0, a.stapel[0], 0.0)
        assertEquals(0, a.progF1.rami[999])
    }

    @Test fun endlosschleife() {
        // The run must stop with a timeout in status2 instead of hanging the test.
        starte("programF3" to "900 11364")
        tasten("f3")
        assertEquals(" Error: timeout", text("status2"))
    }

    @Test fun unbekannterCode() {
        // 777 is no known code, so the run stops and names it.
        starte("programF1" to "777")
        tasten("f1")
        assertEquals(" Error: unknown bef=777", text("status2"))
    }

    @Test fun speichernOhneNamen() {
        starte()
        // An empty name and the reserved names index and _index are refused.
        for (name in listOf("", "index", "_index")) {
            tasten("imageButton menu1")
            knopf(AlertDialog.BUTTON_NEUTRAL)
            (shadowOf(dialog()).view as EditText).setText(name)
            knopf(AlertDialog.BUTTON_POSITIVE)
            assertEquals("Fehler: nichts gespeichert", toast())
        }
        tasten("imageButton menu1")
        // Cancelling both dialogs writes nothing, so only index and Test1 remain as keys.
        knopf(AlertDialog.BUTTON_NEGATIVE)
        knopf(AlertDialog.BUTTON_NEGATIVE)
        assertEquals("Cancel: nichts gespeichert", toast())
        assertEquals(setOf("index", "Test1"), speicher().all.keys)
    }

    @Test fun ladenKurzUndCancel() {
        // The index lists kurz, but its content 12 is too short to load.
        starte("index" to "kurz", "kurz" to "12")
        tasten("imageButton menu2")
        knopf(AlertDialog.BUTTON_NEUTRAL)
        assertEquals("Datei laden:", text("titel"))
        zeilen()[0].first.performClick()
        assertEquals("Fehler: konnte 'kurz' nicht laden", toast())
        tasten("imageButton menu3")
        // Row 1 is Cancel, so nothing is deleted and the title returns.
        zeilen()[1].first.performClick()  // Cancel
        assertEquals("kurz", speicher().getString("index", ""))
        assertEquals("Minirechner", text("titel"))
    }

    @Test fun kleinerBildschirmBleibt() {
        starte()
        val r = view("fn2").layoutParams as ViewGroup.MarginLayoutParams
        // On the default screen fn2 keeps top margin 188 and height 48, with no rescaling.
        assertEquals(listOf(188, 48), listOf(r.topMargin, r.height))  // mdpi: px = dp
    }

    /**
     * A tall 411 x 891 dp screen at xxhdpi density.
     */
    @Test @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    fun hoherBildschirm() {
        starte()
        val fn2 = view("fn2").layoutParams as ViewGroup.MarginLayoutParams
        val status = view("status").layoutParams as ViewGroup.MarginLayoutParams
        val dpi = a.resources.displayMetrics.ydpi / 160.0
        // Pixels divided by ydpi/160 and rounded give dp: fn2 moves down to 272 and grows to 55,
        // and status moves to 736.
        assertEquals(listOf(272, 55, 736), listOf(fn2.topMargin, fn2.height, status.topMargin).map { (it / dpi + 0.5).toInt() })
        assertEquals(8, a.n5)
    }
}
