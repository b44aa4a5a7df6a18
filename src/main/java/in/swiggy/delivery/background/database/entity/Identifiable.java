/*
 * Exposes the record id the repository uses to delete a row or bump its retry counter.
 */
package in.swiggy.delivery.background.database.entity;

public interface Identifiable {
    long getRecordId();
}
