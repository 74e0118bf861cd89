package ecr.ecrcommunication.commands.info;

import ecr.ecrcommunication.core.AEcrCommand;
import ecr.ecrcommunication.enums.CommandsEnum;

import java.util.List;

/**
 * Diagnostic information, read as a fiscal printer's model line; no data.
 */
public class GetDiagnosticInformationPrinter extends AEcrCommand {

	public GetDiagnosticInformationPrinter() {
		super(CommandsEnum.GET_DIAGNOSTIC_INFORMATION);
	}

	@Override
	public List<Integer> toIntList() {
		return null;
	}
}
