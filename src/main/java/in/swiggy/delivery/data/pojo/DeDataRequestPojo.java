package in.swiggy.delivery.data.pojo;

import java.io.Serializable;

/**
 * Declares no fields; only its Serializable type is used.
 */
public class DeDataRequestPojo implements Serializable {
}
