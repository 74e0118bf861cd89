/*
 * Holds fiscal device identity data: tax and VAT numbers, a retry counter and an extended status
 * object, and it is serializable. readFromDevice first asks the shared device object for its full
 * status and, only if that succeeds, reads the first main settings block, taking the VAT number
 * from it. Both reads return the device's status object, with its result enum set to report
 * success or failure.
 */
package ecr.entities.ecr;

import ecr.ecrcommunication.commands.special.ExtendedStatus;
import ecr.ecrcommunication.enums.EcrResponseExecutionStatus;
import ecr.ecrcommunication.enums.EcrResponseExecutionStatusEnum;
import ecr.ecrcommunication.enums.SettingsTypeEnum;
import ecr.enums.DeviceTypePrefixEnum;
import ecr.utils.Constants;

import java.io.Serializable;

public class Fiscalization implements Serializable{
	
	private static final long serialVersionUID = -6253742274355440894L;
	private String taxNumber = "";
	private String vatNumber = "";
	private Integer tryCount = 0;
	private ExtendedStatus extendedStatus = null;
	
	
 
	public String getTaxNumber() {
		return taxNumber;
	}
	public void setTaxNumber(String taxNumber) {
		this.taxNumber = taxNumber;
	}
	public String getVatNumber() {
		return vatNumber;
	}
	public void setVatNumber(String vatNumber) {
		this.vatNumber = vatNumber;
	} 
	 
	public ExtendedStatus getExtendedStatus() {
		return extendedStatus;
	}
	public void setExtendedStatus(ExtendedStatus extendedStatus) {
		this.extendedStatus = extendedStatus;
	}
	
	/**
	 * Вчитај ДДВ број од уред (шесто поле од основните поставки)
	 */
	private EcrResponseExecutionStatus readBasicsFromDevice() throws Exception{
		// The settings reply is expected as one separator-delimited string; a non-success result
		// goes straight to the ERROR branch without parsing.
		EcrResponseExecutionStatus ecrResponseExecutionStatus = Constants.ECR.readSettings(SettingsTypeEnum.FIRST_MAIN);
		String[] splitString= null;
		if(ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() == EcrResponseExecutionStatusEnum.SUCCESS){
			String s = (String) ecrResponseExecutionStatus.getResponseObject();
			// The limit of -1 keeps trailing empty fields, so a reply with eight separators always
			// yields nine fields even if the last ones are blank.
			splitString = s.split(Constants.SETTINGS_SEPARATOR+"",-1);
			// At least nine fields are required before the sixth (index 5) is taken as the VAT
			// number; with eight fields the status becomes ERROR and vatNumber keeps its previous
			// value.
			if(splitString.length >=9){
				vatNumber = splitString[5];
				ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(EcrResponseExecutionStatusEnum.SUCCESS);
				
			}else{
				ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(EcrResponseExecutionStatusEnum.ERROR);
				return ecrResponseExecutionStatus;
			}
		}else{
			ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(EcrResponseExecutionStatusEnum.ERROR);
			return ecrResponseExecutionStatus;
		}
		ecrResponseExecutionStatus.setEcrResponseExecutionStatusEnum(EcrResponseExecutionStatusEnum.SUCCESS);
		return ecrResponseExecutionStatus ;
	}

	/**
	 * Вчитај статус на фискалното сметало од уред и стави ги податоците во објект
	 */
	
	public EcrResponseExecutionStatus readFromDevice() throws Exception {
		EcrResponseExecutionStatus ecrResponseExecutionStatus = Constants.ECR.readFullStatus();
		if(ecrResponseExecutionStatus.getEcrResponseExecutionStatusEnum() != EcrResponseExecutionStatusEnum.SUCCESS){ 
		}else{
			// PF700 devices get a one-second pause between the full-status read and the settings
			// read.
			if(Constants.PREFIX == DeviceTypePrefixEnum.PF700){
				Thread.sleep(1000);
			}
			// The settings result replaces the full-status result, so callers see only the second
			// read's outcome.
			ecrResponseExecutionStatus = readBasicsFromDevice();
		} 
		return ecrResponseExecutionStatus;
	}

	public Integer getTryCount() {
		return tryCount;
	}
	public void setTryCount(Integer tryCount) {
		this.tryCount = tryCount;
	}
	/**
	 * Only the tax and VAT numbers appear; tryCount and extendedStatus are omitted.
	 */
	@Override
	public String toString() {
		return "Fiscalization [taxNumber=" + taxNumber + ", vatNumber="
				+ vatNumber +  "]";
	}
	
	
	
	
}
