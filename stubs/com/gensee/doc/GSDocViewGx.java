/*
 * Only the strokes drawn on this view are painted, with no document page behind them, and they
 * stay in this view, unlike the live SDK's document view, which shows the room's shared documents
 * and shares its annotations with the room.
 */
package com.gensee.doc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the live SDK's document view (a renderer): keeps the pen colour, width, control mode
 * and annotation type it is given and the strokes drawn on it. In EDIT mode a touch draws a stroke
 * (PEN) or removes the strokes it crosses (ERASE); undo/redo move strokes between the two lists.
 */
public class GSDocViewGx extends View {
    private int paintColor = 0xff000000;
    private LINE_SIZE strokeWidth = LINE_SIZE.M;
    private CtrlMode ctrlMode = CtrlMode.SIGHT;
    private DrawMode annoMakeType = DrawMode.PEN;
    private final List<Stroke> strokes = new ArrayList<>();
    private final List<Stroke> undone = new ArrayList<>();
    private Stroke current;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GSDocViewGx(Context context) {
        super(context);
    }

    public GSDocViewGx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPaintColor(int color) {
        paintColor = color;
    }

    public int getPaintColor() {
        return paintColor;
    }

    public void setStrokeWidth(LINE_SIZE size) {
        strokeWidth = size;
    }

    public LINE_SIZE getStrokeWidth() {
        return strokeWidth;
    }

    public void setCtrlMode(CtrlMode mode) {
        ctrlMode = mode;
    }

    public CtrlMode getCtrlMode() {
        return ctrlMode;
    }

    public void setAnnoMakeType(DrawMode type) {
        annoMakeType = type;
    }

    public DrawMode getAnnoMakeType() {
        return annoMakeType;
    }

    public int getStrokeCount() {
        return strokes.size();
    }

    public void eraseAll() {
        strokes.clear();
        undone.clear();
        invalidate();
    }

    /** 上一步: takes back the last stroke. */
    public boolean undo() {
        if (strokes.isEmpty()) {
            return false;
        }
        undone.add(strokes.remove(strokes.size() - 1));
        invalidate();
        return true;
    }

    /** Whether redo has a stroke to put back. */
    public boolean canRedo() {
        return !undone.isEmpty();
    }

    /** 下一步: puts back the last stroke taken back. */
    public boolean redo() {
        if (undone.isEmpty()) {
            return false;
        }
        strokes.add(undone.remove(undone.size() - 1));
        invalidate();
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (ctrlMode != CtrlMode.EDIT) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        if (annoMakeType == DrawMode.ERASE) {
            for (int i = strokes.size() - 1; i >= 0; i--) {
                if (strokes.get(i).hit(x, y)) {
                    strokes.remove(i);
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            current = new Stroke(paintColor, strokeWidth.getWidth());
            current.path.moveTo(x, y);
            current.add(x, y);
        } else if (null != current) {
            current.path.lineTo(x, y);
            current.add(x, y);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                strokes.add(current);
                undone.clear();
                current = null;
            }
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.STROKE);
        for (Stroke s : strokes) {
            s.draw(canvas, paint);
        }
        if (null != current) {
            current.draw(canvas, paint);
        }
    }

    private static class Stroke {
        final Path path = new Path();
        final RectF bounds = new RectF();
        final int color;
        final float width;

        Stroke(int color, float width) {
            this.color = color;
            this.width = width;
        }

        private boolean empty = true;

        void add(float x, float y) {
            if (empty) {
                bounds.set(x, y, x, y);
                empty = false;
            } else {
                bounds.union(x, y);
            }
        }

        /** The eraser hits a stroke anywhere within its box widened by the line width. */
        boolean hit(float x, float y) {
            float r = width + 8;
            return x >= bounds.left - r && x <= bounds.right + r && y >= bounds.top - r && y <= bounds.bottom + r;
        }

        void draw(Canvas canvas, Paint paint) {
            paint.setColor(color);
            paint.setStrokeWidth(width);
            canvas.drawPath(path, paint);
        }
    }
}
