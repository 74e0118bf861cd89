/*
 * A fixed light grey (224, 224, 224) used as the background of disabled fields.
 */
package ecr.ui.components;

import java.awt.Color;

public class NotEditableColor extends Color {

	private static final long serialVersionUID = 2749102042716464888L;

	public NotEditableColor() {
		super(224, 224, 224);
	}

}
