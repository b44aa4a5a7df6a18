/*
 * Static helper that takes the BaseDao-typed insert for a StatusUpdateDao, casts the Identifiable
 * to DeliveryRecord and forwards it to the typed insert. Any other Identifiable type throws
 * ClassCastException.
 */
package in.swiggy.delivery.background.database.dao;

import in.swiggy.delivery.background.database.entity.DeliveryRecord;
import in.swiggy.delivery.background.database.entity.Identifiable;

public final class StatusUpdateDao$_CC {
    // Bridges BaseDao.insert(Identifiable) to StatusUpdateDao.insert(DeliveryRecord)
    public static void $default$insert(StatusUpdateDao this$0, Identifiable record) {
        this$0.insert((DeliveryRecord) record);
    }
}
