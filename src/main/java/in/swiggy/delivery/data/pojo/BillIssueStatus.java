package in.swiggy.delivery.data.pojo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Element-less annotation kept only in source, so nothing reads it at run time.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface BillIssueStatus {
}
