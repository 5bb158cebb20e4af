/*
 * An event that carries a category id; HomeActivity responds to it by switching to its second tab.
 */
package com.dorvalia.dailyhome.model.event;

/**
 * @描述: 首页点击分类后通知分类页切换到该分类
 */
public class ChannelCallBack {
    private int channelId;

    public ChannelCallBack(int channelId) {
        this.channelId = channelId;
    }

    public int getChannelId() {
        return channelId;
    }
}
