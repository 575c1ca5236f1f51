/*
 * Custom view that shows a sound level as a white line across its middle, flat when quiet and a
 * zigzag otherwise. drawNext appends each new reading to a list and requests a redraw. onDraw then
 * reads the last two entries: the earlier one decides between flat and zigzag, and the newer one
 * scales the zigzag, with random factors making it move.
 */
package com.alvolor.threeway.eng.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class DBMeterView extends View {

    private Paint mPaintLine;
    private Paint mPaintEraser;

    private int mCounter = 0;
    private ArrayList<Float> mFloatList;
    private float rand1, rand2, rand3;
    private float mStdPosition;
    private int mWidthRate;

    public DBMeterView(Context context) {
        super(context);
        init();
    }

    public DBMeterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public DBMeterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {

        // The two zero seeds keep the list one longer than mCounter + 1, so onDraw's reads at
        // mCounter and mCounter + 1 always exist, even before the first drawNext; each drawNext
        // adds one entry and one count, which keeps this true.
        mFloatList = new ArrayList<Float>();
        mFloatList.add(0.0f);
        mFloatList.add(0.0f);

        mPaintLine = new Paint();
        mPaintLine.setStyle(Paint.Style.STROKE);
        mPaintLine.setColor(Color.WHITE);
        mPaintLine.setAntiAlias(true);
        mPaintLine.setStrokeWidth(5);

        mPaintEraser = new Paint();
        mPaintEraser.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaintEraser.setColor(0x404040);
        mPaintEraser.setAntiAlias(true);
        mPaintEraser.setStrokeWidth(100);
    }

    @Override
    public void onDraw(Canvas canvas) {

        // One twentieth of the width in whole pixels. For example, 400 wide gives 20, so the flat
        // ends run 0 to 80 and 320 to 400, and the zigzag fills columns 4 to 16.
        mWidthRate = getWidth() / 20;
        mStdPosition = getHeight() - (canvas.getHeight() / 2);

        // Tests the previous reading, not the newest. After drawNext(8) and then drawNext(9), the
        // list is [0, 0, 8, 9] and mCounter is 2, so get(2) is 8 and the zigzag is drawn with
        // heights taken from 9.
        if (mFloatList.get(mCounter) < 7) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), mPaintEraser);
            canvas.drawLine(0, mStdPosition, getWidth(), mStdPosition, mPaintLine);

        } else {
            // Each factor lies in [0, 10). A peak rises reading times factor above the baseline,
            // so reading 9 with factor 5 puts it 45 pixels up; the line then drops as far below
            // the baseline before returning to it.
            rand1 = (float) (Math.random() * 10);
            rand2 = (float) (Math.random() * 10);
            rand3 = (float) (Math.random() * 10);

            canvas.drawRect(0, 0, getWidth(), getHeight(), mPaintEraser);

            canvas.drawLine(0, mStdPosition, mWidthRate * 4, mStdPosition, mPaintLine);
            canvas.drawLine(mWidthRate * 16, mStdPosition, getWidth(), mStdPosition, mPaintLine);

            canvas.drawLine(mWidthRate * 4, mStdPosition, mWidthRate * 5, mStdPosition - (mFloatList.get(mCounter + 1) * rand1), mPaintLine);
            canvas.drawLine(mWidthRate * 5, mStdPosition - (mFloatList.get(mCounter + 1) * rand1), mWidthRate * 6, mStdPosition + (mFloatList.get(mCounter + 1) * rand1), mPaintLine);
            canvas.drawLine(mWidthRate * 6, mStdPosition + (mFloatList.get(mCounter + 1) * rand1), mWidthRate * 7, mStdPosition, mPaintLine);

            canvas.drawLine(mWidthRate * 7, mStdPosition, mWidthRate * 8, mStdPosition - (mFloatList.get(mCounter + 1) * rand2), mPaintLine);
            canvas.drawLine(mWidthRate * 8, mStdPosition - (mFloatList.get(mCounter + 1) * rand2), mWidthRate * 9, mStdPosition + (mFloatList.get(mCounter + 1) * rand2), mPaintLine);
            canvas.drawLine(mWidthRate * 9, mStdPosition + (mFloatList.get(mCounter + 1) * rand2), mWidthRate * 10, mStdPosition, mPaintLine);

            canvas.drawLine(mWidthRate * 10, mStdPosition, mWidthRate * 11, mStdPosition - (mFloatList.get(mCounter + 1) * rand3), mPaintLine);
            canvas.drawLine(mWidthRate * 11, mStdPosition - (mFloatList.get(mCounter + 1) * rand3), mWidthRate * 12, mStdPosition + (mFloatList.get(mCounter + 1) * rand3), mPaintLine);
            canvas.drawLine(mWidthRate * 12, mStdPosition + (mFloatList.get(mCounter + 1) * rand3), mWidthRate * 13, mStdPosition, mPaintLine);

            canvas.drawLine(mWidthRate * 13, mStdPosition, mWidthRate * 14, mStdPosition - (mFloatList.get(mCounter + 1) * rand2), mPaintLine);
            canvas.drawLine(mWidthRate * 14, mStdPosition - (mFloatList.get(mCounter + 1) * rand2), mWidthRate * 15, mStdPosition + (mFloatList.get(mCounter + 1) * rand2), mPaintLine);
            canvas.drawLine(mWidthRate * 15, mStdPosition + (mFloatList.get(mCounter + 1) * rand2), mWidthRate * 16, mStdPosition, mPaintLine);

            canvas.drawLine(mWidthRate * 16, mStdPosition, getWidth(), mStdPosition, mPaintLine);
        }
    }

    public void drawNext(float dbMeter) {
        mFloatList.add(dbMeter);
        mCounter++;
        invalidate();
    }



}
