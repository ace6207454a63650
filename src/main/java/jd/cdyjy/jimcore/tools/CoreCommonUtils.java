/*
 * Sorts chat message records (TbChatMessages) into display view types and gets them ready to show.
 * getMsgType looks at a record's mode, render, type, templateId and sender to choose one of the
 * MSG_TYPE_* constants. formatMessageType applies that choice only to records still at
 * MSG_TYPE_DEFAULT, then sets image thumbnail URLs and view sizes. Content that mixes pictures and
 * text is split recursively into ordered segments, and each segment is rebuilt as its own message
 * record with a fresh id. The sender checks read the shared MyInfo.mMy, so it must be set before
 * calling methods such as isRightMsg or formatFileMsgContent.
 */
package jd.cdyjy.jimcore.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PointF;
import android.text.TextUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import jd.cdyjy.commonlib.JDNDKToolUtil;
import jd.cdyjy.jimcore.App;
import jd.cdyjy.jimcore.R;
import jd.cdyjy.jimcore.core.http.HttpType;
import jd.cdyjy.jimcore.core.ipc_global.MyInfo;
import jd.cdyjy.jimcore.core.tcp.TcpConstant;
import jd.cdyjy.jimcore.core.utils.ImageUtils;
import jd.cdyjy.jimcore.core.utils.LogUtils;
import jd.cdyjy.jimcore.db.DbHelper;
import jd.cdyjy.jimcore.db.dbtable.TbChatMessages;
import jd.cdyjy.jimcore.tcp.protocol.BaseMessage;
import jd.cdyjy.jimcore.tcp.protocol.ExtProp;
import jd.cdyjy.jimcore.tcp.protocol.MessageFactory;

/**
 * Holds only constants and static helpers and keeps no per-instance state; all methods are static.
 */
@SuppressLint("HandlerLeak")
public class CoreCommonUtils {

	/**
	 * Interval units in milliseconds, meant to be multiplied by a count, so 3 *
	 * INTERVAL_UNIT_MINUTE is 180000 ms.
	 */
	public static final int INTERVAL_UNIT_MILLISSECOND = 1;
	public static final int INTERVAL_UNIT_SECOND = 1000;
	public static final int INTERVAL_UNIT_MINUTE = 1000 * 60;
	public static final int INTERVAL_UNIT_HOUR = 1000 * 60 * 60;
	public static final int INTERVAL_UNIT_DAY = 1000 * 60 * 60 * 24;
	public static final int INTERVAL_UNIT_WEEK = 1000 * 60 * 60 * 24 * 7;
	/**
	 * Declared as long because 90 days is 7,776,000,000 ms, which is more than int can hold; the
	 * week constant (604,800,000) still fits in an int.
	 */
	public static final long INTERVAL_UNIT_3MONTH = 1000L * 60 * 60 * 24 * 90;

	public static final String MSG_TIPS = "tips";
	public static final String MSG_SYS = "sys";
	public static final String MSG_KIND_TEXT = "text";
	public static final String MSG_KIND_IMAGE = "image";
	public static final String MSG_KIND_VOICE = "voice";
	public static final String MSG_KIND_FILE = "file";
	public static final String MSG_KIND_TIPS = "textTips";
	public static final String MSG_KIND_TIPRX = "textTipsRx";
	public static final String MSG_KIND_DIAGSTART = "textSysDiagStart";
	public static final String MSG_KIND_DIAGEND = "textSysDiagEnd";
	public static final String MSG_KIND_TEMPLATE2 = "template2";
	public static final String MSG_KIND_NOTICE = "notice_message";
	/**
	 * Template ids that are compared with msg.templateId, and only when msg.type is
	 * MSG_KIND_TEMPLATE2.
	 */
	public static final String MSG_KIND_DIAG = "00010001";
	public static final String MSG_KIND_RX = "00010002";
	public static final String MSG_KIND_PHYSICAL = "00010003";
	public static final String MSG_KIND_FREE_INQUIRY = "00010005";
	public static final String MSG_KIND_PHONE_INQUIRY = "00010006";
	public static final String MSG_KIND_CONSULT_SUMMARY = "00010007";
	public static final String MSG_KIND_TRANSFER_REJECTED = "00010011";
	public static final String MSG_KIND_TRANSFER_CHAT_HISTORY = "00010010";
	public static final String MSG_KIND_BOOKING = "00010008";
	public static final String MSG_KIND_TRANSFER_WAIT_CONFIRM = "00010020";
	public static final String MSG_KIND_TRANSFER_PRODUCT_DETAILS = "00010013";
	public static final String MSG_KIND_FOLLOWUP_SCALE_TABLE="00010016";
	// 复查问询相关的三个白卡
	public static final String MSG_KIND_FOLLOWUP_DOCTOR_TEACH="00010018";
	public static final String MSG_KIND_FOLLOWUP_INQUIRE_TABLE="00010017";
	public static final String MSG_KIND_FOLLOWUP_PATIENT_DONE="00010019";
	public static final String MSG_KIND_FOLLOWUP_FOLLOWUP="00010015";

	/**
	 * Returned by getMsgType for records it cannot place; isValidMsg rejects any record whose
	 * msgType is this value.
	 */
	public static final int MSG_TYPE_INVALID = -2;
	/** 默认，未解析类型 */
	public static final int MSG_TYPE_DEFAULT = -1;
	/** 灰色提示 */
	public static final int MSG_TYPE_TIP_GLOBAL = 0;
	/** 右边 处方 购药 ~~ */
	public static final int MSG_TYPE_RIGHT_TEMPLATE_RX = 1;
	/** 右边 文字 */
	public static final int MSG_TYPE_RIGHT_TEXT = 2;
	/** 右边 图片 */
	public static final int MSG_TYPE_RIGHT_IMAGE = 3;
	/** 右边 语音 */
	public static final int MSG_TYPE_RIGHT_VOICE = 4;
	/** 右边 病历报告单 */
	public static final int MSG_TYPE_RIGHT_TEMPLATE_DIAG = 5;
	/** 左边 处方 购药 ~~ */
	public static final int MSG_TYPE_LEFT_TEMPLATE_RX = 6;
	/** 左边 文字 */
	public static final int MSG_TYPE_LEFT_TEXT = 7;
	/** 左边 图片 */
	public static final int MSG_TYPE_LEFT_IMAGE = 8;
	/** 左边 语音 */
	public static final int MSG_TYPE_LEFT_VOICE = 9;
	/** 左边 病历报告单 */
	public static final int MSG_TYPE_LEFT_TEMPLATE_DIAG = 10;
	/** 竖分割线 */
	public static final int MSG_TYPE_TIP_DIVIDE = 11;
	/** 时间线 */
	public static final int MSG_TYPE_DATE_TIME = 12;
	/** 左边体检报告单 */
	public static final int MSG_TYPE_LEFT_TEMPLATE_PHYSICAL = 13;
	/** 右边体检报告单 */
	public static final int MSG_TYPE_RIGHT_TEMPLATE_PHYSICAL = 14;
	/** 右边自由问诊报告单 */
	public static final int MSG_TYPE_RIGHT_TEMPLATE_FREE_INQUIRY = 15;
	/** 左边电话问诊报告单 */
	public static final int MSG_TYPE_LEFT_TEMPLATE_PHONE_INQUIRY = 16;
	/** 问诊小结 */
	public static final int MSG_TYPE_CONSULT_SUMMARY = 17;
	/** 右边预约通知单 */
	public static final int MSG_TYPE_RIGHT_TEMPLATE_BOOKING = 18;
	/** 等待用户确认 转院 信息 */
	public static final int MSG_TYPE_RIGHT_TEMPLATE_TRANSFER_WAIT_CONFIRM = 19;
	/** 用户 转院 聊天历史 */
	public static final int MSG_TYPE_RIGHT_TEMPLATE_TRANSFER_CHAT_HISTORY = 20;
	/** 复诊 信息 */
	public static final int MSG_TYPE_RIGHT_FOLLOWUP_FOLLOWUP = 21;
	
	/**
	 * Out of numeric order because 22 and 23 are the follow-up white card types declared below.
	 */
	public static final int MSG_TYPE_LEFT_TEMPLATE_PRODUCT_DETAILS = 24;
	
	/*同一回话下有三种白卡：
	文件类型					内容字段
	复查指标记录表				00010016
	复查问诊表					00010017
	医生交代注意事项表			00010018。
	*/
	/**
	 * 医生侧展示：复查指标记录表、复查问诊表、医生交代注意事项表
	 */
	public static final int MSG_TYPE_RIGHT_FOLLOWUP_WHITE = 22;
	/** 患者侧展示：医生提醒注意事项精简 */
	public static final int MSG_TYPE_LEFT_FOLLOWUP_WHITE = 23;
	
	/**
	 * 当前消息体是否属真实消息，即非系统提示显示（列表和单聊中显示）
	 * @param msg
	 * @return
	 */
	public static boolean isRealMsg(TbChatMessages msg){
		// A record counts as real only when it has a datetime and its mode is not a tip mode, nor
		// the values tested by isDateMsg (10002), isRedPacketTip (2001) or isDivideTip (10001).
		return !TextUtils.isEmpty(msg.datetime) && !isTipsMsg(msg.mode) && 10002 != msg.mode && 2001 != msg.mode && 10001 != msg.mode;
	}
	
	/**
	 * @消息日志标签
	 * */
	public static String REGEX_CHAT_MSG_LABLE = "<@ uid=\"%s\"></@>";

	/**
	 * @消息显示UI
	 * */
	static String REGEX_SHOW_LABLE = "@%s ";

	/**
	 * @消息解析匹配标签
	 * */
	static String REGEX_LABLE = "<@ uid=.*?></@>";

	/**
	 * @消息解析匹配标签uid
	 * */
	static String REGEX_CONTENT = "\".*?\"";

	/**
	 * Both patterns are compiled once when the class loads, so assigning new values to REGEX_LABLE
	 * or REGEX_CONTENT later does not change them; REGEX_SHOW_LABLE, by contrast, is read on every
	 * call.
	 */
	public static final Pattern REGEX = Pattern.compile(REGEX_LABLE);
	public static final Pattern REGEXUID = Pattern.compile(REGEX_CONTENT);

	/**
	 * Divides by 1024 once for K and again for M, with at most two decimals. For example 500 gives
	 * "500 B", 1536 gives "1.5 K" and 1572864 gives "1.5 M". There is no larger unit, so 5 GiB
	 * gives "5120 M".
	 */
	public static String formatSizeShow(long size) {
		double kbSize = size / 1024d;
		String showStr;
		if (kbSize < 1) {
			showStr = String.valueOf(size) + " B";
		} else {
			DecimalFormat df = new DecimalFormat("#.##");
			double mbSize = kbSize / 1024d;
			if (mbSize < 1) {
				showStr = df.format(kbSize) + " K";
			} else {
				showStr = df.format(mbSize) + " M";
			}
		}
		return showStr;
	}

	/**
	 * Joins the values inside the two brackets. Each Long is cut to an int with intValue. A null
	 * element throws inside the try and is skipped. A null list gives "", and an empty list gives
	 * just the two brackets.
	 */
	public static String makeToArray(List<Long> array, String separator, String bracketLeft, String bracketRight) {
		StringBuffer sb = new StringBuffer();
		if (array != null) {
			sb.append(bracketLeft);
			int start = sb.length();
			int _val = 0;
			final int count = array.size();
			for (int i = 0; i < count; i++) {
				try {
					_val = array.get(i).intValue();
					sb.append(_val).append(separator);
				} catch (Exception e) {
					e.toString();
				}
			}
			// 去掉末尾的分隔符
			if (sb.length() > start) {
				sb.deleteCharAt(sb.length() - 1);
			}
			sb.append(bracketRight);
		}

		return sb.toString();
	}

	/**
	 * Same shape as makeToArray, but strings are added as they are, so a null element appears as
	 * "null".
	 */
	public static String makeToArrayNumber(List<String> array, String separator, String bracketLeft, String bracketRight) {
		StringBuffer sb = new StringBuffer();
		if (array != null) {
			sb.append(bracketLeft);
			int start = sb.length();
			for (String str : array) {
				sb.append(str).append(separator);
			}
			// 去掉末尾的分隔符
			if (sb.length() > start) {
				sb.deleteCharAt(sb.length() - 1);
			}
			sb.append(bracketRight);
		}

		return sb.toString();
	}

	/**
	 * Like makeToArray, but keeps the full long value instead of cutting it to int.
	 */
	public static String makeToArrayLong(List<Long> array, String separator, String bracketLeft, String bracketRight) {
		StringBuffer sb = new StringBuffer();
		if (array != null) {
			sb.append(bracketLeft);
			int start = sb.length();
			long _val = 0;
			final int count = array.size();
			for (int i = 0; i < count; i++) {
				try {
					_val = array.get(i).longValue();
					sb.append(_val).append(separator);
				} catch (Exception e) {
					e.toString();
				}
			}
			// 去掉末尾的分隔符
			if (sb.length() > start) {
				sb.deleteCharAt(sb.length() - 1);
			}
			sb.append(bracketRight);
		}

		return sb.toString();
	}

	/**
	 * Puts each element in double quotes, so ["a","b"] with "," and brackets "[" "]" gives
	 * ["a","b"]. No escaping is done inside the quotes.
	 */
	public static String makeToArrayString(List<String> array, String separator, String bracketLeft, String bracketRight) {
		StringBuffer sb = new StringBuffer();
		if (array != null) {
			sb.append(bracketLeft);
			int start = sb.length();
			for (String str : array) {
				sb.append("\"").append(str).append("\"").append(separator);
			}
			// 去掉末尾的分隔符
			if (sb.length() > start) {
				sb.deleteCharAt(sb.length() - 1);
			}
			sb.append(bracketRight);
		}
		return sb.toString();
	}

	/**
	 * 根据模式重新获APPKEY
	 * */
	public static String getKey() {
		// Picks one of three JDNDKToolUtil keys: the inquire key when TcpConstant.CORE_MODE equals
		// 7, otherwise the timline key or the lite key depending on TcpConstant.IS_TIMLINE_MODE.
		return TcpConstant.CORE_MODE == 7 ? JDNDKToolUtil.getInquireKey() : TcpConstant.IS_TIMLINE_MODE ? JDNDKToolUtil.getTimlineKey() : JDNDKToolUtil.getLiteKey();
	}

	/**
	 * 是否是我发送的消息
	 * @param msg
	 * @return
	 */
	public static boolean isMySendMsg(TbChatMessages msg){
		// Compares with the logged-in pin, so msg.from2 and MyInfo.mMy must both be non-null;
		// isRightMsg below does the same check.
		return msg.from2.equals(MyInfo.mMy.pin);
	}
	
	/**
	 * 该消息是否属于群组消息
	 * @param entity
	 * @return
	 */
	public static boolean isGroupKind(TbChatMessages entity){
		// Needs both gid and groupKind to be non-empty; having only one of them is not enough.
		return (!TextUtils.isEmpty(entity.gid) && !TextUtils.isEmpty(entity.groupKind));
	}
	
	/** 判断是否自己发送的消息 */
	public static boolean isRightMsg(TbChatMessages msg) {
		return msg.from2.equals(MyInfo.mMy.pin);
	}

	/** 判断是否聊天消息（无文件名） */
	public static boolean isChatMsg(TbChatMessages msg) {
		// A record with no file name is treated as chat; getMsgType marks records that have a name
		// as MSG_TYPE_INVALID.
		return TextUtils.isEmpty(msg.name);
	}

	/** 判断是否文件消息 */
	public static boolean isFileMsg(TbChatMessages msg) {
		return MSG_KIND_FILE.equals(msg.type);
	}

	/** 判断是否语音消息 */
	public static boolean isVoiceMsg(TbChatMessages msg) {
		return MSG_KIND_VOICE.equals(msg.type);
	}

	/** 判断是否图片消息 */
	public static boolean isImageChatMsg(TbChatMessages msg) {
		return MSG_KIND_IMAGE.equals(msg.type);
	}

	/** 判断是否文本消息 */
	public static boolean isTextChatMsg(TbChatMessages msg) {
		boolean ret = false;
		if (MSG_KIND_TEXT.equals(msg.type)) {
			ret = true;
		}
		return ret;
	}

	/** 判断消息是否模版消息 */
	public static boolean isTemplateMsg(TbChatMessages msg) {
		return MSG_KIND_TEMPLATE2.equals(msg.type);
	}

	/** 判断是不是病历 */
	public static boolean isDiagMsg(TbChatMessages msg) {
		// Each template check below needs type to be MSG_KIND_TEMPLATE2 and the given templateId;
		// a matching templateId on any other type is ignored.
		return MSG_KIND_TEMPLATE2.equals(msg.type) && MSG_KIND_DIAG.equals(msg.templateId);
	}

	/** 判断是不是处方 */
	public static boolean isRxMsg(TbChatMessages msg) {
		return MSG_KIND_TEMPLATE2.equals(msg.type) && MSG_KIND_RX.equals(msg.templateId);
	}
	
	/** 问诊小结 */
	public static boolean isConsultSummaryMsg(TbChatMessages msg){
		return MSG_KIND_TEMPLATE2.equals(msg.type) && MSG_KIND_CONSULT_SUMMARY.equals(msg.templateId);
	}

	/** 判断是不是体检报告单 */
	public static boolean isPhysicalTemplateMsg(TbChatMessages msg) {
		return MSG_KIND_TEMPLATE2.equals(msg.type) && MSG_KIND_PHYSICAL.equals(msg.templateId);
	}

	/** 判断是不是自由问诊单 */
	public static boolean isFreeInquiryTemplateMsg(TbChatMessages msg) {
		return MSG_KIND_TEMPLATE2.equals(msg.type) && MSG_KIND_FREE_INQUIRY.equals(msg.templateId);
	}

	/** 电话问诊单 */
	public static boolean isPhoneInquiryTemplateMsg(TbChatMessages msg) {
		return MSG_KIND_TEMPLATE2.equals(msg.type) && MSG_KIND_PHONE_INQUIRY.equals(msg.templateId);
	}

	/** 判断是不是预约通知单 */
	public static boolean isBookingMsg(TbChatMessages msg) {
		return MSG_KIND_TEMPLATE2.equals(msg.type) && MSG_KIND_BOOKING.equals(msg.templateId);
	}
	
	
	/**
	 * 转院相关的提醒消息
	 * @param msg
	 * @return
	 */
	public static boolean isTransferWaitConfirmMsg(TbChatMessages msg){
		// Both the wait-confirm id and the rejected id map to the same wait-confirm view type.
		return MSG_KIND_TEMPLATE2.equals(msg.type) && (MSG_KIND_TRANSFER_WAIT_CONFIRM.equals(msg.templateId) || MSG_KIND_TRANSFER_REJECTED.equals(msg.templateId));
	}
	
	/**
	 * 转院聊天历史记录
	 * @param msg
	 * @return
	 */
	public static boolean isTransferChatHistoryMsg(TbChatMessages msg){
		return MSG_KIND_TEMPLATE2.equals(msg.type) &&  MSG_KIND_TRANSFER_CHAT_HISTORY.equals(msg.templateId);
	}
	/*产品详情*/
	public static boolean isProductDetailsMsg(TbChatMessages msg){
		return MSG_KIND_TEMPLATE2.equals(msg.type) && MSG_KIND_TRANSFER_PRODUCT_DETAILS.equals(msg.templateId);
	}
	
	/*同一回话下有三种白卡：
	文件类型					内容字段
	复查指标记录表				00010016
	复查问诊表					00010017
	医生交代注意事项表			00010018。
	*/
	/**
	 * 判断是否医生侧展示白卡
	 * 复查指标记录表、复查问诊表、医生交代注意事项表
	 * @param msg
	 * @return
	 */
	public static boolean isDoctorFollowupWhiteCardMsg(TbChatMessages msg){
		// Any of the three table ids (scale, inquire, doctor teach) counts as a doctor-side white
		// card.
		return MSG_KIND_TEMPLATE2.equals(msg.type) && 
				(MSG_KIND_FOLLOWUP_SCALE_TABLE.equals(msg.templateId) ||  MSG_KIND_FOLLOWUP_INQUIRE_TABLE.equals(msg.templateId)
						|| MSG_KIND_FOLLOWUP_DOCTOR_TEACH.equals(msg.templateId));
	}
	
	/**
	 * 判断是否患者侧展示白卡
	 * 医生提醒注意事项精简
	 * @param msg
	 * @return
	 */
	public static boolean isPatientFollowupWhiteCardMsg(TbChatMessages msg){
		return MSG_KIND_TEMPLATE2.equals(msg.type) && 
				MSG_KIND_FOLLOWUP_PATIENT_DONE.equals(msg.templateId);
	}
	/**
	 * 判断是否复诊的UI
	 * @param msg
	 * @return
	 */
	public static boolean isFollowUpMsg(TbChatMessages msg){
		return MSG_KIND_TEMPLATE2.equals(msg.type) && MSG_KIND_FOLLOWUP_FOLLOWUP.equals(msg.templateId);
	}
	

	public static boolean isImgMsg(TbChatMessages entity) {
		// Reads msgType, so it is only meaningful after getMsgType has set it, as
		// formatMessageType does before calling it.
		return MSG_TYPE_LEFT_IMAGE == entity.msgType || MSG_TYPE_RIGHT_IMAGE == entity.msgType;
	}

	/**
	 * 是否灰色tip
	 * 
	 * @param entity
	 */
	public static boolean isGlobalTip(TbChatMessages entity) {
		return MSG_TYPE_TIP_GLOBAL == entity.msgType;
	}

	/**
	 * 是否是普通灰色Tip
	 * 
	 * @param mode
	 * @return
	 */
	public static boolean isTipsMsg(int mode) {
		// Tip modes are 2 to 27 inclusive, plus 10000 and 10003; for example mode 27 is a tip and
		// mode 28 is not.
		return (mode >= 2 && mode <= 27) || 10000 == mode || 10003 == mode;
	}

	/**
	 * 是否是时间Tip
	 * 
	 * @param mode
	 * @return
	 */
	public static boolean isDateMsg(int mode) {
		return 10002 == mode;
	}

	/**
	 * 是否是竖分割线
	 * 
	 * @param mode
	 * @return
	 */
	public static boolean isDivideTip(int mode) {
		return 10001 == mode;
	}

	/**
	 * 是否是红包Tip
	 * 
	 * @param mode
	 * @return
	 */
	public static boolean isRedPacketTip(int mode) {
		return 2001 == mode;
	}
	
	/** 消息体是否有效，穷尽类型即可过滤出有效消息 */
	public static boolean isValidMsg(TbChatMessages msg) {
		if (msg == null) {
			LogUtils.e("TK", "--------------msg = null");
			return false;
		}
		if (-2 == msg.msgType) {
			LogUtils.e("TK", "--------------msg = MSG_TYPE_INVALID");
			return false;
		}
		// from2 和 to2 都不能为空
		if (TextUtils.isEmpty(msg.from2) ||TextUtils.isEmpty(msg.to2)) {
			LogUtils.e("TK", "--------------msg = from2  to2 = null");
			return false;
		}
		// MyInfo.mMy为空时不做归属判断
		if (MyInfo.mMy != null) {
			// 该消息和自己没有关系直接丢弃
			if (!(MyInfo.mMy.pin.equals(msg.from2) || MyInfo.mMy.pin.equals(msg.to2))) {
				return false;
			}
		}
		// 伪造id
		if (TextUtils.isEmpty(msg.msgid)) {
			// Side effect: a record with no msgid is given a newly generated one, even when a
			// later check rejects it.
			msg.msgid = MessageFactory.createMsgId();
		}

		// Any non-null content, even "", is accepted at once. Only records with null content go on
		// to the type checks, after content has been set to "". Such a record passes only if it is
		// a file, voice, image or template record.
		if (msg.content == null) {
			msg.content = "";
		} else {
			return true;
		}

		if (isFileMsg(msg))
			return true;
		if (isVoiceMsg(msg))
			return true;
		if (isImageChatMsg(msg))
			return true;
		if (isTemplateMsg(msg))
			return true;

		return false;
	}

	/**
	 * 返回对应消息type,如果返回-2 是不正确的消息
	 * 
	 * @param msg
	 * @return
	 */
	public static int getMsgType(TbChatMessages msg) {
		int type = MSG_TYPE_TIP_GLOBAL;
		if (isTipsMsg(msg.mode)) {
			// 提示消息使用灰色提示类型
		} else if (isDateMsg(msg.mode)) {
			type = MSG_TYPE_DATE_TIME;
		} else if (isDivideTip(msg.mode)) {
			type = MSG_TYPE_TIP_DIVIDE;
		} else if (isTextChatMsg(msg) && (MSG_TIPS.equals(msg.render) || MSG_SYS.equals(msg.render))){
			return type;
		} else if (isChatMsg(msg)) {
			if (isRxMsg(msg)) {
				return MSG_TYPE_RIGHT_TEMPLATE_RX;
			} else if(isConsultSummaryMsg(msg)){
				return MSG_TYPE_CONSULT_SUMMARY;
			}
			else if (isBookingMsg(msg)) {
				return MSG_TYPE_RIGHT_TEMPLATE_BOOKING;
			} else if (isTransferWaitConfirmMsg(msg)) {
				return MSG_TYPE_RIGHT_TEMPLATE_TRANSFER_WAIT_CONFIRM;
			} else if (isTransferChatHistoryMsg(msg)) {
				return MSG_TYPE_RIGHT_TEMPLATE_TRANSFER_CHAT_HISTORY;
			}else if(isProductDetailsMsg(msg)){
				return MSG_TYPE_LEFT_TEMPLATE_PRODUCT_DETAILS;
			}else if(isFollowUpMsg(msg)){
				return MSG_TYPE_RIGHT_FOLLOWUP_FOLLOWUP;
			}else if(isDoctorFollowupWhiteCardMsg(msg)){
				return MSG_TYPE_RIGHT_FOLLOWUP_WHITE;
			}else if(isPatientFollowupWhiteCardMsg(msg)){
				return MSG_TYPE_LEFT_FOLLOWUP_WHITE;
			}
			else if (isRightMsg(msg)) {
				if (isImageChatMsg(msg)) {
					return MSG_TYPE_RIGHT_IMAGE;
				} else if (isTextChatMsg(msg)) {
					return MSG_TYPE_RIGHT_TEXT;
				} else if (isVoiceMsg(msg)) {
					return MSG_TYPE_RIGHT_VOICE;
				} else if (isDiagMsg(msg)) {
					return MSG_TYPE_RIGHT_TEMPLATE_DIAG;
				} else if (isPhysicalTemplateMsg(msg)) {
					return MSG_TYPE_RIGHT_TEMPLATE_PHYSICAL;
				} else if (isFreeInquiryTemplateMsg(msg)) {
					return MSG_TYPE_RIGHT_TEMPLATE_FREE_INQUIRY;
				}
			} else {
				if (isImageChatMsg(msg)) {
					return MSG_TYPE_LEFT_IMAGE;
				} else if (isTextChatMsg(msg)) {
					return MSG_TYPE_LEFT_TEXT;
				} else if (isVoiceMsg(msg)) {
					return MSG_TYPE_LEFT_VOICE;
				} else if (isDiagMsg(msg)) {
					return MSG_TYPE_LEFT_TEMPLATE_DIAG;
				} else if (isPhysicalTemplateMsg(msg)) {
					return MSG_TYPE_LEFT_TEMPLATE_PHYSICAL;
				} else if (isPhoneInquiryTemplateMsg(msg)) {
					return MSG_TYPE_LEFT_TEMPLATE_PHONE_INQUIRY;
				}
			}
			return MSG_TYPE_INVALID;
		} else {
			type = MSG_TYPE_INVALID;
		}
		return type;
	}

	/**
	 * 格式化文件内容为本地显示使用
	 * 
	 * @param msg
	 * @return
	 */
	public static String formatFileMsgContent(TbChatMessages msg) {
		String content = null;
		// The wording depends on whether the current user sent the file; the size comes from
		// formatSizeShow, for example "大小[1.5 K]".
		if (MyInfo.mMy.pin.equals(msg.from2)) {
			content = String.format("您发送了文件：[%s],大小[%s]", msg.name, formatSizeShow(msg.size));
		} else {
			content = String.format("您收到文件：[%s],大小[%s]", msg.name, formatSizeShow(msg.size));
		}
		return content;
	}

	/**
	 * 用于文件首页消息显示
	 * 
	 * @param msg
	 * @return
	 */
	public static String formatFileMsg(TbChatMessages msg) {
		// This and the next three formatters return fixed labels and do not read the message.
		return String.format("[文件]");
	}

	/**
	 * 格式化语音通知
	 * 
	 * @param msg
	 * @return
	 */
	public static String formatVoiceMsgContent(TbChatMessages msg) {
		return String.format("[语音]");
	}

	/**
	 * 格式化图片通知
	 * 
	 * @param msg
	 * @return
	 */
	public static String formatImageMsgContent(TbChatMessages msg) {
		return String.format("[图片]");
	}

	/**
	 * 格式化名片
	 * 
	 * @param msg
	 * @return
	 */
	public static String formatBussinesCardMsgContent(TbChatMessages msg) {
		return String.format("[名片]");
	}

	/**
	 * 文本中@用uid解析转换成名字
	 * */
	public static String replaceATUidToName(String text) {

		Matcher matcher;
		Matcher matcherUid;
		String _val = null;
		String original = text;
		try {
			if (!TextUtils.isEmpty(text)) {
				matcher = REGEX.matcher(text);
				while (matcher.find()) {
					_val = matcher.group();
					if (!TextUtils.isEmpty(_val)) {
						matcherUid = REGEXUID.matcher(_val);
						while (matcherUid.find()) {
							String uidValue = matcherUid.group();
							if (!TextUtils.isEmpty(uidValue)) {
								uidValue = uidValue.substring(1, uidValue.length() - 1);
								uidValue = String.format(REGEX_SHOW_LABLE, uidValue);
								// String.replace swaps every copy of this exact tag text at once,
								// so a later find on the same tag only replaces what is left.
								text = text.replace(_val, uidValue);
							}
							break;
						}
					}
				}
			}

		} catch (Exception e) {
			// If anything throws, the method returns the input as it was, not a half-converted
			// string.
			text = original;
			LogUtils.d("TAG2", "escATWho original:" + original);
			LogUtils.d("TAG2", "escATWho Exception:" + e.toString());
		} finally {
			matcher = null;
			matcherUid = null;
		}
		return text;
	}

	/**
	 * 初始化消息属性类型及数据类型
	 * */
	public static TbChatMessages formatMessageType(TbChatMessages message) {
		// Runs only while msgType is still MSG_TYPE_DEFAULT, so calling it again on a record that
		// is already formatted changes nothing.
		if (message.msgType == MSG_TYPE_DEFAULT) {
			message.msgType = getMsgType(message);
			if (MSG_TYPE_INVALID != message.msgType) {
				// flow [image] update thumbnailUrl and computer view size
				if (isImgMsg(message)) {
					formatDownloadThumbnailUrl(message);
				}

				// flow [tips] always msg read
				if (isGlobalTip(message)) {
					// Gray tips and diagnosis records get state 0 because their comments treat
					// them as always read.
					message.state = 0;
				}

				// flow [diag] always msg read
				if (isDiagMsg(message)) {
					message.state = 0;
				}
			}
		}

		return message;
	}

	/**
	 * Returns {width, height} from the first image property in ext, or {0, 0} when ext is empty or
	 * holds no properties.
	 */
	public static int[] getImageProp(String ext) {
		int[] size = new int[2];
		if (!TextUtils.isEmpty(ext)) {
			// get size's porp
			List<ExtProp.ImageProp> imgsProp = ExtProp.ImageProp.getObj(ext);
			if ((null != imgsProp) && (!imgsProp.isEmpty())) {
				ExtProp.ImageProp img = imgsProp.get(0);
				size[0] = img.w;
				size[1] = img.h;
			}
		}
		return size;
	}

	/**
	 * 是否是gif
	 * */
	public static boolean isGifImg(String url) {
		// The check ignores case, so both "A.GIF" and "a.gif" count as gif.
		boolean isGigImg = false;
		if (!TextUtils.isEmpty(url)) {
			if (url.toLowerCase().endsWith(".gif"))
				isGigImg = true;
		}
		return isGigImg;
	}

	/**
	 * Side effect: a gif uses its full URL as its thumbnail URL, and the method returns false so
	 * no scaled thumbnail is asked for.
	 */
	private static boolean checkNeedImageThumbnail(TbChatMessages msg) {
		boolean isNeedThumbnail = true;
		if (isGifImg(msg.url)) {// gif 图单独作处理
			msg.thumbnailUrl = msg.url;
			isNeedThumbnail = false;
		}
		return isNeedThumbnail;
	}

	/**
	 * 处理缩略图
	 * 
	 * @param entity
	 */
	public static void formatDownloadThumbnailUrl(TbChatMessages entity) {
		// A missing url is taken from the HTML content. For a gif, needToContinue is false, so
		// neither the size rules nor computerImageViewSize run.
		if (TextUtils.isEmpty(entity.url)) {
			entity.url = getUrlFromHtml(App.getAppContext(), entity.content);
		}
		boolean needToContinue = checkNeedImageThumbnail(entity);
		int orgFileSize = 0;
		int orgW = 0, orgH = 0;
		int thumbnailW = 0, thumbnailH = 0;
		if (needToContinue) {
			try {
				// 是否本地文件存在
				if (isFileExist(entity.localPath) || isFileExist(entity.thumbnailPath)) {
					// Returning here still runs the finally block, so view sizes are computed from
					// the local thumbnail file.
					return;
				}
				if ((!TextUtils.isEmpty(entity.url)) && (TextUtils.isEmpty(entity.thumbnailUrl))) {
					// get size's porp ->
					// {"ImgProp":[{"h":"170","name":"xxx.jpg","size":"22441","w":"327"}]}
					if (!TextUtils.isEmpty(entity.ext)) {
						List<ExtProp.ImageProp> imgsProp = ExtProp.ImageProp.getObj(entity.ext);
						if ((null != imgsProp) && (!imgsProp.isEmpty())) {
							ExtProp.ImageProp img = imgsProp.get(0);
							String name = img.name;
							orgFileSize = img.size;
							orgW = img.w;
							orgH = img.h;
						}
					}
					// 下载缩略图 ->小于缩略图尺寸则使用原图,否则按缩略图尺寸缩放
					thumbnailW = ImageUtils.THUMBNAIL_WIDTH;
					thumbnailH = ImageUtils.THUMBNAIL_HEIGHT;
					// The size rules apply only when ext gave a positive file size, width and
					// height; otherwise the default thumbnail size from ImageUtils is used.
					if (!(orgFileSize <= 0 || orgW <= 0 || orgH <= 0)) {

						// Files under 20 KiB (20480 bytes) set both sizes to 0, which below means
						// the original url is used as the thumbnail.
						if (orgFileSize < (20 * 1024)) {// 小于20k，无需压缩用原始大小
							thumbnailW = 0;
							thumbnailH = 0;
						} else {
							int tempW = 0;// 交换宽高用
							// For a wide image the thumbnail bounds are swapped, so the image's
							// short side is compared with the smaller bound.
							if (orgW > orgH) {// 宽 比 高高,则最小边为高
								tempW = thumbnailW;
								thumbnailW = thumbnailH;
								thumbnailH = tempW;
							}
							if ((orgW < thumbnailW) && (orgH < thumbnailH)) {// 原图
								thumbnailW = 0;
								thumbnailH = 0;
							} else {// 按缩略图尺寸计算缩放
								PointF hwPoint = ImageUtils.computerDownloadScaleSize(orgW, orgH, thumbnailW, thumbnailH);
								thumbnailW = (int) hwPoint.x;
								thumbnailH = (int) hwPoint.y;
							}
						}
					}

					// Two positive sizes produce a sized URL through ImageUtils.splitUrl;
					// otherwise the original URL is used, for small files or images already
					// smaller than the bounds.
					if ((thumbnailW > 0) && (thumbnailH > 0)) {
						entity.thumbnailUrl = ImageUtils.splitUrl(entity.url, thumbnailW, thumbnailH);
					} else {

						entity.thumbnailUrl = entity.url;
					}
				}
			} finally {
				computerImageViewSize(entity);
			}
		}
	}

	/** 从db获取也使用该方法，并且需要根据不同机型动态适配，而不是虚拟像素来 */
	public static void computerImageViewSize(TbChatMessages entity) {
		// The default box is 50 times the rounded density. For example, a density of 2.75 rounds
		// to 3, giving 150 by 150. A non-empty thumbnailPath replaces this with a size scaled from
		// the bitmap.
		int f = (int) (ImageUtils.mDensity + 0.5); // 四舍五入取整的屏幕密度
		entity.thumbnailWidth = 50 * f;
		entity.thumbnailHeight = 50 * f;// 默认尺寸
		if (!TextUtils.isEmpty(entity.thumbnailPath)) {
			try {
				int[] size = ImageUtils.getBtimapWidthAndHeight(entity.thumbnailPath);
				if (size != null) {
					PointF point = ImageUtils.computerDisplayScaleSize(size[0], size[1]);// 放大或缩小
					entity.thumbnailWidth = (int) point.x;
					entity.thumbnailHeight = (int) point.y;
				}
			} catch (Exception e) {
			}
		}
	}

	private static final String TAG = CoreCommonUtils.class.getName();

	/**
	 * 解析图文混排消息，返回拆解后的图文混排消息，list为null或者size=1，则没有拆分标识<br/>
	 * 请确保msg.content不为空
	 * 
	 * @param msg
	 * @return
	 */
	public static List<TbChatMessages> parseMixedImageAndTextMsg(TbChatMessages msg) {
		List<TbChatMessages> parsedMsgItems = null;
		List<PictureAndTextMessage> result = null;
		result = paresMessageChatWithPictureAndText(result, msg.content, 0);
		if ((result != null) && (result.size() > 1)) {

			long rawMid = msg.mid;

			// init base
			int dbMid = DbHelper.getBaseCountMsgId(msg.sid);
			LogUtils.d(TAG, "parseMixedImageAndTextMsg.dbMid=" + dbMid);
			parsedMsgItems = new ArrayList<TbChatMessages>(result.size());

			List<ExtProp.ImageProp> imgsProp = null;
			if (!TextUtils.isEmpty(msg.ext)) {
				imgsProp = ExtProp.ImageProp.getObj(msg.ext);
			}

			long mid = msg.mid;
			String msgId = msg.msgid;
			String msgWrt = msg.datetime;
			PictureAndTextMessage item = null;
			String ext = null;
			String fileName, url;
			BaseMessage baseMessage;
			TbChatMessages entity;
			for (int i = 0; i < result.size(); i++) {
				item = result.get(i);
				if (i > 0) {
					msgId = MessageFactory.createMsgId();
					dbMid += 1;
					mid = (long) dbMid;
				}
				ext = null;
				if ((imgsProp != null) && isIncludePictureLinkLable(item.content)) {
					url = getUrlFromHtml(App.getAppContext(), item.content);
					if (!TextUtils.isEmpty(url)) {
						fileName = getFileName(url);
						if (!TextUtils.isEmpty(fileName)) {
							// Finds the image property whose name matches the file name in the
							// segment's URL; if several match, the last one is used.
							for (ExtProp.ImageProp imgProp : imgsProp) {
								if (fileName.equals(imgProp.name)) {
									ext = imgProp.getJson();
								}
							}
						}
					}
				}
				// Every segment keeps the original sender, receiver, datetime and rawMid, so the
				// pieces stay tied to the one incoming message.
				baseMessage = MessageFactory.createTcpDownMessageChat(msgId, MyInfo.mMy.aid, msg.from2, msg.to2, msg.app, msg.clientType,
						item.content, msg.duration, msgWrt, rawMid, ext);
				entity = TbChatMessages.convertToTbChatMsg(MyInfo.mMy.pin, baseMessage);
				if (entity != null) {
					LogUtils.d(TAG, "parseMixedImageAndTextMsg.CommonUtil.图文分解后的聊天协议= " + entity.toString());
					// Only the last segment leaves refreshContactLastMsg as convertToTbChatMsg set
					// it; earlier ones are set not to update the contact's last message.
					if (i != result.size() - 1) {
						entity.refreshContactLastMsg = false; // 只有最后一条刷新联系人最后消息
					}
					parsedMsgItems.add(entity);
				}
			}
			result.clear();
		}
		return parsedMsgItems;
	}

	/**
	 * The name comes from String.hashCode, so it can start with a minus sign, for example
	 * "-12345.urlimage".
	 */
	public static String getFilenameForUrl(String url) {
		int hash = url.hashCode();
		return hash + ".urlimage";
	}

	/**
	 * Resolves the hashed name inside the app's private files directory through
	 * Context.getFileStreamPath.
	 */
	public static String getFullFilePathForUrl(Context context, String url) {
		String filename = getFilenameForUrl(url);
		File file = context.getFileStreamPath(filename);
		return file.getAbsolutePath();
	}

	public static boolean isFileExist(String filename) {
		// Null or empty paths count as missing, so no File is built for them.
		if (TextUtils.isEmpty(filename)) {
			return false;
		}
		File file = new File(filename);
		return file.exists();
	}

	/**
	 * 获得filepath中最后存在的文件名
	 * 
	 * @param str
	 * @return
	 */
	public static final String getFileName(String str) {
		int n;
		if (str != null) {
			// Returns the text after the last "/". For example "a/b.jpg" gives "b.jpg", but
			// "/b.jpg" and "b.jpg" give null because the slash is at index 0 or missing, and "a/"
			// gives "".
			n = str.lastIndexOf("/");
			if (n > 0) {
				str = str.substring(n + 1);
			} else {
				str = null;
			}
		}
		return str;
	}

	/** 语音消息初始化为未读状态 */
	public static void initFileStatus(TbChatMessages result) {
		// Reads msgType, so it must run after getMsgType; only the two voice types get
		// attachmentState 10.
		if ((MSG_TYPE_LEFT_VOICE == result.msgType) || (MSG_TYPE_RIGHT_VOICE == result.msgType)) {
			result.attachmentState = 10;
		}
	}

	/**
	 * Builds segments in order into the shared list and adds one level of recursion per segment.
	 * Callers ignore what the recursive calls return. Once count reaches 100, the deeper call
	 * returns null and stops, so content with more than 100 segments is cut off. Empty content
	 * ends the recursion.
	 */
	public static List<PictureAndTextMessage> paresMessageChatWithPictureAndText(List<PictureAndTextMessage> list, String content, int count) {
		if (count >= 100) {// 防止递归过深
			list = null;
			return list;
		}
		int temp = 0;
		String s;
		if (!TextUtils.isEmpty(content)) {
			if (list == null) {
				list = new ArrayList<PictureAndTextMessage>();
			}
			if (isIncludePictureLinkLable(content)) {
				if (isStartWithPictureLinkLable(content)) {
					// A full picture match becomes a PICTURE segment, and parsing continues after
					// its length.
					String result = paresPictureLable(content);
					if (!TextUtils.isEmpty(result)) {
						PictureAndTextMessage item = new PictureAndTextMessage();
						item.type = "PICTURE";
						item.content = result;
						list.add(item);
						s = content.substring(result.length());
					} else {
						// If the label is present but no full picture tag matches, the label is
						// kept as literal TEXT and skipped, so the loop still moves forward.
						PictureAndTextMessage item = new PictureAndTextMessage();
						item.type = "TEXT";
						item.content = PICTURE_LINK_LABLE;
						list.add(item);
						s = content.substring(PICTURE_LINK_LABLE.length());
					}
					paresMessageChatWithPictureAndText(list, s, count + 1);
				} else {
					// Text before the next label becomes a TEXT segment. If there is no literal
					// label, the whole rest is taken. Text that is only whitespace is dropped.
					temp = content.indexOf(PICTURE_LINK_LABLE);
					if (temp < 0) {
						temp = content.length();
					}
					String result = content.substring(0, temp);
					if (isHasValidChar(result)) {
						PictureAndTextMessage item = new PictureAndTextMessage();
						item.type = "TEXT";
						item.content = result;
						list.add(item);
					}
					s = content.substring(temp);
					paresMessageChatWithPictureAndText(list, s, count + 1);
				}

			} else {
				if (isHasValidChar(content)) {
					PictureAndTextMessage item = new PictureAndTextMessage();
					item.type = "TEXT";
					item.content = content;
					list.add(item);
				}
				// Everything left was just added as text, so this yields "" and the next call ends
				// at once.
				s = content.replace(content, "");
				paresMessageChatWithPictureAndText(list, s, count + 1);
			}
		}

		return list;
	}

	/**
	 * 图文混排消息，对应的实体
	 */
	public static class PictureAndTextMessage {
		/**
		 * "PICTURE" for a full image anchor tag or "TEXT" for plain text; content holds the exact
		 * substring.
		 */
		public String type;
		public String content;

		PictureAndTextMessage() {

		}

		@Override
		public String toString() {
			return "PictureAndTextMessage [type=" + type + ", content=" + content + "]";
		}

	}

	/**
	 * Matches an anchor, without being greedy, that wraps an img with class message-img and ends
	 * at the first "/></a>".
	 */
	public static final String MESSAGE_CHAT_PICTURE_REGEX = "<a.*?href=.*?><img class=\"message-img\".*?src=.*?/></a>";
	public static final Pattern MESSAGE_CHAT_PICTURE_PATTERN = Pattern.compile(MESSAGE_CHAT_PICTURE_REGEX);
	/**
	 * A literal prefix used with startsWith and indexOf, while detection uses the full regex; the
	 * two can differ when the label appears without a complete tag.
	 */
	private static final String PICTURE_LINK_LABLE = "<a rel=\"gallery\" title=\"\"";

	/**
	 * 查找string中是否包括图片地址对应的标签 <a rel="gallery" title="" 包含在消息中
	 * 
	 * @param content
	 * @return
	 */
	public static boolean isIncludePictureLinkLable(String content) {
		boolean returnValue = false;
		String group = null;
		if (!TextUtils.isEmpty(content)) {
			Matcher matcher = MESSAGE_CHAT_PICTURE_PATTERN.matcher(content);
			// Returns true as soon as there is any non-empty match; the loop only keeps checking
			// further matches.
			while (matcher.find()) {
				group = matcher.group(0);

				if (!TextUtils.isEmpty(group)) {
					returnValue = true;
				}
			}
		}
		return returnValue;
	}

	/**
	 * content是否以图片标签开头 <a rel="gallery" title="" href="xxx"> <img class=
	 * "message-img" src="http://xxx.img"> </a>
	 * 
	 * @param content
	 * @return
	 */
	private static boolean isStartWithPictureLinkLable(String content) {
		return !TextUtils.isEmpty(content) && content.startsWith(PICTURE_LINK_LABLE);
	}

	/**
	 * 解析出第一个 <a rel="gallery" title="" href="xxx"><img class="message-img"
	 * src="http://xxx.img"> </a>
	 * 
	 * @param content
	 * @return
	 */
	private static String paresPictureLable(String content) {
		String result = null;
		String group = null;
		if (!TextUtils.isEmpty(content)) {
			Matcher matcher = MESSAGE_CHAT_PICTURE_PATTERN.matcher(content);
			if (matcher.find()) {
				group = matcher.group(0);
				result = matcher.group(0);
			}
		}
		return result;
	}

	/**
	 * 从字符串中解析出图片的http url
	 * 
	 * @param htmlCode
	 * @return
	 */
	public static String getUrlFromHtml(Context context, String htmlCode) {

		if (!TextUtils.isEmpty(htmlCode)) {
			// The URL pattern comes from a string resource and is compiled on every call; only the
			// first match is returned, or null if there is none.
			Pattern p = Pattern.compile(context.getResources().getString(R.string.ddtl_regular_expression_rules_url));
			Matcher m = p.matcher(htmlCode);
			while (m.find()) return m.group();
		}
		return null;
	}

	/**
	 * 判断str是否包含空白字符(\n\r\s)以外的字符
	 * 
	 * @param str
	 * @return
	 * @throws PatternSyntaxException
	 */
	public static boolean isHasValidChar(String str) throws PatternSyntaxException {
		boolean isHas = false;
		if (!TextUtils.isEmpty(str)) {
			// True when the string has any non-whitespace character; for example "\n " gives false
			// and " a" gives true.
			String regEx = "[^\\s]";
			Pattern p = Pattern.compile(regEx);
			Matcher m = p.matcher(str);
			isHas = m.find();
		}

		return isHas;
	}

	/**
	 * 是否是真实消息
	 * @param mode
	 * @return true 为真实消息
	 */
	public static boolean isRealChatMsgClass(int mode) {
		// Treats every mode as real except 10002, 10000, -10000, 10001 and 10003.
		return !(10002 == mode ||  10000 == mode || -10000 == mode || 10001 == mode || 10003 == mode);
	}
	
	
	/**
	 * url不是http(s)开头时加入图片地址前缀
	 */
	public static String formatImgUrl(String url){
		if(!TextUtils.isEmpty(url) && !(url.startsWith("http://") || url.startsWith("https://"))){
			url = HttpType.HTTP_IMG+url;
		}
		return url;
	}
}
