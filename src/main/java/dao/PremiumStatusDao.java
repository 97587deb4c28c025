/*
 * Declares the two operations on the premium_status table: watching its first row as LiveData, and
 * writing a status that replaces any row with a conflicting key.
 */
package dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.lanbetec.mapbook.billingrepo.localdb.PremiumStatus;

@Dao
public interface PremiumStatusDao {
    /** The status row, or null while none is stored. */
    @Query("SELECT * FROM premium_status LIMIT 1")
    LiveData<PremiumStatus> getPremiumStatus();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(PremiumStatus premiumStatus);
}
