/*
 * An immutable pair of a tab title and the key its page reads to choose its content, both fixed in
 * the constructor.
 */
package com.selmero.reader.model.bean;

/**
 * One tab of a pager: its title, and the key that tells the page which content to show.
 */
public class ChannelPage {

    private final String title;

    private final String key;

    public ChannelPage(String title, String key) {
        this.title = title;
        this.key = key;
    }

    public String getTitle() {
        return title;
    }

    public String getKey() {
        return key;
    }
}
