package com.bralatia.xiangmi.database.table;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A user the fate match brought, with the latest greeting; {@code read} once the record list was seen.
 * Java, as are the other Room classes: Room 2.6's processor cannot read Kotlin 2.2's class metadata.
 */
@Entity(tableName = "fate_match_record")
public class FateMatchRecord {
    @PrimaryKey
    public long userId;
    @NonNull
    public String headerPic = "";
    @NonNull
    public String nickname = "";
    public int age;
    @NonNull
    public String city = "";
    @NonNull
    public String content = "";
    public long sentTime;
    public boolean read;
}
