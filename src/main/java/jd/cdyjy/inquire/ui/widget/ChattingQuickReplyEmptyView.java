/*
 * Placeholder view that inflates its own layout into itself and binds a title and an action-title
 * text view. Clicks on the add area are forwarded to an optional listener. The title setters rely
 * on the binding done in the constructor, and taps do nothing while no listener is set.
 */
package jd.cdyjy.inquire.ui.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jd.rm.R;

/**
 * 快捷回复为空时的View
 */
public class ChattingQuickReplyEmptyView extends LinearLayout
{
    /**
     * Callback for taps on the add area. It receives the clicked view, so one listener can serve
     * several instances.
     */
    public interface OnActionButtonClickListener
    {
        void onActionButtonClick(ChattingQuickReplyEmptyView emptyView);
    }

    @BindView(R.id.tv_title)
    TextView titleView;
    @BindView(R.id.tv_action_title)
    TextView actionTitleView;

    private OnActionButtonClickListener actionButtonClickListener;

    public ChattingQuickReplyEmptyView(Context context)
    {
        this(context, null);
    }

    public ChattingQuickReplyEmptyView(Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public ChattingQuickReplyEmptyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        // Runs at the end of the constructor chain, so every constructor leaves the layout
        // inflated and the fields bound.
        initViews(context);
    }

    private void initViews(Context context)
    {
        // With attachToRoot true, the layout's children become children of this LinearLayout.
        // Binding must come after this, because it looks those children up.
        LayoutInflater.from(context).inflate(R.layout.chatting_input_function_quick_reply_empty_view, this, true);
        ButterKnife.bind(this, this);
    }

    /**
     * The generated binding calls this through a debouncing click listener.
     */
    @OnClick(R.id.ll_add_frame)
    protected void onAddActionClicked()
    {
        // When no listener has been set, the tap is ignored.
        if (actionButtonClickListener != null)
        {
            actionButtonClickListener.onActionButtonClick(this);
        }
    }

    public void setActionButtonClickListener(OnActionButtonClickListener actionButtonClickListener)
    {
        this.actionButtonClickListener = actionButtonClickListener;
    }

    public void setTitle(String title)
    {
        titleView.setText(title);
    }

    public void setTitle(@StringRes int resId)
    {
        titleView.setText(resId);
    }

    public void setActionTitle(String actionTitle)
    {
        actionTitleView.setText(actionTitle);
    }

    public void setActionTitle(@StringRes int resId)
    {
        actionTitleView.setText(resId);
    }
}
