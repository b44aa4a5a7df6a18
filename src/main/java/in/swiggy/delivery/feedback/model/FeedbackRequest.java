package in.swiggy.delivery.feedback.model;

/**
 * A rating for one order, as FeedbackActivity collects it: path carries the comment text, and
 * restaurantRating says whether the rating is for the restaurant.
 */
public class FeedbackRequest {
    private String orderId;
    private String path;
    private int rating;
    private boolean restaurantRating;
    private String issues;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public boolean getRestaurantRating() {
        return restaurantRating;
    }

    public void setRestaurantRating(boolean restaurantRating) {
        this.restaurantRating = restaurantRating;
    }

    public String getIssues() {
        return issues;
    }

    public void setIssues(String issues) {
        this.issues = issues;
    }
}
