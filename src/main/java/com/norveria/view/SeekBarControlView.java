/*
 * A horizontal slider view that draws a stretched track bitmap across the vertical middle, a thumb
 * bitmap placed by progress, and the value as text under the thumb. Callers set progress, max, min
 * and the reverse flag; only setCurrentProgress and setMax request a redraw, so setMin and
 * setReverse show up on the next draw. Both bitmaps are decoded once in init, which every
 * constructor calls.
 */
package com.norveria.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.norveria.R;

public class SeekBarControlView extends View{
    private int max = 100; //最大进度
    private int min = 0;//最小进度
    /**
     * Offset above min: the label shows currentProgress + min, while thumb position divides by max
     * alone.
     */
    private int currentProgress = 50; //初始进度
    private boolean isReverse = false; //是否颠倒刻度
    private Paint mainPaint; //画笔
    private Paint textPaint; //文字画笔
    private int centerX; //中心x坐标
    private int centerY; //中心y坐标
    private Bitmap backGroundBitmap; //进度条背景图片
    private Bitmap thumbBitmap; //滑块图片

    public SeekBarControlView(Context context) {
        super(context);
        init();
    }

    public SeekBarControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SeekBarControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public boolean isReverse() {
        return isReverse;
    }

    public void setReverse(boolean reverse) {
        this.isReverse = reverse;
    }

    public void setCurrentProgress(int currentProgress){
        this.currentProgress = currentProgress;
        // postInvalidate may be called off the UI thread; it schedules onDraw.
        postInvalidate();
    }

    public int getCurrentProgress(){
        return currentProgress;
    }

    public void setMax(int max) {
        this.max = max;
        postInvalidate();
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMax() {
        return max;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    private void init(){
        mainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mainPaint.setColor(Color.WHITE);
        mainPaint.setStyle(Paint.Style.FILL);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG); //画笔
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(30);
        backGroundBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.seekbarbg);
        thumbBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.seekbarth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Recomputed on every draw because onSizeChanged keeps no size state.
        centerX = getWidth()/2;
        centerY = getHeight()/2;
        //绘制进度条背景
        Rect backGroundSrcRect = new Rect(0,0, backGroundBitmap.getWidth(), backGroundBitmap.getHeight());
        // Track height is a tenth of the view width, e.g. width 500 gives a 50 px band centred
        // vertically.
        int rectHeight = getWidth()/10;
        // The thumb is drawn at twice its bitmap width; the track is inset by half that on each
        // side so thumb travel matches the track ends.
        int thumbWidth = thumbBitmap.getWidth()*2;
        RectF backGroundRect = new RectF(thumbWidth/2, centerY-rectHeight/2, getWidth() - thumbWidth/2,centerY-rectHeight/2+rectHeight);
        canvas.drawBitmap(backGroundBitmap, backGroundSrcRect, backGroundRect, mainPaint);
        //绘制滑块
        float x = (getWidth()-thumbWidth)*currentProgress/max;
        Rect thumbSrcRect = new Rect(0,0, thumbBitmap.getWidth(), thumbBitmap.getHeight());
        float size = getWidth() / 5f;
        // Thumb top sits a sixth of its height above centre, so most of it hangs below.
        float y = centerY - size / 6;
        RectF thumbRect = new RectF(x, y, x+thumbWidth, y+size);
        canvas.drawBitmap(thumbBitmap, thumbSrcRect, thumbRect, mainPaint);
        // Reversed mode shows max minus the value, e.g. max 100, min 0, progress 30 shows 70.
        if(isReverse){
            canvas.drawText(""+(max-(currentProgress+min)), x-15, centerY+50, textPaint);
        }else {
            canvas.drawText(""+(currentProgress+min), x-15, centerY+50, textPaint);
        }
    }
}
