package ecr.ui.components;

import java.text.NumberFormat;

import javax.swing.JFormattedTextField;

public class IntegerTextField extends JFormattedTextField {

	private static final long serialVersionUID = 6267471314536135251L;

	public IntegerTextField() {
		// Parses and formats whole numbers with the default locale's integer format, so separators
		// follow the locale.
		super(NumberFormat.getIntegerInstance());
	}

}
