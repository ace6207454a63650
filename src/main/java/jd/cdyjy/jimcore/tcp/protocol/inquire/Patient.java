/*
 * Holds an inquiry patient for Gson in private fields. Outside Gson, they are set through
 * createPatient or the two setters. age and gender have no accessors here, so in the shown code
 * they are written only by createPatient.
 */
package jd.cdyjy.jimcore.tcp.protocol.inquire;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The patient of an inquiry as a chat message carries it (chatinfo.patient).
 */
public class Patient implements Serializable {
    @Expose
    @SerializedName("patientId")
    private long patientId;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("age")
    private String age;
    @Expose
    @SerializedName("gender")
    private int gender;

    /**
     * Relies on the implicit no-argument constructor. age is kept as text and gender as an int
     * code, as on the wire.
     */
    public static Patient createPatient(long patientId, String name, String age, int gender) {
        Patient patient = new Patient();
        patient.patientId = patientId;
        patient.name = name;
        patient.age = age;
        patient.gender = gender;
        return patient;
    }

    public long getPatientId() {
        return patientId;
    }

    public void setPatientId(long patientId) {
        this.patientId = patientId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
