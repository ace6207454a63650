/*
 * A Fresco SimpleDraweeView whose four constructors and both setImageURI overrides only pass their
 * arguments to the parent, so it loads and draws images exactly as SimpleDraweeView does.
 */
package com.jd.dh.app.widgets;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

public class JdDraweeView extends SimpleDraweeView {

    public JdDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public JdDraweeView(Context context) {
        super(context);
    }

    public JdDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JdDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setImageURI(String uri){
        super.setImageURI(uri);
    }

    @Override
    public void setImageURI(Uri uri){
        super.setImageURI(uri);
    }
}
