/*
 * Dagger module that supplies the app's Room databases and their DAOs for injection;
 * Room.databaseBuilder locates AppDatabase_Impl from the AppDatabase class, and the Singleton
 * scopes keep one database per component.
 */
package com.ft.news.data.local

import android.app.Application
import androidx.room.Room
import com.ft.news.data.local.dao.SubscribedTopicDao
import com.ft.news.data.local.dao.WidgetArticleDao
import dagger.Provides
import javax.inject.Singleton

@dagger.Module
object DatabaseModule {

    /**
     * Registers no migrations, unlike the widget database.
     */
    @Provides
    @Singleton
    fun provideAppDatabase(application: Application): AppDatabase {
        return Room.databaseBuilder(
            application,
            AppDatabase::class.java,
            "ft_app_local_db"
        ).build()
    }

    @Provides
    @Singleton
    fun provideSubscribedTopicDao(appDatabase: AppDatabase): SubscribedTopicDao {
        // Returns the database's lazily held DAO, so this binding and any direct calls share one
        // instance.
        return appDatabase.subscribedTopicDao()
    }

    /** Provides the widget database singleton ([WidgetDatabase]) under its default name. */
    @Provides
    @Singleton
    fun provideWidgetDatabase(application: Application): WidgetDatabase =
        WidgetDatabase.create(application)

    /** Provides [WidgetArticleDao] from the [WidgetDatabase] singleton. */
    @Provides
    fun provideWidgetArticleDao(widgetDatabase: WidgetDatabase): WidgetArticleDao =
        widgetDatabase.widgetArticleDao()
}
