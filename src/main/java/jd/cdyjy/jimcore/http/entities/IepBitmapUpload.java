package jd.cdyjy.jimcore.http.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The answer to a chat file upload: code 0 with the file's address, else the reason.
 */
public class IepBitmapUpload {
    @Expose
    @SerializedName("code")
    public int code;
    @Expose
    @SerializedName("path")
    public String path;
    @Expose
    @SerializedName("desc")
    public String desc;
}
