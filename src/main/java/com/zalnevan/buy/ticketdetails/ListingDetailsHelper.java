package com.zalnevan.buy.ticketdetails;

import java.util.ArrayList;

/**
 * Builds the quantity choices a buyer can pick for a listing, as strings in ascending order.
 */
public class ListingDetailsHelper {

	private static final int SPLIT_OPTION_ALL = 0;
	private static final int SPLIT_OPTION_OPTION = 1;
	private static final int SPLIT_OPTION_NO_SINGLE = 2;

	/**
	 * 
	 * @param quantity
	 *            number of tickets in the listing
	 * @param splitOption
	 *            : 0: the listing cannot be divided
	 *            -----> list with only one element
	 *            1: the listing can only be divided into parts of minQTY
	 *            -----> should list all possible options of division
	 *            2: the listing cannot be divided into a single ticket
	 *            -----> should list all options except quantity - 1
	 * @param minQTY
	 *            size of the parts used with split option 1
	 * @return the selectable quantities
	 */
	public static String[] generateQuantityOptions(int quantity, int minQTY,
			int splitOption) {
		ArrayList<String> list = new ArrayList<String>();
		switch (splitOption) {
		case SPLIT_OPTION_ALL:
			list.add(String.valueOf(quantity));
			break;
		case SPLIT_OPTION_NO_SINGLE:
			// Lists 1 to quantity-2 and then quantity, so quantity-1 is never offered. For
			// example, 5 gives 1,2,3,5, and a quantity of 2 or less gives only itself.
			for (int i = 1; i < quantity - 1; i++) {
				list.add(String.valueOf(i));
			}
			list.add(String.valueOf(quantity));
			break;
		case SPLIT_OPTION_OPTION:
			// A part size larger than the listing leaves the whole quantity as the only choice.
			if (minQTY > quantity) {
				list.add(String.valueOf(quantity));
			} else if (minQTY == 1) {
				for (int i = 1; i <= quantity; i++) {
					list.add(String.valueOf(i));
				}
			} else {
				// firstList holds amounts that leave a remainder divisible by minQTY. For example,
				// quantity 7 and minQTY 3 give 1 and 4, and then 7 is added.
				ArrayList<String> firstList = new ArrayList<String>();
				for (int i = 1; i < quantity; i++) {
					if ((quantity - i) % minQTY == 0) {
						firstList.add(String.valueOf(i));
					}
				}

				ArrayList<String> secondList = new ArrayList<String>();
				// secondList holds multiples of minQTY, skipped when exactly one ticket would
				// remain. For 7 and 3: 3 is kept (4 remain) and 6 is dropped (1 remains).
				for (int i = 1; i * minQTY <= quantity; i++) {
					int remaining = quantity - i * minQTY;
					if (remaining > 1||remaining==0)
						secondList.add(String.valueOf(i * minQTY));
				}
				firstList.add(String.valueOf(quantity));
				// Merging gives 1,3,4,7 in the example.
				list = properAdd(firstList, secondList);
			}
			break;
		// An unknown split option yields an empty array.
		default:
			break;
		}
		String[] results = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			results[i] = list.get(i);
		}
		return results;
	}

	/**
	 * Merges two lists of numeric strings that are each already ascending. A value present in both
	 * lists is added once, from secondList. Non-numeric entries make parseInt throw.
	 */
	public static ArrayList properAdd(ArrayList<String> firstList,
			ArrayList<String> secondList) {
		ArrayList list = new ArrayList();
		int i = 0;
		for (int j = 0; j < secondList.size(); j++) {
			int secondListValue = Integer.parseInt(secondList.get(j));
			while (i < firstList.size()) {
				int firstLiestValue = Integer.parseInt(firstList.get(i));
				if (secondListValue > firstLiestValue) {
					list.add(String.valueOf(firstLiestValue));
					i++;
				} else {
					if (secondListValue == firstLiestValue) {
						i++;
					}
					break;
				}
			}
			list.add(String.valueOf(secondListValue));
		}

		// Appends firstList values larger than every secondList value.
		while (i < firstList.size()) {
			list.add(firstList.get(i));
			i++;
		}
		return list;
	}
}
