package com.jd.dh.app.widgets.picker;

import java.util.List;

/**
 * Picker input shared by the picker dialogs.
 */
public class UniversalPickerDialog {

    /**
     * The options, shown by their toString, and the one selected at first.
     */
    public static class Input {
        public final int defaultPosition;
        public final List<?> items;

        public Input(int defaultPosition, List<?> items) {
            this.defaultPosition = defaultPosition;
            this.items = items;
        }
    }
}
