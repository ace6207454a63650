package com.jd.dh.app.Bean;

import java.io.Serializable;

/**
 * A coloured label of an inquiry (its type or a prescription mark); colours are "#RRGGBB" text.
 */
public class DiagLabelEntity implements Serializable {
    public String labelContent;
    public String fontColor;
    public String backColor;
    public String borderColor;
    public int style;
}
