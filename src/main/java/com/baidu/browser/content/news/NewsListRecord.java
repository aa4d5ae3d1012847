package com.baidu.browser.content.news;

import java.util.ArrayList;
import java.util.List;

/**
 * What a news list page shows at the moment: a copy of its items as last given.
 */
public final class NewsListRecord {
    private final List<Object> items = new ArrayList<Object>();

    public void update(List<?> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
    }
}
