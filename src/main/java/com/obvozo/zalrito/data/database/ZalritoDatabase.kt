/*
 * Abstract Room database that hands out the downloaded-clip DAO through clipDao.
 */
package com.obvozo.zalrito.data.database

import androidx.room.RoomDatabase
import com.obvozo.zalrito.data.database.dao.DownloadedClipDao

abstract class ZalritoDatabase : RoomDatabase() {
    abstract val clipDao: DownloadedClipDao
}
