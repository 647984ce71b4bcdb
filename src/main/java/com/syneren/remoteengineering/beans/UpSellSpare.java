/*
 * Describes one up-sell spare, with a title, part number, order, sale price, description and a
 * price-match approval flag. XStream maps it to a "Spare" element. It also implements Android
 * Parcelable, so instances can be passed in a Parcel. writeToParcel packs all six values into one
 * String array, and the Parcel constructor unpacks them by the same positions.
 */
package com.syneren.remoteengineering.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.syneren.remoteengineering.beans.response.AbstractResponse;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@SuppressWarnings("ALL")
@XStreamAlias("Spare")
public class UpSellSpare extends AbstractResponse implements Parcelable{

    public UpSellSpare()
    {

    }

    /**
     * Every text field starts as an empty string rather than null. A new spare therefore returns
     * "" from its getters, which is what lets UpSell's equals lookups run on unset fields.
     */
    private String Title = "";
    private String PartNo = "";
    private String Order = "";
    private String SalePrice = "";
    private String Description = "";
    private boolean isPriceMatchApproved = false;


    /**
     * The positions must match writeToParcel exactly: 0 is PartNo, 1 is Description, 2 is
     * SalePrice, 3 is Title, 4 is Order and 5 is the flag. The array is sized to six because
     * readStringArray fills a pre-sized array of the written length.
     */
    public UpSellSpare(Parcel in)
    {
        String[] data= new String[6];

        in.readStringArray(data);
        this.PartNo=data[0];
        this.Description=data[1];
        this.SalePrice=data[2];
        this.Title=data[3];
        this.Order=data[4];
        // The flag travels as text. "true" in any letter case becomes true, and any other text,
        // including null, becomes false.
        this.isPriceMatchApproved=Boolean.parseBoolean(data[5]);

    }


    public String getTitle()
    {
        return Title;
    }

    public void setTitle(String title)
    {
        this.Title=title;
    }

    public String getDescription()
    {
        return Description;
    }

    public void setDescription(String description)
    {
        this.Description=description;
    }

    public String getPartNo()
    {
        return PartNo;
    }

    public void setPartNo(String partno)
    {
        this.PartNo=partno;
    }

    public String getOrder()
    {
        return Order;
    }

    public void setOrder(String order)
    {
        this.Order=order;
    }

    public String getSalePrice()
    {
        return SalePrice;
    }

    public void setSalePrice(String saleprice)
    {
        this.SalePrice=saleprice;
    }

    public boolean getIsPriceMatchApproved() { return isPriceMatchApproved; }

    public void setIsPriceMatchApproved(boolean priceMatchApproved) {
        isPriceMatchApproved = priceMatchApproved;
    }

    @Override
    public String toString() {
        return "UpSellSpare [ "+ "PartNo= "+PartNo + ", Description= "+Description+ ", SalePrice= "+SalePrice+ ", Title= "+Title+", Order= "+ Order+", isPriceMatchApproved= "+isPriceMatchApproved+"]";
    }

    /**
     * Returning 0 states that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * The int flags argument is ignored, and every field is written as one array of six Strings.
     * If a field is added, it must go into both this array and the Parcel constructor at the same
     * index.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {

        String[] data= new String[]{
                this.PartNo ,
                this.Description ,
                this.SalePrice ,
                this.Title ,
                this.Order,
                Boolean.toString(isPriceMatchApproved) };

        parcel.writeStringArray(data);

    }


    /**
     * Android rebuilds Parcelable objects through this static CREATOR field. createFromParcel
     * hands off to the Parcel constructor, and newArray only allocates an array of the given size.
     */
    public static final Parcelable.Creator<UpSellSpare> CREATOR
            = new Parcelable.Creator<UpSellSpare>() {
        public UpSellSpare createFromParcel(Parcel in) {
            return new UpSellSpare(in);
        }

        public UpSellSpare[] newArray(int size) {
            return new UpSellSpare[size];
        }
    };
}
