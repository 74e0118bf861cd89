package ecr.ui.components;

import java.text.DecimalFormatSymbols;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * Restricts a document to an unsigned decimal number with a limited count of fractional digits and
 * optional bounds; the separator follows the default locale.
 */
public class DoubleNumberFilter extends DocumentFilter {

	private int decimals = 2;
	private char decimalSeparator = '.';
	private Double min = null;
	private Double max = null;

	public DoubleNumberFilter(int decimals, Double min, Double max) {
		this.decimals = decimals;
		this.min = min;
		this.max = max;
		decimalSeparator = DecimalFormatSymbols.getInstance()
				.getDecimalSeparator();
	}

	@Override
	public void insertString(FilterBypass fb, int offset, String string,
			AttributeSet attr) throws BadLocationException {
		// Rejected input is dropped silently and the document stays unchanged.
		if (isValid(fb, offset, 0, string, attr)) {
			super.insertString(fb, offset, string, attr);
		}
	}

	@Override
	public void replace(FilterBypass fb, int offset, int length, String text,
			AttributeSet attrs) throws BadLocationException {
		// An empty text only removes the selection, which remove() never checks either.
		if (text == null || text.length() == 0 || isValid(fb, offset, length, text, attrs)) {
			super.replace(fb, offset, length, text, attrs);
		}
	}

	@Override
	public void remove(FilterBypass fb, int offset, int length)
			throws BadLocationException {
		// Deletions are never checked, so the field can always be emptied.
		super.remove(fb, offset, length);
	}

	/**
	 * Validates the text as it would read after replacing length characters at offset; only the
	 * first inserted character must be a digit or separator, and the rest must survive parsing.
	 */
	private boolean isValid(FilterBypass fb, int offset, int length, String text,
			AttributeSet attrs) throws BadLocationException {
		boolean result = true;

		String txt = fb.getDocument().getText(0, fb.getDocument().getLength());
		StringBuilder sb = new StringBuilder(txt);
		txt = sb.replace(offset, offset + length, text).toString();

		if (Character.isDigit(text.charAt(0))
				|| (text.charAt(0) == decimalSeparator && countCharOccurences(
						txt, decimalSeparator) <= 1)) {
			double d = -1;
			try {
				d = Double.parseDouble(txt.replace(decimalSeparator, '.'));
				// A number below the minimum may still grow while more digits can follow it.
				int separatorIndex = txt.indexOf(decimalSeparator);
				boolean complete = separatorIndex > -1 && txt.length() - separatorIndex - 1 >= decimals;
				if (isNumberInRange(d, complete)) {
					if (!checkNumberForDecimals(txt, d)) {
						result = false;
					}
				} else {
					result = false;
				}
			} catch (NumberFormatException e) {
				d = -1;
			}

			if (d == -1) {
				result = false;
			}
		} else {
			result = false;
		}

		return result;
	}

	/**
	 * With 2 decimals, "12.34" passes and "12.345" fails because three characters follow the
	 * separator.
	 */
	private boolean checkNumberForDecimals(String txt, double d) {
		boolean result = true;
		if (d >= 0) {
			int index = txt.indexOf(decimalSeparator + "");
			if (index > -1) {
				String sub = txt.substring(index + 1);
				if (sub.length() > decimals) {
					result = false;
				}
			}
		}
		return result;
	}

	private int countCharOccurences(String txt, char c) {
		int result = 0;

		for (int i = 0; i < txt.length(); i++) {
			char ch = txt.charAt(i);
			if (ch == c) {
				result++;
			}
		}

		return result;
	}

	/**
	 * A null bound is open; both bounds are inclusive. The minimum holds only for a complete
	 * number, one that has all its decimals.
	 */
	private boolean isNumberInRange(double number, boolean complete) {
		boolean result = false;
		if (min == null && max == null) {
			result = true;
			return result;
		}

		if (min != null) {
			if (number >= min || !complete) {
				result = true;
			} else {
				result = false;
				return result;
			}
		}

		if (max != null) {
			if (number <= max) {
				result = true;
			} else {
				result = false;
				return result;
			}
		}
		return result;
	}

}
