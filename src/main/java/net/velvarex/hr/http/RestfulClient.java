/*
 * Builds one process-wide Retrofit instance on an OkHttp client and hands out API proxies from it.
 * getInstance creates it on the first call; the constructor stores the logging level before
 * building the OkHttp client, because the logging interceptor reads that field, and then wraps the
 * client in Retrofit. Every request goes through a logging interceptor routed to Timber and a
 * network interceptor that adds a userId header whenever one is saved. Bodies are converted with
 * Gson, and calls may return RxJava 2 types.
 */
package net.velvarex.hr.http;

import android.text.TextUtils;

import java.util.concurrent.TimeUnit;

import net.velvarex.hr.App;
import net.velvarex.hr.utils.UserUtil;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import timber.log.Timber;

public class RestfulClient {

  private static final String TAG = "velvarex-http";

  private final HttpLoggingInterceptor.Level mDebugLevel;
  private Retrofit mRetrofit;

  private static RestfulClient sInstance = null;

  /**
   * Only the arguments of the first call take effect; later calls return the existing instance and
   * ignore baseUrl and debugLevel.
   */
  public static RestfulClient getInstance(String baseUrl, HttpLoggingInterceptor.Level debugLevel) {
    if (sInstance == null) {
      sInstance = new RestfulClient(baseUrl, debugLevel);
    }
    return sInstance;
  }

  private RestfulClient(String baseUrl, HttpLoggingInterceptor.Level debugLevel) {
    mDebugLevel = debugLevel;
    OkHttpClient client = getOkHttpClient();
    mRetrofit = createRetrofit(client, baseUrl);
  }

  /**
   * Each call makes a new proxy for the annotated interface, and all proxies share the same OkHttp
   * client, timeouts and interceptors.
   */
  public <T> T createApi(Class<T> api) {
    return mRetrofit.create(api);
  }

  private Retrofit createRetrofit(OkHttpClient okHttpClient, String baseUrl) {
    return new Retrofit.Builder()
        .client(okHttpClient)
        .baseUrl(baseUrl)
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .addConverterFactory(GsonConverterFactory.create())
        .build();
  }

  private HttpLoggingInterceptor getLoggingInterceptor() {
    // Each log line is sent to Timber under TAG at info level; how much is logged, from none to
    // full bodies, follows mDebugLevel.
    HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(message -> Timber.tag(TAG).i(message));
    interceptor.setLevel(mDebugLevel);
    return interceptor;
  }

  private OkHttpClient getOkHttpClient() {
    // Connect and read timeouts are both 40 seconds. Logging is an application interceptor and the
    // userId header is added later in the network interceptor, so logged requests do not show that
    // header.
    return new OkHttpClient.Builder()
        .connectTimeout(40, TimeUnit.SECONDS)
        .readTimeout(40, TimeUnit.SECONDS)
        .addInterceptor(getLoggingInterceptor())
        .addNetworkInterceptor(chain -> {
            Request originalRequest = chain.request();
          final Response response;
            // The id is read from preferences on every request, so saving or clearing it affects
            // the next call without rebuilding the client.
            String userId = UserUtil.getUserId(App.mContext);
            // A null id, meaning none saved, and an empty one both send the request unchanged.
            if (TextUtils.isEmpty(userId)) {
                response = chain.proceed(originalRequest);
            } else {
                // attach the logged-in user's id to every request
                Request.Builder builder = originalRequest.newBuilder();
                builder.addHeader("userId", userId).build();
                // The request sent carries the header, because addHeader changed the builder
                // itself.
                response = chain.proceed(builder.build());
            }
            return response;
        })
        .build();
  }
}
