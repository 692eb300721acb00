/*
 * Describes one game box entry: code, name, icon and download locations, version, state (STATE_OK
 * or STATE_LOST), start type (TYPE_TABLE or TYPE_APP), visibility, an x/y position and a group id.
 * channelsSort is the only method with logic. It sets a channel's sortSeed from addToTop, then
 * re-sorts the channels list by descending seed using the shared ChannelComparator.
 */
package com.valrenia.sdk.entity;

import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * @details 游戏盒子对象
 */
public class AirGamebox implements Serializable {
    public static final int STATE_OK = 0;
    public static final int STATE_LOST = 1;
    public static final int TYPE_TABLE = 0;
    public static final int TYPE_APP = 1;

    private String code = "";                       // 游戏编号
    private String name = "";                       // 游戏名称
    private String iconUrl = "";                    // 游戏图标
    private String iconLocalPath = "";              // 游戏图标本地文件路径
    private String downloadUrl = "";                // 下载地址
    private String version = "";                    // 当前版本
    private int state = STATE_OK;                   // 当前状态
    /**
     * Unlike the other string and list fields, this starts null, so callers of getChannels must
     * handle null; channelsSort checks for it.
     */
    private List<AirChannel> channels = null;       // 支持的频道列表
    private int startType = TYPE_TABLE;             // 启动方式
    private boolean shown = true;                   // 是否可见
    /**
     * positionX and positionY are exposed as getwX/setwX and getwY/setwY. groupId has no
     * initializer and starts null.
     */
    private int positionX;                          // 坐标
    private int positionY;
    private String groupId;                         // 游戏组ID
    private ChannelComparator channelComparator = new ChannelComparator();

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getIconLocalPath() {
        return iconLocalPath;
    }

    public void setIconLocalPath(String iconLocalPath) {
        this.iconLocalPath = iconLocalPath;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public void setChannels(List<AirChannel> channels) {
        this.channels = channels;
    }

    public List<AirChannel> getChannels() {
        return channels;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * isShow and setShow read and write the shown field, which starts true.
     */
    public boolean isShow() {
        return shown;
    }

    public int getwX() {
        return positionX;
    }

    public void setwX(int positionX) {
        this.positionX = positionX;
    }

    public int getwY() {
        return positionY;
    }

    public void setwY(int positionY) {
        this.positionY = positionY;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setShow(boolean shown) {
        this.shown = shown;
    }

    public int getStartType() {
        return startType;
    }

    public void setStartType(int startType) {
        this.startType = startType;
    }

    /**
     * The seeds of other channels are never reset, so several channels can hold 1 at once. The
     * given channel is seeded even when the list does not contain it or is null.
     */
    public void channelsSort(AirChannel channel, boolean addToTop) {
        if (channel != null) {
            if (addToTop) {
                channel.sortSeed = 1;
            } else {
                channel.sortSeed = 0;
            }
            // The sort is stable. Example: with [A, B, C] all seeded 0, channelsSort(C, true)
            // gives [C, A, B]; a later channelsSort(C, false) keeps [C, A, B] because all the
            // seeds tie again.
            if (channels != null)
                Collections.sort(channels, channelComparator);
        }
    }

    private class ChannelComparator implements Serializable, Comparator<AirChannel> {
        @Override
        public int compare(AirChannel lhs, AirChannel rhs) {
            // A pair with a null side counts as equal (returns 0) instead of throwing.
            if (lhs != null && rhs != null) {
                if (lhs.sortSeed > rhs.sortSeed) {
                    return -1;
                } else if (lhs.sortSeed == rhs.sortSeed) {
                    return 0;
                } else {
                    return 1;
                }
            }
            return 0;
        }
    }
}
