/*
 * Shows four read-only VAT rate fields and a button that sends those rates to the fiscal printer
 * through the shared Constants.ECR connection. A click disables the main frame's fields and runs
 * setVats on a new thread, then re-enables the fields whatever the outcome. setVats parses the
 * four texts and sends them together with the rounding, decimals and currency held in Constants.
 * If the device refuses, it offers a fiscal daily closure and asks the user to click again.
 * Components are built lazily by their getters, and the constructor triggers all of them.
 */
package ecr.ui.panels;

import ecr.ecrcommunication.enums.DailyClosureReportOptionEnum;
import ecr.ecrcommunication.enums.EcrResponseExecutionStatus;
import ecr.ecrcommunication.enums.EcrResponseExecutionStatusEnum;
import ecr.ecrcommunication.exceptions.EcrOfflineException;
import ecr.entities.ecr.Fiscalization;
import ecr.ui.components.DoubleTextField;
import ecr.utils.Constants;

import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

public class PrinterSettingsPanel extends CustomPanel {

	private static final long serialVersionUID = 6213323817952506491L;
	private JPanel panel;
	private JLabel labelVatA;
	private JLabel labelVatG;
	private JButton btnConfirmDecimals;
	private DoubleTextField txtVatA;
	private JLabel labelVatB;
	private JLabel labelVatV;
	private DoubleTextField txtVatB;
	private DoubleTextField txtVatV;
	private DoubleTextField txtVatG;

	/**
	 * Calling getPanel here creates every child, so btnConfirmDecimals exists before
	 * setComponentsEnabled or setFiscalization dereference it; the null layout means every child
	 * relies on its setBounds.
	 */
	public PrinterSettingsPanel() {
		setLayout(null);
		add(getPanel());
	}

	/**
	 * Only the constructor calls this. The four 150-pixel columns start at x 10, 170, 330 and 490,
	 * so the last one ends at 640, inside the 655-pixel-wide border.
	 */
	private JPanel getPanel() {
		if (panel == null) {
			panel = new JPanel();
			panel.setLayout(null);
			panel.setBorder(new TitledBorder(
					UIManager.getBorder("TitledBorder.border"), "Даночни групи",
							TitledBorder.LEADING, TitledBorder.TOP, null,
							null));
			panel.setBounds(12, 12, 655, 99);
			panel.add(getLabelVatA());
			panel.add(getBtnConfirmDecimals());
			panel.add(getTxtTaxA());
			panel.add(getLabelVatB());
			panel.add(getLabelVatV());
			panel.add(getTxtTaxB());
			panel.add(getTxtTaxV());
			panel.add(getTxtTaxG());
			panel.add(getLabelVatG());
		}
		return panel;
	}

	private JLabel getLabelVatA() {
		if (labelVatA == null) {
			labelVatA = new JLabel("Данок А:");
			labelVatA.setBounds(10, 21, 150, 14);
		}
		return labelVatA;
	}

	private JButton getBtnConfirmDecimals() {

		if (btnConfirmDecimals == null) {
			btnConfirmDecimals = new JButton("Подеси");
			// The printer exchange and its dialogs block, so they run on a separate thread rather
			// than the event thread; the main frame's fields stay disabled until the finally
			// block.
			btnConfirmDecimals.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					Constants.MAIN_FRAME.disableFields();
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								setVats();
							} catch (Exception e1) {
								e1.printStackTrace();
								JOptionPane.showMessageDialog(Constants.MAIN_FRAME,
										e1.getMessage(), "Грешка",
										JOptionPane.ERROR_MESSAGE);
							} finally {
								Constants.MAIN_FRAME.enableFields();
							}
						}
					}).start();
				}
			});
			btnConfirmDecimals.setBounds(238, 67, 156, 23);
		}
		return btnConfirmDecimals;
	}

	private DoubleTextField getTxtTaxA() {
		if (txtVatA == null) {
			txtVatA = new DoubleTextField(2, new Double(0.0),
					new Double(100.0));
			// Not editable, so setVats always sends these preset texts, Constants.VAT_A to VAT_G.
			txtVatA.setEditable(false);
			txtVatA.setHorizontalAlignment(SwingConstants.TRAILING);
			txtVatA.setText(Constants.VAT_A);
			txtVatA.setBounds(10, 40, 150, 20);
		}
		return txtVatA;
	}

	private JLabel getLabelVatB() {
		if (labelVatB == null) {
			labelVatB = new JLabel("Данок Б:");
			labelVatB.setBounds(170, 21, 150, 14);
		}
		return labelVatB;
	}

	private JLabel getLabelVatV() {
		if (labelVatV == null) {
			labelVatV = new JLabel("Данок В:");
			labelVatV.setBounds(330, 21, 150, 14);
		}
		return labelVatV;
	}

	private DoubleTextField getTxtTaxB() {
		if (txtVatB == null) {
			txtVatB = new DoubleTextField(2, new Double(0.0),
					new Double(100.0));
			txtVatB.setEditable(false);
			txtVatB.setHorizontalAlignment(SwingConstants.TRAILING);
			txtVatB.setText(Constants.VAT_B);
			txtVatB.setBounds(170, 40, 150, 20);
		}
		return txtVatB;
	}

	private DoubleTextField getTxtTaxV() {
		if (txtVatV == null) {
			txtVatV = new DoubleTextField(2, new Double(0.0),
					new Double(100.0));
			txtVatV.setEditable(false);
			txtVatV.setHorizontalAlignment(SwingConstants.TRAILING);
			txtVatV.setText(Constants.VAT_V);
			txtVatV.setBounds(330, 40, 150, 20);
		}
		return txtVatV;
	}

	private DoubleTextField getTxtTaxG() {
		if (txtVatG == null) {
			txtVatG = new DoubleTextField(2, new Double(0.0),
					new Double(100.0));
			txtVatG.setEditable(false);
			txtVatG.setHorizontalAlignment(SwingConstants.TRAILING);
			txtVatG.setText(Constants.VAT_G);
			txtVatG.setBounds(490, 40, 150, 20);
		}
		return txtVatG;
	}

	@Override
	public void enableComponents() {
		setComponentsEnabled(true);
	}

	@Override
	public void disableComponents() {
		setComponentsEnabled(false);
	}

	/**
	 * Only the button is toggled, because the text fields are never editable.
	 */
	private void setComponentsEnabled(boolean enabled) {
		btnConfirmDecimals.setEnabled(enabled);
	}

	@Override
	public void setFiscalization(Fiscalization fiscalization) {
		String vatNumber = fiscalization.getVatNumber();
		if (vatNumber == null || vatNumber.trim().length() == 0) {
			btnConfirmDecimals.setEnabled(false);
			JOptionPane.showMessageDialog(Constants.MAIN_FRAME, "Не сте даночен обврзник!", "Инфо",
					JOptionPane.INFORMATION_MESSAGE);
		}
	}

	private JLabel getLabelVatG() {
		if (labelVatG == null) {
			labelVatG = new JLabel("Данок Г:");
			labelVatG.setBounds(490, 21, 150, 14);
		}
		return labelVatG;
	}
	
	/**
	 * Parses the four fields, sends one combined decimals-and-VAT command, and branches on its
	 * status. It shows its own dialogs and returns normally on success or after a closure attempt.
	 * It throws only on a parse error, a device exception, or a declined closure.
	 */
	private void setVats() throws NumberFormatException, EcrOfflineException, HeadlessException, Exception {
		// These are mutable statics read on each call, so a change to them takes effect on the
		// next click.
		int rounding = Constants.SETTINGS_PF550_ROUNDING;
		int decimals = Constants.SETTINGS_PF550_DECIMALS;
		String currency = Constants.SETTINGS_PF550_CURRENCY;
		
		// With the preset texts, "18" parses to 18.0 and "0" to 0.0; text that is not numeric
		// would throw NumberFormatException to the thread's catch.
		double vatA = Double.parseDouble(this.txtVatA.getText().trim());
		double vatB = Double.parseDouble(this.txtVatB.getText().trim());
		double vatV = Double.parseDouble(this.txtVatV.getText().trim());
		double vatG = Double.parseDouble(this.txtVatG.getText().trim());
		
		EcrResponseExecutionStatus ecrResponseExecutionStatus = Constants.ECR.setDecimalsAndVatsPF550(rounding,
				decimals, currency, true, true, true, true, vatA, vatB, vatV, vatG);
		
		if (ecrResponseExecutionStatus
				.getEcrResponseExecutionStatusEnum() == EcrResponseExecutionStatusEnum.SUCCESS) {
			JOptionPane.showMessageDialog(Constants.MAIN_FRAME,
					"Успешно променети даночните групи!", "Успешно",
					JOptionPane.INFORMATION_MESSAGE);
			// After the rates are accepted, a report without fiscal closure is requested. The
			// button is disabled only if that report also succeeds; a later enableComponents call
			// turns it back on.
			EcrResponseExecutionStatus extendedControlFinancialReport = Constants.ECR
					.dailyClosure(
							DailyClosureReportOptionEnum.REPORT_WO_FISCAL_CLOSURE_WITH_REGISTERS);
			if (extendedControlFinancialReport.getEcrResponseExecutionStatusEnum() == EcrResponseExecutionStatusEnum.SUCCESS) {
				btnConfirmDecimals.setEnabled(false);
			}
		} else {
			// Any status other than SUCCESS is treated as needing a daily closure first;
			// options[0] ("Да") is the default and maps to YES_OPTION.
			Object[] options = { "Да", "Не" };
			int confirmationDialogResponse = JOptionPane
					.showOptionDialog(
							Constants.MAIN_FRAME,
							"<html>За промена на даночните групи потребно е да се изврши дневно затворање.<br /><br />Дали сакате да се изврши Дневно затворање?</html>",
							"Грешка", JOptionPane.YES_NO_OPTION,
							JOptionPane.QUESTION_MESSAGE, null, options,
							options[0]);
			// The rates are not resent after the closure; the user has to click the button again.
			// If the closure itself fails, nothing is shown and the method returns normally.
			if (confirmationDialogResponse == JOptionPane.YES_OPTION) {
				EcrResponseExecutionStatus dailyClosure = Constants.ECR
						.dailyClosure(
								DailyClosureReportOptionEnum.FISCAL_CLOSURE_WITH_REGISTERS);
				if (dailyClosure
						.getEcrResponseExecutionStatusEnum() == EcrResponseExecutionStatusEnum.SUCCESS) {
					JOptionPane
							.showMessageDialog(
									Constants.MAIN_FRAME,
									"<html>Успешно извршено дневното затворање!<br /><br />За промена на даночните групи, кликнете повторно на 'Подеси'</html>",
									"Дневно затворање",
									JOptionPane.INFORMATION_MESSAGE);
				}
			} else {
				// Throwing makes the worker thread's catch show this HTML text as an error dialog.
				throw new Exception(
						"<html>Неуспешно.<br/>Потребно е дневно затворање!</html>");
			}
		}
	}

	/**
	 * Every component has fixed absolute bounds, so nothing is recomputed on resize.
	 */
	@Override
	public void resizeComponents() {
	}
}
