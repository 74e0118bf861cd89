package ecr.utils;

import java.nio.charset.Charset;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Utils {

	/**
	 * Text in the device's frames is windows-1251.
	 */
	private static final Charset DEVICE_CHARSET = Charset.forName("windows-1251");

	/**
	 * Numbers are formatted with '.' as the decimal separator, whatever the machine's locale.
	 */
	public static void setDecimalSymbols() {
		Locale.setDefault(Locale.Category.FORMAT, Locale.ROOT);
	}

	/**
	 * Left-pads a binary string with '0' to 8 characters, so charAt(i) is bit 7-i.
	 */
	public static String formatText(String text) {
		StringBuilder sb = new StringBuilder(text);
		while (sb.length() < 8) {
			sb.insert(0, '0');
		}
		return sb.toString();
	}

	public static String getStringFromIntList(List<Integer> list) {
		byte[] bytes = new byte[list.size()];
		for (int i = 0; i < list.size(); i++) {
			bytes[i] = (byte) list.get(i).intValue();
		}
		return new String(bytes, DEVICE_CHARSET);
	}

	public static List<Integer> getIntListFromString(String text) {
		List<Integer> list = new ArrayList<Integer>();
		for (byte b : text.getBytes(DEVICE_CHARSET)) {
			list.add(b & 0xFF);
		}
		return list;
	}

	/**
	 * The default locale's decimal separator becomes '.'.
	 */
	public static String replaceAllDecimalSeparators(String text) {
		return text.replace(DecimalFormatSymbols.getInstance().getDecimalSeparator(), '.');
	}

	/**
	 * DATA of a reply frame: from index 4 up to the 0x04 before the status bytes.
	 */
	public static List<Integer> getDataFromMessage(List<Integer> message) {
		int end = message.lastIndexOf(0x04);
		if (end < 4) {
			return new ArrayList<Integer>();
		}
		return new ArrayList<Integer>(message.subList(4, end));
	}

	/**
	 * The status bytes between the 0x04 and the 0x05 of a reply frame.
	 */
	public static List<Integer> getStatusFromMessage(List<Integer> message) {
		int start = message.lastIndexOf(0x04);
		int end = message.lastIndexOf(0x05);
		if (start < 0 || end <= start) {
			return new ArrayList<Integer>();
		}
		return new ArrayList<Integer>(message.subList(start + 1, end));
	}
}
