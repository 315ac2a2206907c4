/*
 * Declares the Room database over the chat-user and fate-match tables and hands out one shared
 * instance, built on the first call from CommonInit's context. Room generates both DAOs from the
 * abstract methods, so callers reach the tables through getInstance() and then the DAO they need.
 */
package com.bralatia.xiangmi.database;

import androidx.room.Dao;
import androidx.room.Database;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import com.bralatia.xiangmi.database.table.ChatUserEntity;
import com.bralatia.xiangmi.database.table.FateMatchRecord;
import com.bralatia.xiangmi.init.CommonInit;
import java.util.List;

/** The app's local tables. Calls block: run them off the main thread. */
@Database(entities = {ChatUserEntity.class, FateMatchRecord.class}, version = 1, exportSchema = false)
public abstract class HuanQueDatabase extends RoomDatabase {

    private static volatile HuanQueDatabase instance;

    public abstract ChatUserDao chatUserDao();

    public abstract FateMatchDao fateMatchDao();

    // synchronized makes the null check and the build one step, so two threads cannot build two
    // databases; later calls return the stored instance.
    public static synchronized HuanQueDatabase getInstance() {
        if (instance == null) {
            instance = Room.databaseBuilder(CommonInit.instance.getContext(), HuanQueDatabase.class, "huanque.db").build();
        }
        return instance;
    }

    @Dao
    public interface ChatUserDao {
        @Query("DELETE FROM chat_user WHERE userId = :userId")
        void removeSingleChatUser(long userId);
    }

    @Dao
    public interface FateMatchDao {
        /**
         * REPLACE keeps one row per userId: a new record for the same user overwrites the earlier
         * one, including its read flag.
         */
        @Insert(onConflict = OnConflictStrategy.REPLACE)
        void insert(FateMatchRecord record);

        /** Newest first. */
        @Query("SELECT * FROM fate_match_record ORDER BY sentTime DESC")
        List<FateMatchRecord> all();

        @Query("UPDATE fate_match_record SET read = 1")
        void markAllRead();

        @Query("DELETE FROM fate_match_record WHERE userId = :userId")
        void delete(long userId);

        @Query("DELETE FROM fate_match_record WHERE sentTime < :beforeMillis")
        void deleteBefore(long beforeMillis);
    }
}
