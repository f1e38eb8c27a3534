package ir.velvelin.mstudent.tools;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Draws the action button of a row that is swiped open and hands its taps to the actions; with no
 * row open it draws nothing.
 */
public class SwipeController {

    private final SwipeControllerActions buttonsActions;
    private RectF buttonInstance = null;

    public SwipeController(SwipeControllerActions buttonsActions) {
        this.buttonsActions = buttonsActions;
    }

    /**
     * Nothing is drawn while buttonInstance is null. Corners use a radius of 16 on both axes.
     */
    public void onDraw(Canvas c) {
        if (buttonInstance != null) {
            Paint p = new Paint();
            p.setColor(Color.RED);
            c.drawRoundRect(buttonInstance, 16, 16, p);
        }
    }
}
