/*
 * Implements PremiumStatusDao on a RoomDatabase. insert writes the entitled flag and id with
 * INSERT OR REPLACE inside a transaction, and getPremiumStatus returns LiveData that re-reads the
 * first row of premium_status whenever that table changes. The flag travels as 1 or 0 in the
 * entitled column.
 */
package dao;

import android.database.Cursor;
import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.lanbetec.mapbook.billingrepo.localdb.PremiumStatus;
import java.lang.Exception;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PremiumStatusDao_Impl implements PremiumStatusDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PremiumStatus> __insertionAdapterOfPremiumStatus;

  public PremiumStatusDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPremiumStatus = new EntityInsertionAdapter<PremiumStatus>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `premium_status` (`entitled`,`id`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PremiumStatus value) {
        final int _tmp;
        // true is stored as 1 and false as 0, and the id is bound as a plain number, so the
        // object's id, 0 included, is written exactly as it is.
        _tmp = value.entitled ? 1 : 0;
        stmt.bindLong(1, _tmp);
        stmt.bindLong(2, value.id);
      }
    };
  }

  @Override
  public void insert(final PremiumStatus premiumStatus) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPremiumStatus.insert(premiumStatus);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<PremiumStatus> getPremiumStatus() {
    final String _sql = "SELECT * FROM premium_status LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Re-runs call each time premium_status is invalidated, for example after insert, so observers
    // see the new flag.
    return __db.getInvalidationTracker().createLiveData(new String[]{"premium_status"}, false, new Callable<PremiumStatus>() {
      @Override
      public PremiumStatus call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfEntitled = CursorUtil.getColumnIndexOrThrow(_cursor, "entitled");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final PremiumStatus _result;
          // Only the first row is read, and an empty table yields null, which observers receive as
          // the value.
          if(_cursor.moveToFirst()) {
            final boolean _tmpEntitled;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfEntitled);
            _tmpEntitled = _tmp != 0;
            _result = new PremiumStatus(_tmpEntitled);
            // id is set after construction because the constructor used here takes only the
            // entitled flag.
            _result.id = _cursor.getInt(_cursorIndexOfId);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
