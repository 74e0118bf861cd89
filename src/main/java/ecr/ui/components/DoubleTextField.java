/*
 * A text field that accepts only decimal input checked by DoubleNumberFilter, with clipboard and
 * drag transfers turned off.
 */
package ecr.ui.components;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

public class DoubleTextField extends JTextField {

	private static final long serialVersionUID = 6267471314536135251L;

	public DoubleTextField(int decimals, Double min, Double max) {
		setTransferHandler(null);
		// JTextField's default document is a PlainDocument, which is an AbstractDocument, so this
		// cast holds.
		AbstractDocument document = (AbstractDocument) getDocument();
		document.setDocumentFilter(new DoubleNumberFilter(decimals, min, max));

	}
}
