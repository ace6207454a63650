/*
 * Generated binding for ChattingQuickReplyEmptyView. It finds the two text views by id and
 * attaches a debouncing click listener to the add area, which calls onAddActionClicked. It keeps
 * the clicked view so unbind can detach that listener. unbind is allowed only once.
 */
package jd.cdyjy.inquire.ui.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jd.rm.R;

public class ChattingQuickReplyEmptyView_ViewBinding implements Unbinder
{
    private ChattingQuickReplyEmptyView target;

    /**
     * Held only so that unbind can remove the click listener from this view.
     */
    private View view2131755500;

    @UiThread
    public ChattingQuickReplyEmptyView_ViewBinding(ChattingQuickReplyEmptyView target)
    {
        this(target, target);
    }

    @UiThread
    public ChattingQuickReplyEmptyView_ViewBinding(final ChattingQuickReplyEmptyView target, View source)
    {
        // target is final because the anonymous listener below captures it.
        this.target = target;

        target.titleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleView'", TextView.class);
        target.actionTitleView = Utils.findRequiredViewAsType(source, R.id.tv_action_title, "field 'actionTitleView'", TextView.class);

        view2131755500 = Utils.findRequiredView(source, R.id.ll_add_frame, "method 'onAddActionClicked'");
        // Butter Knife's debouncing listener drops clicks that come in quick succession and calls
        // doClick for the rest.
        view2131755500.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clickView)
            {
                target.onAddActionClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind()
    {
        ChattingQuickReplyEmptyView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleView = null;
        target.actionTitleView = null;

        // Detaching the listener drops its reference to the target, so later taps no longer reach
        // it.
        view2131755500.setOnClickListener(null);
        view2131755500 = null;
    }
}
