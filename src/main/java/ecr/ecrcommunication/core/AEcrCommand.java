package ecr.ecrcommunication.core;

import ecr.ecrcommunication.enums.CommandsEnum;

import java.util.List;

/**
 * A request to the device: its command byte, sequence byte and DATA.
 */
public abstract class AEcrCommand {

	private CommandsEnum commandEnum;
	private int sequenceCode = 0x20;

	public AEcrCommand(CommandsEnum commandEnum) {
		this.commandEnum = commandEnum;
	}

	public CommandsEnum getCommandEnum() {
		return commandEnum;
	}

	public int getSequenceCode() {
		return sequenceCode;
	}

	public void setSequenceCode(int sequenceCode) {
		this.sequenceCode = sequenceCode;
	}

	/**
	 * DATA of the request frame, or null when the command has none.
	 */
	public abstract List<Integer> toIntList();
}
