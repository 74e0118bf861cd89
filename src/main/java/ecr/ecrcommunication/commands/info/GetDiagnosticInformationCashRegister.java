package ecr.ecrcommunication.commands.info;

import ecr.ecrcommunication.core.AEcrCommand;
import ecr.ecrcommunication.enums.CommandsEnum;

import java.util.List;

/**
 * Diagnostic information, read as a cash register's tab-separated reply; no data.
 */
public class GetDiagnosticInformationCashRegister extends AEcrCommand {

	public GetDiagnosticInformationCashRegister() {
		super(CommandsEnum.GET_DIAGNOSTIC_INFORMATION);
	}

	@Override
	public List<Integer> toIntList() {
		return null;
	}
}
