/*
 * A fixed dark green (0, 102, 0) used as the text colour of editable fields.
 */
package ecr.ui.components;

import java.awt.Color;

public class EditableFontColor extends Color {

	private static final long serialVersionUID = -3675855917884168223L;

	public EditableFontColor() {
		super(0, 102, 0);
	}

}
