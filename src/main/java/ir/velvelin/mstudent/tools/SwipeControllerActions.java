/*
 * Base class whose swipe left/right callbacks default to doing nothing.
 */
package ir.velvelin.mstudent.tools;

public abstract class SwipeControllerActions {

    public void onLeftClicked(int position) {
    }

    public void onRightClicked(int position) {
    }

}
