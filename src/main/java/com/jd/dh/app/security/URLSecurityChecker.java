/*
 * Checks a URL against a scheme rule and a host-suffix whitelist, then reports the boolean verdict
 * to an optional listener on the calling thread. A URL passes only when OkHttp's HttpUrl parses
 * it, its scheme is http or https, and its host ends with one of the listed suffixes.
 */
package com.jd.dh.app.security;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Locale;

import okhttp3.HttpUrl;

/**
 * url安全性检测工具类
 */
public class URLSecurityChecker {
  public static final String SCHEMA_HTTP = "http";
  public static final String SCHEMA_HTTPS = "https";
  /**
   * Each suffix starts with a dot, so "x.alpha.example" matches while "xalpha.example" and the
   * bare "alpha.example" do not.
   */
  private static final String[] BASE_HOST_WHITE_LIST = {".alpha.example", ".beta.example", ".gamma.example", ".delta.example"};

  /**
   * 仅http/https且host在白名单域名下的url视为安全
   */
  public static void checkUrlSecurity(@android.support.annotation.NonNull String url, @Nullable URLSecurityCheckListener listener) {
    // HttpUrl.parse returns null for strings it cannot parse and for schemes other than http and
    // https, which leaves the result false.
    HttpUrl procUrl = HttpUrl.parse(url);
    boolean checkResult = false;
    if (procUrl != null) {
      String schema = procUrl.scheme();
      boolean schemaLegal = false;
      if (schema != null && (schema.toLowerCase(Locale.CHINA).equals(SCHEMA_HTTP)
          || schema.toLowerCase(Locale.CHINA).equals(SCHEMA_HTTPS))) {
        schemaLegal = true;
      }
      if (schemaLegal) {
        if (procUrl.host() != null) {
          for (String baseHost : BASE_HOST_WHITE_LIST) {
            if (procUrl.host().endsWith(baseHost)) {
              checkResult = true;
              break;
            }
          }
        }
      }
    }
    // Without a listener the verdict is computed and then discarded, since the method returns
    // nothing.
    if (listener != null) {
      listener.onSecurityCheckResult(url, checkResult);
    }
  }

  public interface URLSecurityCheckListener {
    void onSecurityCheckResult(String url, boolean safe);
  }
}
