package com.baidu.browser.share;

/**
 * What is shared: a page (title, link, description, caption) and, optionally, a picture given by
 * URL or by a local file path.
 */
public class BdShareData {
    public String title;
    public String link;
    public String description;
    public String cation;
    public String picUrl;
    public String picPath;
}
