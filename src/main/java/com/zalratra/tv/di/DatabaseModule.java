/*
 * Hilt bindings in the singleton component for the Room database and its DAOs. The database
 * "zalratra.db" is built once. The DAO providers carry no scope, so each injection asks that
 * single database for the DAO again.
 */
package com.zalratra.tv.di;

import android.content.Context;
import androidx.room.Room;
import com.zalratra.tv.data.db.AppDatabase;
import com.zalratra.tv.data.db.dao.CategoryDao;
import com.zalratra.tv.data.db.dao.ChannelDao;
import com.zalratra.tv.data.db.dao.MovieDao;
import com.zalratra.tv.data.db.dao.SerieDao;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.qualifiers.ApplicationContext;
import dagger.hilt.components.SingletonComponent;
import javax.inject.Singleton;

@Module
@InstallIn(SingletonComponent.class)
public final class DatabaseModule {
  /**
   * Only the static providers are used, so the class is never instantiated.
   */
  private DatabaseModule() {}

  @Provides @Singleton static AppDatabase provideDatabase(@ApplicationContext Context context) {
    return Room.databaseBuilder(context, AppDatabase.class, "zalratra.db").build();
  }

  @Provides static ChannelDao provideChannelDao(AppDatabase db) { return db.channelDao(); }

  @Provides static MovieDao provideMovieDao(AppDatabase db) { return db.movieDao(); }

  @Provides static SerieDao provideSerieDao(AppDatabase db) { return db.serieDao(); }

  @Provides static CategoryDao provideCategoryDao(AppDatabase db) { return db.categoryDao(); }
}
