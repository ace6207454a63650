/*
 * Handles the end of an image upload by updating the stored chat message and broadcasting the
 * result. Built with a context alone, it acts on the message id each callback passes in; built
 * with a list, it applies the result to every listed id and ignores the passed one. A successful
 * upload also sends the message as a chat packet.
 */
package jd.cdyjy.inquire.downloadutils.upload;

import android.content.Context;

import java.util.ArrayList;

import jd.cdyjy.inquire.broadcast.BCLocaLightweight;
import jd.cdyjy.inquire.util.QiPaFactory;
import jd.cdyjy.jimcore.db.DbHelper;
import jd.cdyjy.jimcore.db.dbtable.TbChatMessages;
import jd.cdyjy.jimcore.tcp.protocol.BaseMessage;

public class ChatImageUploadListener extends UIProgressRequestListener {
    /**
     * 页面context
     */
    public Context mContext;

    public ChatImageUploadListener(Context mContext) {
        this.mContext = mContext;
    }

    public ArrayList<String> messages;

    public ChatImageUploadListener(Context mContext, ArrayList<String> messages) {
        this.mContext = mContext;
        this.messages = messages;
    }

    @Override
    public void onUIResponseProgress(long currentBytes, long contentLength, boolean done) {
        int progress = (int) (currentBytes * 1.0f / contentLength * 100);
    }

    @Override
    public void onCancled(String msgid) {
        super.onCancled(msgid);
        if (messages == null) {
            imageUploadCancel(msgid);
        } else {
            for (String msg : messages) {
                imageUploadCancel(msg);
            }
        }
    }

    /**
     * Writes the same stored state as a failure but broadcasts an empty error text. The broadcast
     * is sent even when no stored message matches the id.
     */
    private void imageUploadCancel(String msgid) {
        TbChatMessages msg = DbHelper.getMsg(msgid);
        if (msg != null) {
            msg.state = 4;
            msg.attachmentState = 2;
            DbHelper.updateMsg2(msg);
        }
        BCLocaLightweight.notifyImageUpLoadErr(mContext, msgid, "");
    }

    @Override
    public void onFailure(String msgid) {
        super.onFailure(msgid);
        if (messages == null) {
            imageUploadErr(msgid);
        } else {
            for (String msg : messages) {
                imageUploadErr(msg);
            }
        }
    }


    @Override
    public void onCompleted(String msgid, String filepath, String url) {
        super.onCompleted(msgid,filepath,url);
        if (messages == null) {
            imageUploadSuccess(msgid, url, filepath);
        } else {
            for (String msg : messages) {
                imageUploadSuccess(msg, url, filepath);
            }
        }
    }

    /**
     * Makes the same stored-state change as a cancel, but the broadcast carries a network error
     * text.
     */
    private void imageUploadErr(String msgid) {
        TbChatMessages msg = DbHelper.getMsg(msgid);
        if (msg != null) {
            msg.state = 4;
            msg.attachmentState = 2;
            DbHelper.updateMsg2(msg);
        }
        BCLocaLightweight.notifyImageUpLoadErr(mContext, msgid, "网络请求发生异常，请确认网络正常");
    }

    /**
     * Saves the server URL with state 2 and attachmentState 1 through updateMsg, then converts the
     * record and sends it as a chat packet. Only a record that is found gets sent, but the
     * completion broadcast goes out in every case.
     */
    private void imageUploadSuccess(String msgid, String url, String filepath) {
        TbChatMessages msg = DbHelper.getMsg(msgid);
        if (msg != null) {
            msg.url = url;
            msg.attachmentState = 1;
            msg.state = 2;
            DbHelper.updateMsg(msg);
            BaseMessage message = msg.convertTbMSGToTcpUpChatMessage();

            QiPaFactory.sendChatPacket(message);
        }
        BCLocaLightweight.notifyImageUpLoadComplete(mContext, msgid, filepath, url);
    }
}
