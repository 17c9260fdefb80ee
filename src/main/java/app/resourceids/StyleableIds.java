/*
 * Supplies fixed int arrays of ids, plus int constants that name positions inside some of them.
 * Every field is static final with no initializer at its declaration, so the static block below
 * assigns them all, top to bottom, when the class is first initialized, and touching any field
 * builds every array. Within each array the values strictly ascend, and each INDEX constant equals
 * the position it names, so callers write array[CONST] instead of a bare number. final fixes only
 * the references, so callers must treat elements as read-only, because a write would be seen by
 * every user.
 */
package app.resourceids;

/**
 * Attribute id arrays used for styled attribute lookups, each followed by the index constants into it.
 */
public abstract class StyleableIds
{
    /**
     * Twenty-nine ascending values from 2130968662 to 2130969492, with no INDEX constants.
     * ATTRS_7F040056_6 and ATTRS_010100AF_30 hold some of the same values in separate arrays, so
     * changing an entry here leaves those arrays untouched.
     */
    public static final int[] ATTRS_7F040056_29;
    public static final int[] ATTRS_010100B3_1;
    public static final int[] ATTRS_0101013F_1;
    /**
     * Zero-length rather than null, so a caller can pass it wherever an array is expected, and any
     * loop over it runs zero times.
     */
    public static final int[] ATTRS_EMPTY;
    public static final int[] ATTRS_7F040056_6;
    public static final int[] ATTRS_7F040192_2;
    public static final int[] ATTRS_010100F2_8;
    public static final int[] ATTRS_0101011C_6;
    public static final int[] ATTRS_010100D0_2;
    public static final int[] ATTRS_01010199_4;
    public static final int[] ATTRS_010100D4_8;
    /**
     * Positions 0 through 7 of ATTRS_010100D4_8, one constant each. These are assigned in the
     * static block and not at declaration, so Java does not treat them as compile-time constants.
     * They are read at run time, are not copied into other classes, and cannot be used as switch
     * case labels. The same holds for every INDEX constant in the class.
     */
    public static final int ATTRS_010100D4_8_INDEX_0;
    public static final int ATTRS_010100D4_8_INDEX_1;
    public static final int ATTRS_010100D4_8_INDEX_2;
    public static final int ATTRS_010100D4_8_INDEX_3;
    public static final int ATTRS_010100D4_8_INDEX_4;
    public static final int ATTRS_010100D4_8_INDEX_5;
    public static final int ATTRS_010100D4_8_INDEX_6;
    public static final int ATTRS_010100D4_8_INDEX_7;
    public static final int[] ATTRS_7F040319_4;
    public static final int[] ATTRS_7F040244_2;
    /**
     * Positions 0 and 1 of ATTRS_7F040244_2, whose two values, 2130969156 and 2130969157, are
     * adjacent.
     */
    public static final int ATTRS_7F040244_2_INDEX_0;
    public static final int ATTRS_7F040244_2_INDEX_1;
    public static final int[] ATTRS_01010119_4;
    public static final int[] ATTRS_01010142_4;
    public static final int[] ATTRS_01010034_7;
    public static final int[] ATTRS_01010034_22;
    /**
     * The largest array here, at 127 entries; no INDEX constants are declared for it.
     */
    public static final int[] ATTRS_01010057_127;
    public static final int[] ATTRS_7F040058_7;
    /**
     * Cover all seven positions of ATTRS_7F040058_7, so each entry has a name.
     */
    public static final int ATTRS_7F040058_7_INDEX_0;
    public static final int ATTRS_7F040058_7_INDEX_1;
    public static final int ATTRS_7F040058_7_INDEX_2;
    public static final int ATTRS_7F040058_7_INDEX_3;
    public static final int ATTRS_7F040058_7_INDEX_4;
    public static final int ATTRS_7F040058_7_INDEX_5;
    public static final int ATTRS_7F040058_7_INDEX_6;
    public static final int[] ATTRS_7F040060_11;
    public static final int[] ATTRS_7F040060_12;
    public static final int[] ATTRS_01010440_12;
    /**
     * Eleven constants for a twelve-entry array: they name positions 0 through 10, and position
     * 11, which holds 2130969311, has no constant.
     */
    public static final int ATTRS_01010440_12_INDEX_0;
    public static final int ATTRS_01010440_12_INDEX_1;
    public static final int ATTRS_01010440_12_INDEX_2;
    public static final int ATTRS_01010440_12_INDEX_3;
    public static final int ATTRS_01010440_12_INDEX_4;
    public static final int ATTRS_01010440_12_INDEX_5;
    public static final int ATTRS_01010440_12_INDEX_6;
    public static final int ATTRS_01010440_12_INDEX_7;
    public static final int ATTRS_01010440_12_INDEX_8;
    public static final int ATTRS_01010440_12_INDEX_9;
    public static final int ATTRS_01010440_12_INDEX_10;
    public static final int[] ATTRS_7F040036_1;
    public static final int[] ATTRS_0101013F_13;
    public static final int[] ATTRS_01010034_40;
    /**
     * Forty entries, with constants for positions 0 to 35 and 37 to 39. Position 36 holds
     * 2130969311, and positions 35 and 36 hold the same pair that forms ATTRS_7F0402DC_2.
     */
    public static final int ATTRS_01010034_40_INDEX_0;
    public static final int ATTRS_01010034_40_INDEX_1;
    public static final int ATTRS_01010034_40_INDEX_2;
    public static final int ATTRS_01010034_40_INDEX_3;
    public static final int ATTRS_01010034_40_INDEX_4;
    public static final int ATTRS_01010034_40_INDEX_5;
    public static final int ATTRS_01010034_40_INDEX_6;
    public static final int ATTRS_01010034_40_INDEX_7;
    public static final int ATTRS_01010034_40_INDEX_8;
    public static final int ATTRS_01010034_40_INDEX_9;
    public static final int ATTRS_01010034_40_INDEX_10;
    public static final int ATTRS_01010034_40_INDEX_11;
    public static final int ATTRS_01010034_40_INDEX_12;
    public static final int ATTRS_01010034_40_INDEX_13;
    public static final int ATTRS_01010034_40_INDEX_14;
    public static final int ATTRS_01010034_40_INDEX_15;
    public static final int ATTRS_01010034_40_INDEX_16;
    public static final int ATTRS_01010034_40_INDEX_17;
    public static final int ATTRS_01010034_40_INDEX_18;
    public static final int ATTRS_01010034_40_INDEX_19;
    public static final int ATTRS_01010034_40_INDEX_20;
    public static final int ATTRS_01010034_40_INDEX_21;
    public static final int ATTRS_01010034_40_INDEX_22;
    public static final int ATTRS_01010034_40_INDEX_23;
    public static final int ATTRS_01010034_40_INDEX_24;
    public static final int ATTRS_01010034_40_INDEX_25;
    public static final int ATTRS_01010034_40_INDEX_26;
    public static final int ATTRS_01010034_40_INDEX_27;
    public static final int ATTRS_01010034_40_INDEX_28;
    public static final int ATTRS_01010034_40_INDEX_29;
    public static final int ATTRS_01010034_40_INDEX_30;
    public static final int ATTRS_01010034_40_INDEX_31;
    public static final int ATTRS_01010034_40_INDEX_32;
    public static final int ATTRS_01010034_40_INDEX_33;
    public static final int ATTRS_01010034_40_INDEX_34;
    public static final int ATTRS_01010034_40_INDEX_35;
    public static final int ATTRS_01010034_40_INDEX_37;
    public static final int ATTRS_01010034_40_INDEX_38;
    public static final int ATTRS_01010034_40_INDEX_39;
    public static final int[] ATTRS_7F0400A8_7;
    /**
     * All seven positions of ATTRS_7F0400A8_7 are named. ATTRS_7F0400A7_3 shares two of its
     * values, 2130969306 and 2130969345, but holds them at positions 1 and 2 instead of 4 and 6,
     * so these constants do not carry over to that array.
     */
    public static final int ATTRS_7F0400A8_7_INDEX_0;
    public static final int ATTRS_7F0400A8_7_INDEX_1;
    public static final int ATTRS_7F0400A8_7_INDEX_2;
    public static final int ATTRS_7F0400A8_7_INDEX_3;
    public static final int ATTRS_7F0400A8_7_INDEX_4;
    public static final int ATTRS_7F0400A8_7_INDEX_5;
    public static final int ATTRS_7F0400A8_7_INDEX_6;
    public static final int[] ATTRS_7F0400DE_17;
    public static final int[] ATTRS_7F04020D_2;
    public static final int[] ColorStateListItem;
    public static final int[] ATTRS_01010107_4;
    public static final int[] ATTRS_7F040202_2;
    public static final int[] ATTRS_010100B3_7;
    public static final int[] ATTRS_7F04004B_8;
    public static final int[] ATTRS_7F040179_5;
    public static final int[] ATTRS_7F040068_2;
    /**
     * Name both positions of ATTRS_7F040068_2. ATTRS_7F040068_1 holds only its first value,
     * 2130968680, so index 0 selects the same id in either array, while index 1 exists only here.
     */
    public static final int ATTRS_7F040068_2_INDEX_0;
    public static final int ATTRS_7F040068_2_INDEX_1;
    public static final int[] ATTRS_0101000E_17;
    public static final int[] ATTRS_7F040068_1;
    public static final int ATTRS_7F040068_1_INDEX_0;
    public static final int[] ATTRS_7F0401FA_2;
    public static final int ATTRS_7F0401FA_2_INDEX_0;
    public static final int ATTRS_7F0401FA_2_INDEX_1;
    public static final int[] ATTRS_7F0401AF_7;
    public static final int[] ATTRS_01010532_10;
    public static final int[] ATTRS_01010109_3;
    public static final int ATTRS_01010109_3_INDEX_0;
    public static final int ATTRS_01010109_3_INDEX_1;
    public static final int ATTRS_01010109_3_INDEX_2;
    public static final int[] ATTRS_0101019D_12;
    public static final int[] ATTRS_010101A5_2;
    public static final int[] ATTRS_7F040293_3;
    public static final int[] ATTRS_010100AF_9;
    public static final int[] LinearLayoutCompat_Layout;
    public static final int[] ListPopupWindow;
    public static final int[] ATTRS_7F040059_4;
    public static final int[] ATTRS_7F04025D_5;
    public static final int[] ATTRS_010101B7_20;
    /**
     * Constants for positions 0 to 15 plus 18 and 19 of the twenty-entry array. Positions 16 and
     * 17 hold 2130969308 and 2130969311 and have no names.
     */
    public static final int ATTRS_010101B7_20_INDEX_0;
    public static final int ATTRS_010101B7_20_INDEX_1;
    public static final int ATTRS_010101B7_20_INDEX_2;
    public static final int ATTRS_010101B7_20_INDEX_3;
    public static final int ATTRS_010101B7_20_INDEX_4;
    public static final int ATTRS_010101B7_20_INDEX_5;
    public static final int ATTRS_010101B7_20_INDEX_6;
    public static final int ATTRS_010101B7_20_INDEX_7;
    public static final int ATTRS_010101B7_20_INDEX_8;
    public static final int ATTRS_010101B7_20_INDEX_9;
    public static final int ATTRS_010101B7_20_INDEX_10;
    public static final int ATTRS_010101B7_20_INDEX_11;
    public static final int ATTRS_010101B7_20_INDEX_12;
    public static final int ATTRS_010101B7_20_INDEX_13;
    public static final int ATTRS_010101B7_20_INDEX_14;
    public static final int ATTRS_010101B7_20_INDEX_15;
    public static final int ATTRS_010101B7_20_INDEX_18;
    public static final int ATTRS_010101B7_20_INDEX_19;
    public static final int[] ATTRS_7F0400A7_3;
    public static final int[] ATTRS_0101020D_9;
    /**
     * Naming starts at position 1, so position 0 of ATTRS_0101020D_9, which holds 16843277, has no
     * constant; the other eight positions are named.
     */
    public static final int ATTRS_0101020D_9_INDEX_1;
    public static final int ATTRS_0101020D_9_INDEX_2;
    public static final int ATTRS_0101020D_9_INDEX_3;
    public static final int ATTRS_0101020D_9_INDEX_4;
    public static final int ATTRS_0101020D_9_INDEX_5;
    public static final int ATTRS_0101020D_9_INDEX_6;
    public static final int ATTRS_0101020D_9_INDEX_7;
    public static final int ATTRS_0101020D_9_INDEX_8;
    public static final int[] ATTRS_010101B7_10;
    /**
     * Cover all ten positions. The first four values, 16843191 to 16843194, are also the first
     * four of ATTRS_010101B7_20, so INDEX_0 to INDEX_3 pick the same ids in both arrays, but from
     * position 4 on the contents differ.
     */
    public static final int ATTRS_010101B7_10_INDEX_0;
    public static final int ATTRS_010101B7_10_INDEX_1;
    public static final int ATTRS_010101B7_10_INDEX_2;
    public static final int ATTRS_010101B7_10_INDEX_3;
    public static final int ATTRS_010101B7_10_INDEX_4;
    public static final int ATTRS_010101B7_10_INDEX_5;
    public static final int ATTRS_010101B7_10_INDEX_6;
    public static final int ATTRS_010101B7_10_INDEX_7;
    public static final int ATTRS_010101B7_10_INDEX_8;
    public static final int ATTRS_010101B7_10_INDEX_9;
    public static final int[] ATTRS_010101E5_10;
    public static final int[] ATTRS_7F040093_2;
    public static final int ATTRS_7F040093_2_INDEX_0;
    public static final int ATTRS_7F040093_2_INDEX_1;
    public static final int[] ATTRS_7F0403AA_1;
    public static final int ATTRS_7F0403AA_1_INDEX_0;
    /**
     * The pair 2130969308, 2130969311 also appears inside ATTRS_01010440_12, ATTRS_01010034_40,
     * ATTRS_0101000E_17, ATTRS_010101B7_20, ATTRS_010101E5_10 and ATTRS_0101000E_62, each time at
     * other positions, so these two constants index only this array.
     */
    public static final int[] ATTRS_7F0402DC_2;
    public static final int ATTRS_7F0402DC_2_INDEX_0;
    public static final int ATTRS_7F0402DC_2_INDEX_1;
    public static final int[] ATTRS_0101057F_2;
    public static final int ATTRS_0101057F_2_INDEX_0;
    public static final int ATTRS_0101057F_2_INDEX_1;
    /**
     * Named positions of a three-entry array whose last two values equal ATTRS_0101057F_2. The
     * shared id 16844159 sits at INDEX_1 here but at INDEX_0 there, so constants from one array
     * must not index the other.
     */
    public static final int[] ATTRS_01010034_0101057F;
    public static final int ATTRS_01010034_0101057F_INDEX_0;
    public static final int ATTRS_01010034_0101057F_INDEX_1;
    public static final int ATTRS_01010034_0101057F_INDEX_2;
    public static final int[] ATTRS_0101000E_6;
    public static final int[] ATTRS_01010002_23;
    public static final int[] ATTRS_010100AE_9;
    public static final int[] ATTRS_010100D4_21;
    public static final int[] ATTRS_01010176_3;
    public static final int[] ATTRS_7F040318_1;
    public static final int[] ATTRS_7F040292_2;
    public static final int[] ATTRS_010100C4_12;
    public static final int[] ATTRS_7F0401E5_1;
    public static final int[] ATTRS_7F04006F_1;
    public static final int ATTRS_7F04006F_1_INDEX_0;
    public static final int[] ATTRS_010100DA_17;
    public static final int[] ATTRS_7F040112_10;
    public static final int ATTRS_7F040112_10_INDEX_0;
    public static final int ATTRS_7F040112_10_INDEX_1;
    public static final int ATTRS_7F040112_10_INDEX_2;
    public static final int ATTRS_7F040112_10_INDEX_3;
    public static final int ATTRS_7F040112_10_INDEX_4;
    public static final int ATTRS_7F040112_10_INDEX_5;
    public static final int ATTRS_7F040112_10_INDEX_6;
    public static final int ATTRS_7F040112_10_INDEX_7;
    public static final int ATTRS_7F040112_10_INDEX_8;
    public static final int ATTRS_7F040112_10_INDEX_9;
    public static final int[] ATTRS_7F040321_2;
    public static final int[] ATTRS_01010024_18;
    public static final int[] ATTRS_7F040303_3;
    public static final int[] ATTRS_0101011F_8;
    public static final int ATTRS_0101011F_8_INDEX_0;
    public static final int ATTRS_0101011F_8_INDEX_1;
    public static final int ATTRS_0101011F_8_INDEX_2;
    public static final int ATTRS_0101011F_8_INDEX_3;
    public static final int ATTRS_0101011F_8_INDEX_4;
    public static final int ATTRS_0101011F_8_INDEX_5;
    public static final int ATTRS_0101011F_8_INDEX_6;
    public static final int ATTRS_0101011F_8_INDEX_7;
    public static final int[] Spinner;
    /**
     * Holds the same six values as ATTRS_0101011C_6 but is a separate array object: comparing the
     * two with == gives false, while Arrays.equals gives true.
     */
    public static final int[] ATTRS_0101011C_6_COPY;
    public static final int[] ATTRS_01010199_1;
    public static final int[] ATTRS_01010124_14;
    public static final int[] ATTRS_7F0403AA_1_COPY;
    public static final int[] ATTRS_01010002_3;
    public static final int[] actionAttrs;
    /**
     * Name all 25 positions of actionAttrs, 0 through 24.
     */
    public static final int actionAttrs_INDEX_0;
    public static final int actionAttrs_INDEX_1;
    public static final int actionAttrs_INDEX_2;
    public static final int actionAttrs_INDEX_3;
    public static final int actionAttrs_INDEX_4;
    public static final int actionAttrs_INDEX_5;
    public static final int actionAttrs_INDEX_6;
    public static final int actionAttrs_INDEX_7;
    public static final int actionAttrs_INDEX_8;
    public static final int actionAttrs_INDEX_9;
    public static final int actionAttrs_INDEX_10;
    public static final int actionAttrs_INDEX_11;
    public static final int actionAttrs_INDEX_12;
    public static final int actionAttrs_INDEX_13;
    public static final int actionAttrs_INDEX_14;
    public static final int actionAttrs_INDEX_15;
    public static final int actionAttrs_INDEX_16;
    public static final int actionAttrs_INDEX_17;
    public static final int actionAttrs_INDEX_18;
    public static final int actionAttrs_INDEX_19;
    public static final int actionAttrs_INDEX_20;
    public static final int actionAttrs_INDEX_21;
    public static final int actionAttrs_INDEX_22;
    public static final int actionAttrs_INDEX_23;
    public static final int actionAttrs_INDEX_24;
    public static final int[] ATTRS_01010095_16;
    /**
     * Thirteen constants for sixteen entries: positions 0 to 10, 12 and 14. Positions 11
     * (16844165), 13 (2130969015) and 15 (2130969461) have no names.
     */
    public static final int ATTRS_01010095_16_INDEX_0;
    public static final int ATTRS_01010095_16_INDEX_1;
    public static final int ATTRS_01010095_16_INDEX_2;
    public static final int ATTRS_01010095_16_INDEX_3;
    public static final int ATTRS_01010095_16_INDEX_4;
    public static final int ATTRS_01010095_16_INDEX_5;
    public static final int ATTRS_01010095_16_INDEX_6;
    public static final int ATTRS_01010095_16_INDEX_7;
    public static final int ATTRS_01010095_16_INDEX_8;
    public static final int ATTRS_01010095_16_INDEX_9;
    public static final int ATTRS_01010095_16_INDEX_10;
    public static final int ATTRS_01010095_16_INDEX_12;
    public static final int ATTRS_01010095_16_INDEX_14;
    public static final int[] accentAttrs;
    public static final int accentAttrs_INDEX_0;
    public static final int[] ATTRS_0101000E_62;
    /**
     * Sixty constants over sixty-two entries, covering 0 to 51 and 54 to 61. Positions 52 and 53
     * hold 2130969308 and 2130969311 and have no names.
     */
    public static final int ATTRS_0101000E_62_INDEX_0;
    public static final int ATTRS_0101000E_62_INDEX_1;
    public static final int ATTRS_0101000E_62_INDEX_2;
    public static final int ATTRS_0101000E_62_INDEX_3;
    public static final int ATTRS_0101000E_62_INDEX_4;
    public static final int ATTRS_0101000E_62_INDEX_5;
    public static final int ATTRS_0101000E_62_INDEX_6;
    public static final int ATTRS_0101000E_62_INDEX_7;
    public static final int ATTRS_0101000E_62_INDEX_8;
    public static final int ATTRS_0101000E_62_INDEX_9;
    public static final int ATTRS_0101000E_62_INDEX_10;
    public static final int ATTRS_0101000E_62_INDEX_11;
    public static final int ATTRS_0101000E_62_INDEX_12;
    public static final int ATTRS_0101000E_62_INDEX_13;
    public static final int ATTRS_0101000E_62_INDEX_14;
    public static final int ATTRS_0101000E_62_INDEX_15;
    public static final int ATTRS_0101000E_62_INDEX_16;
    public static final int ATTRS_0101000E_62_INDEX_17;
    public static final int ATTRS_0101000E_62_INDEX_18;
    public static final int ATTRS_0101000E_62_INDEX_19;
    public static final int ATTRS_0101000E_62_INDEX_20;
    public static final int ATTRS_0101000E_62_INDEX_21;
    public static final int ATTRS_0101000E_62_INDEX_22;
    public static final int ATTRS_0101000E_62_INDEX_23;
    public static final int ATTRS_0101000E_62_INDEX_24;
    public static final int ATTRS_0101000E_62_INDEX_25;
    public static final int ATTRS_0101000E_62_INDEX_26;
    public static final int ATTRS_0101000E_62_INDEX_27;
    public static final int ATTRS_0101000E_62_INDEX_28;
    public static final int ATTRS_0101000E_62_INDEX_29;
    public static final int ATTRS_0101000E_62_INDEX_30;
    public static final int ATTRS_0101000E_62_INDEX_31;
    public static final int ATTRS_0101000E_62_INDEX_32;
    public static final int ATTRS_0101000E_62_INDEX_33;
    public static final int ATTRS_0101000E_62_INDEX_34;
    public static final int ATTRS_0101000E_62_INDEX_35;
    public static final int ATTRS_0101000E_62_INDEX_36;
    public static final int ATTRS_0101000E_62_INDEX_37;
    public static final int ATTRS_0101000E_62_INDEX_38;
    public static final int ATTRS_0101000E_62_INDEX_39;
    public static final int ATTRS_0101000E_62_INDEX_40;
    public static final int ATTRS_0101000E_62_INDEX_41;
    public static final int ATTRS_0101000E_62_INDEX_42;
    public static final int ATTRS_0101000E_62_INDEX_43;
    public static final int ATTRS_0101000E_62_INDEX_44;
    public static final int ATTRS_0101000E_62_INDEX_45;
    public static final int ATTRS_0101000E_62_INDEX_46;
    public static final int ATTRS_0101000E_62_INDEX_47;
    public static final int ATTRS_0101000E_62_INDEX_48;
    public static final int ATTRS_0101000E_62_INDEX_49;
    public static final int ATTRS_0101000E_62_INDEX_50;
    public static final int ATTRS_0101000E_62_INDEX_51;
    public static final int ATTRS_0101000E_62_INDEX_54;
    public static final int ATTRS_0101000E_62_INDEX_55;
    public static final int ATTRS_0101000E_62_INDEX_56;
    public static final int ATTRS_0101000E_62_INDEX_57;
    public static final int ATTRS_0101000E_62_INDEX_58;
    public static final int ATTRS_0101000E_62_INDEX_59;
    public static final int ATTRS_0101000E_62_INDEX_60;
    public static final int ATTRS_0101000E_62_INDEX_61;
    public static final int[] ATTRS_01010034_7F040186;
    /**
     * Name the three positions of ATTRS_01010034_7F040186. Its first value, 16842804, is also
     * position 0 of ATTRS_01010034_7, ATTRS_01010034_22, ATTRS_01010034_40, ATTRS_01010034_24 and
     * ATTRS_01010034_0101057F.
     */
    public static final int ATTRS_01010034_7F040186_INDEX_0;
    public static final int ATTRS_01010034_7F040186_INDEX_1;
    public static final int ATTRS_01010034_7F040186_INDEX_2;
    public static final int[] ATTRS_010100AF_30;
    public static final int[] ATTRS_01010034_24;
    public static final int[] ATTRS_01010000_5;
    public static final int[] ATTRS_010100D4_3;
    public static final int[] ATTRS_010100C4_1;
    public static final int[] ViewStubCompat;

    /**
     * Assigns every field in declaration order. Java requires each blank static final to be
     * assigned exactly once here, so compilation stops if a field is added without an assignment
     * or is assigned twice. Each array is assigned before its constants, although no constant
     * reads its array.
     */
    static
    {
        // The literal wraps across four source lines but forms one array of 8 + 8 + 8 + 5 = 29
        // entries, with position 0 being 2130968662 and position 28 being 2130969492.
        ATTRS_7F040056_29 = new int[]{2130968662, 2130968670, 2130968671, 2130968828, 2130968829, 2130968830, 2130968831, 2130968832,
                2130968833, 2130968896, 2130968914, 2130968915, 2130968953, 2130969025, 2130969031, 2130969037,
                2130969038, 2130969041, 2130969054, 2130969073, 2130969177, 2130969215, 2130969256, 2130969275,
                2130969276, 2130969385, 2130969388, 2130969482, 2130969492};
        ATTRS_010100B3_1 = new int[]{16842931};
        ATTRS_0101013F_1 = new int[]{16843071};
        // new int[0] yields a distinct, non-null array whose length is 0.
        ATTRS_EMPTY = new int[0];
        // Six values, five of which also appear in ATTRS_7F040056_29. 2130968795 falls between
        // that array's positions 2 and 3 (2130968671 and 2130968828) but is not one of its
        // entries.
        ATTRS_7F040056_6 = new int[]{2130968662, 2130968670, 2130968795, 2130969025, 2130969388, 2130969492};
        ATTRS_7F040192_2 = new int[]{2130968978, 2130969055};
        ATTRS_010100F2_8 = new int[]{16842994, 2130968718, 2130968719, 2130969166, 2130969167, 2130969212, 2130969340, 2130969342};
        // Holds the same six values later given to ATTRS_0101011C_6_COPY. Editing one literal does
        // not change the other, so the two can drift apart.
        ATTRS_0101011C_6 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
        ATTRS_010100D0_2 = new int[]{16842960, 16843161};
        ATTRS_01010199_4 = new int[]{16843161, 16843849, 16843850, 16843851};
        // Three smaller values come first, then five larger ones. Traced:
        // ATTRS_010100D4_8[ATTRS_010100D4_8_INDEX_3] is ATTRS_010100D4_8[3], which reads
        // 2130968953.
        ATTRS_010100D4_8 = new int[]{16842964, 16843919, 16844096, 2130968953, 2130968979, 2130969158, 2130969159, 2130969375};
        // Each constant equals its own position. Inserting a value into the literal above shifts
        // every later entry by one, so all constants from that point on must be renumbered with
        // it, or each one will read the neighbouring id.
        ATTRS_010100D4_8_INDEX_0 = 0;
        ATTRS_010100D4_8_INDEX_1 = 1;
        ATTRS_010100D4_8_INDEX_2 = 2;
        ATTRS_010100D4_8_INDEX_3 = 3;
        ATTRS_010100D4_8_INDEX_4 = 4;
        ATTRS_010100D4_8_INDEX_5 = 5;
        ATTRS_010100D4_8_INDEX_6 = 6;
        ATTRS_010100D4_8_INDEX_7 = 7;
        ATTRS_7F040319_4 = new int[]{2130969369, 2130969370, 2130969372, 2130969373};
        ATTRS_7F040244_2 = new int[]{2130969156, 2130969157};
        ATTRS_7F040244_2_INDEX_0 = 0;
        ATTRS_7F040244_2_INDEX_1 = 1;
        ATTRS_01010119_4 = new int[]{16843033, 2130969361, 2130969480, 2130969481};
        ATTRS_01010142_4 = new int[]{16843074, 2130969477, 2130969478, 2130969479};
        ATTRS_01010034_7 = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
        ATTRS_01010034_22 = new int[]{16842804, 2130968656, 2130968657, 2130968658, 2130968659, 2130968660, 2130968936, 2130968937,
                2130968938, 2130968939, 2130968941, 2130968942, 2130968943, 2130968944, 2130968956, 2130969003,
                2130969006, 2130969015, 2130969095, 2130969160, 2130969431, 2130969461};
        // Sixteen source lines hold 15 × 8 + 7 = 127 entries: two small values, then 125 larger
        // ones ascending up to 2130969529 at position 126.
        ATTRS_01010057_127 = new int[]{16842839, 16842926, 2130968576, 2130968577, 2130968578, 2130968579, 2130968580, 2130968581,
                2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968590,
                2130968591, 2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598,
                2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606,
                2130968607, 2130968608, 2130968617, 2130968623, 2130968624, 2130968625, 2130968626, 2130968655,
                2130968695, 2130968711, 2130968712, 2130968713, 2130968714, 2130968715, 2130968721, 2130968722,
                2130968742, 2130968749, 2130968801, 2130968802, 2130968803, 2130968804, 2130968805, 2130968806,
                2130968807, 2130968814, 2130968815, 2130968822, 2130968840, 2130968904, 2130968909, 2130968910,
                2130968916, 2130968918, 2130968946, 2130968947, 2130968949, 2130968950, 2130968952, 2130969037,
                2130969053, 2130969162, 2130969163, 2130969164, 2130969165, 2130969168, 2130969169, 2130969170,
                2130969171, 2130969172, 2130969173, 2130969174, 2130969175, 2130969176, 2130969241, 2130969242,
                2130969243, 2130969255, 2130969257, 2130969280, 2130969282, 2130969283, 2130969284, 2130969297,
                2130969302, 2130969304, 2130969305, 2130969352, 2130969353, 2130969400, 2130969443, 2130969445,
                2130969446, 2130969447, 2130969449, 2130969450, 2130969451, 2130969452, 2130969456, 2130969457,
                2130969494, 2130969495, 2130969496, 2130969497, 2130969517, 2130969520, 2130969521, 2130969522,
                2130969523, 2130969524, 2130969525, 2130969526, 2130969527, 2130969528, 2130969529};
        // Every position is named below. For example, ATTRS_7F040058_7_INDEX_6 reads 2130969516,
        // the largest value.
        ATTRS_7F040058_7 = new int[]{2130968664, 2130968674, 2130968676, 2130969039, 2130969203, 2130969219, 2130969516};
        ATTRS_7F040058_7_INDEX_0 = 0;
        ATTRS_7F040058_7_INDEX_1 = 1;
        ATTRS_7F040058_7_INDEX_2 = 2;
        ATTRS_7F040058_7_INDEX_3 = 3;
        ATTRS_7F040058_7_INDEX_4 = 4;
        ATTRS_7F040058_7_INDEX_5 = 5;
        ATTRS_7F040058_7_INDEX_6 = 6;
        ATTRS_7F040060_11 = new int[]{2130968672, 2130968953, 2130968989, 2130968990, 2130968991, 2130968992, 2130968993, 2130969032,
                2130969235, 2130969237, 2130969238};
        ATTRS_7F040060_12 = new int[]{2130968672, 2130968953, 2130969065, 2130969068, 2130969070, 2130969071, 2130969074, 2130969086,
                2130969087, 2130969088, 2130969094, 2130969209};
        // Position 0 holds 16843840, and positions 1 to 9 run from 2130968672 to 2130968690 but
        // skip 2130968687, which is the single value of ATTRS_7F04006F_1. So INDEX_7 reads
        // 2130968688, not 2130968687.
        ATTRS_01010440_12 = new int[]{16843840, 2130968672, 2130968682, 2130968683, 2130968684, 2130968685, 2130968686, 2130968688,
                2130968689, 2130968690, 2130969308, 2130969311};
        ATTRS_01010440_12_INDEX_0 = 0;
        ATTRS_01010440_12_INDEX_1 = 1;
        ATTRS_01010440_12_INDEX_2 = 2;
        ATTRS_01010440_12_INDEX_3 = 3;
        ATTRS_01010440_12_INDEX_4 = 4;
        ATTRS_01010440_12_INDEX_5 = 5;
        ATTRS_01010440_12_INDEX_6 = 6;
        ATTRS_01010440_12_INDEX_7 = 7;
        ATTRS_01010440_12_INDEX_8 = 8;
        ATTRS_01010440_12_INDEX_9 = 9;
        ATTRS_01010440_12_INDEX_10 = 10;
        ATTRS_7F040036_1 = new int[]{2130968630};
        ATTRS_0101013F_13 = new int[]{16843071, 16843072, 2130968729, 2130968730, 2130968731, 2130968733, 2130968734, 2130968735,
                2130968834, 2130968835, 2130968836, 2130968837, 2130968838};
        // 9 + 8 + 8 + 8 + 7 = 40 entries: six small values, then 34 larger ones.
        ATTRS_01010034_40 = new int[]{16842804, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968745, 2130968746, 2130968748,
                2130968750, 2130968751, 2130968752, 2130968754, 2130968755, 2130968756, 2130968757, 2130968758,
                2130968759, 2130968760, 2130968765, 2130968766, 2130968767, 2130968769, 2130968788, 2130968789,
                2130968790, 2130968791, 2130968792, 2130968793, 2130968794, 2130968968, 2130969030, 2130969042,
                2130969047, 2130969288, 2130969308, 2130969311, 2130969337, 2130969458, 2130969463};
        ATTRS_01010034_40_INDEX_0 = 0;
        ATTRS_01010034_40_INDEX_1 = 1;
        ATTRS_01010034_40_INDEX_2 = 2;
        ATTRS_01010034_40_INDEX_3 = 3;
        ATTRS_01010034_40_INDEX_4 = 4;
        ATTRS_01010034_40_INDEX_5 = 5;
        ATTRS_01010034_40_INDEX_6 = 6;
        ATTRS_01010034_40_INDEX_7 = 7;
        ATTRS_01010034_40_INDEX_8 = 8;
        ATTRS_01010034_40_INDEX_9 = 9;
        ATTRS_01010034_40_INDEX_10 = 10;
        ATTRS_01010034_40_INDEX_11 = 11;
        ATTRS_01010034_40_INDEX_12 = 12;
        ATTRS_01010034_40_INDEX_13 = 13;
        ATTRS_01010034_40_INDEX_14 = 14;
        ATTRS_01010034_40_INDEX_15 = 15;
        ATTRS_01010034_40_INDEX_16 = 16;
        ATTRS_01010034_40_INDEX_17 = 17;
        ATTRS_01010034_40_INDEX_18 = 18;
        ATTRS_01010034_40_INDEX_19 = 19;
        ATTRS_01010034_40_INDEX_20 = 20;
        ATTRS_01010034_40_INDEX_21 = 21;
        ATTRS_01010034_40_INDEX_22 = 22;
        ATTRS_01010034_40_INDEX_23 = 23;
        ATTRS_01010034_40_INDEX_24 = 24;
        ATTRS_01010034_40_INDEX_25 = 25;
        ATTRS_01010034_40_INDEX_26 = 26;
        ATTRS_01010034_40_INDEX_27 = 27;
        ATTRS_01010034_40_INDEX_28 = 28;
        ATTRS_01010034_40_INDEX_29 = 29;
        ATTRS_01010034_40_INDEX_30 = 30;
        ATTRS_01010034_40_INDEX_31 = 31;
        ATTRS_01010034_40_INDEX_32 = 32;
        ATTRS_01010034_40_INDEX_33 = 33;
        ATTRS_01010034_40_INDEX_34 = 34;
        ATTRS_01010034_40_INDEX_35 = 35;
        // Numbering skips from 35 to 37. INDEX_37 reads 2130969337, and INDEX_39 reads 2130969463,
        // the last entry.
        ATTRS_01010034_40_INDEX_37 = 37;
        ATTRS_01010034_40_INDEX_38 = 38;
        ATTRS_01010034_40_INDEX_39 = 39;
        ATTRS_7F0400A8_7 = new int[]{2130968744, 2130968761, 2130968762, 2130968763, 2130969306, 2130969343, 2130969345};
        ATTRS_7F0400A8_7_INDEX_0 = 0;
        ATTRS_7F0400A8_7_INDEX_1 = 1;
        ATTRS_7F0400A8_7_INDEX_2 = 2;
        ATTRS_7F0400A8_7_INDEX_3 = 3;
        ATTRS_7F0400A8_7_INDEX_4 = 4;
        ATTRS_7F0400A8_7_INDEX_5 = 5;
        ATTRS_7F0400A8_7_INDEX_6 = 6;
        // Seventeen values; positions 3 to 9 run consecutively from 2130968980 to 2130968986.
        ATTRS_7F0400DE_17 = new int[]{2130968798, 2130968799, 2130968839, 2130968980, 2130968981, 2130968982, 2130968983, 2130968984,
                2130968985, 2130968986, 2130969206, 2130969292, 2130969294, 2130969376, 2130969482, 2130969483,
                2130969493};
        ATTRS_7F04020D_2 = new int[]{2130969101, 2130969102};
        // Five values, three small and two large, with no INDEX constants. The first value,
        // 16843173, is also position 0 of ATTRS_010101A5_2.
        ColorStateListItem = new int[]{16843173, 16843551, 16844359, 2130968631, 2130969091};
        ATTRS_01010107_4 = new int[]{16843015, 2130968716, 2130968723, 2130968724};
        ATTRS_7F040202_2 = new int[]{2130969090, 2130969374};
        ATTRS_010100B3_7 = new int[]{16842931, 2130969098, 2130969099, 2130969100, 2130969144, 2130969153, 2130969154};
        ATTRS_7F04004B_8 = new int[]{2130968651, 2130968653, 2130968677, 2130968800, 2130968940, 2130969020, 2130969351, 2130969467};
        ATTRS_7F040179_5 = new int[]{2130968953, 2130968987, 2130969030, 2130969337, 2130969341};
        ATTRS_7F040068_2 = new int[]{2130968680, 2130968681};
        ATTRS_7F040068_2_INDEX_0 = 0;
        ATTRS_7F040068_2_INDEX_1 = 1;
        // Seventeen values. Its first value, 16842766, is also the first value of ATTRS_0101000E_6
        // and ATTRS_0101000E_62.
        ATTRS_0101000E_17 = new int[]{16842766, 2130968672, 2130968673, 2130968692, 2130968953, 2130968968, 2130968994, 2130968995,
                2130969030, 2130969040, 2130969205, 2130969273, 2130969288, 2130969308, 2130969311, 2130969337,
                2130969513};
        // A single entry, equal to ATTRS_7F040068_2[0].
        ATTRS_7F040068_1 = new int[]{2130968680};
        ATTRS_7F040068_1_INDEX_0 = 0;
        ATTRS_7F0401FA_2 = new int[]{2130969082, 2130969161};
        ATTRS_7F0401FA_2_INDEX_0 = 0;
        ATTRS_7F0401FA_2_INDEX_1 = 1;
        // Seven consecutive values, 2130969007 through 2130969013, so position i holds 2130969007
        // + i; for example, position 4 holds 2130969011.
        ATTRS_7F0401AF_7 = new int[]{2130969007, 2130969008, 2130969009, 2130969010, 2130969011, 2130969012, 2130969013};
        // Ten entries: five small values, then five large ones. The consecutive values 2130969014
        // to 2130969016 sit at positions 6 to 8.
        ATTRS_01010532_10 = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130969005, 2130969014, 2130969015, 2130969016,
                2130969509};
        // INDEX_2 reads 2130969018, the only large value in this array.
        ATTRS_01010109_3 = new int[]{16843017, 16843264, 2130969018};
        ATTRS_01010109_3_INDEX_0 = 0;
        ATTRS_01010109_3_INDEX_1 = 1;
        ATTRS_01010109_3_INDEX_2 = 2;
        // All twelve values lie between 16843165 and 16844051; none comes from the larger range
        // that most arrays here end with.
        ATTRS_0101019D_12 = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
                16844049, 16844050, 16844051};
        ATTRS_010101A5_2 = new int[]{16843173, 16844052};
        // Equals the last three entries of ATTRS_7F040060_11 (its positions 8 to 10), held in a
        // separate array.
        ATTRS_7F040293_3 = new int[]{2130969235, 2130969237, 2130969238};
        ATTRS_010100AF_9 = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130968915, 2130968917, 2130969208, 2130969336};
        LinearLayoutCompat_Layout = new int[]{16842931, 16842996, 16842997, 16843137};
        ListPopupWindow = new int[]{16843436, 16843437};
        // ATTRS_7F040059_4 and the next array, ATTRS_7F04025D_5, each hold consecutive values, so
        // position i reads the first value plus i. For example, ATTRS_7F04025D_5[4] is 2130969181
        // + 4 = 2130969185.
        ATTRS_7F040059_4 = new int[]{2130968665, 2130968666, 2130968667, 2130968668};
        ATTRS_7F04025D_5 = new int[]{2130969181, 2130969182, 2130969183, 2130969184, 2130969185};
        // 9 + 8 + 3 = 20 entries; positions 16 and 17 hold 2130969308 and 2130969311.
        ATTRS_010101B7_20 = new int[]{16843191, 16843192, 16843193, 16843194, 16843237, 2130968672, 2130968673, 2130968855, 2130968953,
                2130969041, 2130969043, 2130969044, 2130969045, 2130969048, 2130969049, 2130969288, 2130969308,
                2130969311, 2130969377, 2130969380};
        ATTRS_010101B7_20_INDEX_0 = 0;
        ATTRS_010101B7_20_INDEX_1 = 1;
        ATTRS_010101B7_20_INDEX_2 = 2;
        ATTRS_010101B7_20_INDEX_3 = 3;
        ATTRS_010101B7_20_INDEX_4 = 4;
        ATTRS_010101B7_20_INDEX_5 = 5;
        ATTRS_010101B7_20_INDEX_6 = 6;
        ATTRS_010101B7_20_INDEX_7 = 7;
        ATTRS_010101B7_20_INDEX_8 = 8;
        ATTRS_010101B7_20_INDEX_9 = 9;
        ATTRS_010101B7_20_INDEX_10 = 10;
        ATTRS_010101B7_20_INDEX_11 = 11;
        ATTRS_010101B7_20_INDEX_12 = 12;
        ATTRS_010101B7_20_INDEX_13 = 13;
        ATTRS_010101B7_20_INDEX_14 = 14;
        ATTRS_010101B7_20_INDEX_15 = 15;
        // Numbering jumps from 15 to 18. INDEX_18 reads 2130969377 and INDEX_19 reads 2130969380,
        // the same pair that forms ATTRS_7F040321_2.
        ATTRS_010101B7_20_INDEX_18 = 18;
        ATTRS_010101B7_20_INDEX_19 = 19;
        ATTRS_7F0400A7_3 = new int[]{2130968743, 2130969306, 2130969345};
        // Nine entries. INDEX_1 to INDEX_4 read 2130968897 to 2130968900, and INDEX_6 to INDEX_8
        // read 2130969530 to 2130969532.
        ATTRS_0101020D_9 = new int[]{16843277, 2130968897, 2130968898, 2130968899, 2130968900, 2130969281, 2130969530, 2130969531,
                2130969532};
        ATTRS_0101020D_9_INDEX_1 = 1;
        ATTRS_0101020D_9_INDEX_2 = 2;
        ATTRS_0101020D_9_INDEX_3 = 3;
        ATTRS_0101020D_9_INDEX_4 = 4;
        ATTRS_0101020D_9_INDEX_5 = 5;
        ATTRS_0101020D_9_INDEX_6 = 6;
        ATTRS_0101020D_9_INDEX_7 = 7;
        ATTRS_0101020D_9_INDEX_8 = 8;
        // Differs from ATTRS_010101B7_20 after position 3: here position 4 reads 2130969066, while
        // there it reads 16843237.
        ATTRS_010101B7_10 = new int[]{16843191, 16843192, 16843193, 16843194, 2130969066, 2130969075, 2130969076, 2130969083,
                2130969084, 2130969088};
        ATTRS_010101B7_10_INDEX_0 = 0;
        ATTRS_010101B7_10_INDEX_1 = 1;
        ATTRS_010101B7_10_INDEX_2 = 2;
        ATTRS_010101B7_10_INDEX_3 = 3;
        ATTRS_010101B7_10_INDEX_4 = 4;
        ATTRS_010101B7_10_INDEX_5 = 5;
        ATTRS_010101B7_10_INDEX_6 = 6;
        ATTRS_010101B7_10_INDEX_7 = 7;
        ATTRS_010101B7_10_INDEX_8 = 8;
        ATTRS_010101B7_10_INDEX_9 = 9;
        // Ten entries. 2130968745 at position 2 also sits at position 6 of ATTRS_01010034_40, and
        // the last two values match ATTRS_7F040321_2.
        ATTRS_010101E5_10 = new int[]{16843237, 2130968732, 2130968745, 2130968747, 2130969288, 2130969308, 2130969311, 2130969371,
                2130969377, 2130969380};
        // 2130969514 sits at index 1 here but at index 0 of ATTRS_7F0403AA_1 and
        // ATTRS_7F0403AA_1_COPY. So ATTRS_7F040093_2_INDEX_1 and ATTRS_7F0403AA_1_INDEX_0 address
        // the same id in different arrays.
        ATTRS_7F040093_2 = new int[]{2130968723, 2130969514};
        ATTRS_7F040093_2_INDEX_0 = 0;
        ATTRS_7F040093_2_INDEX_1 = 1;
        ATTRS_7F0403AA_1 = new int[]{2130969514};
        ATTRS_7F0403AA_1_INDEX_0 = 0;
        ATTRS_7F0402DC_2 = new int[]{2130969308, 2130969311};
        ATTRS_7F0402DC_2_INDEX_0 = 0;
        ATTRS_7F0402DC_2_INDEX_1 = 1;
        // Two entries equal to positions 1 and 2 of ATTRS_01010034_0101057F, which is assigned
        // just after these constants.
        ATTRS_0101057F_2 = new int[]{16844159, 2130969160};
        ATTRS_0101057F_2_INDEX_0 = 0;
        ATTRS_0101057F_2_INDEX_1 = 1;
        ATTRS_01010034_0101057F = new int[]{16842804, 16844159, 2130969160};
        ATTRS_01010034_0101057F_INDEX_0 = 0;
        ATTRS_01010034_0101057F_INDEX_1 = 1;
        ATTRS_01010034_0101057F_INDEX_2 = 2;
        // Six small values only. The first five also appear in ATTRS_01010002_23, at positions 1,
        // 2, 4, 5 and 6, but 16843232 does not.
        ATTRS_0101000E_6 = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
        // 9 + 9 + 5 = 23 entries: thirteen small values, then ten large ones.
        ATTRS_01010002_23 = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
                16843235, 16843236, 16843237, 16843375, 2130968589, 2130968609, 2130968615, 2130968632, 2130968827,
                2130969048, 2130969049, 2130969220, 2130969335, 2130969499};
        ATTRS_010100AE_9 = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969272, 2130969383};
        // 8 + 8 + 5 = 21 entries. 16842964 at position 0 is also the first value of
        // ATTRS_010100D4_8 and ATTRS_010100D4_3.
        ATTRS_010100D4_21 = new int[]{16842964, 16842973, 16843039, 2130968953, 2130969024, 2130969065, 2130969067, 2130969069,
                2130969070, 2130969071, 2130969072, 2130969075, 2130969076, 2130969077, 2130969078, 2130969079,
                2130969080, 2130969081, 2130969085, 2130969088, 2130969209};
        ATTRS_01010176_3 = new int[]{16843126, 16843465, 2130969233};
        ATTRS_7F040318_1 = new int[]{2130969368};
        ATTRS_7F040292_2 = new int[]{2130969234, 2130969240};
        // Twelve entries; positions 3 to 7 run consecutively from 2130968996 to 2130969000.
        ATTRS_010100C4_12 = new int[]{16842948, 16842987, 16842993, 2130968996, 2130968997, 2130968998, 2130968999, 2130969000,
                2130969097, 2130969287, 2130969350, 2130969362};
        ATTRS_7F0401E5_1 = new int[]{2130969061};
        ATTRS_7F04006F_1 = new int[]{2130968687};
        ATTRS_7F04006F_1_INDEX_0 = 0;
        // 8 + 8 + 1 = 17 entries: four small values, then thirteen large ones.
        ATTRS_010100DA_17 = new int[]{16842970, 16843039, 16843296, 16843364, 2130968788, 2130968823, 2130968901, 2130969021,
                2130969050, 2130969096, 2130969277, 2130969278, 2130969295, 2130969296, 2130969384, 2130969392,
                2130969518};
        // Ten values from 2130968850 to 2130968860, skipping 2130968855. Positions 0 to 4 hold
        // 2130968850 + i, but positions 5 to 9 hold 2130968851 + i, so INDEX_5 reads 2130968856.
        ATTRS_7F040112_10 = new int[]{2130968850, 2130968851, 2130968852, 2130968853, 2130968854, 2130968856, 2130968857, 2130968858,
                2130968859, 2130968860};
        ATTRS_7F040112_10_INDEX_0 = 0;
        ATTRS_7F040112_10_INDEX_1 = 1;
        ATTRS_7F040112_10_INDEX_2 = 2;
        ATTRS_7F040112_10_INDEX_3 = 3;
        ATTRS_7F040112_10_INDEX_4 = 4;
        ATTRS_7F040112_10_INDEX_5 = 5;
        ATTRS_7F040112_10_INDEX_6 = 6;
        ATTRS_7F040112_10_INDEX_7 = 7;
        ATTRS_7F040112_10_INDEX_8 = 8;
        ATTRS_7F040112_10_INDEX_9 = 9;
        ATTRS_7F040321_2 = new int[]{2130969377, 2130969380};
        // 8 + 8 + 2 = 18 entries; positions 15 to 17 hold 2130969502 to 2130969504.
        ATTRS_01010024_18 = new int[]{16842788, 16843078, 16843486, 16843487, 2130969022, 2130969023, 2130969092, 2130969093,
                2130969468, 2130969469, 2130969470, 2130969474, 2130969475, 2130969476, 2130969501, 2130969502,
                2130969503, 2130969504};
        ATTRS_7F040303_3 = new int[]{2130969347, 2130969348, 2130969349};
        // INDEX_0 reads the lone small value, 16843039, and INDEX_7 reads 2130969201, the largest.
        ATTRS_0101011F_8 = new int[]{16843039, 2130968614, 2130968634, 2130968669, 2130968672, 2130968673, 2130968953, 2130969201};
        ATTRS_0101011F_8_INDEX_0 = 0;
        ATTRS_0101011F_8_INDEX_1 = 1;
        ATTRS_0101011F_8_INDEX_2 = 2;
        ATTRS_0101011F_8_INDEX_3 = 3;
        ATTRS_0101011F_8_INDEX_4 = 4;
        ATTRS_0101011F_8_INDEX_5 = 5;
        ATTRS_0101011F_8_INDEX_6 = 6;
        ATTRS_0101011F_8_INDEX_7 = 7;
        // Five entries with no INDEX constants. 16843126 at position 1 is also position 0 of
        // ATTRS_01010176_3.
        Spinner = new int[]{16842930, 16843126, 16843131, 16843362, 2130969256};
        // The same literal as ATTRS_0101011C_6, evaluated again, so a second array object is
        // created.
        ATTRS_0101011C_6_COPY = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
        // A single entry, 16843161, which is also ATTRS_010100D0_2[1] and ATTRS_01010199_4[0].
        ATTRS_01010199_1 = new int[]{16843161};
        // Fourteen entries. Position 2 holds 16843074, the first value of ATTRS_01010142_4, and
        // positions 8 to 10 hold 2130969471 to 2130969473.
        ATTRS_01010124_14 = new int[]{16843044, 16843045, 16843074, 2130969339, 2130969360, 2130969396, 2130969397, 2130969401,
                2130969471, 2130969472, 2130969473, 2130969500, 2130969505, 2130969506};
        // The same single value as ATTRS_7F0403AA_1, built as a separate array.
        ATTRS_7F0403AA_1_COPY = new int[]{2130969514};
        ATTRS_01010002_3 = new int[]{16842754, 16842994, 16843087};
        // 8 + 8 + 8 + 1 = 25 entries. Values run consecutively from 2130969404 to 2130969425 at
        // positions 0 to 21, then resume at 2130969427. So position i holds 2130969404 + i only up
        // to i = 21; position 22 reads 2130969427 and position 24 reads 2130969429.
        actionAttrs = new int[]{2130969404, 2130969405, 2130969406, 2130969407, 2130969408, 2130969409, 2130969410, 2130969411,
                2130969412, 2130969413, 2130969414, 2130969415, 2130969416, 2130969417, 2130969418, 2130969419,
                2130969420, 2130969421, 2130969422, 2130969423, 2130969424, 2130969425, 2130969427, 2130969428,
                2130969429};
        actionAttrs_INDEX_0 = 0;
        actionAttrs_INDEX_1 = 1;
        actionAttrs_INDEX_2 = 2;
        actionAttrs_INDEX_3 = 3;
        actionAttrs_INDEX_4 = 4;
        actionAttrs_INDEX_5 = 5;
        actionAttrs_INDEX_6 = 6;
        actionAttrs_INDEX_7 = 7;
        actionAttrs_INDEX_8 = 8;
        actionAttrs_INDEX_9 = 9;
        actionAttrs_INDEX_10 = 10;
        actionAttrs_INDEX_11 = 11;
        actionAttrs_INDEX_12 = 12;
        actionAttrs_INDEX_13 = 13;
        actionAttrs_INDEX_14 = 14;
        actionAttrs_INDEX_15 = 15;
        actionAttrs_INDEX_16 = 16;
        actionAttrs_INDEX_17 = 17;
        actionAttrs_INDEX_18 = 18;
        actionAttrs_INDEX_19 = 19;
        actionAttrs_INDEX_20 = 20;
        actionAttrs_INDEX_21 = 21;
        actionAttrs_INDEX_22 = 22;
        actionAttrs_INDEX_23 = 23;
        actionAttrs_INDEX_24 = 24;
        // Twelve small values, then four large ones. The large values, 2130969006, 2130969015,
        // 2130969431 and 2130969461, also appear in ATTRS_01010034_22 at positions 16, 17, 20 and
        // 21.
        ATTRS_01010095_16 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
                16843108, 16843692, 16844165, 2130969006, 2130969015, 2130969431, 2130969461};
        ATTRS_01010095_16_INDEX_0 = 0;
        ATTRS_01010095_16_INDEX_1 = 1;
        ATTRS_01010095_16_INDEX_2 = 2;
        ATTRS_01010095_16_INDEX_3 = 3;
        ATTRS_01010095_16_INDEX_4 = 4;
        ATTRS_01010095_16_INDEX_5 = 5;
        ATTRS_01010095_16_INDEX_6 = 6;
        ATTRS_01010095_16_INDEX_7 = 7;
        ATTRS_01010095_16_INDEX_8 = 8;
        ATTRS_01010095_16_INDEX_9 = 9;
        ATTRS_01010095_16_INDEX_10 = 10;
        ATTRS_01010095_16_INDEX_12 = 12;
        // The run of constants ends at INDEX_14, which reads 2130969431.
        ATTRS_01010095_16_INDEX_14 = 14;
        // A single entry, so accentAttrs_INDEX_0 below is its only valid index.
        accentAttrs = new int[]{2130969459};
        accentAttrs_INDEX_0 = 0;
        // Seven full source lines of 8, plus 6, give 62 entries: three small values, then 59 large
        // ones, including the run 2130968700 to 2130968710 at positions 3 to 13.
        ATTRS_0101000E_62 = new int[]{16842766, 16842906, 16843088, 2130968700, 2130968701, 2130968702, 2130968703, 2130968704,
                2130968705, 2130968706, 2130968707, 2130968708, 2130968709, 2130968710, 2130968861, 2130968862,
                2130968863, 2130968864, 2130968865, 2130968866, 2130968960, 2130968961, 2130968962, 2130968963,
                2130968964, 2130968965, 2130968971, 2130968972, 2130968973, 2130968974, 2130968975, 2130968976,
                2130968977, 2130969026, 2130969027, 2130969028, 2130969029, 2130969033, 2130969034, 2130969035,
                2130969036, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969251, 2130969252,
                2130969253, 2130969269, 2130969270, 2130969271, 2130969308, 2130969311, 2130969363, 2130969364,
                2130969365, 2130969366, 2130969367, 2130969389, 2130969390, 2130969391};
        ATTRS_0101000E_62_INDEX_0 = 0;
        ATTRS_0101000E_62_INDEX_1 = 1;
        ATTRS_0101000E_62_INDEX_2 = 2;
        ATTRS_0101000E_62_INDEX_3 = 3;
        ATTRS_0101000E_62_INDEX_4 = 4;
        ATTRS_0101000E_62_INDEX_5 = 5;
        ATTRS_0101000E_62_INDEX_6 = 6;
        ATTRS_0101000E_62_INDEX_7 = 7;
        ATTRS_0101000E_62_INDEX_8 = 8;
        ATTRS_0101000E_62_INDEX_9 = 9;
        ATTRS_0101000E_62_INDEX_10 = 10;
        ATTRS_0101000E_62_INDEX_11 = 11;
        ATTRS_0101000E_62_INDEX_12 = 12;
        ATTRS_0101000E_62_INDEX_13 = 13;
        ATTRS_0101000E_62_INDEX_14 = 14;
        ATTRS_0101000E_62_INDEX_15 = 15;
        ATTRS_0101000E_62_INDEX_16 = 16;
        ATTRS_0101000E_62_INDEX_17 = 17;
        ATTRS_0101000E_62_INDEX_18 = 18;
        ATTRS_0101000E_62_INDEX_19 = 19;
        ATTRS_0101000E_62_INDEX_20 = 20;
        ATTRS_0101000E_62_INDEX_21 = 21;
        ATTRS_0101000E_62_INDEX_22 = 22;
        ATTRS_0101000E_62_INDEX_23 = 23;
        ATTRS_0101000E_62_INDEX_24 = 24;
        ATTRS_0101000E_62_INDEX_25 = 25;
        ATTRS_0101000E_62_INDEX_26 = 26;
        ATTRS_0101000E_62_INDEX_27 = 27;
        ATTRS_0101000E_62_INDEX_28 = 28;
        ATTRS_0101000E_62_INDEX_29 = 29;
        ATTRS_0101000E_62_INDEX_30 = 30;
        ATTRS_0101000E_62_INDEX_31 = 31;
        ATTRS_0101000E_62_INDEX_32 = 32;
        ATTRS_0101000E_62_INDEX_33 = 33;
        ATTRS_0101000E_62_INDEX_34 = 34;
        ATTRS_0101000E_62_INDEX_35 = 35;
        ATTRS_0101000E_62_INDEX_36 = 36;
        ATTRS_0101000E_62_INDEX_37 = 37;
        ATTRS_0101000E_62_INDEX_38 = 38;
        ATTRS_0101000E_62_INDEX_39 = 39;
        ATTRS_0101000E_62_INDEX_40 = 40;
        ATTRS_0101000E_62_INDEX_41 = 41;
        ATTRS_0101000E_62_INDEX_42 = 42;
        ATTRS_0101000E_62_INDEX_43 = 43;
        ATTRS_0101000E_62_INDEX_44 = 44;
        ATTRS_0101000E_62_INDEX_45 = 45;
        ATTRS_0101000E_62_INDEX_46 = 46;
        ATTRS_0101000E_62_INDEX_47 = 47;
        ATTRS_0101000E_62_INDEX_48 = 48;
        ATTRS_0101000E_62_INDEX_49 = 49;
        ATTRS_0101000E_62_INDEX_50 = 50;
        ATTRS_0101000E_62_INDEX_51 = 51;
        // Numbering jumps from 51 to 54. INDEX_54 reads 2130969363, and INDEX_61 reads 2130969391,
        // the last entry.
        ATTRS_0101000E_62_INDEX_54 = 54;
        ATTRS_0101000E_62_INDEX_55 = 55;
        ATTRS_0101000E_62_INDEX_56 = 56;
        ATTRS_0101000E_62_INDEX_57 = 57;
        ATTRS_0101000E_62_INDEX_58 = 58;
        ATTRS_0101000E_62_INDEX_59 = 59;
        ATTRS_0101000E_62_INDEX_60 = 60;
        ATTRS_0101000E_62_INDEX_61 = 61;
        // Three entries: one small value, then the consecutive pair 2130968966 and 2130968967.
        ATTRS_01010034_7F040186 = new int[]{16842804, 2130968966, 2130968967};
        ATTRS_01010034_7F040186_INDEX_0 = 0;
        ATTRS_01010034_7F040186_INDEX_1 = 1;
        ATTRS_01010034_7F040186_INDEX_2 = 2;
        // 8 + 8 + 8 + 6 = 30 entries. Positions 5 to 10 hold 2130968828 to 2130968833, the same
        // run found at positions 3 to 8 of ATTRS_7F040056_29.
        ATTRS_010100AF_30 = new int[]{16842927, 16843072, 2130968717, 2130968796, 2130968797, 2130968828, 2130968829, 2130968830,
                2130968831, 2130968832, 2130968833, 2130969177, 2130969178, 2130969202, 2130969209, 2130969213,
                2130969214, 2130969256, 2130969385, 2130969386, 2130969387, 2130969482, 2130969484, 2130969485,
                2130969486, 2130969487, 2130969488, 2130969489, 2130969490, 2130969491};
        // 9 + 9 + 6 = 24 entries: fourteen small values, then ten large ones.
        ATTRS_01010034_24 = new int[]{16842804, 16842901, 16842902, 16842903, 16842904, 16842927, 16842965, 16842998, 16843071,
                16843072, 16843087, 16843287, 16843288, 16843692, 2130968650, 2130968652, 2130968654, 2130968664,
                2130968672, 2130968728, 2130968855, 2130968913, 2130969179, 2130969432};
        // Two small values followed by three large ones.
        ATTRS_01010000_5 = new int[]{16842752, 16842970, 2130969236, 2130969239, 2130969465};
        // 16842964, followed by 2130968672 and 2130968673. The same two large values also sit at
        // positions 1 and 2 of ATTRS_0101000E_17 and at positions 5 and 6 of ATTRS_010101B7_20.
        ATTRS_010100D4_3 = new int[]{16842964, 2130968672, 2130968673};
        // A single entry, 16842948, which is also position 1 of ATTRS_010100AF_9 and position 0 of
        // ATTRS_010100C4_12.
        ATTRS_010100C4_1 = new int[]{16842948};
        // The last assignment in the block: three small values, the last two consecutive. Once it
        // runs, every field holds its final value and the class is initialized.
        ViewStubCompat = new int[]{16842960, 16842994, 16842995};
    }
}
