/*
 * Declares only int constants, one per resource entry of a single type, for code that names an id
 * instead of writing its number.
 */
package com.solsatra.android.ANMP.GloftBPHM.resources;

// Resource ids of type 0x09.
public final class ResourceIds09 {
   /**
    * Each name spells its value in hex. The low 16 bits of each value are the entry index, and
    * the last four hex digits of its name match that index. For example, 2131296285 is 2131296256
    * + 29, which is entry 0x001d. The upper half of every value is the same in this class,
    * 2131296256, and the values are listed in no particular order.
    */
   public static final int id_7f09001d = 2131296285;
   /**
    * 2131296289 minus the shared 2131296256 leaves 33, which is 0x21, the last digits of the name.
    */
   public static final int id_7f090021 = 2131296289;
   public static final int id_7f090020 = 2131296288;
   public static final int id_7f090023 = 2131296291;
   public static final int id_7f090022 = 2131296290;
   /**
    * The index here is 42, written 0x2a, so letters in the names are lowercase hex digits.
    */
   public static final int id_7f09002a = 2131296298;
   public static final int id_7f090029 = 2131296297;
   public static final int id_7f09002c = 2131296300;
   public static final int id_7f09002d = 2131296301;
   public static final int id_7f090030 = 2131296304;
   public static final int id_7f090033 = 2131296307;
   public static final int id_7f090032 = 2131296306;
   public static final int id_7f090035 = 2131296309;
   public static final int id_7f090034 = 2131296308;
   public static final int id_7f090036 = 2131296310;
   public static final int id_7f090038 = 2131296312;
   public static final int id_7f09003a = 2131296314;
   public static final int id_7f09003c = 2131296316;
   public static final int id_7f09003b = 2131296315;
   public static final int id_7f090044 = 2131296324;
   /**
    * Entry 0x0015 sits among higher entries; 21 added to 2131296256 gives 2131296277.
    */
   public static final int id_7f090015 = 2131296277;
   public static final int id_7f090048 = 2131296328;
   public static final int id_7f09002f = 2131296303;
   public static final int id_7f090026 = 2131296294;
   public static final int id_7f090025 = 2131296293;
   public static final int id_7f09003f = 2131296319;
   /**
    * Entries 0x00 to 0x4a all appear somewhere in this list, each given once. The values are
    * compile-time constants, so a change only reaches code that is recompiled with it.
    */
   public static final int id_7f090001 = 2131296257;
   public static final int id_7f090041 = 2131296321;
   public static final int id_7f090047 = 2131296327;
   public static final int id_7f090046 = 2131296326;
   /**
    * The highest entry, 0x4a or 74, gives the largest value, 2131296330; no constant goes past it.
    */
   public static final int id_7f09004a = 2131296330;
   public static final int id_7f09003d = 2131296317;
   public static final int id_7f090049 = 2131296329;
   public static final int id_7f090042 = 2131296322;
   public static final int id_7f090040 = 2131296320;
   public static final int id_7f090024 = 2131296292;
   public static final int id_7f090027 = 2131296295;
   public static final int id_7f090031 = 2131296305;
   public static final int id_7f090013 = 2131296275;
   public static final int id_7f090014 = 2131296276;
   public static final int id_7f090028 = 2131296296;
   public static final int id_7f09002b = 2131296299;
   public static final int id_7f090005 = 2131296261;
   public static final int id_7f09002e = 2131296302;
   public static final int id_7f090037 = 2131296311;
   public static final int id_7f09001f = 2131296287;
   public static final int id_7f09000a = 2131296266;
   public static final int id_7f09001b = 2131296283;
   public static final int id_7f090008 = 2131296264;
   public static final int id_7f090018 = 2131296280;
   public static final int id_7f090003 = 2131296259;
   public static final int id_7f090002 = 2131296258;
   public static final int id_7f090007 = 2131296263;
   public static final int id_7f09003e = 2131296318;
   /**
    * Index zero leaves the shared upper half alone: 2131296256 is 0x7f090000, with 0x09 in bits 16
    * to 23 as the type.
    */
   public static final int id_7f090000 = 2131296256;
   public static final int id_7f090004 = 2131296260;
   public static final int id_7f090017 = 2131296279;
   public static final int id_7f090009 = 2131296265;
   public static final int id_7f090006 = 2131296262;
   public static final int id_7f090039 = 2131296313;
   public static final int id_7f090043 = 2131296323;
   public static final int id_7f09001c = 2131296284;
   public static final int id_7f090045 = 2131296325;
   public static final int id_7f09000c = 2131296268;
   public static final int id_7f09000b = 2131296267;
   public static final int id_7f09000e = 2131296270;
   public static final int id_7f09000d = 2131296269;
   public static final int id_7f090011 = 2131296273;
   public static final int id_7f090010 = 2131296272;
   public static final int id_7f09000f = 2131296271;
   public static final int id_7f090012 = 2131296274;
   public static final int id_7f090016 = 2131296278;
   public static final int id_7f09001a = 2131296282;
   public static final int id_7f090019 = 2131296281;
   /**
    * Entry 0x1e, 2131296256 + 30 = 2131296286, ends the list though it is not the last index.
    */
   public static final int id_7f09001e = 2131296286;
}
