/*
 * Caches two records per doctor, the audit info and the profile, both in memory and in
 * SharedPreferences. Each record is keyed by a hash of the doctor's pin. Getters return the
 * in-memory object only when it belongs to the same hash; otherwise they reload it from the
 * matching preferences file. Setters update memory first and then write JSON to disk. When hashing
 * fails, the getters return null and the setters skip the disk write. hasRxAuthority reads the
 * audit record of the currently logged-in user.
 */
package com.jd.dh.app.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jd.dh.app.api.home.HomeDoctorAuditInfo;
import com.jd.dh.app.api.mine.DocInfoEntity;
import com.jd.dh.app.login.wjlogin.ClientUtils;

import jd.cdyjy.inquire.util.Md5EncryptUtil;

public class DoctorInfoManager {

    /**
     * Audit and profile entries use separate preference files, so entries stored under the same
     * hashed key do not collide.
     */
    private static final String DOCTOR_AUDIT_CACHE = "cacheDoctorAudit";
    private static final String DOCTOR_INFO_CACHE = "cacheDoctorInfo";
    /**
     * Lazily created, process-wide instance; only its creation is synchronized, and the cache
     * methods take no lock.
     */
    private static DoctorInfoManager managerInstance;
    private HomeDoctorAuditInfo doctorAuditInfo;
    private DocInfoEntity doctorInfo;
    /**
     * Hash of the pin that the cached object above belongs to; it is compared on every get to
     * detect a switch of doctor.
     */
    private String doctorAuditPinMD5;
    private String doctorInfoPinMD5;

    private DoctorInfoManager() {

    }

    public static synchronized DoctorInfoManager getInstance() {
        if (managerInstance == null) {
            managerInstance = new DoctorInfoManager();
        }
        return managerInstance;
    }

    /**
     * For the same pin twice, the second call returns the stored object without touching disk. If
     * nothing is cached for the pin, the load returns null and the next call tries disk again,
     * because a null object always forces a reload.
     */
    public HomeDoctorAuditInfo getDoctorAudit(Context context, @NonNull String doctorPin) {
        String doctorPinMD5 = md5DoctorPin(doctorPin);
        if (doctorPinMD5 == null) {
            return null;
        }
        if (doctorAuditInfo == null || !doctorPinMD5.equals(doctorAuditPinMD5)) {
            doctorAuditInfo = loadCacheDoctorAudit(context, doctorPinMD5);
            doctorAuditPinMD5 = doctorPinMD5;
        }
        return doctorAuditInfo;
    }

    /**
     * The object is kept in memory before hashing, so it is replaced even when hashing fails. A
     * null auditInfo is written as an empty string, which the loader reads back as absent.
     */
    public void setDoctorAudit(@NonNull Context context, @NonNull String doctorPin,
                               HomeDoctorAuditInfo doctorAuditInfo) {
        this.doctorAuditInfo = doctorAuditInfo;
        String doctorPinMD5 = md5DoctorPin(doctorPin);
        this.doctorAuditPinMD5 = doctorPinMD5;
        if (doctorPinMD5 == null) {
            return;
        }
        setCacheDoctorAudit(context, doctorPinMD5, doctorAuditInfo);
    }

    /**
     * Same lookup as getDoctorAudit, against the profile cache and its own hash field.
     */
    public DocInfoEntity getDoctorInfo(@NonNull Context context, @NonNull String doctorPin) {
        String doctorPinMD5 = md5DoctorPin(doctorPin);
        if (doctorPinMD5 == null) {
            return null;
        }
        if (doctorInfo == null || !doctorPinMD5.equals(doctorInfoPinMD5)) {
            doctorInfo = loadCacheDoctorInfo(context, doctorPinMD5);
            doctorInfoPinMD5 = doctorPinMD5;
        }
        return doctorInfo;
    }

    /**
     * Same order as setDoctorAudit: memory first, then the profile preference file.
     */
    public void setDoctorInfo(@NonNull Context context, @NonNull String doctorPin,
                              @NonNull DocInfoEntity docInfoEntity) {
        doctorInfo = docInfoEntity;
        String doctorPinMD5 = md5DoctorPin(doctorPin);
        doctorInfoPinMD5 = doctorPinMD5;
        if (doctorPinMD5 == null) {
            return;
        }
        setCacheDoctorInfo(context, doctorPinMD5, doctorInfo);
    }

    /**
     * True only when the current login's audit record exists and its rxAuth equals 1. Any other
     * value, a missing record or a failed hash gives false.
     */
    public boolean hasRxAuthority(Context context) {
        HomeDoctorAuditInfo doctorAuditInfo
                = getDoctorAudit(context,
                ClientUtils.getWJLoginHelper().getPin());
        return doctorAuditInfo != null && doctorAuditInfo.rxAuth == 1;
    }

    /**
     * The key passed in is already the hashed pin. A missing or empty entry gives null, and JSON
     * that fails to parse is logged and also gives null, so bad cache content never reaches
     * callers as an exception.
     */
    private HomeDoctorAuditInfo loadCacheDoctorAudit(Context context, @NonNull String doctorPin) {
        SharedPreferences preferences = context.getSharedPreferences(DOCTOR_AUDIT_CACHE, Context.MODE_PRIVATE);
        if (preferences != null) {
            String doctorAuditObjectString = preferences.getString(doctorPin, null);
            if (!TextUtils.isEmpty(doctorAuditObjectString)) {
                Gson gson = new Gson();
                HomeDoctorAuditInfo doctorAuditInfo = null;
                try {
                    doctorAuditInfo = gson.fromJson(doctorAuditObjectString,
                            HomeDoctorAuditInfo.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return doctorAuditInfo;
            }
        }
        return null;
    }

    private void setCacheDoctorAudit(Context context, @NonNull String doctorPin,
                                     HomeDoctorAuditInfo auditInfo) {
        SharedPreferences sp = context.getSharedPreferences(DOCTOR_AUDIT_CACHE,
                Context.MODE_PRIVATE);
        if (sp != null) {
            String doctorAuditObjectString = "";
            if (auditInfo != null) {
                Gson gson = new Gson();
                doctorAuditObjectString = gson.toJson(auditInfo);
            }
            // apply() updates the in-process preferences immediately and writes to disk in the
            // background without reporting failure.
            sp.edit().putString(doctorPin, doctorAuditObjectString).apply();
        }
    }

    private DocInfoEntity loadCacheDoctorInfo(@NonNull Context context, @NonNull String doctorPin) {
        SharedPreferences sp = context.getSharedPreferences(DOCTOR_INFO_CACHE, Context.MODE_PRIVATE);
        if (sp != null) {
            String doctorInfoObjectString = sp.getString(doctorPin, null);
            if (!TextUtils.isEmpty(doctorInfoObjectString)) {
                Gson gson = new Gson();
                DocInfoEntity entity = null;
                try {
                    entity = gson.fromJson(doctorInfoObjectString, DocInfoEntity.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                return entity;
            }
        }
        return null;
    }

    private void setCacheDoctorInfo(@NonNull Context context, @NonNull String doctorPin,
                                    DocInfoEntity doctorInfo) {
        SharedPreferences sp = context.getSharedPreferences(DOCTOR_INFO_CACHE, Context.MODE_PRIVATE);
        if (sp != null) {
            String doctorInfoObjectString = "";
            if (doctorInfo != null) {
                Gson gson = new Gson();
                doctorInfoObjectString = gson.toJson(doctorInfo);
            }
            sp.edit().putString(doctorPin, doctorInfoObjectString).apply();
        }
    }

    /**
     * Any exception from the hashing utility is logged and turned into null, which every caller
     * treats as "no cache": getters return null and setters skip persisting.
     */
    @Nullable
    private String md5DoctorPin(@NonNull String doctorPin) {
        String doctorPinMD5 = null;
        try {
            doctorPinMD5 = Md5EncryptUtil.md5(doctorPin);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return doctorPinMD5;
    }

}
