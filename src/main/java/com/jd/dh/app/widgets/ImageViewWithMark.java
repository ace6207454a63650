/*
 * Stacks a mark image over a main image, inflated from view_imageview_withmark into this
 * FrameLayout. XML attributes can give a background resource for the image and a source for the
 * mark; setImgSrcUri loads a URI into the image and shows the mark only when that URI is
 * non-empty. Separate click listeners can go on the image, the mark or the whole frame, and the
 * image and mark listeners are removed when the view leaves the window.
 */
package com.jd.dh.app.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.jd.dh.app.utils.DpiUtils;
import com.jd.rm.R;

public class ImageViewWithMark extends FrameLayout {

  JdDraweeView img;
  AppCompatImageView mark;

  public ImageViewWithMark(@NonNull Context context) {
    super(context);
    initView(context, null);
  }

  public ImageViewWithMark(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initView(context, attrs);
  }

  public ImageViewWithMark(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context, attrs);
  }

  private void initView(Context context, AttributeSet attrs) {
    LayoutInflater.from(context).inflate(R.layout.view_imageview_withmark, this);
    int imgsrc = 0;
    int marksrc = 0;
    if (attrs != null) {
      TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ImageViewWithMark);
      // Attributes are read by index 0 and 1 of the styleable array, so their declared order
      // decides which is the image background and which is the mark source.
      imgsrc = typedArray.getResourceId(0, 0);
      marksrc = typedArray.getResourceId(1, 0);
      typedArray.recycle();
    }
    img = (JdDraweeView) findViewById(R.id.img);
    mark = (AppCompatImageView) findViewById(R.id.mark);
    // Zero means the attribute was absent, leaving the layout's defaults in place.
    if (imgsrc != 0) {
      setImgBackground(imgsrc);
    }
    if (marksrc != 0) {
      setMarkSrc(marksrc);
    }
  }

  public void setOnMarkClickListener(View.OnClickListener onMarkClickListener) {
      mark.setOnClickListener(onMarkClickListener);
  }
  public void setOnImgClickListener(View.OnClickListener onImgClickListener) {
    img.setOnClickListener(onImgClickListener);
  }
  /**
   * The listener goes on the frame itself and receives taps that the image and the mark do not
   * consume.
   */
  public void setOnEmptyClickListener(View.OnClickListener onImgClickListener) {
    setOnClickListener(onImgClickListener);
  }


  public void setImgBackground(int res) {
    img.setBackgroundResource(res);
  }

  public void setImgSrcUri(String uri) {
    img.setImageURI(uri);
    // Example: a null or empty URI hides the mark, and any other string shows it.
    setMarkVisibale(!TextUtils.isEmpty(uri));
  }

  public void setMarkVisibale(boolean isVisibale) {
    mark.setVisibility(isVisibale ? View.VISIBLE : View.GONE);
  }

  public void setMarkSrc(int res) {
    mark.setImageResource(res);
  }


  public void setImgLayoutParam(LayoutParams lp) {
    img.setLayoutParams(lp);
  }

  public JdDraweeView getImg() {
    return img;
  }

  public void setImgWH(int width, int height) {
    // Width and height are given in dp and converted to pixels; the cast needs the image's current
    // params to be FrameLayout.LayoutParams.
    LayoutParams lp = (LayoutParams) img.getLayoutParams();
    lp.width = DpiUtils.dpToPx(width);
    lp.height = DpiUtils.dpToPx(height);
    setImgLayoutParam(lp);
  }

  @Override
  protected void onDetachedFromWindow() {
    // The listeners are cleared on detach and must be set again if the view is reattached.
    super.onDetachedFromWindow();
    if (mark != null) {
        mark.setOnClickListener(null);
    }
    if (img != null) {
        img.setOnClickListener(null);
    }
  }
}
