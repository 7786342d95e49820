/*
 * Keeps categories partitioned by a type string and orders each partition by sort_order;
 * deleteByType followed by insertAll replaces one type's rows and leaves the other types
 * untouched.
 */
package com.zalratra.tv.data.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zalratra.tv.data.db.entities.CategoryEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface CategoryDao {
    @Query("DELETE FROM categories WHERE type = :type")
    suspend fun deleteByType(type: String)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(items: List<CategoryEntity>)

    @Query("SELECT * FROM categories WHERE type = :type ORDER BY sort_order")
    fun getCategoriesByType(type: String): Flow<List<CategoryEntity>>
}
