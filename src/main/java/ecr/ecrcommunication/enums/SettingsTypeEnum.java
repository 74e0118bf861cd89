package ecr.ecrcommunication.enums;

/**
 * Settings groups read with READ_SETTINGS_PRINTER; the value is the group sent to the device.
 */
public enum SettingsTypeEnum {

	FIRST_MAIN("1");

	private final String value;

	SettingsTypeEnum(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
