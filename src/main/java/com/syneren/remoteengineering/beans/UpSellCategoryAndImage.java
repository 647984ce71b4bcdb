/*
 * Holds one category's name and image text, mapped to a "Category" element. It has getters and
 * setters and no other logic.
 */
package com.syneren.remoteengineering.beans;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@SuppressWarnings("ALL")
@XStreamAlias("Category")
public class UpSellCategoryAndImage
{
    private String CategoryName;
    private String CategoryImage;


    /**
     * An explicit no-argument constructor is kept so the class can be built empty and then filled
     * through its setters.
     */
    public UpSellCategoryAndImage()
    {
    }

    public String getCategoryName()
    {
        return CategoryName;
    }

    public void setCategoryName(String CategoryName)
    {
        this.CategoryName=CategoryName;
    }

    public String getCategoryImage()
    {
        return CategoryImage;
    }

    public void setCategoryImage(String CategoryImage)
    {
        this.CategoryImage=CategoryImage;
    }

}
