/*
 * Serializable patient profile mapped by Gson, where the JSON key patientId lands in the field id.
 * createPatient builds an instance from an InquireBean, and getAgeString hands both the raw
 * ageString and the numeric age to the other Patient class's helper, which returns the display
 * text.
 */
package com.jd.dh.app.Bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jd.dh.app.api.Bean.InquireBean;

import java.io.Serializable;

public class Patient implements Serializable {
    @Expose
    @SerializedName("patientId")
    public long id;
    /**
     * 病人年龄
     */
    @Expose
    @SerializedName("age")
    public int age;
    /**
     * 病人年龄
     */
    @Expose
    @SerializedName("ageString")
    public String ageString;

    /**
     * Both values are passed so that the helper can decide which one to show.
     */
    public String getAgeString() {
        return com.jd.dh.app.api.Bean.Patient.getPatientAgeString(ageString, age);
    }

    /**
     * 病人性别
     */
    @Expose
    @SerializedName("gender")
    public int gender;
    /**
     * 患者名称
     */
    @Expose
    @SerializedName("name")
    public String name;
    /**
     * 1C商城用户；2B买药用户
     */
    @Expose
    @SerializedName("app")
    public String app;
    /**
     * 用户PIN
     */
    @Expose
    @SerializedName("pin")
    public String pin;

    @Expose
    @SerializedName("avatar")
    public String avatar;

    /**
     * Returns null for a null bean. Otherwise it copies age, ageString, id, gender, name, app and
     * pin, and leaves avatar null because the bean is not asked for it.
     */
    public static Patient createPatient(InquireBean bean) {
        Patient mPatient = null;
        if (bean != null) {
            mPatient = new Patient();
            mPatient.ageString = bean.getAgeString();
            mPatient.age = bean.getAge();
            mPatient.id = bean.getPatientId();
            mPatient.gender = bean.getGender();
            mPatient.name = bean.getName();
            mPatient.app = bean.getApp();
            mPatient.pin = bean.getPatientPin();
        }
        return mPatient;
    }
}
