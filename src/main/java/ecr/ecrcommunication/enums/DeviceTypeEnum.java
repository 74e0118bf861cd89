/*
 * Kind of device on the port: printer, cash register or UNKNOWN.
 */
package ecr.ecrcommunication.enums;

public enum DeviceTypeEnum {
	UNKNOWN, PRINTER, CASH_REGISTER
}
