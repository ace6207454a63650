/*
 * ButterKnife binder for ChattingBottomPanel. The constructor finds each required view under the
 * source view, casts it and stores it in the panel's protected fields. It also attaches debounced
 * click listeners that call the panel's onClick and onFunctionDrawerClicked. unbind reverses this
 * by clearing the fields and detaching both listeners, and may run only once.
 */
package jd.cdyjy.inquire.ui.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jd.dh.app.widgets.paged_grid.PagedGridView;
import com.jd.rm.R;

public class ChattingBottomPanel_ViewBinding implements Unbinder {
  /**
   * Non-null while bound. unbind sets it to null and uses that to reject a second call.
   */
  private ChattingBottomPanel target;

  /**
   * The two clickable views are kept here because unbind must detach their listeners after the
   * panel's own fields have been cleared.
   */
  private View audioLeftView;
  private View functionDrawerSwitchButton;

  @UiThread
  public ChattingBottomPanel_ViewBinding(ChattingBottomPanel target) {
    // Uses the panel itself as the view tree to search, matching ButterKnife.bind(this, this) in
    // the panel.
    this(target, target);
  }

  @UiThread
  public ChattingBottomPanel_ViewBinding(final ChattingBottomPanel target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException with the given description when the id is
    // absent. A layout missing any of these views therefore fails at bind time rather than later.
    target.mAudioRecordPanel = Utils.findRequiredView(source, R.id.audioRecordLayout, "field 'mAudioRecordPanel'");
    view = Utils.findRequiredView(source, R.id.audioLeft, "field 'mAudioLeft' and method 'onClick'");
    target.mAudioLeft = Utils.castView(view, R.id.audioLeft, "field 'mAudioLeft'", ImageButton.class);
    audioLeftView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a rapid double
    // tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_function_drawer_switch, "field 'functionDrawerSwitchView' and method 'onFunctionDrawerClicked'");
    target.functionDrawerSwitchView = Utils.castView(view, R.id.ib_function_drawer_switch, "field 'functionDrawerSwitchView'", ImageButton.class);
    functionDrawerSwitchButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam converts the clicked View to ImageButton for the handler's parameter, and
        // throws if the view is another type.
        target.onFunctionDrawerClicked(Utils.castParam(p0, "doClick", 0, "onFunctionDrawerClicked", 0, ImageButton.class));
      }
    });
    target.sendChatMsgView = Utils.findRequiredViewAsType(source, R.id.sendRight, "field 'sendChatMsgView'", TextView.class);
    target.functionDrawerView = Utils.findRequiredViewAsType(source, R.id.rv_function_drawer, "field 'functionDrawerView'", PagedGridView.class);
    target.functionDrawerContainer = Utils.findRequiredViewAsType(source, R.id.rl_function_drawer_container, "field 'functionDrawerContainer'", FrameLayout.class);
    target.mChattingInputControlView = Utils.findRequiredViewAsType(source, R.id.chatting_bottom_input_control_view, "field 'mChattingInputControlView'", ChattingInputControlView.class);
    target.mEditTextWithPastSmiley = Utils.findRequiredViewAsType(source, R.id.editTextMiddle, "field 'mEditTextWithPastSmiley'", EditText.class);
    target.functionFragmentView = Utils.findRequiredView(source, R.id.fl_function_fragment, "field 'functionFragmentView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ChattingBottomPanel target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAudioRecordPanel = null;
    target.mAudioLeft = null;
    target.functionDrawerSwitchView = null;
    target.sendChatMsgView = null;
    target.functionDrawerView = null;
    target.functionDrawerContainer = null;
    target.mChattingInputControlView = null;
    target.mEditTextWithPastSmiley = null;
    target.functionFragmentView = null;

    audioLeftView.setOnClickListener(null);
    audioLeftView = null;
    functionDrawerSwitchButton.setOnClickListener(null);
    functionDrawerSwitchButton = null;
  }
}
