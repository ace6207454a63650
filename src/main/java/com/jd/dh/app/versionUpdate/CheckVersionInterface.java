/*
 * Contract for screens offering server update checks and handling EventUpdateAPP events.
 */
package com.jd.dh.app.versionUpdate;

import com.jd.dh.app.utils.eventBus.EventUpdateAPP;

/**
 * 检查版本/升级版本对外接口
 */

public interface CheckVersionInterface {

    void updateAPPByServer();

    void checkAndUpdate();

    void onEvent(EventUpdateAPP event);
}
