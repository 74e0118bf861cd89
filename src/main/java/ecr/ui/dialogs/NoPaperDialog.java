/*
 * A modal dialog without window decorations that reports an empty printer. Its button closes it
 * only once the shared Constants.PRINTER_NO_PAPER flag is clear. Because the dialog is modal,
 * setVisible(true) blocks the caller until then.
 */
package ecr.ui.dialogs;

import ecr.utils.Constants;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class NoPaperDialog extends JDialog {

	private static final long serialVersionUID = 4285173481505638180L;
	private JButton btnRetryCheckPaper;
	private JLabel label;

	public NoPaperDialog() {
		setTitle("Нема хартија");

		setModal(true);
		setSize(440, 120);
		getContentPane().setLayout(null);
		getContentPane().add(getBtnRetryCheckPaper());
		getContentPane().add(getLabel());

		// setUndecorated must be called before the dialog becomes displayable, as it is here.
		setUndecorated(true);

		setLocationRelativeTo(null);
	}

	private JButton getBtnRetryCheckPaper() {
		if (btnRetryCheckPaper == null) {
			btnRetryCheckPaper = new JButton("Провери повторно");
			btnRetryCheckPaper.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// The press only reads the flag; while the flag stays set, the dialog stays
					// open.
					if (!Constants.PRINTER_NO_PAPER) {
						getThis().dispose();
					}
				}
			});
			btnRetryCheckPaper.setBounds(140, 54, 152, 23);
		}
		return btnRetryCheckPaper;
	}

	private JLabel getLabel() {
		if (label == null) {
			label = new JLabel("Нема хартија");
			label.setHorizontalAlignment(SwingConstants.CENTER);
			label.setFont(new Font("Tahoma", Font.PLAIN, 24));
			label.setBounds(0, 0, 432, 43);
		}
		return label;
	}

	/**
	 * Lets the anonymous listener reach the dialog, since this inside the listener means the
	 * listener.
	 */
	private NoPaperDialog getThis() {
		return this;
	}
}
