package com.jd.dh.app.api.Bean;

/**
 * One entry of the inquiry type filter: its label and the diagType it asks for.
 */
public class InquireFitter {
    private String name;
    private int type;
    private boolean selected;

    public InquireFitter(String name, int type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
