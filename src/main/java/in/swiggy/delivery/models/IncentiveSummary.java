/*
 * Holds the title, subtitle, description, image URL and footer text of one incentive summary card,
 * all set once in the constructor.
 */
package in.swiggy.delivery.models;

public class IncentiveSummary {
    public String title;
    public String subtitle;
    public String description;
    /**
     * Has no getter, so it is read through the public field.
     */
    public String imageUrl;
    public String footer;

    public IncentiveSummary(String title, String subtitle, String description, String imageUrl, String footer) {
        this.title = title;
        this.subtitle = subtitle;
        this.description = description;
        this.imageUrl = imageUrl;
        this.footer = footer;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getDescription() {
        return description;
    }

    public String getFooter() {
        return footer;
    }
}
