package ch.torrelin.minirechner

/**
 * This is pi/180; multiply degrees by it to get radians.
 */
const val GRAD = 0.017453292519943295 // Grad -> Radiant

const val MAX = 10
var aktpc = 0
var aktwr = 0
var aktflags = 0
const val codRet = 1 // Befehlscode
const val codEnd = 2 // Befehlscode
/**
 * Equals the not-found result of getNr.
 */
const val codNop = 0 // Befehlscode
const val codLBL = 900 // Befehlscode für LBL
const val funDelCod = 999
var testString = ""           // für Anzeige von bel. String
