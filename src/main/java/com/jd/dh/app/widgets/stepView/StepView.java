package com.jd.dh.app.widgets.stepView;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;

/**
 * Shows one step (a fragment) at a time in this frame, by route name. Moving on remembers the
 * page left, so goBack returns to it.
 */
public class StepView extends FrameLayout {

    private FragmentManager fragmentManager;
    private Map<String, Fragment> steps;
    private final Deque<String> backStack = new ArrayDeque<>();

    public StepView(Context context) {
        super(context);
    }

    public StepView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The view needs an id, since the steps are placed in it by id.
     */
    public void bind(FragmentManager fragmentManager, Map<String, Fragment> steps, String first) {
        this.fragmentManager = fragmentManager;
        this.steps = steps;
        backStack.clear();
        show(first);
    }

    public void navigateTo(String prePage, String current) {
        backStack.push(prePage);
        show(current);
    }

    public boolean canGoBack() {
        return !backStack.isEmpty();
    }

    public void goBack() {
        show(backStack.pop());
    }

    private void show(String route) {
        fragmentManager.beginTransaction().replace(getId(), steps.get(route), route).commit();
    }
}
