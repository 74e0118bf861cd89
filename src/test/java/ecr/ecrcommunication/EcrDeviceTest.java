/*
 * Drives Ecr end to end against FiscalDeviceStandIn, a socat pseudo-terminal with a scripted
 * device process behind it. Every test except the offline one connects through open. open needs
 * getDevice, readFullStatus and Fiscalization.readFromDevice to succeed in that order, and their
 * results land in the static Constants fields. tearDown closes the port and resets those statics,
 * because the next test's assertions read the same globals.
 */
package ecr.ecrcommunication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ecr.ecrcommunication.commands.info.GetStatus;
import ecr.ecrcommunication.enums.CashRegisterParameterNameEnum;
import ecr.ecrcommunication.enums.DailyClosureReportOptionEnum;
import ecr.ecrcommunication.enums.DeviceTypeEnum;
import ecr.ecrcommunication.enums.EcrResponseEnum;
import ecr.ecrcommunication.enums.EcrResponseExecutionStatus;
import ecr.ecrcommunication.enums.EcrResponseExecutionStatusEnum;
import ecr.ecrcommunication.exceptions.EcrOfflineException;
import ecr.entities.ecr.Fiscalization;
import ecr.enums.DeviceTypePrefixEnum;
import ecr.utils.Constants;

import java.util.Date;

import org.junit.After;
import org.junit.Test;

/**
 * Opening, reading and setting the rates of a device through Ecr, called as ConnectionPanel and
 * the panels call it, against the stand-in on a pseudo-terminal.
 */
public class EcrDeviceTest {

	private static final EcrResponseExecutionStatusEnum SUCCESS = EcrResponseExecutionStatusEnum.SUCCESS;
	private static final EcrResponseExecutionStatusEnum ERROR = EcrResponseExecutionStatusEnum.ERROR;

	@After
	public void tearDown() throws Exception {
		// Closes the port only if it is open, so a test that already closed it, or never created
		// an Ecr, does not fail here.
		if (Constants.ECR != null && Constants.ECR.isPortOpened()) {
			Constants.ECR.closePort();
		}
		Constants.ECR = null;
		Constants.FISCALIZATION = null;
		Constants.deviceType = DeviceTypeEnum.UNKNOWN;
		Constants.PREFIX = DeviceTypePrefixEnum.UNKNOWN;
		// Reset to true so each test starts from the same value. A successful open in the tests
		// below leaves it false.
		Constants.PRINTER_OFFLINE = true;
		Constants.PRINTER_NO_PAPER = false;
		Constants.PRINTER_REGISTERED = false;
	}

	/**
	 * What ConnectionPanel.openPort does up to the settings tab; gives the device's name.
	 */
	private static String open(String port) throws Exception {
		Constants.ECR = new Ecr(port, 9600);
		// The device name from this first call is returned only after the status and fiscalization
		// reads have also succeeded.
		EcrResponseExecutionStatus device = Constants.ECR.getDevice();
		assertEquals(SUCCESS, device.getEcrResponseExecutionStatusEnum());
		assertEquals(SUCCESS, Constants.ECR.readFullStatus().getEcrResponseExecutionStatusEnum());
		Constants.FISCALIZATION = new Fiscalization();
		assertEquals(SUCCESS, Constants.FISCALIZATION.readFromDevice().getEcrResponseExecutionStatusEnum());
		return (String) device.getResponseObject();
	}

	@Test
	public void connectToPrinterReadsModelStatusAndVatNumber() throws Exception {
		try (FiscalDeviceStandIn device = new FiscalDeviceStandIn("printer")) {
			assertEquals("PF550", open(device.port));
			assertEquals(DeviceTypeEnum.PRINTER, Constants.deviceType);
			assertFalse(Constants.PRINTER_OFFLINE);
			assertTrue(Constants.PRINTER_REGISTERED);
			assertEquals("MK4030000000001", Constants.FISCALIZATION.getVatNumber());
		}
	}

	@Test
	public void connectToCashRegisterReadsRegistrationState() throws Exception {
		try (FiscalDeviceStandIn device = new FiscalDeviceStandIn("register")) {
			assertEquals("SY55", open(device.port));
			assertEquals(DeviceTypeEnum.CASH_REGISTER, Constants.deviceType);
			assertFalse(Constants.PRINTER_OFFLINE);
			assertTrue(Constants.PRINTER_REGISTERED);
		}
		// The socat process ended with its try block. The Ecr's own port is closed here before the
		// second device is opened.
		Constants.ECR.closePort();
		// The extra argument selects the model name the device reports, and that name must end up
		// in Constants.PREFIX.
		try (FiscalDeviceStandIn device = new FiscalDeviceStandIn("register", "SY150")) {
			assertEquals("SY150", open(device.port));
			assertEquals(DeviceTypePrefixEnum.SY150, Constants.PREFIX);
		}
	}

	@Test
	public void deviceWithoutVatNumberGivesBlankVatNumber() throws Exception {
		try (FiscalDeviceStandIn device = new FiscalDeviceStandIn("printer", "no-vat")) {
			open(device.port);
			// A device with no VAT number gives an empty string, not null.
			assertEquals("", Constants.FISCALIZATION.getVatNumber());
		}
	}

	@Test
	public void noDeviceAnsweringIsOffline() throws Exception {
		// With no arguments, socat only runs sleep behind the terminal. getDevice therefore gets
		// no reply, throws EcrOfflineException and leaves PRINTER_OFFLINE true.
		try (FiscalDeviceStandIn nothing = new FiscalDeviceStandIn()) {
			Constants.ECR = new Ecr(nothing.port, 9600);
			try {
				Constants.ECR.getDevice();
				fail("no device answers");
			} catch (EcrOfflineException ex) {
				assertTrue(Constants.PRINTER_OFFLINE);
			}
		}
	}

	@Test
	public void printerRatesNeedDailyClosureWhenDue() throws Exception {
		try (FiscalDeviceStandIn device = new FiscalDeviceStandIn("printer", "closure-due")) {
			open(device.port);
			// While a closure is due, setting the rates fails. After dailyClosure it succeeds, and
			// the report without fiscal closure also succeeds.
			assertEquals(ERROR, Constants.ECR.setDecimalsAndVatsPF550(5, 2, "Ден", true, true, true, true, 18, 5, 10, 0).getEcrResponseExecutionStatusEnum());
			assertEquals(SUCCESS, Constants.ECR.dailyClosure(DailyClosureReportOptionEnum.FISCAL_CLOSURE_WITH_REGISTERS).getEcrResponseExecutionStatusEnum());
			assertEquals(SUCCESS, Constants.ECR.setDecimalsAndVatsPF550(5, 2, "Ден", true, true, true, true, 18, 5, 10, 0).getEcrResponseExecutionStatusEnum());
			assertEquals(SUCCESS, Constants.ECR.dailyClosure(DailyClosureReportOptionEnum.REPORT_WO_FISCAL_CLOSURE_WITH_REGISTERS).getEcrResponseExecutionStatusEnum());
		}
	}

	@Test
	public void cashRegisterRatesCountChangesLeftAndNeedClosureWhenDue() throws Exception {
		try (FiscalDeviceStandIn device = new FiscalDeviceStandIn("register", "closure-due")) {
			open(device.port);
			// setTaxRatesD35 returns -2 while a closure is due. Otherwise it returns a count of
			// changes left, which each successful call lowers by one; for example, 3 is followed
			// by 2.
			assertEquals(-2, Constants.ECR.setTaxRatesD35(18, 5, 10, 0, 18, 5, 10, 0));
			assertEquals(SUCCESS, Constants.ECR.dailyClosure(DailyClosureReportOptionEnum.FISCAL_CLOSURE_WITH_REGISTERS).getEcrResponseExecutionStatusEnum());
			int left = Constants.ECR.setTaxRatesD35(18, 5, 10, 0, 18, 5, 10, 0);
			assertTrue(left >= 0);
			assertEquals(left - 1, Constants.ECR.setTaxRatesD35(18, 5, 10, 0, 18, 5, 10, 0));
		}
	}

	@Test
	public void paperOutRaisesNoPaper() throws Exception {
		try (FiscalDeviceStandIn device = new FiscalDeviceStandIn("printer", "no-paper")) {
			open(device.port);
			// open still succeeds; the missing paper shows only in the global flag.
			assertTrue(Constants.PRINTER_NO_PAPER);
		}
	}

	@Test
	public void publicCallsReportParametersAndReopen() throws Exception {
		try (FiscalDeviceStandIn device = new FiscalDeviceStandIn("register")) {
			open(device.port);
			// A range from epoch to now succeeds, and the reversed range gives ERROR.
			assertEquals(SUCCESS, Constants.ECR.printTaxRatesReport(new Date(0), new Date()).getEcrResponseExecutionStatusEnum());
			assertEquals(ERROR, Constants.ECR.printTaxRatesReport(new Date(), new Date(0)).getEcrResponseExecutionStatusEnum());
			// Reading SIM_PIN at index 0 is expected to give ERROR on this device.
			assertEquals(ERROR, Constants.ECR.readCashRegisterParametar(CashRegisterParameterNameEnum.SIM_PIN, 0).getEcrResponseExecutionStatusEnum());
			assertEquals(EcrResponseEnum.OK, Constants.ECR.sendReceive(new GetStatus()).getResult());
			// Calling open again on the same path after closePort must give the same model, so the
			// port can be reopened.
			Constants.ECR.closePort();
			assertFalse(Constants.ECR.isPortOpened());
			assertEquals("SY55", open(device.port));
		}
	}
}
