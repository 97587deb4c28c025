/*
 * Room database for the billing cache that exposes three DAOs and hands out one shared instance
 * through Companion.getDatabase. getDatabase builds that instance lazily, using double-checked
 * locking so that concurrent callers get the same object.
 */
package com.lanbetec.mapbook.billingrepo.localdb;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import dao.AugmentedSkuDetailsDao;
import dao.PremiumStatusDao;
import dao.PurchaseDao;

public abstract class LocalBillingDb extends RoomDatabase {
    /**
     * Volatile, so a thread that reads it outside the lock sees a fully built database.
     */
    public static volatile LocalBillingDb instance;
    public static final LocalBillingDb.Companion Companion = new LocalBillingDb.Companion(null);

    public abstract AugmentedSkuDetailsDao augmentedSkuDao();
    public abstract PurchaseDao purchaseDao();
    public abstract PremiumStatusDao premiumStatusDao();


    public static final class Companion {
        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {}

        public final LocalBillingDb getDatabase(Context context) {
            LocalBillingDb current = LocalBillingDb.instance;
            if (current == null) {
                synchronized (this) {
                    // Read again under the lock because another thread may have built the database
                    // between the first check and entering the block.
                    current = LocalBillingDb.instance;
                    if (current == null) {
                        Context applicationContext = context.getApplicationContext();
                        RoomDatabase.Builder<LocalBillingDb> builder = Room.databaseBuilder(applicationContext, LocalBillingDb.class, "purchase_db");
                        // fall back to a destructive migration instead of requiring one
                        builder.fallbackToDestructiveMigration();
                        // Publishes the instance before returning, so later callers take the fast
                        // path at the first check.
                        current = LocalBillingDb.instance = builder.build();
                    }
                }
            }
            return current;
        }
    }
}
