package ecr.ecrcommunication.commands.info;

import ecr.ecrcommunication.core.AEcrCommand;
import ecr.ecrcommunication.enums.CommandsEnum;

import java.util.List;

/**
 * Reads the six status bytes; no data.
 */
public class GetStatus extends AEcrCommand {

	public GetStatus() {
		super(CommandsEnum.GET_STATUS);
	}

	@Override
	public List<Integer> toIntList() {
		return null;
	}
}
