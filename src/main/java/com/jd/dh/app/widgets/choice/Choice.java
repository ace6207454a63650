/*
 * One option with an id and a text, parcelled so it can travel in Bundles and Intents; toString
 * returns the text, which ArrayAdapter rows display.
 */
package com.jd.dh.app.widgets.choice;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One option of a choice list: an id and the text shown.
 */
public class Choice implements Parcelable {
    public final long id;
    public final String content;

    public Choice(long id, String content) {
        this.id = id;
        this.content = content;
    }

    /**
     * Reads the fields in the order writeToParcel wrote them, id then content; changing one order
     * without the other mixes them up.
     */
    protected Choice(Parcel in) {
        id = in.readLong();
        content = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(content);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return content;
    }

    /**
     * Android uses it to rebuild a Choice from a Parcel.
     */
    public static final Creator<Choice> CREATOR = new Creator<Choice>() {
        @Override
        public Choice createFromParcel(Parcel in) {
            return new Choice(in);
        }

        @Override
        public Choice[] newArray(int size) {
            return new Choice[size];
        }
    };
}
