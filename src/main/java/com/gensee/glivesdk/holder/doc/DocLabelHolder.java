package com.gensee.glivesdk.holder.doc;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.gensee.doc.GSDocViewGx;
import com.gensee.glivesdk.holder.BaseHolder;

/**
 * Annotation toolbar over a document view: undo (previous step) and redo (next step). The value is
 * the GSDocViewGx it annotates; keep that view outside rootView, so hiding the toolbar leaves the
 * document shown. Subclasses look up penPreStepIv and penNextStepIv before calling initComp here.
 */
public abstract class DocLabelHolder extends BaseHolder {
    protected GSDocViewGx mGsDocViewGx;
    protected ImageView penPreStepIv;
    protected ImageView penNextStepIv;
    private final Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
            resetStatus();
        }
    };

    public DocLabelHolder(View rootView, Object value) {
        super(rootView, value);
    }

    @Override
    protected void initComp(Object value) {
        mGsDocViewGx = (GSDocViewGx) value;
        // A finished stroke can be taken back: the step buttons follow once the view has handled
        // the touch.
        mGsDocViewGx.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    post(resetRunnable);
                }
                return false;
            }
        });
        resetStatus();
    }

    /**
     * Puts the step buttons in step with the document: previous only with a stroke to take back,
     * next only with a taken-back stroke to restore.
     */
    protected void resetStatus() {
        penPreStepIv.setEnabled(mGsDocViewGx.getStrokeCount() > 0);
        penNextStepIv.setEnabled(mGsDocViewGx.canRedo());
    }

    protected void penPreStep() {
        mGsDocViewGx.undo();
        resetStatus();
    }

    protected void penNextStep() {
        mGsDocViewGx.redo();
        resetStatus();
    }
}
