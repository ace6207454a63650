/*
 * Connects six fields of a ChattingInputControlView to child views found by id under a source
 * view, and clears them again on unbind. The constructor fills every field at once. unbind may run
 * only once; after it the fields are null and a second call throws.
 */
package jd.cdyjy.inquire.ui.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jd.rm.R;

public class ChattingInputControlView_ViewBinding implements Unbinder
{
    private ChattingInputControlView target;

    @UiThread
    public ChattingInputControlView_ViewBinding(ChattingInputControlView target)
    {
        // Uses the target view itself as the lookup root, for a view whose children were inflated
        // into itself.
        this(target, target);
    }

    @UiThread
    public ChattingInputControlView_ViewBinding(ChattingInputControlView target, View source)
    {
        this.target = target;

        // Each lookup throws, naming the field, when the id is not found under source. The AsType
        // variants also cast the result to the given class.
        target.mInputEdit = Utils.findRequiredViewAsType(source, R.id.editTextMiddle, "field 'mInputEdit'", EditText.class);
        target.mSendButton = Utils.findRequiredView(source, R.id.sendRight, "field 'mSendButton'");
        target.functionDrawerSwitchView = Utils.findRequiredView(source, R.id.ib_function_drawer_switch, "field 'functionDrawerSwitchView'");
        target.mAudioRecordLayout = Utils.findRequiredViewAsType(source, R.id.audioRecordLayout, "field 'mAudioRecordLayout'", FrameLayout.class);
        target.mRecordButton = Utils.findRequiredView(source, R.id.audioRecordButton, "field 'mRecordButton'");
        target.mRecordTips = Utils.findRequiredViewAsType(source, R.id.audioRecordTips, "field 'mRecordTips'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        ChattingInputControlView target = this.target;
        // A null target marks a binding that was already released, so a repeated unbind fails
        // loudly instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mInputEdit = null;
        target.mSendButton = null;
        target.functionDrawerSwitchView = null;
        target.mAudioRecordLayout = null;
        target.mRecordButton = null;
        target.mRecordTips = null;
    }
}
