package com.valrenia.sdk.controller;

import android.text.TextUtils;

import com.valrenia.sdk.engine.AirEngine;
import com.valrenia.sdk.engine.StructImage;
import com.valrenia.sdk.entity.AirMessage;
import com.valrenia.sdk.entity.AirSession;
import com.valrenia.sdk.listener.ResRecordListener;
import com.valrenia.sdk.util.IOoperate;
import com.valrenia.sdk.util.Log;
import com.valrenia.sdk.util.Utils;

import java.io.File;
import java.util.ArrayList;

public class ResRecordController {
	
	private static ResRecordListener recordListener = null;
	public static final int REC_RESULT_OK = 0;
	public static final int REC_RESULT_ERROR = -1;
	public static final int REC_RESULT_ERR_SMALL = -2;
	public static final int REC_RESULT_CANCEL = -3;
	public static final int REC_TARGET_MESSAGE = 0;
	
	private static boolean recordingOrPlaying = false;
	private static int target = REC_TARGET_MESSAGE;
	private static AirSession session = null;
	private static IOoperate fileOperator = null;
	
	private static String recordPath=null;
	private static boolean ioOperatePathCustomed = false;
	private static boolean realtimeEnabled = false;
	
	public static void setRecordListener(ResRecordListener listener)
	{
		recordListener = listener;
	}
	
	/**
	 * Description: 讲音录音存储路径自定义
	 * 
	 * @param path 存储路径，为空时使用默认路径
	 */
	public static void setRecordPath(String path)
	{
		recordPath=path;
		
		if(Utils.isEmpty(recordPath))
		{
			ioOperatePathCustomed = false;
		}
		else
		{
			ioOperatePathCustomed = true;
		}
		
		
		Log.i(ResRecordController.class, "setRecordPath=" + path+" ioOperatePathCustomed="+ioOperatePathCustomed);
		
		// Re-applies the path to the engine so realtime recording follows the new folder at once.
		if (realtimeEnabled) 
		{
			RecordRealtimeEnable() ;
		}
	}
	
	public static void RecordRealtimeEnable() {
		if (ioOperatePathCustomed) {
			AirEngine.serviceConfigMediaRecordPath(recordPath);
		} else {
			AirEngine.serviceConfigMediaRecordPath("/sdcard/ValreNia/record");
		}
		realtimeEnabled = true;
	}
	
	public static void RecordRealtimeDisable() {
		// Null turns off realtime recording in the engine.
		AirEngine.serviceConfigMediaRecordPath(null);
		realtimeEnabled = false;
	}

	public static boolean isRecordingOrPlaying()
	{
		return recordingOrPlaying;
	}
	
	/**
	 * Description: 开始录制
	 * 
	 * @param target 录制推送类型
	 * @param session 会话控制类 发送目的ID 可以用来区分在聊天内还是在对讲界面发送
	 * @param fromRecord 从对讲还是聊天发起
	 */
	public static void RecordStart(int target, AirSession session, boolean fromRecord)
	{
		// Target and session are kept in static fields and reused by the stop and transfer events.
		// A later start replaces the values the earlier recording's events will use.
		ResRecordController.target = target;
		ResRecordController.session = session;

		// Only the message target starts the engine; any other target only stores its values.
		if (ResRecordController.target == REC_TARGET_MESSAGE)
		{
			String messageCode = MessageController.recordMessageStart(ResRecordController.session, fromRecord);
			AirEngine.serviceRecordStart(messageCode);
		}
	}
	
	/**
	 * Description: 停止录制
	 * 
	 * @param forcePtt 强制停止
	 */
	public static void RecordStop(boolean forcePtt)
	{
		AirEngine.serviceRecordStop(forcePtt);
	}
	
	/**
	 * Description: 开始录制事件
	 */
	public static void RecordStartEvent()
	{
		recordingOrPlaying = true;
		if (recordListener != null) recordListener.eventRecordStart();
	}
	
	/**
	 * Description: 录制停止事件处理
	 * 
	 * @param result 结果 大于等于0 成功 小于0 失败
	 * @param rec 信息 一：发送编号 二：录音数据
	 */
	public static void RecordStopEvent(int result, StructImage rec)
	{
		if (target == REC_TARGET_MESSAGE)
		{
			if (result >= 0)
			{
				// The result is passed where RecordResend passes the recording time, so a
				// non-negative result carries the length.
				MessageController.recordMessageStop(session, rec.code, result);
			}
			else
			{
				MessageController.recordMessageRemove(session, rec.code);
			}
		}
		
		boolean isSaved = false;
		// The data is stored under the message code, and only if no file exists yet, so an earlier
		// copy is never overwritten.
		if (rec.buf != null && rec.buf.length > 0)
		{
			isSaved = recordExists(rec.code);
			if (!isSaved)
				saveRecord(rec.buf, rec.code);
		}
		
		// Cleared only after the data is saved, so a listener that reads the file sees it in
		// place.
		recordingOrPlaying = false;
		if (recordListener != null) recordListener.eventRecordStop(result, rec.code);
	}
	
	/**
	 * Description: 录制发送完成事件
	 * 
	 * @param success 结果
	 * @param rec 信息  一：发送编号， 二：返回编号
	 */
	public static void RecordTransferredEvent(boolean success, StructImage rec)
	{
		if (target == REC_TARGET_MESSAGE)
		{
			MessageController.recordMessageSend(success, session, rec.code, rec.resId);
			if (success) 
			{
				// After upload the local file, saved under the message code, is renamed to the
				// server resId so later lookups by resId find it. In the default layout it stays
				// in the code's bucket, which is why loadRecord(code, resId) exists.
				String code = rec.code;
				String resId = rec.resId;
				if (fileOperator == null) fileOperator = new IOoperate();
				
				if(ioOperatePathCustomed)
				{
					fileOperator.fileRenameCustom(recordPath, code + ".amr", resId + ".amr");
				}
				else
				{
					fileOperator.fileRename("record/" + GetRecordDirNum(code) + "/", code, resId);
				}

			}
		}
		if (recordListener != null) recordListener.eventRecordTransferred(success, rec.code, rec.resId);
	}
	
	/**
	 * Description: 重发录音
	 * 
	 * @param target 重发到哪里
	 * @param session 重发目标
	 * @param message 消息
	 * @return 返回重发后的ID，可以用来跟踪录音结果
	 */
	public static String RecordResend(int target, AirSession session, AirMessage message, boolean fromRecord)
	{
		return RecordResend(target, session, message.getMessageCode(), message.getImageUri(), message.getImageLength(), fromRecord);
	}
	
	/**
	 * Description: 重发录音
	 * 
	 * @param target 重发到哪里
	 * @param session 重发目标
	 * @param code 消息code,重发时生成新的消息code
	 * @param resId 资源唯一码
	 * @param time 录制时长
	 * @return 返回重发后的ID，可以用来跟踪录音结果
	 */
	public static String RecordResend(int target, AirSession session, String code, String resId, int time, boolean fromRecord)
	{
		// Returns "" when code or resId is empty or no non-empty local data is found; then target
		// and session stay unchanged.
		String code_resend = "";
		if (!Utils.isEmpty(code) && !Utils.isEmpty(resId))
		{
			// check if record exists
			byte[] record = readRecord(resId);
			if (record == null) record = loadRecord(code, resId);
			if (record == null) record = readRecord(code);
			if (record != null && record.length > 0)
			{
				ResRecordController.target = target;
				ResRecordController.session = session;
				code_resend = MessageController.recordMessageStart(session, fromRecord);
				MessageController.recordMessageStop(ResRecordController.session, code_resend, time);
				// When code equals resId, the data is saved under the new code and played into the
				// engine as a new local recording. Otherwise the existing resId is reused and the
				// message is marked sent without new data going to the engine.
				if (code.equals(resId))
				{
					saveRecord(record, code_resend);
					AirEngine.serviceRecordStartLocal(code_resend, record, record.length);
				}
				else
				{
					MessageController.recordMessageSend(true, ResRecordController.session, code_resend, resId);					
				}
			}
		}
		return code_resend;
	}
	
	/**
	 * Description: 开始播放录音
	 * 
	 * @param code 资源所属消息code，可以是空
	 * @param resId 资源ID
	 * @param bytePerFrame 每帧字节数，可以是空
	 * @param ext 扩展信息，可以是空
	 * @return true 没文件 需要下载 false 本地文件已播放.
	 */
	public static boolean RecPlayStart(String code, String resId, int bytePerFrame, String ext)
	{
		Log.i(ResRecordController.class, "RecPlayStart resId="+resId);
		boolean ret = false;
		byte[] record = readRecord(resId);
		if (record == null) record = loadRecord(code, resId);
		if (record == null)
		{
			Log.i(ResRecordController.class, "RecPlayStart: No local record! load from net!");
			AirEngine.serviceRecordPlayStart(code, resId, bytePerFrame, ext);
			ret = true;
		}
		else
		{
			Log.i(ResRecordController.class, "RecPlayStart: Local record found!");
			AirEngine.serviceRecordPlayStartLocal(code, resId, record, record.length);
		}
		return ret;
	}
	
	/**
	 * Description: 从本地文件中播放录音
	 * 
	 * @param code 资源所属消息code，可以是空
	 * @param resId 资源ID
	 * @return true 存在 false 没文件.
	 */
	public static boolean RecPlayStartLocal(String code, String resId)
	{
		boolean ret = false;
		byte[] record = readRecord(resId);
		if (record == null) record = loadRecord(code, resId);
		if (record != null)
		{
			AirEngine.serviceRecordPlayStartLocal(code, resId, record, record.length);
			ret = true;
		}
		return ret;
	}
	
	/**
	 * Description: 继续下载录音压缩包
	 * 
	 * @param auth 资源认证信息，可以是空
	 * @param resId 资源ID
	 */
	public static void RecPlayLoad(String auth, String resId)
	{
		// With a custom path whose folder is missing, the download is skipped without notice to
		// the caller.
		if(ioOperatePathCustomed)
		{
			if(fileOperator==null)
			{
				fileOperator = new IOoperate();
			}
			if(!fileOperator.isFolderExists(recordPath))
			{
				return;
			}
		}
		AirEngine.serviceRecordPlayLoad(auth, resId);
	}
	
	/**
	 * Description: 停止播放
	 */
	public static void RecPlayStop()
	{
		AirEngine.serviceRecordPlayStop();
	}
	
	/**
	 * Description: 播放录音压缩包下载进度事件
	 * 
	 * @param rec 信息： 一：code消息编号 二：resId资源编号
	 */
	public static void RecPlayLoadingEvent(StructImage rec)
	{
		if (recordListener != null) recordListener.eventRecordPlayLoading(rec.code, rec.resId);
	}
	
	/**
	 * Description: 保存录音到本地事件
	 * 
	 * @param success 保存结果
	 * @param rec 信息： 一：code消息编号 二：resId资源编号 三：data录音压缩数据
	 */
	public static void RecPlayLoadedEvent(boolean success, StructImage rec)
	{
		if (success && rec.buf != null && rec.buf.length > 0)
		{
			boolean isSaved = recordExists(rec.resId);
			if (!isSaved)
				saveRecord(rec.buf, rec.resId);
		}
		if (recordListener != null) recordListener.eventRecordPlayLoaded(success, rec.code, rec.resId, rec.buf);
	}
	
	/**
	 * Description: 录音开始播放事件
	 * 
	 * @param rec 信息： 一：code消息编号 二：resId资源编号
	 */
	public static void RecPlayStartEvent(StructImage rec)
	{
		Log.i(ResRecordController.class, "[ResRecordController] RecPlayStartEvent=" + rec.code);
		recordingOrPlaying = true;
		MessageController.recordMessagePlayStateStart(rec.code);
		if (recordListener != null) recordListener.eventRecordPlayStart(rec.code, rec.resId);
	}
	
	/**
	 * Description: 录音停止播放事件
	 * 
	 * @param rec 信息： 一：code消息编号 二：resId资源编号
	 */
	public static void RecPlayStopEvent(StructImage rec)
	{
		Log.i(ResRecordController.class, "[ResRecordController] RecPlayStopEvent=" + rec.code);
		recordingOrPlaying = false;
		MessageController.recordMessagePlayStateStop(rec.code);
		if (recordListener != null) recordListener.eventRecordPlayStop(rec.code, rec.resId);
	}
	
	/**
	 * Description: 删除存储的录音
	 * 
	 * @param resId 资源ID
	 * @return 总是返回 true
	 */
	public static boolean RecFileClean(String resId)
	{		
		if (fileOperator == null) fileOperator = new IOoperate();
		String folder = IOoperate.FOLDER_PATH + IOoperate.RECORD_PATH;
		boolean isExist = false;
		
		if(ioOperatePathCustomed)
		{
			folder = recordPath;
		}
		
		isExist = recordExists(resId);
		// A sent record keeps the numbered folder of its message code, so the default layout
		// looks in every numbered folder.
		if (isExist || !ioOperatePathCustomed)
		{					
			if (!folder.endsWith("/"))
			{
				folder += "/";
			}
			
			if(ioOperatePathCustomed)
			{
				fileOperator.deleteFile(folder+resId+".amr");
			}
			else
			{
				for (int n = 0; n < 100; n++)
				{
					fileOperator.deleteFile(folder + n + "/" + resId);
				}
			}
		}

		return true;
	}
	
	/**
	 * Description: 删除存储的录音
	 * 
	 * @param resIds 资源ID
	 * @return true 成功  false 参数为空
	 */
	public static boolean RecFileClean(String[] resIds)
	{
		// A null array returns false; null or empty entries are still passed on one by one.
		if (resIds == null)
			return false;

		for (int i = 0; i < resIds.length; i++)
		{
			RecFileClean(resIds[i]);
		}

		return true;
	}
	
	/**
	 * Description: 删除所有录音
	 * 
	 * @return 总是返回 true
	 */
	public static boolean RecFileCleanAll()
	{		
		if (fileOperator == null) fileOperator = new IOoperate();
		
		String folder = IOoperate.FOLDER_PATH + IOoperate.RECORD_PATH;
		
		if(ioOperatePathCustomed)
		{
			folder = recordPath;
		}
		
		ArrayList<File> list = fileOperator.getFiles(folder);
		// The default folder keeps its records in the numbered folders of GetRecordDirNum.
		for (int n = 0; !ioOperatePathCustomed && list != null && n < 100; n++)
		{
			ArrayList<File> bucket = fileOperator.getFiles(folder + "/" + n);
			if (bucket != null) list.addAll(bucket);
		}
		if (list != null && list.size() > 0)
		{
			for (int i = 0; i < list.size(); i++)
			{
				fileOperator.deleteFile(list.get(i).getPath());
			}
		}
		return true;
	}
	
	/**
	 * Description: 录音存储是否存在
	 * 
	 * @param resId 资源ID
	 * @return true 存在  false 不存在
	 */
	private static boolean recordExists(String resId)
	{
		boolean ret = false;
		if (fileOperator == null) fileOperator = new IOoperate();
		
		if(ioOperatePathCustomed)
		{
			ret = fileOperator.fileExistCustom(recordPath, resId + ".amr");
		}
		else
		{
			ret = fileOperator.fileExist("record/" + GetRecordDirNum(resId) + "/", resId);
		}
		
		return ret;
	}
	
	/**
	 * Description: 保存录音数据
	 * 
	 * @param buf 录音数据
	 * @param resId 资源ID
	 */
	private static void saveRecord(byte[] buf, String resId)
	{
		if (fileOperator == null) fileOperator = new IOoperate();
		
		 if(ioOperatePathCustomed)
		{
			fileOperator.fileSaveCustom(recordPath, resId + ".amr", buf, false);
		}
		else
		{
			fileOperator.fileSave("record/" + GetRecordDirNum(resId) + "/", resId, buf, false);
		}
	}
	
	/**
	 * Description: 读取存储的录音数据
	 * 
	 * @param resId 资源ID
	 * @return 录音数据，没有时为 null
	 */
	private static byte[] readRecord(String resId)
	{
		byte[] buf = null;
		
		if (fileOperator == null) fileOperator = new IOoperate();
		
		if(ioOperatePathCustomed)
		{
			// 带.amr查找
			buf = fileOperator.fileReadCustom(recordPath, resId + ".amr");
			
			//不带.amr查找
			if (buf == null)
			{
				buf = fileOperator.fileReadCustom(recordPath, resId);
			}
			
		}
		else
		{
			buf = fileOperator.fileRead("record/" + GetRecordDirNum(resId) + "/", resId);
		}
		return buf;
	}
	
	/**
	 * Description: 读取msgCode+resId录音数据
	 * 
	 * @param msgCode 消息Id
	 * @param resId 资源ID
	 * @return 录音数据，没有时为 null
	 */
	private static byte[] loadRecord(String msgCode, String resId)
	{
		byte[] buf = null;
		if (fileOperator == null) fileOperator = new IOoperate();
		buf = fileOperator.fileRead("record/" + GetRecordDirNum(msgCode) + "/", resId);
		return buf;
	} 
	
	/**
	 * Description: 计算录音存放的目录名称
	 * 
	 * @param code 编号
	 * @return 字符和对100取余的目录号
	 */
	public static int GetRecordDirNum(String code)
	{
		int ret = 0;
		int i, n = 0;
		if(!TextUtils.isEmpty(code))
		{
			for (i = 0; i < code.length(); i++)
			{
				n += code.charAt(i);
			}
			ret = n % 100;
		}
		
		Log.i(ResRecordController.class, "ResRecordController GetRecordDirNum:" + ret + "/" + code);
		return ret;
	}
	
	/**
	 * Description: 接收到Rtp数据包事件
	 * 
	 * @param rec 信息： 一：owner_ipocid通话id 二：id序号 三：resId语音资源Id 四：size时长
	 */
	public static void RecRtpDataEvent(StructImage rec)
	{
		Log.i(ResRecordController.class, "[REAL-REC] ipocid=" + rec.owner_ipocid + " sindex=" + rec.id + " resId=" + rec.resId + " time=" + rec.size);
		MessageController.recordPttMessage(rec.owner_ipocid, rec.id, rec.resId, rec.size);
	}
}
