/*
 * Hilt bindings in the singleton component for networking: one Gson, one OkHttpClient and one
 * Retrofit. The three API interfaces are all created from that Retrofit, so they share its client,
 * its timeouts and its optional host remapping. The host map is read from a system property once,
 * when the client is first provided, so later changes to the property have no effect.
 */
package com.zalratra.tv.di;

import com.google.gson.Gson;
import com.zalratra.mobile.BuildConfig;
import com.zalratra.tv.data.network.api.GeolocationApi;
import com.zalratra.tv.data.network.api.PanelApi;
import com.zalratra.tv.data.network.api.XtreamApi;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import javax.inject.Singleton;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@Module
@InstallIn(SingletonComponent.class)
public final class NetworkModule {
  /**
   * Setting that sends the fixed hosts elsewhere: comma-separated {@code host=baseUrl} pairs, e.g.
   * {@code api.panel.example=http://127.0.0.1:8080/panel}. Unset, every request goes where the code
   * says.
   */
  static final String HOST_MAP_PROPERTY = "lmp.hostMap";

  private NetworkModule() {}

  @Provides @Singleton static Gson provideGson() { return new Gson(); }

  @Provides @Singleton static OkHttpClient provideOkHttpClient() {
    Map<String, HttpUrl> hostMap = new HashMap<>();
    // Only entries with an '=' after at least one character are kept; others are skipped.
    for (String pair : System.getProperty(HOST_MAP_PROPERTY, "").split(",")) {
      int eq = pair.indexOf('=');
      // HttpUrl.get throws on a malformed base URL, so a bad setting makes building the client
      // fail.
      if (eq > 0) hostMap.put(pair.substring(0, eq).trim(), HttpUrl.get(pair.substring(eq + 1).trim()));
    }
    // A connection attempt gives up after 10 seconds; a read waits at most 30 seconds for data.
    OkHttpClient.Builder builder = new OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS);
    // Without any mapping, no interceptor is added at all.
    if (!hostMap.isEmpty()) {
      builder.addInterceptor(chain -> {
        HttpUrl url = chain.request().url();
        HttpUrl target = hostMap.get(url.host());
        // Requests to hosts that are not in the map go out unchanged.
        if (target == null) return chain.proceed(chain.request());
        String prefix = target.encodedPath().replaceAll("/+$", "");
        HttpUrl mapped = url.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port())
            .encodedPath(prefix + url.encodedPath()).build();
        return chain.proceed(chain.request().newBuilder().url(mapped).build());
      });
    }
    return builder.build();
  }

  /** Xtream and geolocation calls pass whole URLs, so one Retrofit on the panel's base serves all. */
  @Provides @Singleton static Retrofit provideRetrofit(OkHttpClient client, Gson gson) {
    return new Retrofit.Builder()
        .baseUrl(BuildConfig.PANEL_BASE_URL)
        .client(client)
        .addConverterFactory(GsonConverterFactory.create(gson))
        .build();
  }

  @Provides @Singleton static PanelApi providePanelApi(Retrofit retrofit) { return retrofit.create(PanelApi.class); }

  @Provides @Singleton static XtreamApi provideXtreamApi(Retrofit retrofit) { return retrofit.create(XtreamApi.class); }

  @Provides @Singleton static GeolocationApi provideGeolocationApi(Retrofit retrofit) {
    return retrofit.create(GeolocationApi.class);
  }
}
