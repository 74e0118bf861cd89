/*
 * Shows a modal question dialog over the main frame with button labels the caller chooses, and
 * returns the index of the pressed button.
 */
package ecr.ui.components;

import ecr.utils.Constants;

import javax.swing.JOptionPane;

public class EcrConfirmationDialog {
	public static enum EcrConfirmationDialogOptionEnum {
		YES_NO_OPTION, YES_NO_CANCEL_OPTION
	}

	/**
	 * Returns 0 for yes, 1 for no, 2 for cancel, or JOptionPane.CLOSED_OPTION when the window is
	 * closed; yesString is the default button.
	 */
	public static int showConfirmationDialog(String title, String message,
			EcrConfirmationDialogOptionEnum options, String yesString,
			String noString, String cancelString) {
		if (options == EcrConfirmationDialogOptionEnum.YES_NO_OPTION) {
			return JOptionPane.showOptionDialog(Constants.MAIN_FRAME, message,
					title, JOptionPane.YES_NO_OPTION,
					JOptionPane.QUESTION_MESSAGE, null, new String[] {
							yesString, noString }, yesString);
		} else if (options == EcrConfirmationDialogOptionEnum.YES_NO_CANCEL_OPTION) {
			return JOptionPane.showOptionDialog(Constants.MAIN_FRAME, message,
					title, JOptionPane.YES_NO_CANCEL_OPTION,
					JOptionPane.QUESTION_MESSAGE, null, new String[] {
							yesString, noString, cancelString }, yesString);
		} else {
			// Reached only for a null options value; the user is told and the call answers no.
			JOptionPane.showMessageDialog(Constants.MAIN_FRAME,
					"Invalid showConfirmationDialog options value");
			return JOptionPane.NO_OPTION;
		}
	}

	public static int showConfirmationDialog(String title, String message,
			EcrConfirmationDialogOptionEnum options) {
		// Uses the application's default yes, no and cancel labels.
		return showConfirmationDialog(title, message, options, "Да", "Не",
				"Откажи");
	}

}
