/*
 * Adds a text watcher that writes "length/limit" into a companion TextView and removes input
 * beyond the limit. Nothing is watched until setCounter supplies the TextView and limit, so
 * setCounter must be called before counting is needed. The counter switches to a highlight color
 * at exactly the limit and back to a normal color below it.
 */
package com.jd.dh.app.widgets;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.TextView;

public class CountedEditText extends AppCompatEditText {
    int maxLength = 200;

    TextView counter;

    public CountedEditText(Context context) {
        super(context);
    }

    public CountedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public CountedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCounter(TextView counter, int maxLength) {
        this.counter = counter;
        this.maxLength = maxLength;
        init();
    }

    private void init() {
        this.addTextChangedListener(new TextWatcher() {
            private CharSequence wordNum;
            private int selectionStart;
            private int selectionEnd;
            // Copies maxLength when the watcher is created, so the limit is fixed per setCounter
            // call.
            int num = maxLength;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                wordNum = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: with a limit of 10 and the text "hello", the counter reads "5/10".
                counter.setText(s.length()+"/"+num);
                selectionStart = getSelectionStart();
                selectionEnd = getSelectionEnd();
                // Above the limit, the character just before the cursor is deleted and the text is
                // set again. That setText fires the watcher once more, now at the limit, so the
                // counter turns to the highlight color. Example: with a limit of 10, typing an
                // 11th character at the end deletes the range 10 to 11.
                if (wordNum.length() > num) {
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionEnd;
                    setText(s);
                    setSelection(tempSelection);
                }else if(wordNum.length()==num){
                    counter.setTextColor(Color.parseColor("#f23030"));
                }else{
                    counter.setTextColor(Color.parseColor("#bfbfbf"));
                }
            }
        });
    }

}
