/*
 * Shows a list of integers on a date-picker wheel, adding a year, month or day suffix to each
 * value according to the wheel type. The list given to the constructor is kept, and refreshData
 * changes it in place, so the item count and item text always come from its current contents.
 */
package jd.cdyjy.inquire.ui.widget.datePicker.wheel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.jd.rm.R;

import java.util.List;

public class DatePickerWheelAdapter extends AbstractWheelTextAdapter {

    private List<Integer> list;
    private int wheelType;

    public DatePickerWheelAdapter(Context context, List<Integer> list, int wheelType) {
        super(context, R.layout.listitem_date_picker_dialog_wheel, R.id.tempValue, 0, 16, 16);
        this.list = list;
        this.wheelType = wheelType;
    }

    /**
     * Clears and refills the same list object the constructor received, so the caller's list
     * changes too. No observer is notified here.
     */
    public void refreshData(List<Integer> datas) {
        list.clear();
        list.addAll(datas);
    }

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        return super.getItem(index, cachedView, parent);
    }

    @Override
    public int getItemsCount() {
        return list.size();
    }

    // wheelType: 1 = year, 2 = month, 3 = day
    @Override
    protected CharSequence getItemText(int index) {
        // Any wheelType other than 1, 2 or 3 shows the literal ERROR; for example, type 2 with
        // value 7 gives "7月".
        return wheelType == 1 ? String.valueOf(list.get(index)) + "年" : wheelType == 2 ? String.valueOf(list.get(index)) + "月" : wheelType == 3 ? String.valueOf(list.get(index)) + "日" : "ERROR";
    }

}
