package ch.torrelin.minirechner;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int black=0x7f050021;

    public static int btnBackground=0x7f050028;

    public static int btnProgBackground=0x7f050029;

    public static int btnRunBackground=0x7f05002a;

    public static int btnSchrift=0x7f05002b;

    public static int colFn=0x7f050034;

    public static int colFn2=0x7f050035;

    public static int colFn3=0x7f050036;

    public static int purple_200=0x7f0503aa;

    public static int purple_500=0x7f0503ab;

    public static int purple_700=0x7f0503ac;

    public static int teal_200=0x7f0503b9;

    public static int teal_700=0x7f0503ba;

    public static int white=0x7f0503bf;
  }

  public static final class dimen {
    private dimen() {}

    public static int fab_margin=0x7f060092;
  }

  public static final class drawable {
    private drawable() {}

    public static int form=0x7f070087;

    public static int form2=0x7f070088;

    public static int ic_launcher_background=0x7f070095;

    public static int ic_launcher_foreground=0x7f070096;

    public static int wurzelx=0x7f0700ec;

    public static int wurzelxk=0x7f0700ed;

    public static int wurzely=0x7f0700ee;

    public static int wurzelyk=0x7f0700ef;

    public static int zahnrad=0x7f0700f0;
  }

  public static final class id {
    private id() {}

    public static int FirstFragment=0x7f080005;

    public static int SecondFragment=0x7f08000d;

    public static int action_FirstFragment_to_SecondFragment=0x7f080036;

    public static int action_SecondFragment_to_FirstFragment=0x7f080037;

    public static int btn_0=0x7f08006f;

    public static int btn_1=0x7f080070;

    public static int btn_2=0x7f080071;

    public static int btn_3=0x7f080072;

    public static int btn_4=0x7f080073;

    public static int btn_5=0x7f080074;

    public static int btn_6=0x7f080075;

    public static int btn_7=0x7f080076;

    public static int btn_8=0x7f080077;

    public static int btn_9=0x7f080078;

    public static int btn_corr=0x7f080079;

    public static int btn_cos=0x7f08007a;

    public static int btn_div=0x7f08007b;

    public static int btn_doppelpunkt=0x7f08007c;

    public static int btn_down=0x7f08007d;

    public static int btn_enter=0x7f08007e;

    public static int btn_exch=0x7f08007f;

    public static int btn_exp=0x7f080080;

    public static int btn_f1=0x7f080081;

    public static int btn_f2=0x7f080082;

    public static int btn_f3=0x7f080083;

    public static int btn_fn=0x7f080084;

    public static int btn_fn2=0x7f080085;

    public static int btn_ln=0x7f080086;

    public static int btn_log=0x7f080087;

    public static int btn_menu1=0x7f080088;

    public static int btn_menu2=0x7f080089;

    public static int btn_menu3=0x7f08008a;

    public static int btn_menu4=0x7f08008b;

    public static int btn_minus=0x7f08008c;

    public static int btn_mult=0x7f08008d;

    public static int btn_pgm=0x7f08008e;

    public static int btn_plus=0x7f08008f;

    public static int btn_plusMinus=0x7f080090;

    public static int btn_pop=0x7f080091;

    public static int btn_punkt=0x7f080092;

    public static int btn_quadrat=0x7f080093;

    public static int btn_rcl=0x7f080094;

    public static int btn_sin=0x7f080095;

    public static int btn_sqrt=0x7f080096;

    public static int btn_sto=0x7f080097;

    public static int btn_tan=0x7f080098;

    public static int btn_up=0x7f080099;

    public static int btn_yhochx=0x7f08009a;

    public static int cardview=0x7f08009f;

    public static int constrid=0x7f0800b7;

    public static int imageButton=0x7f08011f;

    public static int mRecyclerView=0x7f080139;

    public static int nav_graph=0x7f080175;

    public static int progList=0x7f0801b3;

    public static int status=0x7f0801fe;

    public static int status2=0x7f0801ff;

    public static int titel=0x7f080226;

    public static int tv1=0x7f08023a;

    public static int tvCountDown=0x7f08023b;

    public static int z1=0x7f080256;

    public static int z2=0x7f080257;

    public static int z3=0x7f080258;

    public static int z4=0x7f080259;
  }

  public static final class layout {
    private layout() {}

    public static int activity_main=0x7f0b001c;

    public static int recycler_view_row=0x7f0b006a;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher=0x7f0d0000;

    public static int ic_launcher_foreground=0x7f0d0001;

    public static int ic_launcher_round=0x7f0d0002;
  }

  public static final class navigation {
    private navigation() {}

    public static int nav_graph=0x7f0e0000;
  }

  public static final class string {
    private string() {}

    public static int app_name=0x7f10001c;

    public static int first_fragment_label=0x7f100039;

    public static int minirechner=0x7f10009f;

    public static int next=0x7f1000e7;

    public static int previous=0x7f1000ee;

    public static int second_fragment_label=0x7f1000f5;

    public static int y_sup_x=0x7f100102;
  }

  public static final class style {
    private style() {}

    public static int Base_Theme_Minirechner=0x7f110077;

    public static int Theme_Minirechner=0x7f1102be;
  }

  public static final class xml {
    private xml() {}

    public static int backup_rules=0x7f130000;

    public static int data_extraction_rules=0x7f130001;
  }
}
