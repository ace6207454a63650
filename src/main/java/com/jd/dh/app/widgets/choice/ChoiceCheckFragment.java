/*
 * List fragment that shows Choices through an ArrayAdapter, whose rows take each Choice's
 * toString, and passes the tapped Choice to the listener.
 */
package com.jd.dh.app.widgets.choice;

import android.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * Lists choices by their text; a tap reports the choice to the listener.
 */
public class ChoiceCheckFragment extends ListFragment {

    private OnListFragmentInteractionListener listener;

    public void setItemsAndListener(List<Choice> items, OnListFragmentInteractionListener listener) {
        this.listener = listener;
        // The fragment must be attached, because the adapter is built with getActivity.
        setListAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, items));
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // With no listener a tap does nothing.
        if (listener != null) {
            listener.onListFragmentInteraction((Choice) l.getItemAtPosition(position));
        }
    }
}
