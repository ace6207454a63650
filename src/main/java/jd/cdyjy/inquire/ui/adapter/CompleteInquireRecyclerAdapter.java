/*
 * Builds the finished-inquiry list by handing the context, RecyclerView and data straight to
 * InquireBaseRecyclerAdapter2, adding no behaviour of its own.
 */
package jd.cdyjy.inquire.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.jd.dh.app.api.Bean.InquireBean;

import java.util.List;

/**
 * The finished inquiry list: the rows of InquireBaseRecyclerAdapter2.
 */
public class CompleteInquireRecyclerAdapter extends InquireBaseRecyclerAdapter2 {

    public CompleteInquireRecyclerAdapter(Context context, RecyclerView recyclerView, List<InquireBean> data) {
        super(context, recyclerView, data);
    }
}
