package com.lanbetec.mapbook.billingrepo.localdb;

import android.content.Context;

import d1.s_2;
import d1.u_2;

import dao.AugmentedSkuDetailsDao;
import dao.PremiumStatusDao;
import dao.PurchaseDao;

public abstract class LocalBillingDb extends u_2 {
    public static volatile LocalBillingDb instance;
    public static final LocalBillingDb.Companion Companion = new LocalBillingDb.Companion(null);

    public abstract AugmentedSkuDetailsDao augmentedSkuDao();
    public abstract PurchaseDao purchaseDao();
    public abstract PremiumStatusDao premiumStatusDao();


    public static final class Companion {
        public Companion(c1.a_2 marker) {}

        public final LocalBillingDb getDatabase(Context context) {
            // Double-checked locking: the volatile read skips the lock once the instance exists,
            // and the second read inside the lock stops two threads from both building a database.
            LocalBillingDb current = LocalBillingDb.instance;
            if (current == null) {
                synchronized (this) {
                    current = LocalBillingDb.instance;
                    if (current == null) {
                        // The application context is used so the process-wide singleton does not
                        // keep an Activity or other short-lived context alive.
                        Context applicationContext = context.getApplicationContext();
                        u_2.a_2 builder = s_2.a(applicationContext, LocalBillingDb.class, "purchase_db");
                        // fall back to a destructive migration instead of requiring one
                        builder.h = false;
                        builder.i = true;
                        // The instance is published only after the builder finishes, so other
                        // threads never see a half-built database.
                        current = LocalBillingDb.instance = (LocalBillingDb) builder.b();
                    }
                }
            }
            return current;
        }
    }
}
