package com.jd.dh.app.widgets.recyclerview.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jd.dh.app.widgets.recyclerview.holder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of a search page's suggestions. A tap on a row reports its item to the listener;
 * subclasses create the rows and fill them in onBindSuggestion.
 */
public abstract class BaseSuggestionsAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    private final List<T> data = new ArrayList<>();
    private OnSuggestionClickListener<T> suggestionClickListener;

    public interface OnSuggestionClickListener<T> {
        void onSuggestionClicked(BaseSuggestionsAdapter<T> adapter, T data);
    }

    protected abstract void onBindSuggestion(BaseViewHolder holder, T item);

    public void setSuggestionClickListener(OnSuggestionClickListener<T> suggestionClickListener) {
        this.suggestionClickListener = suggestionClickListener;
    }

    public List<T> getData() {
        return data;
    }

    /**
     * clear and appendData leave the notification to the caller.
     */
    public void clear() {
        data.clear();
    }

    public void appendData(List<T> items) {
        data.addAll(items);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        final T item = data.get(position);
        onBindSuggestion(holder, item);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (suggestionClickListener != null) {
                    suggestionClickListener.onSuggestionClicked(BaseSuggestionsAdapter.this, item);
                }
            }
        });
    }
}
