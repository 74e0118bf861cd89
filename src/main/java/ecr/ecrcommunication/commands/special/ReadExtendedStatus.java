package ecr.ecrcommunication.commands.special;

import ecr.ecrcommunication.core.AEcrCommand;
import ecr.ecrcommunication.enums.CommandsEnum;

import java.util.List;

/**
 * Reads the printer's extended status flags; no data.
 */
public class ReadExtendedStatus extends AEcrCommand {

	public ReadExtendedStatus() {
		super(CommandsEnum.READ_EXTENDED_STATUS);
	}

	@Override
	public List<Integer> toIntList() {
		return null;
	}
}
