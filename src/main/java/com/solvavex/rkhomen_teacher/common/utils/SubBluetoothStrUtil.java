/*
 * Helpers that read fields out of Bluetooth attendance strings.
 */
package com.solvavex.rkhomen_teacher.common.utils;

/**
 * 蓝牙考勤数据串的截取工具
 */
public class SubBluetoothStrUtil {

	/**
	 * 截取str的[begin, end)一段，按radix进制解析后转成十进制字符串，例如"FF"按16进制得"255"
	 */
	public static String subStrBluetooth(String str, int begin, int end, int radix) {
		// substring throws on out-of-range indexes, and parseLong throws NumberFormatException for
		// digits that are invalid in radix.
		return String.valueOf(Long.parseLong(str.substring(begin, end), radix));
	}

	/**
	 * str是否包含target
	 */
	public static boolean containsString(String str, String target) {
		return str.contains(target);
	}
}
