/*
 * Keeps the two dates from construction and formats them only when toIntList builds the DATA of
 * the tax rates report.
 */
package ecr.ecrcommunication.commands.reports;

import ecr.ecrcommunication.core.AEcrCommand;
import ecr.ecrcommunication.enums.CommandsEnum;
import ecr.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Tax rates report for a period, the dates sent as "DDMMYY,DDMMYY".
 */
public class ReportTaxRates extends AEcrCommand {

	private Date dateFrom;
	private Date dateTo;

	public ReportTaxRates(Date dateFrom, Date dateTo) {
		super(CommandsEnum.REPORT_TAX_RATES);
		this.dateFrom = dateFrom;
		this.dateTo = dateTo;
	}

	@Override
	public List<Integer> toIntList() {
		// A new formatter on every call uses the default time zone. The result is always 13 bytes:
		// six digits, a comma, six digits. A null date throws.
		SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMyy");
		return Utils.getIntListFromString(dateFormat.format(dateFrom) + "," + dateFormat.format(dateTo));
	}
}
