/*
 * Plain holder for a download entry: a label, an integer state and a count that starts at zero,
 * each read and written through its getter and setter with no checks.
 */
package com.baidu.cyberplayer.utils;

public class DownloadInfo {
    private String label;
    private int state;
    private int count = 0;

    public int getState() {
        return this.state;
    }

    public String getLabel() {
        return this.label;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getCount() {
        return this.count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
