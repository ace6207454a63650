/*
 * Builds chat packets for text, voice and image messages, and hands packets or upload jobs to the
 * core services. Each create method marks the packet with source 2 when the network is available
 * and 4 when it is not. Image methods read the chosen file's name, size and bitmap size into an
 * ExtProp.ImageProp JSON string, which goes to ServiceManager.createImageChat.
 */
package jd.cdyjy.inquire.util;

import android.text.TextUtils;

import com.jd.dh.app.ui.inquiry.adapter.ChattingMessageAdapter;
import com.jd.m.andcorelib.utils.concurrent.JDExecutorManager;

import java.io.File;

import jd.cdyjy.inquire.core.BinderProxyClient;
import jd.cdyjy.inquire.downloadutils.upload.UpLoadUtils;
import jd.cdyjy.jimcore.core.ipc_global.MyInfo;
import jd.cdyjy.jimcore.core.tcp.core.Packet;
import jd.cdyjy.jimcore.core.utils.ImageUtils;
import jd.cdyjy.jimcore.db.dbtable.TbChatMessages;
import jd.cdyjy.jimcore.tcp.ServiceManager;
import jd.cdyjy.jimcore.tcp.protocol.BaseMessage;
import jd.cdyjy.jimcore.tcp.protocol.ExtProp;
import jd.cdyjy.jimcore.tcp.protocol.MessageFactory;
import jd.cdyjy.jimcore.tcp.protocol.up.TcpUpMessageChat;

public class QiPaFactory {

    /**
     * Sending is left to the ServiceManager singleton.
     */
    public static void sendChatPacket(final BaseMessage packet) {
        ServiceManager.getInstance().sendPacket(packet);
    }

    public static void sendLogoutMsg() {
        try {
            // Any exception while building or casting the packet is printed and swallowed, so
            // callers get no sign that nothing was sent.
            Packet msg = MessageFactory.createMessageChat(null, ServiceManager.getInstance().aid(), null,
                    ServiceManager.getInstance().owner(), "{\"app\" : \"jd.doctor\"}",
                    "out", null, (String) null, (String) null, (String) null, null, 0, 2, (String) null);
            sendChatPacket((BaseMessage) msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

//============================================================================
//	create  TextMessage
//============================================================================

    /**
     * create text message
     *
     * @param text
     * @return BaseMessage
     */
    public static BaseMessage createTextMsg(String text, String to, String sender, String body, String dialogId) {
        // Source is 2 when CommonUtil reports a network and 4 otherwise; the starting 4 matches
        // the else branch. The voice and image methods repeat this choice.
        int source = 4;
        if (CommonUtil.isNetworkAvailable()) {
            source = 2;
        } else {
            source = 4;
        }
        // The result of ServiceManager.sendMessageChat is cast to BaseMessage and returned.
        BaseMessage msgBaseMessage = (BaseMessage) ServiceManager.getInstance().sendMessageChat(null, to, sender, body,
                dialogId, text, null, source);
        return msgBaseMessage;
    }

    public static BaseMessage sendTextMessage(String text, String uid, String sender, String body, String dialogId) {
        BaseMessage message = null;

        // This exact text is not sent as a message. Instead it starts
        // BinderProxyClient.proxyCopyDatabase on a JDExecutorManager thread, and the method
        // returns null, so callers must handle a null message.
        if ("*#copydb#*".equals(text)) {
            JDExecutorManager.executeTask(new Runnable() {
                @Override
                public void run() {
                    BinderProxyClient.proxyCopyDatabase();
                }
            });
        } else {
            message = createTextMsg(text, uid, sender, body, dialogId);
        }

        return message;
    }

//============================================================================
//	create  VoiceMessage
//============================================================================

    public static TcpUpMessageChat createVoiceMsg(String recordFilePath, int length,
                                                  String sendUid, String sender, String body, String dialogId) {
        int source = 4;
        if (CommonUtil.isNetworkAvailable()) {
            source = 2;
        } else {
            source = 4;
        }
        // aid and pin are read straight from MyInfo.mMy, so it must be set before this call. The
        // packet is typed "voice" and carries the record file path and length.
        TcpUpMessageChat msg = (TcpUpMessageChat) MessageFactory.createMessageChat(null,
                MyInfo.mMy.aid, body, dialogId, MyInfo.mMy.pin, sendUid, sender, "voice", null, null, recordFilePath, null,
                null, length, source, null);
        return msg;
    }

    public static BaseMessage createImgMsg(String text,
                                           String imgUrl, String imgSaveUrl,
                                           String to, String sender, String body, String dialogId) {
        String imgExtName = null;
        int imgFileSize = 0;
        int imgWidth = 0;
        int imgHeight = 0;
        // The thumbnail file at imgSaveUrl is used when it exists, with imgUrl as the fallback. If
        // no file is found, name, size and dimensions stay null and 0.
        if (!TextUtils.isEmpty(imgSaveUrl)) {
            //优先取缩略图文件
            File file = new File(imgSaveUrl);
            if (file.exists()) {
                imgExtName = FileUtils.getFileName(imgSaveUrl).toLowerCase();
                // The file length is cast to int, so a file larger than Integer.MAX_VALUE bytes
                // wraps to a wrong size.
                imgFileSize = (int) file.length();
                int wAndH[] = ImageUtils.getBtimapWidthAndHeight(imgSaveUrl);
                // When the bitmap size cannot be read, width and height stay 0.
                if (wAndH != null) {
                    imgWidth = wAndH[0];
                    imgHeight = wAndH[1];
                }
            } else {
                //缩略图不存在 拿本地文件
                file = new File(imgUrl);
                if (file.exists()) {
                    imgExtName = FileUtils.getFileName(imgUrl).toLowerCase();
                    imgFileSize = (int) file.length();
                    int wAndH[] = ImageUtils.getBtimapWidthAndHeight(imgUrl);
                    if (wAndH != null) {
                        imgWidth = wAndH[0];
                        imgHeight = wAndH[1];
                    }
                }
            }
        } else {
            if (!TextUtils.isEmpty(imgUrl)) {
                //缩略图路径为空 拿本地文件
                File file = new File(imgUrl);
                if (file.exists()) {
                    imgExtName = FileUtils.getFileName(imgUrl).toLowerCase();
                    imgFileSize = (int) file.length();
                    int wAndH[] = ImageUtils.getBtimapWidthAndHeight(imgUrl);
                    if (wAndH != null) {
                        imgWidth = wAndH[0];
                        imgHeight = wAndH[1];
                    }
                }
            }
        }
        String jsonString = null;
        // Image JSON is built only when a file was found; otherwise null is passed to
        // createImageChat.
        if (!TextUtils.isEmpty(imgExtName)) {
            ExtProp.ImageProp imgProp = new ExtProp.ImageProp(imgExtName, imgFileSize, imgWidth, imgHeight);
            jsonString = imgProp.getJson();
        }
        int source = 4;
        if (CommonUtil.isNetworkAvailable()) {
            source = 2;
        } else {
            source = 4;
        }
        BaseMessage img = (BaseMessage) ServiceManager.getInstance().createImageChat(null,
                to, sender, body, dialogId, imgUrl, imgSaveUrl, null, source, jsonString);
        return img;
    }

    public static BaseMessage createImgMsg2(ImageSelectUtils.ImageInfo imageInfo, String to, String sender, String body, String dialogId) {
        String imgUrl = imageInfo.getLocalPath();
        String imgSaveUrl = imageInfo.getThumbnailPath();
        // 类型为 0 时取本地原图，否则取缩略图
        String imgPath = imageInfo.getImageType() == 0 ? imgUrl : imgSaveUrl;
        String imgExtName = null;
        int imgFileSize = 0;
        int imgWidth = 0;
        int imgHeight = 0;
        String jsonString = null;
        if (!TextUtils.isEmpty(imgPath)) {
            File file = new File(imgPath);
            if (file.exists()) {
                imgExtName = FileUtils.getFileName(imgPath).toLowerCase();
                imgFileSize = (int) file.length();
                int wAndH[] = ImageUtils.getBtimapWidthAndHeight(imgPath);
                if (wAndH != null) {
                    imgWidth = wAndH[0];
                    imgHeight = wAndH[1];
                }
                // Unlike createImgMsg, the JSON is built whenever the file exists, even if the
                // name is empty.
                ExtProp.ImageProp imgProp = new ExtProp.ImageProp(imgExtName, imgFileSize, imgWidth, imgHeight);
                jsonString = imgProp.getJson();
            }
        }
        int source = 4;
        if (CommonUtil.isNetworkAvailable()) {
            source = 2;
        } else {
            source = 4;
        }
        BaseMessage img = (BaseMessage) ServiceManager.getInstance().createImageChat(null,
                to, sender, body, dialogId, imgUrl, imgSaveUrl, null, source, jsonString);
        return img;
    }

    /**
     * listener must be non-null. The listener and the entity are linked before upLoadFile, so any
     * callback it triggers already finds the message. The upload is keyed by entity.msgid, reads
     * entity.localPath, and the same entity is returned.
     */
    public static TbChatMessages upLoadChattingFile(final TbChatMessages entity, ChattingMessageAdapter.ChatFileUpLoadListener listener) {
        entity.upLoadProgressListener = listener;
        listener.setMessage(entity);
        UpLoadUtils.getInstance().upLoadFile(entity.msgid, entity.localPath, listener);
        return entity;
    }
}
