package com.valrenia.sdk.entity;

import java.io.Serializable;
import java.util.LinkedHashMap;

/**
 * 组列表实体类
 */
public class AirChannelList implements Serializable {

	private String listTitle = "";
	/**
	 * LinkedHashMap keeps channels in insertion order, so iteration follows the order they were
	 * put in.
	 */
	private LinkedHashMap<String, AirChannel> channels = new LinkedHashMap<String, AirChannel>();
	private boolean recommended = false;
	private int version = 0;

	/**  
	 * 设置分组标题
	 * @param listTitle:分组标题
	 */
	public void setListTitle(String listTitle) {
		this.listTitle = listTitle;
	}

	/**  
	 * 获取分组标题
	 * @return: String 分组标题
	 */
	public String getListTitle() {
		return listTitle;
	}

	/**
	 * 设置组列表
	 * 
	 * @param channels
	 *            组列表
	 */
	public void setChannels(LinkedHashMap<String, AirChannel> channels) {
		// The given map is stored as is, so later changes to it show through this list.
		this.channels = channels;
	}

	/**  
	 * 获取组列表
	 * @return: LinkedHashMap<String,AirChannel> 组列表
	 */
	public LinkedHashMap<String, AirChannel> getChannels() {
		return channels;
	}

	/**  
	 * 设置是否为推荐列表
	 * @param recommended：是否推荐
	 */
	public void setRecommended(boolean recommended) {
		this.recommended = recommended;
	}

	/**  
	 * 返回是否为推荐列表
	 * @return: boolean 是否推荐
	 */
	public boolean isRecommended() {
		return recommended;
	}

	/**  
	 * 设置组列表的版本号
	 * @param version：版本号
	 */
	public void setVersion(int version) {
		this.version = version;
	}

	/**  
	 * 获取组列表的版本号
	 * @return: int 版本号
	 */
	public int getVersion() {
		return version;
	}

}
