/*
 * Outcomes of one request and reply exchange; OK for success.
 */
package ecr.ecrcommunication.enums;

public enum EcrResponseEnum {
	OK, GENERAL_ERROR, NAK_RECEIVED, TIMEOUT_READING, WRONG_COMMAND_RESPONSE, SYN_TIMEOUT, INVALID_RESPONSE
}
