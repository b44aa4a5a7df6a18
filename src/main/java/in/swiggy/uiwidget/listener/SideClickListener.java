/*
 * Reports a click together with one of four sides: top, bottom, left, right.
 */
package in.swiggy.uiwidget.listener;

public interface SideClickListener {

    public enum Side {
        TOP, BOTTOM, LEFT, RIGHT
    }

    public void onClick(Side side);

}
