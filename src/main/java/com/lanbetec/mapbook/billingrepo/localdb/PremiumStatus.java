package com.lanbetec.mapbook.billingrepo.localdb;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** Whether the user owns premium: one row, replaced on each change. */
@Entity(tableName = "premium_status")
public class PremiumStatus {
    public final boolean entitled;
    /**
     * Every instance has id 1, so a replacing insert overwrites the single row.
     */
    @PrimaryKey
    public int id = 1;

    public PremiumStatus(boolean entitled) {
        this.entitled = entitled;
    }
}
