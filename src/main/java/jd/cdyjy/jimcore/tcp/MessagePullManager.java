/*
 * Turns an asynchronous pull-session request into a blocking call. getMessages sends the command
 * through ServiceManager, then polls every 50 ms until setBody, called on another thread with the
 * reply, stores a body and raises isDone, or until 15 seconds pass. The volatile fields
 * isReuqesting, isDone and mBody are the state those two threads share.
 */
package jd.cdyjy.jimcore.tcp;

import android.accounts.NetworkErrorException;

import jd.cdyjy.jimcore.tcp.protocol.down.pull_result;

public class MessagePullManager {

    private static MessagePullManager manager;

    private volatile boolean isReuqesting = false;

    private volatile boolean isDone = true;

    private volatile pull_result.Body mBody = null;

    private int timeOut = 15 * 1000;

    private MessagePullManager() {

    }

    public static MessagePullManager getInstance() {
        if (manager == null) {
            manager = new MessagePullManager();
        }
        return manager;
    }


    public pull_result.Body getMessages(String sid, long startMsgId, int count, int queryType) throws NetworkErrorException {
        // Only one pull runs at a time; a caller arriving while one is in flight gets null at once
        // instead of waiting.
        synchronized (this) {
            if (isReuqesting) {
                return null;
            }
            isReuqesting = true;
        }
        isDone = false;
        mBody = null;
        long tBegin = System.currentTimeMillis();

        ServiceManager.getInstance().sendPullSessionCommend(sid, startMsgId, count, queryType);

        // poll until setBody() delivers the result or the timeout elapses
        while (!isDone && !isDone && mBody == null) {
            long tNow = System.currentTimeMillis();
            if (tNow - tBegin > timeOut) {
                isDone = true;
                isReuqesting = false;
                break;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                isDone = true;
                isReuqesting = false;
                break;
            }
        }
        // isReuqesting is cleared only on the timeout and interrupt paths, so reaching here with
        // it false means no reply arrived and the call fails; otherwise mBody is returned, which
        // may still be null if setBody was given null.
        if (!isReuqesting) {
            throw new NetworkErrorException(new Throwable("数据加载失败"));
        }
        isReuqesting = false;
        return mBody;
    }

    public void setBody(pull_result.Body mBody) {
        this.mBody = mBody;
        isDone = true;
    }
}
