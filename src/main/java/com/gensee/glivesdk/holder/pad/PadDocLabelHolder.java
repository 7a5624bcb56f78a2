/*
 * Runs the tablet annotation toolbar for a shared document. It binds the pen, size, color, eraser,
 * clear and undo/redo buttons and routes their clicks through onClick to the inherited
 * mGsDocViewGx view, which sets its draw type, control mode, stroke width and paint color. Methods
 * share this state: curSelectColorView and curSelectSizeView remember the chosen swatches, the
 * eraser button's selected flag records eraser mode, and penSelectLy's visibility records whether
 * the picker is open. initPenStyle resets to a medium black pen in SIGHT mode. It runs after
 * super.initComp and again whenever annotation is disabled. The pen button shows the chosen color
 * while the picker is open and the default icon once it closes.
 */
package com.gensee.glivesdk.holder.pad;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gensee.doc.CtrlMode;
import com.gensee.doc.DrawMode;
import com.gensee.doc.LINE_SIZE;
import com.gensee.glivesdk.glivesdk.R;
import com.gensee.glivesdk.holder.doc.DocLabelHolder;

public class PadDocLabelHolder extends DocLabelHolder {

    //画笔选择界面
    private ImageView penSelectIv;//笔展开
    private LinearLayout penSelectLy;//笔类型选择布局
    private LinearLayout penSelectSizeLy;//笔粗细
    private LinearLayout penSelectColorLy;//笔颜色

    private ImageView penSizeOneIv;
    private ImageView penSizeThreeIv;
    private ImageView penSizeSixIv;
    private ImageView penColorBlackIv;
    private ImageView penColorRedIv;
    private ImageView penColorGreenIv;
    private ImageView penColorRoseRedIv;
    private ImageView penColorBlueIv;
    private ImageView penColorYellowIv;
    private ImageView penColorOrangeIv;
    private ImageView penColorCoffeeIv;

    private ImageView penRubberIv;
    private ImageView penClearIv;

    /**
     * Remembered swatches. penStyeExpandStatus reads curSelectColorView to recolor the pen button
     * when the picker reopens.
     */
    private View curSelectSizeView;
    private View curSelectColorView;

    public PadDocLabelHolder(View root, Object bean) {
        super(root, bean);
    }

    @Override
    protected void initData(Object bean) {

    }

    @Override
    protected void initComp(Object value) {
        penSelectIv = findViewById(R.id.pen_select_iv);
        penSelectIv.setOnClickListener(this);
        penSelectLy = findViewById(R.id.pen_select_ly);
        penSelectSizeLy = findViewById(R.id.pen_select_size_ly);
        penSelectColorLy = findViewById(R.id.pen_select_color_ly);

        penSizeOneIv = findViewById(R.id.pen_size_one_iv);
        penSizeOneIv.setOnClickListener(this);
        penSizeThreeIv = findViewById(R.id.pen_size_three_iv);
        penSizeThreeIv.setOnClickListener(this);
        penSizeSixIv = findViewById(R.id.pen_size_six_iv);
        penSizeSixIv.setOnClickListener(this);
        penColorBlackIv = findViewById(R.id.pen_color_black_iv);
        penColorBlackIv.setOnClickListener(this);
        penColorRedIv = findViewById(R.id.pen_color_red_iv);
        penColorRedIv.setOnClickListener(this);
        penColorGreenIv = findViewById(R.id.pen_color_green_iv);
        penColorGreenIv.setOnClickListener(this);
        penColorRoseRedIv = findViewById(R.id.pen_color_rose_red_iv);
        penColorRoseRedIv.setOnClickListener(this);
        penColorBlueIv = findViewById(R.id.pen_color_blue_iv);
        penColorBlueIv.setOnClickListener(this);
        penColorYellowIv = findViewById(R.id.pen_color_yellow_iv);
        penColorYellowIv.setOnClickListener(this);
        penColorOrangeIv = findViewById(R.id.pen_color_orange_iv);
        penColorOrangeIv.setOnClickListener(this);
        penColorCoffeeIv = findViewById(R.id.pen_color_coffee_iv);
        penColorCoffeeIv.setOnClickListener(this);

        penRubberIv = findViewById(R.id.pen_rubber_iv);
        penRubberIv.setOnClickListener(this);
        penClearIv = findViewById(R.id.pen_clear_iv);
        penClearIv.setOnClickListener(this);

        // These inherited fields are assigned before super.initComp(value) runs.
        penPreStepIv = findViewById(R.id.pen_pre_step_iv);
        penPreStepIv.setOnClickListener(this);
        penNextStepIv = findViewById(R.id.pen_next_step_iv);
        penNextStepIv.setOnClickListener(this);

        super.initComp(value);

        initPenStyle();
    }

    /**
     * Defaults are the middle size button, mapped to LINE_SIZE.M, and black, with the eraser off
     * and the view in SIGHT mode, so no drawing happens until the pen or eraser is chosen.
     */
    private void initPenStyle() {
        selectPenStyleSize(penSizeThreeIv);
        selectPenStyleColor(penColorBlackIv);
        penSelectIv.setBackgroundResource(R.drawable.pen_default);
        curSelectSizeView = penSizeThreeIv;
        curSelectColorView = penColorBlackIv;
        mGsDocViewGx.setPaintColor(getPenColor(R.color.gl_pen_black));
        mGsDocViewGx.setStrokeWidth(LINE_SIZE.M);
        mGsDocViewGx.setCtrlMode(CtrlMode.SIGHT);
        penRubberIv.setSelected(false);
    }

    /**
     * Marks only the child whose id equals the clicked view's id, so choosing red deselects every
     * other swatch in the color row. selectPenStyleSize applies the same rule to the size row.
     */
    private void selectPenStyleColor(View view) {
        curSelectColorView = view;
        int nChildCount = penSelectColorLy.getChildCount();
        for (int i = 0; i < nChildCount; i++) {
            View childView = penSelectColorLy.getChildAt(i);
            childView.setSelected(view.getId() == childView.getId());
        }
    }

    private void selectPenStyleSize(View view) {
        curSelectSizeView = view;
        int nChildCount = penSelectSizeLy.getChildCount();
        for (int i = 0; i < nChildCount; i++) {
            View childView = penSelectSizeLy.getChildAt(i);
            childView.setSelected(view.getId() == childView.getId());
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // The pen button toggles the picker: opening it enters EDIT mode and shows the chosen
        // color, and closing it returns to SIGHT with the default icon. Either way the draw type
        // becomes PEN and the eraser is switched off.
        if (viewId == R.id.pen_select_iv) {
            mGsDocViewGx.setAnnoMakeType(DrawMode.PEN);
            if (penSelectLy.getVisibility() != View.VISIBLE) {
                penSelectLy.setVisibility(View.VISIBLE);
                mGsDocViewGx.setCtrlMode(CtrlMode.EDIT);
                penStyeExpandStatus();
            } else {
                penSelectLy.setVisibility(View.GONE);
                penSelectIv.setBackgroundResource(R.drawable.pen_default);
                mGsDocViewGx.setCtrlMode(CtrlMode.SIGHT);
            }
            if (penRubberIv.isSelected()) {
                // Runs only when the eraser is selected, so this toggle always clears it.
                penRubberIv.setSelected(!penRubberIv.isSelected());
            }
        } else if (viewId == R.id.pen_size_one_iv) {
            // Size buttons map one to L, three to M and six to H. They change neither the control
            // mode nor the pen icon.
            mGsDocViewGx.setStrokeWidth(LINE_SIZE.L);
            selectPenStyleSize(v);
        } else if (viewId == R.id.pen_size_three_iv) {
            mGsDocViewGx.setStrokeWidth(LINE_SIZE.M);
            selectPenStyleSize(v);
        } else if (viewId == R.id.pen_size_six_iv) {
            mGsDocViewGx.setStrokeWidth(LINE_SIZE.H);
            selectPenStyleSize(v);
        } else if (viewId == R.id.pen_color_black_iv) {
            // Each color button sets the paint color and the matching pen icon, and records the
            // swatch so the icon can be restored after the picker is reopened.
            mGsDocViewGx.setPaintColor(getPenColor(R.color.gl_pen_black));
            penSelectIv.setBackgroundResource(R.drawable.pen_black);
            selectPenStyleColor(v);
        } else if (viewId == R.id.pen_color_red_iv) {
            mGsDocViewGx.setPaintColor(getPenColor(R.color.gl_pen_red));
            penSelectIv.setBackgroundResource(R.drawable.pen_red);
            selectPenStyleColor(v);
        } else if (viewId == R.id.pen_color_green_iv) {
            mGsDocViewGx.setPaintColor(getPenColor(R.color.gl_pen_green));
            penSelectIv.setBackgroundResource(R.drawable.pen_green);
            selectPenStyleColor(v);
        } else if (viewId == R.id.pen_color_rose_red_iv) {
            mGsDocViewGx.setPaintColor(getPenColor(R.color.gl_pen_rose_red));
            penSelectIv.setBackgroundResource(R.drawable.pen_rose_red);
            selectPenStyleColor(v);
        } else if (viewId == R.id.pen_color_blue_iv) {
            mGsDocViewGx.setPaintColor(getPenColor(R.color.gl_pen_blue));
            penSelectIv.setBackgroundResource(R.drawable.pen_blue);
            selectPenStyleColor(v);
        } else if (viewId == R.id.pen_color_yellow_iv) {
            mGsDocViewGx.setPaintColor(getPenColor(R.color.gl_pen_yellow));
            penSelectIv.setBackgroundResource(R.drawable.pen_yellow);
            selectPenStyleColor(v);
        } else if (viewId == R.id.pen_color_orange_iv) {
            mGsDocViewGx.setPaintColor(getPenColor(R.color.gl_pen_orange));
            penSelectIv.setBackgroundResource(R.drawable.pen_orange);
            selectPenStyleColor(v);
        } else if (viewId == R.id.pen_color_coffee_iv) {
            mGsDocViewGx.setPaintColor(getPenColor(R.color.gl_pen_coffee));
            penSelectIv.setBackgroundResource(R.drawable.pen_coffee);
            selectPenStyleColor(v);
        } else if (viewId == R.id.pen_rubber_iv) {
            // Turning the eraser on enters EDIT mode with the ERASE draw type. Turning it off only
            // returns to SIGHT mode, and the draw type stays ERASE until the pen button sets PEN
            // again. Either way an open picker is closed.
            penRubberIv.setSelected(!penRubberIv.isSelected());
            if (penRubberIv.isSelected()) {
                mGsDocViewGx.setCtrlMode(CtrlMode.EDIT);
                mGsDocViewGx.setAnnoMakeType(DrawMode.ERASE);
            } else {
                mGsDocViewGx.setCtrlMode(CtrlMode.SIGHT);
            }
            if (penSelectLy.getVisibility() == View.VISIBLE) {
                penSelectLy.setVisibility(View.GONE);
                penSelectIv.setBackgroundResource(R.drawable.pen_default);
            }
        } else if (viewId == R.id.pen_clear_iv) {
            // Erases every annotation and then calls the inherited resetStatus.
            mGsDocViewGx.eraseAll();
            resetStatus();
        } else if (viewId == R.id.pen_pre_step_iv) {
            penPreStep();
        } else if (viewId == R.id.pen_next_step_iv) {
            penNextStep();
        }
    }

    private int getPenColor(int resColorId) {
        // Resolves a color resource id to its ARGB int, the form setPaintColor takes.
        return getContext().getResources().getColor(resColorId);
    }

    private void penStyeExpandStatus() {
        // Leaves the icon unchanged when no swatch is remembered or the remembered one is not
        // among the eight color buttons.
        if (null != curSelectColorView) {
            if (curSelectColorView == penColorBlackIv) {
                penSelectIv.setBackgroundResource(R.drawable.pen_black);
            } else if (curSelectColorView == penColorRedIv) {
                penSelectIv.setBackgroundResource(R.drawable.pen_red);
            } else if (curSelectColorView == penColorGreenIv) {
                penSelectIv.setBackgroundResource(R.drawable.pen_green);
            } else if (curSelectColorView == penColorRoseRedIv) {
                penSelectIv.setBackgroundResource(R.drawable.pen_rose_red);
            } else if (curSelectColorView == penColorBlueIv) {
                penSelectIv.setBackgroundResource(R.drawable.pen_blue);
            } else if (curSelectColorView == penColorYellowIv) {
                penSelectIv.setBackgroundResource(R.drawable.pen_yellow);
            } else if (curSelectColorView == penColorOrangeIv) {
                penSelectIv.setBackgroundResource(R.drawable.pen_orange);
            } else if (curSelectColorView == penColorCoffeeIv) {
                penSelectIv.setBackgroundResource(R.drawable.pen_coffee);
            }
        }
    }

    public void onDocLabelEnable(boolean bEnable) {
        // Disabling hides the toolbar, closes the picker and restores the defaults, so the next
        // enable starts with a medium black pen in SIGHT mode.
        if (bEnable) {
            show(true);
        } else {
            show(false);

            penSelectLy.setVisibility(View.GONE);
            initPenStyle();
        }
    }
}
