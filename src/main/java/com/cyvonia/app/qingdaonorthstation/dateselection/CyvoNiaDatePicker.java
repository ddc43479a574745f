/*
 * Draws a month grid on a canvas itself and turns taps into month changes or a chosen day. The
 * view's size is split into an eight-row by seven-column grid of equal cells: row 0 holds the
 * month title with arrows at both ends, row 1 the weekday names, and rows 2 to 7 the days. year
 * and month (1-12) name the month shown and selectedDay the chosen day, 0 meaning none; setDate
 * clears the choice, and setMode only decides whether taps on days pick anything.
 */
package com.cyvonia.app.qingdaonorthstation.dateselection;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;

/**
 * 月历：第一行为 "‹ 月份 年 ›"（点两端翻月），第二行为星期，其下 6 行为日期，共 8 行 7 列等分。
 * 单选模式下点击某日回调 OnDatePickedListener.onDatePicked("y-M-d")，月、日不补零。
 */
public class CyvoNiaDatePicker extends View
{
    /**
     * Two header rows plus six week rows, enough for a 31-day month starting on Saturday: day 31
     * has index 6 + 30 = 36, which is week row 5, the last grid row.
     */
    private static final int ROWS = 8;
    private static final String[][] FESTIVALS = {{"1-1", "元旦"}, {"2-14", "情人节"}, {"3-8", "妇女节"},
            {"3-12", "植树节"}, {"5-1", "劳动节"}, {"5-4", "青年节"}, {"6-1", "儿童节"}, {"7-1", "建党节"},
            {"8-1", "建军节"}, {"9-10", "教师节"}, {"10-1", "国庆节"}, {"12-25", "圣诞节"}};
    /**
     * These days use the holiday colour when holiday display is on; keys have the same unpadded
     * month-day form onDraw builds, and they are the same in every year.
     */
    private static final String[] HOLIDAYS = {"1-1", "5-1", "5-2", "5-3", "10-1", "10-2", "10-3",
            "10-4", "10-5", "10-6", "10-7"};

    private DPCNTheme theme = new DPCNTheme();
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int year, month, selectedDay;
    private DPMode mode = DPMode.NONE;
    private boolean festivalDisplay, todayDisplay, holidayDisplay, deferredDisplay;
    private OnDatePickedListener onDatePickedListener;

    public interface OnDatePickedListener
    {
        void onDatePicked(String date);
    }

    public CyvoNiaDatePicker(Context context)
    {
        this(context, null);
    }

    public CyvoNiaDatePicker(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        // Calendar months count from 0, so adding 1 keeps month in the 1-12 range used everywhere
        // else.
        month = c.get(Calendar.MONTH) + 1;
    }

    /**
     * @param month 1-12
     */
    public void setDate(int year, int month)
    {
        this.year = year;
        this.month = month;
        selectedDay = 0;
        invalidate();
    }

    public void setMode(DPMode mode)
    {
        this.mode = mode;
    }

    public void setFestivalDisplay(boolean display)
    {
        festivalDisplay = display;
        invalidate();
    }

    public void setTodayDisplay(boolean display)
    {
        todayDisplay = display;
        invalidate();
    }

    public void setHolidayDisplay(boolean display)
    {
        holidayDisplay = display;
        invalidate();
    }

    /**
     * 补休日每年由国家公布，应用中没有补休日数据，这里只记下开关
     */
    public void setDeferredDisplay(boolean display)
    {
        deferredDisplay = display;
        invalidate();
    }

    public void setOnDatePickedListener(OnDatePickedListener onDatePickedListener)
    {
        this.onDatePickedListener = onDatePickedListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Asks for a height of width times 8/7 so the cells come out square: a 700-pixel width
        // requests 800, giving 100 by 100 cells, though the parent's height spec may still
        // override that.
        setMeasuredDimension(width, resolveSize(width * ROWS / 7, heightMeasureSpec));
    }

    /** 本月 1 日是星期几（0 为星期日） */
    private int firstWeekday()
    {
        Calendar c = Calendar.getInstance();
        // clear drops the current time and other fields, so only the set year, month and day 1
        // decide the result.
        c.clear();
        c.set(year, month - 1, 1);
        // DAY_OF_WEEK runs from 1 for Sunday to 7, so this gives 0 for Sunday, matching the
        // Sunday-first weekday titles and grid columns.
        return c.get(Calendar.DAY_OF_WEEK) - 1;
    }

    private int daysInMonth()
    {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        float cellW = getWidth() / 7f;
        float cellH = getHeight() / (float) ROWS;
        canvas.drawColor(theme.colorBG());
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(theme.colorTitleBG());
        canvas.drawRect(0, 0, getWidth(), cellH, paint);
        paint.setColor(theme.colorTitle());
        paint.setTextSize(cellH * 0.4f);
        canvas.drawText("‹", cellW / 2, cellH * 0.65f, paint);
        canvas.drawText("›", getWidth() - cellW / 2, cellH * 0.65f, paint);
        canvas.drawText(DPLManager.getInstance().titleMonth()[month - 1] + " " + year, getWidth() / 2f,
                cellH * 0.65f, paint);
        String[] week = DPLManager.getInstance().titleWeek();
        paint.setTextSize(cellH * 0.3f);
        for (int i = 0; i < 7; i++) {
            paint.setColor(i == 0 || i == 6 ? theme.colorWeekend() : theme.colorG());
            canvas.drawText(week[i], cellW * i + cellW / 2, cellH * 1.6f, paint);
        }
        Calendar today = Calendar.getInstance();
        boolean thisMonth = today.get(Calendar.YEAR) == year && today.get(Calendar.MONTH) + 1 == month;
        int first = firstWeekday();
        for (int day = 1; day <= daysInMonth(); day++) {
            // The index counts cells from the first column of the first week: with the 1st on a
            // Wednesday (3), day 10 has index 12, which puts it in column 5 of week row 1, drawn
            // in grid row 3.
            int index = first + day - 1;
            float cx = cellW * (index % 7) + cellW / 2;
            float top = cellH * (2 + index / 7);
            // If today is also the chosen day, its circle uses the selection colour.
            if (day == selectedDay || (todayDisplay && thisMonth && day == today.get(Calendar.DAY_OF_MONTH))) {
                paint.setColor(day == selectedDay ? theme.colorBGCircle() : theme.colorToday());
                canvas.drawCircle(cx, top + cellH / 2, Math.min(cellW, cellH) * 0.45f, paint);
            }
            String key = month + "-" + day;
            boolean weekend = index % 7 == 0 || index % 7 == 6;
            paint.setColor(theme.colorG());
            // The holiday colour wins over the weekend colour; all other days keep the normal text
            // colour.
            if (holidayDisplay && isIn(HOLIDAYS, key)) {
                paint.setColor(theme.colorHoliday());
            } else if (weekend) {
                paint.setColor(theme.colorWeekend());
            }
            paint.setTextSize(cellH * 0.35f);
            String festival = festivalDisplay ? festival(key) : null;
            // When a festival label is shown, the number moves up from 0.62 to 0.5 of the cell so
            // the smaller label fits below it at 0.8.
            canvas.drawText(String.valueOf(day), cx, top + cellH * (festival == null ? 0.62f : 0.5f), paint);
            if (festival != null) {
                paint.setColor(theme.colorF());
                paint.setTextSize(cellH * 0.2f);
                canvas.drawText(festival, cx, top + cellH * 0.8f, paint);
            }
        }
    }

    private static boolean isIn(String[] days, String key)
    {
        for (String d : days) {
            if (d.equals(key)) {
                return true;
            }
        }
        return false;
    }

    private static String festival(String key)
    {
        for (String[] f : FESTIVALS) {
            if (f[0].equals(key)) {
                return f[1];
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Consuming the down event keeps the rest of the gesture coming to this view; the action
        // happens on the up event.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return super.onTouchEvent(event);
        }
        int col = (int) (event.getX() / (getWidth() / 7f));
        int row = (int) (event.getY() / (getHeight() / (float) ROWS));
        // Only the two end cells of the title row change the month; taps elsewhere on the title
        // row or on the weekday row do nothing.
        if (row == 0 && (col == 0 || col == 6)) {
            // Months are counted from year zero so a step can cross a year: going back from month
            // 1 of year Y gives Y*12 - 1, which divides into Y-1 with remainder 11, meaning month
            // 12 of the year before.
            int m = year * 12 + month - 1 + (col == 0 ? -1 : 1);
            setDate(m / 12, m % 12 + 1);
        } else if (row >= 2 && col >= 0 && col < 7) {
            // This reverses the drawing layout: with the 1st on a Wednesday (3), row 2 column 3
            // gives day 1 and row 3 column 0 gives day 5. Cells before the 1st or after the last
            // day fall outside 1 to the month's length and are ignored.
            int day = (row - 2) * 7 + col - firstWeekday() + 1;
            if (day >= 1 && day <= daysInMonth() && mode != DPMode.NONE) {
                selectedDay = day;
                invalidate();
                if (onDatePickedListener != null) {
                    // The date is reported without zero padding, so day 5 of month 3 in year Y
                    // arrives as "Y-3-5".
                    onDatePickedListener.onDatePicked(year + "-" + month + "-" + day);
                }
            }
        }
        return true;
    }
}
