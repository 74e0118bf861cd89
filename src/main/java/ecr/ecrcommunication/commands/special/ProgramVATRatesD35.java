/*
 * Builds the data part of a command that sets eight tax rates on a cash register. The constructor
 * stores the rates. toIntList formats each rate with two decimals, adjusts its decimal separator,
 * and joins all eight in a fixed order, each followed by a tab. Devices other than a cash register
 * get no data.
 */
package ecr.ecrcommunication.commands.special;

import ecr.ecrcommunication.core.AEcrCommand;
import ecr.ecrcommunication.enums.CommandsEnum;
import ecr.ecrcommunication.enums.DeviceTypeEnum;
import ecr.utils.Constants;
import ecr.utils.Utils;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Program VAT Rates
 */
public class ProgramVATRatesD35 extends AEcrCommand {

    /**
     * First group of four rates, sent in the order A, B, V, G, ahead of the mk group.
     */
    private double taxA = 0.00;
    private double taxB = 0.00;
    private double taxV = 0.00;
    private double taxG = 0.00;
    /**
     * Second group of four rates, sent after the first group in the same A, B, V, G order.
     */
    private double taxAmk = 0.00;
    private double taxBmk = 0.00;
    private double taxVmk = 0.00;
    private double taxGmk = 0.00;

    public ProgramVATRatesD35(double taxA, double taxB, double taxV, double taxG, double taxAmk, double taxBmk, double taxVmk, double taxGmk) {
        super(CommandsEnum.SET_MULTIPLIER_DECIMALS_ETC);
        this.taxA = taxA;
        this.taxB = taxB;
        this.taxV = taxV;
        this.taxG = taxG;
        this.taxAmk = taxAmk;
        this.taxBmk = taxBmk;
        this.taxVmk = taxVmk;
        this.taxGmk = taxGmk;
    }

    @Override
    public List<Integer> toIntList() {
        // The "0.00" pattern always gives two decimals, so 18 becomes "18.00" and 0.5 becomes
        // "0.50". This constructor takes its decimal separator from the default locale, so each
        // formatted rate also goes through Utils.replaceAllDecimalSeparators.
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        List<Integer> list = null;

        // On any other device type the method returns null instead of a list.
        if (Constants.deviceType == DeviceTypeEnum.CASH_REGISTER) {
            // The field order is taxA, taxB, taxV, taxG, taxAmk, taxBmk, taxVmk, taxGmk. The last
            // field also ends with a tab, so eight rates give eight tabs.
            list = Utils.getIntListFromString(Utils.replaceAllDecimalSeparators(decimalFormat.format(taxA)) + "\t" + Utils.replaceAllDecimalSeparators(decimalFormat.format(taxB)) + "\t" +
                    Utils.replaceAllDecimalSeparators(decimalFormat.format(taxV)) + "\t" + Utils.replaceAllDecimalSeparators(decimalFormat.format(taxG)) + "\t" +
                    Utils.replaceAllDecimalSeparators(decimalFormat.format(taxAmk)) + "\t" + Utils.replaceAllDecimalSeparators(decimalFormat.format(taxBmk)) + "\t" +
                    Utils.replaceAllDecimalSeparators(decimalFormat.format(taxVmk)) + "\t" + Utils.replaceAllDecimalSeparators(decimalFormat.format(taxGmk)) + "\t");
        }
        return list;
    }
}
