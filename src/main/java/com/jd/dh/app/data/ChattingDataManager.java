/*
 * Gives a chat screen static entry points for searching locally stored chat logs, fetching history
 * over HTTP or a TCP pull, sending read receipts, and building, storing and sending text, image
 * and voice messages. Most methods return RxJava 1 Observables whose work runs on the io scheduler
 * and whose results arrive on the Android main thread; getChatMessage is the exception and runs on
 * the subscribing thread. Outgoing messages are first written through DbHelper and only then
 * passed to ServiceManager for sending. Image and voice messages must be uploaded first, which
 * fills in their url and updates the stored states. The sender pin comes from MyInfo.mMy when it
 * is set, otherwise from the login helper.
 */
package com.jd.dh.app.data;

import android.database.Cursor;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.jd.andcomm.net.BusinessException;
import com.jd.andcomm.net.HttpException;
import com.jd.dh.app.Bean.InquiryDetailEntity;
import com.jd.dh.app.Bean.LocalChatLog;
import com.jd.dh.app.Bean.Patient;
import com.jd.dh.app.login.wjlogin.ClientUtils;
import com.jd.dh.app.utils.eventBus.ClearPatientUnreadEvent;
import com.jd.m.andcorelib.utils.concurrent.JDExecutorManager;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jd.cdyjy.inquire.core.BinderProxyClient;
import jd.cdyjy.inquire.downloadutils.upload.UIProgressRequestListener;
import jd.cdyjy.inquire.downloadutils.upload.UpLoadUtils;
import jd.cdyjy.inquire.util.CommonUtil;
import jd.cdyjy.inquire.util.FileUtils;
import jd.cdyjy.inquire.util.ImageSelectUtils;
import jd.cdyjy.jimcore.core.ipc_global.MyInfo;
import jd.cdyjy.jimcore.core.utils.ImageUtils;
import jd.cdyjy.inquire.util.JsonUtils;
import jd.cdyjy.jimcore.core.utils.LogUtils;
import jd.cdyjy.jimcore.db.DbHelper;
import jd.cdyjy.jimcore.db.DbUtils;
import jd.cdyjy.jimcore.db.dbtable.TbChatMessages;
import jd.cdyjy.jimcore.db.dbtable.TbPatientInquiry;
import jd.cdyjy.jimcore.http.entities.IepBaseResp;
import jd.cdyjy.jimcore.http.entities.IepBitmapUpload;
import jd.cdyjy.jimcore.http.entities.IepHistoryMsgResult;
import jd.cdyjy.jimcore.http.protocol.TGetHistoryMsg;
import jd.cdyjy.jimcore.tcp.MessagePullManager;
import jd.cdyjy.jimcore.tcp.ServiceManager;
import jd.cdyjy.jimcore.tcp.protocol.BaseMessage;
import jd.cdyjy.jimcore.tcp.protocol.ExtProp;
import jd.cdyjy.jimcore.tcp.protocol.down.pull_result;
import jd.cdyjy.jimcore.tcp.protocol.up.TcpUpMessageChat;
import jd.cdyjy.jimcore.tools.CoreCommonUtils;

import okhttp3.Response;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Holds only static methods and no state; ordering between calls is carried by the database rows
 * and the message objects passed in.
 */
public class ChattingDataManager {

    /**
     * 本地搜索聊天记录
     *
     * @param keyword
     * @return
     */
    public static Observable<List<LocalChatLog>> searchLocalChattingLogs(final String keyword, final int offset, final int limit) {
        // The work is deferred: nothing is queried until a subscriber arrives, and then it runs on
        // an io thread.
        return Observable.create(new Observable.OnSubscribe<List<LocalChatLog>>() {
            @Override
            public void call(Subscriber<? super List<LocalChatLog>> subscriber) {
                List<LocalChatLog> chatLogs = new ArrayList<>();
                // The query uses only the keyword; offset and limit are not applied anywhere in
                // this method.
                List<TbChatMessages> tbChatMessagesList = DbHelper.queryChatLogs(keyword);
                if (tbChatMessagesList != null) {
                    for (TbChatMessages tbChatMessages : tbChatMessagesList) {
                        LocalChatLog chatLog = new LocalChatLog(tbChatMessages);
                        // A log is kept only if it has a session id and that session has a patient
                        // row. Logs with an empty sid, or with no matching TbPatientInquiry, are
                        // silently dropped.
                        if (!TextUtils.isEmpty(chatLog.sid)) {
                            TbPatientInquiry tbPatientInquiry = DbHelper.querySimplePatient(chatLog.sid);
                            if (tbPatientInquiry != null) {
                                chatLog.patientId = tbPatientInquiry.patientId;
                                chatLog.patitentName = tbPatientInquiry.patientName;
                                chatLog.patientAge = tbPatientInquiry.patientAge;
                                chatLog.patientGender = tbPatientInquiry.patientGender;
                                chatLogs.add(chatLog);
                            }
                        }
                    }
                }
                // Always emits exactly one list, which is empty rather than null when the query
                // returns null or nothing matches.
                subscriber.onNext(chatLogs);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取历史消息
     * 此方法包括本地和服务器两种数据获取方式，先执行本地查询，如果没有数据，则从服务器获取。
     *
     * @param app        appId,客户端AppID
     * @param sessionKey 会话标识
     * @param sid        会话ID
     * @param topItem    最顶端的消息
     * @param cacheNum   从本地缓存中的获取的记录数
     * @return
     */
    @Deprecated
    public static Observable<List<TbChatMessages>> loadHistoryChatMessages(final String app, final String sessionKey, final String sid,
                                                                           final TbChatMessages topItem, final int cacheNum) {
        // 先从本地数据中加载，如果没有数据，再从remote获取。
        return loadLocalHistoryChatMessages(sessionKey, sid, topItem, cacheNum).flatMap(new Func1<List<TbChatMessages>, Observable<List<TbChatMessages>>>() {
            @Override
            public Observable<List<TbChatMessages>> call(List<TbChatMessages> tbChatMessages) {
                // loadLocalHistoryChatMessages always emits an empty list, so this branch is never
                // taken today and every call falls through to the HTTP fetch.
                if (tbChatMessages != null && tbChatMessages.size() > 0) {
                    return Observable.just(tbChatMessages);
                } else {
                    // Fetches over HTTP and saves the results locally (isSaveToLoc true). The page
                    // size of 50 also appears as a literal inside the request.
                    return loadRemoteHistoryChatMessages(app, sessionKey, sid, topItem, cacheNum, 50, true);
                }
            }
        });
    }

    /**
     * 获取历史消息
     * 此方法包括本地和服务器两种数据获取方式，先执行本地查询，如果没有数据，则通过TCP从服务器获取。
     *
     * @param sessionKey 会话标识
     * @param sid        会话ID
     * @param startItem  最顶端的消息,如果获取最新消息则传null
     * @param queryType  查询类型
     * @param cacheNum   从本地缓存中的获取的记录数
     * @return
     */
    public static Observable<List<TbChatMessages>> loadHistoryChatMessages(final String sessionKey,
                                                                           final String sid,
                                                                           final TbChatMessages startItem,
                                                                           final int queryType, final int cacheNum) {
        // 先从本地数据中加载，如果没有数据，再从remote获取。
        return loadLocalHistoryChatMessages(sessionKey, sid, startItem, cacheNum).flatMap(new Func1<List<TbChatMessages>, Observable<List<TbChatMessages>>>() {
            @Override
            public Observable<List<TbChatMessages>> call(List<TbChatMessages> tbChatMessages) {
                if (tbChatMessages != null && tbChatMessages.size() > 0) {
                    return Observable.just(tbChatMessages);
                } else {
                    // Local results are always empty, so this TCP pull is the path actually used.
                    // A null startItem becomes -1L as the start mid, meaning "newest messages",
                    // and queryType is passed through as the pull direction.
                    return loadRemoteHistoryChatMessagesByTCP(sid, startItem == null ? -1L : startItem.mid, queryType, true);
                }
            }
        });

    }

    /**
     * 获取本地消息
     *
     * @param sessionKey 会话标识
     * @param sid        会话ID
     * @param topItem    如果有，表示显示从此消息之前的消息,如果为null，则显示最新消息
     * @param cacheNum   本地获取的消息数
     * @return
     */
    private static Observable<List<TbChatMessages>> loadLocalHistoryChatMessages(final String sessionKey, final String sid, final TbChatMessages topItem, final int cacheNum) {
        // Does no database work: it immediately emits an empty list and completes, so callers
        // always fall back to the remote source.
        return Observable.create(new Observable.OnSubscribe<List<TbChatMessages>>() {
            @Override
            public void call(Subscriber<? super List<TbChatMessages>> subscriber) {
                // 本地暂不读取，始终返回空列表
                List<TbChatMessages> chatMessages = new ArrayList<>();
                // The list is empty, not null; the callers check the size, so an empty list is
                // what triggers the remote fetch.
                subscriber.onNext(chatMessages);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 从后台加载消息
     *
     * @param app         AppId
     * @param sessionKey  会话标识
     * @param sid         会话ID
     * @param topItem     如果有，表示显示从此消息之前的消息,如果为null，则显示最新消息
     * @param cacheNum    本地缓存记录数
     * @param limit       获取数量
     * @param isSaveToLoc 是否需要保存到本地数据库
     * @return
     */
    private static Observable<List<TbChatMessages>> loadRemoteHistoryChatMessages(final String app, final String sessionKey, final String sid, final TbChatMessages topItem, final int cacheNum, final int limit, final boolean isSaveToLoc) {
        return Observable.create(new Observable.OnSubscribe<List<TbChatMessages>>() {
            @Override
            public void call(Subscriber<? super List<TbChatMessages>> subscriber) {
                //获取最新消息或者根据传入的消息,获取IEP历史消息
                TGetHistoryMsg tGetHistoryMsg = new TGetHistoryMsg();
                // Pages backwards from topItem's msgid when given, otherwise from the newest
                // message. The page size is the fixed value 50, so the limit parameter does not
                // change the request.
                tGetHistoryMsg.setParam(sid, ClientUtils.getWJLoginHelper().getPin(), app, sessionKey, topItem != null ? topItem.msgid : null, 50);

                try {
                    Response response = tGetHistoryMsg.syncExecute();
                    // A null response becomes code -500 with a network message. A non-2xx response
                    // is closed and its own HTTP code and message are used.
                    if (response == null || !response.isSuccessful()) {
                        if (response != null) {
                            response.close();
                        }
                        // For a null response this yields -500. For a real response the code and
                        // message are still read from the object after close(), since they do not
                        // need the body.
                        int code = response != null ? response.code() : -500;
                        String msg = response != null ? response.message() : "网络响应错误，请检查网络";
                        throw new HttpException(code, new Throwable(msg));
                    } else if (response.body() == null) {
                        throw new HttpException(-500, new Throwable("服务器响应错误，请稍后再试。"));
                    } else {
                        String resp = response.body().string();
                        if (TextUtils.isEmpty(resp)) {
                            throw new HttpException(-500, new Throwable("服务器响应错误，请稍后再试。"));
                        } else {
                            IepBaseResp<ArrayList<IepHistoryMsgResult>> iepBaseResp = JsonUtils.getInstance().fromJson(
                                    resp, new TypeToken<IepBaseResp<ArrayList<IepHistoryMsgResult>>>() {
                                    }.getType());
                            // Only a business code of 100 counts as success. Any other code, or
                            // JSON that parses to null, becomes a BusinessException (code -1 when
                            // the response is null).
                            if (iepBaseResp != null && iepBaseResp.code == 100) {
                                // If the body array is missing, this stays null and null is
                                // emitted as the result, so subscribers must handle a null list as
                                // well as an empty one.
                                List<TbChatMessages> needShowMsgList = null;
                                ArrayList<IepHistoryMsgResult> iepHistoryMsgResults = iepBaseResp.body;
                                if (iepHistoryMsgResults != null) {
                                    // saveHistoryMsg writes the messages to the local database and
                                    // returns them. covertToChatMessageList only converts them;
                                    // loadPatientReplyCount uses that path so counting does not
                                    // touch stored chat.
                                    if (isSaveToLoc) {
                                        needShowMsgList = CommonUtil.saveHistoryMsg(iepHistoryMsgResults);
                                    } else {
                                        needShowMsgList = CommonUtil.covertToChatMessageList(iepHistoryMsgResults);
                                    }
                                }
                                subscriber.onNext(needShowMsgList);
                                subscriber.onCompleted();
                            } else {
                                int code = iepBaseResp != null ? iepBaseResp.code : -1;
                                String msg = iepBaseResp != null ? iepBaseResp.msg : "未知错误";
                                throw new BusinessException(code, new Throwable(msg));
                            }
                        }
                    }
                } catch (Exception e) {
                    // Every failure above, including JSON parse errors, ends up here and is
                    // delivered as onError instead of escaping the subscription.
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    private static Observable<List<TbChatMessages>> loadRemoteHistoryChatMessagesByTCP(final String sid, final long startMid, final int direct, final boolean isSaveToLoc) {
        return Observable.create(new Observable.OnSubscribe<List<TbChatMessages>>() {
            @Override
            public void call(Subscriber<? super List<TbChatMessages>> subscriber) {
                try {
                    // Pulls at most 20 messages for the session over the TCP connection, starting
                    // at startMid and going in the given direction.
                    pull_result.Body mBody = MessagePullManager.getInstance().getMessages(sid, startMid, 20, direct);
                    // A null body is treated as a server error (-500). An empty msgs list is not
                    // an error: it emits null instead.
                    if (mBody == null) {
                        throw new HttpException(-500, new Throwable("服务器响应错误，请稍后再试"));
                    } else {
                        List<TbChatMessages> needShowMsgList = null;
                        // With isSaveToLoc the pulled messages are saved to the database as well
                        // as converted; otherwise they are only converted.
                        if (mBody.msgs != null && mBody.msgs.size() > 0) {
                            if (isSaveToLoc) {
                                needShowMsgList = CommonUtil.saveAndCovertToChatMessage(mBody.msgs);
                            } else {
                                needShowMsgList = CommonUtil.covertToChatMessage(mBody.msgs);
                            }
                        }
                        subscriber.onNext(needShowMsgList);
                        subscriber.onCompleted();
                    }
                } catch (Exception e) {
                    // Any exception from the pull or the conversion is rethrown as an
                    // HttpException with code -500 that keeps the original as its cause, instead
                    // of calling subscriber.onError directly.
                    throw new HttpException(-500, new Throwable("服务器响应错误，请稍后再试", e));
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Has no subscribeOn, so the cursor query runs on whatever thread subscribes. It emits null
     * when no row exists for the mid.
     */
    public static Observable<TbChatMessages> getChatMessage(@NonNull final String mid) {
        return Observable.create((new Observable.OnSubscribe<TbChatMessages>() {
            @Override
            public void call(Subscriber<? super TbChatMessages> subscriber) {
                Cursor cursor = null;
                TbChatMessages chatMessages = null;
                Throwable e = null;
                try {
                    // Reads only the first row of the cursor, even if the mid matches more than
                    // one.
                    cursor = DbHelper.cursorForChatMsgs(mid);
                    if (cursor != null && cursor.getCount() > 0) {
                        if (cursor.moveToNext()) {
                            chatMessages = TbChatMessages.loadFromDatabaseCursor(cursor);
                        }
                    }
                } catch (Throwable t) {
                    LogUtils.d(t.toString());
                    t.printStackTrace();
                    e = t;
                } finally {
                    // The cursor is closed in finally whether or not loading failed, before
                    // anything is emitted, so subscribers never see an open cursor.
                    DbUtils.closeQuietly(cursor);
                }
                // The outcome is decided only after the cursor is closed, so an onError or onNext
                // callback can never leak the cursor.
                if (e != null) {
                    subscriber.onError(e);
                } else {
                    subscriber.onNext(chatMessages);
                    subscriber.onCompleted();
                }
            }
        }));
    }

    /**
     * 清除患者未读数，并为最大的未读消息发送已读notify包
     *
     * @param to
     * @param app
     * @param sid
     */
    public static void setMessageReadState(@NonNull final String to, @NonNull final String app, @NonNull final String sid) {
        // The event is posted on the caller's thread before any database work, so listeners can
        // clear the unread badge at once. The notify packet follows later, on a background task.
        EventBus.getDefault().post(new ClearPatientUnreadEvent(sid));
        JDExecutorManager.executeTask(new Runnable() {
            @Override
            public void run() {
                // Only the largest unread mid is reported. A value of 0 or below means nothing is
                // unread, and then no packet is sent.
                long maxMid = DbHelper.getUnreadMaxMid(sid);
                if (maxMid > 0) {
                    ArrayList<Long> mids = new ArrayList<>();
                    mids.add(maxMid);
                    sendMessageReadNotify(mids, to, app, sid);
                }
            }
        });
    }

    /**
     * An empty list is a no-op. Otherwise the packet is sent on a background task, with the
     * caller's list passed on as it is.
     */
    public static void sendMessageListReadNotify(@NonNull final ArrayList<Long> mids, @NonNull final String to, @NonNull final String app, @NonNull final String sid) {
        if (mids.size() > 0) {
            JDExecutorManager.executeTask(new Runnable() {
                @Override
                public void run() {
                    sendMessageReadNotify(mids, to, app, sid);
                }
            });
        }
    }

    /**
     * A single mid is wrapped into a one-element list and sent like the list variant. Mids of 0 or
     * below are ignored.
     */
    public static void sendMessageReadNotify(@NonNull final Long mid, @NonNull final String to, @NonNull final String app, @NonNull final String sid) {
        if (mid > 0) {
            JDExecutorManager.executeTask(new Runnable() {
                @Override
                public void run() {
                    ArrayList<Long> mids = new ArrayList<>();
                    mids.add(mid);
                    sendMessageReadNotify(mids, to, app, sid);
                }
            });
        }
    }

    /**
     * The public Long and ArrayList overloads both end here. Java picks the overload from the
     * argument type, so the inner calls with an ArrayList never come back to the Long version.
     */
    private static void sendMessageReadNotify(@NonNull final ArrayList<Long> mids, @NonNull final String to, @NonNull final String app, @NonNull final String sid) {
        ServiceManager.getInstance().sendReadMsgNotifyPacket(to, app, mids, sid);
    }

    /**
     * Counts the messages in the latest remote page that belong to diagId and were sent from the
     * patient to the doctor. The result is not saved locally, and sessionKey is given patientPin.
     */
    public static Observable<Integer> loadPatientReplyCount(@NonNull final String app, @NonNull final String diagId, @NonNull final String sid, @NonNull final String patientPin, @NonNull final String doctorPin) {
        return loadRemoteHistoryChatMessages(app, patientPin, sid, null, 0, 50, false).map(new Func1<List<TbChatMessages>, Integer>() {
            @Override
            public Integer call(List<TbChatMessages> tbChatMessages) {
                int count = 0;
                if (tbChatMessages != null) {
                    for (TbChatMessages chatMessage : tbChatMessages) {
                        // Messages from another diagnosis and tips-type messages (as judged by
                        // CoreCommonUtils.isTipsMsg on the mode) are excluded.
                        if (diagId.equals(chatMessage.diag_id) && !CoreCommonUtils.isTipsMsg(chatMessage.mode)) {
                            // Messages with a missing sender or receiver are skipped, which also
                            // keeps the toLowerCase calls below off null values.
                            if (chatMessage.from2 != null && chatMessage.to2 != null) {
                                // The pins are compared without regard to case, so "Abc" and "aBC"
                                // match. Both directions must match: patient to doctor only.
                                if (TextUtils.equals(patientPin.toLowerCase(), chatMessage.from2.toLowerCase()) && TextUtils.equals(doctorPin.toLowerCase(), chatMessage.to2.toLowerCase())) {
                                    count++;
                                }
                            }
                        }
                    }
                }
                // One matching message is subtracted. For example, 3 matches return 2, 1 match
                // returns 0, and 0 matches also return 0 instead of -1.
                return count > 0 ? count - 1 : 0;
            }
        });
    }

    /**
     * 发送文本消息（封装）
     *
     * @param text          文本内容
     * @param to            接收方
     * @param app           appId
     * @param sid           顾客ID，需要与手机端一致比如 jd 商校的 uid
     * @param tenant        商家标识
     * @param inquiryDetail 问诊详情
     * @param action        针对pushOnconfirm的业务下行的值方便上行后台区分业务，在推送中增加action属性
     * @return
     */
    public static BaseMessage sendTextMessage(String text, String to, String app, String sid, String tenant, InquiryDetailEntity inquiryDetail, String action) {
        BaseMessage textMessage = null;
        // 隐蔽入口，复制消息数据库。
        if ("*#copydb#*".equals(text)) {
            // When the text is exactly this literal, nothing is sent and the method returns null.
            // Instead, a database copy runs on a background task.
            JDExecutorManager.executeTask(new Runnable() {
                @Override
                public void run() {
                    BinderProxyClient.proxyCopyDatabase();
                }
            });
        } else {
            // Any other text is built, stored and sent, and the message object built for it is
            // returned.
            textMessage = realSendTextMessage(text, to, app, sid, tenant, inquiryDetail, action);
        }
        return textMessage;
    }

    /**
     * The inquiryDetail and its patient must be non-null, because the patient fields are read
     * without checks.
     */
    private static BaseMessage realSendTextMessage(@NonNull String text, @NonNull String to, @NonNull String app, @NonNull String sid, String tenant, @NonNull InquiryDetailEntity inquiryDetail, String action) {
        Patient patient = inquiryDetail.patient;
        // The initial message status is 2 when the network is available and 4 when it is not. The
        // same pair of values is used by createImageMessage and createVoiceMessage.
        int state = CommonUtil.isNetworkAvailable() ? 2 : 4;
        TcpUpMessageChat.Builder builder = new TcpUpMessageChat.Builder();
        builder.setContent(text).setTo(to).setApp(app)
                .setSid(sid).setTenantType(TextUtils.isEmpty(tenant) ? "JD1111" : tenant).setMessageStatus(state).setAction(action)
                .setDoctorPin(ClientUtils.getWJLoginHelper().getPin())
                .setType("text").setDuration(0).setPatient(jd.cdyjy.jimcore.tcp.protocol.inquire.Patient.createPatient(patient.id, patient.name, patient.getAgeString(), patient.gender))
                .setFrom(MyInfo.mMy != null ? MyInfo.mMy.pin : ClientUtils.getWJLoginHelper().getPin()).setVenderId(inquiryDetail.venderId);
        // The diagnosis id is attached only while hasTextUnFinished is true. Otherwise the message
        // carries no diagId.
        if (inquiryDetail.hasTextUnFinished) {
            builder.setDiagId(String.valueOf(inquiryDetail.diagId));
        }
        TcpUpMessageChat mTcpUpMsg = builder.create();
        // The message is stored and sent asynchronously. The returned object is the same one that
        // is handed on, so later changes to it are seen by the pending send.
        sendChatMessage(mTcpUpMsg);
        return mTcpUpMsg;
    }

    /**
     * 构建图片消息
     *
     * @param imageInfo     图片信息
     * @param to            接收方
     * @param app           appId
     * @param sid           顾客ID，需要与手机端一致比如 jd 商校的 uid
     * @param tenant        商家标识
     * @param inquiryDetail 问诊详情
     * @return
     */
    public static TcpUpMessageChat createImageMessage(@NonNull ImageSelectUtils.ImageInfo imageInfo, @NonNull String to, @NonNull String app, @NonNull String sid, String tenant, @NonNull InquiryDetailEntity inquiryDetail) {
        // Only builds the message: nothing is stored or sent. The caller must pass the result to
        // uploadImageMessage or sendImageChatMessage.
        String localFilePath = imageInfo.getLocalPath();
        String thumbnailPath = imageInfo.getThumbnailPath();
        // Image type 0 takes the metadata from the local file; any other type takes it from the
        // thumbnail. Both paths are still set on the message.
        String filePath = imageInfo.getImageType() == 0 ? localFilePath : thumbnailPath;
        int width = 0;
        int height = 0;
        String ext = null;
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            // When the path is empty or the file is missing, ext stays null and the width and
            // height stay 0. The message is still built.
            if (file.exists()) {
                String fileName = FileUtils.getFileName(filePath).toLowerCase();
                int fileSize = (int) file.length();
                int[] size = ImageUtils.getBtimapWidthAndHeight(filePath);
                // If the bitmap size cannot be read, the dimensions stay 0 but ext is still
                // produced with the name and size.
                if (null != size) {
                    width = size[0];
                    height = size[1];
                }
                // Serialises the lower-cased file name, the byte length cast to int, and the
                // dimensions into the ext JSON sent with the message.
                ExtProp.ImageProp prop = new ExtProp.ImageProp(fileName, fileSize, width, height);
                ext = prop.getJson();
            }
        }
        Patient patient = inquiryDetail.patient;
        // Same status rule as text messages: 2 with network, 4 without.
        int state = CommonUtil.isNetworkAvailable() ? 2 : 4;
        TcpUpMessageChat.Builder builder = new TcpUpMessageChat.Builder();
        builder.setLocalFilePath(localFilePath).setThumbnailPath(thumbnailPath).setTo(to).setApp(app)
                .setSid(sid).setTenantType(TextUtils.isEmpty(tenant) ? "JD1111" : tenant).setMessageStatus(state)
                .setDoctorPin(ClientUtils.getWJLoginHelper().getPin())
                .setType("image").setExt(ext).setDuration(0).setWidth(width).setHeight(height)
                .setPatient(jd.cdyjy.jimcore.tcp.protocol.inquire.Patient.createPatient(patient.id, patient.name, patient.getAgeString(), patient.gender))
                .setFrom(MyInfo.mMy != null ? MyInfo.mMy.pin : ClientUtils.getWJLoginHelper().getPin()).setVenderId(inquiryDetail.venderId);
        // Same rule as text messages: the diagnosis id is attached only while hasTextUnFinished is
        // set.
        if (inquiryDetail.hasTextUnFinished) {
            builder.setDiagId(String.valueOf(inquiryDetail.diagId));
        }
        // The url is empty here. It is filled in by uploadChatMessageAttachmentFile after the
        // upload succeeds.
        TcpUpMessageChat mTcpUpMsg = builder.create();
        return mTcpUpMsg;
    }

    /**
     * 构建音频消息
     *
     * @param voicePath     音频文件路径
     * @param duration      音频播放时长
     * @param to            接收方
     * @param app           appId
     * @param sid           顾客ID，需要与手机端一致比如 jd 商校的 uid
     * @param tenant        商家标识
     * @param inquiryDetail 问诊详情
     * @return
     */
    public static TcpUpMessageChat createVoiceMessage(@NonNull String voicePath, long duration, @NonNull String to, @NonNull String app, @NonNull String sid, String tenant, @NonNull InquiryDetailEntity inquiryDetail) {
        // Like createImageMessage it only builds the message. It sets no ext or dimensions, only
        // the file path and the duration.
        Patient patient = inquiryDetail.patient;
        int state = CommonUtil.isNetworkAvailable() ? 2 : 4;
        TcpUpMessageChat.Builder builder = new TcpUpMessageChat.Builder();
        // The voice file path becomes the local file path. The remote url is set later by
        // uploadVoiceMessage.
        builder.setLocalFilePath(voicePath).setTo(to).setApp(app).setSid(sid)
                .setTenantType(TextUtils.isEmpty(tenant) ? "JD1111" : tenant).setMessageStatus(state)
                .setDoctorPin(ClientUtils.getWJLoginHelper().getPin())
                .setType("voice").setDuration(duration)
                .setPatient(jd.cdyjy.jimcore.tcp.protocol.inquire.Patient.createPatient(patient.id, patient.name, patient.getAgeString(), patient.gender))
                .setFrom(MyInfo.mMy != null ? MyInfo.mMy.pin : ClientUtils.getWJLoginHelper().getPin()).setVenderId(inquiryDetail.venderId);
        if (inquiryDetail.hasTextUnFinished) {
            builder.setDiagId(String.valueOf(inquiryDetail.diagId));
        }
        // The built message must still be uploaded with uploadVoiceMessage and then sent by the
        // caller.
        TcpUpMessageChat mTcpUpMsg = builder.create();
        return mTcpUpMsg;
    }

    /**
     * Uploads the image and sends the message over TCP only when the upload succeeds. Empty
     * onError and onCompleted mean failures show up only in the database states set during the
     * upload.
     */
    public static void sendImageChatMessage(final TcpUpMessageChat chatMessage, String attachmentFilePath, UIProgressRequestListener listener) {
        uploadImageMessage(chatMessage, attachmentFilePath, listener).subscribe(new Subscriber<TcpUpMessageChat>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(TcpUpMessageChat tcpUpMessageChat) {
                // Sends the original chatMessage, the same object whose url the upload has just
                // set.
                if (tcpUpMessageChat != null) {
                    ServiceManager.getInstance().sendChatMessage(chatMessage);
                }
            }
        });
    }

    /**
     * Attachment type 1 is passed to the uploader for images.
     */
    public static Observable<TcpUpMessageChat> uploadImageMessage(TcpUpMessageChat chatMessage, String attachmentFilePath, UIProgressRequestListener listener) {
        return uploadChatMessageAttachmentFile(chatMessage, attachmentFilePath, 1, listener);
    }

    /**
     * Attachment type 2 is passed to the uploader for voice. The caller must send the message
     * itself after onNext.
     */
    public static Observable<TcpUpMessageChat> uploadVoiceMessage(TcpUpMessageChat chatMessage, String attachmentFilePath, UIProgressRequestListener listener) {
        return uploadChatMessageAttachmentFile(chatMessage, attachmentFilePath, 2, listener);
    }

    /**
     * Stores the message first, uploads the file, and then either records the url with success
     * states or records failure states. It emits the updated chatMessage on success and onError on
     * failure.
     */
    public static Observable<TcpUpMessageChat> uploadChatMessageAttachmentFile(final TcpUpMessageChat chatMessage, final String attachmentFilePath, final int attachMentType, final UIProgressRequestListener listener) {
        return Observable.create(new Observable.OnSubscribe<TcpUpMessageChat>() {
            @Override
            public void call(Subscriber<? super TcpUpMessageChat> subscriber) {
                // The database row is created before the try block, so the catch block can always
                // update it with failure states.
                TbChatMessages tbChatMessages = TbChatMessages.convertToTbChatMsg(MyInfo.mMy != null ? MyInfo.mMy.pin : ClientUtils.getWJLoginHelper().getPin(), chatMessage);
                try {
                    // 首先将消息入库
                    tbChatMessages.attachmentState = 8;
                    // The message is stored with attachmentState 8 before the upload, so it
                    // already exists locally while the upload runs or if it fails.
                    DbHelper.saveChatMessage(tbChatMessages);
                    // A synchronous upload on the io thread. The listener receives progress
                    // callbacks.
                    Response response = UpLoadUtils.getInstance().syncUploadBitmap(attachmentFilePath, attachMentType, listener);
                    // A null response becomes code -500. A non-2xx response is closed and its code
                    // and message are used; the catch block below then marks the row as failed.
                    if (response == null || !response.isSuccessful()) {
                        if (response != null) {
                            response.close();
                        }
                        int code = response != null ? response.code() : -500;
                        String msg = response != null ? response.message() : "网络响应错误，请检查网络";
                        throw new HttpException(code, new Throwable(msg));
                    } else {
                        // The body is read as a string. An empty body fails with a generic
                        // upload-failed exception.
                        String resp = response.body().string();
                        if (TextUtils.isEmpty(resp)) {
                            throw new Exception("上传图片失败，请重试");
                        } else {
                            IepBitmapUpload iepBitmapUpload = JsonUtils.getInstance().fromJson(resp, IepBitmapUpload.class);
                            // For this endpoint a code of 0 means success, unlike the history
                            // call, which expects 100. Any other code becomes an HttpException
                            // carrying the server's desc.
                            if (iepBitmapUpload.code == 0) {
                                String path = iepBitmapUpload.path;
                                if (!TextUtils.isEmpty(path) && path.startsWith("http://")) {
                                    path = path.replace("http://", "https://");
                                }
                                // The url is written into both the outgoing message body and the
                                // stored row, so the TCP send and the local record agree.
                                if (chatMessage.mBody instanceof TcpUpMessageChat.Body) {
                                    ((TcpUpMessageChat.Body) chatMessage.mBody).url = path;
                                }
                                tbChatMessages.url = path;
                                // On success the row gets attachmentState 5 and state 2. These are
                                // the values that subscribers and the database see from this point
                                // on.
                                tbChatMessages.attachmentState = 5;
                                tbChatMessages.state = 2;

                                // The row is updated before onNext, so the stored url and states
                                // are already in place when the caller sends the message.
                                DbHelper.updateMsg(tbChatMessages);
                                subscriber.onNext(chatMessage);
                                subscriber.onCompleted();
                            } else {
                                throw new HttpException(iepBitmapUpload.code, new Throwable(iepBitmapUpload.desc));
                            }
                        }
                    }
                } catch (Exception e) {
                    // On any failure in the try block the row gets state 4 and attachmentState 6,
                    // and then the error is passed on.
                    tbChatMessages.state = 4;
                    tbChatMessages.attachmentState = 6;

                    // The row is updated before onError, so the stored failure states are already
                    // visible when the caller reacts to the error.
                    DbHelper.updateMsg(tbChatMessages);

                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Stores the message on an io thread and then, on the main thread, gives it to ServiceManager
     * to send. The subscription is internal, so errors are dropped.
     */
    private static void sendChatMessage(final TcpUpMessageChat chatMessage) {
        Observable.create(new Observable.OnSubscribe<TcpUpMessageChat>() {
            @Override
            public void call(Subscriber<? super TcpUpMessageChat> subscriber) {
                // 将消息存入数据库
                TbChatMessages tbChatMessages = TbChatMessages.convertToTbChatMsg(MyInfo.mMy != null ? MyInfo.mMy.pin : ClientUtils.getWJLoginHelper().getPin(), chatMessage);
                // The row is saved before the send, so the message exists locally even if the TCP
                // send never finishes.
                DbHelper.saveChatMessage(tbChatMessages);
                // For image messages that go through this path, the stored attachment status is
                // set to 8 after saving.
                if ("image".equals(chatMessage.type)) {
                    // 更新图片消息附件状态
                    DbHelper.updateMsgAttachmentStatus(chatMessage.id, 8);
                }
                // Emits the same chatMessage object, which is what the send step below uses.
                subscriber.onNext(chatMessage);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TcpUpMessageChat>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    // Runs on the main thread because of observeOn.
                    @Override
                    public void onNext(TcpUpMessageChat tcpUpMessageChat) {
                        // Sends the captured chatMessage, which is the same object as the emitted
                        // one.
                        if (tcpUpMessageChat != null) {
                            ServiceManager.getInstance().sendChatMessage(chatMessage);
                        }
                    }
                });
    }
}
