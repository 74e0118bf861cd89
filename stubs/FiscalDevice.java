// Stand-in for the fiscal device (a fiscal printer or a cash register); not the device itself.
//
// It speaks the device's side of the serial protocol: request frames on standard input, reply
// frames on standard output, one log line a command on standard error. socat joins it to a
// pseudo-terminal:
//   socat pty,raw,echo=0,link=/dev/ttyS90 EXEC:"java stubs/FiscalDevice.java printer"
// Arguments: printer | register, then any of closure-due, no-vat, no-paper, and a model name
// (e.g. SY150) in place of FP-550 or SY55.

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FiscalDevice {

	private static final Charset CHARSET = Charset.forName("windows-1251");
	private static final int NAK = 0x15;
	private static final int SYN = 0x16;
	private static final char SETTINGS_SEPARATOR = '»';

	private final boolean printer;
	private final String model;
	private final boolean noPaper;
	private boolean closureDue;

	private final String serialNumber;
	private final String fiscalMemoryNumber;
	private String taxNumber = "4030000000001";
	private String vatNumber = "MK4030000000001";
	private int continuity = 0;
	private int decimals = 2;
	private String currency = "Ден";
	private String vatFlags = "1111";
	private String[] rates = { "18.00", "5.00", "10.00", "0.00", "18.00", "5.00", "10.00", "0.00" };
	private int rateChangesLeft = 30;
	private int closureCount = 0;
	private int reportCount = 0;
	private final Map<String, String> parameters = new LinkedHashMap<String, String>();

	/**
	 * Status bits of the reply being built, set by the command that runs.
	 */
	private int invalidCommand;
	private int syntaxError;
	private int notAllowed;

	private int lastSequence = -1;
	private int lastCommand = -1;
	private byte[] lastReply = null;

	private final OutputStream out;

	public FiscalDevice(boolean printer, String model, boolean closureDue, boolean noVat, boolean noPaper, OutputStream out) {
		this.printer = printer;
		this.model = model;
		this.closureDue = closureDue;
		this.noPaper = noPaper;
		this.out = out;
		serialNumber = printer ? "DT000001" : "DT000002";
		fiscalMemoryNumber = printer ? "02000001" : "02000002";
		if (noVat) {
			vatNumber = "";
		}
		parameters.put("DtRegistrationState", "1");
		parameters.put("Fiscalized", "1");
		parameters.put("Header", "ПРОДАВНИЦА");
		parameters.put("TAXnumber", taxNumber);
		parameters.put("FMnumber", fiscalMemoryNumber);
		parameters.put("nVatChanges", "0");
		parameters.put("nZreport", "0");
	}

	public static void main(String[] args) throws Exception {
		boolean printer = args.length > 0 && args[0].equals("printer");
		if (args.length == 0 || (!printer && !args[0].equals("register"))) {
			System.err.println("usage: java stubs/FiscalDevice.java printer|register [closure-due] [no-vat] [no-paper] [model]");
			System.exit(2);
		}
		List<String> options = Arrays.asList(args).subList(1, args.length);
		String model = printer ? "FP-550" : "SY55";
		for (String option : options) {
			if (option.matches("[A-Z]+-?\\d+")) {
				model = option;
			}
		}
		FiscalDevice device = new FiscalDevice(printer, model, options.contains("closure-due"), options.contains("no-vat"), options.contains("no-paper"), System.out);
		log("ready: " + (printer ? "fiscal printer " : "cash register ") + model + (device.closureDue ? ", daily closure due" : "")
				+ (device.vatNumber.isEmpty() ? ", no VAT number" : "") + (device.noPaper ? ", no paper" : ""));
		device.run(new BufferedInputStream(System.in));
	}

	private static void log(String line) {
		System.err.println("FiscalDevice: " + line);
		System.err.flush();
	}

	/**
	 * Reads frames until the input ends: 0x01 starts a frame, 0x03 ends it.
	 */
	private void run(InputStream in) throws Exception {
		ByteArrayOutputStream frame = null;
		int b;
		while ((b = in.read()) != -1) {
			if (b == 0x01) {
				frame = new ByteArrayOutputStream();
			}
			if (frame == null) {
				continue;
			}
			frame.write(b);
			if (b == 0x03) {
				handleFrame(frame.toByteArray());
				frame = null;
			}
		}
		log("input closed");
	}

	private void handleFrame(byte[] frame) throws Exception {
		int end = frame.length - 6;
		if (frame.length < 10 || (frame[end] & 0xFF) != 0x05 || (frame[1] & 0xFF) != 0x20 + end) {
			log("bad length, NAK");
			write(new byte[] { NAK });
			return;
		}
		int sum = 0;
		for (int i = 1; i <= end; i++) {
			sum += frame[i] & 0xFF;
		}
		for (int i = 0; i < 4; i++) {
			if ((frame[end + 1 + i] & 0xFF) != ((sum >> (12 - 4 * i)) & 0x0F) + 0x30) {
				log("bad BCC, NAK");
				write(new byte[] { NAK });
				return;
			}
		}
		int sequence = frame[2] & 0xFF;
		int command = frame[3] & 0xFF;
		if (sequence == lastSequence && command == lastCommand && lastReply != null) {
			log("repeated SEQ " + sequence + ", last reply sent again");
			write(lastReply);
			return;
		}
		String data = new String(frame, 4, end - 4, CHARSET);
		invalidCommand = 0;
		syntaxError = 0;
		notAllowed = 0;
		byte[] reply = execute(command, data);
		lastSequence = sequence;
		lastCommand = command;
		lastReply = buildReply(sequence, command, reply);
		write(lastReply);
	}

	private void write(byte[] bytes) throws Exception {
		out.write(bytes);
		out.flush();
	}

	/**
	 * Carries out one command and gives the DATA of its reply.
	 */
	private byte[] execute(int command, String data) throws Exception {
		String text = null;
		switch (command) {
			case 0x4A:
				log("status read");
				if (printer) {
					return statusBytes();
				}
				ByteArrayOutputStream status = new ByteArrayOutputStream();
				status.write('P');
				status.write('\t');
				status.write(statusBytes());
				status.write('\t');
				return status.toByteArray();
			case 0x5A:
				log("diagnostic information read");
				// Apart from the model, serial number and fiscal memory number, the version,
				// checksum and other fields are fixed text in this stub, whereas a real device
				// reports its own firmware values.
				text = printer ? model + ",1.00 01Jan26 1200,A1B2,00000000," + serialNumber + "," + fiscalMemoryNumber
						: "P\t1.00\t01Jan26\t" + model + "\t" + serialNumber + "\t" + fiscalMemoryNumber + "\t1200\tA1B2\t" + closureCount + "\t" + reportCount + "\t" + rateChangesLeft;
				break;
			case 0x63:
				log("tax and VAT numbers read");
				text = taxNumber + "," + vatNumber;
				break;
			case 0x45:
				text = dailyReport(data);
				break;
			case 0x32:
				text = taxRatesReport(data);
				break;
			case 0x53:
				text = printer ? setPrinterRates(data) : setRegisterRates(data);
				break;
			case 0xF1:
				text = readSettings(data);
				break;
			case 0xF0:
				if (printer) {
					log("extended status read");
					text = "01000001" + "00" + (closureDue ? "0" : "1") + "000000000000000000000";
				}
				break;
			case 0xFF:
				if (!printer) {
					text = programming(data);
				}
				break;
		}
		if (text == null) {
			log("invalid command 0x" + Integer.toHexString(command));
			invalidCommand = 1;
			text = "";
		}
		return text.getBytes(CHARSET);
	}

	private String readSettings(String data) {
		if (!data.equals("1")) {
			log("settings group '" + data + "' unknown");
			syntaxError = 1;
			return "";
		}
		log("main settings read, VAT number '" + vatNumber + "'");
		return String.join(String.valueOf(SETTINGS_SEPARATOR), taxNumber, "ПРОДАВНИЦА", "СКОПЈЕ", Integer.toString(decimals), currency, vatNumber,
				rates[0], rates[1], rates[2], rates[3]);
	}

	private String setPrinterRates(String data) {
		String[] fields = data.split(",", -1);
		if (fields.length != 8 || !fields[0].matches("\\d+") || !fields[1].matches("\\d") || !fields[3].matches("[01]{4}") || !validRates(fields, 4)) {
			log("rates refused: syntax error in '" + data + "'");
			syntaxError = 1;
			return "";
		}
		if (closureDue) {
			log("rates refused: daily closure due");
			notAllowed = 1;
			return "";
		}
		continuity = Integer.parseInt(fields[0]);
		decimals = Integer.parseInt(fields[1]);
		currency = fields[2];
		vatFlags = fields[3];
		System.arraycopy(fields, 4, rates, 0, 4);
		log("rates set: А " + rates[0] + " Б " + rates[1] + " В " + rates[2] + " Г " + rates[3] + ", " + decimals + " decimals, " + currency);
		return continuity + "," + decimals + "," + currency + "," + vatFlags + "," + rates[0] + "," + rates[1] + "," + rates[2] + "," + rates[3];
	}

	private String setRegisterRates(String data) {
		String[] fields = data.split("\t", -1);
		if (fields.length != 9 || !fields[8].isEmpty() || !validRates(Arrays.copyOf(fields, 8), 0)) {
			log("rates refused: syntax error");
			return "F\t-1\tГрешка во податоците";
		}
		if (closureDue) {
			log("rates refused: daily closure due");
			return "F\t-4000\tПотребен е дневен извештај";
		}
		if (rateChangesLeft == 0) {
			log("rates refused: no changes left");
			return "F\t-4001\tНема преостанати промени";
		}
		System.arraycopy(fields, 0, rates, 0, 8);
		rateChangesLeft--;
		parameters.put("nVatChanges", Integer.toString(Integer.parseInt(parameters.get("nVatChanges")) + 1));
		log("rates set: А " + rates[0] + " Б " + rates[1] + " В " + rates[2] + " Г " + rates[3] + ", " + rateChangesLeft + " changes left");
		return "P\t" + rateChangesLeft;
	}

	private static boolean validRates(String[] fields, int from) {
		for (int i = from; i < fields.length; i++) {
			if (!fields[i].matches("\\d{1,2}\\.\\d{2}|100\\.00")) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Option 0: report with fiscal closure, which ends the closure-due state; option 2: report
	 * without closure. Printing takes a while, so SYN is sent meanwhile.
	 */
	private String dailyReport(String data) throws Exception {
		boolean closure = data.equals("0");
		if (!closure && !data.equals("2")) {
			log("daily report refused: option '" + data + "'");
			syntaxError = 1;
			return printer ? "" : "F\t-1";
		}
		for (int i = 0; i < 5; i++) {
			Thread.sleep(40);
			write(new byte[] { SYN });
		}
		if (closure) {
			closureCount++;
			closureDue = false;
			parameters.put("nZreport", Integer.toString(closureCount));
			log("daily closure " + closureCount + " printed, closure no longer due");
		} else {
			reportCount++;
			log("report without closure " + reportCount + " printed");
		}
		// The four sums after the counter are always 0.00 in this stub, because it keeps no sales,
		// unlike a real fiscal device, whose daily report carries the totals of the day's
		// receipts.
		String counters = (closure ? closureCount : reportCount) + ",0.00,0.00,0.00,0.00";
		return printer ? counters : "P\t" + counters.replace(',', '\t');
	}

	private String taxRatesReport(String data) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMyy");
		dateFormat.setLenient(false);
		String[] fields = data.split(",", -1);
		try {
			if (fields.length == 2) {
				Date from = dateFormat.parse(fields[0]);
				Date to = dateFormat.parse(fields[1]);
				if (!from.after(to)) {
					log("tax rates report " + fields[0] + "-" + fields[1] + " printed");
					// Apart from the log line, nothing is printed: this stub only checks that both
					// dates parse as ddMMyy and that the first is not after the second, where a
					// real printer would print the report.
					return "P";
				}
			}
		} catch (ParseException ex) {
		}
		log("tax rates report refused: '" + data + "'");
		return "F";
	}

	/**
	 * "name\tindex\tvalue\t": an empty value reads the parameter, any other writes it.
	 */
	private String programming(String data) {
		String[] fields = data.split("\t", -1);
		if (fields.length != 4 || !parameters.containsKey(fields[0])) {
			log("parameter '" + (fields.length > 0 ? fields[0] : "") + "' unknown");
			return "F\t-2";
		}
		if (fields[2].isEmpty()) {
			log("parameter " + fields[0] + " read: '" + parameters.get(fields[0]) + "'");
			return "P\t" + parameters.get(fields[0]);
		}
		parameters.put(fields[0], fields[2]);
		log("parameter " + fields[0] + " set to '" + fields[2] + "'");
		return "P";
	}

	private byte[] statusBytes() {
		int generalError = (invalidCommand | syntaxError | notAllowed);
		return new byte[] {
				(byte) (0x80 | generalError << 5 | invalidCommand << 1 | syntaxError),
				(byte) (0x80 | notAllowed << 1),
				(byte) (0x80 | (noPaper ? 1 : 0)),
				(byte) 0x80,
				(byte) 0x80,
				(byte) (0x80 | 1 << 4 | 1 << 3) };
	}

	/**
	 * 01 LEN SEQ CMD DATA 04 S0..S5 05 BCC1..4 03, LEN and BCC over the bytes from LEN through 05.
	 */
	private byte[] buildReply(int sequence, int command, byte[] dataBytes) {
		ByteArrayOutputStream frame = new ByteArrayOutputStream();
		frame.write(0x01);
		frame.write(0x20 + 11 + dataBytes.length);
		frame.write(sequence);
		frame.write(command);
		frame.write(dataBytes, 0, dataBytes.length);
		frame.write(0x04);
		byte[] status = statusBytes();
		frame.write(status, 0, status.length);
		frame.write(0x05);
		byte[] bytes = frame.toByteArray();
		int sum = 0;
		for (int i = 1; i < bytes.length; i++) {
			sum += bytes[i] & 0xFF;
		}
		for (int i = 0; i < 4; i++) {
			frame.write(((sum >> (12 - 4 * i)) & 0x0F) + 0x30);
		}
		frame.write(0x03);
		return frame.toByteArray();
	}
}
