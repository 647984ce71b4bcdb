/*
 * Maps one "UpSellSpares" XML element to a Category attribute plus a list of UpSellSpare entries.
 * It can look up a spare by its order value and remove a spare by part number. Both operations
 * scan the list in order and act on the first match only.
 */
package com.syneren.remoteengineering.beans;

import android.util.Log;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;

@SuppressWarnings("ALL")
@XStreamAlias("UpSellSpares")
public class UpSell{

    /**
     * The category is read from and written to an attribute of the element, not a child element.
     */
    @XStreamAlias("Category")
    @XStreamAsAttribute
    private String Category;

    public String getCategory()
    {
        return Category;
    }

    public void setCategory(String category)
    {
        this.Category=category;
    }



    @XStreamImplicit()
    @XStreamAlias("USSpares")
    private ArrayList<UpSellSpare> Spares= new ArrayList<UpSellSpare>();


    public UpSell()
    {
    }

    public ArrayList<UpSellSpare> getSpares()
    {
        return Spares;
    }

    public void setSpares(ArrayList<UpSellSpare> Spares)
    {
        this.Spares=Spares;
    }

    /**
     * Returns the first spare whose order text equals the argument, or null if none matches.
     * Passing null matches nothing, because String.equals returns false for null.
     */
    public UpSellSpare getSpareWithOrder(String order)
    {
        for(UpSellSpare spare: Spares)
        {
            if (spare.getOrder().equals(order))
                return spare;
        }
        return null;
    }

    /**
     * Only the first spare with this part number is removed. If no part number matches, the list
     * is left unchanged and nothing is logged.
     */
    public void removeUpSellSpare(String partnumber)
    {
        for(UpSellSpare spare: Spares)
        {
            if (spare.getPartNo().equals(partnumber))
            {
                // returning right after the removal keeps the iteration safe
                Spares.remove(spare);
                Log.d("LookupSparesResponse", "Deleted spare");
                return;
            }

        }
    }

    @Override
    public String toString() {
        // Category is not part of this text, so two UpSell objects with different categories can
        // print the same way.
        return "UpSell [ Spares="+Spares+"]";
    }

}
