/*
 * Gates every edit of the document on one flag. While editable is false, each insert, replace and
 * remove that passes through this filter is dropped silently, with no exception, and the document
 * keeps its text.
 */
package ecr.ui.components;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * Lets the document change only while editable.
 */
public class SpecialTextFieldDocumentFilter extends DocumentFilter {

	/**
	 * Starts true, so a newly installed filter lets everything through until setEditable(false) is
	 * called.
	 */
	private boolean editable = true;

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	@Override
	public void insertString(FilterBypass fb, int offset, String string, AttributeSet attr) throws BadLocationException {
		if (editable) {
			super.insertString(fb, offset, string, attr);
		}
	}

	@Override
	public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException {
		if (editable) {
			super.replace(fb, offset, length, text, attrs);
		}
	}

	@Override
	public void remove(FilterBypass fb, int offset, int length) throws BadLocationException {
		if (editable) {
			super.remove(fb, offset, length);
		}
	}
}
