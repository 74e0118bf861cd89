/*
 * Stores the constructor's arguments and does nothing with them until toIntList joins them into
 * one comma-separated DATA string. No value is range-checked; the only change is that the rates
 * are rounded to two decimals.
 */
package ecr.ecrcommunication.commands.special;

import ecr.ecrcommunication.core.AEcrCommand;
import ecr.ecrcommunication.enums.CommandsEnum;
import ecr.utils.Utils;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Sets continuity, decimals, currency and the four VAT rates of a fiscal printer.
 */
public class SetDecimalsAndVats2 extends AEcrCommand {

	private int continuity = 0;
	private int decimals = 0;
	private String currencySign = "";
	private boolean useVatA = false;
	private boolean useVatB = false;
	private boolean useVatV = false;
	private boolean useVatG = false;
	private double vatA = 0.00;
	private double vatB = 0.00;
	private double vatV = 0.00;
	private double vatG = 0.00;

	public SetDecimalsAndVats2(int continuity, int decimals, String currencySign, boolean useVatA, boolean useVatB, boolean useVatV, boolean useVatG, double vatA, double vatB, double vatV, double vatG) {
		super(CommandsEnum.SET_MULTIPLIER_DECIMALS_ETC);
		this.continuity = continuity;
		this.decimals = decimals;
		this.currencySign = currencySign;
		this.useVatA = useVatA;
		this.useVatB = useVatB;
		this.useVatV = useVatV;
		this.useVatG = useVatG;
		this.vatA = vatA;
		this.vatB = vatB;
		this.vatV = vatV;
		this.vatG = vatG;
	}

	/**
	 * Builds "continuity,decimals,currency,flags,A,B,V,G", e.g. "5,2,Ден,1111,18.00,5.00,10.00,0.00";
	 * each flag is 1 when its group is used.
	 */
	@Override
	public List<Integer> toIntList() {
		// Gives at least one integer digit and exactly two decimals. For example, 10.5 becomes
		// "10,50" under a comma locale and "10.50" under a dot locale. The replace calls below
		// then turn either one into "10.50".
		DecimalFormat decimalFormat = new DecimalFormat("0.00");
		// The flags are written in the order A, B, V, G. For example, true, true, false, true
		// gives "1101".
		String flags = (useVatA ? "1" : "0") + (useVatB ? "1" : "0") + (useVatV ? "1" : "0") + (useVatG ? "1" : "0");
		// currencySign goes in exactly as given and is encoded with the rest in windows-1251, one
		// byte per character. For example, "Ден" adds three bytes.
		return Utils.getIntListFromString(continuity + "," + decimals + "," + currencySign + "," + flags + "," +
				Utils.replaceAllDecimalSeparators(decimalFormat.format(vatA)) + "," + Utils.replaceAllDecimalSeparators(decimalFormat.format(vatB)) + "," +
				Utils.replaceAllDecimalSeparators(decimalFormat.format(vatV)) + "," + Utils.replaceAllDecimalSeparators(decimalFormat.format(vatG)));
	}
}
