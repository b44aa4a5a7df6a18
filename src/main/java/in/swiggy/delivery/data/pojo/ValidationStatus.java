/*
 * Source-retention annotation with no elements; the compiler discards it, so it has no effect at
 * runtime.
 */
package in.swiggy.delivery.data.pojo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ValidationStatus {
}
