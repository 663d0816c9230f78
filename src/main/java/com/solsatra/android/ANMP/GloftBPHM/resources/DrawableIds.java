/*
 * Holds drawable resource ids as compile-time int constants. Code such as the back-button touch
 * listener passes them straight to setBackgroundResource, so each value is used directly as a
 * resource id.
 */
package com.solsatra.android.ANMP.GloftBPHM.resources;

// Drawable resource ids.
public final class DrawableIds {
   /**
    * Each unnamed constant's suffix is its value written in hexadecimal, for example 0x7f02001a is
    * 2130837530, so the id can be read from the name.
    */
   public static final int id_7f02001a = 2130837530;
   public static final int id_7f02001b = 2130837531;
   public static final int id_7f02001c = 2130837532;
   public static final int id_7f02001d = 2130837533;
   public static final int id_7f02001e = 2130837534;
   public static final int id_7f02001f = 2130837535;
   public static final int id_7f020020 = 2130837536;
   public static final int id_7f020021 = 2130837537;
   public static final int id_7f020022 = 2130837538;
   public static final int id_7f020023 = 2130837539;
   public static final int id_7f020024 = 2130837540;
   public static final int id_7f020025 = 2130837541;
   public static final int id_7f020026 = 2130837542;
   public static final int id_7f020027 = 2130837543;
   public static final int id_7f020028 = 2130837544;
   public static final int id_7f020029 = 2130837545;
   public static final int id_7f02002a = 2130837546;
   public static final int id_7f02002b = 2130837547;
   public static final int id_7f02002c = 2130837548;
   public static final int id_7f02002d = 2130837549;
   public static final int id_7f02002e = 2130837550;
   public static final int id_7f02002f = 2130837551;
   public static final int id_7f020030 = 2130837552;
   public static final int id_7f020031 = 2130837553;
   /**
    * This block starts at 0x7f020000, and the block above continues from 0x7f02001a to 0x7f020031.
    * Together the fifty constants cover that range with no gaps.
    */
   public static final int id_7f020000 = 2130837504;
   public static final int id_7f020001 = 2130837505;
   public static final int id_7f020002 = 2130837506;
   public static final int id_7f020003 = 2130837507;
   /**
    * Value 0x7f020004. The back listener sets it when a touch is released inside the button or
    * drags outside it.
    */
   public static final int blackback = 2130837508;
   /**
    * Value 0x7f020005. It is shown while a touch is down and inside the button's bounds.
    */
   public static final int blackback_p = 2130837509;
   public static final int id_7f020006 = 2130837510;
   public static final int id_7f020007 = 2130837511;
   public static final int id_7f020008 = 2130837512;
   public static final int id_7f020009 = 2130837513;
   public static final int id_7f02000a = 2130837514;
   public static final int id_7f02000b = 2130837515;
   public static final int id_7f02000c = 2130837516;
   public static final int id_7f02000d = 2130837517;
   public static final int id_7f02000e = 2130837518;
   public static final int id_7f02000f = 2130837519;
   public static final int id_7f020010 = 2130837520;
   public static final int id_7f020011 = 2130837521;
   public static final int id_7f020012 = 2130837522;
   public static final int id_7f020013 = 2130837523;
   public static final int id_7f020014 = 2130837524;
   public static final int id_7f020015 = 2130837525;
   public static final int id_7f020016 = 2130837526;
   public static final int id_7f020017 = 2130837527;
   public static final int id_7f020018 = 2130837528;
   public static final int id_7f020019 = 2130837529;
}
