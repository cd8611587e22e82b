/*
 * Room queries over the PurchasesInfo table that insert, update, count and list purchase records,
 * tracking which ones have been sent through the is_sent flag.
 */
package app.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.telrerix.internals.model.PurchaseRecord;

import java.util.List;

@Dao
public interface PurchaseDao {
	@Query("SELECT * FROM PurchasesInfo")
	List<PurchaseRecord> getAll();

	@Insert
	long insert(PurchaseRecord purchase);

	@Update
	void update(PurchaseRecord purchases);

	@Query("SELECT count(id) FROM PurchasesInfo")
	int getCount();

	@Query("SELECT * FROM PurchasesInfo WHERE is_sent=0")
	List<PurchaseRecord> getUnsent();

	/**
	 * After this call, every row matches getUnsent's is_sent=0 filter.
	 */
	@Query("update PurchasesInfo SET is_sent=0")
	void resetSentFlags();

	/**
	 * Removes the rows whose is_imported flag is 0; rows that have the flag set are kept.
	 */
	@Query("DELETE FROM PurchasesInfo WHERE is_imported=0")
	void deleteImported();

}
