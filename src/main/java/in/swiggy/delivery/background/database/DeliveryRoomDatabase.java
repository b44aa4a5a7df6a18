/*
 * Holds one process-wide Room database file named "delivery_database" and exposes its
 * status-update DAO. Callers go through getInstance, which builds the database on first use, and
 * then ask the returned instance for the DAO.
 */
package in.swiggy.delivery.background.database;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;
import android.support.annotation.NonNull;
import in.swiggy.delivery.background.database.dao.StatusUpdateDao;

/**
 * Delivery database using room.
 */
public abstract class DeliveryRoomDatabase extends RoomDatabase {

    // singleton pattern
    private static volatile DeliveryRoomDatabase INSTANCE;

    public abstract StatusUpdateDao getStatusUpdateDao();

    /**
     * The outer null check keeps later calls lock-free, and the second check inside the class lock
     * stops two first callers from both building. The application context is used so the singleton
     * does not keep a caller's short-lived context alive. fallbackToDestructiveMigration makes a
     * schema version change drop and recreate the table, losing its rows, instead of failing to
     * open.
     */
    public static DeliveryRoomDatabase getInstance(final Context context) {
        if (INSTANCE == null) {
            synchronized (DeliveryRoomDatabase.class) {
                if (INSTANCE == null) {
                    INSTANCE = Room.
                            databaseBuilder(context.getApplicationContext(), DeliveryRoomDatabase.class, "delivery_database")
                            .fallbackToDestructiveMigration()
                            .addCallback(callback)
                            .build();
                }
            }
        }
        return INSTANCE;
    }

    // callback added to the database builder
    private static Callback callback = new Callback() {

        @Override
        public void onOpen(@NonNull SupportSQLiteDatabase db) {
            super.onOpen(db);
        }

    };


}
