/*
 * Holds thirty-four int arrays of attribute identifiers, each followed by int constants that name
 * positions inside that array, so code reading a styled attribute set can pick an entry by
 * constant instead of a bare subscript. The arrays get their contents from their own initializers,
 * and every index constant is a blank final that the single static block at the end sets once,
 * giving ATTRS_n_INDEX_k the value k. A constant means something only for its own array, because
 * one identifier can sit at different positions in different arrays. There are no methods, only
 * data.
 */
package app.styles;

/**
 * Styleable attribute arrays, each followed by the indices of its attributes within that array.
 */
public final class StyleableIds
{
	/**
	 * Like every array in this class, ATTRS_1 is in ascending order. The order matters because the
	 * index constants are plain positions. Inserting, removing or reordering an entry would
	 * silently point ATTRS_1_INDEX_0 through ATTRS_1_INDEX_2 at different identifiers.
	 */
	public static final int[] ATTRS_1 =
	{2130969260, 2130969261, 2130969262};

	/**
	 * Left unassigned here and set to 0 in the static block, so ATTRS_1[ATTRS_1_INDEX_0] is
	 * 2130969260.
	 */
	public static final int ATTRS_1_INDEX_0;

	public static final int ATTRS_1_INDEX_1;

	public static final int ATTRS_1_INDEX_2;

	/**
	 * ATTRS_2 has twelve entries, and every position from 0 to 11 has a constant. For example,
	 * ATTRS_2[ATTRS_2_INDEX_6] is 2130969119.
	 */
	public static final int[] ATTRS_2 =
	{2130968648, 2130968658, 2130968659, 2130968661, 2130968662, 2130968663, 2130969119, 2130969120,
			2130969331, 2130969407, 2130969761, 2130969762};

	public static final int ATTRS_2_INDEX_0;

	public static final int ATTRS_2_INDEX_1;

	public static final int ATTRS_2_INDEX_2;

	public static final int ATTRS_2_INDEX_3;

	public static final int ATTRS_2_INDEX_4;

	public static final int ATTRS_2_INDEX_5;

	public static final int ATTRS_2_INDEX_6;

	public static final int ATTRS_2_INDEX_7;

	public static final int ATTRS_2_INDEX_8;

	public static final int ATTRS_2_INDEX_9;

	public static final int ATTRS_2_INDEX_10;

	/**
	 * At 11 this is the array length minus one, the last valid subscript of ATTRS_2.
	 */
	public static final int ATTRS_2_INDEX_11;

	/**
	 * ATTRS_3 has twenty-two entries but constants only for positions 0 through 20. Position 21,
	 * holding 2130969511, can be reached only with a literal subscript. The value 2130968656 sits
	 * at position 3 here but at 6 in ATTRS_13 and 4 in ATTRS_28, so ATTRS_3_INDEX_3 picks the
	 * wrong entry if applied to those arrays.
	 */
	public static final int[] ATTRS_3 =
	{16843039, 16843040, 16843840, 2130968656, 2130968672, 2130968673, 2130968674, 2130968675,
			2130968676, 2130968678, 2130968679, 2130968680, 2130969096, 2130969288, 2130969289, 2130969290,
			2130969419, 2130969421, 2130969422, 2130969425, 2130969508, 2130969511};

	public static final int ATTRS_3_INDEX_0;

	public static final int ATTRS_3_INDEX_1;

	public static final int ATTRS_3_INDEX_2;

	/**
	 * Set to 3, so it selects 2130968656 in ATTRS_3 and only there.
	 */
	public static final int ATTRS_3_INDEX_3;

	public static final int ATTRS_3_INDEX_4;

	public static final int ATTRS_3_INDEX_5;

	public static final int ATTRS_3_INDEX_6;

	public static final int ATTRS_3_INDEX_7;

	public static final int ATTRS_3_INDEX_8;

	public static final int ATTRS_3_INDEX_9;

	public static final int ATTRS_3_INDEX_10;

	public static final int ATTRS_3_INDEX_11;

	public static final int ATTRS_3_INDEX_12;

	public static final int ATTRS_3_INDEX_13;

	public static final int ATTRS_3_INDEX_14;

	public static final int ATTRS_3_INDEX_15;

	public static final int ATTRS_3_INDEX_16;

	public static final int ATTRS_3_INDEX_17;

	public static final int ATTRS_3_INDEX_18;

	public static final int ATTRS_3_INDEX_19;

	/**
	 * Set to 20, which selects 2130969508, the second-to-last entry of ATTRS_3.
	 */
	public static final int ATTRS_3_INDEX_20;

	/**
	 * ATTRS_4 has forty-two entries. Constants cover positions 0 to 37 and 39 to 41. Position 38,
	 * holding 2130969511, has no constant, so there are forty-one constants for a length of
	 * forty-two.
	 */
	public static final int[] ATTRS_4 =
	{16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968789, 2130968790,
			2130968794, 2130968795, 2130968797, 2130968798, 2130968799, 2130968801, 2130968802, 2130968803,
			2130968804, 2130968805, 2130968806, 2130968807, 2130968812, 2130968813, 2130968814, 2130968816,
			2130968831, 2130968832, 2130968833, 2130968834, 2130968835, 2130968836, 2130968837, 2130969009,
			2130969108, 2130969123, 2130969127, 2130969484, 2130969508, 2130969511, 2130969518, 2130969667,
			2130969682};

	public static final int ATTRS_4_INDEX_0;

	public static final int ATTRS_4_INDEX_1;

	public static final int ATTRS_4_INDEX_2;

	public static final int ATTRS_4_INDEX_3;

	/**
	 * Set to 4, which selects 16843039. The same value is at position 0 of ATTRS_3, which shows
	 * that a shared identifier still needs the index constant of the array being read.
	 */
	public static final int ATTRS_4_INDEX_4;

	public static final int ATTRS_4_INDEX_5;

	public static final int ATTRS_4_INDEX_6;

	public static final int ATTRS_4_INDEX_7;

	public static final int ATTRS_4_INDEX_8;

	public static final int ATTRS_4_INDEX_9;

	public static final int ATTRS_4_INDEX_10;

	public static final int ATTRS_4_INDEX_11;

	public static final int ATTRS_4_INDEX_12;

	public static final int ATTRS_4_INDEX_13;

	public static final int ATTRS_4_INDEX_14;

	public static final int ATTRS_4_INDEX_15;

	public static final int ATTRS_4_INDEX_16;

	public static final int ATTRS_4_INDEX_17;

	public static final int ATTRS_4_INDEX_18;

	public static final int ATTRS_4_INDEX_19;

	public static final int ATTRS_4_INDEX_20;

	public static final int ATTRS_4_INDEX_21;

	public static final int ATTRS_4_INDEX_22;

	public static final int ATTRS_4_INDEX_23;

	public static final int ATTRS_4_INDEX_24;

	public static final int ATTRS_4_INDEX_25;

	public static final int ATTRS_4_INDEX_26;

	public static final int ATTRS_4_INDEX_27;

	public static final int ATTRS_4_INDEX_28;

	public static final int ATTRS_4_INDEX_29;

	public static final int ATTRS_4_INDEX_30;

	public static final int ATTRS_4_INDEX_31;

	public static final int ATTRS_4_INDEX_32;

	public static final int ATTRS_4_INDEX_33;

	public static final int ATTRS_4_INDEX_34;

	public static final int ATTRS_4_INDEX_35;

	public static final int ATTRS_4_INDEX_36;

	/**
	 * Set to 37, which selects 2130969508, the last entry before the unnamed position 38.
	 */
	public static final int ATTRS_4_INDEX_37;

	/**
	 * Set to 39, which selects 2130969518. The numbering resumes past position 38 rather than
	 * shifting down, so each suffix still equals the real position.
	 */
	public static final int ATTRS_4_INDEX_39;

	public static final int ATTRS_4_INDEX_40;

	public static final int ATTRS_4_INDEX_41;

	/**
	 * ATTRS_5 has seven entries, and all of them are named. Its values 2130969505 and 2130969535
	 * appear again in ATTRS_14, but at positions 1 and 2 there instead of 4 and 6 here.
	 */
	public static final int[] ATTRS_5 =
	{2130968788, 2130968808, 2130968809, 2130968810, 2130969505, 2130969534, 2130969535};

	public static final int ATTRS_5_INDEX_0;

	public static final int ATTRS_5_INDEX_1;

	public static final int ATTRS_5_INDEX_2;

	public static final int ATTRS_5_INDEX_3;

	public static final int ATTRS_5_INDEX_4;

	public static final int ATTRS_5_INDEX_5;

	public static final int ATTRS_5_INDEX_6;

	/**
	 * ATTRS_6 has two entries, named by ATTRS_6_INDEX_0 and ATTRS_6_INDEX_1.
	 */
	public static final int[] ATTRS_6 =
	{2130968827, 2130968830};

	public static final int ATTRS_6_INDEX_0;

	public static final int ATTRS_6_INDEX_1;

	/**
	 * ATTRS_7 has three entries. Its middle entry, 2130969319, is the only entry of ATTRS_24,
	 * where it sits at position 0 instead of 1.
	 */
	public static final int[] ATTRS_7 =
	{2130968828, 2130969319, 2130969506};

	public static final int ATTRS_7_INDEX_0;

	public static final int ATTRS_7_INDEX_1;

	public static final int ATTRS_7_INDEX_2;

	/**
	 * ATTRS_8 has two entries. ATTRS_9 repeats only the first one, so ATTRS_8_INDEX_0 and
	 * ATTRS_9_INDEX_0 both select 2130968670. ATTRS_8_INDEX_1 used on ATTRS_9 would throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public static final int[] ATTRS_8 =
	{2130968670, 2130968671};

	public static final int ATTRS_8_INDEX_0;

	public static final int ATTRS_8_INDEX_1;

	/**
	 * ATTRS_9 has a single element, so 0 is its only valid subscript.
	 */
	public static final int[] ATTRS_9 =
	{2130968670};

	public static final int ATTRS_9_INDEX_0;

	/**
	 * ATTRS_10 has two entries, both named.
	 */
	public static final int[] ATTRS_10 =
	{2130969173, 2130969268};

	public static final int ATTRS_10_INDEX_0;

	public static final int ATTRS_10_INDEX_1;

	/**
	 * ATTRS_11 has three entries. Ascending order puts the two smaller values ahead of 2130969093,
	 * which ends up at position 2.
	 */
	public static final int[] ATTRS_11 =
	{16843017, 16843264, 2130969093};

	public static final int ATTRS_11_INDEX_0;

	public static final int ATTRS_11_INDEX_1;

	public static final int ATTRS_11_INDEX_2;

	/**
	 * ATTRS_12 has a single entry, addressed by ATTRS_12_INDEX_0.
	 */
	public static final int[] ATTRS_12 =
	{16843296};

	public static final int ATTRS_12_INDEX_0;

	/**
	 * ATTRS_13 has twenty-one entries. Constants exist for positions 0 to 16 and for 19 and 20.
	 * Positions 17 and 18, holding 2130969508 and 2130969511, have no constants.
	 */
	public static final int[] ATTRS_13 =
	{16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968656, 2130968657, 2130968924,
			2130968995, 2130969122, 2130969124, 2130969125, 2130969126, 2130969128, 2130969129, 2130969484,
			2130969508, 2130969511, 2130969568, 2130969569};

	public static final int ATTRS_13_INDEX_0;

	public static final int ATTRS_13_INDEX_1;

	public static final int ATTRS_13_INDEX_2;

	public static final int ATTRS_13_INDEX_3;

	/**
	 * Positions 1 to 4 of ATTRS_13, 16843191 to 16843194, are also positions 0 to 3 of ATTRS_16.
	 * This constant, value 4, selects 16843194 here but would select 2130969154 there.
	 */
	public static final int ATTRS_13_INDEX_4;

	public static final int ATTRS_13_INDEX_5;

	public static final int ATTRS_13_INDEX_6;

	public static final int ATTRS_13_INDEX_7;

	public static final int ATTRS_13_INDEX_8;

	public static final int ATTRS_13_INDEX_9;

	public static final int ATTRS_13_INDEX_10;

	public static final int ATTRS_13_INDEX_11;

	public static final int ATTRS_13_INDEX_12;

	public static final int ATTRS_13_INDEX_13;

	public static final int ATTRS_13_INDEX_14;

	public static final int ATTRS_13_INDEX_15;

	public static final int ATTRS_13_INDEX_16;

	/**
	 * Set to 19, which selects 2130969568, the first entry after the two unnamed positions.
	 */
	public static final int ATTRS_13_INDEX_19;

	public static final int ATTRS_13_INDEX_20;

	/**
	 * ATTRS_14 has three entries, all named.
	 */
	public static final int[] ATTRS_14 =
	{2130968787, 2130969505, 2130969535};

	public static final int ATTRS_14_INDEX_0;

	public static final int ATTRS_14_INDEX_1;

	public static final int ATTRS_14_INDEX_2;

	/**
	 * ATTRS_15 has ten entries, but constants exist only for positions 1 to 4 and 6 to 9. Position
	 * 0 (16843277) and position 5 (2130969406) have none, so this array has no INDEX_0 and its
	 * first constant is INDEX_1.
	 */
	public static final int[] ATTRS_15 =
	{16843277, 2130968949, 2130968950, 2130968951, 2130968952, 2130969406, 2130969468, 2130969787,
			2130969788, 2130969789};

	public static final int ATTRS_15_INDEX_1;

	public static final int ATTRS_15_INDEX_2;

	public static final int ATTRS_15_INDEX_3;

	/**
	 * Set to 4, which selects 2130968952, the last entry before the unnamed position 5.
	 */
	public static final int ATTRS_15_INDEX_4;

	public static final int ATTRS_15_INDEX_6;

	public static final int ATTRS_15_INDEX_7;

	public static final int ATTRS_15_INDEX_8;

	public static final int ATTRS_15_INDEX_9;

	/**
	 * ATTRS_16 has ten entries, and every position from 0 to 9 is named.
	 */
	public static final int[] ATTRS_16 =
	{16843191, 16843192, 16843193, 16843194, 2130969154, 2130969166, 2130969167, 2130969174,
			2130969175, 2130969179};

	public static final int ATTRS_16_INDEX_0;

	public static final int ATTRS_16_INDEX_1;

	public static final int ATTRS_16_INDEX_2;

	public static final int ATTRS_16_INDEX_3;

	public static final int ATTRS_16_INDEX_4;

	public static final int ATTRS_16_INDEX_5;

	public static final int ATTRS_16_INDEX_6;

	public static final int ATTRS_16_INDEX_7;

	public static final int ATTRS_16_INDEX_8;

	public static final int ATTRS_16_INDEX_9;

	/**
	 * ATTRS_17 has three entries. ATTRS_18 leaves out the middle one, so 2130969757 sits at
	 * position 2 here but at 1 there. ATTRS_17_INDEX_2 applied to ATTRS_18 would go out of bounds.
	 */
	public static final int[] ATTRS_17 =
	{2130968716, 2130968781, 2130969757};

	public static final int ATTRS_17_INDEX_0;

	public static final int ATTRS_17_INDEX_1;

	public static final int ATTRS_17_INDEX_2;

	/**
	 * ATTRS_18 has two entries, both named.
	 */
	public static final int[] ATTRS_18 =
	{2130968716, 2130969757};

	public static final int ATTRS_18_INDEX_0;

	public static final int ATTRS_18_INDEX_1;

	/**
	 * ATTRS_19 holds just 2130969508 and 2130969511, the same pair that has no constant in
	 * ATTRS_4, ATTRS_13, ATTRS_23 and ATTRS_33. Here both are named, at 0 and 1.
	 */
	public static final int[] ATTRS_19 =
	{2130969508, 2130969511};

	public static final int ATTRS_19_INDEX_0;

	public static final int ATTRS_19_INDEX_1;

	/**
	 * ATTRS_20 and ATTRS_21 share their entries at positions 1 and 2 and differ only at position
	 * 0. So INDEX_1 and INDEX_2 select the same identifiers in both arrays, while INDEX_0 does
	 * not.
	 */
	public static final int[] ATTRS_20 =
	{16843958, 16844159, 2130969267};

	public static final int ATTRS_20_INDEX_0;

	public static final int ATTRS_20_INDEX_1;

	public static final int ATTRS_20_INDEX_2;

	/**
	 * ATTRS_21 starts with 16842804, the same first entry as ATTRS_4 and ATTRS_34.
	 */
	public static final int[] ATTRS_21 =
	{16842804, 16844159, 2130969267};

	public static final int ATTRS_21_INDEX_0;

	public static final int ATTRS_21_INDEX_1;

	public static final int ATTRS_21_INDEX_2;

	/**
	 * ATTRS_22 has three entries, all named.
	 */
	public static final int[] ATTRS_22 =
	{2130969400, 2130969577, 2130969709};

	public static final int ATTRS_22_INDEX_0;

	public static final int ATTRS_22_INDEX_1;

	public static final int ATTRS_22_INDEX_2;

	/**
	 * ATTRS_23 has thirty-four entries. Constants exist for positions 0 to 26 and 29 to 33.
	 * Positions 27 and 28, holding 2130969508 and 2130969511, have none.
	 */
	public static final int[] ATTRS_23 =
	{16842931, 16842964, 16842973, 16843039, 2130968687, 2130968967, 2130968968, 2130968986,
			2130968995, 2130969101, 2130969153, 2130969155, 2130969157, 2130969158, 2130969159, 2130969160,
			2130969166, 2130969167, 2130969168, 2130969169, 2130969170, 2130969171, 2130969172, 2130969176,
			2130969179, 2130969180, 2130969354, 2130969508, 2130969511, 2130969571, 2130969572, 2130969573,
			2130969574, 2130969730};

	public static final int ATTRS_23_INDEX_0;

	public static final int ATTRS_23_INDEX_1;

	public static final int ATTRS_23_INDEX_2;

	public static final int ATTRS_23_INDEX_3;

	public static final int ATTRS_23_INDEX_4;

	public static final int ATTRS_23_INDEX_5;

	public static final int ATTRS_23_INDEX_6;

	public static final int ATTRS_23_INDEX_7;

	public static final int ATTRS_23_INDEX_8;

	public static final int ATTRS_23_INDEX_9;

	public static final int ATTRS_23_INDEX_10;

	public static final int ATTRS_23_INDEX_11;

	public static final int ATTRS_23_INDEX_12;

	public static final int ATTRS_23_INDEX_13;

	public static final int ATTRS_23_INDEX_14;

	public static final int ATTRS_23_INDEX_15;

	public static final int ATTRS_23_INDEX_16;

	public static final int ATTRS_23_INDEX_17;

	public static final int ATTRS_23_INDEX_18;

	public static final int ATTRS_23_INDEX_19;

	public static final int ATTRS_23_INDEX_20;

	public static final int ATTRS_23_INDEX_21;

	public static final int ATTRS_23_INDEX_22;

	public static final int ATTRS_23_INDEX_23;

	public static final int ATTRS_23_INDEX_24;

	public static final int ATTRS_23_INDEX_25;

	public static final int ATTRS_23_INDEX_26;

	/**
	 * Set to 29, which selects 2130969571, the first entry after the unnamed pair.
	 */
	public static final int ATTRS_23_INDEX_29;

	public static final int ATTRS_23_INDEX_30;

	public static final int ATTRS_23_INDEX_31;

	public static final int ATTRS_23_INDEX_32;

	/**
	 * Set to 33, the last valid subscript for a length of thirty-four. It selects 2130969730.
	 */
	public static final int ATTRS_23_INDEX_33;

	/**
	 * ATTRS_24 has a single entry.
	 */
	public static final int[] ATTRS_24 =
	{2130969319};

	public static final int ATTRS_24_INDEX_0;

	/**
	 * ATTRS_25 has a single entry.
	 */
	public static final int[] ATTRS_25 =
	{2130969148};

	public static final int ATTRS_25_INDEX_0;

	/**
	 * ATTRS_26 has a single entry.
	 */
	public static final int[] ATTRS_26 =
	{2130968677};

	public static final int ATTRS_26_INDEX_0;

	/**
	 * ATTRS_27 has ten entries. The values run from 2130968919 to 2130968929 but skip 2130968924,
	 * so from position 5 onward an entry is one greater than its position suggests. For example,
	 * ATTRS_27_INDEX_5 selects 2130968925. A subscript cannot be derived from a value by
	 * subtraction.
	 */
	public static final int[] ATTRS_27 =
	{2130968919, 2130968920, 2130968921, 2130968922, 2130968923, 2130968925, 2130968926, 2130968927,
			2130968928, 2130968929};

	public static final int ATTRS_27_INDEX_0;

	public static final int ATTRS_27_INDEX_1;

	public static final int ATTRS_27_INDEX_2;

	public static final int ATTRS_27_INDEX_3;

	public static final int ATTRS_27_INDEX_4;

	public static final int ATTRS_27_INDEX_5;

	public static final int ATTRS_27_INDEX_6;

	public static final int ATTRS_27_INDEX_7;

	public static final int ATTRS_27_INDEX_8;

	public static final int ATTRS_27_INDEX_9;

	/**
	 * ATTRS_28 has eight entries, all named. It shares 16843039 at position 0 with ATTRS_3.
	 */
	public static final int[] ATTRS_28 =
	{16843039, 2130968612, 2130968630, 2130968653, 2130968656, 2130968657, 2130968995, 2130969329};

	public static final int ATTRS_28_INDEX_0;

	public static final int ATTRS_28_INDEX_1;

	public static final int ATTRS_28_INDEX_2;

	public static final int ATTRS_28_INDEX_3;

	public static final int ATTRS_28_INDEX_4;

	public static final int ATTRS_28_INDEX_5;

	public static final int ATTRS_28_INDEX_6;

	public static final int ATTRS_28_INDEX_7;

	/**
	 * ATTRS_29 has three entries, all named.
	 */
	public static final int[] ATTRS_29 =
	{16842754, 16842994, 16843087};

	public static final int ATTRS_29_INDEX_0;

	public static final int ATTRS_29_INDEX_1;

	public static final int ATTRS_29_INDEX_2;

	/**
	 * ATTRS_30 has twenty-six entries. Positions 0 to 21 hold consecutive values from 2130969590
	 * to 2130969611. Positions 22 to 25 hold 2130969613, 2130969615, 2130969616 and 2130969617. So
	 * value minus 2130969590 equals the position only up to 21.
	 */
	public static final int[] ATTRS_30 =
	{2130969590, 2130969591, 2130969592, 2130969593, 2130969594, 2130969595, 2130969596, 2130969597,
			2130969598, 2130969599, 2130969600, 2130969601, 2130969602, 2130969603, 2130969604, 2130969605,
			2130969606, 2130969607, 2130969608, 2130969609, 2130969610, 2130969611, 2130969613, 2130969615,
			2130969616, 2130969617};

	public static final int ATTRS_30_INDEX_0;

	public static final int ATTRS_30_INDEX_1;

	public static final int ATTRS_30_INDEX_2;

	public static final int ATTRS_30_INDEX_3;

	public static final int ATTRS_30_INDEX_4;

	public static final int ATTRS_30_INDEX_5;

	public static final int ATTRS_30_INDEX_6;

	public static final int ATTRS_30_INDEX_7;

	public static final int ATTRS_30_INDEX_8;

	public static final int ATTRS_30_INDEX_9;

	public static final int ATTRS_30_INDEX_10;

	public static final int ATTRS_30_INDEX_11;

	public static final int ATTRS_30_INDEX_12;

	public static final int ATTRS_30_INDEX_13;

	public static final int ATTRS_30_INDEX_14;

	public static final int ATTRS_30_INDEX_15;

	public static final int ATTRS_30_INDEX_16;

	public static final int ATTRS_30_INDEX_17;

	public static final int ATTRS_30_INDEX_18;

	public static final int ATTRS_30_INDEX_19;

	public static final int ATTRS_30_INDEX_20;

	public static final int ATTRS_30_INDEX_21;

	public static final int ATTRS_30_INDEX_22;

	public static final int ATTRS_30_INDEX_23;

	public static final int ATTRS_30_INDEX_24;

	/**
	 * Set to 25, the last valid subscript for ATTRS_30. It selects 2130969617.
	 */
	public static final int ATTRS_30_INDEX_25;

	/**
	 * ATTRS_31 has sixteen entries. Constants exist for positions 0 to 10, 12 and 14. Positions 11
	 * (16844165), 13 (2130969090) and 15 (2130969677) have none.
	 */
	public static final int[] ATTRS_31 =
	{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
			16843108, 16843692, 16844165, 2130969080, 2130969090, 2130969622, 2130969677};

	public static final int ATTRS_31_INDEX_0;

	public static final int ATTRS_31_INDEX_1;

	public static final int ATTRS_31_INDEX_2;

	public static final int ATTRS_31_INDEX_3;

	public static final int ATTRS_31_INDEX_4;

	public static final int ATTRS_31_INDEX_5;

	public static final int ATTRS_31_INDEX_6;

	public static final int ATTRS_31_INDEX_7;

	public static final int ATTRS_31_INDEX_8;

	public static final int ATTRS_31_INDEX_9;

	public static final int ATTRS_31_INDEX_10;

	public static final int ATTRS_31_INDEX_12;

	public static final int ATTRS_31_INDEX_14;

	/**
	 * ATTRS_32 has a single entry.
	 */
	public static final int[] ATTRS_32 =
	{2130969672};

	public static final int ATTRS_32_INDEX_0;

	/**
	 * ATTRS_33 is the largest array, with sixty-five entries. Constants cover positions 0 to 54
	 * and 57 to 64. Positions 55 and 56, holding 2130969508 and 2130969511, have none.
	 */
	public static final int[] ATTRS_33 =
	{16842766, 16842906, 16843039, 16843071, 16843088, 2130968691, 2130968692, 2130968693, 2130968694,
			2130968695, 2130968696, 2130968697, 2130968698, 2130968699, 2130968700, 2130968701, 2130968930,
			2130968931, 2130968932, 2130968933, 2130968934, 2130968935, 2130969001, 2130969002, 2130969003,
			2130969004, 2130969005, 2130969006, 2130969010, 2130969011, 2130969012, 2130969013, 2130969014,
			2130969015, 2130969016, 2130969019, 2130969103, 2130969104, 2130969105, 2130969106, 2130969113,
			2130969114, 2130969115, 2130969116, 2130969429, 2130969430, 2130969431, 2130969432, 2130969433,
			2130969442, 2130969443, 2130969444, 2130969454, 2130969455, 2130969456, 2130969508, 2130969511,
			2130969554, 2130969555, 2130969556, 2130969557, 2130969558, 2130969581, 2130969582, 2130969583};

	public static final int ATTRS_33_INDEX_0;

	public static final int ATTRS_33_INDEX_1;

	public static final int ATTRS_33_INDEX_2;

	public static final int ATTRS_33_INDEX_3;

	public static final int ATTRS_33_INDEX_4;

	public static final int ATTRS_33_INDEX_5;

	public static final int ATTRS_33_INDEX_6;

	public static final int ATTRS_33_INDEX_7;

	public static final int ATTRS_33_INDEX_8;

	public static final int ATTRS_33_INDEX_9;

	public static final int ATTRS_33_INDEX_10;

	public static final int ATTRS_33_INDEX_11;

	public static final int ATTRS_33_INDEX_12;

	public static final int ATTRS_33_INDEX_13;

	public static final int ATTRS_33_INDEX_14;

	public static final int ATTRS_33_INDEX_15;

	public static final int ATTRS_33_INDEX_16;

	public static final int ATTRS_33_INDEX_17;

	public static final int ATTRS_33_INDEX_18;

	public static final int ATTRS_33_INDEX_19;

	public static final int ATTRS_33_INDEX_20;

	public static final int ATTRS_33_INDEX_21;

	public static final int ATTRS_33_INDEX_22;

	public static final int ATTRS_33_INDEX_23;

	public static final int ATTRS_33_INDEX_24;

	public static final int ATTRS_33_INDEX_25;

	public static final int ATTRS_33_INDEX_26;

	public static final int ATTRS_33_INDEX_27;

	public static final int ATTRS_33_INDEX_28;

	public static final int ATTRS_33_INDEX_29;

	public static final int ATTRS_33_INDEX_30;

	public static final int ATTRS_33_INDEX_31;

	public static final int ATTRS_33_INDEX_32;

	public static final int ATTRS_33_INDEX_33;

	public static final int ATTRS_33_INDEX_34;

	public static final int ATTRS_33_INDEX_35;

	public static final int ATTRS_33_INDEX_36;

	public static final int ATTRS_33_INDEX_37;

	public static final int ATTRS_33_INDEX_38;

	public static final int ATTRS_33_INDEX_39;

	public static final int ATTRS_33_INDEX_40;

	public static final int ATTRS_33_INDEX_41;

	public static final int ATTRS_33_INDEX_42;

	public static final int ATTRS_33_INDEX_43;

	public static final int ATTRS_33_INDEX_44;

	public static final int ATTRS_33_INDEX_45;

	public static final int ATTRS_33_INDEX_46;

	public static final int ATTRS_33_INDEX_47;

	public static final int ATTRS_33_INDEX_48;

	public static final int ATTRS_33_INDEX_49;

	public static final int ATTRS_33_INDEX_50;

	public static final int ATTRS_33_INDEX_51;

	public static final int ATTRS_33_INDEX_52;

	public static final int ATTRS_33_INDEX_53;

	/**
	 * Set to 54, which selects 2130969456, the last entry before the unnamed pair.
	 */
	public static final int ATTRS_33_INDEX_54;

	/**
	 * Set to 57, which selects 2130969554.
	 */
	public static final int ATTRS_33_INDEX_57;

	public static final int ATTRS_33_INDEX_58;

	public static final int ATTRS_33_INDEX_59;

	public static final int ATTRS_33_INDEX_60;

	public static final int ATTRS_33_INDEX_61;

	public static final int ATTRS_33_INDEX_62;

	public static final int ATTRS_33_INDEX_63;

	/**
	 * At 64 this is the last valid subscript for ATTRS_33, whose length is sixty-five.
	 */
	public static final int ATTRS_33_INDEX_64;

	/**
	 * ATTRS_34 has three entries, all named.
	 */
	public static final int[] ATTRS_34 =
	{16842804, 2130969007, 2130969008};

	public static final int ATTRS_34_INDEX_0;

	public static final int ATTRS_34_INDEX_1;

	public static final int ATTRS_34_INDEX_2;
	/**
	 * Java requires every blank static final to be assigned exactly once in this block. Deleting
	 * an assignment, or declaring a new constant without adding one here, fails to compile.
	 * Because these values are set here rather than at the declaration, they are not constant
	 * variables: they are not inlined into other classes and cannot serve as switch case labels.
	 * Any first access to a field of this class runs the array initializers and then this block.
	 */
	static
	{
		// Each assignment gives the constant the position number in its own name. Keep these lines
		// matched to the array's contents whenever an array changes.
		ATTRS_1_INDEX_0 = 0;
		ATTRS_1_INDEX_1 = 1;
		ATTRS_1_INDEX_2 = 2;
		ATTRS_2_INDEX_0 = 0;
		ATTRS_2_INDEX_1 = 1;
		ATTRS_2_INDEX_2 = 2;
		ATTRS_2_INDEX_3 = 3;
		ATTRS_2_INDEX_4 = 4;
		ATTRS_2_INDEX_5 = 5;
		ATTRS_2_INDEX_6 = 6;
		ATTRS_2_INDEX_7 = 7;
		ATTRS_2_INDEX_8 = 8;
		ATTRS_2_INDEX_9 = 9;
		ATTRS_2_INDEX_10 = 10;
		ATTRS_2_INDEX_11 = 11;
		ATTRS_3_INDEX_0 = 0;
		ATTRS_3_INDEX_1 = 1;
		ATTRS_3_INDEX_2 = 2;
		ATTRS_3_INDEX_3 = 3;
		ATTRS_3_INDEX_4 = 4;
		ATTRS_3_INDEX_5 = 5;
		ATTRS_3_INDEX_6 = 6;
		ATTRS_3_INDEX_7 = 7;
		ATTRS_3_INDEX_8 = 8;
		ATTRS_3_INDEX_9 = 9;
		ATTRS_3_INDEX_10 = 10;
		ATTRS_3_INDEX_11 = 11;
		ATTRS_3_INDEX_12 = 12;
		ATTRS_3_INDEX_13 = 13;
		ATTRS_3_INDEX_14 = 14;
		ATTRS_3_INDEX_15 = 15;
		ATTRS_3_INDEX_16 = 16;
		ATTRS_3_INDEX_17 = 17;
		ATTRS_3_INDEX_18 = 18;
		ATTRS_3_INDEX_19 = 19;
		ATTRS_3_INDEX_20 = 20;
		ATTRS_4_INDEX_0 = 0;
		ATTRS_4_INDEX_1 = 1;
		ATTRS_4_INDEX_2 = 2;
		ATTRS_4_INDEX_3 = 3;
		ATTRS_4_INDEX_4 = 4;
		ATTRS_4_INDEX_5 = 5;
		ATTRS_4_INDEX_6 = 6;
		ATTRS_4_INDEX_7 = 7;
		ATTRS_4_INDEX_8 = 8;
		ATTRS_4_INDEX_9 = 9;
		ATTRS_4_INDEX_10 = 10;
		ATTRS_4_INDEX_11 = 11;
		ATTRS_4_INDEX_12 = 12;
		ATTRS_4_INDEX_13 = 13;
		ATTRS_4_INDEX_14 = 14;
		ATTRS_4_INDEX_15 = 15;
		ATTRS_4_INDEX_16 = 16;
		ATTRS_4_INDEX_17 = 17;
		ATTRS_4_INDEX_18 = 18;
		ATTRS_4_INDEX_19 = 19;
		ATTRS_4_INDEX_20 = 20;
		ATTRS_4_INDEX_21 = 21;
		ATTRS_4_INDEX_22 = 22;
		ATTRS_4_INDEX_23 = 23;
		ATTRS_4_INDEX_24 = 24;
		ATTRS_4_INDEX_25 = 25;
		ATTRS_4_INDEX_26 = 26;
		ATTRS_4_INDEX_27 = 27;
		ATTRS_4_INDEX_28 = 28;
		ATTRS_4_INDEX_29 = 29;
		ATTRS_4_INDEX_30 = 30;
		ATTRS_4_INDEX_31 = 31;
		ATTRS_4_INDEX_32 = 32;
		ATTRS_4_INDEX_33 = 33;
		ATTRS_4_INDEX_34 = 34;
		ATTRS_4_INDEX_35 = 35;
		ATTRS_4_INDEX_36 = 36;
		ATTRS_4_INDEX_37 = 37;
		// Goes from 37 straight to 39, matching the declarations. No field exists for position 38
		// of ATTRS_4.
		ATTRS_4_INDEX_39 = 39;
		ATTRS_4_INDEX_40 = 40;
		ATTRS_4_INDEX_41 = 41;
		ATTRS_5_INDEX_0 = 0;
		ATTRS_5_INDEX_1 = 1;
		ATTRS_5_INDEX_2 = 2;
		ATTRS_5_INDEX_3 = 3;
		ATTRS_5_INDEX_4 = 4;
		ATTRS_5_INDEX_5 = 5;
		ATTRS_5_INDEX_6 = 6;
		ATTRS_6_INDEX_0 = 0;
		ATTRS_6_INDEX_1 = 1;
		ATTRS_7_INDEX_0 = 0;
		ATTRS_7_INDEX_1 = 1;
		ATTRS_7_INDEX_2 = 2;
		ATTRS_8_INDEX_0 = 0;
		ATTRS_8_INDEX_1 = 1;
		ATTRS_9_INDEX_0 = 0;
		ATTRS_10_INDEX_0 = 0;
		ATTRS_10_INDEX_1 = 1;
		ATTRS_11_INDEX_0 = 0;
		ATTRS_11_INDEX_1 = 1;
		ATTRS_11_INDEX_2 = 2;
		ATTRS_12_INDEX_0 = 0;
		ATTRS_13_INDEX_0 = 0;
		ATTRS_13_INDEX_1 = 1;
		ATTRS_13_INDEX_2 = 2;
		ATTRS_13_INDEX_3 = 3;
		ATTRS_13_INDEX_4 = 4;
		ATTRS_13_INDEX_5 = 5;
		ATTRS_13_INDEX_6 = 6;
		ATTRS_13_INDEX_7 = 7;
		ATTRS_13_INDEX_8 = 8;
		ATTRS_13_INDEX_9 = 9;
		ATTRS_13_INDEX_10 = 10;
		ATTRS_13_INDEX_11 = 11;
		ATTRS_13_INDEX_12 = 12;
		ATTRS_13_INDEX_13 = 13;
		ATTRS_13_INDEX_14 = 14;
		ATTRS_13_INDEX_15 = 15;
		ATTRS_13_INDEX_16 = 16;
		// Goes from 16 to 19, matching the declarations.
		ATTRS_13_INDEX_19 = 19;
		ATTRS_13_INDEX_20 = 20;
		ATTRS_14_INDEX_0 = 0;
		ATTRS_14_INDEX_1 = 1;
		ATTRS_14_INDEX_2 = 2;
		// The ATTRS_15 group starts at 1, because no ATTRS_15_INDEX_0 is declared.
		ATTRS_15_INDEX_1 = 1;
		ATTRS_15_INDEX_2 = 2;
		ATTRS_15_INDEX_3 = 3;
		ATTRS_15_INDEX_4 = 4;
		// Goes from 4 to 6, matching the declarations.
		ATTRS_15_INDEX_6 = 6;
		ATTRS_15_INDEX_7 = 7;
		ATTRS_15_INDEX_8 = 8;
		ATTRS_15_INDEX_9 = 9;
		ATTRS_16_INDEX_0 = 0;
		ATTRS_16_INDEX_1 = 1;
		ATTRS_16_INDEX_2 = 2;
		ATTRS_16_INDEX_3 = 3;
		ATTRS_16_INDEX_4 = 4;
		ATTRS_16_INDEX_5 = 5;
		ATTRS_16_INDEX_6 = 6;
		ATTRS_16_INDEX_7 = 7;
		ATTRS_16_INDEX_8 = 8;
		ATTRS_16_INDEX_9 = 9;
		ATTRS_17_INDEX_0 = 0;
		ATTRS_17_INDEX_1 = 1;
		ATTRS_17_INDEX_2 = 2;
		ATTRS_18_INDEX_0 = 0;
		ATTRS_18_INDEX_1 = 1;
		ATTRS_19_INDEX_0 = 0;
		ATTRS_19_INDEX_1 = 1;
		ATTRS_20_INDEX_0 = 0;
		ATTRS_20_INDEX_1 = 1;
		ATTRS_20_INDEX_2 = 2;
		ATTRS_21_INDEX_0 = 0;
		ATTRS_21_INDEX_1 = 1;
		ATTRS_21_INDEX_2 = 2;
		ATTRS_22_INDEX_0 = 0;
		ATTRS_22_INDEX_1 = 1;
		ATTRS_22_INDEX_2 = 2;
		ATTRS_23_INDEX_0 = 0;
		ATTRS_23_INDEX_1 = 1;
		ATTRS_23_INDEX_2 = 2;
		ATTRS_23_INDEX_3 = 3;
		ATTRS_23_INDEX_4 = 4;
		ATTRS_23_INDEX_5 = 5;
		ATTRS_23_INDEX_6 = 6;
		ATTRS_23_INDEX_7 = 7;
		ATTRS_23_INDEX_8 = 8;
		ATTRS_23_INDEX_9 = 9;
		ATTRS_23_INDEX_10 = 10;
		ATTRS_23_INDEX_11 = 11;
		ATTRS_23_INDEX_12 = 12;
		ATTRS_23_INDEX_13 = 13;
		ATTRS_23_INDEX_14 = 14;
		ATTRS_23_INDEX_15 = 15;
		ATTRS_23_INDEX_16 = 16;
		ATTRS_23_INDEX_17 = 17;
		ATTRS_23_INDEX_18 = 18;
		ATTRS_23_INDEX_19 = 19;
		ATTRS_23_INDEX_20 = 20;
		ATTRS_23_INDEX_21 = 21;
		ATTRS_23_INDEX_22 = 22;
		ATTRS_23_INDEX_23 = 23;
		ATTRS_23_INDEX_24 = 24;
		ATTRS_23_INDEX_25 = 25;
		ATTRS_23_INDEX_26 = 26;
		// Goes from 26 to 29, matching the declarations.
		ATTRS_23_INDEX_29 = 29;
		ATTRS_23_INDEX_30 = 30;
		ATTRS_23_INDEX_31 = 31;
		ATTRS_23_INDEX_32 = 32;
		ATTRS_23_INDEX_33 = 33;
		ATTRS_24_INDEX_0 = 0;
		ATTRS_25_INDEX_0 = 0;
		ATTRS_26_INDEX_0 = 0;
		ATTRS_27_INDEX_0 = 0;
		ATTRS_27_INDEX_1 = 1;
		ATTRS_27_INDEX_2 = 2;
		ATTRS_27_INDEX_3 = 3;
		ATTRS_27_INDEX_4 = 4;
		ATTRS_27_INDEX_5 = 5;
		ATTRS_27_INDEX_6 = 6;
		ATTRS_27_INDEX_7 = 7;
		ATTRS_27_INDEX_8 = 8;
		ATTRS_27_INDEX_9 = 9;
		ATTRS_28_INDEX_0 = 0;
		ATTRS_28_INDEX_1 = 1;
		ATTRS_28_INDEX_2 = 2;
		ATTRS_28_INDEX_3 = 3;
		ATTRS_28_INDEX_4 = 4;
		ATTRS_28_INDEX_5 = 5;
		ATTRS_28_INDEX_6 = 6;
		ATTRS_28_INDEX_7 = 7;
		ATTRS_29_INDEX_0 = 0;
		ATTRS_29_INDEX_1 = 1;
		ATTRS_29_INDEX_2 = 2;
		ATTRS_30_INDEX_0 = 0;
		ATTRS_30_INDEX_1 = 1;
		ATTRS_30_INDEX_2 = 2;
		ATTRS_30_INDEX_3 = 3;
		ATTRS_30_INDEX_4 = 4;
		ATTRS_30_INDEX_5 = 5;
		ATTRS_30_INDEX_6 = 6;
		ATTRS_30_INDEX_7 = 7;
		ATTRS_30_INDEX_8 = 8;
		ATTRS_30_INDEX_9 = 9;
		ATTRS_30_INDEX_10 = 10;
		ATTRS_30_INDEX_11 = 11;
		ATTRS_30_INDEX_12 = 12;
		ATTRS_30_INDEX_13 = 13;
		ATTRS_30_INDEX_14 = 14;
		ATTRS_30_INDEX_15 = 15;
		ATTRS_30_INDEX_16 = 16;
		ATTRS_30_INDEX_17 = 17;
		ATTRS_30_INDEX_18 = 18;
		ATTRS_30_INDEX_19 = 19;
		ATTRS_30_INDEX_20 = 20;
		ATTRS_30_INDEX_21 = 21;
		ATTRS_30_INDEX_22 = 22;
		ATTRS_30_INDEX_23 = 23;
		ATTRS_30_INDEX_24 = 24;
		ATTRS_30_INDEX_25 = 25;
		ATTRS_31_INDEX_0 = 0;
		ATTRS_31_INDEX_1 = 1;
		ATTRS_31_INDEX_2 = 2;
		ATTRS_31_INDEX_3 = 3;
		ATTRS_31_INDEX_4 = 4;
		ATTRS_31_INDEX_5 = 5;
		ATTRS_31_INDEX_6 = 6;
		ATTRS_31_INDEX_7 = 7;
		ATTRS_31_INDEX_8 = 8;
		ATTRS_31_INDEX_9 = 9;
		ATTRS_31_INDEX_10 = 10;
		// Only 12 and 14 follow 10, matching the declarations.
		ATTRS_31_INDEX_12 = 12;
		ATTRS_31_INDEX_14 = 14;
		ATTRS_32_INDEX_0 = 0;
		ATTRS_33_INDEX_0 = 0;
		ATTRS_33_INDEX_1 = 1;
		ATTRS_33_INDEX_2 = 2;
		ATTRS_33_INDEX_3 = 3;
		ATTRS_33_INDEX_4 = 4;
		ATTRS_33_INDEX_5 = 5;
		ATTRS_33_INDEX_6 = 6;
		ATTRS_33_INDEX_7 = 7;
		ATTRS_33_INDEX_8 = 8;
		ATTRS_33_INDEX_9 = 9;
		ATTRS_33_INDEX_10 = 10;
		ATTRS_33_INDEX_11 = 11;
		ATTRS_33_INDEX_12 = 12;
		ATTRS_33_INDEX_13 = 13;
		ATTRS_33_INDEX_14 = 14;
		ATTRS_33_INDEX_15 = 15;
		ATTRS_33_INDEX_16 = 16;
		ATTRS_33_INDEX_17 = 17;
		ATTRS_33_INDEX_18 = 18;
		ATTRS_33_INDEX_19 = 19;
		ATTRS_33_INDEX_20 = 20;
		ATTRS_33_INDEX_21 = 21;
		ATTRS_33_INDEX_22 = 22;
		ATTRS_33_INDEX_23 = 23;
		ATTRS_33_INDEX_24 = 24;
		ATTRS_33_INDEX_25 = 25;
		ATTRS_33_INDEX_26 = 26;
		ATTRS_33_INDEX_27 = 27;
		ATTRS_33_INDEX_28 = 28;
		ATTRS_33_INDEX_29 = 29;
		ATTRS_33_INDEX_30 = 30;
		ATTRS_33_INDEX_31 = 31;
		ATTRS_33_INDEX_32 = 32;
		ATTRS_33_INDEX_33 = 33;
		ATTRS_33_INDEX_34 = 34;
		ATTRS_33_INDEX_35 = 35;
		ATTRS_33_INDEX_36 = 36;
		ATTRS_33_INDEX_37 = 37;
		ATTRS_33_INDEX_38 = 38;
		ATTRS_33_INDEX_39 = 39;
		ATTRS_33_INDEX_40 = 40;
		ATTRS_33_INDEX_41 = 41;
		ATTRS_33_INDEX_42 = 42;
		ATTRS_33_INDEX_43 = 43;
		ATTRS_33_INDEX_44 = 44;
		ATTRS_33_INDEX_45 = 45;
		ATTRS_33_INDEX_46 = 46;
		ATTRS_33_INDEX_47 = 47;
		ATTRS_33_INDEX_48 = 48;
		ATTRS_33_INDEX_49 = 49;
		ATTRS_33_INDEX_50 = 50;
		ATTRS_33_INDEX_51 = 51;
		ATTRS_33_INDEX_52 = 52;
		ATTRS_33_INDEX_53 = 53;
		ATTRS_33_INDEX_54 = 54;
		// Goes from 54 to 57, matching the declarations.
		ATTRS_33_INDEX_57 = 57;
		ATTRS_33_INDEX_58 = 58;
		ATTRS_33_INDEX_59 = 59;
		ATTRS_33_INDEX_60 = 60;
		ATTRS_33_INDEX_61 = 61;
		ATTRS_33_INDEX_62 = 62;
		ATTRS_33_INDEX_63 = 63;
		ATTRS_33_INDEX_64 = 64;
		// The final group, for the three entries of ATTRS_34. It completes the assignments the
		// compiler requires before class initialization can finish.
		ATTRS_34_INDEX_0 = 0;
		ATTRS_34_INDEX_1 = 1;
		ATTRS_34_INDEX_2 = 2;
	}
}
