/*
 * Maps an "UpSellData" response to a list of UpSell groups placed directly under the root element.
 * It can find one group by its category name.
 */
package com.syneren.remoteengineering.beans;

import com.syneren.remoteengineering.beans.response.AbstractResponse;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;

@SuppressWarnings("ALL")
@XStreamAlias("UpSellData")
public class UpSellArray extends AbstractResponse{

    @XStreamImplicit()
    private ArrayList<UpSell> UpSells;


    /**
     * The constructor starts with an empty list, so a lookup on a new instance returns null rather
     * than throwing.
     */
    public UpSellArray()
    {
        UpSells=new ArrayList<UpSell>();
    }


    public ArrayList<UpSell> getUpSells()
    {
        return UpSells;
    }

    public void setUpSells(ArrayList<UpSell> UpSell)
    {
        this.UpSells=UpSell;
    }


    /**
     * Scans the groups in order and returns the first whose Category equals the argument, or null
     * when there is no match. If two groups share a category, only the earlier one can ever be
     * found.
     */
    public UpSell getUpSellWithCategory(String category)
    {
        for(UpSell uspares:UpSells)
        {
            if(uspares.getCategory().equals(category))
            {
                return uspares;
            }
        }
        return null;
    }


    @Override
    public String toString() {
        return "UpSellData [" +" UpSells="+UpSells+"]";
    }

}
