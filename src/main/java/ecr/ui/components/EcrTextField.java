package ecr.ui.components;

import javax.swing.JTextField;

/**
 * Text field of the connection status.
 */
public class EcrTextField extends JTextField {

	private static final long serialVersionUID = 1L;

}
