/*
 * Declares the abstract Room database that hands out the subscribed-topic DAO.
 */
package com.ft.news.data.local

import androidx.room.RoomDatabase
import com.ft.news.data.local.dao.SubscribedTopicDao

abstract class AppDatabase : RoomDatabase() {
    abstract fun subscribedTopicDao(): SubscribedTopicDao
}
