/*
 * Coarse outcome of an Ecr call: SUCCESS or ERROR.
 */
package ecr.ecrcommunication.enums;

public enum EcrResponseExecutionStatusEnum {
	SUCCESS, ERROR
}
