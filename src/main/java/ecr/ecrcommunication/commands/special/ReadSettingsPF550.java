/*
 * Sends the read-settings command with the settings group's string as DATA. FIRST_MAIN's "1"
 * becomes the single byte 0x31. A null group makes toIntList throw.
 */
package ecr.ecrcommunication.commands.special;

import ecr.ecrcommunication.core.AEcrCommand;
import ecr.ecrcommunication.enums.CommandsEnum;
import ecr.ecrcommunication.enums.SettingsTypeEnum;
import ecr.utils.Utils;

import java.util.List;

/**
 * Reads one settings group; the reply's fields are joined by Constants.SETTINGS_SEPARATOR.
 */
public class ReadSettingsPF550 extends AEcrCommand {

	private SettingsTypeEnum settingsTypeEnum;

	public ReadSettingsPF550(SettingsTypeEnum settingsTypeEnum) {
		super(CommandsEnum.READ_SETTINGS_PRINTER);
		this.settingsTypeEnum = settingsTypeEnum;
	}

	@Override
	public List<Integer> toIntList() {
		return Utils.getIntListFromString(settingsTypeEnum.getValue());
	}
}
