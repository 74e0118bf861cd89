/*
 * Runs a framed request/reply exchange with a device over a jssc serial port. sendReceive is the
 * public entry: it serializes callers and sends a GetStatus before the first command after the
 * port is opened or reopened. It then hands each command to sendReceiveCommand, which repeats
 * writeAndRead until it gets a non-retryable result or reaches the retry limit. writeAndRead
 * frames the command with packageCommand, writes it byte by byte and parses the reply in
 * readFromSerialPort. The open port and the first-command flag are state shared by all these
 * calls, and the constructor opens the port before any send.
 */
package ecr.ecrcommunication;

import ecr.ecrcommunication.commands.info.GetStatus;
import ecr.ecrcommunication.core.AEcrCommand;
import ecr.ecrcommunication.enums.CommandsEnum;
import ecr.ecrcommunication.enums.EcrErrorEnum;
import ecr.ecrcommunication.enums.EcrResponseEnum;
import ecr.ecrcommunication.exceptions.EcrOfflineException;
import ecr.utils.Constants;
import ecr.utils.Globals;
import ecr.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import jssc.SerialPort;
import jssc.SerialPortException;
import jssc.SerialPortTimeoutException;

public class EcrSerialPort {
	
	private String commPort = "COM1";
	private int bps = 9600;
	
	private SerialPort serialPort = null;

	/**
	 * A NAK makes readFromSerialPort report NAK_RECEIVED, which leads to a resend. A SYN only
	 * makes the reader wait waitSynTimeout ms and keep reading.
	 */
	private final int NAK  = 0x15;
	private final int SYN  = 0x16;
	
	/**
	 * closePort clears this flag, so the first sendReceive after a reopen again sends a GetStatus
	 * first.
	 */
	private boolean isFirstCommandExecuted = false;
	
	private final int readByteTimeout = 50;  
	private final int waitSynTimeout = 10;     //Ожидание на пакет SYN
	private final int waitBeforeRetryReadByteTimeout = 10; //Ожидание след оопит за прочит на данни

	public EcrSerialPort(String commPortNumber, int bps) throws SerialPortException {
		this.commPort = commPortNumber;
		this.bps = bps;
		// The port is opened here, so an open failure comes out of the constructor as a
		// SerialPortException.
		serialPort = openSerialPort();
	}
	
	public void closePort() throws SerialPortException{
		isFirstCommandExecuted = false;
		serialPort.closePort();
	}
	
	public synchronized SerialPort openSerialPort() throws SerialPortException {
		serialPort = new SerialPort(commPort);
		serialPort.openPort();
		// Uses 8 data bits, 1 stop bit and parity 0, given as jssc constants, at the configured
		// baud rate.
		serialPort.setParams(bps, 8, 1, 0);
		return serialPort;
	}
	
	private int[] readByte() {
		
		int[] fromSerial = null;
		try {

			fromSerial = serialPort.readIntArray(1, readByteTimeout);
			
		} catch (SerialPortException e) {
			fromSerial = null;
			e.printStackTrace();
		} catch (SerialPortTimeoutException e) {
			fromSerial = null;
			e.printStackTrace();
		}
		
		return fromSerial;
	}
	
	/**
	 * Returns whatever bytes are waiting. readFromSerialPort treats a null or empty result as an
	 * idle read and tries again.
	 */
	private int[] readBytes() {
		
		int[] fromSerial = null;
		try {

			fromSerial = serialPort.readIntArray();
			
		} catch (SerialPortException e) {
			fromSerial = null;
			e.printStackTrace();
		} 
		return fromSerial;
	}

	
	/**
	 * Drops any unread input, so leftover bytes from an earlier exchange are not parsed as the
	 * reply to the next command.
	 */
	private void clearSerialPortBuffer(){
		try {
			serialPort.readBytes();
		} catch (SerialPortException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Builds one reply frame from as many reads as needed. Each idle read sleeps
	 * waitBeforeRetryReadByteTimeout ms. More than PRINTER_TIMEOUT_RETRIES_COUNT idle reads in a
	 * row give TIMEOUT_READING, and any non-empty read resets that count. A frame runs from 0x01
	 * to 0x03. Bytes that arrive before any start byte count as garbage, and 1000 of them give
	 * INVALID_RESPONSE.
	 */
	private EcrResponse readFromSerialPort(AEcrCommand command){

		EcrResponse result = new EcrResponse();
		List<Integer> response = null;

		int readCount = 0;
		boolean exit = false;
		int retriesCount = 0;
		int synRetriesCount = 0;
		boolean messageStarted = false;
		int garbageCount = 0;
		
		while (!exit ){
			
			readCount = -1;
			
			int[] readen = readBytes();
			
			if (readen != null ){
				readCount = readen.length;
			} else {
				readCount = -1;
			}
			
			
			
			if (readCount <  1){

				try {
					Thread.sleep(waitBeforeRetryReadByteTimeout);
				} catch (Exception e) {
				}

				
				retriesCount++;
				if (retriesCount > Constants.PRINTER_TIMEOUT_RETRIES_COUNT) {
					result.setResult(EcrResponseEnum.TIMEOUT_READING);
					result.setResponseBytes(null);
					break;
				}
			} else {
				
			
				retriesCount = 0;
				
				for (int i=0; i<readen.length; i++){
					
					switch (readen[i]) {
					// A start byte opens a new frame and discards anything collected so far, so a
					// restarted transmission replaces a partial one.
					case 0x01:
						
						garbageCount = 0;
						messageStarted = true;
						if (response == null){
							response = new ArrayList<Integer>();
						}
						response.clear();
						response.add( readen[i]);
						break;
						
					case NAK:
						// For READ_SETTINGS_PRINTER, a NAK inside a started frame is kept as data
						// and then drops into the SYN wait below.
						if (messageStarted && command.getCommandEnum() == CommandsEnum.READ_SETTINGS_PRINTER){
							response.add( readen[i]);
						} else {
							exit = true;
							result.setResult(EcrResponseEnum.NAK_RECEIVED);
							return result;
						}
						// falls through to the SYN wait
					case SYN:
						// A SYN never ends the read, and because the read was non-empty the idle
						// count is reset. The counter only wraps and logs once every 20 SYNs.
						synRetriesCount++;
						if (synRetriesCount > 19){
							synRetriesCount = 0;
							System.out.println("20 x syn");
						}
						try {
							Thread.sleep(waitSynTimeout);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;

					default:
						if (messageStarted){
							
							// Frames begin 0x01, length, sequence, command, so once four bytes are
							// held, index 3 must echo the sent command code. A mismatch returns
							// WRONG_COMMAND_RESPONSE at once, and sendReceiveCommand retries that
							// result.
							if (response.size() >= 4) {
								if (response.get(3) != command.getCommandEnum().getValue()) {
									exit = true;
									result.setResult(EcrResponseEnum.WRONG_COMMAND_RESPONSE);
									result.setResponseBytes(null);
									return result;
								}
							}
							
							response.add( readen[i]);
							if (readen[i] == 0x03) {
								exit = true;
								result.setResult(EcrResponseEnum.OK);
								result.setResponseBytes(response);
								// Utils splits data and status out of the full frame, start and
								// end bytes included.
								result.setData(Utils.getDataFromMessage(response));
								result.setStatus(Utils.getStatusFromMessage(response));
								// The status is inspected only when it has exactly six bytes. With
								// any other size the result stays OK, the command-error flag is
								// not set and the frame's error display is not touched.
								if (result.getStatus().size() == 6){
									
									String byte0 = Utils.formatText(Integer.toBinaryString(result.getStatus().get(0) & 0xff));
									String byte2 = Utils.formatText(Integer.toBinaryString(result.getStatus().get(2) & 0xff));
									// Character 7 of the formatted binary text of status byte 0 is
									// the command-error flag. When it is set, the result still
									// reads OK, so callers must check isCommandError.
									result.setCommandError(byte0.charAt(7) == '1');
									if (result.isCommandError()){
										return result;
									}
									// When character 2 of byte 0 is set, the result is
									// GENERAL_ERROR, unless the no-paper bit of byte 2 is also
									// set. In that case the reply stays OK and the frame is shown
									// NO_PAPER.
									if (byte0.charAt(2) == '1' && byte2.charAt(7) != '1'){
										exit = true;
										result.setResult(EcrResponseEnum.GENERAL_ERROR);
										result.setResponseBytes(null);
										return result;
									}
									EcrErrorEnum printerError = EcrErrorEnum.NO_ERROR;
									// last bit of status byte 2 signals no paper
									if (byte2.charAt(7) == '1') {
										printerError = EcrErrorEnum.NO_PAPER;
									} 
									// MAIN_FRAME is null until StartApp's event-thread task builds
									// it, so replies read before then skip the display update.
									// After that, every six-byte status without an error passes
									// NO_ERROR or NO_PAPER to the frame.
									if (Constants.MAIN_FRAME != null){
										Constants.MAIN_FRAME.setError(printerError);
									}
								}
								return result;
							}
						} else {
							garbageCount++;
							if (garbageCount >= 1000){
								exit = true;
								result.setResult(EcrResponseEnum.INVALID_RESPONSE);
								return result;
							}
						}
						break;
					}
				}
			}
			
		}
		
		return result;
	}
	
	/**
	 * Sends one framed command and reads its reply, pausing 10 ms before the first read. With a
	 * null port nothing is sent and an empty EcrResponse is returned.
	 */
	private EcrResponse writeAndRead (AEcrCommand command, boolean newSequenceCode) throws Exception {
		
		EcrResponse result = new EcrResponse();
		try {
			if (serialPort != null) {
				List<Integer> bytesToSend = packageCommand(command, newSequenceCode);
				
				for(int j=0; j<bytesToSend.size(); j++){
					// Only the low eight bits of each value are written.
					serialPort.writeInt(bytesToSend.get(j) & 0xFF);
				}
				
				try {
					Thread.sleep(10);
				} catch (Exception e) {
				}
				
				result = readFromSerialPort(command);
			}
			
		} catch (Exception e) {
			throw e;
		}

		return result;
	}
	
	/**
	 * Builds the frame 0x01, length, sequence, command, data, 0x05, four checksum bytes, 0x03. The
	 * length byte is 36 plus the data size, so three data bytes give 39. The checksum is the sum
	 * of every byte from the length through 0x05, sent as four nibbles, high first, each added to
	 * '0'. For example, a sum of 0x1A3 is sent as 0x30, 0x31, 0x3A, 0x33.
	 */
	private List<Integer> packageCommand(AEcrCommand command, boolean newSequenceCode) {
		
		List<Integer> bytesToSend = new ArrayList<Integer>();
		// add start byte and length
		int len = 36;  // fixed base of the length byte
		int sum = 0;
		
		List<Integer> data = command.toIntList();
		if (data != null){
			len += data.size();
		}
		
		bytesToSend.add(1);
		bytesToSend.add( len);
		
		sum += len;
		// add sequence code
		
		if (newSequenceCode){
			// Only a first send takes a new sequence code. Retries pass false, so a repeated frame
			// carries the same sequence as the one it repeats.
			command.setSequenceCode(Globals.getSequenceCode());
		}
		
		bytesToSend.add( command.getSequenceCode());
		sum += command.getSequenceCode();
		// add command code
		bytesToSend.add(command.getCommandEnum().getValue());
		sum += command.getCommandEnum().getValue();
		// add command data			
		if (data != null) {
			for ( Integer d : data) {
				bytesToSend.add( d);
				sum += d;
			} // end for 
		}
		
		// add separator byte
		sum += 0x0005;
		bytesToSend.add( 0x05);
		// add checksum
		bytesToSend.add(     (sum / 0x100 / 0x10) + '0');
		bytesToSend.add(    ((sum / 0x100) % 0x10) + '0');
		bytesToSend.add(    ((sum % 0x100) / 0x10) + '0');
		bytesToSend.add( (((sum % 0x100)% 0x10) + '0'));
		// add end byte
		bytesToSend.add( 0x03);

		return bytesToSend;
	}
	/**
	 * Synchronized so that concurrent callers cannot interleave frames on the shared port. The
	 * leading GetStatus goes through the same retry path and can itself throw EcrOfflineException;
	 * its reply is discarded.
	 */
	public synchronized EcrResponse sendReceive(AEcrCommand command) throws Exception{
		
		if (isFirstCommandExecuted == false){
			isFirstCommandExecuted = true;
			sendReceiveCommand(new GetStatus());
		}
		
		return sendReceiveCommand(command);
		
	}
	/**
	 * Retries on NAK, timeout, wrong echo, SYN_TIMEOUT or an invalid reply, reusing the sequence
	 * code. The counter must exceed PRINTER_RETRIES_COUNT to stop, so a limit of 3 allows four
	 * attempts. If the last result is TIMEOUT_READING, the device is marked offline and
	 * EcrOfflineException is thrown; any other last result is returned to the caller.
	 */
	private EcrResponse sendReceiveCommand(AEcrCommand command) throws Exception {
		
		EcrResponse result = new EcrResponse();
		// The input is cleared once, before the first attempt; retries send again without
		// clearing.
		clearSerialPortBuffer();
		
		boolean repeatCommand = false;
		int repeatCommandCounter = 0;
		boolean exit = false;
		boolean newSequenceCode = true;
		try {
			if (serialPort != null) {
				
				while (!exit) {
					
					repeatCommand = false;
					
					result = writeAndRead(command, newSequenceCode);
					
					repeatCommand = result.getResult() == EcrResponseEnum.NAK_RECEIVED ||
									result.getResult() == EcrResponseEnum.TIMEOUT_READING ||
									result.getResult() == EcrResponseEnum.WRONG_COMMAND_RESPONSE ||
									result.getResult() == EcrResponseEnum.SYN_TIMEOUT || 
									result.getResult() == EcrResponseEnum.INVALID_RESPONSE;
					
				
					
					if (repeatCommand) {
						
						newSequenceCode = false;
						
						repeatCommandCounter++;

						if (repeatCommandCounter > Constants.PRINTER_RETRIES_COUNT){
							exit = true;
						} else {
							exit = false;
						}
					} else {
						exit = true;
					}
				}
				
				if (result.getResult() == EcrResponseEnum.TIMEOUT_READING) {
					Constants.PRINTER_OFFLINE = true;
					throw new EcrOfflineException();
				}
				
				repeatCommandCounter = 0;

			}
			
		} catch (Exception e) {
			throw e;
		}

		return result;
	}

	public boolean isPortOpened(){
		if (this.serialPort != null && this.serialPort.isOpened()){
			return true;
		} else {
			return false;
		}
	}
}
