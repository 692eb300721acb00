/*
 * Holds one recommendation-chain node, with the parent user's fields, a member count and a member
 * array.
 */
package com.valrenia.sdk.engine;

import java.io.Serializable;

/**
 * 推荐链J节点信息表示类
 */
public class StructRecommendationLink implements Serializable {
	/**
	 * 父级用户ipocid
	 */
	public String parentid = "";
	/**
	 * 父级用户nickname
	 */
	public String parentname = "";
	/**
	 * 父级用户头像号
	 */
	public String parentphoto = "";
	/**
	 * 满足条件成员列表：member_nums
	 */
	public int memberNums = 0;
	
	/**
	 * Stays null until assigned, and this class does not tie its length to memberNums.
	 */
	public StructRecommendationMember[] members = null;
}
