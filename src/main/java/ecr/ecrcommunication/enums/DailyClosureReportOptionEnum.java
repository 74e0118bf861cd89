package ecr.ecrcommunication.enums;

/**
 * The report option sent with the daily financial report.
 */
public enum DailyClosureReportOptionEnum {

	FISCAL_CLOSURE_WITH_REGISTERS("0"),
	REPORT_WO_FISCAL_CLOSURE_WITH_REGISTERS("2");

	private final String value;

	DailyClosureReportOptionEnum(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
