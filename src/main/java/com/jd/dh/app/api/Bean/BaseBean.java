package com.jd.dh.app.api.Bean;

import java.io.Serializable;

/**
 * Base of the Gson beans that travel in intents.
 */
public class BaseBean implements Serializable {
}
