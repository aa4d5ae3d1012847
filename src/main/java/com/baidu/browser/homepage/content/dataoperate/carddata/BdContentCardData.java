package com.baidu.browser.homepage.content.dataoperate.carddata;

import java.io.Serializable;

/**
 * An item of a home page content card (a news item, a card's data...), with the content
 * category of the card it belongs to.
 */
public class BdContentCardData implements Serializable {

    private int contentCardCategory;

    public int getContentCardCategory() {
        return contentCardCategory;
    }

    public void setContentCardCategory(int contentCardCategory) {
        this.contentCardCategory = contentCardCategory;
    }
}
