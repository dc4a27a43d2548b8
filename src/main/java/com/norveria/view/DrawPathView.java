/*
 * Lets the user trace a path on a transparent surface, then moves a plane bitmap along it in even
 * steps. Touch events store the traced line as segments. When the finger lifts, doMove turns those
 * segments into points movePx apart. A drawing thread, started in surfaceCreated, redraws about
 * every 30 ms. Each frame it takes one point and works out the direction, which getSin, getCos and
 * onReplayStep hand on. The UI thread and the drawing thread share the lists and flags, so touch
 * handling, resampling, drawing and taking points all synchronize on the view.
 */
package com.norveria.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.norveria.R;

import java.util.ArrayList;
import java.util.List;

public class DrawPathView extends SurfaceView implements SurfaceHolder.Callback, View.OnTouchListener {
    private SurfaceHolder holder;
    private volatile boolean isDraw = true;
    /**
     * The traced path as segments, four floats each (x1, y1, x2, y2), so its size stays a multiple
     * of four; doMove reads i to i+3 on that basis.
     */
    private List<Float> points = new ArrayList<Float>(800);
    /**
     * Both paints are static, so every instance shares them, and each init sets paint up again.
     */
    static Paint paint = new Paint();
    static Paint paint2 = new Paint();
    private Context context;
    private float width, height;
    int count;
    private boolean isMove;

    private Thread loop;     //子线程 专门刷新屏幕
    private final long freshTime = 30;
    private float lastX, lastY;
    /**
     * The path resampled at movePx spacing; num indexes the next one the drawing thread takes.
     */
    private List<PointF> movePoints = new ArrayList<PointF>(1500);
    private int num = 0; //记录当前点位点的序号
    /**
     * Replaced on the first touch by width*2/400 and by setRatio.
     */
    private float movePx = 5;// 每次位移的像素距离

    public float getSin() {
        return sinX;
    }

    public float getCos() {
        return cosY;
    }

    /**
     * The step from the current point to the next, divided by movePx: a unit direction when both
     * lie on one segment.
     */
    private float sinX = 0, cosY = 0;

    public DrawPathView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public DrawPathView(Context context, AttributeSet attrs,
                        int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public DrawPathView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private Bitmap plane;

    public void surfaceCreated(SurfaceHolder holder) {
        // Each new surface gets its own thread; count only numbers the creations for the log.
        count++;
        loop = new Thread(new MyLoop());
        Log.d("test", count + "");
        plane = BitmapFactory.decodeResource(getResources(),R.mipmap.plane);
        isDraw = true;
        loop.start();
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.d("test", "surfaceDestroyed = " + isDraw);
        // The loop ends with the surface, and is waited for so that it draws no more on it;
        // surfaceCreated starts a new one.
        isDraw = false;
        try {
            loop.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Ends the loop without waiting for it, unlike surfaceDestroyed.
     */
    public void stop() {
        clear();
        isDraw = false;
        Log.d("test", "stop=" + isDraw);
    }

    public synchronized boolean onTouch(View v, MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // The size is read on the first touch, when layout has given the view a size; a view 800
        // px wide gives movePx 4.
        if (width == 0 || height == 0) {
            width = getWidth();
            height = getHeight();
            movePx = width * 2 / 400;
            Log.d("width", width + "");
        }
        //如果落点不在控件活动范围内
        if (!containPoint(new PointF(x, y))) {
            // An up outside the view still ends the stroke and starts the replay from the segments
            // so far, without the outside point.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                isMove = true;
                doMove();
                return false;
            } else {
                return true;
            }
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new stroke drops the old path and hides the plane; doMove clears the old move
                // points later.
                points.clear();
                lastX = x;
                lastY = y;
                isMove = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Each move adds the segment from the previous point to this one.
                points.add(lastX);
                points.add(lastY);
                points.add(x);
                points.add(y);
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_UP:
                points.add(lastX);
                points.add(lastY);
                points.add(x);
                points.add(y);
                doMove();
                return false;

            default:
                break;
        }
        return false;
    }

    void init() {
        holder = getHolder();//获得surfaceHolder引用
        holder.addCallback(this);
        setOnTouchListener(this);
        // In the layout editor the setup stops here, before the surface and paint settings.
        if (isInEditMode())
            return;
        //透明
        setZOrderOnTop(true);
        // Keeping the surface on top and translucent lets the per-frame CLEAR show what lies
        // beneath.
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        //设置画笔
        paint.setColor(Color.RED);
        paint.setStrokeWidth(5);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    boolean containPoint(PointF point) {
        // The edges count as inside.
        if (point.x < 0 || point.y < 0 || point.x > width || point.y > height) {
            return false;
        }
        return true;
    }

    synchronized void doDraw(Canvas canvas) {
        super.draw(canvas);
        // The path is copied while the lock is held; the copy stops if isDraw is cleared part-way,
        // and nothing is drawn.
        float[] pts = new float[points.size()];
        /*判断结束thread*/
        for (int index = 0; index < points.size(); index++) {


            if (!isDraw) {
                Log.d("test", "-------doDraw ----isDraw-----");
                break;
            }
            pts[index] = points.get(index);
        }
        if (!isDraw) {
            return;
        }
        canvas.drawLines(pts, paint);
        if (isMove) {
            // A square of width*30/400 centred on location: at width 800 it is 60 px, 30 px either
            // side.
            float w = width * 30 / 400;
            canvas.drawBitmap(plane, null, new RectF(location.x - w / 2, location.y - w / 2, location.x + w / 2, location.y + w / 2), paint2);
        }
    }


    synchronized void doMove() {
        float leftOver = 0;
        movePoints.clear();
        num = 0;
        float distance = 0;
        int count = 0;
        // Walks the segments, carrying the length left short of a full step. With movePx 5,
        // segments 3 and 8 long: 3 is carried; then 3+8=11 gives count 2, points 2 and 7 into the
        // second segment, and 11-10=1 is carried on.
        for (int i = 0; i < points.size(); i += 4) {
            if (i == 0) {
                // The start of the path is the first move point.
                movePoints.add(new PointF(points.get(0), points.get(1)));
            }
            distance = getDistance(points.get(i), points.get(i + 1), points.get(i + 2), points.get(i + 3));
            //可以容纳的间隙
            if (leftOver + distance < movePx) {
                leftOver += distance;
                continue;
            } else {
                count = (int) ((leftOver + distance) / movePx);
                addPoint(leftOver, points.get(i), points.get(i + 1), points.get(i + 2), points.get(i + 3), distance, count);
                leftOver = (leftOver + distance) - count * movePx;
            }

        }
        // A lift with no path drawn leaves nothing to replay.
        isMove = !movePoints.isEmpty();
        Log.d("test", "size=" + points.size());
        Log.d("test", "size2=" + movePoints.size());
    }

    float getDistance(float x1, float y1, float x2, float y2) {
        float disX = x1 - x2;
        float disY = y1 - y2;
        return (float) Math.sqrt(disX * disX + disY * disY);
    }

    void addPoint(float leftOver, float x1, float y1, float x2, float y2, float distance, int count) {

        float dx, dy, xx, yy;
        // A unit vector; distance is above zero here, since leftOver stays below movePx and the
        // sum has reached it.
        dx = (x2 - x1) / distance;
        dy = (y2 - y1) / distance;

        // The first point on this segment lies movePx minus leftOver from its start,
        // completing the spacing begun on the previous segment. With no leftover that is a
        // whole movePx: the start itself is already a move point.
        xx = x1 + (movePx - leftOver) * dx;
        yy = y1 + (movePx - leftOver) * dy;
        movePoints.add(new PointF(xx, yy));
        x1 = xx;
        y1 = yy;

        // The remaining count-1 points follow one movePx apart along the same direction.
        for (int i = 1; i < count; i++, x1 = xx, y1 = yy) {
            xx = x1 + movePx * dx;
            yy = y1 + movePx * dy;
            movePoints.add(new PointF(xx, yy));
        }

    }

    private PointF location;

    PointF getMovePoint() {
        // Returns the next point and advances. Once the last one is taken, the replay ends and
        // both lists are emptied, so the path also leaves the screen.
        if (num < movePoints.size()) {
            PointF point = movePoints.get(num);
            num++;
            if (num == movePoints.size()) {
                num = 0;
                isMove = false;
                movePoints.clear();
                points.clear();
            }
            return point;
        }
        return null;
    }

    void setTriangle() {
        // Needs a point after num; the loop checks this first.
        PointF pt1 = movePoints.get(num);
        PointF pt2 = movePoints.get(num + 1);
        sinX = (pt2.x - pt1.x) / movePx;
        cosY = (pt2.y - pt1.y) / movePx;
    }

    class MyLoop implements Runnable {
        public void run() {

            while (isDraw) {
                Canvas c = null;
                try {
                    // The lock covers only the replay step, not the canvas work below.
                    synchronized (DrawPathView.this) {
                        if (isMove) {
                            location = getMovePoint();
                            // The direction needs the next point; the last one has none.
                            if (num + 1 < movePoints.size()) {
                                setTriangle();
                            }
                        }
                    }
                    // Called outside the lock, after the step.
                    onReplayStep(isMove);

                    long start = System.currentTimeMillis();
                    c = holder.lockCanvas();
                    if (null != c) {
                        // Every frame starts from a fully cleared canvas.
                        c.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                        if (getVisibility() == View.VISIBLE) {
                            doDraw(c);

                            if (!isDraw) {
                                // Skips the sleep; the finally block still posts the canvas.
                                continue;
                            }
                            // Sleeps what remains of 30 ms: a frame that took 12 ms sleeps 18, and
                            // one that took 30 or more does not sleep.
                            Thread.sleep(Math.max(0, freshTime - (System.currentTimeMillis() - start))); //保证每次刷新间隔时间相对固定
                        } else {
                            System.out.println("不画");
                        }
                    }

                } catch (Exception e) {
                    // A failed frame is told, and the loop waits a frame's time before the next.
                    Log.e("test", "draw path view frame failed", e);
                    SystemClock.sleep(freshTime);
                } finally {
                    // Whatever happened in the frame, the canvas locked for it goes back.
                    if (c != null) {
                        holder.unlockCanvasAndPost(c);
                    }
                }
            }
            Log.d("test", "draw path view exit");
        }
    }

    /**
     * Hands the replay on: called on the drawing thread once a frame, after the replay has taken
     * its step, with whether a replay is still going. getSin() and getCos() then give its
     * direction. Does nothing here.
     */
    protected void onReplayStep(boolean moving) {
    }

    public synchronized void clear() {
        isMove = false;
        movePoints.clear();
        points.clear();
    }

    /**
     * Types 1 to 5 set the step to 5, 10, 15, 20 or 25 px, and any other type leaves it as it is.
     * A value set before the first touch is replaced there by the width-based step.
     */
    public void setRatio(int type) {
        if (type == 1) {
            movePx = 5;
        } else if (type == 2) {
            movePx = 10;
        } else if (type == 3) {
            movePx = 15;
        } else if (type == 4) {
            movePx = 20;
        } else if (type == 5) {
            movePx = 25;
        }

    }

    public boolean isMove() {
        return isMove;
    }

}
