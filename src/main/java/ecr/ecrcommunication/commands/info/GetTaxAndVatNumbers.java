package ecr.ecrcommunication.commands.info;

import ecr.ecrcommunication.core.AEcrCommand;
import ecr.ecrcommunication.enums.CommandsEnum;

import java.util.List;

/**
 * Reads the tax and VAT numbers; no data.
 */
public class GetTaxAndVatNumbers extends AEcrCommand {

	public GetTaxAndVatNumbers() {
		super(CommandsEnum.GET_TAX_AND_VAT_NUMBERS);
	}

	@Override
	public List<Integer> toIntList() {
		return null;
	}
}
