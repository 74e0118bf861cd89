/*
 * Device model names, held in Constants.PREFIX; UNKNOWN when unset.
 */
package ecr.enums;

public enum DeviceTypePrefixEnum {
	UNKNOWN, PF550, PF700, PF400, FMP350, SY55, SY46, SY250, SY150, TA505, SY50, SY47
}
