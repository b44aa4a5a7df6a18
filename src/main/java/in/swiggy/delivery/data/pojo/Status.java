/*
 * Empty annotation with SOURCE retention, so it is discarded at compile time and never seen at
 * runtime.
 */
package in.swiggy.delivery.data.pojo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface Status {
}
