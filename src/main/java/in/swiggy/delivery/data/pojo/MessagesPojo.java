/*
 * Empty Serializable type with no fields or methods.
 */
package in.swiggy.delivery.data.pojo;

import java.io.Serializable;

public class MessagesPojo implements Serializable {
}
