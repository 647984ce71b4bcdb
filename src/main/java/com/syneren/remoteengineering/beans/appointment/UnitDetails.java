/*
 * Holds the product data for an appointment as string fields plus two string lists, bound by
 * XStream to a UnitDetails XML element. Values arrive through setters or XML binding and are read
 * back through getters. Only getSerialNo changes what it returns: it upper-cases the stored
 * serial. copyProperties merges another instance into this one field by field and skips nulls, so
 * a partial record can be laid over a fuller one. equals and hashCode cover a fixed set of 23
 * fields, and toString prints every field except ProductPremisesLocation.
 */
package com.syneren.remoteengineering.beans.appointment;

import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

/**
 * The alias fixes the root XML element name as UnitDetails, whatever the Java class is called.
 */
@XStreamAlias("UnitDetails")
public class UnitDetails {
    /**
     * Make, like most string fields here, is overwritten by copyProperties only when the source
     * holds a non-null value.
     */
    private String Make;                                     // 品牌
    /**
     * ManufacturerID is left out of equals, hashCode and copyProperties. Two units that differ
     * only here compare equal, and a merge never carries it over.
     */
    private String ManufacturerID;                           // 品牌 ID
    private String Model;                                    // 型号
    /**
     * ModelID counts in equals and hashCode but is not copied by copyProperties. After a merge it
     * can still differ from the source, and the two objects then compare unequal.
     */
    private String ModelID;                                  // 型号 ID
    private String UnitType;                                 // 产品类别   TV
    /**
     * Stored exactly as given. getSerialNo upper-cases it on the way out, but equals, hashCode and
     * toString all use this raw value.
     */
    private String SerialNo;                                 // 序列码
    /**
     * The purchase date is kept as free text; nothing in this class parses it or checks its
     * format.
     */
    private String DOP;                                      // 购买日期
    private String OldFirmwareVersion;						 // 更新前软件版本
    private String NewFirmwareVersion;						 // 更新后软件版本
    /**
     * The Display serials and the Old/New panel and mainboard serials below are independent
     * strings; nothing here keeps them in step.
     */
    private String OldPanelSerialNoDisplay;					 // 原序列码
    private String MainboardSerialNoDisplay;				 // 主板序列码
    private String UnitCondition; 							 // 产品状况
    private String Accessories;								 // 附属配件
    private String LoanUnitNumber;							 // 借出产品序列码
    private String LoanUnitManufacturer;					 // 借出产品制造商
    private String LoanUnitModelNumber;						 //借出产品型号
    /**
     * These four serials take part in equals, hashCode and copyProperties, and their getters
     * return them unchanged, without the upper-casing applied to SerialNo.
     */
    private String OldPanelSerialNo; 	//旧panel序列号
    private String NewPanelSerialNo;    //换新panel序列号
    private String OldMainboardSerialNo;   //旧main序列号
    private String NewMainboardSerialNo;   //换新main序列号
    private String CatalogueNo;                               //Style Code
    private String UnitLocation;
    /**
     * XStreamImplicit drops the wrapping list element. Each entry becomes its own
     * LoanAccessoryList element directly inside UnitDetails.
     */
    @XStreamImplicit(itemFieldName = "LoanAccessoryList")
    private List<String> LoanAccessoryList;					 // 借出配件
    /**
     * Mapped the same way as the loan list, as repeated JobAccessoryList elements with no wrapper.
     * copyProperties copies neither list, so both keep their current contents after a merge.
     */
    @XStreamImplicit(itemFieldName = "JobAccessoryList")
    private List<String> JobAccessoryList;					 //收机配件
    /**
     * ProductNo, UpdateSPModelUnitTypeID and GCNumber appear in toString but take no part in
     * equals, hashCode or copyProperties.
     */
    private String ProductNo;
    private String UpdateSPModelUnitTypeID;
    private String GCNumber;

    /**
     * The only field missing from toString. It is also outside equals, hashCode and
     * copyProperties.
     */
    private String ProductPremisesLocation; //the location field for product

    /**
     * Folds the same 23 fields that equals compares, in the same order, as result = 31 * result +
     * fieldHash, with a null field adding 0. The int arithmetic wraps on overflow. Equal objects
     * get equal hash codes only while this field set matches the one in equals; adding a field to
     * one and not the other breaks HashMap and HashSet lookups. Trace of the first two steps with
     * both fields null: start at 1, Accessories gives 31*1+0 = 31, CatalogueNo gives 31*31+0 =
     * 961.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((Accessories == null) ? 0 : Accessories.hashCode());
        result = prime * result + ((CatalogueNo == null) ? 0 : CatalogueNo.hashCode());
        result = prime * result + ((DOP == null) ? 0 : DOP.hashCode());
        // A list's hash code depends on both its items and their order, so reordering the same
        // accessories changes the result.
        result = prime * result + ((JobAccessoryList == null) ? 0 : JobAccessoryList.hashCode());
        result = prime * result + ((LoanAccessoryList == null) ? 0 : LoanAccessoryList.hashCode());
        result = prime * result + ((LoanUnitManufacturer == null) ? 0 : LoanUnitManufacturer.hashCode());
        result = prime * result + ((LoanUnitModelNumber == null) ? 0 : LoanUnitModelNumber.hashCode());
        result = prime * result + ((LoanUnitNumber == null) ? 0 : LoanUnitNumber.hashCode());
        result = prime * result + ((MainboardSerialNoDisplay == null) ? 0 : MainboardSerialNoDisplay.hashCode());
        result = prime * result + ((Make == null) ? 0 : Make.hashCode());
        result = prime * result + ((Model == null) ? 0 : Model.hashCode());
        result = prime * result + ((ModelID == null) ? 0 : ModelID.hashCode());
        result = prime * result + ((NewFirmwareVersion == null) ? 0 : NewFirmwareVersion.hashCode());
        result = prime * result + ((NewMainboardSerialNo == null) ? 0 : NewMainboardSerialNo.hashCode());
        result = prime * result + ((NewPanelSerialNo == null) ? 0 : NewPanelSerialNo.hashCode());
        result = prime * result + ((OldFirmwareVersion == null) ? 0 : OldFirmwareVersion.hashCode());
        result = prime * result + ((OldMainboardSerialNo == null) ? 0 : OldMainboardSerialNo.hashCode());
        result = prime * result + ((OldPanelSerialNo == null) ? 0 : OldPanelSerialNo.hashCode());
        result = prime * result + ((OldPanelSerialNoDisplay == null) ? 0 : OldPanelSerialNoDisplay.hashCode());
        result = prime * result + ((SerialNo == null) ? 0 : SerialNo.hashCode());
        result = prime * result + ((UnitCondition == null) ? 0 : UnitCondition.hashCode());
        result = prime * result + ((UnitLocation == null) ? 0 : UnitLocation.hashCode());
        result = prime * result + ((UnitType == null) ? 0 : UnitType.hashCode());
        return result;
    }

    /**
     * Returns false at the first of the 23 fields that differs. Two nulls count as equal, and null
     * versus non-null counts as different. Strings are compared case-sensitively on the raw
     * fields, not through the getters. The getClass test, used instead of instanceof, means a
     * subclass instance never equals a plain UnitDetails, which keeps the relation symmetric.
     */
    @Override
    public boolean equals(Object obj) {
        // The same reference skips every field check.
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        // The cast cannot fail because the exact-class check above has already passed.
        UnitDetails other = (UnitDetails) obj;
        if (Accessories == null) {
            if (other.Accessories != null) {
                return false;
            }
        } else if (!Accessories.equals(other.Accessories)) {
            return false;
        }
        if (CatalogueNo == null) {
            if (other.CatalogueNo != null) {
                return false;
            }
        } else if (!CatalogueNo.equals(other.CatalogueNo)) {
            return false;
        }
        if (DOP == null) {
            if (other.DOP != null) {
                return false;
            }
        } else if (!DOP.equals(other.DOP)) {
            return false;
        }
        // A null list and an empty list are unequal here. Lists with the same items in a different
        // order are also unequal, because List.equals compares position by position.
        if (JobAccessoryList == null) {
            if (other.JobAccessoryList != null) {
                return false;
            }
        } else if (!JobAccessoryList.equals(other.JobAccessoryList)) {
            return false;
        }
        if (LoanAccessoryList == null) {
            if (other.LoanAccessoryList != null) {
                return false;
            }
        } else if (!LoanAccessoryList.equals(other.LoanAccessoryList)) {
            return false;
        }
        if (LoanUnitManufacturer == null) {
            if (other.LoanUnitManufacturer != null) {
                return false;
            }
        } else if (!LoanUnitManufacturer.equals(other.LoanUnitManufacturer)) {
            return false;
        }
        if (LoanUnitModelNumber == null) {
            if (other.LoanUnitModelNumber != null) {
                return false;
            }
        } else if (!LoanUnitModelNumber.equals(other.LoanUnitModelNumber)) {
            return false;
        }
        if (LoanUnitNumber == null) {
            if (other.LoanUnitNumber != null) {
                return false;
            }
        } else if (!LoanUnitNumber.equals(other.LoanUnitNumber)) {
            return false;
        }
        if (MainboardSerialNoDisplay == null) {
            if (other.MainboardSerialNoDisplay != null) {
                return false;
            }
        } else if (!MainboardSerialNoDisplay.equals(other.MainboardSerialNoDisplay)) {
            return false;
        }
        if (Make == null) {
            if (other.Make != null) {
                return false;
            }
        } else if (!Make.equals(other.Make)) {
            return false;
        }
        if (Model == null) {
            if (other.Model != null) {
                return false;
            }
        } else if (!Model.equals(other.Model)) {
            return false;
        }
        if (ModelID == null) {
            if (other.ModelID != null) {
                return false;
            }
        } else if (!ModelID.equals(other.ModelID)) {
            return false;
        }
        if (NewFirmwareVersion == null) {
            if (other.NewFirmwareVersion != null) {
                return false;
            }
        } else if (!NewFirmwareVersion.equals(other.NewFirmwareVersion)) {
            return false;
        }
        if (NewMainboardSerialNo == null) {
            if (other.NewMainboardSerialNo != null) {
                return false;
            }
        } else if (!NewMainboardSerialNo.equals(other.NewMainboardSerialNo)) {
            return false;
        }
        if (NewPanelSerialNo == null) {
            if (other.NewPanelSerialNo != null) {
                return false;
            }
        } else if (!NewPanelSerialNo.equals(other.NewPanelSerialNo)) {
            return false;
        }
        if (OldFirmwareVersion == null) {
            if (other.OldFirmwareVersion != null) {
                return false;
            }
        } else if (!OldFirmwareVersion.equals(other.OldFirmwareVersion)) {
            return false;
        }
        if (OldMainboardSerialNo == null) {
            if (other.OldMainboardSerialNo != null) {
                return false;
            }
        } else if (!OldMainboardSerialNo.equals(other.OldMainboardSerialNo)) {
            return false;
        }
        if (OldPanelSerialNo == null) {
            if (other.OldPanelSerialNo != null) {
                return false;
            }
        } else if (!OldPanelSerialNo.equals(other.OldPanelSerialNo)) {
            return false;
        }
        if (OldPanelSerialNoDisplay == null) {
            if (other.OldPanelSerialNoDisplay != null) {
                return false;
            }
        } else if (!OldPanelSerialNoDisplay.equals(other.OldPanelSerialNoDisplay)) {
            return false;
        }
        // The raw SerialNo is compared, so a difference in letter case alone makes two objects
        // unequal, even though getSerialNo returns the same text for both.
        if (SerialNo == null) {
            if (other.SerialNo != null) {
                return false;
            }
        } else if (!SerialNo.equals(other.SerialNo)) {
            return false;
        }
        if (UnitCondition == null) {
            if (other.UnitCondition != null) {
                return false;
            }
        } else if (!UnitCondition.equals(other.UnitCondition)) {
            return false;
        }
        if (UnitLocation == null) {
            if (other.UnitLocation != null) {
                return false;
            }
        } else if (!UnitLocation.equals(other.UnitLocation)) {
            return false;
        }
        if (UnitType == null) {
            if (other.UnitType != null) {
                return false;
            }
        } else if (!UnitType.equals(other.UnitType)) {
            return false;
        }
        return true;
    }

    /**
     * Every field starts null until a setter or the XML binding assigns it.
     */
    public UnitDetails() {
    }

    /**
     * Overlays this object with each non-null value from the argument and leaves alone any field
     * where the source holds null; a null argument changes nothing. Only 20 fields take part:
     * ManufacturerID, ModelID, both accessory lists, ProductNo, UpdateSPModelUnitTypeID, GCNumber
     * and ProductPremisesLocation are never copied. An empty string is not null, so it does
     * overwrite. Example: new UnitDetails().copyProperties(a).copyProperties(b) ends with b's
     * non-null values on top of a's.
     */
    public UnitDetails copyProperties(UnitDetails unitDetails) {
        if (unitDetails != null) {
            if (unitDetails.getMake() != null) {
                this.setMake(unitDetails.getMake());
            }
            if (unitDetails.getModel() != null) {
                this.setModel(unitDetails.getModel());
            }
            if (unitDetails.getUnitType() != null) {
                this.setUnitType(unitDetails.getUnitType());
            }
            // Reads through getSerialNo, so the copy can arrive upper-cased. A source holding
            // "ab12x" that passes AppointmentUtil.isNotNull leaves this object storing "AB12X".
            if (unitDetails.getSerialNo() != null) {
                this.setSerialNo(unitDetails.getSerialNo());
            }
            if (unitDetails.getDOP() != null) {
                this.setDOP(unitDetails.getDOP());
            }
            if (unitDetails.getOldFirmwareVersion() != null) {
                this.setOldFirmwareVersion(unitDetails.getOldFirmwareVersion());
            }
            if (unitDetails.getNewFirmwareVersion() != null) {
                this.setNewFirmwareVersion(unitDetails.getNewFirmwareVersion());
            }
            if (unitDetails.getOldPanelSerialNoDisplay() != null) {
                this.setOldPanelSerialNoDisplay(unitDetails.getOldPanelSerialNoDisplay());
            }
            if (unitDetails.getMainboardSerialNoDisplay() != null) {
                this.setMainboardSerialNoDisplay(unitDetails.getMainboardSerialNoDisplay());
            }
            if (unitDetails.getUnitCondition() != null) {
                this.setUnitCondition(unitDetails.getUnitCondition());
            }
            if (unitDetails.getAccessories() != null) {
                this.setAccessories(unitDetails.getAccessories());
            }
            if (unitDetails.getLoanUnitNumber() != null) {
                this.setLoanUnitNumber(unitDetails.getLoanUnitNumber());
            }
            if (unitDetails.getLoanUnitManufacturer() != null) {
                this.setLoanUnitManufacturer(unitDetails.getLoanUnitManufacturer());
            }
            if (unitDetails.getLoanUnitModelNumber() != null) {
                this.setLoanUnitModelNumber(unitDetails.getLoanUnitModelNumber());
            }
            if (unitDetails.getOldPanelSerialNo() != null) {
                this.setOldPanelSerialNo(unitDetails.getOldPanelSerialNo());
            }
            if (unitDetails.getNewPanelSerialNo() != null) {
                this.setNewPanelSerialNo(unitDetails.getNewPanelSerialNo());
            }
            if (unitDetails.getOldMainboardSerialNo() != null) {
                this.setOldMainboardSerialNo(unitDetails.getOldMainboardSerialNo());
            }
            if (unitDetails.getNewMainboardSerialNo() != null) {
                this.setNewMainboardSerialNo(unitDetails.getNewMainboardSerialNo());
            }
            if (unitDetails.getCatalogueNo() != null) {
                this.setCatalogueNo(unitDetails.getCatalogueNo());
            }
            if (unitDetails.getUnitLocation() != null) {
                this.setUnitLocation(unitDetails.getUnitLocation());
            }

        }

        // The receiver itself is modified and returned; no new object is made.
        return this;
    }

    public String getMake() {
        return Make;
    }

    public void setMake(String make) {
        Make = make;
    }

    public String getModel() {
        return Model;
    }

    public void setModel(String model) {
        this.Model = model;
    }

    public String getModelID() {
        return ModelID;
    }

    public void setModelID(String modelID) {
        this.ModelID = modelID;
    }

    public String getUnitType() {
        return UnitType;
    }

    public void setUnitType(String unitType) {
        this.UnitType = unitType;
    }

    /**
     * Upper-cases the stored serial on every read whenever AppointmentUtil.isNotNull accepts it,
     * using String.toUpperCase with the default locale. Otherwise it returns the stored value
     * unchanged. The field keeps its original case.
     */
    public String getSerialNo() {
        if (AppointmentUtil.isNotNull(SerialNo))
            return SerialNo.toUpperCase();
        else
            return SerialNo;
    }

    public void setSerialNo(String serialNo) {
        this.SerialNo = serialNo;
    }

    public String getDOP() {
        return DOP;
    }

    public void setDOP(String dOP) {
        this.DOP = dOP;
    }

    public String getOldFirmwareVersion() {
        return OldFirmwareVersion;
    }

    public void setOldFirmwareVersion(String oldFirmwareVersion) {
        this.OldFirmwareVersion = oldFirmwareVersion;
    }

    public String getNewFirmwareVersion() {
        return NewFirmwareVersion;
    }

    public void setNewFirmwareVersion(String newFirmwareVersion) {
        this.NewFirmwareVersion = newFirmwareVersion;
    }

    public String getOldPanelSerialNoDisplay() {
        return OldPanelSerialNoDisplay;
    }

    public void setOldPanelSerialNoDisplay(String oldPanelSerialNoDisplay) {
        this.OldPanelSerialNoDisplay = oldPanelSerialNoDisplay;
    }

    public String getMainboardSerialNoDisplay() {
        return MainboardSerialNoDisplay;
    }

    public void setMainboardSerialNoDisplay(String mainboardSerialNoDisplay) {
        this.MainboardSerialNoDisplay = mainboardSerialNoDisplay;
    }

    public String getUnitCondition() {
        return UnitCondition;
    }

    public void setUnitCondition(String unitCondition) {
        this.UnitCondition = unitCondition;
    }

    public String getAccessories() {
        return Accessories;
    }

    public void setAccessories(String accessories) {
        this.Accessories = accessories;
    }

    public String getLoanUnitNumber() {
        return LoanUnitNumber;
    }

    public void setLoanUnitNumber(String loanUnitNumber) {
        this.LoanUnitNumber = loanUnitNumber;
    }

    public String getLoanUnitManufacturer() {
        return LoanUnitManufacturer;
    }

    public void setLoanUnitManufacturer(String loanUnitManufacturer) {
        this.LoanUnitManufacturer = loanUnitManufacturer;
    }

    public String getLoanUnitModelNumber() {
        return LoanUnitModelNumber;
    }

    public void setLoanUnitModelNumber(String loanUnitModelNumber) {
        this.LoanUnitModelNumber = loanUnitModelNumber;
    }

    public String getOldPanelSerialNo() {
        return OldPanelSerialNo;
    }

    public void setOldPanelSerialNo(String oldPanelSerialNo) {
        OldPanelSerialNo = oldPanelSerialNo;
    }

    public String getNewPanelSerialNo() {
        return NewPanelSerialNo;
    }

    public void setNewPanelSerialNo(String newPanelSerialNo) {
        NewPanelSerialNo = newPanelSerialNo;
    }

    public String getOldMainboardSerialNo() {
        return OldMainboardSerialNo;
    }

    public void setOldMainboardSerialNo(String oldMainboardSerialNo) {
        OldMainboardSerialNo = oldMainboardSerialNo;
    }

    public String getNewMainboardSerialNo() {
        return NewMainboardSerialNo;
    }

    public void setNewMainboardSerialNo(String newMainboardSerialNo) {
        NewMainboardSerialNo = newMainboardSerialNo;
    }

    public String getCatalogueNo() {
        return CatalogueNo;
    }

    public void setCatalogueNo(String catalogueNo) {
        CatalogueNo = catalogueNo;
    }

    public String getUnitLocation() {
        return UnitLocation;
    }

    public void setUnitLocation(String unitLocation) {
        UnitLocation = unitLocation;
    }

    /**
     * Returns the list held in the field itself, not a copy. Changes made through it alter this
     * object's equals and hashCode results.
     */
    public List<String> getLoanAccessoryList() {
        return LoanAccessoryList;
    }

    /**
     * Stores the caller's list reference as given, so later changes the caller makes to that list
     * show up here.
     */
    public void setLoanAccessoryList(List<String> loanAccessoryList) {
        LoanAccessoryList = loanAccessoryList;
    }

    public List<String> getJobAccessoryList() {
        return JobAccessoryList;
    }

    public void setJobAccessoryList(List<String> jobAccessoryList) {
        JobAccessoryList = jobAccessoryList;
    }

    public String getManufacturerID() {
        return ManufacturerID;
    }

    public void setManufacturerID(String manufacturerID) {
        ManufacturerID = manufacturerID;
    }

    public String getProductNo() {
        return ProductNo;
    }

    public void setProductNo(String productNo) {
        ProductNo = productNo;
    }

    public String getUpdateSPModelUnitTypeID() {
        return UpdateSPModelUnitTypeID;
    }

    public void setUpdateSPModelUnitTypeID(String updateSPModelUnitTypeID) {
        UpdateSPModelUnitTypeID = updateSPModelUnitTypeID;
    }

    public String getGCNumber() {
        return GCNumber;
    }

    public void setGCNumber(String gCNumber) {
        GCNumber = gCNumber;
    }

    public String getProductPremisesLocation() {
        return ProductPremisesLocation;
    }

    public void setProductPremisesLocation(String productPremisesLocation) {
        ProductPremisesLocation = productPremisesLocation;
    }

    /**
     * Prints 27 fields, leaving out ProductPremisesLocation. A null string prints as null between
     * the quotes, SerialNo is shown raw rather than upper-cased, and the lists print through their
     * own toString without quotes.
     */
    @Override
    public String toString() {
        return "UnitDetails{" +
                "Make='" + Make + '\'' +
                ", ManufacturerID='" + ManufacturerID + '\'' +
                ", Model='" + Model + '\'' +
                ", ModelID='" + ModelID + '\'' +
                ", UnitType='" + UnitType + '\'' +
                ", SerialNo='" + SerialNo + '\'' +
                ", DOP='" + DOP + '\'' +
                ", OldFirmwareVersion='" + OldFirmwareVersion + '\'' +
                ", NewFirmwareVersion='" + NewFirmwareVersion + '\'' +
                ", OldPanelSerialNoDisplay='" + OldPanelSerialNoDisplay + '\'' +
                ", OldPanelSerialNo='" + OldPanelSerialNo + '\'' +
                ", NewPanelSerialNo='" + NewPanelSerialNo + '\'' +
                ", MainboardSerialNoDisplay='" + MainboardSerialNoDisplay + '\'' +
                ", OldMainboardSerialNo='" + OldMainboardSerialNo + '\'' +
                ", NewMainboardSerialNo='" + NewMainboardSerialNo + '\'' +
                ", UnitCondition='" + UnitCondition + '\'' +
                ", Accessories='" + Accessories + '\'' +
                ", LoanUnitNumber='" + LoanUnitNumber + '\'' +
                ", LoanUnitManufacturer='" + LoanUnitManufacturer + '\'' +
                ", LoanUnitModelNumber='" + LoanUnitModelNumber + '\'' +
                ", CatalogueNo='" + CatalogueNo + '\'' +
                ", UnitLocation='" + UnitLocation + '\'' +
                ", LoanAccessoryList=" + LoanAccessoryList +
                ", JobAccessoryList=" + JobAccessoryList +
                ", ProductNo='" + ProductNo + '\'' +
                ", UpdateSPModelUnitTypeID='" + UpdateSPModelUnitTypeID + '\'' +
                ", GCNumber='" + GCNumber + '\'' +
                '}';
    }


}
