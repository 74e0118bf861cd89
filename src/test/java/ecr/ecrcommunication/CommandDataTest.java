/*
 * Builds command objects, decodes their DATA back to text with Utils.getStringFromIntList, and
 * compares that text with the expected string. setUp saves the format locale, then switches to
 * mk-MK and CASH_REGISTER. tearDown restores the saved locale and resets the device type to
 * UNKNOWN, because both are static state shared with every other test in the JVM.
 */
package ecr.ecrcommunication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import ecr.ecrcommunication.commands.special.ProgramD35Parametar;
import ecr.ecrcommunication.commands.special.ProgramVATRatesD35;
import ecr.ecrcommunication.commands.special.SetDecimalsAndVats2;
import ecr.ecrcommunication.core.AEcrCommand;
import ecr.ecrcommunication.enums.CashRegisterParameterNameEnum;
import ecr.ecrcommunication.enums.DeviceTypeEnum;
import ecr.utils.Constants;
import ecr.utils.Utils;

import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The DATA the commands build, under a locale whose decimal separator is ','.
 */
public class CommandDataTest {

	private Locale formatLocale;

	@Before
	public void setUp() {
		formatLocale = Locale.getDefault(Locale.Category.FORMAT);
		Locale.setDefault(Locale.Category.FORMAT, new Locale("mk", "MK"));
		// ProgramD35Parametar reads this global. Under PRINTER its toIntList returns null, as the
		// last assertion of the D35 test shows.
		Constants.deviceType = DeviceTypeEnum.CASH_REGISTER;
	}

	@After
	public void tearDown() {
		Locale.setDefault(Locale.Category.FORMAT, formatLocale);
		Constants.deviceType = DeviceTypeEnum.UNKNOWN;
	}

	private static String data(AEcrCommand command) {
		return Utils.getStringFromIntList(command.toIntList());
	}

	@Test
	public void decimalSeparatorBecomesDot() {
		assertEquals("18.5", Utils.replaceAllDecimalSeparators("18,5"));
	}

	@Test
	public void programD35ParametarBuildsNameIndexValue() {
		assertEquals("Header\t2\tShop\t", data(new ProgramD35Parametar(CashRegisterParameterNameEnum.HEADER, false, 2, "Shop")));
		// When the second argument is true the value is left out, but its trailing tab stays, so
		// the number of fields does not change.
		assertEquals("Header\t2\t\t", data(new ProgramD35Parametar(CashRegisterParameterNameEnum.HEADER, true, 2, "Shop")));
		assertEquals("DtRegistrationState\t\t\t", data(new ProgramD35Parametar(CashRegisterParameterNameEnum.DT_REGISTRATION_STATE, true, 0)));
		Constants.deviceType = DeviceTypeEnum.PRINTER;
		assertNull(new ProgramD35Parametar(CashRegisterParameterNameEnum.HEADER, true, 2).toIntList());
	}

	@Test
	public void programVATRatesD35SendsEightTabTerminatedRates() {
		assertEquals("18.00\t5.00\t10.00\t0.00\t18.50\t5.00\t10.00\t0.00\t", data(new ProgramVATRatesD35(18, 5, 10, 0, 18.5, 5, 10, 0)));
	}

	@Test
	public void setDecimalsAndVats2SendsEightCommaFields() {
		// Under this locale 10.5 first formats as "10,50" and must arrive as "10.50".
		assertEquals("5,2,Ден,1101,18.00,5.00,10.50,0.00", data(new SetDecimalsAndVats2(5, 2, "Ден", true, true, false, true, 18, 5, 10.5, 0)));
	}

	@Test
	public void getEnumByIntMatchesWireNamesAndLabelsDiffer() {
		assertEquals(CashRegisterParameterNameEnum.PRINT_LOGO, CashRegisterParameterNameEnum.getEnumByInt("LogoPrint"));
		// Lookup goes by the name sent to the device, not by the constant's name. Null maps to
		// UNKNOWN instead of throwing.
		assertEquals(CashRegisterParameterNameEnum.UNKNOWN, CashRegisterParameterNameEnum.getEnumByInt("PRINT_LOGO"));
		assertEquals(CashRegisterParameterNameEnum.UNKNOWN, CashRegisterParameterNameEnum.getEnumByInt(null));
		assertEquals("Порта на комуникациски сервер", CashRegisterParameterNameEnum.DT_SERVER_PORT.toString());
		assertEquals("Header", CashRegisterParameterNameEnum.HEADER.toString());
	}
}
