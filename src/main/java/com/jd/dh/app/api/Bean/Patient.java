/*
 * Holds a patient profile parsed by Gson, marked deprecated, with demographics, history text and a
 * raw list of recent consultation records. The raw list (JSON key inquireList or
 * recentDiagnosisInfoList) is converted into InquireBean objects the first time a list accessor
 * runs. The result is cached in inquireListArray so later calls reuse it. Once the cache is
 * non-null, the raw list is no longer consulted, and the setters replace the cache directly.
 */
package com.jd.dh.app.api.Bean;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class Patient extends BaseBean {
    /**
     * 年龄
     */
    @Expose
    @SerializedName(value = "age", alternate = "patientAge")
    public int age;
    
    /**
     * 年龄字符串
     */
    @Expose
    @SerializedName(value = "ageString")
    public String ageString;

    /**
     * 应用程序
     */
    @Expose
    @SerializedName("app")
    public String app;

    /**
     * 疾病描述
     */
    @Expose
    @SerializedName("diseaseDesc")
    public String diseaseDesc;

    /**
     * 疾病照片
     */
    @Expose
    @SerializedName("diseasePics")
    public String diseasePics;

    /**
     * 药物过敏
     */
    @Expose
    @SerializedName("drugAllergy")
    public String drugAllergy;

    /**
     * 家族病史
     */
    @Expose
    @SerializedName("familyIllHistory")
    public String familyIllHistory;

    /**
     * 食物过敏
     */
    @Expose
    @SerializedName("foodAllergy")
    public String foodAllergy;

    /**
     * 性别
     */
    @Expose
    @SerializedName(value = "gender", alternate = {"sex","patientSex"})
    public int gender;

    /**
     * 习惯
     */
    @Expose
    @SerializedName("habit")
    public String habit;

    /**
     * 身高
     */
    @Expose
    @SerializedName("height")
    public int height;

    /**
     * ID
     */
    @Expose
    @SerializedName(value = "id", alternate = "patientId")
    public String id;

    /**
     * 信息
     */
    @Expose
    public String[] information;

    /**
     * 询问列表数组
     */
    private List<InquireBean> inquireListArray;

    /**
     * 询问列表旧
     */
    @SerializedName(value = "inquireList", alternate = "recentDiagnosisInfoList")
    private List<InquiryRecordBean> recentInquiryList;

    /**
     * 名称
     */
    @Expose
    @SerializedName(value = "name", alternate = "patientName")
    public String name;

    /**
     * 个人疾病史
     */
    @Expose
    @SerializedName("ownIllHistory")
    public String ownIllHistory;

    /**
     * 电话
     */
    @Expose
    @SerializedName("phone")
    public String phone;

    /**
     * pin
     */
    @Expose
    @SerializedName(alternate = "patientPin", value ="pin")
    public String pin;

    /**
     * 肖像
     */
    @Expose
    @SerializedName(value = "portrait", alternate = "patientHeadPic")
    public String portrait;

    /**
     * 体重
     */
    @Expose
    @SerializedName("weight")
    public int weight;

    /**
     * 获取询问列表数组
     */
    public List<InquireBean> getInquireList(){
        // Converts only when the cache is null and raw records exist; a cached empty list is kept,
        // and with no raw list this returns null.
        if(recentInquiryList != null && inquireListArray == null){
            inquireListArray = new ArrayList<>();
            // Each record goes through covertInquiryRecord, so a null record adds a null entry.
            for(InquiryRecordBean data:recentInquiryList){
                inquireListArray.add(InquiryRecordBean.covertInquiryRecord(data));
            }
        }
        return inquireListArray;
    }

    /**
     * 设置询问列表，传入null时由旧列表转换
     * @param inquireBeanList
     */
    public void setInquireList(List<InquireBean> inquireBeanList){
        // A null argument with raw records present rebuilds the list from those records; a null
        // argument with no raw records leaves the cache null.
        if(recentInquiryList != null && inquireBeanList == null){
            inquireBeanList = new ArrayList<>();
            for(InquiryRecordBean data:recentInquiryList){
                inquireBeanList.add(InquiryRecordBean.covertInquiryRecord(data));
            }
        }
        inquireListArray = inquireBeanList;
    }

    /**
     * 若尚无询问列表，则将旧列表转换后赋值给新列表，并返回该列表
     */
    @SerializedName(value = "inquire", alternate = "recentDiagnosisInfo")
    public List<InquireBean> getInquire(){
        // Same lazy conversion and cache as getInquireList, so both return the same list object.
        if(recentInquiryList != null && inquireListArray == null){
            inquireListArray = new ArrayList<>();
            for(InquiryRecordBean data:recentInquiryList){
                inquireListArray.add(InquiryRecordBean.covertInquiryRecord(data));
            }
        }
        return inquireListArray;
    }

    /**
     * 获取列表中的第一个询问，列表为空时返回null
     */
    public InquireBean getFirstInquire(){
        // Runs the same conversion first, so raw records alone are enough; for example, two raw
        // records give the converted first one, and an absent or empty list gives null.
        if(recentInquiryList != null && inquireListArray == null){
            inquireListArray = new ArrayList<>();
            for(InquiryRecordBean data:recentInquiryList){
                inquireListArray.add(InquiryRecordBean.covertInquiryRecord(data));
            }
        }
        return (inquireListArray != null && inquireListArray.size() > 0) ?
                inquireListArray.get(0) : null;
    }

    /**
     * 将单个询问设为只含该值的列表
     * @param inquireBean
     */
    public void setInquire(InquireBean inquireBean){
        // Replaces the whole cache with a one-element list; a null argument gives a list holding
        // null, which getFirstInquire then returns as null.
        List<InquireBean> inquireBeanList = new ArrayList<>();
        inquireBeanList.add(inquireBean);
        inquireListArray = inquireBeanList;
    }

    /**
     * Json中的ageString字段，得到临时变量ageString返回，
     * 作为患者年龄的字符串，若无，则加"岁"
     */
    public String getAgeString(){
        // Shares its fallback rule with InquiryRecordBean through the static method below.
        return getPatientAgeString(ageString, age);
    }

    /**
     * TextUtils.isEmpty is true for null or zero length, so ageString null and age 35 give "35岁",
     * while a blank " " is returned unchanged.
     */
    public static String getPatientAgeString(String ageString,int age){
        String s = ageString;
        if(TextUtils.isEmpty(ageString)){
            s = String.valueOf(age)+"岁";
        }
        return s;
    }
}
