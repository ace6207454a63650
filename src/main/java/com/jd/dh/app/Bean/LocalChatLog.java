/*
 * Copy of one stored chat message. The constructor takes id, content, diag id, sid, mid and
 * datetime from a TbChatMessages row, and the patient fields stay at their defaults (null or 0)
 * for the caller to fill in.
 */
package com.jd.dh.app.Bean;

import android.support.annotation.NonNull;

import jd.cdyjy.jimcore.db.dbtable.TbChatMessages;

public class LocalChatLog {
    public long id;
    public String content;
    public String diagId;
    public String sid;
    public long mid;
    public String dateTime;
    public int  patientGender;//1:男2:女
    public String patientAge;
    public String patitentName;
    public  long patientId;

    public LocalChatLog(@NonNull TbChatMessages chatMessage){
        this.id= chatMessage.id;
        this.content= chatMessage.content;
        this.diagId= chatMessage.diag_id;
        this.sid= chatMessage.sid;
        this.mid= chatMessage.mid;
        this.dateTime =chatMessage.datetime;
    }
}
