/*
 * Holds one checklist item, with a title, a description and a completion flag set by the
 * constructor. Category and info are not set by the constructor.
 */
package in.swiggy.delivery.data.pojo;

import in.swiggy.delivery.data.b.StepState;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Task implements Serializable {
    private String title;
    private String category;
    private StepState info;
    private String description;
    private boolean completed;

    /**
     * The hint argument is stored as the description, which getType returns.
     */
    public Task(String message, String hint, boolean done) {
        title = message;
        description = hint;
        completed = done;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Upper-cases the first letter: "delivery" gives "Delivery"; a null category gives null.
     */
    public String getCapitalizedCategory() {
        return null != category ? category.substring(0, 1).toUpperCase() + category.substring(1) : null;
    }

    public String getInfoName() {
        return info.getValue();
    }

    public boolean isCompleted() {
        return completed;
    }

    public String getType() {
        return description;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface TaskViewType {
    }
}
