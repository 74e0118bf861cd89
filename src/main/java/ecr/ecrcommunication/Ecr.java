/*
 * Drives a fiscal printer or cash register over a serial link. Each public operation builds a
 * command object, passes it to EcrSerialPort.sendReceive and turns the reply into a result. Most
 * operations return an EcrResponseExecutionStatus that starts as ERROR and becomes SUCCESS only
 * when the reply passes that method's checks. Replies are read either as raw byte lists or as text
 * joined from the data list and split on commas or tabs; field counts and a leading value of 80 or
 * 70 decide the outcome. Device state is shared through static fields in Constants rather than
 * return values: getDevice sets Constants.deviceType and Constants.PREFIX, and readStatus,
 * readFullStatus and dailyClosure branch on deviceType and write the PRINTER_* and receipt flags.
 */
package ecr.ecrcommunication;

import ecr.ecrcommunication.commands.info.GetDiagnosticInformationCashRegister;
import ecr.ecrcommunication.commands.info.GetDiagnosticInformationPrinter;
import ecr.ecrcommunication.commands.info.GetStatus;
import ecr.ecrcommunication.commands.info.GetTaxAndVatNumbers;
import ecr.ecrcommunication.commands.reports.DailyClosureReport;
import ecr.ecrcommunication.commands.reports.ReportTaxRates;
import ecr.ecrcommunication.commands.special.ExtendedStatus;
import ecr.ecrcommunication.commands.special.ProgramD35Parametar;
import ecr.ecrcommunication.commands.special.ProgramVATRatesD35;
import ecr.ecrcommunication.commands.special.ReadExtendedStatus;
import ecr.ecrcommunication.commands.special.ReadSettingsPF550;
import ecr.ecrcommunication.commands.special.SetDecimalsAndVats2;
import ecr.ecrcommunication.core.AEcrCommand;
import ecr.ecrcommunication.enums.CashRegisterParameterNameEnum;
import ecr.ecrcommunication.enums.DailyClosureReportOptionEnum;
import ecr.ecrcommunication.enums.DeviceTypeEnum;
import ecr.ecrcommunication.enums.EcrResponseEnum;
import ecr.ecrcommunication.enums.EcrResponseExecutionStatus;
import ecr.ecrcommunication.enums.EcrResponseExecutionStatusEnum;
import ecr.ecrcommunication.enums.SettingsTypeEnum;
import ecr.ecrcommunication.exceptions.EcrOfflineException;
import ecr.enums.DeviceTypePrefixEnum;
import ecr.utils.Constants;
import ecr.utils.Utils;

import java.util.Date;
import java.util.List;

import jssc.SerialPortException;

import static ecr.ecrcommunication.enums.CashRegisterParameterNameEnum.DT_REGISTRATION_STATE;
import static ecr.ecrcommunication.enums.DeviceTypeEnum.CASH_REGISTER;
import static ecr.ecrcommunication.enums.DeviceTypeEnum.PRINTER;
import static ecr.ecrcommunication.enums.EcrResponseEnum.OK;
import static ecr.ecrcommunication.enums.EcrResponseExecutionStatusEnum.ERROR;
import static ecr.ecrcommunication.enums.EcrResponseExecutionStatusEnum.SUCCESS;

/**
 * Owns one serial port object for one device. Only readStatus and readFullStatus are synchronized
 * on the instance; the other operations take no lock here.
 */
public class Ecr {

    /**
     * The single port every command goes through; it is assigned once in the constructor and used
     * by every method below.
     */
    private EcrSerialPort ecrSerialPort = null;

    /**
     * Builds the EcrSerialPort for the given port name and bit rate; a SerialPortException from it
     * aborts construction, so no Ecr exists without a port object.
     */
    public Ecr(String commPortNumber, int bps) throws SerialPortException {

        ecrSerialPort = new EcrSerialPort(commPortNumber, bps);

    }

    /**
     * Runs readStatus first and adds registration and journal details only when that call
     * succeeds; a failed readStatus result is returned as is. After success the status is reset to
     * ERROR, so it becomes SUCCESS only through the printer branch or the cash register parameter
     * read. When deviceType is neither printer nor cash register, ERROR is returned.
     */
    public synchronized EcrResponseExecutionStatus readFullStatus() throws Exception {

        EcrResponseExecutionStatus ecrResponseExecutionStatus = readStatus();

        if (ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() == SUCCESS) {

            ecrResponseExecutionStatus = new EcrResponseExecutionStatus(ERROR);

            if (Constants.deviceType == PRINTER) {

                // A null extended status (result not OK, no data, or text shorter than 32
                // characters) is turned into an exception instead of an ERROR result.
                ExtendedStatus extendedStatus = readExtendedStatusPrinter();

                if (extendedStatus == null) {
                    throw new Exception("Грешка при читање статус");
                }

                Constants.PRINTER_JOURNAL_NOT_RESPONDING = extendedStatus.isJournalNotResponding();
                Constants.PRINTER_JOURNAL_FORMATTED = extendedStatus.isJournalFormatted();
                Constants.PRINTER_JOURNAL_READ_ONLY = extendedStatus.isJournalReadOnly();
                Constants.PRINTER_SERVICE_CONTRACT_EXPIRED = extendedStatus.isServiceContractPeriodExpired();
                Constants.PRINTER_NO_CRYPTO_MODULE_AFTER_BLOCKING_DATE = extendedStatus.isNoCryptoModuleFoundAfterBlockingDate();
                Constants.PRINTER_NO_SUCCESSFULL_CONNECTION_AFTER_BLOCKING_DATE = extendedStatus.isNoSuccessfulConnectionAfterBlockingDate();
                Constants.PRINTER_NO_CRYPTO_MODULE = extendedStatus.isNoCryptoModuleFound();
                Constants.PRINTER_REGISTERED = extendedStatus.isPrinterRegistered();
                Constants.PRINTER_DEREGISTERED = extendedStatus.isPrinterDeregistered();
                // Both deregistered flags receive the same value from the extended status.
                Constants.PRINTER_PRINTER_DEREGISTERED = extendedStatus.isPrinterDeregistered();
                Constants.PRINTER_240_HOURS_NOT_SENT_TO_SERVER = extendedStatus.isHours240NotSentToServer();
                Constants.PRINTER_Z_REPORT_SHOULD_BE_PRINTED = extendedStatus.iszReportShouldBePrinted();

                // SUCCESS is set only after every extended flag has been copied into Constants.
                ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(SUCCESS);

            } else if (Constants.deviceType == DeviceTypeEnum.CASH_REGISTER) {

                // Reads the registration state through Constants.ECR, not through this, with index
                // 0. Its result replaces the status, so the response object returned to the caller
                // carries the state text.
                ecrResponseExecutionStatus = Constants.ECR.readCashRegisterParametar(DT_REGISTRATION_STATE, 0);

                if (ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() != SUCCESS) {
                    throw new Exception("Грешка при читање статус");
                } else {

                    String registeredStatus = (String) ecrResponseExecutionStatus.getResponseObject();

                    // State text "1" marks the device registered and "2" deregistered. Any other
                    // text, including the empty value readCashRegisterParametar gives for a reply
                    // holding only P, clears both flags.
                    Constants.PRINTER_REGISTERED = registeredStatus.equals("1");
                    Constants.PRINTER_DEREGISTERED = registeredStatus.equals("2");
                }
            }

        }

        return ecrResponseExecutionStatus;
    }

    /**
     * Gets status of the device
     *
     * @return EcrResponseExecutionStatus with filled values, do not relay on
     * ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() ONLY on
     * Constants
     * @throws java.lang.Exception
     */
    public synchronized EcrResponseExecutionStatus readStatus() throws Exception {

        // The result is SUCCESS only when a status reply is fully parsed and, for printers, a
        // follow-up tax number request does not give GENERAL_ERROR; every other path leaves ERROR.
        EcrResponseExecutionStatus ecrResponseExecutionStatus = new EcrResponseExecutionStatus(ERROR);

        try {

            // Offline is assumed up front and cleared only on a successful parse. A non-OK reply,
            // a missing byte list, a short reply or an unexpected marker all leave the device
            // reported offline, and so does an exception from the port call.
            Constants.PRINTER_OFFLINE = true;

            EcrResponse response = ecrSerialPort.sendReceive(new GetStatus());

            if (response.getResult() != OK) {

            } else {
                // The raw byte list is checked for null on both device paths, even though the cash
                // register path then reads getData instead.
                List<Integer> list = response.getResponseBytes();

                if (list != null) {

                    if (Constants.deviceType == DeviceTypeEnum.PRINTER) {

                        // Printer replies need at least 23 bytes, with 0x04 at index 10 and 0x05
                        // at index 17 around the six status bytes at indexes 11 to 16. A reply of
                        // any other shape counts as offline.
                        if (list.size() >= 23) {

                            if (list.get(10).intValue() == 0x04 && list.get(17).intValue() == 0x05) {

                                // Each status byte is masked to its low 8 bits and turned into a
                                // binary string, and single flags are read by character position
                                // in the text Utils.formatText makes of it. For example 0x05 gives
                                // "101" from Integer.toBinaryString, and -1 becomes 255,
                                // "11111111", after masking. Which position each bit lands on
                                // depends on formatText, so the indexes below must stay in step
                                // with it.
                                String sb1 = Utils.formatText(Integer.toBinaryString(list.get(11).intValue() & 0xFF));

                                String sb2 = Utils.formatText(Integer.toBinaryString(list.get(12).intValue() & 0xFF));
                                String sb3 = Utils.formatText(Integer.toBinaryString(list.get(13).intValue() & 0xFF));
                                String sb4 = Utils.formatText(Integer.toBinaryString(list.get(14).intValue() & 0xFF));
                                String sb5 = Utils.formatText(Integer.toBinaryString(list.get(15).intValue() & 0xFF));

                                String sb6 = Utils.formatText(Integer.toBinaryString(list.get(16).intValue() & 0xFF));
                                // The flags come from bytes one, three, five and six at fixed
                                // positions; byte two is consulted only for the void receipt flag.
                                Constants.PRINTER_FAILURE_IN_PRINTING_MECHANISM = sb1.charAt(3) == '1';
                                Constants.PRINTER_CLOCK_NOT_SET = sb1.charAt(5) == '1';
                                Constants.PRINTER_INCOMING_DATA_NOT_VALID = sb1.charAt(6) == '1' || sb1.charAt(7) == '1';
                                Constants.PRINTER_NO_PAPER = sb3.charAt(7) == '1';
                                Constants.PRINTER_MEMORY_ERROR = sb5.charAt(3) == '1' || sb5.charAt(7) == '1';
                                Constants.PRINTER_MEMORY_READ_ONLY = sb6.charAt(7) == '1';
                                Constants.PRINTER_HAS_SET_VATS = sb6.charAt(3) == '1';
                                Constants.PRINTER_FISCALIZED = sb6.charAt(4) == '1';
                                Constants.OPENED_FISCAL__OR_VOID_RECEIPT = sb3.charAt(4) == '1';
                                // The void receipt flag is updated only while a receipt is open;
                                // when none is open it keeps whatever value an earlier call left.
                                if (Constants.OPENED_FISCAL__OR_VOID_RECEIPT) {
                                    Constants.OPENED_VOID_RECEIPT = sb2.charAt(4) == '1';
                                }
                                // A second request checks that the printer answers a tax and VAT
                                // number query. Only a GENERAL_ERROR result marks it offline; any
                                // other result, including other non-OK results, counts as online
                                // and yields SUCCESS.
                                EcrResponse response2 = ecrSerialPort.sendReceive(new GetTaxAndVatNumbers());

                                if (response2.getResult() == EcrResponseEnum.GENERAL_ERROR) {
                                    Constants.PRINTER_OFFLINE = true;
                                } else {
                                    Constants.PRINTER_OFFLINE = false;
                                    ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(EcrResponseExecutionStatusEnum.SUCCESS);
                                }

                            } else {
                                Constants.PRINTER_OFFLINE = true;
                            }

                        } else {
                            Constants.PRINTER_OFFLINE = true;
                        }

                    } else {

                        // Cash registers are parsed from getData instead: at least 9 values, the
                        // first equal to 80, with status bytes at indexes 2 to 7.
                        if (response.getData() != null && response.getData().size() >= 9) {

                            if (response.getData().get(0) == 80) {

                                String sb1 = Utils.formatText(Integer.toBinaryString(response.getData().get(2) & 0xFF));

                                String sb2 = Utils.formatText(Integer.toBinaryString(response.getData().get(3) & 0xFF));
                                String sb3 = Utils.formatText(Integer.toBinaryString(response.getData().get(4) & 0xFF));
                                String sb4 = Utils.formatText(Integer.toBinaryString(response.getData().get(5) & 0xFF));
                                String sb5 = Utils.formatText(Integer.toBinaryString(response.getData().get(6) & 0xFF));
                                String sb6 = Utils.formatText(Integer.toBinaryString(response.getData().get(7) & 0xFF));
                                Constants.PRINTER_INCOMING_DATA_NOT_VALID = sb1.charAt(6) == '1' || sb1.charAt(7) == '1';
                                Constants.PRINTER_NO_PAPER = sb3.charAt(7) == '1';
                                // The memory flags come from byte five at other positions than on
                                // the printer path, and an open receipt is signalled by either of
                                // two positions in byte three.
                                Constants.PRINTER_MEMORY_ERROR = sb5.charAt(7) == '1';
                                Constants.PRINTER_MEMORY_READ_ONLY = sb5.charAt(3) == '1';
                                Constants.PRINTER_HAS_SET_VATS = sb6.charAt(3) == '1';
                                Constants.PRINTER_FISCALIZED = sb6.charAt(4) == '1';
                                Constants.OPENED_FISCAL__OR_VOID_RECEIPT = sb3.charAt(2) == '1' || sb3.charAt(4) == '1';
                                if (Constants.OPENED_FISCAL__OR_VOID_RECEIPT) {
                                    // As on the printer path, the void flag changes only while a
                                    // receipt is open, here from byte two.
                                    Constants.OPENED_VOID_RECEIPT = sb2.charAt(2) == '1';
                                }

                                Constants.PRINTER_OFFLINE = false;
                                ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(EcrResponseExecutionStatusEnum.SUCCESS);

                            } else {
                                Constants.PRINTER_OFFLINE = true;
                            }

                        } else {
                            Constants.PRINTER_OFFLINE = true;
                        }
                    }

                } else {
                    Constants.PRINTER_OFFLINE = true;
                }
            }

            return ecrResponseExecutionStatus;

        } catch (EcrOfflineException ex) {

            // Both handlers rethrow the exception unchanged. Nothing set earlier is rolled back,
            // so flags written before the failure keep their new values and PRINTER_OFFLINE stays
            // true.
            throw ex;

        } catch (Exception ex) {

            throw ex;

        }
    }

    /**
     * Prints the tax rate report
     *
     * @param dateFrom - from date
     * @param dateTo - to date
     * @return response from printer
     */
    public EcrResponseExecutionStatus printTaxRatesReport(Date dateFrom, Date dateTo) throws Exception {

        // SUCCESS requires an OK result and a first data value of 80. A first value of 70, any
        // other first value, or empty or null data all return ERROR.
        EcrResponseExecutionStatus ecrResponseExecutionStatus = new EcrResponseExecutionStatus(ERROR);

        try {

            EcrResponse response = ecrSerialPort.sendReceive(new ReportTaxRates(dateFrom, dateTo));

            if (response.getResult() == OK) {

                if (response.getData() != null && response.getData().size() > 0) {
                    if (response.getData().get(0) == 80) {
                        ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(EcrResponseExecutionStatusEnum.SUCCESS);
                    } else if (response.getData().get(0) == 70) {
                        return ecrResponseExecutionStatus;
                    } else {
                        return ecrResponseExecutionStatus;
                    }
                } else {
                    return ecrResponseExecutionStatus;
                }
            }

            return ecrResponseExecutionStatus;

        } catch (EcrOfflineException ex1) {

            // Offline failures pass through without logging, while other exceptions print a stack
            // trace before being rethrown.
            throw ex1;

        } catch (Exception ex) {

            ex.printStackTrace();

            throw ex;
        }
    }

    /**
     * Sets the decimals and VAT rates for the device
     * @param continuity - Continuita
     * @param decimals - Decimali
     * @param currencySign - Znak za valuta
     * @param useVatA - Se koristi VAT A (T.A. Koristi PDV А)
     * @param useVatB - Se koristi VAT B
     * @param useVatV - Se koristi VAT V
     * @param useVatG - Se koristi VAT G
     * @param vatA - Tax A rate (Ставка А)
     * @param vatB - Tax B rate (Ставка B)
     * @param vatV - Tax V rate (Ставка V)
     * @param vatG - Tax G rate (Ставка G)
     * @return SUCCESS if the device answered with at least 8 comma separated values
     * @throws Exception 
     */
    public EcrResponseExecutionStatus setDecimalsAndVatsPF550(int continuity, int decimals, String currencySign, boolean useVatA, boolean useVatB, boolean useVatV, boolean useVatG, double vatA, double vatB, double vatV, double vatG) throws Exception {

        EcrResponseExecutionStatus ecrResponseExecutionStatus = new EcrResponseExecutionStatus(ERROR);

        try {

            EcrResponse response = ecrSerialPort.sendReceive(new SetDecimalsAndVats2(continuity, decimals, currencySign, useVatA, useVatB, useVatV, useVatG, vatA, vatB, vatV, vatG));

            if (response.getResult() == OK) {

                if (response.getData() != null) {

                    // The reply is joined into text and counted as comma separated fields; 8 or
                    // more means success, and the field values themselves are not checked.
                    // String.split drops trailing empty fields, so "1,2,3,4,5,6,7," yields 7
                    // fields and stays ERROR, while "1,2,3,4,5,6,7,8" yields 8 and succeeds.
                    String stringResponse = Utils.getStringFromIntList(response.getData());

                    String[] responseSplit = stringResponse.split(",");

                    if (responseSplit != null && responseSplit.length >= 8) {
                        ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(EcrResponseExecutionStatusEnum.SUCCESS);
                    }

                }
            }

            return ecrResponseExecutionStatus;

        } catch (EcrOfflineException ex1) {

            throw ex1;

        } catch (Exception ex) {

            ex.printStackTrace();

            throw ex;
        }
    }

    /**
     * Sends the daily closure command with the chosen option and interprets the reply according to
     * Constants.deviceType, so the device type must already be set.
     */
    public EcrResponseExecutionStatus dailyClosure(DailyClosureReportOptionEnum dailyClosureReportOptionEnum) throws Exception {

        EcrResponseExecutionStatus ecrResponseExecutionStatus = new EcrResponseExecutionStatus(ERROR);

        try {

            EcrResponse response = ecrSerialPort.sendReceive(new DailyClosureReport(dailyClosureReportOptionEnum));

            if (response.getResult() == OK) {

                // Cash registers must answer with a first data value of 80, and the whole reply
                // text is then kept as the response object. A first value of 70, any other value,
                // or empty data return ERROR.
                if (Constants.deviceType == DeviceTypeEnum.CASH_REGISTER) {

                    if (response.getData() != null && response.getData().size() > 0) {
                        if (response.getData().get(0) == 80) {
                            ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(EcrResponseExecutionStatusEnum.SUCCESS);
                            ecrResponseExecutionStatus.setResponseObject(Utils.getStringFromIntList(response.getData()));
                        } else if (response.getData().get(0) == 70) {
                            return ecrResponseExecutionStatus;
                        } else {
                            return ecrResponseExecutionStatus;
                        }

                    } else {
                        return ecrResponseExecutionStatus;
                    }

                } else {
                    // Any other device type counts as success on an OK result alone. The reply
                    // text is attached only when data is present, so the response object can stay
                    // unset on SUCCESS.
                    if (response.getData() != null && response.getData().size() > 0) {
                        ecrResponseExecutionStatus.setResponseObject(Utils.getStringFromIntList(response.getData()));
                    }

                    ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(EcrResponseExecutionStatusEnum.SUCCESS);

                }

            }

            return ecrResponseExecutionStatus;

        } catch (EcrOfflineException ex1) {

            throw ex1;

        } catch (Exception ex) {

            ex.printStackTrace();

            throw ex;
        }
    }

    /**
     * Raw text of the latest diagnostic reply. Each phase of getDevice that receives data
     * overwrites it, and it is shared by all calls on this instance.
     */
    private String deviceResponse = null;

    /**
     * Gets device included : Model, Firmware version, Firmware date, Type. See
     * DeviceTypeEnum
     *
     * @return Returns if request is success or not. If it was successful, it
     * populates responseObject with the Model of the device
     *
     * @throws Exception
     */
    public EcrResponseExecutionStatus getDevice() throws Exception {

        // Identifies the device in two phases. A printer diagnostic request is parsed as comma
        // separated text; if no model matches, a cash register diagnostic request is parsed as tab
        // separated text. A match sets Constants.deviceType and Constants.PREFIX and returns
        // SUCCESS with a model label. When nothing matches, neither static is changed and ERROR is
        // returned.
        EcrResponseExecutionStatus ecrResponseExecutionStatus = new EcrResponseExecutionStatus(ERROR);

        try {

            EcrResponse response = ecrSerialPort.sendReceive(new GetDiagnosticInformationPrinter());

            // A non-OK result on the first request ends detection at once with ERROR, so the cash
            // register request is not tried in that case.
            if (response.getResult() != OK) {
                return ecrResponseExecutionStatus;
            } else {
                ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(ERROR);
            }

            if (response.getData() != null) {
                deviceResponse = Utils.getStringFromIntList(response.getData());

                String[] deviceText = deviceResponse.split(",");

                // The count of comma separated fields picks the family: 6 fields are checked
                // against printer models and 5 against cash register models, each by substring of
                // the trimmed first field. Checks run in order and the first hit wins; for example
                // " FP-700 " trims to "FP-700", fails the FP-550 test and is reported as PF700.
                if (deviceText.length == 6) { //printer

                    if (deviceText[0].trim().contains("FP-550")) {
                        Constants.deviceType = PRINTER;
                        ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(SUCCESS);
                        ecrResponseExecutionStatus.setResponseObject("PF550");
                        Constants.PREFIX = DeviceTypePrefixEnum.PF550;

                        return ecrResponseExecutionStatus;
                    }

                    if (deviceText[0].trim().contains("FP-700")) {
                        Constants.deviceType = PRINTER;
                        ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(SUCCESS);
                        ecrResponseExecutionStatus.setResponseObject("PF700");
                        Constants.PREFIX = DeviceTypePrefixEnum.PF700;
                        return ecrResponseExecutionStatus;
                    }
                    if (deviceText[0].trim().contains("PF400")) {
                        Constants.deviceType = PRINTER;
                        ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(SUCCESS);
                        ecrResponseExecutionStatus.setResponseObject("PF400");
                        Constants.PREFIX = DeviceTypePrefixEnum.PF400;
                        return ecrResponseExecutionStatus;
                    }

                    // This match reports the label PMF350 while setting the FMP350 prefix.
                    if (deviceText[0].trim().contains("FMP350")) {
                        Constants.deviceType = PRINTER;
                        ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(SUCCESS);
                        ecrResponseExecutionStatus.setResponseObject("PMF350");
                        Constants.PREFIX = DeviceTypePrefixEnum.FMP350;
                        return ecrResponseExecutionStatus;
                    }

                } else if (deviceText.length == 5) { //cash register

                    // The cash register models are tested in the same order as in the tab
                    // separated phase below. SY715 is labelled SY715 but is given the TA505
                    // prefix.
                    if (deviceText[0].trim().contains("SY55")) {
                        Constants.deviceType = CASH_REGISTER;
                        ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(SUCCESS);
                        ecrResponseExecutionStatus.setResponseObject("SY55");
                        Constants.PREFIX = DeviceTypePrefixEnum.SY55;
                        return ecrResponseExecutionStatus;
                    } else if (deviceText[0].trim().contains("SY46")) {
                        Constants.deviceType = CASH_REGISTER;
                        ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(SUCCESS);
                        ecrResponseExecutionStatus.setResponseObject("SY46");
                        Constants.PREFIX = DeviceTypePrefixEnum.SY46;
                        return ecrResponseExecutionStatus;
                    } else if (deviceText[0].trim().contains("SY250")) {
                        Constants.deviceType = CASH_REGISTER;
                        ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(SUCCESS);
                        ecrResponseExecutionStatus.setResponseObject("SY250");
                        Constants.PREFIX = DeviceTypePrefixEnum.SY250;
                        return ecrResponseExecutionStatus;
                    } else if (deviceText[0].trim().contains("SY150")) {
                        Constants.deviceType = CASH_REGISTER;
                        ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(SUCCESS);
                        ecrResponseExecutionStatus.setResponseObject("SY150");
                        Constants.PREFIX = DeviceTypePrefixEnum.SY150;
                        return ecrResponseExecutionStatus;
                    } else if (deviceText[0].trim().contains("TA505") || deviceText[0].trim().contains("TA-505")) {
                        Constants.deviceType = CASH_REGISTER;
                        ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(SUCCESS);
                        ecrResponseExecutionStatus.setResponseObject("TA505");
                        Constants.PREFIX = DeviceTypePrefixEnum.TA505;
                        return ecrResponseExecutionStatus;
                    } else if (deviceText[0].trim().contains("SY715")) {
                        Constants.deviceType = CASH_REGISTER;
                        ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(SUCCESS);
                        ecrResponseExecutionStatus.setResponseObject("SY715");
                        Constants.PREFIX = DeviceTypePrefixEnum.TA505;
                        return ecrResponseExecutionStatus;
                    } else if (deviceText[0].trim().contains("SY50")) {
                        Constants.deviceType = CASH_REGISTER;
                        ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(SUCCESS);
                        ecrResponseExecutionStatus.setResponseObject("SY50");
                        Constants.PREFIX = DeviceTypePrefixEnum.SY50;
                        return ecrResponseExecutionStatus;
                    } else if (deviceText[0].trim().contains("SY47")) {
                        Constants.deviceType = CASH_REGISTER;
                        ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(SUCCESS);
                        ecrResponseExecutionStatus.setResponseObject("SY47");
                        Constants.PREFIX = DeviceTypePrefixEnum.SY47;
                        return ecrResponseExecutionStatus;
                    }

                }

            }

            // Reached when the first reply had no data, a field count other than 5 or 6, or no
            // known model; the second request goes over the same port.
            response = ecrSerialPort.sendReceive(new GetDiagnosticInformationCashRegister());

            if (response.getResult() != OK) {
                return ecrResponseExecutionStatus;
            } else {
                ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(ERROR);
            }

            // The reply must be non-empty, start with 80 and split on tabs into exactly 11 fields.
            // A reply starting with 80 that has 10 or 12 fields returns ERROR, and null data falls
            // through to the final ERROR return.
            if (response.getData() != null) {

                if (response.getData().size() < 1) {
                    return ecrResponseExecutionStatus;
                } else if (response.getData().get(0) != 80) {
                    return ecrResponseExecutionStatus;
                }

                deviceResponse = Utils.getStringFromIntList(response.getData());

                String[] deviceText = deviceResponse.split("\t");

                if (deviceText.length != 11) {
                    return ecrResponseExecutionStatus;
                }

                // Field 3 holds the model: SY55, SY46 and SY250 are matched exactly, the later models
                // by substring.
                if (deviceText[3].trim().equals("SY55")) {
                    Constants.deviceType = CASH_REGISTER;
                    ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(SUCCESS);
                    ecrResponseExecutionStatus.setResponseObject("SY55");
                    Constants.PREFIX = DeviceTypePrefixEnum.SY55;
                    return ecrResponseExecutionStatus;
                } else if (deviceText[3].trim().equals("SY46")) {
                    Constants.deviceType = CASH_REGISTER;
                    ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(SUCCESS);
                    ecrResponseExecutionStatus.setResponseObject("SY46");
                    Constants.PREFIX = DeviceTypePrefixEnum.SY46;
                    return ecrResponseExecutionStatus;
                } else if (deviceText[3].trim().equals("SY250")) {
                    Constants.deviceType = CASH_REGISTER;
                    ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(SUCCESS);
                    ecrResponseExecutionStatus.setResponseObject("SY250");
                    Constants.PREFIX = DeviceTypePrefixEnum.SY250;
                    return ecrResponseExecutionStatus;
                } else if (deviceText[3].trim().contains("SY150")) {
                    Constants.deviceType = CASH_REGISTER;
                    ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(SUCCESS);
                    ecrResponseExecutionStatus.setResponseObject("SY150");
                    Constants.PREFIX = DeviceTypePrefixEnum.SY150;
                    return ecrResponseExecutionStatus;
                } else if (deviceText[3].trim().contains("TA505") || deviceText[3].trim().contains("TA-505")) {
                    Constants.deviceType = CASH_REGISTER;
                    ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(SUCCESS);
                    ecrResponseExecutionStatus.setResponseObject("TA505");
                    Constants.PREFIX = DeviceTypePrefixEnum.TA505;
                    return ecrResponseExecutionStatus;
                } else if (deviceText[3].trim().contains("SY715")) {
                    Constants.deviceType = CASH_REGISTER;
                    ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(SUCCESS);
                    ecrResponseExecutionStatus.setResponseObject("SY715");
                    Constants.PREFIX = DeviceTypePrefixEnum.TA505;
                    return ecrResponseExecutionStatus;
                } else if (deviceText[3].trim().contains("SY50")) {
                    Constants.deviceType = CASH_REGISTER;
                    ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(SUCCESS);
                    ecrResponseExecutionStatus.setResponseObject("SY50");
                    Constants.PREFIX = DeviceTypePrefixEnum.SY50;
                    return ecrResponseExecutionStatus;
                } else if (deviceText[3].trim().contains("SY47")) {
                    Constants.deviceType = CASH_REGISTER;
                    ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(SUCCESS);
                    ecrResponseExecutionStatus.setResponseObject("SY47");
                    Constants.PREFIX = DeviceTypePrefixEnum.SY47;
                    return ecrResponseExecutionStatus;
                }

            }

            // Reached when the second reply has no data or field 3 matches no model; deviceType
            // and PREFIX keep their earlier values.
            return ecrResponseExecutionStatus;

        } catch (EcrOfflineException ex1) {

            throw ex1;

        } catch (Exception ex) {

            throw ex;
        }
    }

    /**
     * Reads a cash register parameter
     *
     * @param cashRegisterParameterNameEnum - the parameter to read
     * @param deviceIndex - index passed to the device with the request
     * @return Returns if request is success or not. If it was successful, it
     * populates responseObject with the value of the parameter
     *
     * @throws Exception
     */
    public EcrResponseExecutionStatus readCashRegisterParametar(CashRegisterParameterNameEnum cashRegisterParameterNameEnum, int deviceIndex) throws Exception {

        // The request carries the parameter name, a true flag and the index, and the reply is read
        // as tab separated text whose first field is P or F.
        EcrResponseExecutionStatus ecrResponseExecutionStatus = new EcrResponseExecutionStatus(ERROR);

        try {

            EcrResponse response = ecrSerialPort.sendReceive(new ProgramD35Parametar(cashRegisterParameterNameEnum, true, deviceIndex));

            if (response.getResult() == OK) {

                if (response.getData() != null) {

                    String stringResponse = Utils.getStringFromIntList(response.getData());

                    String[] responseSplit = stringResponse.split("\t");

                    if (responseSplit != null) {

                        // With two or more fields, a leading P gives SUCCESS with field 1 as the
                        // value, so "P\t1\t" yields "1". A leading F, or any other first field,
                        // leaves ERROR.
                        if (responseSplit.length >= 2) {

                            if (responseSplit[0].equals("P")) {

                                ecrResponseExecutionStatus.setResponseObject(responseSplit[1]);
                                ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(SUCCESS);

                            } else if (responseSplit[0].equals("F")) {
                                ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(ERROR);
                            }

                        } else if (responseSplit.length == 1) {
                            // A lone P means success with an empty value. Because split drops
                            // trailing empty fields, "P\t" also lands here rather than in the
                            // branch above.
                            if (responseSplit[0].equals("P")) {

                                ecrResponseExecutionStatus.setResponseObject("");
                                ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(SUCCESS);

                            } else if (responseSplit[0].equals("F")) {
                                ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(ERROR);
                            }
                        }

                    }

                }
            }

            return ecrResponseExecutionStatus;

        } catch (EcrOfflineException ex1) {

            throw ex1;

        } catch (Exception ex) {

            ex.printStackTrace();

            throw ex;
        }
    }

    /**
     * Sets the VAT tax rates
     *
     * @param vatA - Tax A rate (Ставка А)
     * @param vatB - Tax B rate (Ставка B)
     * @param vatV - Tax V rate (Ставка V)
     * @param vatG - Tax G rate (Ставка G)
     * @param vatAmk - Tax A rate (Ставка Aмк)
     * @param vatBmk - Tax B rate (Ставка Bмк)
     * @param vatVmk - Tax V rate (Ставка Vмк)
     * @param vatGmk - Tax G rate (Ставка Gмк)
     * @return the id returned by the device, -1 if it cannot be read, -2 on
     * device error -4000, -3 otherwise
     * @throws Exception
     */
    public int setTaxRatesD35(double vatA, double vatB, double vatV, double vatG, double vatAmk, double vatBmk, double vatVmk, double vatGmk) throws Exception {

        // -3 is the default. It survives a non-OK result, missing or empty data, a first value
        // other than 80 or 70, or a 70 reply without the -4000 code.
        int newCalculatedVatID = -3;

        try {

            EcrResponse response = ecrSerialPort.sendReceive(new ProgramVATRatesD35(vatA, vatB, vatV, vatG, vatAmk, vatBmk, vatVmk, vatGmk));

            if (response.getResult() == EcrResponseEnum.OK) {

                if (response.getData() != null) {
                    if (response.getData().size() >= 1) {
                        if (response.getData().get(0) == 80) {
                            // A first value of 80 lowers the result to -1 before parsing. A reply
                            // with fewer than two tab fields, or a non-numeric field 1, therefore
                            // returns -1, while a reply whose second field is "12" returns 12.
                            newCalculatedVatID = -1;
                            String stringResponse = Utils.getStringFromIntList(response.getData());

                            String[] responseSplit = stringResponse.split("\t");

                            if (responseSplit.length >= 2) {
                                // Parse failures are caught here, so a malformed id yields -1
                                // instead of reaching the outer handlers.
                                try {

                                    newCalculatedVatID = Integer.parseInt(responseSplit[1]);

                                } catch (Exception ex) {
                                    newCalculatedVatID = -1;
                                }
                            }

                        } else if (response.getData().get(0) == 70) {

                            String stringResponse = Utils.getStringFromIntList(response.getData());

                            String[] responseSplit = stringResponse.split("\t");

                            // An error reply maps to -2 only when it has at least three tab fields
                            // and field 1 is exactly "-4000"; other error codes keep -3.
                            if (responseSplit.length >= 3) {
                                if (responseSplit[1].equals("-4000")) {
                                    newCalculatedVatID = -2;
                                }
                            }

                        }
                    }
                }

            }

            return newCalculatedVatID;

        } catch (EcrOfflineException ex1) {

            throw ex1;

        } catch (Exception ex) {

            ex.printStackTrace();

            throw ex;
        }
    }

    /**
     * Reports the port state straight from EcrSerialPort; no command is sent.
     */
    public boolean isPortOpened() {
        return ecrSerialPort.isPortOpened();
    }

    /**
     * Closes the underlying port. The instance keeps the same EcrSerialPort and has no method here
     * to reopen it.
     */
    public void closePort() throws SerialPortException {
        ecrSerialPort.closePort();
    }

    /**
     * Sends any command and returns the raw EcrResponse. The result checks and Constants updates
     * the other methods apply are skipped, leaving interpretation to the caller.
     */
    public EcrResponse sendReceive(AEcrCommand ecrCommand) throws Exception {
        return ecrSerialPort.sendReceive(ecrCommand);
    }
    
    
    /**
     * Reads a settings block of the given type and returns its reply text unparsed as the response
     * object. An OK result with any non-null data, even empty data, counts as SUCCESS.
     */
    public EcrResponseExecutionStatus readSettings(SettingsTypeEnum settingsTypeEnum) throws Exception {
        EcrResponseExecutionStatus ecrResponseExecutionStatus = new EcrResponseExecutionStatus(ERROR);
        
        try {

            EcrResponse response = ecrSerialPort.sendReceive(new ReadSettingsPF550(settingsTypeEnum));

            if (response.getResult() == OK) {

                if (response.getData() != null) {

                    String result = Utils.getStringFromIntList(response.getData());
                    
                    ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(SUCCESS);                    
                    ecrResponseExecutionStatus.setResponseObject(result);

                }
            }

            return ecrResponseExecutionStatus;
        } catch (EcrOfflineException ex1) {
            // Unlike most methods here, offline failures are also printed before being rethrown.
            ex1.printStackTrace();
            throw ex1;
        } catch (Exception ex) {
            ex.printStackTrace();
            throw ex;
        }
    }
    
    /**
     * Returns null rather than a status object when the result is not OK, the data is null, or the
     * joined text is shorter than 32 characters; readFullStatus turns that null into an exception.
     */
    public ExtendedStatus readExtendedStatusPrinter() throws Exception {
        ExtendedStatus extendedStatus = null;

        String result = null;
        
        try {

            EcrResponse response = ecrSerialPort.sendReceive(new ReadExtendedStatus());

            if (response.getResult() == OK) {

                if (response.getData() != null) {

                    result = Utils.getStringFromIntList(response.getData());
                    
                    // At least 32 characters are required, but only the first 11 are read below.
                    // Every flag except the last is true when its character is '1'.
                    if(result.length() >= 32){
                        extendedStatus = new ExtendedStatus();
                        
                        // [0]=0 Journal normally responding (data can be sent to journal and read from it)
                        // [0]=1 Failure in accessing the journal (data cannot be sent to journal or journal is not responding) 
                        extendedStatus.setJournalNotResponding(result.charAt(0) == '1');
                        
                        // [1]=0 Journal not formatted or formatting unsuccessful 
                        // [1]=1 Journal formatted 
                        extendedStatus.setJournalFormatted(result.charAt(1) == '1');
                        
                        // [2]=0 Journal readable and writable (data can be sent to journal and read from it)
                        // [2]=1 Journal only readable
                        extendedStatus.setJournalReadOnly(result.charAt(2) == '1');
                        
                        // [3]=0 Service contract period not expired
                        // [3]=1 Service contract period expired
                        extendedStatus.setServiceContractPeriodExpired(result.charAt(3) == '1');
                        
                        // [4]=0 Crypto module found after the blocking date
                        // [4]=1 Crypto module not found after the blocking date
                        extendedStatus.setNoCryptoModuleFoundAfterBlockingDate(result.charAt(4) == '1');
                        
                        // [5]=1 No successful connection with the server after the blocking date
                        extendedStatus.setNoSuccessfulConnectionAfterBlockingDate(result.charAt(5) == '1');
                        
                        // [6]=0 Crypto module found
                        // [6]=1 Crypto module not found
                        extendedStatus.setNoCryptoModuleFound(result.charAt(6) == '1');
                        
                        // [7]=0 Printer not registered on the server
                        // [7]=1 Printer registered on the server
                        extendedStatus.setPrinterRegistered(result.charAt(7) == '1');
                        
                        // [8]=0 Printer not de-registered from the server
                        // [8]=1 Printer de-registered from the server
                        extendedStatus.setPrinterDeregistered(result.charAt(8) == '1');
                        
                        // [9]=0 240 hours not elapsed
                        // [9]=1 240 hours elapsed and data not sent to server
                        extendedStatus.setHours240NotSentToServer(result.charAt(9) == '1');
                        
                        // Z report should be printed when [10]=0
                        extendedStatus.setzReportShouldBePrinted(result.charAt(10) == '0');
                    }
                    
                    
                }
            }

            return extendedStatus;
        } catch (EcrOfflineException ex1) {
            throw ex1;
        } catch (Exception ex) {
            ex.printStackTrace();
            throw ex;
        }
    }

}
