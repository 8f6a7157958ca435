package core.music.app.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.brilalia.volumebooster.data.model.Song;

import java.util.List;

/**
 * The play queue: one row per song, in the order the rows were inserted.
 */
@Dao
public interface SongDao {

    @Query("SELECT * FROM songs ORDER BY queueId")
    List<Song> getAllSongs();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<Song> songs);

    @Query("DELETE FROM songs WHERE itemId = :itemId")
    void deleteByItemId(String itemId);
}
