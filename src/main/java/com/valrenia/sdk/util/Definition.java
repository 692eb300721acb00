package com.valrenia.sdk.util;

public final class Definition {

	public final static class str {

		public final static String type = "type";
		public final static String sessionCode = "sessionCode";
		public final static String user_info = "userinfo";
		public final static String channel_data = "channel_data";
		public final static String id = "ID";

	    public final static String type_num_pwd = "num_pwd";//账号密码方式登陆
		//重要性保存
		public final static String notice_count = "notice_count";//重要性标志信息所拥有的信息
		public final static String au_remarked = "AU_REMARKED";//标灰音频
		public final static String re_remarked = "RE_REMARKED";//标灰回复
	
		public final static String user_login_num = "USER_LOGIN_NUM";//用于判断是否登陆以及登陆方式
		public final static String user_login_pwd = "USER_LOGIN_PWD";
		public final static String user_login_ims = "USER_LOGIN_IMS";
		public final static String user_protocol = "user_protocol";
	
		public final static String register = "0";
		public final static String find = "1";
		public final static String phone_set = "2";
	

		public final static String name = "name";//姓名
		public final static String phone_num = "phone_num";//电话号码
		public final static String ipoc_id = "ipoc_id";//ipoc号码
		public final static String add_member_key = "add_channel_member";
		public final static String roomid = "roomid";

		public final static String channel_create_key = "channel_create";
		public final static String new_version_tip = "new_version_tip";

		public final static String action_type = "action_type";
		public final static String hobby = "hobby";//hellohobby保存处
		public final static String gift_get = "is_get";
		public final static String get_gift = "0";
		public final static String send_gift = "1";
	
		public final static String postion = "postion";//位置显示
		public final static String count = "count";//礼物显示
		public final static String uri = "uri";
	
		public final static String res_note_list = "res_note_list";//机构通知列表
		public final static String my_set = "my_set";
		public final static String chatroom_follow_notice = "chatroom_follow_notice";
	
		public final static String shareWeibo = "shareWeibo";

		public final static String contact = "contact"; //联系人获取
		public final static String res_id = "resId";
		public final static String state = "state";
		public final static String content = "content";
	
		public final static String key = "key";

		public final static String reply_deleated = "Reply delayed";
		public final static String commond_delated = "Command delayed";

		public final static String type_image = "(" + "图片" + ")";
	    public final static String type_video = "(" + "视频" + ")";
	    public final static String type_record = "(" +  "语音"+ ")";
	    public final static String type_location = "(" +  "位置"+ ")";
	    public final static String chat_me = "我";
	
		public final static String year = "年";
		public final static String month = "月";
		public final static String day = "日";

	}
}
