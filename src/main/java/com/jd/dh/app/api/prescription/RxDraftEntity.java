/*
 * Keeps a prescription being drafted: the diagnosis and prescription ids, the patient, and the
 * drug ids the doctor has picked so far, which addMedicine grows and cleanSelectMediaList empties.
 */
package com.jd.dh.app.api.prescription;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jd.dh.app.Bean.Patient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RxDraftEntity implements Serializable {

    private static final long serialVersionUID = -9059861853092287270L;
    public long diagId;
    @Expose(serialize = false, deserialize = false)
    public String diagnosis;
    public Patient patient;
    @Expose(serialize = false, deserialize = false)
    public String remarks;
    @SerializedName(value = "rxHasDiag")
    public int rxHasDiag;
    public long rxId;
    @Expose(serialize = false, deserialize = false)
    public List<Long> selectMedicineIdList;

    /**
     * Empties the existing list in place, so code holding a reference to it sees the change; does
     * nothing when no drug was ever added.
     */
    public void cleanSelectMediaList() {
        if (selectMedicineIdList != null) {
            selectMedicineIdList.clear();
        }
    }

    /**
     * Creates the list on first use; the same id can be added more than once, since nothing checks
     * for duplicates.
     */
    public void addMedicine(long id) {
        if (selectMedicineIdList == null) {
            selectMedicineIdList = new ArrayList<>();
        }
        selectMedicineIdList.add(id);
    }

}
