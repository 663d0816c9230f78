package com.solsatra.android.ANMP.GloftBPHM.resources;

// Resource ids of type 0x08.
public final class ResourceIds08 {
   /**
    * Go by the values here, not the names. The low 16 bits of each value are the entry index, and
    * the last four hex digits of its name match that index. For example, 2131296285 is 2131296256
    * + 29, which is entry 0x001d. The upper half of every value is the same in this class,
    * 2131296256, and the values are listed in no particular order.
    */
   public static final int id_7f08001d = 2131296285;
   public static final int id_7f080021 = 2131296289;
   public static final int id_7f080020 = 2131296288;
   public static final int id_7f080023 = 2131296291;
   public static final int id_7f080022 = 2131296290;
   public static final int id_7f08002a = 2131296298;
   public static final int id_7f080029 = 2131296297;
   public static final int id_7f08002c = 2131296300;
   public static final int id_7f08002d = 2131296301;
   public static final int id_7f080030 = 2131296304;
   public static final int id_7f080033 = 2131296307;
   public static final int id_7f080032 = 2131296306;
   public static final int id_7f080035 = 2131296309;
   public static final int id_7f080034 = 2131296308;
   public static final int id_7f080036 = 2131296310;
   public static final int id_7f080038 = 2131296312;
   public static final int id_7f08003a = 2131296314;
   public static final int id_7f08003c = 2131296316;
   public static final int id_7f08003b = 2131296315;
   public static final int id_7f080044 = 2131296324;
   public static final int id_7f080015 = 2131296277;
   public static final int id_7f080048 = 2131296328;
   public static final int id_7f08002f = 2131296303;
   public static final int id_7f080026 = 2131296294;
   public static final int id_7f080025 = 2131296293;
   public static final int id_7f08003f = 2131296319;
   /**
    * Entries 0x00 to 0x4a all appear somewhere in this list, each given once. The values are
    * compile-time constants, so a change only reaches code that is recompiled with it.
    */
   public static final int id_7f080001 = 2131296257;
   public static final int id_7f080041 = 2131296321;
   public static final int id_7f080047 = 2131296327;
   public static final int id_7f080046 = 2131296326;
   public static final int id_7f08004a = 2131296330;
   public static final int id_7f08003d = 2131296317;
   public static final int id_7f080049 = 2131296329;
   public static final int id_7f080042 = 2131296322;
   public static final int id_7f080040 = 2131296320;
   public static final int id_7f080024 = 2131296292;
   public static final int id_7f080027 = 2131296295;
   public static final int id_7f080031 = 2131296305;
   public static final int id_7f080013 = 2131296275;
   public static final int id_7f080014 = 2131296276;
   public static final int id_7f080028 = 2131296296;
   public static final int id_7f08002b = 2131296299;
   public static final int id_7f080005 = 2131296261;
   public static final int id_7f08002e = 2131296302;
   public static final int id_7f080037 = 2131296311;
   public static final int id_7f08001f = 2131296287;
   public static final int id_7f08000a = 2131296266;
   public static final int id_7f08001b = 2131296283;
   public static final int id_7f080008 = 2131296264;
   public static final int id_7f080018 = 2131296280;
   public static final int id_7f080003 = 2131296259;
   public static final int id_7f080002 = 2131296258;
   public static final int id_7f080007 = 2131296263;
   public static final int id_7f08003e = 2131296318;
   public static final int id_7f080000 = 2131296256;
   public static final int id_7f080004 = 2131296260;
   public static final int id_7f080017 = 2131296279;
   public static final int id_7f080009 = 2131296265;
   public static final int id_7f080006 = 2131296262;
   public static final int id_7f080039 = 2131296313;
   public static final int id_7f080043 = 2131296323;
   public static final int id_7f08001c = 2131296284;
   public static final int id_7f080045 = 2131296325;
   public static final int id_7f08000c = 2131296268;
   public static final int id_7f08000b = 2131296267;
   public static final int id_7f08000e = 2131296270;
   public static final int id_7f08000d = 2131296269;
   public static final int id_7f080011 = 2131296273;
   public static final int id_7f080010 = 2131296272;
   public static final int id_7f08000f = 2131296271;
   public static final int id_7f080012 = 2131296274;
   public static final int id_7f080016 = 2131296278;
   public static final int id_7f08001a = 2131296282;
   public static final int id_7f080019 = 2131296281;
   public static final int id_7f08001e = 2131296286;
}
