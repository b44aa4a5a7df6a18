package in.swiggy.delivery.l.a;

/**
 * Identity of a notification channel: its id, the name shown in system settings and an optional
 * group. NotificationHelper.createChannel creates the channel from it and returns the id.
 */
public class ChannelConfig {

    private String id;
    private String name;
    private String group;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGroup() {
        return group;
    }
}
