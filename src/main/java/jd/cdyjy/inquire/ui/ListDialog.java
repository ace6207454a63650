/*
 * Builds a vertical menu dialog in code: a title, a ListView backed by an ArrayAdapter, and a
 * cancel row that stays hidden until setCancleVisibility(true). The adapter's simple_list_item_1
 * rows show each item's toString. setListData can replace the items at any time. A row tap
 * dismisses the dialog and then reports the row's position; the cancel row only dismisses. The
 * width and height given to the constructor are applied in show.
 */
package jd.cdyjy.inquire.ui;

import android.content.Context;
import android.support.v7.app.AppCompatDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jd.rm.R;

import java.util.ArrayList;

/**
 * A menu dialog: a title, one row per item and an optional cancel row. A tap on a row closes the
 * dialog and reports the row's position.
 */
public class ListDialog extends AppCompatDialog {

    public interface ListItemClick {
        void onItemClick(int position);
    }

    /**
     * Kept until show, where it is applied to the window.
     */
    private final int mWidth;
    private final int mHeight;
    private final TextView mTitle;
    private final TextView mCancel;
    private final ArrayAdapter<Object> mAdapter;

    /**
     * @param width  window width in px, or a LayoutParams constant (-1 is MATCH_PARENT)
     * @param height window height in px, or a LayoutParams constant
     */
    public ListDialog(Context context, int width, int height, final ListItemClick listener) {
        super(context);
        // Must come before setContentView, since window features can't be requested once content
        // is set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        mWidth = width;
        mHeight = height;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(context.getResources().getColor(R.color.ddtl_dialog_bg));

        int padding = context.getResources().getDimensionPixelSize(R.dimen.ddtl_dialog_padding);
        mTitle = new TextView(context);
        mTitle.setPadding(padding, padding, padding, padding);
        mTitle.setTextColor(context.getResources().getColor(R.color.ddtl_dialog_title));
        root.addView(mTitle);

        ListView listView = new ListView(context);
        mAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<Object>());
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog closes before the listener runs.
                dismiss();
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
        // Height 0 with weight 1 gives the list only the space the title and cancel row leave, so
        // when the window height is bounded a long list scrolls instead of pushing the cancel row
        // out.
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        mCancel = new TextView(context);
        mCancel.setText(R.string.ddtl_cancel);
        mCancel.setGravity(Gravity.CENTER);
        mCancel.setPadding(padding, padding, padding, padding);
        mCancel.setVisibility(View.GONE);
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(mCancel);
        setContentView(root);
    }

    public void setTitleText(String title) {
        mTitle.setText(title);
    }

    public void setListData(ArrayList<Object> items) {
        // Each call replaces every row, and the positions the listener gets index into this new
        // list.
        mAdapter.clear();
        mAdapter.addAll(items);
    }

    public void setCancleVisibility(boolean visible) {
        mCancel.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        if (window != null) {
            // Applied on every show, so the size holds each time the dialog is opened again.
            window.setLayout(mWidth, mHeight);
        }
    }
}
