/*
 * Runs an RPN calculator screen with a ten-level stack, ten registers and three keystroke
 * programs, F1-F3, of 1000 cells each. The key handlers ending in v choose an operation from the
 * shift states revers (Fn), fn2flag (Fn2) and fn3flag (Fn3). Most operations first record their
 * key code into the program being edited when progNr is set. They then finish pending digit entry
 * through enterCheck, change stapel and stapelForm, and redraw with printStapel. runn2 replays a
 * program's codes through the same operations. Programs persist as three-digit text in
 * SharedPreferences, together with an "index" entry that lists the saved names.
 */
package ch.torrelin.minirechner

import android.app.AlertDialog
import android.content.Context
import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.os.Bundle
import android.os.CountDownTimer
import android.text.InputType
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.PI
import kotlin.math.acos
import kotlin.math.asin
import kotlin.math.atan
import kotlin.math.cos
import kotlin.math.exp
import kotlin.math.ln
import kotlin.math.log10
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt
import kotlin.math.tan

const val GRAD = 0.017453292519943295 // Grad -> Radiant

const val MAX = 10
/**
 * aktpc is the first address shown in the program listing, and aktwr is the address where the next
 * recorded code is written. ProgSpeicher.prog, updown and funIns all read or move them.
 */
var aktpc = 0
var aktwr = 0
/**
 * Holds the result of the last CMP, one of cmpEQ, cmpGT or cmpLT (1, 2 or 4), which the branch
 * operations test. startProg resets it to 0, which matches none of the three.
 */
var aktflags = 0  // 1=gleich, 2=y>x, 4=y<x
const val codRet = 1 // Befehlscode
const val codEnd = 2 // Befehlscode
const val codNop = 0 // Befehlscode
/**
 * getNr returns this code for "LBL" before searching the tables, and funBrx counts cells holding
 * it as jump targets.
 */
const val codLBL = 900 // Befehlscode für LBL
/**
 * Passed to ProgSpeicher.prog to delete the cell at aktwr instead of writing a code. Table codes
 * stay below 400, so no key yields it.
 */
const val funDelCod = 999
/**
 * Extra text that printStatus shows. The Cor key clears it, or, when it is already empty and no
 * entry is open, fills it with the screen size.
 */
var testString = ""           // für Anzeige von bel. String

/**
 * Implements SelectListener so the file-list adapter reports taps to onItemClicked. The
 * View.OnClickListener part, onClick, only shows a toast.
 */
class MainActivity : ComponentActivity(), View.OnClickListener, SelectListener {

    lateinit var vi: View

    /**
     * Program memory of size cells, each holding one key code, where 0 marks an empty cell and
     * ends saves. prog edits the memory at the shared write position aktwr. codNop toggles the
     * cell between empty and codEnd without moving. funDelCod removes the cell and shifts the used
     * part left. Any other code is written, and aktwr advances.
     */
    class ProgSpeicher(size:Int){
        val max=size
        var rami=IntArray(size)
        fun prog(bef:Int){
            var adr = aktwr
            when(bef){
                codNop -> {
                    if (rami[adr]==0) rami[adr]=codEnd
                    else rami[adr]=0
                    return
                }
                funDelCod ->{  // del
                    var nummer=adr
                    var nach=max
                    // nach becomes one past the last non-empty cell, so only the used part shifts.
                    // Cells [5,6,7,0,...] with aktwr at 1 become [5,7,0,...].
                    while(nach>nummer && rami[nach-1]==0)nach--
                    while(nummer<nach){
                        if(nummer==nach-1){rami[nummer]=0}
                        else{rami[nummer]=rami[nummer+1]}
                        nummer++
                    }
                }
                else ->{
                    rami[adr]=bef
                    adr++
                    if(adr>=max){
                        adr=max-1
                        rami[adr]=0  // eof
                    }
                    aktwr=adr
                }
            }
        }
    }

    /**
     * The program being edited, 1-3, or 0 when none is. While it is non-zero, operations record
     * their key code through prog before executing.
     */
    var progNr=0
    /**
     * Routes the code to F1, F2 or F3, then calls updown(0). updown redraws the listing and
     * scrolls it so aktwr stays visible.
     */
    fun prog(nr:Int){
        if(progNr==1){
            progF1.prog(nr)
        }else if(progNr==2){
            progF2.prog(nr)
        }else if(progNr==3){
            progF3.prog(nr)
        }else{
            testString="Error progNr="+progNr
        }
        updown(0)
    }

    var pgmModus=false  // false = RUN, true = PGM
    /**
     * True while a program is open for editing. The Pgm key, relabelled Fn3, then toggles the Fn3
     * keys instead of leaving programming mode.
     */
    var fn3aktiv = false

    /**
     * Start address handed from runn to runn2 across the timer delay.
     */
    var aktadr = 0
    /**
     * The program memory that the listing, INS, branches and runn2 act on. initView, startProg and
     * runn set it.
     */
    lateinit var aktp: ProgSpeicher

    /**
     * Number of the running program, or 0. While it is non-zero, printStapel draws nothing and the
     * runn2 loop keeps going.
     */
    var runningNr = 0
    /**
     * Registers 0-9 for STO and RCL.
     */
    var regist = DoubleArray(10,{0.0})
    /**
     * Error text that printStatus shows; it is cleared by Cor and at the start of each run.
     */
    var errorString = ""

    lateinit var note1:SharedPreferences
    lateinit var dateiListe: List<String>

    /**
     * Three memories of 1000 cells. During a run, SUB also stores return addresses in the top
     * cells of the running one.
     */
    var progF1 = ProgSpeicher(1000)
    var progF2 = ProgSpeicher(1000)
    var progF3 = ProgSpeicher(1000)
    /**
     * Read by the trigonometric functions and shown by printStatus.
     */
    var degRadFlag = 1  // 1=Grad  0=Rad

    // Stacks
    // mehr als 10 Stackebenen machen auf einem Taschenrechner keinen Sinn
    var stapel = DoubleArray(10,{0.0})
    /**
     * Display format per stack level, kept parallel to stapel. push, pop and exch move both arrays
     * together, so each value keeps its format: a "%" pattern, "Z", "G" or "X", as read by
     * myFormat.
     */
    val defaultForm="%15.12g"
    var stapelForm=Array(10,{defaultForm})
    /**
     * Number entry state. enterFlag is 1 while digits are typed into zahleingabe, and enterCheck
     * then turns that text into stapel[0] with the sign vorzeichenEingabe (±1).
     */
    var vorzeichenEingabe=1
    var zahleingabe=""
    var hexmodus=false
    var enterFlag=0
    /**
     * Number of colons typed in the current entry. While it is non-zero, enterCheck reads the text
     * as time.
     */
    var doppelpunktFlag=0
    var exponentFlag=0     // e: 0 keine Eingabe, 1 Exponent Eingabe
    var vorzeichenExponent=1
    var exponentEingabe=""
    /**
     * Exponent value built digit by digit alongside its text exponentEingabe, in base 16 during
     * hex entry.
     */
    var exponent=0
    // Menu
    var revers=false
    /**
     * Shift states that choose what the shared keys do: revers for Fn, fn2flag for Fn2 and fn3flag
     * for Fn3. fn2 clears revers, and fnaus turns Fn2 or Fn off.
     */
    var fn2flag=false
    var fn3flag=false

    /**
     * Values for aktflags written by funCmp and tested by the branch operations.
     */
    val cmpEQ=1
    val cmpGT=2
    val cmpLT=4

    // Normale Buttons
    lateinit var btn1:Button
    lateinit var btn2:Button
    lateinit var btn3:Button
    lateinit var btn4:Button
    lateinit var btn5:Button
    lateinit var btn6:Button
    lateinit var btn7:Button
    lateinit var btn8:Button
    lateinit var btn9:Button
    lateinit var btn0:Button
    lateinit var btnEnt:Button
    lateinit var btnPunkt:Button
    lateinit var btnDoppelpunkt:Button
    lateinit var btnPlus:Button
    lateinit var btnMinus:Button
    lateinit var btnPlusMin:Button
     lateinit var btnMul:Button
    lateinit var btnDiv:Button
    //Kreuzblock
    lateinit var btnFn2:Button
    lateinit var btnF1:Button
    lateinit var btnF2:Button
    lateinit var btnF3:Button
    lateinit var btnPgm:Button
    lateinit var btnFn:Button
    lateinit var btnSto:Button
    lateinit var btnRcl:Button
    lateinit var btnUp:Button
    lateinit var btnDown:Button
    lateinit var btnSin:Button
    lateinit var btnCos:Button
    lateinit var btnTan:Button
    lateinit var btnLn:Button
    lateinit var btnLog:Button
    //reihe ueber Enter
    lateinit var btnYhochx:Button
    lateinit var btnSqrt:Button
    lateinit var btnXhoch2:Button
    lateinit var btnPop:Button
    lateinit var btnExch:Button
    lateinit var btnCor:Button
    lateinit var btnExp:Button
    //Stapelfelder:
    lateinit var feldT:EditText
    lateinit var feldZ:EditText
    lateinit var feldY:EditText
    lateinit var feldX:EditText
    lateinit var progList:EditText
    lateinit var feldStatus:TextView
    lateinit var feldStatus2:TextView
    // scrolllist
    lateinit var titel:TextView
    lateinit var recyclerView:RecyclerView
    lateinit var tvCountdown:TextView
    lateinit var menu1:Button
    lateinit var menu2:Button
    lateinit var menu3:Button
    lateinit var menu4:Button
    lateinit var countDownTimer: CountDownTimer

    /**
     * 1 while the four menu buttons are shown.
     */
    var menuOffen=0
    /**
     * Target of the file list: zuLadendesProgramm is the program 1-3 to load into, and
     * programmDelete is 1 when a tap deletes. onItemClicked reads both and resets them.
     */
    var zuLadendesProgramm=0
    var programmDelete=0

    /**
     * Order matters here. Views must be bound before the layout and display code uses them, and
     * note1 must be set before the saved programs and the file index are read.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        initView()
        layoutAnpassen()
        printStapel()
        note1=getSharedPreferences("fileList", Context.MODE_PRIVATE)
        loadProgramF(1,"programF1")
        loadProgramF(2,"programF2")
        loadProgramF(3,"programF3")
        Toast.makeText(this,"F1..F3 eingelesen",Toast.LENGTH_SHORT).show()
        dateiListeEinlesen()
    }
    /**
     * Binds every view field, and any lateinit field used before this runs throws. It also makes
     * F1 the current program and hides the listing and the menu buttons.
     */
    fun initView(){
        titel=findViewById(R.id.titel)
        feldT=findViewById(R.id.z1)
        feldZ=findViewById(R.id.z2)
        feldY=findViewById(R.id.z3)
        feldX=findViewById(R.id.z4)
        progList=findViewById(R.id.progList)
        progList.setVisibility(View.INVISIBLE)
        feldStatus=findViewById(R.id.status)
        feldStatus2=findViewById(R.id.status2)
        btnFn=findViewById(R.id.btn_fn)
        btnFn2=findViewById(R.id.btn_fn2)
        btnSto=findViewById(R.id.btn_sto)
        btnRcl=findViewById(R.id.btn_rcl)
        btnUp=findViewById(R.id.btn_up)
        btnDown=findViewById(R.id.btn_down)
        btnSin=findViewById(R.id.btn_sin)
        btnCos=findViewById(R.id.btn_cos)
        btnTan=findViewById(R.id.btn_tan)
        btnLn=findViewById(R.id.btn_ln)
        btnLog=findViewById(R.id.btn_log)
        btnYhochx=findViewById(R.id.btn_yhochx)
        btnXhoch2=findViewById(R.id.btn_quadrat)
        btnExp=findViewById(R.id.btn_exp)
        btn0=findViewById(R.id.btn_0)
        btn1=findViewById(R.id.btn_1)
        btn2=findViewById(R.id.btn_2)
        btn3=findViewById(R.id.btn_3)
        btn4=findViewById(R.id.btn_4)
        btn5=findViewById(R.id.btn_5)
        btn6=findViewById(R.id.btn_6)
        btn7=findViewById(R.id.btn_7)
        btn8=findViewById(R.id.btn_8)
        btn9=findViewById(R.id.btn_9)
        btnMul=findViewById(R.id.btn_mult)
        btnDiv=findViewById(R.id.btn_div)
        btnPlus=findViewById(R.id.btn_plus)
        btnMinus=findViewById(R.id.btn_minus)
        btnPlusMin=findViewById(R.id.btn_plusMinus)
        btnPunkt=findViewById(R.id.btn_punkt)
        btnDoppelpunkt=findViewById(R.id.btn_doppelpunkt)
        btnEnt=findViewById(R.id.btn_enter)
        btnPop=findViewById(R.id.btn_pop)
        btnExch=findViewById(R.id.btn_exch)
        btnSqrt=findViewById(R.id.btn_sqrt)
        btnPgm=findViewById(R.id.btn_pgm)
        btnF1=findViewById(R.id.btn_f1)
        btnF2=findViewById(R.id.btn_f2)
        btnF3=findViewById(R.id.btn_f3)
        btnCor=findViewById(R.id.btn_corr)
        aktp=progF1
        //Menu
        tvCountdown=findViewById(R.id.tvCountDown)
        menu1=findViewById(R.id.btn_menu1)
        menu1.setVisibility(View.INVISIBLE)
        menu2=findViewById(R.id.btn_menu2)
        menu2.setVisibility(View.INVISIBLE)
        menu3=findViewById(R.id.btn_menu3)
        menu3.setVisibility(View.INVISIBLE)
        menu4=findViewById(R.id.btn_menu4)
        menu4.setVisibility(View.INVISIBLE)
        recyclerView=findViewById(R.id.mRecyclerView)
    }
    /**
     * Redraws t, z, y and x, each with its own format. Drawing is skipped while a program runs, so
     * runn2 redraws once at the end. During entry, x shows the typed text with its sign and
     * exponent instead of stapel[0], which then only holds a placeholder.
     */
    fun printStapel(){
        if(runningNr!=0)return

        feldT.setText("t:  "+myFormat(stapelForm[3],stapel[3]))
        feldZ.setText("z:  "+myFormat(stapelForm[2],stapel[2]))
        feldY.setText("y:  "+myFormat(stapelForm[1],stapel[1]))
        var xtext=myFormat(stapelForm[0],stapel[0])
        if(enterFlag==0){
            feldX.setText("x:  "+xtext)
        }else{
            if(vorzeichenEingabe==1)xtext="x:  "+zahleingabe
            else                        xtext="x:  -"+zahleingabe
            if(exponentFlag!=0){
                if(vorzeichenExponent==1)xtext=xtext+" * 10^"+exponentEingabe
                else                         xtext=xtext+" * 10^-"+exponentEingabe
            }
            feldX.setText(xtext)
        }
    }

    /**
     * Handlers for XML clicks: each stores the view and calls its operation.
     */
    fun enterPlusminusv(v:View){vi=v; enterPlusminus()}
    fun enterPunktv(v:View){vi=v; enterPunkt()}
    fun enterDoppelpunktv(v:View){vi=v; enterDoppelpunkt()}
    fun enterv(v:View){vi=v; enter()}
    fun addv(v:View){vi=v; add()}
    fun subv(v:View){vi=v; sub()}
    fun multv(v:View){vi=v; mult()}
    fun divv(v:View){vi=v; div()}
    /**
     * Under Fn3 this key is CMP; otherwise it is Exp.
     */
    fun enterExpv(v:View) {vi=v
        if (fn3flag) {
            funCmp()
        }else{
            enterExp()
        }
    }
    /**
     * Under Fn3 the key deletes the program cell at aktwr. Otherwise, pressed with no extra text
     * and no open entry, it shows the screen size, and pressed again it clears that text. Either
     * way it then clears errorString and corrects the entry.
     */
    fun enterCorrv(v:View){vi=v
        if(fn3flag)funDel()
        else {
            if (testString == "" && enterFlag == 0) bildschirmgroesse()
            else testString = ""
            errorString=""
            enterCorr()
            printStatus()
        }
    }
    /**
     * One key with four meanings, checked in the order Fn3, Fn2, Fn: BEQ, the hex digit A, DEG,
     * then y^x. Passing -1 as pc makes the branch only consume the jump width in x, whether or not
     * the condition holds.
     */
    fun yhochxv(v:View){vi=v
        if(fn3flag)funBeq(-1)
        else{
            if(fn2flag)enterDigit(10)
            else {
                if (revers) deg()
                else yhochx()
            }
        }
    }
    /**
     * Fn3 gives BLT, Fn2 gives 1/x, Fn gives RAD, and otherwise the key takes the square root.
     */
    fun sqrtxv(v:View){vi=v
        if(fn3flag)funBlt(-1)
        else{
            if(fn2flag)kehrwert()
            else {
                if (revers) rad()
                else sqrtx()
            }
        }
    }
    /**
     * Fn3 gives BLE; Fn and Fn2 do not change this key.
     */
    fun sqrxv(v:View){vi=v
        if(fn3flag)funBle(-1)
        else sqrx()
    }
    /**
     * Under Fn3 this records SUB and drops the jump width from x.
     */
    fun popv(v:View){vi=v
        if(fn3flag)funSubxv()
        else popp()
    }
    /**
     * Under Fn3 this is INS, which opens an empty program cell at aktwr and is not itself
     * recorded.
     */
    fun exchv(v:View){vi=v
        if(fn3flag)funIns()
        else exch()
    }
    /**
     * Under Fn3 this records BNE through funBnev. Fn2 gives the hex digit B, and Fn gives asin.
     */
    fun sinxv(v:View){vi=v
        if(fn3flag)funBnev()
        else{
            if(fn2flag)enterDigit(11)
            else{
                if(revers)asinx()
                else sinx()
            }
        }
    }
    /**
     * Fn3 gives BGT, Fn2 gives the hex digit C, and Fn gives acos.
     */
    fun cosxv(v:View) {vi=v
        if(fn3flag)funBgt(-1)
        else{
            if(fn2flag)enterDigit(12)
            else{
                if(revers)acosx()
                else cosx()
            }
        }
    }
     /**
      * Fn3 gives BGE, Fn2 gives the hex digit D, and Fn gives atan.
      */
     fun tanxv(v:View) {vi=v
         if(fn3flag)funBge(-1)
         else{
             if(fn2flag)enterDigit(13)
             else {
                 if(revers)atanx()
                 else tanx()
             }
         }
     }
    /**
     * Fn3 records BR, Fn2 gives the hex digit E, and Fn gives e^x.
     */
    fun lnxv(v:View) {vi=v
        if(fn3flag)funBrv()
        else{
            if(fn2flag)enterDigit(14)
            else {
                if(revers)ehochx()
                else lnx()
            }
        }
    }
    /**
     * Fn3 records LBL, Fn2 gives the hex digit F, and Fn gives 10^x.
     */
    fun logxv(v:View) {vi=v
        if(fn3flag)funLbl()
        else{
            if(fn2flag)enterDigit(15)
            else {
                if (revers) zehnhochx()
                else logx()
            }
        }
    }
    /**
     * Only Fn changes STO, into Pi, so STO and RCL keep working under Fn2 and Fn3.
     */
    fun stov(v:View) {vi=v
        if(revers)konstPi()
        else sto()
    }
    fun rclv(v:View) {vi=v
        if(revers)fakultaet()
        else rcl()
    }

    /**
     * Under Fn3 this is RET, under Fn2 HEX, and otherwise it toggles Fn.
     */
    fun fnv(v:View) {vi=v
        if(fn3flag)ret()
        else{
            if(fn2flag)hex()
            else fn()
        }
    }
    /**
     * Under Fn3 this is END, which stores the edited program and leaves programming mode.
     */
    fun fn2v(v:View) {vi=v
        if(fn3flag)end()
        else fn2()
    }

    /**
     * Records Enter (15). With no entry open it duplicates x. During entry it only completes the
     * number, since the first digit already lifted the stack: after "5 Enter 3 +" x is 8.
     */
    fun enter() {
        if(progNr!=0)prog(15)
        if(enterFlag==0){push(stapel[0],stapelForm[0]) }
        else{ enterCheck() }
        printStapel()
    }

    /**
     * Turns the typed text into stapel[0] and closes the entry. It does nothing when no entry is
     * open, so operations can call it first. Colon entries are read as time and marked "Z".
     * Otherwise the mantissa is read as hex or decimal and scaled by 16^exp or 10^exp: "2.5" with
     * exponent 3 gives 2500.0, and hex "1A" with exponent 1 gives 416.0. Empty text gives 0.
     */
    fun enterCheck(){
        if(enterFlag!=0) {
            if(zahleingabe.length==0)stapel[0]=0.0
            else{
                if(doppelpunktFlag!=0){
                    stapel[0]=zeitToDouble(zahleingabe)*vorzeichenEingabe
                    stapelForm[0]="Z"
                    doppelpunktFlag=0
                }else{
                    if(exponentFlag!=0){
                        val ex=exponent*vorzeichenExponent
                        if(hexmodus){
                            stapel[0]=hexToDouble(zahleingabe)*vorzeichenEingabe*16.0.pow(ex)
                            stapelForm[0]="X"
                        }else{
                            stapel[0]=zahleingabe.toDouble()*vorzeichenEingabe*10.0.pow(ex)
                        }
                        exponentFlag=0
                    }else{
                        if (hexmodus) {
                            stapel[0] = hexToDouble(zahleingabe) * vorzeichenEingabe
                            stapelForm[0]="X"
                        }else stapel[0] = zahleingabe.toDouble() * vorzeichenEingabe
                    }
                }
            }
            enterFlag=0
            hexmodus=false
            printStatus()
        }
    }

    /**
     * Removes and returns x, moving every level down, so the bottom refills with 0.0 and the
     * default format. An open entry is completed first, so the typed number is the one removed.
     */
    fun pop():Double{
        enterCheck()
        val x=stapel[0]
        for (i in 0 until 9){stapel[i]=stapel[i+1]}
        stapel[9]=0.0
        for (i in 0 until 9) {stapelForm[i]=stapelForm[i + 1]}
        stapelForm[9]=defaultForm
        return x
    }
    fun popp(){
        if(progNr!=0)prog(54)
        enterCheck()
        pop()
        printStapel()
    }
    /**
     * Moves every level up, dropping the value at index 9, and puts x with its format on top.
     * Unlike pop, it leaves an open entry as it is.
     */
    fun push(x:Double,form:String){
        for (i in 9 downTo 1){stapel[i]=stapel[i-1]}
        stapel[0]=x
        for (i in 9 downTo 1){stapelForm[i]=stapelForm[i-1]}
        stapelForm[0]=form
    }

    /**
     * Binary operations pop x and combine it with the new x, the former y, which keeps y's format.
     */
    fun add(){
        if(progNr!=0)prog(getNr("+"))
        enterCheck()
        val x=pop()
        stapel[0]=x+stapel[0]
        printStapel()
    }

    /**
     * Computes y minus x, so "7 Enter 2 -" gives 5.
     */
    fun sub(){
        if(progNr!=0)prog(getNr("-"))
        enterCheck()
        val x=pop()
        stapel[0]-=x
        printStapel()
    }

    fun mult(){
        if(progNr!=0)prog(getNr("*"))
        enterCheck()
        val x=pop()
        stapel[0]=x*stapel[0]
        printStapel()
    }

    /**
     * Computes y divided by x. Dividing by zero follows Double rules and leaves Infinity or NaN in
     * x rather than throwing.
     */
    fun div(){
        if(progNr!=0)prog(getNr("/"))
        enterCheck()
        val x=pop()
        stapel[0]/=x
        printStapel()
    }

    // Digits
    fun enter0(v:View){vi=v; enterDigit(0);}
    fun enter1(v:View){vi=v; enterDigit(1)}
    fun enter2(v:View){vi=v; enterDigit(2)}
    fun enter3(v:View){vi=v; enterDigit(3)}
    fun enter4(v:View){vi=v; enterDigit(4)}
    fun enter5(v:View){vi=v; enterDigit(5)}
    fun enter6(v:View){vi=v; enterDigit(6)}
    fun enter7(v:View){vi=v; enterDigit(7)}
    fun enter8(v:View){vi=v; enterDigit(8)}
    fun enter9(v:View){vi=v; enterDigit(9)}

    /**
     * Takes digit values 0-15; 10-15 become 'A'-'F' and switch the entry to hex. The first digit
     * of an entry lifts the stack with the digit as placeholder and resets sign, exponent and
     * colon state. Later digits are appended to the mantissa text or, after Exp, to the exponent,
     * which grows as exponent*base+k: typing 1 then 2 gives 12.
     */
    fun enterDigit(k:Int){
        if(k>9&&!hexmodus){hexmodus=true;printStatus()}
        var s: String
        if(k<=9)s=k.toString()
        else s=('A'.code+(k-10)).toChar().toString()
        // The code is looked up by the digit's text, so "A" records 251 and "0" records 11.
        if(progNr!=0)prog(getNr(s))
        if(enterFlag==0) {
            push(k.toDouble(),defaultForm)
            enterFlag=1
            doppelpunktFlag=0
            exponentFlag=0
            exponent=0
            vorzeichenEingabe=1
            vorzeichenExponent=1
            zahleingabe=s
        }else{
            if(exponentFlag!=0){
                exponentEingabe+=s
                exponent*=if(hexmodus)16 else 10
                exponent+=k
            }else{
                zahleingabe+=s
            }
        }
        printStapel()
    }

    fun enterPunkt() {
        if(progNr!=0)prog(getNr("."))
        // With no entry open, a point starts a new entry reading "0." and lifts the stack with 0.0
        // as placeholder.
        if(enterFlag==0) {
            push(0.0,defaultForm)
            zahleingabe="0."
            enterFlag = 1
            doppelpunktFlag = 0
            exponentFlag = 0
            exponent = 0
            vorzeichenEingabe = 1
            vorzeichenExponent = 1
        }else{
            // A dot is appended unless exactly one colon has been typed or the part after the last
            // colon already holds one. An empty part gets "0.", as "." alone can't be read.
            val teil=zahleingabe.substringAfterLast(':')
            if(doppelpunktFlag!=1&&!teil.contains('.')){ zahleingabe+=if(teil.isEmpty())"0." else "."  }
        }
        printStapel()
    }

    /**
     * With no entry open, ':' cycles the display format of x from "Z" to "G" to the default, and
     * any other format to "Z", without changing the value. During entry it appends a colon and
     * counts it.
     */
    fun enterDoppelpunkt(){
        if(progNr!=0)prog(getNr(":"))
        if(enterFlag==0){ if(stapelForm[0]=="Z"){stapelForm[0]="G"}
        else {
            if(stapelForm[0]=="G"){stapelForm[0]=defaultForm}
            else{stapelForm[0]="Z"}
        } }
        // A colon after a dot in the hours is ignored, as "1.5:30" can't be read.
        else if(doppelpunktFlag!=0||!zahleingabe.contains('.')){ zahleingabe+=":"
            doppelpunktFlag++ }
        printStapel()
    }

    /**
     * Flips the exponent's sign during exponent entry, the mantissa's sign during other entry, and
     * the value of x when no entry is open.
     */
    fun enterPlusminus(){
        if(progNr!=0)prog(getNr("+/-"))
        if(exponentFlag!=0){ vorzeichenExponent=-vorzeichenExponent }
        else {
            if(enterFlag!=0){ vorzeichenEingabe=-vorzeichenEingabe }
            else{ stapel[0]=-stapel[0] }
        }
        printStapel()
    }

    /**
     * In programming mode the key is recorded as codNop, which prog treats as toggling the cell at
     * aktwr between empty and End. Outside programming mode it removes the last typed character of
     * the time text, the exponent or the mantissa.
     */
    fun enterCorr() {
        if(pgmModus){
            if(progNr!=0)prog(codNop)
        }
        else{
            if(progNr!=0)prog(getNr("Cor"))
            if(enterFlag!=0){
                if(doppelpunktFlag!=0){
                    if(zahleingabe.length>0){
                        // Removing a ':' lowers the colon count, so once the last colon is gone
                        // the entry reads as a plain number again.
                        if(zahleingabe.takeLast(1)==":") doppelpunktFlag--
                        zahleingabe = zahleingabe.dropLast(1)
                    }
                }else {
                    if(exponentFlag!=0){
                        // With no exponent digits typed, Cor cancels Exp itself. Otherwise it
                        // drops the last digit by integer division, so 25 becomes 2, and resets
                        // the exponent's sign once the exponent reaches 0.
                        if(exponentEingabe.length==0) exponentFlag=0
                        else{
                            exponent=if(hexmodus)exponent/16 else exponent/10
                            if(exponent==0)vorzeichenExponent=1
                            if(exponentEingabe.length>0)
                                exponentEingabe = exponentEingabe.dropLast(1)
                        }
                    }else {
                        if(zahleingabe.length>0)zahleingabe = zahleingabe.dropLast(1)
                        if(zahleingabe.length==0)vorzeichenEingabe=1
                    }
                }
                printStapel()
            }
        }
    }
    fun funDel(){
        prog(funDelCod)  // del
    }
    /**
     * Exp after colons does nothing beyond being recorded. With no entry open, the mantissa starts
     * at "1.0", so "Exp 3" gives 1000. Pressing Exp again during exponent entry changes nothing.
     */
    fun enterExp(){
        if(progNr!=0)prog(getNr("Exp"))
        if(doppelpunktFlag!=0)return
        if(exponentFlag==0){
            if(enterFlag==0){
                push(1.0,defaultForm)
                zahleingabe="1.0"
                enterFlag=1
            }
            exponent=0
            exponentFlag=1
            exponentEingabe=""
        }
        printStapel()
    }

    /**
     * The first line shows the number base and the angle mode. The second lists programming mode,
     * the running program, and any test or error text.
     */
    fun printStatus(){
        val grad=if(degRadFlag==1)"Grad" else "RAD"
        var text= (if(hexmodus) "Hex" else "Dez")+"   "+grad
        feldStatus.text=text

        text=""
        if(pgmModus)text="Programmiermodus "
        if(runningNr!=0)text+="F"+runningNr+" running... "
        if( testString.length>0) text+=" "+testString
        if( errorString.length>0) text+=" "+errorString
        feldStatus2.text=text
    }

    // Funktionen
    fun yhochx() {
        // 51 is the code getNr gives "y^x". The result is the former y raised to the popped x, so
        // "2 Enter 3 y^x" gives 8.
        if(progNr!=0)prog(51)
        enterCheck()
        val x=pop()
        stapel[0]=stapel[0].pow(x)
        printStapel()
    }

    /**
     * A negative x gives NaN, following Double rules.
     */
    fun sqrtx() {
        if(progNr!=0)prog(getNr("Sqrt"))
        enterCheck()
        stapel[0]= sqrt(stapel[0])
        printStapel()
    }
    fun kehrwert()  {
        if(progNr!=0)prog(getNr("1/x"))
        enterCheck()
        stapel[0]= 1.0 /stapel[0]
        printStapel()
    }
    /**
     * RAD and DEG change only the mode flag; values on the stack are not converted.
     */
    fun rad()  {
        if(progNr!=0)prog(getNr("RAD"))
        degRadFlag=0
        printStatus()
    }
    fun deg()  {
        if(progNr!=0)prog(getNr("DEG"))
        degRadFlag=1
        printStatus()
    }
    fun sqrx() {
        if(progNr!=0)prog(getNr("x^2"))
        enterCheck()
        stapel[0]=stapel[0]*stapel[0]
        printStapel()
    }

    fun exch() {
        // 55 is the code of "x↔y". The swap moves the formats along with the values.
        if(progNr!=0)prog(55)
        enterCheck()
        var x=stapel[0]
        var xf=stapelForm[0]
        stapel[0]=stapel[1]
        stapelForm[0]=stapelForm[1]
        stapel[1]=x
        stapelForm[1]=xf
        printStapel()
    }

    /**
     * During entry this toggles whether the typed text is read as hex. Otherwise it toggles the
     * display of x between hex ("X") and the default format, leaving the value unchanged.
     */
    fun hex() {
        if(progNr!=0)prog(getNr("HEX"))
        if(enterFlag!=0){ hexmodus=!hexmodus; printStatus(); return }
        if(stapelForm[0]=="X") stapelForm[0]=defaultForm
        else stapelForm[0]="X"
        printStapel()
    }
    /**
     * Toggles Fn and relabels and recolours the keys whose handlers test revers. Only the labels
     * change here; the handlers check revers themselves.
     */
    fun fn() {
        revers=!revers
        if(revers){
            colBtn(btnFn,R.color.colFn)
            btnSin.text="asin"
            colBtn(btnSin,R.color.colFn)
            btnCos.text="acos"
            colBtn(btnCos,R.color.colFn)
            btnTan.text="atan"
            colBtn(btnTan,R.color.colFn)
            btnLn.text="e^x"
            colBtn(btnLn,R.color.colFn)
            btnLog.text="10^x"
            colBtn(btnLog,R.color.colFn)
            btnYhochx.text="DEG"
            colBtn(btnYhochx,R.color.colFn)
            btnSqrt.text="RAD"
            colBtn(btnSqrt,R.color.colFn)
            btnSto.text="Pi"
            colBtn(btnSto,R.color.colFn)
            btnRcl.text="x!"
            colBtn(btnRcl,R.color.colFn)
        }
        else{
            colBtn(btnFn,R.color.btnBackground)
            btnSin.text="sin"
            colBtn(btnSin,R.color.btnBackground)
            btnCos.text="cos"
            colBtn(btnCos,R.color.btnBackground)
            btnTan.text="tan"
            colBtn(btnTan,R.color.btnBackground)
            btnLn.text="ln"
            colBtn(btnLn,R.color.btnBackground)
            btnLog.text="log"
            colBtn(btnLog,R.color.btnBackground)
            btnYhochx.text="y^x"
            colBtn(btnYhochx,R.color.btnBackground)
            btnSqrt.text="\u221A"
            colBtn(btnSqrt,R.color.btnBackground)
            btnSto.text="STO"
            colBtn(btnSto,R.color.btnBackground)
            btnRcl.text="RCL"
            colBtn(btnRcl,R.color.btnBackground)
        }
    }
    /**
     * Turning Fn2 on sets revers to false and labels the keys with the hex digits A-F, 1/x and
     * HEX. Turning it off restores the base labels of those keys.
     */
    fun fn2(){
        fn2flag=!fn2flag
        if(fn2flag){
            revers=false
            colBtn(btnFn2,R.color.colFn2)
            btnFn.text="HEX"
            colBtn(btnFn,R.color.colFn2)
            btnSin.text="B"
            colBtn(btnSin,R.color.colFn2)
            btnCos.text="C"
            colBtn(btnCos,R.color.colFn2)
            btnTan.text="D"
            colBtn(btnTan,R.color.colFn2)
            btnLn.text="E"
            colBtn(btnLn,R.color.colFn2)
            btnLog.text="F"
            colBtn(btnLog,R.color.colFn2)
            btnYhochx.text="A"
            colBtn(btnYhochx,R.color.colFn2)
            btnSqrt.text="1/x"
            colBtn(btnSqrt,R.color.colFn2)
        }
        else{
            colBtn(btnFn2,R.color.btnBackground)
            btnFn.text="Fn"
            colBtn(btnFn,R.color.btnBackground)
            btnSin.text="sin"
            colBtn(btnSin,R.color.btnBackground)
            btnCos.text="cos"
            colBtn(btnCos,R.color.btnBackground)
            btnTan.text="tan"
            colBtn(btnTan,R.color.btnBackground)
            btnLn.text="ln"
            colBtn(btnLn,R.color.btnBackground)
            btnLog.text="log"
            colBtn(btnLog,R.color.btnBackground)
            btnYhochx.text="y^x"
            colBtn(btnYhochx,R.color.btnBackground)
            btnSqrt.text="\u221A"
            colBtn(btnSqrt,R.color.btnBackground)
        }
    }
    fun sinx(){
        if(progNr!=0)prog(getNr("sin"))
        enterCheck()
        val x=stapel[0]
        // In degree mode the argument is multiplied by GRAD.
        stapel[0]= sin(if(degRadFlag==1)x*GRAD else x)
        printStapel()
    }
    fun asinx(){
        if(progNr!=0)prog(getNr("asin"))
        enterCheck()
        val x=stapel[0]
        // In degree mode the result is divided by GRAD, so asin of 1 gives 90.
        stapel[0]= if(degRadFlag==1)asin(x)/GRAD else asin(x)
        printStapel()
    }
    fun cosx(){
        if(progNr!=0)prog(getNr("cos"))
        enterCheck()
        val x=stapel[0]
        stapel[0]= cos(if(degRadFlag==1)x*GRAD else x)
        printStapel()
    }
    fun acosx(){
        if(progNr!=0)prog(getNr("acos"))
        enterCheck()
        val x=stapel[0]
        stapel[0]= if(degRadFlag==1)acos(x)/GRAD else acos(x)
        printStapel()
    }
    fun tanx(){
        if(progNr!=0)prog(getNr("tan"))
        enterCheck()
        val x=stapel[0]
        stapel[0]= tan(if(degRadFlag==1)x*GRAD else x)
        printStapel()
    }
    fun atanx(){
        if(progNr!=0)prog(getNr("atan"))
        enterCheck()
        val x=stapel[0]
        stapel[0]= if(degRadFlag==1)atan(x)/GRAD else atan(x)
        printStapel()
    }
    fun lnx(){
        if(progNr!=0)prog(getNr("ln"))
        enterCheck()
        stapel[0]= ln(stapel[0])
        printStapel()
    }
    fun ehochx(){
        if(progNr!=0)prog(getNr("e^x"))
        enterCheck()
        stapel[0]= exp(stapel[0])
        printStapel()
    }
    fun logx(){
        if(progNr!=0)prog(getNr("log"))
        enterCheck()
        stapel[0]= log10(stapel[0])
        printStapel()
    }
    fun zehnhochx(){
        if(progNr!=0)prog(getNr("10^x"))
        enterCheck()
        stapel[0]=10.0.pow(stapel[0])
        printStapel()
    }
    /**
     * Pops the register number from x, truncated toward zero, then pops the value from the new x
     * into that register: "42 Enter 3 STO" stores 42 in register 3. An out-of-range number leaves
     * the value on the stack and sets error text.
     */
    fun sto(){
        if(progNr!=0)prog(getNr("STO"))
        enterCheck()
        var x=pop().toInt()
        if(x>=0 && x<=9){
            var z=pop()
            regist[x]=z
        }else{
            errorString="Error: wrong register number"
            printStatus()
        }
        printStapel()
    }

    fun konstPi(){
        if(progNr!=0)prog(getNr("Pi"))
        enterCheck()
        push(PI,defaultForm)
        printStapel()
    }

    /**
     * Replaces the register number in x with that register's content. A number outside 0-9 gives 0
     * and sets no error.
     */
    fun rcl(){
        if(progNr!=0)prog(getNr("RCL"))
        enterCheck()
        var x=stapel[0].toInt()
        if(x>=0 && x<=9){
            stapel[0]=regist[x]
        } else{ stapel[0]=0.0 }
        printStapel()
    }
    /**
     * Multiplies n, n-1 and so on while the factor stays above 1, so 5 gives 120. A fraction stops
     * at its last factor above 1, so 3.5 gives 3.5*2.5*1.5 = 13.125. Zero and negative values give
     * 1.
     */
    fun fakultaet(){
        if(progNr!=0)prog(getNr("x!"))
        enterCheck()
        var x=1.0
        var n=stapel[0]
        while(n>1.0){x*=n; n-=1.0}
        stapel[0]=x
        printStapel()
    }

    /**
     * Tints the button's background with a colour resource.
     */
    fun colBtn(btn: Button, col: Int){
        btn.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(this, col)))
    }

    /**
     * Turns off Fn2 if it is set, otherwise Fn, through their own toggles so the labels are
     * restored.
     */
    fun fnaus(){ if(fn2flag) fn2()
    else if(revers) fn()
    }

    /**
     * While a program is open for editing, or one is running, the key toggles the Fn3 layer.
     * Otherwise it clears the shift states, toggles programming mode, and recolours Pgm and F1-F3
     * to show which mode is on.
     */
    fun pgm(v:View){vi=v
        if(pgmModus&&fn3aktiv||runningNr!=0)fn3()
        else{
            fnaus()
            if(pgmModus){
                pgmModus=false
                colBtn(btnPgm,R.color.btnBackground)
                colBtn(btnF1,R.color.btnBackground)
                colBtn(btnF2,R.color.btnBackground)
                colBtn(btnF3,R.color.btnBackground)
            }
            else{
                pgmModus=true
                colBtn(btnPgm,R.color.btnProgBackground)
                colBtn(btnF1,R.color.btnProgBackground)
                colBtn(btnF2,R.color.btnProgBackground)
                colBtn(btnF3,R.color.btnProgBackground)
            }
            printStatus()
        }
    }

    /**
     * Clears Fn and Fn2 first so the labels do not mix. Turning Fn3 on relabels the keys for
     * program control: branches, LBL, RET, END, CMP, SUB, INS and DEL.
     */
    fun fn3(){
        fnaus()
        fn3flag=!fn3flag
        if(fn3flag){
            colBtn(btnPgm,R.color.colFn3)

            btnFn2.text="END"
            colBtn(btnFn2, R.color.colFn3)
            btnFn.text="RET"
            colBtn(btnFn, R.color.colFn3)
            btnSin.text="BNE"
            colBtn(btnSin,R.color.colFn3)
            btnCos.text="BGT"
            colBtn(btnCos,R.color.colFn3)
            btnTan.text="BGE"
            colBtn(btnTan,R.color.colFn3)
            btnLn.text="BR"
            colBtn(btnLn,R.color.colFn3)
            btnLog.text="LBL"
            colBtn(btnLog,R.color.colFn3)
            btnYhochx.text="BEQ"
            colBtn(btnYhochx,R.color.colFn3)
            btnSqrt.text="BLT"
            colBtn(btnSqrt,R.color.colFn3)
            btnXhoch2.text="BLE"
            colBtn(btnXhoch2,R.color.colFn3)
            btnExp.text="CMP"
            colBtn(btnExp,R.color.colFn3)
            btnPop.text="SUB"
            colBtn(btnPop,R.color.colFn3)
            btnExch.text="INS"
            colBtn(btnExch,R.color.colFn3)
            btnCor.text="DEL"
            colBtn(btnCor,R.color.colFn3)
        }
        else{
            colBtn(btnPgm,R.color.btnProgBackground)
            btnFn2.text="Fn2"
            colBtn(btnFn2, R.color.btnBackground)
            btnFn.text="Fn"
            colBtn(btnFn, R.color.btnBackground)
            btnSin.text="sin"
            colBtn(btnSin,R.color.btnBackground)
            btnCos.text="cos"
            colBtn(btnCos,R.color.btnBackground)
            btnTan.text="tan"
            colBtn(btnTan,R.color.btnBackground)
            btnLn.text="ln"
            colBtn(btnLn,R.color.btnBackground)
            btnLog.text="log"
            colBtn(btnLog,R.color.btnBackground)
            btnYhochx.text="y^x"
            colBtn(btnYhochx,R.color.btnBackground)
            btnSqrt.text="\u221A"
            colBtn(btnSqrt,R.color.btnBackground)
            btnXhoch2.text="x\u00B2"
            colBtn(btnXhoch2,R.color.btnBackground)
            btnExp.text="Exp"
            colBtn(btnExp,R.color.btnBackground)
            btnPop.text="Pop"
            colBtn(btnPop,R.color.btnBackground)
            btnExch.text="x\u2194y"
            colBtn(btnExch,R.color.btnBackground)
            btnCor.text="Cor"
            colBtn(btnCor,R.color.btnBackground)
        }
    }

    fun ret(){
        if(progNr!=0)prog(codRet)
    }
    /**
     * Stores the edited program under "programF" plus its number, the name onCreate reads at
     * start. It then hides the listing and leaves both editing and programming mode.
     */
    fun end(){
        if(progNr!=0){
            saveProgramF(progNr,"programF"+progNr)
            endProg()
            progNr=0
        }
        if(fn3flag)fn3()
        fn3aktiv=false
        btnPgm.text="Pgm"
        colBtn(btnPgm,R.color.btnBackground)
        colBtn(btnF1,R.color.btnBackground)
        colBtn(btnF2,R.color.btnBackground)
        colBtn(btnF3,R.color.btnBackground)
        pgmModus=false
        printStatus()
    }
    /**
     * Saves the program the same way end does, but keeps pgmModus true, so the next F key opens
     * its program for editing.
     */
    fun end2(){
        // beendet das Programmieren, Programmiermodus bleibt
        if(progNr!=0){
            saveProgramF(progNr,"programF"+progNr)
            endProg()
            progNr=0
        }
        if(fn3flag)fn3()
        fn3aktiv=false
        btnPgm.text="Pgm"
        pgmModus=true
        colBtn(btnF1,R.color.btnProgBackground)
        colBtn(btnF2,R.color.btnProgBackground)
        colBtn(btnF3,R.color.btnProgBackground)
    }
    /**
     * Hides the listing and gives the stack fields back their full width.
     */
    fun endProg(){
        progList.setText("")
        progList.setVisibility(View.INVISIBLE)
        feldT.setEms(15)
        feldZ.setEms(15)
        feldY.setEms(15)
        feldX.setEms(15)
    }
    /**
     * One less than the number of listing lines; layoutAnpassen raises it on tall screens.
     */
    var n5=5     // Darstellung 5
    /**
     * Lists cells adr through adr+n5, which is n5+1 lines, but none past the last cell. '>' marks
     * the write position.
     */
    fun showProg(p:ProgSpeicher, adr:Int){
        var s=""
        for(i in adr..minOf(adr+n5,p.max-1)){
            var k=p.rami[i]
            var b=getBef(k)
            if(i==aktwr)s+=">"else s+=" "
            s+= String.format("%03d: %3d  %s\n",i,k,b)
        }
        progList.setText(s)
    }
    /**
     * Resets the write position, listing start and compare flags to the program start. It also
     * narrows the stack fields to make room for the listing.
     */
    fun startProg(p:ProgSpeicher){
        // beginnt das Programmieren von F1, F2 oder F3
        btnPgm.text="Fn3"
        fn3aktiv=true
        aktp=p
        aktpc=0
        aktwr=0
        aktflags=0
        showProg(p,0)
        progList.setVisibility(View.VISIBLE)
        feldT.setEms(10)
        feldZ.setEms(10)
        feldY.setEms(10)
        feldX.setEms(10)
    }
    /**
     * Pressing F1 while F1 is being edited closes editing. If another program is being edited,
     * that one is saved first. In programming mode F1 then opens for editing; otherwise it runs
     * from address 0.
     */
    fun f1(v:View){vi=v
        if(progNr==1)end()   // Ende F1
        else {
            if(progNr!=0)end2()      // Ende F2, F3
            fnaus()
            enterCheck()
            if(pgmModus){
                progNr=1
                colBtn(btnF1, R.color.btnRunBackground)
                startProg(progF1)
            }
            else{ runningNr=1; runn(progF1, adr = 0) }
        }
    }
    /**
     * Same behaviour as f1, for F2.
     */
    fun f2(v:View){vi=v
        if(progNr==2)end()     // Ende F2
        else{
            if(progNr!=0)end2()      // Ende F3, F1
            fnaus()
            enterCheck()
            if(pgmModus){
                progNr=2
                colBtn(btnF2, R.color.btnRunBackground)
                startProg(progF2)
            }
            else{ runningNr=2; runn(progF2, adr = 0) }
        }
    }
    /**
     * Same behaviour as f1, for F3.
     */
    fun f3(v:View){vi=v
        if(progNr==3)end()     // Ende F3
        else{
            if(progNr!=0)end2()   // Ende F1, F2
            fnaus()
            enterCheck()
            if(pgmModus){
                progNr=3
                colBtn(btnF3, R.color.btnRunBackground)
                startProg(progF3)
            }
            else{ runningNr=3; runn(progF3, adr = 0) }
        }
    }

    /**
     * Moves the write position by n within 0-999 and scrolls the listing. It scrolls one line down
     * when aktwr passes the last of the n5 tracked lines, and up to aktwr when it moves above the
     * top. With n5=5 and aktpc=0, stepping to aktwr=5 makes aktpc 1.
     */
    fun updown(n:Int){
        aktwr+=n
        if(aktwr<0)aktwr=0
        else{if(aktwr>=1000)aktwr=999}
        if(aktwr>aktpc+n5-1)aktpc+=1
        else{if(aktwr<aktpc)aktpc=aktwr}
        showProg(aktp,aktpc)
    }
    /**
     * Key handler that moves the write position up one cell.
     */
    fun up(v:View){vi=v
        updown(-1)
    }
    fun down(v:View){vi=v
        updown(+1)
    }
    // Weitere Befehle

    fun funCmp(){
        if(progNr!=0)prog(getNr("CMP"))
        // vergleicht y mit x, x wird vom Stack entfernt
        var y=pop()
        // After pop, y holds the old x and x the old y, so cmpGT means the former y was larger.
        // The old x is gone, and the old y stays in x.
        var x=stapel[0]
        aktflags = if(x==y) cmpEQ else if(x>y) cmpGT else cmpLT
        printStapel()
    }

    /**
     * Records a label; at run time a label only serves as a branch target.
     */
    fun funLbl(){
        prog(codLBL)
    }
    /**
     * Opens an empty cell at aktwr by shifting the following cells, up to the first empty one,
     * right by one. The last shifted code lands in that empty cell, so [5,6,0] with aktwr 0
     * becomes [0,5,6].
     */
    fun funIns(){
        var nr=aktwr
        var bef1=aktp.rami[nr]
        var bef2=0
        aktp.rami[nr]=0
        nr++
        while(nr<999 && aktp.rami[nr]!=0){
            bef2=aktp.rami[nr]
            aktp.rami[nr]=bef1
            bef1=bef2
            nr++
        }
        aktp.rami[nr]=bef1
        showProg(aktp, aktpc)
    }
    fun funBrv(){   // Eingabe von BR im Programmiermodus
        // The width is popped after recording, so the stack ends up as a run leaves it, where BR
        // consumes its width.
        prog(getNr("BR"))
        pop()
        printStapel()
    }
    fun funSubxv() {   // Eingabe von SUB im Programmiermodus
        prog(getNr("SUB"))
        pop()
        printStapel()
    }
    fun funSubx(pc:Int):Int{
        // Unterprogrammaufruf, Ruecksprungadresse liegt bereits auf dem Ruecksprungstack
        return(funBrx(pc))
    }
    /**
     * Pops the width, limiting it to ±99 and setting error text beyond that. Forward, it scans
     * from pc to the n-th LBL after it, stopping at an End or near cell 998. Backward, with 0
     * counting as -1, it steps back to the n-th LBL before pc. It returns the label's address, and
     * runn2 adds 1. If no label is found going back, it returns -1, which that increment turns
     * into address 0. A negative pc, as from key entry, only pops.
     */
    fun funBrx(pc:Int):Int{
        // Sprungweite n in x: n>0 vorwaerts, sonst rueckwaerts zur n-ten Marke (LBL)
        var pcloop = pc
        var n=pop().toInt()
        if(n<=-100 || n>=100){errorString="ErrBXX";n=99}
        if(pcloop<0) {
            printStapel()
            return pcloop
        }
        if(n>0){           // vorwaerts
            while(n>0&&pcloop<998&&aktp.rami[pcloop++]!=codEnd){if(aktp.rami[pcloop]==codLBL)n-- }
        }
        else{
            if(n==0) n=-1     // rueckwaerts
            while(n<0&&pcloop>0){ if(aktp.rami[--pcloop]==codLBL)n++ }
        }
        if(pcloop==0 && n<0)return -1
        return pcloop
    }

    /**
     * Branches when the last CMP found equality. When the branch is not taken, the width is still
     * popped and pc comes back unchanged.
     */
    fun funBeq(pc:Int):Int {
        //   aktflags enthaelt 1/2/4 fuer = / > / <, Sprungweite in x
        if(progNr!=0)prog(getNr("BEQ"))
        return if(aktflags==cmpEQ) funBrx(pc)
        else { pop(); printStapel(); pc}
    }
    /**
     * Records 361, the getNr code of "BNE", directly and without a progNr check. With no program
     * open, prog puts its error text into testString instead.
     */
    fun funBnev(){
        prog(361)
        pop()
        printStapel()
    }
    /**
     * Branches on anything but equality, including the flags after reset. It does not redraw when
     * the branch is not taken.
     */
    fun funBne(pc:Int):Int {
        //   aktflags enthaelt 1/2/4 fuer = / > / <, Sprungweite in x
        return if (aktflags!=cmpEQ) funBrx(pc)
        else { pop(); pc}
    }
    /**
     * Branches when the former y was smaller than the former x at the last CMP.
     */
    fun funBlt(pc:Int):Int {
        if (progNr!=0) prog(getNr("BLT"))
        //   aktflags enthaelt 1/2/4 fuer = / > / <, Sprungweite in x
        return if(aktflags==cmpLT) funBrx(pc)
        else { pop(); printStapel(); pc}
    }
    /**
     * Branches on less than or equal.
     */
    fun funBle(pc:Int):Int {
        //   aktflags enthaelt 1/2/4 fuer = / > / <, Sprungweite in x
        if (progNr!=0) prog(getNr("BLE"))
        return if(aktflags==cmpLT||aktflags==cmpEQ) funBrx(pc)
        else { pop(); printStapel(); pc}
    }
    /**
     * Branches when the former y was larger.
     */
    fun funBgt(pc:Int):Int {
        //   aktflags enthaelt 1/2/4 fuer = / > / <, Sprungweite in x
        if (progNr!=0) prog(getNr("BGT"))
        return if (aktflags==cmpGT) funBrx(pc)
        else { pop(); printStapel(); pc}
    }
    /**
     * Branches on greater than or equal.
     */
    fun funBge(pc:Int):Int {
        //   aktflags enthaelt 1/2/4 fuer = / > / <, Sprungweite in x
        if (progNr!=0) prog(getNr("BGE"))
        return if (aktflags==cmpGT||aktflags==cmpEQ) funBrx(pc)
        else { pop(); printStapel(); pc}
    }

    /**
     * Reads three characters per cell, each a digit or a space counting as 0, so " 24" is 24 and
     * "344" is 344. Text shorter than three characters returns false and leaves memory untouched.
     * Otherwise, cells past the text keep their earlier codes.
     */
    fun loadProgramF(nr:Int, name:String):Boolean{
        val p=when(nr){ 1->progF1; 2-> progF2; else->progF3}
        var s=load(name)
        var len = s.length
        if(len<3)return false
        var i=0
        while(i<1000 && len>=3){
            var a0=s[0].code
            if(a0==32)a0=0 else a0=a0-'0'.code
            var a1=s[1].code
            if(a1==32)a1=0 else a1=a1-'0'.code
            var a2=s[2].code
            if(a2==32)a2=0 else a2=a2-'0'.code
            p.rami[i]=a2+10*(a1+10*a0)
            s=s.drop(3)
            len-=3
            i++
        }
        return true
    }
    /**
     * Writes cell 0 through the last non-empty cell, always at least cell 0, as "%3d". Codes 15
     * and 344 become " 15344", which loadProgramF reads back.
     */
    fun saveProgramF(nr:Int, name:String){
        val p=when(nr){ 1->progF1; 2-> progF2; else->progF3}
        var max = 999
        while( max>0 && p.rami[max]==0)max--
        var s=""
        if (max>=0) for (i in 0..max) { s+= String.format("%3d", p.rami[i]) }
        save(name, s)
    }

    /**
     * Calls runn2 from a single 100 ms timer callback rather than directly, so the run starts
     * after the click handler has returned.
     */
    fun countdown(){
        countDownTimer=object:CountDownTimer(100, 100){
            override fun onTick(millisUntilFinished:Long){
            }
            override fun onFinish(){
                runn2()
            }
        }.start()
    }

    /**
     * Clears the error text and hands the program and start address to runn2 through aktp and
     * aktadr.
     */
    fun runn(p:ProgSpeicher, adr:Int){
        errorString=""
        printStatus()
        aktadr=adr
        aktp=p
        countdown()
    }

    /**
     * Executes codes from aktadr until one of these happens: End, RET with no pending call, an
     * unknown code, 1,000,000 steps, or pc leaving the range 0 to sp. Each code calls the same
     * operation as its key. Branches return the new pc, and the loop adds 1 after every code, so a
     * branch lands on the cell after its label.
     */
    fun runn2(){
        val p=aktp
        var adr=aktadr
        var pc=adr
        var step=1000000     // Timeout
        // Return addresses are stored downward from cell 999, and the loop requires pc < sp, so
        // reaching a cell at or above sp ends the run.
        var sp=1000          // Ruecksprungstack am Ende von rami
        while(pc>=0&&pc<sp&&runningNr!=0){
            val bef=p.rami[pc]
            when(bef){
                codEnd -> break  // Programmende
                codRet ->{   // RET
                    if(sp==1000)break
                    else{
                        // SUB stored its own pc+1. Subtracting 1 here, followed by the loop's
                        // pc++, resumes right after the SUB; a SUB at 10 stores 11, and RET
                        // continues at 11.
                        pc=p.rami[sp]-1
                        p.rami[sp]=0
                        sp++
                    }
                }
                11 -> enterDigit(0)
                21 -> enterDigit(1)
                22 -> enterDigit(2)
                23 -> enterDigit(3)
                31 -> enterDigit(4)
                32 -> enterDigit(5)
                33 -> enterDigit(6)
                41 -> enterDigit(7)
                42 -> enterDigit(8)
                43 -> enterDigit(9)
                12 -> enterPlusminus()
                13 -> enterPunkt()
                14 -> enterDoppelpunkt()
                15 -> enter()
                24 -> add()
                25 -> sub()
                34 -> mult()
                35 -> div()
                44 -> enterExp()
                344 -> funCmp()
                45 -> enterCorr()
                51 -> yhochx()
                151 -> deg()
                251 -> enterDigit(10)
                351 -> pc= funBeq(pc)

                52 -> sqrtx()
                152 -> rad()
                252 -> kehrwert()
                352 -> pc= funBlt(pc)

                53 -> sqrx()
                353 -> pc= funBle(pc)

                54 -> popp()
                // Pushes the return address before jumping; funSubx consumes the width in x the
                // same way BR does.
                354 -> {sp--; p.rami[sp]=pc+1; pc= funSubx(pc)}
                55 -> exch()

                61 -> sinx()
                161 -> asinx()
                261 -> enterDigit(11)
                361 -> pc= funBne(pc)

                62 -> cosx()
                162 -> acosx()
                262 -> enterDigit(12)
                362 -> pc= funBgt(pc)

                63 -> tanx()
                163 -> atanx()
                263 -> enterDigit(13)
                363 -> pc= funBge(pc)

                64 -> lnx()
                164 -> ehochx()
                264 -> enterDigit(14)
                364 -> pc= funBrx(pc)

                65 -> logx()
                165 -> zehnhochx()
                265 -> enterDigit(15)
                271 -> hex()
                365 -> funLbl()

                72 -> sto()
                172 -> konstPi()

                73 -> rcl()
                173 -> fakultaet()

                // Labels and empty cells do nothing but count as steps.
                codLBL->{}   //Marke
                codNop->{}   //leer

                else -> {errorString="Error: unknown bef="+bef; break}
            }
            pc++
            step--
            if(step<=0){ errorString="Error: timeout"; break}
        }
        // After the run, the Fn3 layer is switched off if it is on, and the screen is redrawn,
        // since printStapel drew nothing while the program ran.
        runningNr=0
        if(fn3flag)fn3()
        printStapel()
        printStatus()
    }

    //    Menu
    fun settings(v:View){vi=v
        // Toggles the four menu buttons.
        if (menuOffen==0) {
            menu1.text = "Save...  "
            menu1.setVisibility(View.VISIBLE)
            menu2.text = "Load...  "
            menu2.setVisibility(View.VISIBLE)
            menu3.text = "Delete..."
            menu3.setVisibility(View.VISIBLE)
            menu4.text = "About    "
            menu4.setVisibility(View.VISIBLE)
            menuOffen = 1
        }
        else menuAus()
    }

    fun menuAus(){
        menu1.setVisibility(View.INVISIBLE)
        menu2.setVisibility(View.INVISIBLE)
        menu3.setVisibility(View.INVISIBLE)
        menu4.setVisibility(View.INVISIBLE)
        menuOffen=0
    }
    /**
     * The dialog's neutral, negative and positive buttons pick F1, F2 and F3.
     */
    fun menu1(v: View) {  //"Save..."
        vi=v
        val builder = AlertDialog.Builder(this)
        builder.setTitle("welches Programm speichern?")
        val input =EditText(this)
        input.inputType= InputType.TYPE_NULL
        builder.setView(input)
        builder.setPositiveButton("F3") { dialog, which -> nameInputSave(3,"F3 speichern unter:") }
        builder.setNegativeButton("F2") { dialog, which -> nameInputSave(2,"F2 speichern unter:") }
        builder.setNeutralButton("F1") { dialog, which -> nameInputSave(1,"F1 speichern unter:") }
        builder.show()
    }

    /**
     * Asks for a name, trims it and drops one leading '_'. An empty name or "index" saves nothing,
     * since "index" holds the list of names. On success the name is appended to the index.
     */
    fun nameInputSave(nr:Int, fragetext:String){
        var builder = AlertDialog.Builder(this)
        builder.setTitle(fragetext)
        var input =EditText(this)
        input.inputType= InputType.TYPE_TEXT_FLAG_MULTI_LINE
        input.hint="Programmname"
        builder.setView(input)
        builder.setPositiveButton("save") { dialog, which ->
            var text=input.text.toString().trim()
            if(text.length>0&&text[0]=='_') text=text.drop(1)   // wg _index
            if (text.length>0&&text!="index") {
                saveProgramF(nr, text)
                Toast.makeText(this,"F"+nr+" unter "+text+" gespeichert",Toast.LENGTH_SHORT).show()
                indexErweitern(text)
            } else Toast.makeText(this,"Fehler: nichts gespeichert",Toast.LENGTH_SHORT).show()
        }
        builder.setNegativeButton("cancel"){ dialog, which ->
            Toast.makeText(this,"Cancel: nichts gespeichert",Toast.LENGTH_SHORT).show()
        }
        builder.show()
        // The menu closes as soon as the dialog is shown, not when it is answered.
        menuAus()
    }

    /**
     * Opens the file list to load into the program chosen here.
     */
    fun menu2(v: View) {  //"Load..."
        vi=v
        val builder = AlertDialog.Builder(this)
        builder.setTitle("welches Programm laden?")
        val input =EditText(this)
        input.inputType= InputType.TYPE_NULL
        builder.setView(input)
        builder.setPositiveButton("F3") { dialog, which -> programmLaden(3) }
        builder.setNegativeButton("F2") { dialog, which -> programmLaden(2) }
        builder.setNeutralButton("F1") { dialog, which -> programmLaden(1) }
        builder.show()
    }

    /**
     * Opens the file list in delete mode.
     */
    fun menu3(v: View) {  //"Delete.."
        vi=v
        programmLoeschen()
    }

    fun menu4(v: View) {//"About..."
        vi=v
        Toast.makeText(this,"Version 1.0",Toast.LENGTH_LONG).show()
        menuAus()
    }
    
    /**
     * Puts the screen width and height in pixels and the density dpi into testString for
     * printStatus to show.
     */
    fun bildschirmgroesse(){
        val dm=resources.displayMetrics
        val w=dm.widthPixels
        val h=dm.heightPixels
        val density = dm.densityDpi
        testString= "$w $h dpi=$density"
    }

    /**
     * Stretches the key grid on screens taller than it needs. The height in dp (160*pixels/ydpi,
     * less 5%, rounded to one decimal) is compared with req, and the surplus is spread over the
     * row spacing dz and the key height h0. For 700 dp, delta 88 gives h0 55, dz 58 and 23 dp
     * left, half of which moves the first row down.
     */
    fun layoutAnpassen(){
        val dm=resources.displayMetrics
        val h=dm.heightPixels
        val densityDpi = dm.densityDpi
        val ydpi = dm.ydpi*1.0
        val density = ydpi/160.0

        var noDens=160.0*h/ydpi
        noDens=runden(noDens*0.95,1)  // alles passend machen

        val req=612
        val delta =(noDens-req).toInt()
        var h0=48      // default
        var dz=50      // default

        // Shorter screens return before any view is changed.
        if(noDens<req){ return }

        var ze=delta                     // Hoehe Korrektur,
        if(ze>9){ze-=9; dz+=1}           // ev min dz

        // Each step turns 8 dp of surplus into 1 dp more key height and 1 dp more row spacing,
        // until the key height reaches 55.
        while(ze>8&&h0<55){
            h0++
            ze-=8                        // ev min h0  bis 55 wg button layout
            dz++
        }

        val ypixel = gety(btnFn2)
        // Converts the first row's top margin from pixels to dp, rounding, so the rows can be
        // placed in dp and converted back by setz.
        val ypixd=(ypixel*160/densityDpi+0.5).toInt()   // aktuelle Startzeile in dp
        var zf = ypixd+ze/2              // Startzeile
        setz(btnFn2, h0, zf,density);         setz(btnPgm, h0, zf,density)
        setz(btnF1, h0, zf,density);          setz(btnF2, h0, zf,density)
        setz(btnF3, h0, zf,density)
        zf+=dz;                               setz(btnFn, h0, zf,density)
        setz(btnSto, h0, zf,density);         setz(btnRcl, h0, zf,density)
        setz(btnUp, h0, zf,density);          setz(btnDown, h0, zf,density)
        zf+=dz;                               setz(btnSin, h0, zf,density)
        setz(btnCos, h0, zf,density);         setz(btnTan, h0, zf,density)
        setz(btnLn, h0, zf,density);          setz(btnLog, h0, zf,density)
        zf+=dz;                               setz(btnYhochx, h0, zf,density)
        setz(btnSqrt, h0, zf,density);        setz(btnXhoch2, h0, zf,density)
        setz(btnPop, h0, zf,density);         setz(btnExch, h0, zf,density)
        zf+=dz;                               setz(btn7, h0, zf,density)
        setz(btn8, h0, zf,density);           setz(btn9, h0, zf,density)
        setz(btnExp, h0, zf,density);         setz(btnCor, h0, zf,density)
        zf+=dz;                               setz(btn4, h0, zf,density)
        setz(btn5, h0, zf,density);           setz(btn6, h0, zf,density)
        setz(btnMul, h0, zf,density);         setz(btnDiv, h0, zf,density)
        zf+=dz;                               setz(btn1, h0, zf,density)
        setz(btn2, h0, zf,density);           setz(btn3, h0, zf,density)
        setz(btnPlus, h0, zf,density);        setz(btnMinus, h0, zf,density)
        zf+=dz;                               setz(btn0, h0, zf,density)
        setz(btnPlusMin, h0, zf,density);     setz(btnPunkt, h0, zf,density)
        setz(btnDoppelpunkt, h0, zf,density); setz(btnEnt, h0, zf,density)
        zf+=dz;                               sety(feldStatus, zf, density)
        sety(feldStatus2, zf, density)

        // When more than 40 dp remain, ze/2-20 further dp moves the stack fields down and enlarges
        // the file list. The listing also gains one line per 20 dp, so ze 80 gives za 20 and
        // raises n5 by one.
        if(ze>40){
            val za=ze/2-20  // Zusatz
            xyztRunterschieben(za, density)
            var r=recyclerView.layoutParams  // Hoehe
            r.height=r.height+(za*density+0.5).toInt()
            recyclerView.setLayoutParams(r)
            n5+=za/20
        }
    }
    /**
     * Moves the x, y, z and t fields down by dy dp.
     */
    fun xyztRunterschieben(dy:Int, dpy:Double){
        sety2(feldX,dy,dpy)
        sety2(feldY,dy,dpy)
        sety2(feldZ,dy,dpy)
        sety2(feldT,dy,dpy)
    }
    /**
     * Sets the height and top margin, both given in dp, by rounding dp*density to whole pixels.
     * The cast throws unless the layout params are margin params.
     */
    fun setz(btn:Button, h:Int, dy:Int, dpy:Double){
        var r=btn.layoutParams as ViewGroup.MarginLayoutParams  // Hoehe
        r.height=(h*dpy+0.5).toInt()
        r.topMargin=(dy*dpy+0.5).toInt()
        btn.setLayoutParams(r)
    }
    /**
     * Sets the top margin in dp.
     */
    fun sety(tv:TextView, dy:Int, dpy:Double){
        val r=tv.layoutParams as ViewGroup.MarginLayoutParams
        r.topMargin=(dy*dpy+0.5).toInt()
        tv.setLayoutParams(r)
    }
    /**
     * Adds dy dp to the current top margin instead of replacing it.
     */
    fun sety2(tv:TextView, dy:Int, dpy:Double){  // dy=adder
        val r=tv.layoutParams as ViewGroup.MarginLayoutParams
        r.topMargin+=(dy*dpy+0.5).toInt()
        tv.setLayoutParams(r)
    }
    /**
     * Returns the top margin in pixels, not dp.
     */
    fun gety(btn:Button):Int{
        val r=btn.layoutParams as ViewGroup.MarginLayoutParams
        return r.topMargin
    }

    // Daten File Funktionen

    fun save(name:String, text:String){
        // Deleting first also takes name out of dateiListe, so a name saved again and then passed
        // to indexErweitern is listed only once. commit writes synchronously.
        delete(name)
        val edit=note1.edit()
        edit.putString(name,text)
        edit.commit()
    }
    /**
     * Missing keys read as the empty string.
     */
    fun load(name:String): String {
        return note1.getString(name,"")?:""
    }
    /**
     * Removes the stored entry if there is one, and always takes the name out of dateiListe. The
     * index entry itself is rewritten separately.
     */
    fun delete(name:String){
        if(note1.getString(name,"")!=""){
            val edit=note1.edit()
            edit.remove(name);edit.commit()
        }
        var dl= emptyList<String>()
        for(n in dateiListe) if(n!=name)dl+=n
        dateiListe=dl
    }

    /**
     * Seeds the store with an index naming one sample program, together with that program's text.
     */
    fun indexInit(){ // index wurde nicht gefunden
        val edit=note1.edit(); edit.putString("index","Test1")
        edit.commit();

        val edit2=note1.edit(); edit2.putString("Test1"," 00 01 02")
        edit2.commit()
    }
    /**
     * Rebuilds dateiListe from the space-separated index, keeping only names that have stored
     * text. An empty index is seeded first.
     */
    fun dateiListeEinlesen(){
        var s=load("index").trim()
        if(s.length==0||s==""){
            indexInit()
            s=load("index")
        }
        val dl=s.split(' ')
        dateiListe= emptyList()
        for(n in dl)if(note1.getString(n,"")!="") dateiListe+=n
    }
    /**
     * Rewrites the index as the current list plus name, then rereads it so names without stored
     * text drop out.
     */
    fun indexErweitern(name:String){ // Dateinamen hinten an den Index anfuegen
        delete("index")
        var neu=""
        for(n in dateiListe)neu+="$n "
        neu+=name
        save("index",neu)
        dateiListeEinlesen()
    }

    //  Menu Scrollliste
    fun programmLaden(nr:Int){
        // Sets load mode, which onItemClicked reads.
        zuLadendesProgramm=nr
        programmDelete=0
        titel.setText("Datei laden:")
        scrollListeErstellen()
    }

    fun programmLoeschen(){
        // Sets delete mode, which onItemClicked reads.
        zuLadendesProgramm=0
        programmDelete=1
        titel.setText("Datei l\u00f6schen:")
        scrollListeErstellen()
    }

    /**
     * Shows the saved names followed by a final "Cancel" entry; taps arrive in onItemClicked.
     */
    fun scrollListeErstellen(){
        val layoutManager=LinearLayoutManager(this)
        val adapter=ArecyclerViewAdapter(this, dateiListe + "Cancel", this)
        recyclerView.setAdapter(adapter)
        recyclerView.setLayoutManager(layoutManager)
        recyclerView.setVisibility(View.VISIBLE)
    }
    override fun onClick(v:View){
        Toast.makeText(this,"onClick()",Toast.LENGTH_SHORT).show()
    }
    /**
     * Loads the tapped name into the chosen program, or deletes it, depending on the mode set by
     * programmLaden or programmLoeschen. "Cancel" does neither, and "index" is never deleted.
     * Afterwards it resets the mode and closes the menu and the list.
     */
    override fun onItemClicked(item:String) {
        var nr=zuLadendesProgramm
        var text=item.trim()
        if (nr!=0&&text!="Cancel") {
            if(loadProgramF(nr,text))Toast.makeText(this,"F"+nr+" von "+text+" geladen",Toast.LENGTH_SHORT).show()
            else Toast.makeText(this,"Fehler: konnte '"+text+"' nicht laden",Toast.LENGTH_SHORT).show()
        }
        else if(nr==0&&programmDelete==1&&text.length>0&&text!="Cancel"&&text!="index"){
            delete(text)
            dateiListeEinlesen()
            Toast.makeText(this,"Datei '$text' geloescht",Toast.LENGTH_SHORT).show()
        }

        titel.setText("Minirechner")
        zuLadendesProgramm=0
        programmDelete=0
        menuAus()
        recyclerView.setVisibility(View.GONE)
    }
}
