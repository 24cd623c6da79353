/*
 * Binds the views of the activity_main layout to typed public fields so callers can reach them
 * without looking up ids themselves. Callers either inflate the layout through inflate, which then
 * calls bind, or pass an existing view tree straight to bind. bind looks up every required view
 * under the root in one fixed order and passes them to the private constructor, which only stores
 * them. If any lookup returns null, bind skips construction and throws instead, so a binding never
 * exists with some fields null. getRoot returns the same root that bind received, cast to
 * CoordinatorLayout.
 */
package ch.torrelin.minirechner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.torrelin.minirechner.R;

/**
 * Instances are immutable after construction: every field is final and set once in the
 * constructor, and the only way to get an instance is bind, directly or through inflate.
 */
public final class ActivityMainBinding implements ViewBinding {
  /**
   * Root of the bound view tree; bind casts the incoming View to CoordinatorLayout, so a layout
   * whose root is another type fails with ClassCastException in bind rather than here.
   */
  private final CoordinatorLayout rootView;

  /**
   * Each field name is the camel-cased form of its resource id as used in bind, for example btn_0
   * becomes btn0 and btn_plusMinus becomes btnPlusMinus, so renaming an id in the layout means
   * renaming the field, the parameter and the lookup together.
   */
  public final Button btn0;

  public final Button btn1;

  public final Button btn2;

  public final Button btn3;

  public final Button btn4;

  public final Button btn5;

  public final Button btn6;

  public final Button btn7;

  public final Button btn8;

  public final Button btn9;

  public final Button btnCorr;

  public final Button btnCos;

  public final Button btnDiv;

  public final Button btnDoppelpunkt;

  public final Button btnDown;

  public final Button btnEnter;

  public final Button btnExch;

  public final Button btnExp;

  public final Button btnF1;

  public final Button btnF2;

  public final Button btnF3;

  public final Button btnFn;

  public final Button btnFn2;

  public final Button btnLn;

  public final Button btnLog;

  public final Button btnMenu1;

  public final Button btnMenu2;

  public final Button btnMenu3;

  public final Button btnMenu4;

  public final Button btnMinus;

  public final Button btnMult;

  public final Button btnPgm;

  public final Button btnPlus;

  public final Button btnPlusMinus;

  public final Button btnPop;

  public final Button btnPunkt;

  public final Button btnQuadrat;

  public final Button btnRcl;

  public final Button btnSin;

  public final Button btnSqrt;

  public final Button btnSto;

  public final Button btnTan;

  public final Button btnUp;

  public final Button btnYhochx;

  /**
   * Unlike the Button fields above, the remaining fields use the view classes ImageButton,
   * RecyclerView, EditText and TextView; bind assigns each lookup result to exactly these declared
   * types.
   */
  public final ImageButton imageButton;

  public final RecyclerView mRecyclerView;

  /**
   * progList and z1 to z4 are EditText while status, status2, titel and tvCountDown are TextView;
   * changing a view's class in the layout requires changing its type here, in the constructor and
   * in bind.
   */
  public final EditText progList;

  public final TextView status;

  public final TextView status2;

  public final TextView titel;

  public final TextView tvCountDown;

  public final EditText z1;

  public final EditText z2;

  public final EditText z3;

  public final EditText z4;

  /**
   * Parameters are positional and many share the type Button, so the argument order in bind must
   * match this list exactly; swapping two Button arguments would still compile but would store
   * each view in the other's field.
   */
  private ActivityMainBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Button btn0,
      @NonNull Button btn1,
      @NonNull Button btn2,
      @NonNull Button btn3,
      @NonNull Button btn4,
      @NonNull Button btn5,
      @NonNull Button btn6,
      @NonNull Button btn7,
      @NonNull Button btn8,
      @NonNull Button btn9,
      @NonNull Button btnCorr,
      @NonNull Button btnCos,
      @NonNull Button btnDiv,
      @NonNull Button btnDoppelpunkt,
      @NonNull Button btnDown,
      @NonNull Button btnEnter,
      @NonNull Button btnExch,
      @NonNull Button btnExp,
      @NonNull Button btnF1,
      @NonNull Button btnF2,
      @NonNull Button btnF3,
      @NonNull Button btnFn,
      @NonNull Button btnFn2,
      @NonNull Button btnLn,
      @NonNull Button btnLog,
      @NonNull Button btnMenu1,
      @NonNull Button btnMenu2,
      @NonNull Button btnMenu3,
      @NonNull Button btnMenu4,
      @NonNull Button btnMinus,
      @NonNull Button btnMult,
      @NonNull Button btnPgm,
      @NonNull Button btnPlus,
      @NonNull Button btnPlusMinus,
      @NonNull Button btnPop,
      @NonNull Button btnPunkt,
      @NonNull Button btnQuadrat,
      @NonNull Button btnRcl,
      @NonNull Button btnSin,
      @NonNull Button btnSqrt,
      @NonNull Button btnSto,
      @NonNull Button btnTan,
      @NonNull Button btnUp,
      @NonNull Button btnYhochx, @NonNull ImageButton imageButton,
      @NonNull RecyclerView mRecyclerView, @NonNull EditText progList, @NonNull TextView status,
      @NonNull TextView status2, @NonNull TextView titel, @NonNull TextView tvCountDown,
      @NonNull EditText z1, @NonNull EditText z2, @NonNull EditText z3, @NonNull EditText z4) {
    // Plain one-to-one stores with no checks; the non-null guarantee comes from bind having
    // already rejected every null lookup before calling this constructor.
    this.rootView = rootView;
    this.btn0 = btn0;
    this.btn1 = btn1;
    this.btn2 = btn2;
    this.btn3 = btn3;
    this.btn4 = btn4;
    this.btn5 = btn5;
    this.btn6 = btn6;
    this.btn7 = btn7;
    this.btn8 = btn8;
    this.btn9 = btn9;
    this.btnCorr = btnCorr;
    this.btnCos = btnCos;
    this.btnDiv = btnDiv;
    this.btnDoppelpunkt = btnDoppelpunkt;
    this.btnDown = btnDown;
    this.btnEnter = btnEnter;
    this.btnExch = btnExch;
    this.btnExp = btnExp;
    this.btnF1 = btnF1;
    this.btnF2 = btnF2;
    this.btnF3 = btnF3;
    this.btnFn = btnFn;
    this.btnFn2 = btnFn2;
    this.btnLn = btnLn;
    this.btnLog = btnLog;
    this.btnMenu1 = btnMenu1;
    this.btnMenu2 = btnMenu2;
    this.btnMenu3 = btnMenu3;
    this.btnMenu4 = btnMenu4;
    this.btnMinus = btnMinus;
    this.btnMult = btnMult;
    this.btnPgm = btnPgm;
    this.btnPlus = btnPlus;
    this.btnPlusMinus = btnPlusMinus;
    this.btnPop = btnPop;
    this.btnPunkt = btnPunkt;
    this.btnQuadrat = btnQuadrat;
    this.btnRcl = btnRcl;
    this.btnSin = btnSin;
    this.btnSqrt = btnSqrt;
    this.btnSto = btnSto;
    this.btnTan = btnTan;
    this.btnUp = btnUp;
    this.btnYhochx = btnYhochx;
    this.imageButton = imageButton;
    this.mRecyclerView = mRecyclerView;
    this.progList = progList;
    this.status = status;
    this.status2 = status2;
    this.titel = titel;
    this.tvCountDown = tvCountDown;
    this.z1 = z1;
    this.z2 = z2;
    this.z3 = z3;
    this.z4 = z4;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the exact object that bind received, not a copy, so callers such as an activity can
    // hand it to setContentView as the whole screen.
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the root's
    // own layout attributes are not applied until something else attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here because inflating with true would return the parent rather
    // than the layout's own root, and bind needs the layout root to search beneath it.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // Attaching is done by hand after inflation instead; if attachToParent is true while parent is
    // null, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate overloads end here, so the missing-view checks in bind apply to freshly
    // inflated layouts too.
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Every view is required; the first missing one is reported by its resource name.
    int id;
    // Labeled block: any break jumps past the return at the end of the block straight to the
    // throw, with id still holding the resource id of the lookup that failed. The label and the
    // later local variable of the same name do not clash, because labels and variables live in
    // separate Java namespaces.
    missingId: {
      // id is assigned before each lookup so it always names the current view when a break
      // happens. Example: if btn_0 is found but btn_1 is not, the break leaves id equal to
      // R.id.btn_1 and the error names btn_1.
      id = R.id.btn_0;
      // findChildViewById returns null when no view with this id exists under rootView. Its result
      // is assigned to the declared local type, so a view with the right id but an incompatible
      // class fails with ClassCastException here instead of producing null.
      Button btn0 = ViewBindings.findChildViewById(rootView, id);
      if (btn0 == null) {
        break missingId;
      }

      id = R.id.btn_1;
      Button btn1 = ViewBindings.findChildViewById(rootView, id);
      if (btn1 == null) {
        break missingId;
      }

      id = R.id.btn_2;
      Button btn2 = ViewBindings.findChildViewById(rootView, id);
      if (btn2 == null) {
        break missingId;
      }

      id = R.id.btn_3;
      Button btn3 = ViewBindings.findChildViewById(rootView, id);
      if (btn3 == null) {
        break missingId;
      }

      id = R.id.btn_4;
      Button btn4 = ViewBindings.findChildViewById(rootView, id);
      if (btn4 == null) {
        break missingId;
      }

      id = R.id.btn_5;
      Button btn5 = ViewBindings.findChildViewById(rootView, id);
      if (btn5 == null) {
        break missingId;
      }

      id = R.id.btn_6;
      Button btn6 = ViewBindings.findChildViewById(rootView, id);
      if (btn6 == null) {
        break missingId;
      }

      id = R.id.btn_7;
      Button btn7 = ViewBindings.findChildViewById(rootView, id);
      if (btn7 == null) {
        break missingId;
      }

      id = R.id.btn_8;
      Button btn8 = ViewBindings.findChildViewById(rootView, id);
      if (btn8 == null) {
        break missingId;
      }

      id = R.id.btn_9;
      Button btn9 = ViewBindings.findChildViewById(rootView, id);
      if (btn9 == null) {
        break missingId;
      }

      // Lookups run strictly in this sequence and stop at the first failure, so when several views
      // are missing only the earliest one in this order is reported.
      id = R.id.btn_corr;
      Button btnCorr = ViewBindings.findChildViewById(rootView, id);
      if (btnCorr == null) {
        break missingId;
      }

      id = R.id.btn_cos;
      Button btnCos = ViewBindings.findChildViewById(rootView, id);
      if (btnCos == null) {
        break missingId;
      }

      id = R.id.btn_div;
      Button btnDiv = ViewBindings.findChildViewById(rootView, id);
      if (btnDiv == null) {
        break missingId;
      }

      id = R.id.btn_doppelpunkt;
      Button btnDoppelpunkt = ViewBindings.findChildViewById(rootView, id);
      if (btnDoppelpunkt == null) {
        break missingId;
      }

      id = R.id.btn_down;
      Button btnDown = ViewBindings.findChildViewById(rootView, id);
      if (btnDown == null) {
        break missingId;
      }

      id = R.id.btn_enter;
      Button btnEnter = ViewBindings.findChildViewById(rootView, id);
      if (btnEnter == null) {
        break missingId;
      }

      id = R.id.btn_exch;
      Button btnExch = ViewBindings.findChildViewById(rootView, id);
      if (btnExch == null) {
        break missingId;
      }

      id = R.id.btn_exp;
      Button btnExp = ViewBindings.findChildViewById(rootView, id);
      if (btnExp == null) {
        break missingId;
      }

      id = R.id.btn_f1;
      Button btnF1 = ViewBindings.findChildViewById(rootView, id);
      if (btnF1 == null) {
        break missingId;
      }

      id = R.id.btn_f2;
      Button btnF2 = ViewBindings.findChildViewById(rootView, id);
      if (btnF2 == null) {
        break missingId;
      }

      id = R.id.btn_f3;
      Button btnF3 = ViewBindings.findChildViewById(rootView, id);
      if (btnF3 == null) {
        break missingId;
      }

      id = R.id.btn_fn;
      Button btnFn = ViewBindings.findChildViewById(rootView, id);
      if (btnFn == null) {
        break missingId;
      }

      id = R.id.btn_fn2;
      Button btnFn2 = ViewBindings.findChildViewById(rootView, id);
      if (btnFn2 == null) {
        break missingId;
      }

      id = R.id.btn_ln;
      Button btnLn = ViewBindings.findChildViewById(rootView, id);
      if (btnLn == null) {
        break missingId;
      }

      id = R.id.btn_log;
      Button btnLog = ViewBindings.findChildViewById(rootView, id);
      if (btnLog == null) {
        break missingId;
      }

      id = R.id.btn_menu1;
      Button btnMenu1 = ViewBindings.findChildViewById(rootView, id);
      if (btnMenu1 == null) {
        break missingId;
      }

      id = R.id.btn_menu2;
      Button btnMenu2 = ViewBindings.findChildViewById(rootView, id);
      if (btnMenu2 == null) {
        break missingId;
      }

      id = R.id.btn_menu3;
      Button btnMenu3 = ViewBindings.findChildViewById(rootView, id);
      if (btnMenu3 == null) {
        break missingId;
      }

      id = R.id.btn_menu4;
      Button btnMenu4 = ViewBindings.findChildViewById(rootView, id);
      if (btnMenu4 == null) {
        break missingId;
      }

      id = R.id.btn_minus;
      Button btnMinus = ViewBindings.findChildViewById(rootView, id);
      if (btnMinus == null) {
        break missingId;
      }

      id = R.id.btn_mult;
      Button btnMult = ViewBindings.findChildViewById(rootView, id);
      if (btnMult == null) {
        break missingId;
      }

      id = R.id.btn_pgm;
      Button btnPgm = ViewBindings.findChildViewById(rootView, id);
      if (btnPgm == null) {
        break missingId;
      }

      id = R.id.btn_plus;
      Button btnPlus = ViewBindings.findChildViewById(rootView, id);
      if (btnPlus == null) {
        break missingId;
      }

      id = R.id.btn_plusMinus;
      Button btnPlusMinus = ViewBindings.findChildViewById(rootView, id);
      if (btnPlusMinus == null) {
        break missingId;
      }

      id = R.id.btn_pop;
      Button btnPop = ViewBindings.findChildViewById(rootView, id);
      if (btnPop == null) {
        break missingId;
      }

      id = R.id.btn_punkt;
      Button btnPunkt = ViewBindings.findChildViewById(rootView, id);
      if (btnPunkt == null) {
        break missingId;
      }

      id = R.id.btn_quadrat;
      Button btnQuadrat = ViewBindings.findChildViewById(rootView, id);
      if (btnQuadrat == null) {
        break missingId;
      }

      id = R.id.btn_rcl;
      Button btnRcl = ViewBindings.findChildViewById(rootView, id);
      if (btnRcl == null) {
        break missingId;
      }

      id = R.id.btn_sin;
      Button btnSin = ViewBindings.findChildViewById(rootView, id);
      if (btnSin == null) {
        break missingId;
      }

      id = R.id.btn_sqrt;
      Button btnSqrt = ViewBindings.findChildViewById(rootView, id);
      if (btnSqrt == null) {
        break missingId;
      }

      id = R.id.btn_sto;
      Button btnSto = ViewBindings.findChildViewById(rootView, id);
      if (btnSto == null) {
        break missingId;
      }

      id = R.id.btn_tan;
      Button btnTan = ViewBindings.findChildViewById(rootView, id);
      if (btnTan == null) {
        break missingId;
      }

      id = R.id.btn_up;
      Button btnUp = ViewBindings.findChildViewById(rootView, id);
      if (btnUp == null) {
        break missingId;
      }

      id = R.id.btn_yhochx;
      Button btnYhochx = ViewBindings.findChildViewById(rootView, id);
      if (btnYhochx == null) {
        break missingId;
      }

      // Same lookup pattern for a non-Button view; a plain Button carrying the imageButton id
      // would fail here because Button is not an ImageButton.
      id = R.id.imageButton;
      ImageButton imageButton = ViewBindings.findChildViewById(rootView, id);
      if (imageButton == null) {
        break missingId;
      }

      // The RecyclerView is only located here; adapter and layout manager setup are left to
      // whoever holds the binding.
      id = R.id.mRecyclerView;
      RecyclerView mRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (mRecyclerView == null) {
        break missingId;
      }

      // Located as EditText, so an ordinary TextView with this id in the layout would cause a
      // ClassCastException at this assignment.
      id = R.id.progList;
      EditText progList = ViewBindings.findChildViewById(rootView, id);
      if (progList == null) {
        break missingId;
      }

      // status, status2, titel and tvCountDown are checked like the buttons; any of them missing
      // aborts binding just as a missing button would.
      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.status2;
      TextView status2 = ViewBindings.findChildViewById(rootView, id);
      if (status2 == null) {
        break missingId;
      }

      id = R.id.titel;
      TextView titel = ViewBindings.findChildViewById(rootView, id);
      if (titel == null) {
        break missingId;
      }

      id = R.id.tvCountDown;
      TextView tvCountDown = ViewBindings.findChildViewById(rootView, id);
      if (tvCountDown == null) {
        break missingId;
      }

      // z1 through z4 are the last lookups, so a layout missing only these still runs every
      // earlier lookup before failing.
      id = R.id.z1;
      EditText z1 = ViewBindings.findChildViewById(rootView, id);
      if (z1 == null) {
        break missingId;
      }

      id = R.id.z2;
      EditText z2 = ViewBindings.findChildViewById(rootView, id);
      if (z2 == null) {
        break missingId;
      }

      id = R.id.z3;
      EditText z3 = ViewBindings.findChildViewById(rootView, id);
      if (z3 == null) {
        break missingId;
      }

      id = R.id.z4;
      EditText z4 = ViewBindings.findChildViewById(rootView, id);
      if (z4 == null) {
        break missingId;
      }

      // Reached only when every lookup above returned a view. The cast assumes the layout root is
      // a CoordinatorLayout; a different root type throws ClassCastException here, after all
      // children were found.
      return new ActivityMainBinding((CoordinatorLayout) rootView, btn0, btn1, btn2, btn3, btn4,
          btn5, btn6, btn7, btn8, btn9, btnCorr, btnCos, btnDiv, btnDoppelpunkt, btnDown, btnEnter,
          btnExch, btnExp, btnF1, btnF2, btnF3, btnFn, btnFn2, btnLn, btnLog, btnMenu1, btnMenu2,
          btnMenu3, btnMenu4, btnMinus, btnMult, btnPgm, btnPlus, btnPlusMinus, btnPop, btnPunkt,
          btnQuadrat, btnRcl, btnSin, btnSqrt, btnSto, btnTan, btnUp, btnYhochx, imageButton,
          mRecyclerView, progList, status, status2, titel, tvCountDown, z1, z2, z3, z4);
    }
    // This resolves the numeric id into its full resource name, for example
    // "ch.torrelin.minirechner:id/btn_0", so the message names the view rather than a hex number.
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break out of the labeled block. Example: if z4 is the missing view,
    // the message reads "Missing required view with ID: ch.torrelin.minirechner:id/z4".
    // getResourceName throws Resources.NotFoundException instead if the id is unknown to the
    // current resources.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
