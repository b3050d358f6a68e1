/*
 * Lets the user pick a time today or the next day, in 5-minute steps inside a configurable hour
 * and minute range, and hands it to a listener as labels and as a Date. The wheels cascade: a day
 * change refills the hour and minute lists, an hour change refills the minute list, and each
 * refill rebinds the wheel below with a new adapter, keeping the previous label when it is still
 * listed. The fill methods and the adapters share the item lists. fillHours and fillMinutes read
 * dayIndex and selectedHour, so those must be updated before a refill. showAtLocation refills
 * everything against the current clock.
 */
package com.solbelia.gxxc.component;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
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

/**
 * Popup with three linked wheels: dayWheel holds the day (今天/明天), hourWheel the hour and
 * minuteWheel the minute, stepped by 5.
 */
public class ChangeDatePopWindow extends PopupWindow implements View.OnClickListener {

    /**
     * Each adapter is replaced by a new one whenever its list is refilled, and the listeners read
     * labels through whichever adapter is current.
     */
    private DateWheelAdapter dayAdapter,hourAdapter, minuteAdapter;
    private Context context;
    private WheelView dayWheel, hourWheel, minuteWheel;
    private TextView sureButton, cancelButton;

    private DateSelectedListener listener;
    /**
     * These lists are passed by reference to the adapters, and the fill methods clear and refill
     * them in place, so an adapter's item count follows them.
     */
    private ArrayList<String> dayItems=new ArrayList<String>();
    private ArrayList<String> hourItems=new ArrayList<String>();
    private ArrayList<String> minuteItems=new ArrayList<String>();

    /**
     * dayIndex, hourIndex and minuteIndex are positions in dayItems, hourItems and minuteItems.
     * They are updated by the wheel change listeners, so they start at 0; sure reads hourIndex and
     * minuteIndex again from the wheels, which a refilled list can move without a change event.
     */
    private int dayIndex,hourIndex,minuteIndex;
    /**
     * Labels from the last wheel change, such as 明天, 14点 or 35分. They are null until the first
     * change, so indexOf yields 0 and the wheels start at their first item.
     */
    private String selectedDay,selectedHour,selectedMinute;
    private static final String LOG_TAG="ChangeDatePopwindow";
    /**
     * 设置可选时间范围：默认为从0时0分到23时55分；
     */
    private int minHour=0;
    /**
     * maxMinute limits only the minutes of maxHour; every earlier hour runs to 55.
     */
    private int maxHour=23;
    private int minMinute=0;
    private int maxMinute=55;

    /**
     * Text sizes handed to every adapter and applied by highlightSelected to the selected item and
     * to the others.
     */
    private int selectedTextSize=24;
    private int normalTextSize=14;

    private ArrayList<Integer> pendingHours=new ArrayList<>();
    private ArrayList<Integer> pendingMinutes=new ArrayList<>();

    public ChangeDatePopWindow(Context context) {
        super(context);
        this.context = context;
        View contentView = View.inflate(context, R.layout.dialog_myinfo_changebirth, null);

        dayWheel = (WheelView) contentView.findViewById(R.id.wv_birth_year);
        hourWheel = (WheelView) contentView.findViewById(R.id.wv_birth_month);
        minuteWheel = (WheelView) contentView.findViewById(R.id.wv_birth_day);
        sureButton = (TextView) contentView.findViewById(R.id.btn_myinfo_sure);
        cancelButton = (TextView) contentView.findViewById(R.id.btn_myinfo_cancel);

        this.setContentView(contentView);
        // Fills the screen over a semi-transparent black background.
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        this.setFocusable(true);
        this.setBackgroundDrawable(new ColorDrawable(0xb0000000));

        sureButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // The lists must be filled before setupWheels, which builds the adapters over them and
        // looks the selected labels up in them.
        refreshItems();
        setupWheels();

        // A day change refills both lower wheels, because the allowed hours and minutes differ
        // between today and the next day.
        dayWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String itemText = (String) dayAdapter.getItemText(wheel.getCurrentItem());

                // dayIndex is stored before fillHours because both fill methods read it to tell
                // today from the next day.
                dayIndex=wheel.getCurrentItem();
                selectedDay=itemText;
                Log.d(LOG_TAG,"currentYear=="+dayIndex+"-"+itemText);
                highlightSelected(selectedDay, dayAdapter);

                // The hour list is refilled for the new day, and the old hour label is kept when
                // it is still present. For example, at 14:20 with 15点 selected, switching to 明天
                // lists 0点 to 23点, and indexOf finds 15点 at position 15.
                fillHours();
                hourAdapter = new DateWheelAdapter(context, hourItems, indexOf(selectedHour,hourItems),selectedTextSize,normalTextSize);
                hourWheel.setVisibleItems(5);
                hourWheel.setViewAdapter(hourAdapter);
                hourWheel.setCurrentItem(indexOf(selectedHour,hourItems));

                // fillMinutes looks the selected hour up in the refilled list, as the wheel above
                // does.
                fillMinutes();
                minuteAdapter = new DateWheelAdapter(context, minuteItems, indexOf(selectedMinute,minuteItems),selectedTextSize,normalTextSize);
                minuteWheel.setVisibleItems(5);
                minuteWheel.setViewAdapter(minuteAdapter);
                minuteWheel.setCurrentItem(indexOf(selectedMinute,minuteItems));
            }

        });
        // When scrolling stops, the highlight is reapplied to the label under the wheel's current
        // position rather than to the stored selection.
        dayWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String day=(String) dayAdapter.getItemText(wheel.getCurrentItem());
                highlightSelected(day, dayAdapter);

            }
        });
        // The minute range depends on the hour (the current hour today, minHour, maxHour), so
        // every hour change refills and rebinds the minute wheel.
        hourWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String itemText = (String) hourAdapter.getItemText(wheel.getCurrentItem());

                hourIndex=wheel.getCurrentItem();
                selectedHour=itemText;
                Log.d(LOG_TAG,"currentMonth=="+hourIndex+"-"+itemText);

                highlightSelected(selectedHour, hourAdapter);

                 fillMinutes();
                minuteAdapter = new DateWheelAdapter(context, minuteItems, indexOf(selectedMinute,minuteItems),selectedTextSize,normalTextSize);
                minuteWheel.setVisibleItems(5);
                minuteWheel.setViewAdapter(minuteAdapter);
                minuteWheel.setCurrentItem(indexOf(selectedMinute,minuteItems));

            }

        });
        hourWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String hour=(String) hourAdapter.getItemText(wheel.getCurrentItem());
                highlightSelected(hour, hourAdapter);
            }
        });
        // Minutes have no dependent wheel, so a change here only updates the selection and the
        // highlight.
        minuteWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String itemText = (String) minuteAdapter.getItemText(wheel.getCurrentItem());

                minuteIndex=wheel.getCurrentItem();
                selectedMinute=itemText;
                Log.d(LOG_TAG,"currentDay=="+minuteIndex+"-"+itemText);
                highlightSelected(selectedMinute,minuteAdapter);
            }


        });
        minuteWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String minute=(String) minuteAdapter.getItemText(wheel.getCurrentItem());
                highlightSelected(minute, minuteAdapter);
            }
        });

    }


    /**
     * 初始化时间;
     */
    private void setupWheels() {
        // Each adapter and wheel start at the position of the stored label, or at 0 when no label
        // is stored or it is no longer listed.
        dayAdapter = new DateWheelAdapter(context, dayItems, indexOf(selectedDay,dayItems),selectedTextSize,normalTextSize);
        dayWheel.setVisibleItems(5);
        dayWheel.setViewAdapter(dayAdapter);
        dayWheel.setCurrentItem(indexOf(selectedDay,dayItems));

        hourAdapter = new DateWheelAdapter(context, hourItems, indexOf(selectedHour,hourItems),selectedTextSize,normalTextSize);
        hourWheel.setVisibleItems(5);
        hourWheel.setViewAdapter(hourAdapter);
        hourWheel.setCurrentItem(indexOf(selectedHour,hourItems));

        minuteAdapter = new DateWheelAdapter(context, minuteItems, indexOf(selectedMinute,minuteItems),selectedTextSize,normalTextSize);
        minuteWheel.setVisibleItems(5);
        minuteWheel.setViewAdapter(minuteAdapter);
        minuteWheel.setCurrentItem(indexOf(selectedMinute,minuteItems));
    }

    /**
     * Order matters: fillMinutes reads hourItems, so the hours are filled first.
     */
    private void refreshItems() {
        fillDays();
        fillHours();
        fillMinutes();
    }

    /**
     * Refills the lists in place but does not rebind the wheels; showAtLocation refills and
     * rebinds again. Nothing checks min against max: a minHour above maxHour leaves both the hour
     * list and the minute list empty.
     */
    public void setTimeRange(int minHour,int maxHour,int minMinute,int maxMinute){
        this.minHour=minHour;
        this.maxHour=maxHour;
        this.minMinute=minMinute;
        this.maxMinute=maxMinute;

        refreshItems();
    }

    /**
     * 备选日期：今天、明天;
     */
    public void fillDays() {
        // Index 0 is today and index 1 the next day, matching buildSelectedDate, which adds
        // dayIndex days to the current date.
        dayItems.clear();
        dayItems.add("今天");
        dayItems.add("明天");
    }

    /**
     * Lists hours from the earliest allowed hour up to maxHour. The current hour is raised to
     * minHour first; past maxHour no hour is left today. For example, at 22:58 with the default
     * range the list is 23点 only.
     */
    public void fillHours() {
        hourItems.clear();

        final Calendar calendar=Calendar.getInstance();
        int currentHour=calendar.get(Calendar.HOUR_OF_DAY);
        int currentMinute=calendar.get(Calendar.MINUTE);
        //确保当前时间在合理范围内
        if(currentHour<minHour) currentHour=minHour;
        // maxHour+1 makes the loop below run zero times, so today offers no hour.
        if(currentHour>maxHour) currentHour=maxHour+1;

        // For the next day the clock does not matter, and the list starts at minHour.
        if(dayIndex==1){
            //不是今天，就取最小时间;
            currentHour=minHour;
        }else{//是今天，修正今天当前小时的合理性：
            // Minutes 56 to 59 leave no 5-minute slot in this hour. At hour 23 the hour is kept
            // and fillMinutes yields nothing: at 23:57 the rounded start is 60, which is beyond
            // 55.
            if(currentMinute>55){//如果当前小时的分钟大于55，从下一小时算起；
                if(currentHour<23){
                    currentHour+=1;
                }
            }
        }
        // Each label is the hour number followed by 点, such as 9点. fillMinutes and
        // buildSelectedDate parse it back by dropping that last character.
        for(int i=currentHour;i<=maxHour;i++){
            hourItems.add(i + "点");
        }
    }
    /**
     * 获取刻钟，注意逻辑；
     * 时间逻辑:
     * 1）如果是今天的当前hour，起始值为当前分钟值往上取得最靠近的5分钟；
     * 如：当前34分钟，则为35分钟，如果为正好55分钟，则取55分钟。
     * 2）其他hour，起始值为0，最小hour时不小于最小分钟值；
     */
    public void fillMinutes() {
        minuteItems.clear();
        // No hour left (today past maxHour) leaves no minute either.
        if(hourItems.isEmpty()) return;

        final Calendar calendar=Calendar.getInstance();
        int currentHour=calendar.get(Calendar.HOUR_OF_DAY);
        int currentMinute=calendar.get(Calendar.MINUTE);

        // Strips the trailing 点 to get the hour number. For example, "14点" becomes 14. The hour
        // is the selected one as the wheel finds it in this list, the first when it is gone.
        final String hourStr=hourItems.get(indexOf(selectedHour,hourItems));
        int rolledHour=Integer.parseInt(hourStr.substring(0, hourStr.length() - 1));

        //不是5的倍数时向上取到5的倍数;
        if(currentMinute>55||currentMinute%5!=0){
            // Rounds up to the next multiple of 5. For example, 34 becomes (6+1)*5 = 35, 55 stays
            // 55, and 57 becomes 60, which leaves no slot in this hour.
            currentMinute=(currentMinute/5+1)*5;
        }

        // Any hour other than the clock's current one, and every hour of the next day, starts at
        // 0.
        if(rolledHour!=currentHour||dayIndex!=0){
            //不是今天的当前Hour,直接reset起始值为0,
            currentMinute=0;
        }

        // At minHour the start is raised to minMinute when that is later. For example, with
        // minHour 8 and minMinute 30, the next day's 8点 lists 30分 to 55分.
        if(rolledHour==minHour){
            //当是最小hour时，注意区别是分钟最小值还是当前分钟：
            if(minMinute>currentMinute){
                currentMinute=minMinute;
            }
        }

        int lastMinute;
        if(rolledHour==maxHour){
            lastMinute=maxMinute;
        }else{
            lastMinute=55;
        }

        // Steps by 5 from the start. A start that is not a multiple of 5, such as a minMinute of
        // 12, gives 12, 17 and so on up to 52. A start past lastMinute gives an empty list.
        for(int j=currentMinute;j<=lastMinute;j+=5){
            minuteItems.add(j+"分");
        }
    }

    /**
     * Returns the position of the matching label, or the last one if it is repeated. It returns 0
     * when the value is empty, null or not listed, and the callers use 0 as their fallback
     * position.
     */
    private int indexOf(String value,ArrayList<String> targetItems){
        int index=0;
        if(!TextUtils.isEmpty(value)){
            for (int i=0;i<targetItems.size();i++){
                if(value.equals(targetItems.get(i))){
                    index=i;
                }
            }
        }
        return index;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // The popup is shown first and then refilled and rebound, so it reflects the time of
        // showing rather than the time of construction.
        super.showAtLocation(parent, gravity, x, y);
        // Refills the lists for the current time and rebinds the wheels each time the popup is
        // shown, so the adapters use the current lists and selections.
        refreshItems();
        setupWheels();       //初始化时间

    }

    public void setListener(DateSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v == sureButton) {
            // No time is left to choose (today after its last slot): the popup stays open.
            if (minuteItems.isEmpty()) return;
            if (listener != null) {
                // The indices are read from the wheels, which always fit the current lists.
                hourIndex=hourWheel.getCurrentItem();
                minuteIndex=minuteWheel.getCurrentItem();
                // The labels are passed first, then the same choice as a Date. dayIndex comes from
                // the day listener, since the day labels never change.
                listener.onDateTimeSelected(dayItems.get(dayIndex), hourItems.get(hourIndex), minuteItems.get(minuteIndex));
                listener.onDateSelected(buildSelectedDate());
                Log.d(LOG_TAG,dayItems.get(dayIndex)+hourItems.get(hourIndex)+minuteItems.get(minuteIndex));
            }
        } else if (v != sureButton) {
            this.dismiss();
        }
        // Cancel and a completed sure both end here, closing the popup.
        this.dismiss();
    }
    /**
     * Starts from now, moves dayIndex days ahead and sets the hour and minute parsed from the
     * labels, with seconds at 0. For example, 明天, 9点 and 35分 give the next day at 09:35:00. It
     * relies on hourIndex and minuteIndex having just been read from the wheels.
     */
    private Date buildSelectedDate() {
        final Calendar calendar=Calendar.getInstance();

        calendar.add(Calendar.DATE, dayIndex);

        final String hourStr=hourItems.get(hourIndex);
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hourStr.substring(0, hourStr.length() - 1)));

        final String minuteStr=minuteItems.get(minuteIndex);
        calendar.set(Calendar.MINUTE, Integer.parseInt(minuteStr.substring(0, minuteStr.length() - 1)));

        calendar.set(Calendar.SECOND , 0);

        Log.i(LOG_TAG,"getTime: "+calendar.getTime().toString());
        return calendar.getTime();
    }

    /**
     * Both callbacks fire on sure, onDateTimeSelected first, and only while a listener is set.
     */
    public interface DateSelectedListener {
        void onDateSelected(Date date);
        void onDateTimeSelected(String day,String hour, String minute);
    }

    /**
     * Shows the list it was given through the tempValue text view of the item layout. getItemText
     * returns the label itself, which the listeners read back as the selection.
     */
    private class DateWheelAdapter extends WheelTextAdapter {
        ArrayList<String> items;

        protected DateWheelAdapter(Context context, ArrayList<String> items, int current,int selectedTextSize,int normalTextSize) {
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
            // Reads the shared list, so refilling that list in place changes the count.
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
    public void highlightSelected(String text,DateWheelAdapter targetAdapter) {
        // Compares the label with each view the adapter holds, sizing the match up and the others
        // down. Each view is cast to TextView, and an empty or null label changes nothing.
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
