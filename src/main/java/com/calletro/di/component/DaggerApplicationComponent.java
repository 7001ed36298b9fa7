/*
 * Wires the app's object graph by hand. A Builder takes an ApplicationModule and makes its own
 * GsonModule, and the constructor turns every module factory into a DoubleCheck provider, so each
 * object is created once, on first request, and then shared. The providers feed each other in a
 * chain: the RequestSigner feeds the request interceptor, the Application feeds the HTTP cache,
 * and these with the logging interceptor build the OkHttp clients. A Gson converter plus the main
 * client build Retrofit, which yields the LocalizationAPI. Callers reach the graph only through
 * the public getters and inject, after builder().setApplicationModule(...).build().
 */
package com.calletro.di.component;

import android.app.Application;
import android.content.Context;

import com.calletro.di.module.ApplicationModule;
import com.calletro.di.module.ApplicationModule_ProvideApplicationFactory;
import com.calletro.di.module.ApplicationModule_ProvideContextFactory;
import com.calletro.di.module.GsonModule;
import com.calletro.di.module.GsonModule_ProvideCalletro2ClientFactory;
import com.calletro.di.module.GsonModule_ProvideCacheFactory;
import com.calletro.di.module.GsonModule_ProvideConverterFactoryFactory;
import com.calletro.di.module.GsonModule_ProvideGeneralHttpClientFactory;
import com.calletro.di.module.GsonModule_ProvideGeneralOkHttpClientFactory;
import com.calletro.di.module.GsonModule_ProvideGsonFactory;
import com.calletro.di.module.GsonModule_ProvideInterceptorFactory;
import com.calletro.di.module.GsonModule_ProvideLocalizationAPIFactory;
import com.calletro.di.module.GsonModule_ProvideLoggingInterceptorFactory;
import com.calletro.di.module.GsonModule_ProvideOkHttpClientFactory;
import com.calletro.di.module.GsonModule_ProvideRequestSignerFactory;
import com.calletro.di.module.GsonModule_ProvideRetrofitFactory;
import com.calletro.util.server.GeneralOkHttpWrapper;
import com.calletro.util.server.OkHttpWrapper;
import com.calletro.util.server.RequestSigner;
import com.calletro.zapp.loader.LocalizationAPI;
import com.calletro.zapp.loader.LocalizationLoader;
import com.calletro.zapp.loader.LocalizationLoader_MembersInjector;
import com.google.gson.Gson;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class DaggerApplicationComponent implements ApplicationComponent {
  private Provider<Application> applicationProvider;
  private Provider<Context> contextProvider;
  private Provider<RequestSigner> requestSignerProvider;
  private Provider<Interceptor> interceptorProvider;
  private Provider<Cache> cacheProvider;
  private Provider<HttpLoggingInterceptor> loggingInterceptorProvider;
  private Provider<OkHttpClient> okHttpClientProvider;
  private Provider<OkHttpWrapper> calletro2ClientProvider;
  private Provider<OkHttpClient> okHttpClient2Provider;
  private Provider<GeneralOkHttpWrapper> generalHttpClientProvider;
  private Provider<Gson> gsonProvider;
  private Provider<GsonConverterFactory> retrofitBuilderProvider;
  private Provider<Retrofit> retrofitProvider;
  private Provider<LocalizationAPI> localizationAPIProvider;
  /**
   * Providers are set up here but hold no objects yet; nothing is constructed until a getter or
   * inject calls get().
   */
  private DaggerApplicationComponent(Builder builder) {  
    initialize(builder);
  }
  public static Builder builder() {  
    return new Builder();
  }
  /**
   * Each provider must be assigned after every provider passed into its factory, because the field
   * is read at that moment; moving the requestSignerProvider line below the interceptor line would
   * pass null to the interceptor factory.
   */
  private void initialize(final Builder builder) {  
    this.applicationProvider = DoubleCheck.provider(ApplicationModule_ProvideApplicationFactory.create(builder.applicationModule));
    this.contextProvider = DoubleCheck.provider(ApplicationModule_ProvideContextFactory.create(builder.applicationModule));
    this.requestSignerProvider = DoubleCheck.provider(GsonModule_ProvideRequestSignerFactory.create(builder.gsonModule));
    this.interceptorProvider = DoubleCheck.provider(GsonModule_ProvideInterceptorFactory.create(builder.gsonModule, requestSignerProvider));
    this.cacheProvider = DoubleCheck.provider(GsonModule_ProvideCacheFactory.create(builder.gsonModule, applicationProvider));
    this.loggingInterceptorProvider = DoubleCheck.provider(GsonModule_ProvideLoggingInterceptorFactory.create(builder.gsonModule));
    // This client combines the signing interceptor, the shared cache and the logging interceptor;
    // the Calletro2 wrapper and Retrofit both reuse this same instance.
    this.okHttpClientProvider = DoubleCheck.provider(GsonModule_ProvideOkHttpClientFactory.create(builder.gsonModule, interceptorProvider, cacheProvider, loggingInterceptorProvider));
    this.calletro2ClientProvider = DoubleCheck.provider(GsonModule_ProvideCalletro2ClientFactory.create(builder.gsonModule, okHttpClientProvider));
    // A second client built from the same cache and logging interceptor but without the
    // interceptor made from the RequestSigner; only the general wrapper below uses it.
    this.okHttpClient2Provider = DoubleCheck.provider(GsonModule_ProvideGeneralOkHttpClientFactory.create(builder.gsonModule, cacheProvider, loggingInterceptorProvider));
    this.generalHttpClientProvider = DoubleCheck.provider(GsonModule_ProvideGeneralHttpClientFactory.create(builder.gsonModule, okHttpClient2Provider));
    this.gsonProvider = DoubleCheck.provider(GsonModule_ProvideGsonFactory.create(builder.gsonModule));
    // Provides the GsonConverterFactory built on the single shared Gson instance; Retrofit takes
    // it on the next line.
    this.retrofitBuilderProvider = DoubleCheck.provider(GsonModule_ProvideConverterFactoryFactory.create(builder.gsonModule, gsonProvider));
    this.retrofitProvider = DoubleCheck.provider(GsonModule_ProvideRetrofitFactory.create(builder.gsonModule, okHttpClientProvider, retrofitBuilderProvider));
    this.localizationAPIProvider = DoubleCheck.provider(GsonModule_ProvideLocalizationAPIFactory.create(builder.gsonModule, retrofitProvider));
  }
  @Override
  public Application application() {  
    return applicationProvider.get();
  }
  @Override
  public Context context() {  
    return contextProvider.get();
  }
  @Override
  public OkHttpWrapper getCalletro2Client() {  
    return calletro2ClientProvider.get();
  }
  @Override
  public GeneralOkHttpWrapper getGeneralHttpClient() {  
    return generalHttpClientProvider.get();
  }
  @Override
  public void inject(LocalizationLoader target) {  
    injectLocalizationLoader(target);
  }
  private LocalizationLoader injectLocalizationLoader(LocalizationLoader instance) {  
    LocalizationLoader_MembersInjector.injectLocalizationAPI(instance, localizationAPIProvider.get());
    return instance;
  }
  /**
   * Collects modules before the component exists; build may be called only after
   * setApplicationModule, and since no setter exists for the GsonModule, build always creates a
   * fresh one.
   */
  public static final class Builder {
    private ApplicationModule applicationModule;
    private GsonModule gsonModule;
    private Builder() {  
    }
    /**
     * Throws IllegalStateException naming the ApplicationModule class when it was never set; each
     * call builds a new component with its own separate set of singletons.
     */
    public ApplicationComponent build() {  
      if (applicationModule == null) {
        throw new IllegalStateException(ApplicationModule.class.getCanonicalName() + " must be set");
      }
      if (gsonModule == null) {
        this.gsonModule = new GsonModule();
      }
      return new DaggerApplicationComponent(this);
    }
    public Builder setApplicationModule(ApplicationModule applicationModule) {  
      // Rejects null at once through checkNotNull, which throws NullPointerException, and returns
      // the builder so calls can be chained.
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }
  }
}
