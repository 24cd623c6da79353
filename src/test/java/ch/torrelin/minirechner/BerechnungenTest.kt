/*
 * Plain JUnit tests, without Robolectric, pin down the top-level formatting and parsing helpers
 * and the cell editing of MainActivity.ProgSpeicher. Each check calls a helper directly and
 * compares exact strings, or doubles with zero tolerance, so any change in rounding, grouping or
 * separators fails at once. progSpeicher sets the global aktwr before its steps because prog reads
 * and moves that shared pointer, and a leftover value from another test would write to the wrong
 * cell.
 */
package ch.torrelin.minirechner

import org.junit.Assert.assertEquals
import org.junit.Test

/** Die Regeln der Hilfsfunktionen in Berechnungen.kt und des Programmspeichers. */
class BerechnungenTest {

    @Test fun myFormatFormen() {
        assertEquals("1.50", myFormat("%.2f", 1.5))
        assertEquals("1:00:00.50", myFormat("Z", 1 + 0.5 / 3600))  // Sekunden mit Nachkomma
        assertEquals("-12:43:35", myFormat("Z", -12.726389))
        assertEquals("190°30'00''", myFormat("G", 190.5))
        assertEquals("1:01:00", myFormat("Z", zeitToDouble("1:01")))  // Sekunden runden auf 60: Uebertrag
        assertEquals("190°02'00''", myFormat("G", zeitToDouble("190:02")))
        // 2 - 1e-7 hours is 1:59:59.99964, which rounds to 60 seconds and then 60 minutes, so the
        // carry has to go through both fields.
        assertEquals("2:00:00", myFormat("Z", 2 - 1e-7))  // und weiter in die Stunden
        // A negative value gets its sign before 0x, and the digits are grouped by four from the
        // right with an apostrophe, as in longToHex.
        assertEquals("-0x1'0000", myFormat("X", -65536.0))
        assertEquals("0x0.19999999999", myFormat("X", 0.1))  // etwa 14 Zeichen
        // An empty form and an unknown form letter return an error text instead of throwing.
        assertEquals("Error: empty form", myFormat("", 1.0))
        assertEquals("Error: Q", myFormat("Q", 1.0))
    }

    @Test fun hexLesen() {
        assertEquals(26.5, hexToDouble("0x1a.8"), 0.0)
        assertEquals(26.0, hexToDouble("0X1A"), 0.0)  // nur "0x" wird entfernt, 'X' uebersprungen
        // The space and the G are skipped, so the digits 1 and 2 read as 0x12 = 18.
        assertEquals(18.0, hexToDouble(" 1G 2"), 0.0)  // ungueltig im Ganzteil: uebersprungen
        assertEquals(1.5, hexToDouble("1.8G8"), 0.0)  // ungueltig im Bruchteil: Ende
        // A '*' ends the integer part instead of being skipped, otherwise 1A5 would give 421.
        assertEquals(26.0, hexToDouble("1A*5"), 0.0)
        assertEquals(1.5, hexToDouble("1.8*8"), 0.0)
        assertEquals(0.0, hexToDouble(""), 0.0)
    }

    @Test fun hexSchreiben() {
        assertEquals("FFFF", longToHex(65535))
        // 65536 is 0x10000, grouped from the right as 1'0000.
        assertEquals("1'0000", longToHex(65536))
        assertEquals("-1'00AF", longToHex(-65711))
    }

    @Test fun zeitLesen() {
        assertEquals(1.5, zeitToDouble("1:30"), 0.0)
        // With no hours before the colon the result is 0, not half an hour.
        assertEquals(0.0, zeitToDouble(":30"), 0.0)
        assertEquals(Triple(0, 0, 0.0), mysscanf("  "))
        // Only three fields are read, and the fourth is ignored.
        assertEquals(Triple(1, 2, 3.0), mysscanf("1:2:3:4"))
    }

    @Test fun rundenNegativ() {
        // Rounding is symmetric around zero, so -1.25 goes to -1.3, while abrunden cuts toward
        // zero to -1.2.
        assertEquals(-1.3, runden(-1.25, 1), 0.0)
        assertEquals(-1.2, abrunden(-1.27, 1), 0.0)
    }

    @Test fun befehlscodes() {
        // Name lookup ignores case for RET and END, and unknown names give 0, the same code as
        // NOP.
        assertEquals(listOf(1, 1, 2, 2, 900, 0, 0), listOf("RET", "Ret", "END", "End", "LBL", "NOP", "xyz").map { getNr(it) })
        assertEquals(listOf(11, 53, 161, 251, 344), listOf("0", "x^2", "asin", "A", "CMP").map { getNr(it) })
        // Codes without a name, such as 111 and 999, print as ?.
        assertEquals(listOf("Ret", "End", "Nop", "LBL", "?", "?", "CMP"), listOf(1, 2, 0, 900, 111, 999, 344).map { getBef(it) })
    }

    @Test fun progSpeicher() {
        val p = MainActivity.ProgSpeicher(4)
        aktwr = 1
        // Code 0 at aktwr = 1 writes the end mark 2 into cell 1, and a second code 0 clears it.
        p.prog(0)  // Endmarke an
        assertEquals(listOf(0, 2, 0, 0), p.rami.toList())
        p.prog(0)  // und wieder aus
        assertEquals(0, p.rami[1])
        aktwr = 0
        // Each code goes into cell aktwr, which then advances, so three codes leave aktwr at 3.
        for (b in listOf(7, 8, 9)) p.prog(b)
        assertEquals(3, aktwr)
        p.prog(5)  // letzte Zelle: bleibt stehen und leer
        assertEquals(listOf(7, 8, 9, 0), p.rami.toList())
        assertEquals(3, aktwr)
        p.prog(funDelCod)  // hinter der letzten belegten Zelle: nichts
        assertEquals(listOf(7, 8, 9, 0), p.rami.toList())
        aktwr = 0
        // At aktwr 0, funDelCod removes cell 0, shifts the rest down and fills the last cell with
        // 0.
        p.prog(funDelCod)
        assertEquals(listOf(8, 9, 0, 0), p.rami.toList())
    }
}
