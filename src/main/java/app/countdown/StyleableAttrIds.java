/*
 * Holds public static int arrays, each a fixed ordered list of integer values, and no methods, so
 * nothing here reads or combines them. Each array is built once when the class is initialized and
 * is then shared by every caller in the process. The class is abstract, has no instance state and
 * serves only as a namespace for the fields. Many arrays repeat values found in others, and some
 * match another array entry for entry while staying separate objects.
 */
package app.countdown;

/**
 * Styleable attribute id arrays, one per styleable element.
 */
public abstract class StyleableAttrIds
{
    /**
     * Twenty-nine values in strictly ascending order. The final modifier fixes only the reference,
     * so a store into an element here changes it for every reader in the process. Code that refers
     * to an entry by its index depends on this exact order, because inserting a value shifts every
     * later index.
     */
    public static final int[] attrSetLowerA = {
        2130968662,
        2130968670,
        2130968671,
        2130968828,
        2130968829,
        2130968830,
        2130968831,
        2130968832,
        2130968833,
        2130968896,
        2130968914,
        2130968915,
        2130968953,
        2130969025,
        2130969031,
        2130969037,
        2130969038,
        2130969041,
        2130969054,
        2130969073,
        2130969177,
        2130969215,
        2130969256,
        2130969275,
        2130969276,
        2130969385,
        2130969388,
        2130969482,
        2130969492,
    };

    /**
     * A single value, the same one that opens attrSetUpperX and attrSetLowerU0. Index 0 is its
     * only valid position, and any higher index throws ArrayIndexOutOfBoundsException.
     */
    public static final int[] attrSetLowerB = {
        16842931,
    };

    /**
     * A single value that also appears in attrSetUpperG, attrSetUpperS, attrSetUpperU and
     * attrSetUpperF1.
     */
    public static final int[] attrSetLowerC = {
        16843071,
    };

    /**
     * Has length 0 but is still a real array object, not null. A for-each loop over it runs zero
     * times, and reading any index, including 0, throws ArrayIndexOutOfBoundsException.
     */
    public static final int[] attrSetLowerD = {
    };

    /**
     * Six ascending values, all but 2130968795 also present in attrSetLowerA at other positions.
     * For example, 2130969025 sits at index 3 here: 0 is 2130968662, 1 is 2130968670, 2 is
     * 2130968795 and 3 is 2130969025. In attrSetLowerA the same value sits at index 13, so
     * positions cannot be carried from one array to the other.
     */
    public static final int[] attrSetLowerE = {
        2130968662,
        2130968670,
        2130968795,
        2130969025,
        2130969388,
        2130969492,
    };

    /**
     * Twelve values in three groups: 2130968610, 2130968611 and 2130968613, then 2130968725 to
     * 2130968727, then 2130969223 to 2130969228. The skipped 2130968612 is the lone entry of
     * attrSetLowerG.
     */
    public static final int[] attrSetLowerF = {
        2130968610,
        2130968611,
        2130968613,
        2130968725,
        2130968726,
        2130968727,
        2130969223,
        2130969224,
        2130969225,
        2130969226,
        2130969227,
        2130969228,
    };

    /**
     * A single value, the one attrSetLowerF skips inside its first group.
     */
    public static final int[] attrSetLowerG = {
        2130968612,
    };

    /**
     * Two ascending values.
     */
    public static final int[] attrSetLowerH = {
        2130968978,
        2130969055,
    };

    /**
     * Two values that skip 2130968617, which appears in attrSetLowerX.
     */
    public static final int[] attrSetLowerI = {
        2130968616,
        2130968618,
    };

    /**
     * A single value.
     */
    public static final int[] attrSetLowerJ = {
        2130968633,
    };

    /**
     * Three consecutive values, 2130968619 to 2130968621.
     */
    public static final int[] attrSetLowerK = {
        2130968619,
        2130968620,
        2130968621,
    };

    /**
     * Eight ascending values, with the one smaller value at index 0.
     */
    public static final int[] attrSetLowerL = {
        16842994,
        2130968718,
        2130968719,
        2130969166,
        2130969167,
        2130969212,
        2130969340,
        2130969342,
    };

    /**
     * Matches attrSetLowerQ1 entry for entry, but the two initializers create distinct objects.
     * attrSetLowerM == attrSetLowerQ1 is false while Arrays.equals returns true, and a write to
     * one leaves the other unchanged.
     */
    public static final int[] attrSetLowerM = {
        16843036,
        16843156,
        16843157,
        16843158,
        16843532,
        16843533,
    };

    /**
     * Two values. The second, 16843161, is also the whole of attrSetLowerR1 and the first entry of
     * attrSetLowerO.
     */
    public static final int[] attrSetLowerN = {
        16842960,
        16843161,
    };

    /**
     * Four values: 16843161, then the consecutive 16843849 to 16843851.
     */
    public static final int[] attrSetLowerO = {
        16843161,
        16843849,
        16843850,
        16843851,
    };

    /**
     * Eight values, the three smaller ones first. 2130968953 here also appears in attrSetLowerA,
     * attrSetUpperB, attrSetUpperC and several later arrays.
     */
    public static final int[] attrSetLowerP = {
        16842964,
        16843919,
        16844096,
        2130968953,
        2130968979,
        2130969158,
        2130969159,
        2130969375,
    };

    /**
     * Four values that skip 2130969371, which appears in attrSetUpperF0, so the last two entries
     * sit one index lower than a consecutive run would place them.
     */
    public static final int[] attrSetLowerQ = {
        2130969369,
        2130969370,
        2130969372,
        2130969373,
    };

    /**
     * Two consecutive values.
     */
    public static final int[] attrSetLowerR = {
        2130969156,
        2130969157,
    };

    /**
     * The second empty array. Like attrSetLowerD it has length 0, and the two are separate
     * objects, so == between them is false even though both are empty.
     */
    public static final int[] attrSetLowerS = {
    };

    /**
     * Four ascending values, the smaller one first.
     */
    public static final int[] attrSetLowerT = {
        16843033,
        2130969361,
        2130969480,
        2130969481,
    };

    /**
     * 16843074, which also appears in attrSetLowerS1, followed by the consecutive run 2130969477
     * to 2130969479.
     */
    public static final int[] attrSetLowerU = {
        16843074,
        2130969477,
        2130969478,
        2130969479,
    };

    /**
     * Seven ascending values, none larger than 16843667. The value at index 0, 16842804, also
     * opens attrSetLowerW, attrSetUpperJ, attrSetUpperC1 and attrSetUpperF1.
     */
    public static final int[] attrSetLowerV = {
        16842804,
        16843117,
        16843118,
        16843119,
        16843120,
        16843666,
        16843667,
    };

    /**
     * Twenty-two ascending values. Its last four, 2130969006, 2130969015, 2130969431 and
     * 2130969461, are also the last four of attrSetLowerY1, in the same order.
     */
    public static final int[] attrSetLowerW = {
        16842804,
        2130968656,
        2130968657,
        2130968658,
        2130968659,
        2130968660,
        2130968936,
        2130968937,
        2130968938,
        2130968939,
        2130968941,
        2130968942,
        2130968943,
        2130968944,
        2130968956,
        2130969003,
        2130969006,
        2130969015,
        2130969095,
        2130969160,
        2130969431,
        2130969461,
    };

    /**
     * The largest array, with 127 values in strictly ascending order, so Arrays.binarySearch gives
     * correct results on it. Searching for 2130968589, which is absent but appears in
     * attrSetUpperM0, finds that 2130968588 is at index 14 and 2130968590 is at index 15. It
     * therefore returns -(15) - 1 = -16.
     */
    public static final int[] attrSetLowerX = {
        16842839,
        16842926,
        2130968576,
        2130968577,
        2130968578,
        2130968579,
        2130968580,
        2130968581,
        2130968582,
        2130968583,
        2130968584,
        2130968585,
        2130968586,
        2130968587,
        2130968588,
        2130968590,
        2130968591,
        2130968592,
        2130968593,
        2130968594,
        2130968595,
        2130968596,
        2130968597,
        2130968598,
        2130968599,
        2130968600,
        2130968601,
        2130968602,
        2130968603,
        2130968604,
        2130968605,
        2130968606,
        2130968607,
        2130968608,
        2130968617,
        2130968623,
        2130968624,
        2130968625,
        2130968626,
        2130968655,
        2130968695,
        2130968711,
        2130968712,
        2130968713,
        2130968714,
        2130968715,
        2130968721,
        2130968722,
        2130968742,
        2130968749,
        2130968801,
        2130968802,
        2130968803,
        2130968804,
        2130968805,
        2130968806,
        2130968807,
        2130968814,
        2130968815,
        2130968822,
        2130968840,
        2130968904,
        2130968909,
        2130968910,
        2130968916,
        2130968918,
        2130968946,
        2130968947,
        2130968949,
        2130968950,
        2130968952,
        2130969037,
        2130969053,
        2130969162,
        2130969163,
        2130969164,
        2130969165,
        2130969168,
        2130969169,
        2130969170,
        2130969171,
        2130969172,
        2130969173,
        2130969174,
        2130969175,
        2130969176,
        2130969241,
        2130969242,
        2130969243,
        2130969255,
        2130969257,
        2130969280,
        2130969282,
        2130969283,
        2130969284,
        2130969297,
        2130969302,
        2130969304,
        2130969305,
        2130969352,
        2130969353,
        2130969400,
        2130969443,
        2130969445,
        2130969446,
        2130969447,
        2130969449,
        2130969450,
        2130969451,
        2130969452,
        2130969456,
        2130969457,
        2130969494,
        2130969495,
        2130969496,
        2130969497,
        2130969517,
        2130969520,
        2130969521,
        2130969522,
        2130969523,
        2130969524,
        2130969525,
        2130969526,
        2130969527,
        2130969528,
        2130969529,
    };

    /**
     * Thirteen consecutive values, so the entry at index i equals 2130968637 + i. Index 12, the
     * last, holds 2130968649.
     */
    public static final int[] attrSetLowerY = {
        2130968637,
        2130968638,
        2130968639,
        2130968640,
        2130968641,
        2130968642,
        2130968643,
        2130968644,
        2130968645,
        2130968646,
        2130968647,
        2130968648,
        2130968649,
    };

    /**
     * Two values. The second also appears in attrSetLowerX.
     */
    public static final int[] attrSetLowerZ = {
        16843534,
        2130969304,
    };

    /**
     * Seven ascending values.
     */
    public static final int[] attrSetUpperA = {
        2130968664,
        2130968674,
        2130968676,
        2130969039,
        2130969203,
        2130969219,
        2130969516,
    };

    /**
     * Eleven values, including the consecutive run 2130968989 to 2130968993. Its last three match
     * attrSetLowerR0 in the same order.
     */
    public static final int[] attrSetUpperB = {
        2130968672,
        2130968953,
        2130968989,
        2130968990,
        2130968991,
        2130968992,
        2130968993,
        2130969032,
        2130969235,
        2130969237,
        2130969238,
    };

    /**
     * Twelve ascending values. Six of them, 2130968953, 2130969065, 2130969070, 2130969071,
     * 2130969088 and 2130969209, also appear in attrSetUpperP0.
     */
    public static final int[] attrSetUpperC = {
        2130968672,
        2130968953,
        2130969065,
        2130969068,
        2130969070,
        2130969071,
        2130969074,
        2130969086,
        2130969087,
        2130969088,
        2130969094,
        2130969209,
    };

    /**
     * Twelve values ending with 2130969308 and 2130969311, the pair that alone makes up
     * attrSetUpperI0.
     */
    public static final int[] attrSetUpperD = {
        16843840,
        2130968672,
        2130968682,
        2130968683,
        2130968684,
        2130968685,
        2130968686,
        2130968688,
        2130968689,
        2130968690,
        2130969308,
        2130969311,
    };

    /**
     * A single value.
     */
    public static final int[] attrSetUpperE = {
        2130968630,
    };

    /**
     * Two ascending values.
     */
    public static final int[] attrSetUpperF = {
        2130969279,
        2130969333,
    };

    /**
     * Thirteen values. 16843071 and 16843072 come first, the same adjacent pair found in
     * attrSetUpperS, attrSetUpperU and attrSetUpperF1. Then come 2130968729 to 2130968731,
     * 2130968733 to 2130968735, and 2130968834 to 2130968838.
     */
    public static final int[] attrSetUpperG = {
        16843071,
        16843072,
        2130968729,
        2130968730,
        2130968731,
        2130968733,
        2130968734,
        2130968735,
        2130968834,
        2130968835,
        2130968836,
        2130968837,
        2130968838,
    };

    /**
     * Six values, all of which reappear in the same order in attrSetLowerU1 and attrSetLowerV1,
     * where four more values are interleaved.
     */
    public static final int[] attrSetUpperH = {
        16843247,
        16843248,
        16843249,
        2130968912,
        2130969394,
        2130969395,
    };

    /**
     * 16843016 followed by the consecutive 2130968739 to 2130968741.
     */
    public static final int[] attrSetUpperI = {
        16843016,
        2130968739,
        2130968740,
        2130968741,
    };

    /**
     * Forty values, with the six smaller ones first. 2130969030 and 2130969337 here also appear in
     * attrSetLowerF0 and attrSetLowerH0.
     */
    public static final int[] attrSetUpperJ = {
        16842804,
        16842904,
        16842923,
        16843039,
        16843087,
        16843237,
        2130968745,
        2130968746,
        2130968748,
        2130968750,
        2130968751,
        2130968752,
        2130968754,
        2130968755,
        2130968756,
        2130968757,
        2130968758,
        2130968759,
        2130968760,
        2130968765,
        2130968766,
        2130968767,
        2130968769,
        2130968788,
        2130968789,
        2130968790,
        2130968791,
        2130968792,
        2130968793,
        2130968794,
        2130968968,
        2130969030,
        2130969042,
        2130969047,
        2130969288,
        2130969308,
        2130969311,
        2130969337,
        2130969458,
        2130969463,
    };

    /**
     * Seven values. 2130969306 and 2130969345 are also two of the three entries of attrSetUpperC0.
     */
    public static final int[] attrSetUpperK = {
        2130968744,
        2130968761,
        2130968762,
        2130968763,
        2130969306,
        2130969343,
        2130969345,
    };

    /**
     * Four consecutive values, 2130968783 to 2130968786.
     */
    public static final int[] attrSetUpperL = {
        2130968783,
        2130968784,
        2130968785,
        2130968786,
    };

    /**
     * Eight consecutive values, 2130968774 to 2130968781. This run and attrSetUpperL's are
     * separated by 2130968782, the lone entry of attrSetUpperB1.
     */
    public static final int[] attrSetUpperM = {
        2130968774,
        2130968775,
        2130968776,
        2130968777,
        2130968778,
        2130968779,
        2130968780,
        2130968781,
    };

    /**
     * Four ascending values.
     */
    public static final int[] attrSetUpperN = {
        2130968691,
        2130968693,
        2130968694,
        2130969307,
    };

    /**
     * Seventeen values, including seven consecutive ones from 2130968980 to 2130968986.
     */
    public static final int[] attrSetUpperO = {
        2130968798,
        2130968799,
        2130968839,
        2130968980,
        2130968981,
        2130968982,
        2130968983,
        2130968984,
        2130968985,
        2130968986,
        2130969206,
        2130969292,
        2130969294,
        2130969376,
        2130969482,
        2130969483,
        2130969493,
    };

    /**
     * Two consecutive values that stop just before 2130969103, where the long run shared by
     * attrSetUpperS and attrSetUpperU begins.
     */
    public static final int[] attrSetUpperP = {
        2130969101,
        2130969102,
    };

    /**
     * Five values. Its first, 16843173, also opens attrSetLowerQ0.
     */
    public static final int[] attrSetUpperQ = {
        16843173,
        16843551,
        16844359,
        2130968631,
        2130969091,
    };

    /**
     * Four ascending values.
     */
    public static final int[] attrSetUpperR = {
        16843015,
        2130968716,
        2130968723,
        2130968724,
    };

    /**
     * Sixty values: five smaller ones, then 2130968678, 2130968679, 2130968737, 2130968824 and
     * 2130968825, then 2130969103 through 2130969152, then 2130969155. Within that span it skips
     * 2130969144, 2130969153 and 2130969154, which are the larger entries of attrSetUpperX that
     * fall there. Counted, that is 5 + 5 + 41 + 8 + 1 = 60.
     */
    public static final int[] attrSetUpperS = {
        16842948,
        16843039,
        16843040,
        16843071,
        16843072,
        2130968678,
        2130968679,
        2130968737,
        2130968824,
        2130968825,
        2130969103,
        2130969104,
        2130969105,
        2130969106,
        2130969107,
        2130969108,
        2130969109,
        2130969110,
        2130969111,
        2130969112,
        2130969113,
        2130969114,
        2130969115,
        2130969116,
        2130969117,
        2130969118,
        2130969119,
        2130969120,
        2130969121,
        2130969122,
        2130969123,
        2130969124,
        2130969125,
        2130969126,
        2130969127,
        2130969128,
        2130969129,
        2130969130,
        2130969131,
        2130969132,
        2130969133,
        2130969134,
        2130969135,
        2130969136,
        2130969137,
        2130969138,
        2130969139,
        2130969140,
        2130969141,
        2130969142,
        2130969143,
        2130969145,
        2130969146,
        2130969147,
        2130969148,
        2130969149,
        2130969150,
        2130969151,
        2130969152,
        2130969155,
    };

    /**
     * Two ascending values.
     */
    public static final int[] attrSetUpperT = {
        2130968826,
        2130968957,
    };

    /**
     * Eighty values: 27 smaller ones, then 2130968678, 2130968679, 2130968737 and 2130968825, then
     * the same 2130969103 to 2130969152 run as attrSetUpperS, again without 2130969144. Unlike
     * attrSetUpperS it has no 2130968824 and no 2130969155, so shared values sit at different
     * indexes in the two arrays.
     */
    public static final int[] attrSetUpperU = {
        16842948,
        16842960,
        16842972,
        16842996,
        16842997,
        16842999,
        16843000,
        16843001,
        16843002,
        16843039,
        16843040,
        16843071,
        16843072,
        16843551,
        16843552,
        16843553,
        16843554,
        16843555,
        16843556,
        16843557,
        16843558,
        16843559,
        16843560,
        16843701,
        16843702,
        16843770,
        16843840,
        2130968678,
        2130968679,
        2130968737,
        2130968825,
        2130969103,
        2130969104,
        2130969105,
        2130969106,
        2130969107,
        2130969108,
        2130969109,
        2130969110,
        2130969111,
        2130969112,
        2130969113,
        2130969114,
        2130969115,
        2130969116,
        2130969117,
        2130969118,
        2130969119,
        2130969120,
        2130969121,
        2130969122,
        2130969123,
        2130969124,
        2130969125,
        2130969126,
        2130969127,
        2130969128,
        2130969129,
        2130969130,
        2130969131,
        2130969132,
        2130969133,
        2130969134,
        2130969135,
        2130969136,
        2130969137,
        2130969138,
        2130969139,
        2130969140,
        2130969141,
        2130969142,
        2130969143,
        2130969145,
        2130969146,
        2130969147,
        2130969148,
        2130969149,
        2130969150,
        2130969151,
        2130969152,
    };

    /**
     * Eight consecutive values, 2130968841 to 2130968848.
     */
    public static final int[] attrSetUpperV = {
        2130968841,
        2130968842,
        2130968843,
        2130968844,
        2130968845,
        2130968846,
        2130968847,
        2130968848,
    };

    /**
     * Two ascending values.
     */
    public static final int[] attrSetUpperW = {
        2130969090,
        2130969374,
    };

    /**
     * Seven values. The last three, 2130969144, 2130969153 and 2130969154, are the ones
     * attrSetUpperS skips inside its long run.
     */
    public static final int[] attrSetUpperX = {
        16842931,
        2130969098,
        2130969099,
        2130969100,
        2130969144,
        2130969153,
        2130969154,
    };

    /**
     * Twenty-nine consecutive values, so index i holds 2130968867 + i. The last index, 28, holds
     * 2130968895.
     */
    public static final int[] attrSetUpperY = {
        2130968867,
        2130968868,
        2130968869,
        2130968870,
        2130968871,
        2130968872,
        2130968873,
        2130968874,
        2130968875,
        2130968876,
        2130968877,
        2130968878,
        2130968879,
        2130968880,
        2130968881,
        2130968882,
        2130968883,
        2130968884,
        2130968885,
        2130968886,
        2130968887,
        2130968888,
        2130968889,
        2130968890,
        2130968891,
        2130968892,
        2130968893,
        2130968894,
        2130968895,
    };

    /**
     * Two consecutive values.
     */
    public static final int[] attrSetUpperZ = {
        2130969381,
        2130969382,
    };

    /**
     * Twelve values: the consecutive 16843250 to 16843255, then six larger ones.
     */
    public static final int[] attrSetLowerA0 = {
        16843250,
        16843251,
        16843252,
        16843253,
        16843254,
        16843255,
        2130968905,
        2130968906,
        2130968907,
        2130968911,
        2130969217,
        2130969258,
    };

    /**
     * Sixteen consecutive values, 2130968920 to 2130968935, so index 15 holds 2130968935.
     */
    public static final int[] attrSetLowerB0 = {
        2130968920,
        2130968921,
        2130968922,
        2130968923,
        2130968924,
        2130968925,
        2130968926,
        2130968927,
        2130968928,
        2130968929,
        2130968930,
        2130968931,
        2130968932,
        2130968933,
        2130968934,
        2130968935,
    };

    /**
     * Eight ascending values.
     */
    public static final int[] attrSetLowerC0 = {
        2130968651,
        2130968653,
        2130968677,
        2130968800,
        2130968940,
        2130969020,
        2130969351,
        2130969467,
    };

    /**
     * A single value that is also the last entry of attrSetLowerW0.
     */
    public static final int[] attrSetLowerD0 = {
        2130969515,
    };

    /**
     * A single value.
     */
    public static final int[] attrSetLowerE0 = {
        2130969508,
    };

    /**
     * Five values, including 2130969030 and 2130969337, which also appear together in
     * attrSetUpperJ and attrSetLowerH0.
     */
    public static final int[] attrSetLowerF0 = {
        2130968953,
        2130968987,
        2130969030,
        2130969337,
        2130969341,
    };

    /**
     * Two consecutive values. Its first entry alone matches attrSetLowerI0.
     */
    public static final int[] attrSetLowerG0 = {
        2130968680,
        2130968681,
    };

    /**
     * Seventeen values, the one smaller value first. It holds the attrSetUpperI0 pair adjacent,
     * between 2130969288 and 2130969337.
     */
    public static final int[] attrSetLowerH0 = {
        16842766,
        2130968672,
        2130968673,
        2130968692,
        2130968953,
        2130968968,
        2130968994,
        2130968995,
        2130969030,
        2130969040,
        2130969205,
        2130969273,
        2130969288,
        2130969308,
        2130969311,
        2130969337,
        2130969513,
    };

    /**
     * A one-element array equal to the first entry of attrSetLowerG0, but a separate object.
     */
    public static final int[] attrSetLowerI0 = {
        2130968680,
    };

    /**
     * Two ascending values.
     */
    public static final int[] attrSetLowerJ0 = {
        2130969082,
        2130969161,
    };

    /**
     * Seven consecutive values, 2130969007 to 2130969013.
     */
    public static final int[] attrSetLowerK0 = {
        2130969007,
        2130969008,
        2130969009,
        2130969010,
        2130969011,
        2130969012,
        2130969013,
    };

    /**
     * Ten values, five smaller then five larger. 2130969015 here also appears in attrSetLowerW and
     * attrSetLowerY1.
     */
    public static final int[] attrSetLowerL0 = {
        16844082,
        16844083,
        16844095,
        16844143,
        16844144,
        2130969005,
        2130969014,
        2130969015,
        2130969016,
        2130969509,
    };

    /**
     * Three ascending values.
     */
    public static final int[] attrSetLowerM0 = {
        16843017,
        16843264,
        2130969018,
    };

    /**
     * Three values. attrSetLowerO0 is this array without its middle entry, 16842960, so the last
     * value sits at index 2 here and at index 1 there.
     */
    public static final int[] attrSetLowerN0 = {
        16842755,
        16842960,
        16842961,
    };

    /**
     * Two values, the outer entries of attrSetLowerN0.
     */
    public static final int[] attrSetLowerO0 = {
        16842755,
        16842961,
    };

    /**
     * Twelve ascending values, none larger than 16844051.
     */
    public static final int[] attrSetLowerP0 = {
        16843165,
        16843166,
        16843169,
        16843170,
        16843171,
        16843172,
        16843265,
        16843275,
        16844048,
        16844049,
        16844050,
        16844051,
    };

    /**
     * Two values, the first shared with the start of attrSetUpperQ.
     */
    public static final int[] attrSetLowerQ0 = {
        16843173,
        16844052,
    };

    /**
     * The same three values, in the same order, that end attrSetUpperB.
     */
    public static final int[] attrSetLowerR0 = {
        2130969235,
        2130969237,
        2130969238,
    };

    /**
     * A single value, 16842948, the same content as attrSetUpperJ1 but a separate object.
     */
    public static final int[] attrSetLowerS0 = {
        16842948,
    };

    /**
     * Nine values, the five smaller ones first.
     */
    public static final int[] attrSetLowerT0 = {
        16842927,
        16842948,
        16843046,
        16843047,
        16843048,
        2130968915,
        2130968917,
        2130969208,
        2130969336,
    };

    /**
     * Four ascending values. The first matches the lone entry of attrSetLowerB.
     */
    public static final int[] attrSetLowerU0 = {
        16842931,
        16842996,
        16842997,
        16843137,
    };

    /**
     * Two consecutive values.
     */
    public static final int[] attrSetLowerV0 = {
        16843436,
        16843437,
    };

    /**
     * The four entries of attrSetUpperO0 followed by the lone value of attrSetLowerD0.
     */
    public static final int[] attrSetLowerW0 = {
        16842930,
        16843256,
        2130968969,
        2130968970,
        2130969515,
    };

    /**
     * Three ascending values.
     */
    public static final int[] attrSetLowerX0 = {
        2130968771,
        2130969051,
        2130969052,
    };

    /**
     * Fifteen values. It contains 2130969377 to 2130969380, whose outer two form attrSetLowerG1.
     */
    public static final int[] attrSetLowerY0 = {
        2130968663,
        2130969017,
        2130969057,
        2130969058,
        2130969059,
        2130969060,
        2130969229,
        2130969230,
        2130969231,
        2130969232,
        2130969377,
        2130969378,
        2130969379,
        2130969380,
        2130969510,
    };

    /**
     * Four consecutive values, 2130968665 to 2130968668.
     */
    public static final int[] attrSetLowerZ0 = {
        2130968665,
        2130968666,
        2130968667,
        2130968668,
    };

    /**
     * Five consecutive values, 2130969181 to 2130969185.
     */
    public static final int[] attrSetUpperA0 = {
        2130969181,
        2130969182,
        2130969183,
        2130969184,
        2130969185,
    };

    /**
     * Twenty values. It opens with 16843191 to 16843194, the same four that open attrSetUpperE0,
     * and ends with the attrSetLowerG1 pair, just as attrSetUpperF0 does.
     */
    public static final int[] attrSetUpperB0 = {
        16843191,
        16843192,
        16843193,
        16843194,
        16843237,
        2130968672,
        2130968673,
        2130968855,
        2130968953,
        2130969041,
        2130969043,
        2130969044,
        2130969045,
        2130969048,
        2130969049,
        2130969288,
        2130969308,
        2130969311,
        2130969377,
        2130969380,
    };

    /**
     * Three values, two of them shared with attrSetUpperK.
     */
    public static final int[] attrSetUpperC0 = {
        2130968743,
        2130969306,
        2130969345,
    };

    /**
     * Nine values, the single smaller one first, followed by 2130968897 to 2130968900.
     */
    public static final int[] attrSetUpperD0 = {
        16843277,
        2130968897,
        2130968898,
        2130968899,
        2130968900,
        2130969281,
        2130969530,
        2130969531,
        2130969532,
    };

    /**
     * Ten values, opening with the same four consecutive smaller values as attrSetUpperB0.
     */
    public static final int[] attrSetUpperE0 = {
        16843191,
        16843192,
        16843193,
        16843194,
        2130969066,
        2130969075,
        2130969076,
        2130969083,
        2130969084,
        2130969088,
    };

    /**
     * Ten values that end with 2130969377 and 2130969380, the attrSetLowerG1 pair.
     */
    public static final int[] attrSetUpperF0 = {
        16843237,
        2130968732,
        2130968745,
        2130968747,
        2130969288,
        2130969308,
        2130969311,
        2130969371,
        2130969377,
        2130969380,
    };

    /**
     * Two values. The second is the lone entry of attrSetUpperH0 and attrSetLowerT1.
     */
    public static final int[] attrSetUpperG0 = {
        2130968723,
        2130969514,
    };

    /**
     * A single value, the same content as attrSetLowerT1 in a separate object.
     */
    public static final int[] attrSetUpperH0 = {
        2130969514,
    };

    /**
     * A pair that appears adjacent and in this order in attrSetUpperD, attrSetUpperJ,
     * attrSetLowerH0, attrSetUpperB0, attrSetUpperF0 and attrSetUpperA1.
     */
    public static final int[] attrSetUpperI0 = {
        2130969308,
        2130969311,
    };

    /**
     * Two values. attrSetUpperK0 is 16842804 followed by these two, so each of them sits one index
     * higher there.
     */
    public static final int[] attrSetUpperJ0 = {
        16844159,
        2130969160,
    };

    /**
     * Three values, the last two matching attrSetUpperJ0.
     */
    public static final int[] attrSetUpperK0 = {
        16842804,
        16844159,
        2130969160,
    };

    /**
     * Six ascending values, none larger than 16843232.
     */
    public static final int[] attrSetUpperL0 = {
        16842766,
        16842960,
        16843156,
        16843230,
        16843231,
        16843232,
    };

    /**
     * Twenty-three values, thirteen smaller ones and then ten larger ones. Its 2130968589 is
     * absent from attrSetLowerX.
     */
    public static final int[] attrSetUpperM0 = {
        16842754,
        16842766,
        16842960,
        16843014,
        16843156,
        16843230,
        16843231,
        16843233,
        16843234,
        16843235,
        16843236,
        16843237,
        16843375,
        2130968589,
        2130968609,
        2130968615,
        2130968632,
        2130968827,
        2130969048,
        2130969049,
        2130969220,
        2130969335,
        2130969499,
    };

    /**
     * Nine values, including the consecutive 16843052 to 16843057.
     */
    public static final int[] attrSetUpperN0 = {
        16842926,
        16843052,
        16843053,
        16843054,
        16843055,
        16843056,
        16843057,
        2130969272,
        2130969383,
    };

    /**
     * Four values that form the first four entries of attrSetLowerW0.
     */
    public static final int[] attrSetUpperO0 = {
        16842930,
        16843256,
        2130968969,
        2130968970,
    };

    /**
     * Twenty-one values, the three smaller ones first. It shares six values with attrSetUpperC.
     */
    public static final int[] attrSetUpperP0 = {
        16842964,
        16842973,
        16843039,
        2130968953,
        2130969024,
        2130969065,
        2130969067,
        2130969069,
        2130969070,
        2130969071,
        2130969072,
        2130969075,
        2130969076,
        2130969077,
        2130969078,
        2130969079,
        2130969080,
        2130969081,
        2130969085,
        2130969088,
        2130969209,
    };

    /**
     * Seven ascending values.
     */
    public static final int[] attrSetUpperQ0 = {
        2130968770,
        2130968773,
        2130969286,
        2130969289,
        2130969290,
        2130969354,
        2130969355,
    };

    /**
     * Three ascending values.
     */
    public static final int[] attrSetUpperR0 = {
        16843126,
        16843465,
        2130969233,
    };

    /**
     * A single value.
     */
    public static final int[] attrSetUpperS0 = {
        2130969368,
    };

    /**
     * Thirty-six values, sixteen smaller ones followed by twenty larger ones.
     */
    public static final int[] attrSetUpperT0 = {
        16842754,
        16842765,
        16842766,
        16842994,
        16843233,
        16843238,
        16843240,
        16843241,
        16843242,
        16843243,
        16843244,
        16843245,
        16843246,
        16843491,
        16844124,
        16844129,
        2130968627,
        2130968629,
        2130968902,
        2130968903,
        2130968958,
        2130968959,
        2130969019,
        2130969041,
        2130969046,
        2130969064,
        2130969089,
        2130969096,
        2130969221,
        2130969249,
        2130969303,
        2130969334,
        2130969344,
        2130969393,
        2130969482,
        2130969519,
    };

    /**
     * Matches attrSetUpperV0 entry for entry, but is a separate object.
     */
    public static final int[] attrSetUpperU0 = {
        16842994,
        16843049,
        16843050,
        2130968628,
    };

    /**
     * The same four values as attrSetUpperU0.
     */
    public static final int[] attrSetUpperV0 = {
        16842994,
        16843049,
        16843050,
        2130968628,
    };

    /**
     * Three ascending values.
     */
    public static final int[] attrSetUpperW0 = {
        16843239,
        2130969056,
        2130969222,
    };

    /**
     * Four values, starting with 16843039 and 16843040, the adjacent pair also present in
     * attrSetUpperS and attrSetUpperU.
     */
    public static final int[] attrSetUpperX0 = {
        16843039,
        16843040,
        2130969204,
        2130969207,
    };

    /**
     * Seventeen values, including ten consecutive ones from 2130969259 to 2130969268.
     */
    public static final int[] attrSetUpperY0 = {
        2130968738,
        2130968908,
        2130968948,
        2130968951,
        2130969259,
        2130969260,
        2130969261,
        2130969262,
        2130969263,
        2130969264,
        2130969265,
        2130969266,
        2130969267,
        2130969268,
        2130969301,
        2130969398,
        2130969399,
    };

    /**
     * Two ascending values.
     */
    public static final int[] attrSetUpperZ0 = {
        2130969234,
        2130969240,
    };

    /**
     * Twelve values, including the consecutive 2130968996 to 2130969000.
     */
    public static final int[] attrSetLowerA1 = {
        16842948,
        16842987,
        16842993,
        2130968996,
        2130968997,
        2130968998,
        2130968999,
        2130969000,
        2130969097,
        2130969287,
        2130969350,
        2130969362,
    };

    /**
     * A single value.
     */
    public static final int[] attrSetLowerB1 = {
        2130969061,
    };

    /**
     * A single value.
     */
    public static final int[] attrSetLowerC1 = {
        2130968687,
    };

    /**
     * Seventeen values, the four smaller ones first.
     */
    public static final int[] attrSetLowerD1 = {
        16842970,
        16843039,
        16843296,
        16843364,
        2130968788,
        2130968823,
        2130968901,
        2130969021,
        2130969050,
        2130969096,
        2130969277,
        2130969278,
        2130969295,
        2130969296,
        2130969384,
        2130969392,
        2130969518,
    };

    /**
     * Seven ascending values.
     */
    public static final int[] attrSetLowerE1 = {
        16842994,
        16843062,
        2130968622,
        2130969210,
        2130969300,
        2130969338,
        2130969512,
    };

    /**
     * Ten values: 2130968850 to 2130968854, then 2130968856 to 2130968860. The skipped 2130968855
     * appears in attrSetUpperB0 and attrSetUpperF1.
     */
    public static final int[] attrSetLowerF1 = {
        2130968850,
        2130968851,
        2130968852,
        2130968853,
        2130968854,
        2130968856,
        2130968857,
        2130968858,
        2130968859,
        2130968860,
    };

    /**
     * Two values, the same pair that ends attrSetUpperB0 and attrSetUpperF0.
     */
    public static final int[] attrSetLowerG1 = {
        2130969377,
        2130969380,
    };

    /**
     * Twenty consecutive values, so index i holds 2130969313 + i, and index 19 holds 2130969332.
     */
    public static final int[] attrSetLowerH1 = {
        2130969313,
        2130969314,
        2130969315,
        2130969316,
        2130969317,
        2130969318,
        2130969319,
        2130969320,
        2130969321,
        2130969322,
        2130969323,
        2130969324,
        2130969325,
        2130969326,
        2130969327,
        2130969328,
        2130969329,
        2130969330,
        2130969331,
        2130969332,
    };

    /**
     * Three ascending values.
     */
    public static final int[] attrSetLowerI1 = {
        2130968720,
        2130968818,
        2130969291,
    };

    /**
     * Eighteen values, the four smaller ones first.
     */
    public static final int[] attrSetLowerJ1 = {
        16842788,
        16843078,
        16843486,
        16843487,
        2130969022,
        2130969023,
        2130969092,
        2130969093,
        2130969468,
        2130969469,
        2130969470,
        2130969474,
        2130969475,
        2130969476,
        2130969501,
        2130969502,
        2130969503,
        2130969504,
    };

    /**
     * Three consecutive values.
     */
    public static final int[] attrSetLowerK1 = {
        2130969347,
        2130969348,
        2130969349,
    };

    /**
     * Eight values, the single smaller one first.
     */
    public static final int[] attrSetLowerL1 = {
        16843039,
        2130968614,
        2130968634,
        2130968669,
        2130968672,
        2130968673,
        2130968953,
        2130969201,
    };

    /**
     * Five values, four smaller and then one larger.
     */
    public static final int[] attrSetLowerM1 = {
        16842930,
        16843126,
        16843131,
        16843362,
        2130969256,
    };

    /**
     * Three ascending values.
     */
    public static final int[] attrSetLowerN1 = {
        2130969274,
        2130969298,
        2130969299,
    };

    /**
     * Seven values ending with 2130969356 to 2130969359, the same four that end attrSetLowerP1.
     */
    public static final int[] attrSetLowerO1 = {
        2130968787,
        2130969001,
        2130969002,
        2130969356,
        2130969357,
        2130969358,
        2130969359,
    };

    /**
     * Five values: 2130969250, then the run it shares with attrSetLowerO1.
     */
    public static final int[] attrSetLowerP1 = {
        2130969250,
        2130969356,
        2130969357,
        2130969358,
        2130969359,
    };

    /**
     * The same six values as attrSetLowerM, in a distinct object.
     */
    public static final int[] attrSetLowerQ1 = {
        16843036,
        16843156,
        16843157,
        16843158,
        16843532,
        16843533,
    };

    /**
     * A single value, also the second entry of attrSetLowerN.
     */
    public static final int[] attrSetLowerR1 = {
        16843161,
    };

    /**
     * Fourteen values, the three smaller ones first.
     */
    public static final int[] attrSetLowerS1 = {
        16843044,
        16843045,
        16843074,
        2130969339,
        2130969360,
        2130969396,
        2130969397,
        2130969401,
        2130969471,
        2130969472,
        2130969473,
        2130969500,
        2130969505,
        2130969506,
    };

    /**
     * A single value.
     */
    public static final int[] attrSetLowerT1 = {
        2130969514,
    };

    /**
     * Ten values, matching attrSetLowerV1 entry for entry in a separate object. Six of them are
     * attrSetUpperH's entries in the same order.
     */
    public static final int[] attrSetLowerU1 = {
        16843247,
        16843248,
        16843249,
        16843627,
        16843628,
        2130968912,
        2130969394,
        2130969395,
        2130969402,
        2130969403,
    };

    /**
     * The same ten values as attrSetLowerU1.
     */
    public static final int[] attrSetLowerV1 = {
        16843247,
        16843248,
        16843249,
        16843627,
        16843628,
        2130968912,
        2130969394,
        2130969395,
        2130969402,
        2130969403,
    };

    /**
     * Three ascending values.
     */
    public static final int[] attrSetLowerW1 = {
        16842754,
        16842994,
        16843087,
    };

    /**
     * Twenty-five values from 2130969404 to 2130969429, skipping 2130969426. Index i holds
     * 2130969404 + i only up to index 21, which holds 2130969425; index 22 holds 2130969427.
     */
    public static final int[] attrSetLowerX1 = {
        2130969404,
        2130969405,
        2130969406,
        2130969407,
        2130969408,
        2130969409,
        2130969410,
        2130969411,
        2130969412,
        2130969413,
        2130969414,
        2130969415,
        2130969416,
        2130969417,
        2130969418,
        2130969419,
        2130969420,
        2130969421,
        2130969422,
        2130969423,
        2130969424,
        2130969425,
        2130969427,
        2130969428,
        2130969429,
    };

    /**
     * Sixteen values. The six smaller ones at the start skip 16842905, and it ends with the same
     * four values as attrSetLowerW.
     */
    public static final int[] attrSetLowerY1 = {
        16842901,
        16842902,
        16842903,
        16842904,
        16842906,
        16842907,
        16843105,
        16843106,
        16843107,
        16843108,
        16843692,
        16844165,
        2130969006,
        2130969015,
        2130969431,
        2130969461,
    };

    /**
     * A single value.
     */
    public static final int[] attrSetLowerZ1 = {
        2130969459,
    };

    /**
     * Sixty-two values, three smaller ones and then fifty-nine larger ones, with the
     * attrSetUpperI0 pair adjacent inside.
     */
    public static final int[] attrSetUpperA1 = {
        16842766,
        16842906,
        16843088,
        2130968700,
        2130968701,
        2130968702,
        2130968703,
        2130968704,
        2130968705,
        2130968706,
        2130968707,
        2130968708,
        2130968709,
        2130968710,
        2130968861,
        2130968862,
        2130968863,
        2130968864,
        2130968865,
        2130968866,
        2130968960,
        2130968961,
        2130968962,
        2130968963,
        2130968964,
        2130968965,
        2130968971,
        2130968972,
        2130968973,
        2130968974,
        2130968975,
        2130968976,
        2130968977,
        2130969026,
        2130969027,
        2130969028,
        2130969029,
        2130969033,
        2130969034,
        2130969035,
        2130969036,
        2130969244,
        2130969245,
        2130969246,
        2130969247,
        2130969248,
        2130969251,
        2130969252,
        2130969253,
        2130969269,
        2130969270,
        2130969271,
        2130969308,
        2130969311,
        2130969363,
        2130969364,
        2130969365,
        2130969366,
        2130969367,
        2130969389,
        2130969390,
        2130969391,
    };

    /**
     * A single value, the one that falls between the runs of attrSetUpperM and attrSetUpperL.
     */
    public static final int[] attrSetUpperB1 = {
        2130968782,
    };

    /**
     * Three values, opening with 16842804 like attrSetLowerV and attrSetLowerW.
     */
    public static final int[] attrSetUpperC1 = {
        16842804,
        2130968966,
        2130968967,
    };

    /**
     * Three ascending values.
     */
    public static final int[] attrSetUpperD1 = {
        2130968636,
        2130968772,
        2130968919,
    };

    /**
     * Thirty values, including 2130968828 to 2130968833 shared with attrSetLowerA and the
     * consecutive 2130969484 to 2130969491.
     */
    public static final int[] attrSetUpperE1 = {
        16842927,
        16843072,
        2130968717,
        2130968796,
        2130968797,
        2130968828,
        2130968829,
        2130968830,
        2130968831,
        2130968832,
        2130968833,
        2130969177,
        2130969178,
        2130969202,
        2130969209,
        2130969213,
        2130969214,
        2130969256,
        2130969385,
        2130969386,
        2130969387,
        2130969482,
        2130969484,
        2130969485,
        2130969486,
        2130969487,
        2130969488,
        2130969489,
        2130969490,
        2130969491,
    };

    /**
     * Twenty-four values, fourteen smaller ones first. Its last value, 2130969432, also appears in
     * attrSetUpperG1.
     */
    public static final int[] attrSetUpperF1 = {
        16842804,
        16842901,
        16842902,
        16842903,
        16842904,
        16842927,
        16842965,
        16842998,
        16843071,
        16843072,
        16843087,
        16843287,
        16843288,
        16843692,
        2130968650,
        2130968652,
        2130968654,
        2130968664,
        2130968672,
        2130968728,
        2130968855,
        2130968913,
        2130969179,
        2130969432,
    };

    /**
     * Eight ascending values.
     */
    public static final int[] attrSetUpperG1 = {
        2130968661,
        2130969180,
        2130969430,
        2130969432,
        2130969455,
        2130969462,
        2130969464,
        2130969511,
    };

    /**
     * Five values, two smaller and then three larger.
     */
    public static final int[] attrSetUpperH1 = {
        16842752,
        16842970,
        2130969236,
        2130969239,
        2130969465,
    };

    /**
     * Three values. Its first, 16842964, also opens attrSetLowerP and attrSetUpperP0.
     */
    public static final int[] attrSetUpperI1 = {
        16842964,
        2130968672,
        2130968673,
    };

    /**
     * A single value, the same content as attrSetLowerS0.
     */
    public static final int[] attrSetUpperJ1 = {
        16842948,
    };

    /**
     * Three ascending values.
     */
    public static final int[] attrSetUpperK1 = {
        16842960,
        16842994,
        16842995,
    };

}
