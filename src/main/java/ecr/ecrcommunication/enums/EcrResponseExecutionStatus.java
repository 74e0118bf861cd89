/*
 * Pairs the SUCCESS or ERROR outcome of an Ecr call with an untyped result. Callers cast that
 * result themselves, as EcrDeviceTest casts the result of getDevice to String.
 */
package ecr.ecrcommunication.enums;

/**
 * Outcome of an Ecr call and, on success, what it read.
 */
public class EcrResponseExecutionStatus {

	private EcrResponseExecutionStatusEnum ecrResponseExecutionStatusEnum;
	/**
	 * Stays null unless setResponseObject runs, so check the status before casting.
	 */
	private Object responseObject = null;

	public EcrResponseExecutionStatus(EcrResponseExecutionStatusEnum ecrResponseExecutionStatusEnum) {
		this.ecrResponseExecutionStatusEnum = ecrResponseExecutionStatusEnum;
	}

	public EcrResponseExecutionStatusEnum getEcrResponseExecutionStatusEnum() {
		return ecrResponseExecutionStatusEnum;
	}

	public void setEcrResponseExecutionStatusEnum(EcrResponseExecutionStatusEnum ecrResponseExecutionStatusEnum) {
		this.ecrResponseExecutionStatusEnum = ecrResponseExecutionStatusEnum;
	}

	public Object getResponseObject() {
		return responseObject;
	}

	public void setResponseObject(Object responseObject) {
		this.responseObject = responseObject;
	}
}
