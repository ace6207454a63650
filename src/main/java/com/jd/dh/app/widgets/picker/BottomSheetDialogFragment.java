/*
 * Shows Input.items in a plain ListView inside the base fragment's dialog, then in onStart
 * stretches the window to full width at the bottom. setInput stores the input and listener that
 * onCreateView and the row taps read, so it must run before the view is created.
 */
package com.jd.dh.app.widgets.picker;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jd.dh.app.widgets.choice.BaseBottomSheetDialogFragment;

/**
 * A list of options at the bottom of the screen. Tapping one closes the sheet and hands the
 * option to the listener. setInput must be called before show.
 */
public class BottomSheetDialogFragment extends BaseBottomSheetDialogFragment {

    private UniversalPickerDialog.Input input;
    private OnSelectListener onSelectListener;

    public interface OnSelectListener {
        void onSelect(Object text);
    }

    public void setInput(UniversalPickerDialog.Input input, OnSelectListener onSelectListener) {
        this.input = input;
        this.onSelectListener = onSelectListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final ListView listView = new ListView(getActivity());
        // simple_list_item_1 shows each item by its toString.
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, input.items));
        // Scrolls the list so the row at defaultPosition is in view.
        listView.setSelection(input.defaultPosition);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                // Hands over the list element itself, not its text, after the sheet is dismissed.
                onSelectListener.onSelect(input.items.get(position));
            }
        });
        return listView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog's window exists by onStart, after the dialog has been created.
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }
}
