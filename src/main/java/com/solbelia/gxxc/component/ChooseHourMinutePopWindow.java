/*
 * Lets the user pick an hour from 00 to 23 and a minute in 5-minute steps from 00 to 55, and
 * passes both to a listener as two-digit strings. setSelectedText stores labels that
 * showAtLocation uses to position the wheels, so it takes effect only at the next showing. An hour
 * change refills the minute list, which is the same for every hour, and rebinds the minute wheel
 * at the stored minute label. On sure, the labels at the indices kept by the change listeners are
 * reported with their one-character suffix removed.
 */
package com.solbelia.gxxc.component;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solbelia.gxxc.R;
import com.solbelia.gxxc.component.wheelview.OnWheelChangedListener;
import com.solbelia.gxxc.component.wheelview.OnWheelScrollListener;
import com.solbelia.gxxc.component.wheelview.WheelView;
import com.solbelia.gxxc.component.wheelview.adapters.WheelTextAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ChooseHourMinutePopWindow extends PopupWindow implements View.OnClickListener{

    /**
     * These adapters are recreated on each rebind, and the listeners read labels through the
     * current ones.
     */
    private TimeWheelAdapter hourAdapter,minuteAdapter;
    private Context context;
    private WheelView hourWheel, minuteWheel;
    private TextView sureButton, cancelButton;

    private TimeSelectedListener listener;
    /**
     * Filled once in the constructor. Later refills produce the same entries.
     */
    private ArrayList<String> hourItems =new ArrayList<String>();
    private ArrayList<String> minuteItems =new ArrayList<String>();

    /**
     * Set only by the change listeners and read by onClick to pick the reported labels; both start
     * at 0.
     */
    private int selectedHourIndex,selectedMinuteIndex;
    /**
     * Labels with their suffix, such as 08时 and 35分. They are set by setSelectedText or by the
     * change listeners and looked up by setupWheels.
     */
    private String selectedHour,selectedMinute;
    private static final String TAG ="ChooseHMPop";

    private int selectedTextSize=24;
    private int normalTextSize=14;

    public ChooseHourMinutePopWindow(Context context) {
        super(context);
        this.context = context;
        View contentView = View.inflate(context, R.layout.pro_pop_choose_hm, null);

        hourWheel = (WheelView) contentView.findViewById(R.id.wv_hour);
        minuteWheel = (WheelView) contentView.findViewById(R.id.wv_minute);
        sureButton = (TextView) contentView.findViewById(R.id.btn_myinfo_sure);
        cancelButton = (TextView) contentView.findViewById(R.id.btn_myinfo_cancel);

        this.setContentView(contentView);
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        this.setFocusable(true);
        // Fills the screen over a semi-transparent black background.
        this.setBackgroundDrawable(new ColorDrawable(0xb0000000));

        sureButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // The lists must be filled before setupWheels builds the adapters over them.
        initItems();
        setupWheels();

        hourWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String itemText = (String) hourAdapter.getItemText(wheel.getCurrentItem());

                selectedHourIndex=wheel.getCurrentItem();
                selectedHour=itemText;
                android.util.Log.d(TAG,"currentHour=="+ selectedHourIndex +"-"+itemText);
                highlightSelected(selectedHour, hourAdapter);
                // The minute list is refilled with the same 12 entries for every hour, and the new
                // adapter keeps the stored minute label selected.
                fillMinutes();
                minuteAdapter = new TimeWheelAdapter(context, minuteItems, indexOf(selectedMinute, minuteItems), selectedTextSize, normalTextSize);
                minuteWheel.setVisibleItems(5);
                minuteWheel.setViewAdapter(minuteAdapter);
                minuteWheel.setCurrentItem(indexOf(selectedMinute, minuteItems));
            }

        });
        hourWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String hour= (String) hourAdapter.getItemText(wheel.getCurrentItem());
                highlightSelected(hour, hourAdapter);

            }
        });
        minuteWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String itemText = (String) minuteAdapter.getItemText(wheel.getCurrentItem());

                selectedMinuteIndex=wheel.getCurrentItem();
                selectedMinute=itemText;
                android.util.Log.d(TAG,"currentMinute=="+ selectedMinuteIndex +"-"+itemText);
                highlightSelected(selectedMinute, minuteAdapter);


            }

        });
        // When scrolling stops, the item under the wheel's current position is highlighted rather
        // than the stored selection.
        minuteWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String minute= (String) minuteAdapter.getItemText(wheel.getCurrentItem());
                highlightSelected(minute, minuteAdapter);
            }
        });

    }

    private void setupWheels() {
        // Positions come from the stored labels. A label missing from the list, or no label at
        // all, puts the wheel at index 0.
        hourAdapter = new TimeWheelAdapter(context, hourItems, indexOf(selectedHour, hourItems), selectedTextSize, normalTextSize);
        hourWheel.setVisibleItems(5);
        hourWheel.setViewAdapter(hourAdapter);
        hourWheel.setCurrentItem(indexOf(selectedHour, hourItems));

        minuteAdapter = new TimeWheelAdapter(context, minuteItems, indexOf(selectedMinute, minuteItems), selectedTextSize, normalTextSize);
        minuteWheel.setVisibleItems(5);
        minuteWheel.setViewAdapter(minuteAdapter);
        minuteWheel.setCurrentItem(indexOf(selectedMinute, minuteItems));

    }

    private void initItems() {

        fillHours();
        fillMinutes();
    }

    public void fillHours() {
        hourItems.clear();
        for (int i = 0; i <= 23; i++) {
            // Two-digit labels 00时 to 23时, so each index equals its hour.
            hourItems.add(String.format("%02d",i)  + "时");
        }
    }
    /**
     * 分钟选项：每5分钟一项;
     */
    public void fillMinutes() {
        minuteItems.clear();

        // Twelve labels from 00分 to 55分, so index times 5 gives the minute.
        for (int i = 0; i <= 55; i+=5) {
            minuteItems.add(String.format("%02d",i) + "分");
        }
    }

    /**
     * Returns the position of the matching label, or the last one if it is repeated. It returns 0
     * when the value is empty, null or absent.
     */
    private int indexOf(String value, ArrayList<String> targetItems) {
        int index = 0;
        if (!TextUtils.isEmpty(value)) {
            for (int i = 0; i < targetItems.size(); i++) {
                String s = targetItems.get(i);
                if (value.equals(s)) {
                    index = i;
                }
            }
        }
        return index;
    }

    /**
     * 设置初始时间，被选中;
     */
    public void setSelectedText(String hour, String minute) {
        // The suffixes are appended to match the list labels, so values must be two-digit. For
        // example, 08 becomes 08时 and is found, while 8 becomes 8时, which is not listed and leaves
        // the wheel at 00时.
        this.selectedHour = hour+"时";
        this.selectedMinute = minute+"分";

    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // Only rebinds the wheels at the stored labels; the lists stay as they are.
        setupWheels();       //初始化时间

    }

    public void setListener(TimeSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v == sureButton) {
            if (listener != null) {
                // The labels are taken at the indices the listeners stored and then stripped of
                // their last character, so 08时 and 35分 are reported as 08 and 35.
                selectedHour= hourItems.get(selectedHourIndex);
                selectedMinute= minuteItems.get(selectedMinuteIndex);
                listener.onTimeSelected(selectedHour.substring(0, selectedHour.length() - 1), selectedMinute.substring(0, selectedMinute.length() - 1));
                android.util.Log.d(TAG, selectedHour.substring(0, selectedHour.length() - 1)+ selectedMinute.substring(0, selectedMinute.length() - 1));

            }
        }
        // Every click closes the popup, whether or not a listener was told.
        this.dismiss();
    }
    private Date buildSelectedDate() {
        final Calendar calendar=Calendar.getInstance();

        calendar.add(Calendar.DATE, selectedHourIndex);

        final String minuteStr= minuteItems.get(selectedMinuteIndex);
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(minuteStr.substring(0, minuteStr.length() - 1)));

        android.util.Log.i(TAG,"getTime: "+calendar.getTime().toString());
        return calendar.getTime();
    }

    public interface TimeSelectedListener {
        /**
         * Receives the two-digit hour and minute without their suffixes.
         */
        void onTimeSelected(String hour, String minute);
    }

    /**
     * Serves its list through the tempValue text view of the item layout, and reads the item count
     * and texts from the list it holds.
     */
    private class TimeWheelAdapter extends WheelTextAdapter {
        ArrayList<String> items;
        protected TimeWheelAdapter(Context context, ArrayList<String> items, int current,int selectedTextSize,int normalTextSize) {
            super(context, R.layout.item_birth_year, 0,current,selectedTextSize,normalTextSize);
            this.items = items;
            setItemTextResource(R.id.tempValue);
        }

        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {
            return super.getItem(index, convertView, parent);
        }

        @Override
        public int getItemsCount() {
            return items.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            return ""+items.get(index);
        }
    }
    /**
     * 保持已选项的大字体样式;
     */
    public void highlightSelected(String text, TimeWheelAdapter targetAdapter) {
        // Sizes up the item view whose text equals the label and sizes down the rest. Nothing
        // changes for an empty or null label.
        if(!TextUtils.isEmpty(text)){
            ArrayList<View> views = targetAdapter.getItemViews();
            int childCount = views.size();

            for (int i = 0; i < childCount; i++) {
                TextView tv = (TextView) views.get(i);
                if (text.equals(tv.getText().toString())) {
                    tv.setTextSize(selectedTextSize);
                } else {
                    tv.setTextSize(normalTextSize);
                }
            }
        }

    }
}
