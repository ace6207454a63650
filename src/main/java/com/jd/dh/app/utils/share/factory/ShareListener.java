package com.jd.dh.app.utils.share.factory;

// callback for share results

public interface ShareListener {
}
