/*
 * Maps a "Categories" response to a list of category name and image pairs.
 */
package com.syneren.remoteengineering.beans;

import com.syneren.remoteengineering.beans.response.AbstractResponse;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;

@SuppressWarnings("ALL")
@XStreamAlias("Categories")
public class UpSellCategories extends AbstractResponse
{
    /**
     * This list is implicit, so each entry sits directly under the root element. The field has no
     * initializer, so it stays null until it is set or filled.
     */
    @XStreamImplicit
    private ArrayList<UpSellCategoryAndImage> Category;

    public ArrayList<UpSellCategoryAndImage> getCategories()
    {
        return Category;
    }

    public void setCategories(ArrayList<UpSellCategoryAndImage> Category)
    {
        this.Category=Category;
    }

    @Override
    public String toString() {
        return "UpSellCategories [ Category="+Category+"]";
    }

}
