/*
 * Carries the result of one exchange with the device: an EcrResponseEnum outcome, the raw frame,
 * the DATA and status sections taken from it, and a command-error flag. The list fields and the
 * outcome stay null until their setters run, so a reader must check for null. The flag starts
 * false.
 */
package ecr.ecrcommunication;

import ecr.ecrcommunication.enums.EcrResponseEnum;

import java.util.List;

/**
 * One reply read by EcrSerialPort: the whole frame, its DATA and its status bytes.
 */
public class EcrResponse {

	private EcrResponseEnum result = null;
	private List<Integer> responseBytes = null;
	private List<Integer> data = null;
	private List<Integer> status = null;
	private boolean commandError = false;

	public EcrResponseEnum getResult() {
		return result;
	}

	public void setResult(EcrResponseEnum result) {
		this.result = result;
	}

	public List<Integer> getResponseBytes() {
		return responseBytes;
	}

	public void setResponseBytes(List<Integer> responseBytes) {
		this.responseBytes = responseBytes;
	}

	public List<Integer> getData() {
		return data;
	}

	public void setData(List<Integer> data) {
		this.data = data;
	}

	public List<Integer> getStatus() {
		return status;
	}

	public void setStatus(List<Integer> status) {
		this.status = status;
	}

	public boolean isCommandError() {
		return commandError;
	}

	public void setCommandError(boolean commandError) {
		this.commandError = commandError;
	}
}
