/*
 * Shows four tax group rates from Constants in read-only fields and writes them to the cash
 * register with one button. The button handler disables the main frame's fields, then on a new
 * thread calls setVats, which parses the fields, sends the rates and acts on the device's integer
 * result, and then readFiscalization, which rereads fiscalization data and passes it to
 * setFiscalization. An exception from either step is shown in an error dialog, and the frame's
 * fields are re-enabled in a finally block. setFiscalization disables the button when no VAT
 * number is present.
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

public class CashRegisterSettingsPanel extends CustomPanel {

	private static final long serialVersionUID = 6213323817952506491L;

	/**
	 * Built by getPanel from the constructor, so btnSetTaxes exists before setComponentsEnabled or
	 * setFiscalization dereference it without a null check.
	 */
	private JPanel panel;
	private JLabel labelVatA;
	private DoubleTextField txtVatA;
	private JLabel labelVatB;
	private JLabel labelVatV;
	private JLabel labelVatG;
	private JButton btnSetTaxes;
	private DoubleTextField txtVatB;
	private DoubleTextField txtVatV;
	private DoubleTextField txtVatG;

	public CashRegisterSettingsPanel() {
		setLayout(null);

		add(getPanel());
	}

	private JPanel getPanel() {
		if (panel == null) {
			panel = new JPanel();
			panel.setLayout(null);
			panel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Даночни групи", TitledBorder.LEADING, TitledBorder.TOP, null, null));
			// The 655-pixel width holds four 150-pixel columns at x = 10, 170, 330 and 490, 160
			// apart, the last ending at 640; labels sit at y = 25, fields at y = 46 and the button
			// at y = 77.
			panel.setBounds(0, 12, 655, 110);
			panel.add(getLabelVatA());
			panel.add(getTxtTaxA());
			panel.add(getLabelVatB());
			panel.add(getLabelVatV());
			panel.add(getLabelVatG());
			panel.add(getBtnSetTaxes());
			panel.add(getTxtTaxB());
			panel.add(getTxtTaxV());
			panel.add(getTxtTaxG());
		}
		return panel;
	}

	private JLabel getLabelVatA() {
		if (labelVatA == null) {
			labelVatA = new JLabel("Данок А:");
			labelVatA.setBounds(10, 25, 150, 14);
		}
		return labelVatA;
	}

	private DoubleTextField getTxtTaxA() {
		if (txtVatA == null) {
			// Not editable, so the rate later parsed by setVats is the text set here from
			// Constants.VAT_A; the other three fields work the same way.
			txtVatA = new DoubleTextField(2, new Double(0), new Double(100));
			txtVatA.setEditable(false);
			txtVatA.setHorizontalAlignment(SwingConstants.TRAILING);
			txtVatA.setText(Constants.VAT_A);
			txtVatA.setBounds(10, 46, 150, 20);
		}
		return txtVatA;
	}

	private JLabel getLabelVatB() {
		if (labelVatB == null) {
			labelVatB = new JLabel("Данок Б:");
			labelVatB.setBounds(170, 25, 150, 14);
		}
		return labelVatB;
	}

	private JLabel getLabelVatV() {
		if (labelVatV == null) {
			labelVatV = new JLabel("Данок В:");
			labelVatV.setBounds(330, 25, 150, 14);
		}
		return labelVatV;
	}

	private JLabel getLabelVatG() {
		if (labelVatG == null) {
			labelVatG = new JLabel("Данок Г:");
			labelVatG.setBounds(490, 25, 150, 14);
		}
		return labelVatG;
	}

	private JButton getBtnSetTaxes() {
		if (btnSetTaxes == null) {
			btnSetTaxes = new JButton("Подеси");
			btnSetTaxes.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					//On UIThread
					Constants.MAIN_FRAME.disableFields();
					new Thread (new Runnable() {
						@Override
						public void run() {
							try {
								// Rates are written first and fiscalization is reread afterwards,
								// so setFiscalization sees the device state after the change; if
								// setVats throws, the reread is skipped.
								setVats();
								readFiscalization();
							} catch (Exception e) {
								e.printStackTrace();
								// Parse errors, the -3 result and a failed reread all end here,
								// with the exception message as the dialog text.
								JOptionPane.showMessageDialog(Constants.MAIN_FRAME, e.getMessage(), "Грешка", JOptionPane.ERROR_MESSAGE);
							} finally {
								// Reached on every path out of run, so the fields disabled before
								// the thread started are restored.
								Constants.MAIN_FRAME.enableFields();
							}
						}
					}).start();
				}
			});
			btnSetTaxes.setBounds(231, 77, 170, 23);
		}
		return btnSetTaxes;
	}

	private DoubleTextField getTxtTaxB() {
		if (txtVatB == null) {
			txtVatB = new DoubleTextField(2, new Double(0), new Double(100));
			txtVatB.setEditable(false);
			txtVatB.setHorizontalAlignment(SwingConstants.TRAILING);
			txtVatB.setText(Constants.VAT_B);
			txtVatB.setBounds(170, 46, 150, 20);
		}
		return txtVatB;
	}

	private DoubleTextField getTxtTaxV() {
		if (txtVatV == null) {
			txtVatV = new DoubleTextField(2, new Double(0), new Double(100));
			txtVatV.setEditable(false);
			txtVatV.setHorizontalAlignment(SwingConstants.TRAILING);
			txtVatV.setText(Constants.VAT_V);
			txtVatV.setBounds(330, 46, 150, 20);
		}
		return txtVatV;
	}

	private DoubleTextField getTxtTaxG() {
		if (txtVatG == null) {
			txtVatG = new DoubleTextField(2, new Double(0), new Double(100));
			txtVatG.setEditable(false);
			txtVatG.setHorizontalAlignment(SwingConstants.TRAILING);
			txtVatG.setText(Constants.VAT_G);
			txtVatG.setBounds(490, 46, 150, 20);
		}
		return txtVatG;
	}

	/*
	 * (non-Javadoc)
	 * @see ecr.ui.panels.CustomPanel#enableComponents()
	 */
	@Override
	public void enableComponents() {
		setComponentsEnabled(true);
	}

	/*
	 * (non-Javadoc)
	 * @see ecr.ui.panels.CustomPanel#disableComponents()
	 */
	@Override
	public void disableComponents() {
		setComponentsEnabled(false);
	}

	/**
	 * Set components enabled
	 * @param enabled {@code true} to set enabled, {@code false} to set disabled
	 */
	private void setComponentsEnabled(boolean enabled) {
		// Only the button is toggled; the four fields stay read-only either way.
		btnSetTaxes.setEnabled(enabled);
	}

	/*
	 * (non-Javadoc)
	 * @see ecr.ui.panels.CustomPanel#resizeComponents()
	 */
	@Override
	public void resizeComponents() {
	}

	/*
	 * ---------------------------------------------------------------------------------------------------------------------
	 * Accessible methods
	 * ---------------------------------------------------------------------------------------------------------------------
	 */

	/*
	 * (non-Javadoc)
	 * @see ecr.ui.panels.CustomPanel#setFiscalization(ecr.entities.ecr.Fiscalization)
	 */
	@Override
	public void setFiscalization(Fiscalization fiscalization) {
		// A null or blank VAT number, for example "   " which trims to length 0, disables the
		// button and shows an info dialog; a non-blank number leaves the button as it is, so this
		// method never re-enables it.
		String vatNumber = fiscalization.getVatNumber();
		if (vatNumber == null || vatNumber.trim().length() == 0) {
			btnSetTaxes.setEnabled(false);
			JOptionPane.showMessageDialog(Constants.MAIN_FRAME, "Не сте даночен обврзник!", "Инфо", JOptionPane.INFORMATION_MESSAGE);
		}
	}

	/*
	 * ---------------------------------------------------------------------------------------------------------------------
	 * Private methods
	 * ---------------------------------------------------------------------------------------------------------------------
	 */
	/**
	 * Read fiscalization from the device and apply it to this panel
	 * @throws EcrOfflineException
	 * @throws Exception if reading fails
	 */
	private void readFiscalization() throws EcrOfflineException, Exception {
		/*
		 * Read Fiscalization to display
		 */
		EcrResponseExecutionStatus ecrResponseExecutionStatus = Constants.FISCALIZATION.readFromDevice();
		// Any status other than SUCCESS becomes an exception, so setFiscalization is only reached
		// with freshly read data.
		if (ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() != EcrResponseExecutionStatusEnum.SUCCESS) {
			throw new Exception("Грешка при читање");
		}
		setFiscalization(Constants.FISCALIZATION);
	}

	/**
	 * Write the entered tax rates to the device and report the outcome
	 * @throws Exception
	 * @throws EcrOfflineException
	 * @throws HeadlessException
	 */
	private void setVats() throws Exception, EcrOfflineException, HeadlessException {
		/*
		 * Read user input
		 */
		double vatA = Double.parseDouble(txtVatA.getText().trim());
		// These parses turn trimmed field text into doubles; a NumberFormatException stops setVats
		// before anything is sent to the device.
		double vatB = Double.parseDouble(txtVatB.getText().trim());
		double vatV = Double.parseDouble(txtVatV.getText().trim());
		double vatG = Double.parseDouble(txtVatG.getText().trim());

		/*
		 * Set taxes in device
		 */
		int result = Constants.ECR.setTaxRatesD35(vatA, vatB, vatV, vatG, vatA, vatB, vatV, vatG);
		// Results map as: zero or more is success with that many changes left (3 shows "Останати
		// уште 3 подесувања!"); -1 is success without a count; -2 needs a daily closure first; -3
		// is raised as an exception. Any value below -3 falls through with no message.
		if (result >= 0) {
			JOptionPane.showMessageDialog(Constants.MAIN_FRAME, "Успешно променети даночните групи!\r\n" + "Останати уште " + result + " подесувања!", "Успешно", JOptionPane.INFORMATION_MESSAGE);
			// Both success branches request a report without fiscal closure; the button is
			// disabled only when that report succeeds, so a failed report leaves it clickable.
			EcrResponseExecutionStatus extendedControlFinancialReport = Constants.ECR.dailyClosure(DailyClosureReportOptionEnum.REPORT_WO_FISCAL_CLOSURE_WITH_REGISTERS);
			if (extendedControlFinancialReport.getEcrResponseExecutionStatusEnum() == EcrResponseExecutionStatusEnum.SUCCESS) {
				btnSetTaxes.setEnabled(false);
			}
		} else if (result == -1) {
			JOptionPane.showMessageDialog(Constants.MAIN_FRAME, "Успешно променети даночните групи!", "Успешно", JOptionPane.INFORMATION_MESSAGE);
			EcrResponseExecutionStatus extendedControlFinancialReport = Constants.ECR.dailyClosure(DailyClosureReportOptionEnum.REPORT_WO_FISCAL_CLOSURE_WITH_REGISTERS);
			if (extendedControlFinancialReport.getEcrResponseExecutionStatusEnum() == EcrResponseExecutionStatusEnum.SUCCESS) {
				btnSetTaxes.setEnabled(false);
			}
		} else if (result == -2) {
			/*
			 * Daily closure required before the rates can be changed
			 */
			Object[] options = { "Да", "Не" };
			int confirmationDialogResponse = JOptionPane.showOptionDialog(Constants.MAIN_FRAME, "<html>За промена на даночните групи потребно е да се изврши дневно затворање.<br /><br />Дали сакате да се изврши Дневно затворање?</html>", "Грешка", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
			// "Да" is the first option. Closing the dialog returns -1, so no closure runs.
			if (confirmationDialogResponse == JOptionPane.YES_OPTION) {
				// Unlike the report above, this option performs the fiscal closure. The rates are
				// not resent afterwards, so the user must click again, and a failed closure shows
				// no message here.
				EcrResponseExecutionStatus dailyClosure = Constants.ECR.dailyClosure(DailyClosureReportOptionEnum.FISCAL_CLOSURE_WITH_REGISTERS);
				if (dailyClosure.getEcrResponseExecutionStatusEnum() == EcrResponseExecutionStatusEnum.SUCCESS) {
					JOptionPane.showMessageDialog(Constants.MAIN_FRAME, "<html>Успешно извршено дневното затворање!<br /><br />За промена на даночните групи, кликнете повторно на 'Подеси'</html>", "Дневно затворање", JOptionPane.INFORMATION_MESSAGE);
				}
			}
		} else if (result == -3) {
			// Thrown to the button handler, whose dialog shows this message; readFiscalization
			// does not run.
			throw new Exception("Неуспешна промена на даночните групи! (-3)");
		}
	}
}
