package com.baidu.browser.homepage.card;

/**
 * The columns of the "homepage" table, named as in the table: name() and toString() both give
 * the column name, so the constants go straight into SQL text.
 */
public enum CardColumns {
    _id,
    type,
    title,
    url,
    metadata,
    icon_key,
    parent,
    date,
    status,
    position,
    custom_icon,
    default_icon,
    lang
}
