/*
 * A Room entity for one store product, keyed by its sku. Every column is final and set through the
 * constructor.
 */
package com.lanbetec.mapbook.billingrepo.localdb;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A product's details from the store (price, title, description and its original JSON), with
 * whether it can still be bought.
 */
@Entity
public class AugmentedSkuDetails {
    public final boolean canPurchase;
    @PrimaryKey
    @NonNull
    public final String sku;
    public final String type;
    public final String price;
    /**
     * The price in micro-units, millionths of the currency unit. It is boxed, so the column may be
     * null.
     */
    public final Long priceAmountMicros;
    public final String title;
    public final String description;
    /**
     * The field is json, but the column is named originalJson.
     */
    @ColumnInfo(name = "originalJson")
    public final String json;

    public AugmentedSkuDetails(boolean canPurchase, @NonNull String sku, String type, String price,
            Long priceAmountMicros, String title, String description, String json) {
        this.canPurchase = canPurchase;
        this.sku = sku;
        this.type = type;
        this.price = price;
        this.priceAmountMicros = priceAmountMicros;
        this.title = title;
        this.description = description;
        this.json = json;
    }
}
