/*
 * Callback through which ChoiceCheckFragment reports the tapped Choice.
 */
package com.jd.dh.app.widgets.choice;

public interface OnListFragmentInteractionListener {
    void onListFragmentInteraction(Choice item);
}
