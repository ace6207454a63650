/*
 * Records user interaction on a screen's input fields and other views into a compact event log for
 * a later report. The constructor hooks up to five EditTexts and two other views. Text changes log
 * only the new length, and a wrapping touch listener logs press positions and moves before passing
 * the event to any listener already set on the view. Each entry stores the milliseconds since the
 * previous event, and buildReport combines the log with text lengths taken at construction and
 * again at report time.
 */
package logo;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InputTracker {

    private List<EditText> editTexts = new ArrayList<>();
    private List<View> views = new ArrayList<>();
    /**
     * Snapshot taken at construction, in the form i<index>:<length>, reported next to the lengths
     * current at report time.
     */
    private List<String> editTextLengths = new ArrayList<>();
    /**
     * Starts at 0, so the gap in the first logged event equals the current epoch time.
     */
    private long lastEventTime = 0L;
    /**
     * Entries read "key,event,gapMs[,data]". All listeners append to this one list, and
     * buildReport hands out the list itself.
     */
    private List<String> eventLog = new ArrayList<>();


    /**
     * Null arguments are replaced by empty lists, so the null checks further down always pass.
     */
    public InputTracker(List<EditText> editTexts, List<View> views) {
        if (editTexts == null) {
            editTexts = new ArrayList<>();
        }
        if (views == null) {
            views = new ArrayList<>();
        }
        this.editTexts = editTexts;
        this.views = views;

        Map<String, View> viewMap = new HashMap<>();
        // add max to 5 registered EditTexts
        if (editTexts != null) {
            int i = 0;
            // Assigns keys i0 to i4 to the first five EditTexts; the loop breaks right after the
            // fifth is added.
            for (EditText editText : editTexts) {
                viewMap.put("i" + i, editText);
                int last = i + 1;
                if (last == 5) {
                    break;
                }
                i = last;
            }
            // collect length of each EditText
            editTextLengths = summarizeTextLengths(this.editTexts);
        }

        // add max to 2 other views
        if (views != null) {
            int i = 0;
            // Assigns keys s0 and s1 to the first two other views.
            for (View view : views) {
                viewMap.put("s" + i, view);
                int last = i + 1;
                if (last == 2) {
                    break;
                }
                i = last;
            }
        }

        // HashMap iteration order is unspecified, so listeners are attached in no fixed order,
        // though every key still gets its own listener.
        for (final String key : viewMap.keySet()) {
            final View view = viewMap.get(key);
            if (view instanceof EditText) {
                ((EditText) view).addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Logs the new total length, never the text; typing a third character into
                        // the first field logs "i0,tc,<gap>,3".
                        logEvent(key, "tc", "" + s.length());
                    }
                });
            }

            // inject into touch event
            final View.OnTouchListener originalListener = (View.OnTouchListener) DeviceUtils.getListenerField(view, "mOnTouchListener");
            // The existing listener is read before setOnTouchListener replaces it; read
            // afterwards, it would return this wrapper, and the earlier listener would stop
            // receiving events.
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only down and move events are logged, while up and cancel pass through
                    // unrecorded; moves carry no data, so their entry has three fields.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        logEvent(key, "td", formatTouchPoint(event));
                    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        logEvent(key, "tm", "");
                    }

                    if (originalListener != null) {
                        return originalListener.onTouch(v, event);
                    } else {
                        // With no earlier listener, returning false leaves the event to the view's
                        // normal handling.
                        return false;
                    }
                }
            });

        }

    }

    /**
     * View-local then screen coordinates, cut to ints and joined by dashes, e.g. "12-40-112-640".
     */
    private String formatTouchPoint(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        return x + "-" + y + "-" + rawX + "-" + rawY;
    }

    /**
     * The gap is measured from the previous event of any key: a move on s1 250 ms after the last
     * event logs "s1,tm,250". Empty data is left off, so the entry ends with the gap.
     */
    void logEvent(String key, String event, String data) {
        List<String> list = new ArrayList<>();
        list.add(key);
        list.add(event);
        long currentTimeMillis = new Date().getTime();
        long diffTime = currentTimeMillis - lastEventTime;
        lastEventTime = currentTimeMillis;
        list.add("" + diffTime);
        if (!TextUtils.isEmpty(data)) {
            list.add(data);
        }
        String eventItem = TextUtils.join(",", list);
        eventLog.add(eventItem);
    }

    /**
     * ili covers every EditText passed in, not only the five that are watched; il and sl are the
     * sizes of the two lists, and s is always "0".
     */
    public Object buildReport() {
        Map<String, Object> result = new HashMap<>();

        // 初始化时输入框的字符长度
        String evolution = TextUtils.join(",", editTextLengths);

        // 页面内输入框字符长度
        String iil = TextUtils.join(",", summarizeTextLengths(editTexts));
        // 页面内输入框数量
        String iil1 = "" + editTexts.size();
        // 页面内其他控件数量
        String s = "" + views.size();

        // 控件事件记录
        List<String> el = eventLog;

        String hid = "0";

        result.put("iili", evolution);
        result.put("ili", iil);
        result.put("il", iil1);
        result.put("sl", s);
        result.put("el", el);
        result.put("s", hid);

        return result;
    }

    /**
     * Length is taken after trim, so text of only spaces counts as 0; "ab " in the second field
     * gives "i1:2".
     */
    private List<String> summarizeTextLengths(List<EditText> editTexts) {
        List<String> result = new ArrayList<>();
        if (editTexts == null) return result;
        int index = 0;
        for (EditText editText : editTexts) {
            result.add("i" + index + ":" + ("" + editText.getText()).trim().length());
            index++;
        }
        return result;
    }
}
