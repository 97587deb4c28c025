package com.lanbetec.mapbook.billingrepo.localdb;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.android.billingclient.api.Purchase;

/** A purchase whose signature was verified, kept as its signed JSON and signature. */
@Entity(tableName = "purchase_table")
@TypeConverters(PurchaseTypeConverter.class)
public class CachedPurchase {
    /**
     * Stored through PurchaseTypeConverter as a single text column.
     */
    @NonNull
    public final Purchase data;
    /**
     * With an id of 0, Room assigns the id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    public int id;

    public CachedPurchase(@NonNull Purchase data) {
        this.data = data;
    }
}
