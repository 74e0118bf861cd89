/*
 * Builds the data part of a programming command that reads or writes one named cash-register
 * parameter. The parameter can be addressed by an index. Each constructor stores the parameter
 * name, the read flag and an index or a value. toIntList then joins them into a tab-separated
 * string and passes it to Utils.getIntListFromString.
 */
package ecr.ecrcommunication.commands.special;

import ecr.ecrcommunication.core.AEcrCommand;
import ecr.ecrcommunication.enums.CashRegisterParameterNameEnum;
import ecr.ecrcommunication.enums.CommandsEnum;
import ecr.ecrcommunication.enums.DeviceTypeEnum;
import ecr.utils.Constants;
import ecr.utils.Utils;

import java.util.List;

/**
 * Program D35 parameter
 */
public class ProgramD35Parametar extends AEcrCommand {

    private CashRegisterParameterNameEnum paramName = CashRegisterParameterNameEnum.UNKNOWN;
    private boolean read = true;
    /**
     * Zero means no index is sent. toIntList leaves the index field empty for any value not above
     * zero.
     */
    private int index = 0;
    /**
     * Sent only when read is false. The index-only constructor keeps the empty default.
     */
    private String value = "";

    public ProgramD35Parametar(CashRegisterParameterNameEnum paramName, boolean read, String value) {
        super(CommandsEnum.PROGRAMMING);
        this.paramName = paramName;
        this.read = read;
        this.value = value;
    }

    public ProgramD35Parametar(CashRegisterParameterNameEnum paramName, boolean read, int index, String value) {
        super(CommandsEnum.PROGRAMMING);
        this.paramName = paramName;
        this.read = read;
        this.index = index;
        this.value = value;
    }

    public ProgramD35Parametar(CashRegisterParameterNameEnum paramName, boolean read, int index) {
        super(CommandsEnum.PROGRAMMING);
        this.paramName = paramName;
        this.read = read;
        this.index = index;
    }

    /**
     * Builds the name, index and value fields, each ending in a tab. For example, HEADER at index
     * 2 written with "Shop" gives "Header\t2\tShop\t", and a read at index 0 gives "Header\t\t\t".
     * Returns null unless Constants.deviceType is CASH_REGISTER.
     */
    @Override
    public List<Integer> toIntList() {
        List<Integer> list = null;
        String str = "";

        if (Constants.deviceType == DeviceTypeEnum.CASH_REGISTER) {
            str = paramName.getValue() + "\t";
            if (index > 0) {
                str += Integer.toString(index);
            }
            // This tab is added even when the index is left out, so the value always stays in the
            // third field.
            str += "\t";
            if (read == false) {
                str += value;
            }
            str += "\t";

            list = Utils.getIntListFromString(str);
        }
        return list;
    }
}
