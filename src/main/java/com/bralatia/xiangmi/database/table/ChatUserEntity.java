package com.bralatia.xiangmi.database.table;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** A chat user kept locally: the other user of a conversation. */
@Entity(tableName = "chat_user")
public class ChatUserEntity {
    @PrimaryKey
    public long userId;
    @NonNull
    public String nickname = "";
    @NonNull
    public String headPic = "";
}
