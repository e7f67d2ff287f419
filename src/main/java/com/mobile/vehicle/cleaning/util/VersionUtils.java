/*
 * Compares dotted version strings one segment at a time. compare walks both strings with getValue,
 * which reads one segment's digits and reports where it stopped; compare then steps past the dot.
 */
package com.mobile.vehicle.cleaning.util;

public class VersionUtils {

	/**
	 * Returns -1, 0 or 1, and null or empty input counts as equal. For example, "v2.1.3" against
	 * "v2.1.1" matches 2 and 1, then 3 > 1 gives 1.
	 */
	public static int compare(String v1, String v2) {
		if (v1 == null || v1.length() == 0 || v2 == null || v2.length() == 0) {
			return 0;
		}

		int i = 0, j = 0;
		for (; i < v1.length() && j < v2.length(); i++, j++) {
			int[] index_v1 = getValue(v1, i);
			int[] index_v2 = getValue(v2, j);
			
			i = index_v1[1];
			j = index_v2[1];
			
			if (index_v1[0] < index_v2[0]) {
				return -1;
			} else if (index_v1[0] > index_v2[0]) {
				return 1;
			}

		}
		// the index steps past the last separator, so it may end beyond the length
		if (i >= v1.length() && j >= v2.length()){
			return 0;
		}
		
		// Only one string has segments left, and that string wins: "1.2.1" against "1.2" returns
		// 1.
		return i < v1.length() ? 1 : -1; 
		
	}

	/**
	 * Returns {segment value, index of the dot or of the end}.
	 */
	public static int[] getValue(String v, int start) {
		v = v.toLowerCase();

		if (v.startsWith("v")) {
			v = v.substring(1);
		}
		int[] value_index = new int[2];

		StringBuilder sb = new StringBuilder();
		int i = start;
		// Only the digits of a segment count, so "2-beta" reads as 2 and "rc" as 0.
		while (i < v.length() && v.charAt(i) != '.') {
			if (Character.isDigit(v.charAt(i))) {
				sb.append(v.charAt(i));
			}
			i++;
		}

		value_index[0] = sb.length() == 0 ? 0 : Integer.parseInt(sb.toString());
		value_index[1] = i;

		return value_index;

	}

	public static void main(String[] args) {
		String v1 = "v2.1.0";
		System.out.println(v1.split("[^a-zA-Z0-9]+"));
		System.out.println(compare("v2.1.3","v2.1.1"));
	}

}
