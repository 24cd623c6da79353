/*
 * Holds the calculator's key layouts and the helpers that round, parse and format its numbers.
 * Four key tables of 40 entries each, one per shift level, give every key text a numeric code
 * through getNr, and getBef maps a code back to text. Stored programs consist of these codes.
 * mysscanf and zeitToDouble read colon-separated time or angle input, and hexToDouble reads
 * hexadecimal with a fraction. myFormat, with longToHex, turns a stack value back into printf,
 * time, degree or hex text.
 */
package ch.torrelin.minirechner

/**
 * Base key table, read as 8 rows of 5. getNr turns the entry at row y, column x (both counted from
 * 1) into 10*y+x, so "Enter" is 15 and "+" is 24. All four tables use the same grid positions.
 */
var tastenListe = arrayOf(
    "0", "+/-", ".", ":", "Enter",
    "1", "2", "3", "+", "-",
    "4", "5", "6", "*", "/",
    "7", "8", "9", "Exp", "Cor",
    "y^x", "Sqrt", "x^2", "Pop", "x↔y",
    "sin", "cos", "tan", "ln", "log",
    "Fn", "STO", "RCL", "Up", "Dwn",   "Fn2", "Pgm", "F1", "F2", "F3",)
/**
 * Keys after Fn, whose codes are the grid position plus 100, so "asin" (row 6, column 1) is 161.
 * Keys already in an earlier table, such as the digits, are found there first and keep the base
 * code.
 */
var tastenListeFn = arrayOf(
    "0", "+/-", ".", ":", "Enter",
    "1", "2", "3", "+", "-",
    "4", "5", "6", "*", "/",
    "7", "8", "9", "Exp", "Cor",
    "DEG", "RAD", "x^2", "Pop", "x↔y",
    "asin", "acos", "atan", "e^x", "10^x",
    "Fn", "Pi", "x!", "Up", "Dwn",   "Fn2", "Pgm", "F1", "F2", "F3",)
/**
 * Keys after Fn2, with codes of 200 plus the grid position: "A" is 251, "1/x" 252 and "HEX" 271.
 */
var tastenListeFn2 = arrayOf(
    "0", "+/-", ".", ":", "Enter",
    "1", "2", "3", "+", "-",
    "4", "5", "6", "*", "/",
    "7", "8", "9", "Exp", "Cor",
    "A", "1/x", "x^2", "Pop", "x↔y",
    "B", "C", "D", "E", "F",
    "HEX", "STO", "RCL", "Up", "Dwn",   "Fn2", "Pgm", "F1", "F2", "F3",)
/**
 * Keys of the program-control level, with codes of 300 plus the grid position, for example "CMP"
 * 344, "BEQ" 351 and "SUB" 354. runn2 executes codes taken from these positions, so reordering
 * changes stored programs.
 */
var tastenListeFn3 = arrayOf(
    "0", "+/-", ".", ":", "Enter",
    "1", "2", "3", "+", "-",
    "4", "5", "6", "*", "/",
    "7", "8", "9", "CMP", "Cor",
    "BEQ", "BLT", "BLE", "SUB", "x↔y",
    "BNE", "BGT", "BGE", "BR",  "LBL",//Branch/LBL-Tasten
    "RET", "STO", "RCL", "Up", "Dwn",   "END", "Fn3", "F1", "F2", "F3",)

/**
 * Rounds half away from zero to n decimals: a negative value is rounded as its magnitude and then
 * negated. With x=1.25 and n=1 the scale is 10, and floor(12.5+0.5)/10 gives 1.3, while -1.25
 * gives -1.3. The Int scale holds 10^n only for n up to 9.
 */
fun runden(x: Double, n: Int): Double {
    if (x < 0) return -runden(-x, n)
    var r = 1
    for (i in 0 until n) r *= 10
    val rr = r.toDouble()
    return Math.floor(x * rr + 0.5) / rr
}

/**
 * Truncates toward zero to n decimals with the same scale as runden. 1.29 with n=1 gives
 * floor(12.9)/10 = 1.2, and -1.29 gives -1.2.
 */
fun abrunden(x: Double, n: Int): Double {
    if (x < 0) return -abrunden(-x, n)
    var r = 1
    for (i in 0 until n) r *= 10
    val rr = r.toDouble()
    return Math.floor(x * rr) / rr
}

fun mysscanf(
    eingabe: String   // we want trimmed strings, "" -> 0,0,0.0
): Triple<Int, Int, Double> {
    val input = eingabe.trimStart()
    if (input.isEmpty()) return Triple(0, 0, 0.0)

    val strings = input.split(':')  // in Teile zerlegen
    var d1 = 0   // "" -> 0
    var d2 = 0
    var d3 = 0.0
    // The first part is empty when the text starts with ':', as in ":30", and then all zeros come
    // back before the minutes are read.
    if (strings.isEmpty() || strings[0].isEmpty()) return Triple(0, 0, 0.0) // if none
    d1 = strings[0].toInt()
    if (strings.size > 1 && strings[1].isNotEmpty()) {
        d2 = strings[1].toInt()
    }
    if (strings.size > 2 && strings[2].isNotEmpty()) {
        d3 = strings[2].toDouble()
    }
    return Triple(d1, d2, d3)
}

/**
 * Computes |h| + m/60 + s/3600. The sign comes only from a leading '-', which also works when the
 * hours are zero: "-0:30" parses to (0, 30, 0.0), gives 0.5 and is negated to -0.5.
 */
fun zeitToDouble( // z.B. "12:43:35" -> 12.726389
    str: String
): Double {
    val (d1, d2, d3) = mysscanf(str)
    val z = Math.abs(d1) + d2 / 60.0 + d3 / 3600.0
    return if (str.trimStart().startsWith("-")) -z else z // "-1:30" -> -1.5
}

/**
 * Reads hex digits 0-9, A-F and a-f before and after a '.'; for "1A.8" that is 1*16+10 + 8/16 =
 * 26.5. Whitespace is stripped and a leading "0x" dropped first. In the whole part any other
 * character is skipped. In the fraction the first non-digit ends reading, and a '*' ends the
 * number in either part. There is no sign handling here, so callers apply the sign themselves.
 */
fun hexToDouble( // z.B. "1A.8" -> 26.5
    str: String // with or w/o "0x", spaces ignored, '*' ends the number
): Double {
    var s1 = str.replace("\\s".toRegex(), "")
    var c: Char
    var y: Int
    var nachkomma = false
    var x = 0.0
    if (s1.isEmpty()) return 0.0
    if (s1.length >= 2 && s1[0] == '0' && s1[1] == 'x') // kill optional leading 0x
        s1 = s1.drop(2)
    do { // Vorkomma-Teil
        if (s1.isEmpty()) return x
        c = s1.get(0)
        s1 = s1.drop(1)
        if (c == '*' || c == '.') {
            nachkomma = c == '.'
            break
        }
        y = -1
        if (c.code >= 0x30 && c.code <= 0x39) y = c.code - 0x30
        else y =
            if (c.code >= 0x41 && c.code <= 0x46) c.code - 0x41 + 10 else if (c.code >= 0x61 && c.code <= 0x66) c.code - 0x61 + 10 else -1
        if (y >= 0) { // if valid char
            x = 16.0 * x + y
        }
    } while (true)
    // The fraction is read only when a '.' ended the whole part. Each digit is worth 1/16 of the
    // one before, since xe runs 16, 256, 4096 and so on.
    if ((s1.length > 0) && nachkomma) {
        var xe = 16.0
        do { // Nachkomma-Teil
            y = -1
            if (s1.isEmpty()) return x
            c = s1.get(0)
            s1 = s1.drop(1)
            if (c == '*') return x
            if (c.code >= 0x30 && c.code <= 0x39) y = c.code - 0x30
            else y =
                if (c.code >= 0x41 && c.code <= 0x46) c.code - 0x41 + 10 else if (c.code >= 0x61 && c.code <= 0x66) c.code - 0x61 + 10 else -1
            if (y == -1) break
            x += y / xe
            xe *= 16.0
        } while (true)
    }
    return x
}

/**
 * Writes |n| in upper-case hex with an apostrophe between each group of four digits counted from
 * the right, with the sign in front. Values below 65536 are written plainly. Larger ones recurse
 * on n/65536 and then append the low 16 bits as exactly four digits, keeping leading zeros:
 * 0x12345 becomes "1'2345" and 0x10000 becomes "1'0000".
 */
fun longToHex(nRaw: Long): String {
    var n = nRaw
    var neg = ""
    if (n < 0) {
        n = -n
        neg = "-"
    }
    if (n < 65536) {
        val t = String.format("%X", n) // "ABCD" Ganzer Rest
        return neg + t
    }
    val i = n / 65536
    var t = neg + longToHex(i) + "'"
    var rest = n - 65536 * i
    var wr = 4096L
    for (j in 1..4) {
        val y = rest / wr
        // Digit values below 10 are added to '0' (0x30). Values 10-15 are added to 0x37, so 10
        // becomes 'A' (0x41).
        t += if (y < 10) (y + 0x30).toInt().toChar() else (y + 0x37).toInt().toChar()
        rest -= wr * y
        wr /= 16L
    }
    return t
}

/**
 * Picks the conversion by the first character of form. '%' passes form to String.format, 'X'
 * writes hex with a fraction, 'Z' writes h:mm:ss and 'G' writes degrees, minutes and seconds. An
 * empty or unknown form returns error text instead of throwing. For the other conversions the sign
 * is taken off first and put back as a prefix, so they work on the magnitude.
 */
fun myFormat(
    form: String, // "%..." = String.format, "Z" = Zeit, "G" = Grad, "X" = Hex
    x0: Double   // zu formatierender Wert
): String {
    var x = x0
    if (form.isEmpty()) return ("Error: empty form")
    if (form[0] == '%') return String.format(form, x)
    var neg = ""
    if (x < 0) neg = "-"
    if (x < 0) x = -x // remember sign for conversion
    if (form[0] == 'X') {
        var t = neg + "0x"
        val i = x.toLong()
        t += longToHex(i) // leading digits " F2A718'256D12'503C03", without radix point til here
        var rest = x - i
        if (rest == 0.0) return t // keine Nachkommastellen
        // Caps the fraction digits so the text stays near 14 digits, subtracting t.length/5 as an
        // estimate of the apostrophes. For "0x1'2345" (8 characters) this leaves 14-(8-1) = 7
        // digits. When the cap is below 1, no point is written.
        val maxdigits = 14 - (t.length - t.length / 5)
        if (maxdigits >= 1) t += "."
        for (ll in 1..maxdigits) {
            // Each step multiplies the rest by 16 and takes its whole part as the next digit. An
            // exact fraction stops early: 0.5 gives the single digit "8".
            rest *= 16
            val ii = rest.toInt()
            t += if (ii < 10) (ii + 0x30).toChar() else (ii + 0x37).toChar()
            rest -= ii
            if (rest == 0.0) return t
        }
        return t
    }

    // Splits the magnitude into whole units, minutes and remaining minutes; 1.5 gives Ih=1, Im=30
    // and a rest of 0.
    var Ih = x.toInt()                      // Stunden Ganzzahl
    val f = x - Ih                        // Rest (in Stunden)
    var Im = (60.0 * f).toInt()              // Minuten
    var rest = 60.0 * f - Im             // Rest in Minuten
    // Seconds that round to 60.00 carry into the minutes, and 60 minutes into the hours: 1:01 is a
    // hair below 1 + 1/60, so Im is 0 and the seconds round to 60.
    if (runden(60 * rest, 2) >= 60) { rest = 0.0; Im += 1 }
    if (Im >= 60) { Im -= 60; Ih += 1 }
    val Isec = runden(60 * rest, 2).toInt()      // Sekunden; Nun werden Ih' Im' Isec gebaut
    if (form[0] == 'Z') {

        // The short form is used when the seconds, rounded to hundredths, are whole: 1.5 prints
        // "1:30:00". For 1.50001 hours the seconds come to 0.036, which rounds to 0.04 and prints
        // as "1:30:00.04" with two decimals.
        if (Isec.toDouble() == runden(60 * rest, 2)) return neg +
                String.format("%d:%02d:%02d", Ih, Im, Isec) // ohne Nachkommasek.
        else return neg + String.format("%d:%02d:%05.2f", Ih, Im, runden(60 * rest, 2))  // mit Nachkomma-Sek.

    }
    // Uses the same split as 'Z' with a degree sign and ' and '' marks, so 190.5 prints as
    // 190°30'00''.
    if (form[0] == 'G') {  // in Grad: 190° 02'
        if (Isec.toDouble() == runden(60 * rest, 2)) return neg +
                String.format("%d\u00B0%02d'%02d''", Ih, Im, Isec)// ohne Nachkommasek.
        else return neg + String.format("%d\u00B0%02d'%05.2f''", Ih, Im, runden(60 * rest, 2))  // mit Nachkomma-Sek.
    }
    return "Error: $form"
}

/**
 * Searches the four tables in order and returns 10*row+column, plus 0, 100, 200 or 300 for the
 * table where the text is found. Rows and columns count from 1 over five columns. The first match
 * wins, so texts present in several tables, such as the digits, "Cor" or "STO", get the code of
 * the earliest table. The program codes Ret, End, Nop and LBL are checked first. Unknown text
 * returns 0, the same value as Nop.
 */
fun getNr(       // gets button number: Ret=>1, End=>2, Nop=>0, LBL=>900
    str: String     // string button "tan"
): Int {       // button number, not found => 0
    if ((str == "Ret") || (str == "RET")) return codRet // 1
    if ((str == "End") || (str == "END")) return codEnd // 2
    if ((str == "Nop") || (str == "NOP")) return codNop //0
    if (str == "LBL") return codLBL   //900

    var x = 1
    var y = 1
    for (st in tastenListe) {  //Alle Felder abklappern
        // For example, "Exp" sits in row 4, column 4 of the base table, so its code is 44.
        if (st == str) return (10 * y + x)
        x += 1              // bis Zeilen-Ende ->
        if (x == 6) {
            y += 1
            x = 1
        }
    }
    x = 1
    y = 1
    for (st in tastenListeFn) { // in tastenListen herum suchen
        if (st == str) return (100 + 10 * y + x)
        x += 1
        if (x == 6) {
            y += 1
            x = 1
        }
    }
    x = 1
    y = 1
    for (st in tastenListeFn2) { // in tastenListen herum suchen
        if (st == str) return (200 + 10 * y + x)
        x += 1
        if (x == 6) {
            y += 1
            x = 1
        }
    }
    x = 1
    y = 1
    for (st in tastenListeFn3) { // in tastenListen herum suchen
        if (st == str) return (300 + 10 * y + x)
        x += 1
        if (x == 6) {
            y += 1
            x = 1
        }
    }
    return 0  // not found
}

/**
 * Reverses getNr by calling it for every table entry and returning the first text whose code
 * matches, or "?" when none does. Each call can run up to 160 getNr searches, and showProg calls
 * this once per listed line.
 */
fun getBef(  // get Befehlstext (key text)
    cod: Int
): String {
    if (cod == codRet) return "Ret"  // 1
    if (cod == codEnd) return "End" // 2
    if (cod == codNop) return "Nop"  //0
    if (cod == codLBL) return "LBL" //900
    for (n in 0..39) {
        if (getNr(tastenListe[n]) == cod) return tastenListe[n]
    }
    for (n in 0..39) {
        if (getNr(tastenListeFn[n]) == cod) return tastenListeFn[n]
    }
    for (n in 0..39) {
        if (getNr(tastenListeFn2[n]) == cod) return tastenListeFn2[n]
    }
    for (n in 0..39) {
        if (getNr(tastenListeFn3[n]) == cod) return tastenListeFn3[n]
    }
    return "?"
}
