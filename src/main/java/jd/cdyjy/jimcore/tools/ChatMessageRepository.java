/*
 * Pulls a chat's message history over HTTP on a new background thread, turns each returned item
 * into a TbChatMessages for the pin, and keeps only those that DbHelper.saveChatMessage accepts,
 * so the listener hears of just the messages it stored. asyncPullHistoryMessage does the threading
 * and hands either that list or the exception to the listener through a Handler on the main
 * looper. pullLostMessages does the blocking request, the status checks and the saving.
 */
package jd.cdyjy.jimcore.tools;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jd.cdyjy.inquire.util.JsonUtils;
import jd.cdyjy.jimcore.db.DbHelper;
import jd.cdyjy.jimcore.db.dbtable.TbChatMessages;
import jd.cdyjy.jimcore.http.entities.IepBaseResp;
import jd.cdyjy.jimcore.http.entities.IepHistoryMsgResult;
import jd.cdyjy.jimcore.http.protocol.TGetHistoryMsg;

import okhttp3.Response;

/**
 * Finds chat messages the device missed: pulls a chat's history from the history service and
 * stores and returns those not stored yet.
 */
public class ChatMessageRepository {

    public interface ChatMessagePullListener {
        void onPullMessageSuccess(List<TbChatMessages> chatMessages);

        void onPullMessageFailure(Throwable throwable);
    }

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /** Pulls up to count messages of the chat sid (before msgid, or the newest); answers on the main thread. */
    public void asyncPullHistoryMessage(final String sid, final String pin, final String app, final String to,
            final String msgid, final int count, final ChatMessagePullListener listener) {
        // A fresh thread is started for every call and nothing queues them, so two pulls of the
        // same chat can run at the same time.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final List<TbChatMessages> lost = pullLostMessages(sid, pin, app, to, msgid, count);
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onPullMessageSuccess(lost);
                        }
                    });
                } catch (final Exception e) {
                    // Any exception ends up here and is posted to onPullMessageFailure, including
                    // the IOExceptions thrown below and runtime errors from parsing or saving; no
                    // success call follows a failure.
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onPullMessageFailure(e);
                        }
                    });
                }
            }
        }).start();
    }

    private List<TbChatMessages> pullLostMessages(String sid, String pin, String app, String to, String msgid, int count)
            throws IOException {
        TGetHistoryMsg request = new TGetHistoryMsg();
        request.setParam(sid, pin, app, to, msgid, count);
        Response response = request.syncExecute();
        // A null response counts as an unreachable history host. On a non-2xx status the body is
        // closed before throwing, which releases the connection, and the status message becomes
        // the exception text.
        if (response == null || !response.isSuccessful()) {
            if (response != null && response.body() != null) {
                response.body().close();
            }
            throw new IOException(response == null ? "no history host" : response.message());
        }
        IepBaseResp<ArrayList<IepHistoryMsgResult>> answer = JsonUtils.getInstance().fromJson(response.body().string(),
                new TypeToken<IepBaseResp<ArrayList<IepHistoryMsgResult>>>() {
                }.getType());
        // Only code 100 in the service's envelope counts as success. Any other code, or a body
        // that parses to nothing, fails the pull with the server's msg.
        if (answer == null || answer.code != 100) {
            throw new IOException(answer == null ? "no answer" : answer.msg);
        }
        List<TbChatMessages> lost = new ArrayList<>();
        if (answer.body != null) {
            for (IepHistoryMsgResult result : answer.body) {
                TbChatMessages message = result.toChatMessage(pin);
                // Items that toChatMessage turns into null, or that saveChatMessage returns false
                // for, are dropped. The result can therefore be shorter than the server's list, or
                // empty.
                if (message != null && DbHelper.saveChatMessage(message)) {
                    lost.add(message);
                }
            }
        }
        return lost;
    }
}
