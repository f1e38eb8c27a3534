/*
 * Callback receiving the clicked slider item together with an int.
 */
package ir.velvelin.mstudent.tools;

public interface SliderClickListener
{
    void OnSlideClick(SliderAdapterItem item,int i);
}
