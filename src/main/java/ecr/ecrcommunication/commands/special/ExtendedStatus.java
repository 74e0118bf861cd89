/*
 * Holds eleven boolean flags, each with one getter and one setter, and no logic of its own. All
 * flags start false, so a flag nobody sets reads as false, not as unknown. The object can be
 * passed through Java serialization as a whole.
 */
package ecr.ecrcommunication.commands.special;

import java.io.Serializable;

/**
 * Flags of the printer's extended status, as Ecr.readExtendedStatusPrinter decodes them.
 */
public class ExtendedStatus implements Serializable {

	/**
	 * Declared explicitly, so adding or removing methods does not change the stream identity that
	 * serialized copies are checked against.
	 */
	private static final long serialVersionUID = 1L;

	private boolean journalNotResponding = false;
	private boolean journalFormatted = false;
	private boolean journalReadOnly = false;
	private boolean serviceContractPeriodExpired = false;
	private boolean noCryptoModuleFoundAfterBlockingDate = false;
	private boolean noSuccessfulConnectionAfterBlockingDate = false;
	private boolean noCryptoModuleFound = false;
	/**
	 * Registered and deregistered are independent fields. Nothing here keeps them from both being
	 * true or both being false.
	 */
	private boolean printerRegistered = false;
	private boolean printerDeregistered = false;
	private boolean hours240NotSentToServer = false;
	private boolean zReportShouldBePrinted = false;

	public boolean isJournalNotResponding() {
		return journalNotResponding;
	}

	public void setJournalNotResponding(boolean journalNotResponding) {
		this.journalNotResponding = journalNotResponding;
	}

	public boolean isJournalFormatted() {
		return journalFormatted;
	}

	public void setJournalFormatted(boolean journalFormatted) {
		this.journalFormatted = journalFormatted;
	}

	public boolean isJournalReadOnly() {
		return journalReadOnly;
	}

	public void setJournalReadOnly(boolean journalReadOnly) {
		this.journalReadOnly = journalReadOnly;
	}

	public boolean isServiceContractPeriodExpired() {
		return serviceContractPeriodExpired;
	}

	public void setServiceContractPeriodExpired(boolean serviceContractPeriodExpired) {
		this.serviceContractPeriodExpired = serviceContractPeriodExpired;
	}

	public boolean isNoCryptoModuleFoundAfterBlockingDate() {
		return noCryptoModuleFoundAfterBlockingDate;
	}

	public void setNoCryptoModuleFoundAfterBlockingDate(boolean noCryptoModuleFoundAfterBlockingDate) {
		this.noCryptoModuleFoundAfterBlockingDate = noCryptoModuleFoundAfterBlockingDate;
	}

	public boolean isNoSuccessfulConnectionAfterBlockingDate() {
		return noSuccessfulConnectionAfterBlockingDate;
	}

	public void setNoSuccessfulConnectionAfterBlockingDate(boolean noSuccessfulConnectionAfterBlockingDate) {
		this.noSuccessfulConnectionAfterBlockingDate = noSuccessfulConnectionAfterBlockingDate;
	}

	public boolean isNoCryptoModuleFound() {
		return noCryptoModuleFound;
	}

	public void setNoCryptoModuleFound(boolean noCryptoModuleFound) {
		this.noCryptoModuleFound = noCryptoModuleFound;
	}

	public boolean isPrinterRegistered() {
		return printerRegistered;
	}

	public void setPrinterRegistered(boolean printerRegistered) {
		this.printerRegistered = printerRegistered;
	}

	public boolean isPrinterDeregistered() {
		return printerDeregistered;
	}

	public void setPrinterDeregistered(boolean printerDeregistered) {
		this.printerDeregistered = printerDeregistered;
	}

	public boolean isHours240NotSentToServer() {
		return hours240NotSentToServer;
	}

	public void setHours240NotSentToServer(boolean hours240NotSentToServer) {
		this.hours240NotSentToServer = hours240NotSentToServer;
	}

	/**
	 * The lowercase z after "is" and "set" makes bean introspection name the property
	 * zReportShouldBePrinted, matching the field. With "isZ...", two leading capitals would keep
	 * it as ZReportShouldBePrinted.
	 */
	public boolean iszReportShouldBePrinted() {
		return zReportShouldBePrinted;
	}

	public void setzReportShouldBePrinted(boolean zReportShouldBePrinted) {
		this.zReportShouldBePrinted = zReportShouldBePrinted;
	}
}
