/*
 * Sends the daily financial report command with the chosen option as its DATA, converted by Utils
 * into windows-1251 bytes.
 */
package ecr.ecrcommunication.commands.reports;

import ecr.ecrcommunication.core.AEcrCommand;
import ecr.ecrcommunication.enums.CommandsEnum;
import ecr.ecrcommunication.enums.DailyClosureReportOptionEnum;
import ecr.utils.Utils;

import java.util.List;

/**
 * Daily financial report, with a fiscal closure or without one, as the option says.
 */
public class DailyClosureReport extends AEcrCommand {

	private DailyClosureReportOptionEnum dailyClosureReportOptionEnum;

	public DailyClosureReport(DailyClosureReportOptionEnum dailyClosureReportOptionEnum) {
		super(CommandsEnum.DAILY_FINANCIAL_REPORT);
		this.dailyClosureReportOptionEnum = dailyClosureReportOptionEnum;
	}

	@Override
	public List<Integer> toIntList() {
		// Each option is one digit, so the DATA is one byte: "0" gives 0x30 and "2" gives 0x32. A
		// null option throws NullPointerException here.
		return Utils.getIntListFromString(dailyClosureReportOptionEnum.getValue());
	}
}
