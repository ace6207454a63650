package com.jd.dh.app.api.Bean;

import java.util.List;

/**
 * The IM session ids of a patient's earlier inquiries, newest first.
 */
public class HistorySidsEntity extends BaseBean {
    public List<String> sids;
}
