package in.swiggy.delivery.maps;

/**
 * Insets in pixels that MapController hands to GoogleMap.setPadding once the map is ready, so the
 * route and markers stay clear of the views drawn over the map.
 */
public class MapPadding {

    private final int left;
    private final int top;
    private final int right;
    private final int bottom;

    public MapPadding(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getRight() {
        return right;
    }

    public int getBottom() {
        return bottom;
    }
}
