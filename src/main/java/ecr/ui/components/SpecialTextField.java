/*
 * A text field whose editing is switched through SpecialTextFieldDocumentFilter's editable flag,
 * with its colours changed to match.
 */
package ecr.ui.components;

import java.awt.Color;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

public class SpecialTextField extends JTextField {

	private static final long serialVersionUID = 8149587732933810411L;

	private SpecialTextFieldDocumentFilter filter = null;
	private EditableFontColor editableFontColor = null;
	private NotEditableColor notEditableColor = null;

	public SpecialTextField() {
		editableFontColor = new EditableFontColor();
		notEditableColor = new NotEditableColor();

		filter = new SpecialTextFieldDocumentFilter();
		((AbstractDocument) this.getDocument()).setDocumentFilter(filter);
	}

	/**
	 * super.setEnabled is never called, so the component itself stays enabled; only the filter
	 * flag and the colours change.
	 */
	@Override
	public void setEnabled(boolean b) {
		filter.setEditable(b);

		if (b) {
			setForeground(editableFontColor);
			setBackground(Color.WHITE);
		} else {
			setBackground(notEditableColor);
			setForeground(Color.BLACK);
		}
	}

	/**
	 * Turns the flag on just for this call, then restores the earlier value, so text set by the
	 * program goes in.
	 */
	@Override
	public void setText(String t) {
		boolean editable = filter.isEditable();
		filter.setEditable(true);
		super.setText(t);
		filter.setEditable(editable);
	}

}
