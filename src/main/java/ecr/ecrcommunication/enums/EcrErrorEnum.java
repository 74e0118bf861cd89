/*
 * Device errors reported to callers; NO_ERROR means none.
 */
package ecr.ecrcommunication.enums;

public enum EcrErrorEnum {
	NO_ERROR, NO_PAPER, PRINTER_OFFLINE
}
