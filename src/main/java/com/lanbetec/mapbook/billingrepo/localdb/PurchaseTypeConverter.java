package com.lanbetec.mapbook.billingrepo.localdb;

import androidx.room.TypeConverter;

import com.android.billingclient.api.Purchase;

/** Stores a Purchase as text: its signed JSON and its signature, joined by '|'. */
public class PurchaseTypeConverter {
    @TypeConverter
    public String toString(Purchase purchase) {
        // Reading this back must split at the last '|': the JSON may contain one, but Base64
        // cannot.
        return purchase.getOriginalJson() + '|' + purchase.getSignature();
    }
}
