/*
 * Maps each command to the single command byte of the request frame. Several values exceed 0x7F,
 * for example READ_EXTENDED_STATUS at 0xF0.
 */
package ecr.ecrcommunication.enums;

/**
 * Command bytes of the request frame.
 */
public enum CommandsEnum {

	REPORT_TAX_RATES(0x32),
	DAILY_FINANCIAL_REPORT(0x45),
	GET_STATUS(0x4A),
	SET_MULTIPLIER_DECIMALS_ETC(0x53),
	GET_DIAGNOSTIC_INFORMATION(0x5A),
	GET_TAX_AND_VAT_NUMBERS(0x63),
	READ_EXTENDED_STATUS(0xF0),
	READ_SETTINGS_PRINTER(0xF1),
	PROGRAMMING(0xFF);

	private final int value;

	CommandsEnum(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
