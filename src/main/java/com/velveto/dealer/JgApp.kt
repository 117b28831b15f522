/*
 * Sets up process-wide services once when the application process starts, in an order where later
 * steps read what earlier ones set. It turns on crash collection and logging, wires one lifecycle
 * tracker into the component, activity and screen-off callbacks, and hands that tracker to
 * RestartHelper. It then gives static helpers the application context and builds an ObjectBox
 * model by hand for five entities. One store from that model is shared through two holders.
 * Finally it configures the network factory and config API, registers in-memory caches, wipes two
 * preference files and initialises SendBird under a lock.
 */
package com.velveto.dealer

import android.content.Intent
import android.content.IntentFilter
import api.ConfigApi
import app.auth.UserTokenTemp
import base.BaseApplication
import app.cache.CacheRegistry
import app.cache.ItemCache
import chat.Notifier
import com.velveto.dealer.data.auth.AuthTokenEntityInfo
import com.velveto.dealer.data.config.ConfigEntityInfo
import com.velveto.dealer.data.deeplink.DeepLinkEntityInfo
import com.velveto.dealer.data.push.PushEntityInfo
import com.velveto.dealer.libs.external.objectbox.MyObjectBoxBuildEntityInfo
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.jakewharton.threetenabp.AndroidThreeTen
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.sendbird.android.SendBird
import app.glide.ObjectBoxHolder
import common.RefreshHeaderCreator
import app.deal.DealData
import app.dealer.DealerInfo
import io.objectbox.BoxStoreBuilder
import io.objectbox.ModelBuilder
import json.JsonUtils
import app.lifecycle.AppLifecycleTracker
import logging.AndroidLogTree
import app.media.MediaImageQuery
import app.mime.MimeTypes
import app.network.ApiFactory
import app.prefs.SharedPrefs
import app.restart.RestartHelper
import app.store.BoxStoreHolder
import app.time.AppTimeUtils
import timber.log.Timber

class JgApp: BaseApplication() {


    companion object {
        /**
         * Passed as the mode to getSharedPreferences below; 0 is Context.MODE_PRIVATE, so those
         * files stay private to this app.
         */
        const val DEFAULT_FLAG = 0
    }

    override fun onCreate() {
        // Runs BaseApplication's own setup before any of the steps below.
        super.onCreate()

        // 异常上传
        val crashlytics = FirebaseCrashlytics.getInstance()
        crashlytics.setCrashlyticsCollectionEnabled(true)

        //初始化 Timber 调试日志系统
        Timber.plant(AndroidLogTree())

        RestartHelper.application = this
        val appLifecycleTracker = AppLifecycleTracker()
        //组件回调注册
        unregisterComponentCallbacks(appLifecycleTracker)
        registerComponentCallbacks(appLifecycleTracker)
        //应用 activity 回调注册
        val applicationActivityCallback = appLifecycleTracker.activityCallbacks
        unregisterActivityLifecycleCallbacks(applicationActivityCallback)
        registerActivityLifecycleCallbacks(applicationActivityCallback)
        //屏幕回调注册
        val intentFilter = IntentFilter(Intent.ACTION_SCREEN_OFF)
        // Only screen-off broadcasts reach the tracker's receiver, because the filter names that
        // single action.
        registerReceiver(appLifecycleTracker.screenReceiver, intentFilter)
        RestartHelper.lifecycleTracker = appLifecycleTracker


        //初始化全局静态资源
        MimeTypes.context = this
        MediaImageQuery.context = this
        // Must be set before the preference clearing further down, which reads
        // SharedPrefs.context.
        SharedPrefs.context = this
        AppTimeUtils.context = this

        //初始化 ThreeTen 时区数据
        AndroidThreeTen.init(this)

        //JSON 解析异常时输出日志
        JsonUtils.errorHandler = { error: Throwable, _: String ->
            Timber.tag("< ExampleDealer >").e("JsonException => " + error)
        }


        //初始化应用程序级的 ObjectBox 数据库
        val dBuilder = ModelBuilder()
        // Must equal the id and uid of the highest entity in the model, here DeepLinkEntity (5,
        // ...); adding an entity means a new id and uid and updating this pair.
        dBuilder.lastEntityId(5, 2043774352837306417)
        // The model declares no indexes or relations, so both markers stay at zero.
        dBuilder.lastIndexId(0, 0)
        dBuilder.lastRelationId(0, 0)

        // 属性类型: 1 = Bool, 5 = Int, 6 = Long, 9 = String
        dBuilder.apply {
            // authTokenEntity
            entity("AuthTokenEntity").apply {
                // lastPropertyId repeats the id and uid of the entity's highest property, here
                // token (2, ...); a new property needs the next id and this pair updated.
                id(3, 1513052302557707826); lastPropertyId(2, 1794004220528169596)
                property("id", 6)
                    .id(1, 64139152602143833).flags(129)

                property("token", 9)
                    .id(2, 1794004220528169596)
            }.entityDone()


            // configEntity
            entity("ConfigEntity").apply {
                id(2, 8408638769987252679); lastPropertyId(13, 3874043061093067110)
                property("id", 6)
                    .id(1, 2131335505452240375).flags(129)

                property("hasLatestAppVersion", 1)
                    .id(2, 6448298539321000059)

                property("isForceUpdate", 1)
                    .id(3, 3648533237800374461)

                property("latestAppVersion", 9)
                    .id(4, 1983556484459920772)

                property("latestDataVersion", 6)
                    .id(5, 6984406990544994691)

                property("apiUrlVal", 9)
                    .id(6, 3340603857437673209)

                property("joinUrl", 9)
                    .id(7, 4123558920597411205)

                property("homeUrl", 9)
                    .id(8, 2995844227784354605)

                property("termsOfUseUrl", 9)
                    .id(9, 3625525074395955890)

                property("privacyUrl", 9)
                    .id(10, 681597679963471139)

                property("howToUseUrl", 9)
                    .id(11, 6098873013368294673)

                property("dealNoticeUrl", 9)
                    .id(12, 2962921508811345701)

                property("warningAndPricingUrl", 9)
                    .id(13, 3874043061093067110)
            }.entityDone()


            // deepLinkEntity
            entity("DeepLinkEntity").apply {
                id(5, 2043774352837306417); lastPropertyId(3, 3420053688246239052)
                property("id", 6)
                    .id(1, 8999343578925241347).flags(129)

                property("typeValue", 5)
                    .id(2, 1458914008680587445).flags(2)

                property("payload", 9)
                    .id(3, 3420053688246239052)
            }.entityDone()


            // MyObjectBoxBuildEntity
            entity("MyObjectBoxBuildEntity").apply {
                id(1, 1405022372987015584); lastPropertyId(1, 7483330078929407304)

                property("id", 6)
                    .id(1, 7483330078929407304).flags(129)
            }.entityDone()


            // pushEntity
            entity("PushEntity").apply {
                id(4, 2035317077342529401); lastPropertyId(8, 1958186302986428115)
                property("id", 6)
                    .id(1, 6831918899438367411).flags(129)

                property("uid", 6)
                    .id(2, 4322390617824895439)

                property("typeVal", 5)
                    .id(3, 2020791409655220016).flags(2)

                property("title", 9)
                    .id(4, 879095800991395792)

                property("body", 9)
                    .id(5, 5732403405887885064)

                property("payload", 9)
                    .id(6, 646030201780793509)

                property("atCreatedMillis", 6)
                    .id(7, 9115222924265224411)

                property("isReadVal", 5)
                    .id(8, 1958186302986428115).flags(2)
            }.entityDone()
        }



        // Each entity's name and property ids must match the generated EntityInfo registered
        // below, or the store will not line up with the entity classes.
        val model = dBuilder.build()
        val storeBuilder = BoxStoreBuilder(model)
        // One registration per entity declared above (five in all); adding an entity to the model
        // needs its info added here too.
        storeBuilder.entity(AuthTokenEntityInfo.instance)
        storeBuilder.entity(ConfigEntityInfo.instance)
        storeBuilder.entity(DeepLinkEntityInfo.__INSTANCE)
        storeBuilder.entity(MyObjectBoxBuildEntityInfo.__INSTANCE)
        storeBuilder.entity(PushEntityInfo.__INSTANCE)
        // The Android context tells ObjectBox where in app storage to keep the database files.
        val boxStore = storeBuilder
            .androidContext(applicationContext)
            .build()

        // Both holders get the same store, so code using either one reads and writes a single
        // database.
        ObjectBoxHolder.store = boxStore
        BoxStoreHolder.store = boxStore

        //初始化网络请求
        ApiFactory.connectTimeout = 10L
        ApiFactory.readTimeout = 10L
        ApiFactory.writeTimeout = 10L
        // A JVM system property overrides the default URL; Retrofit rejects a base URL whose path
        // does not end in "/", so any override must keep the trailing slash.
        val baseUrl = System.getProperty("dealer.api.url") ?: "https://api.example/api/v3/dealer/"
        val configApi = ApiFactory
          .getRetrofit(baseUrl, false)
          .create(ConfigApi::class.java)
        ApiFactory.configApi = configApi

        //初始化应用程序级的内存数据缓存
        CacheRegistry.register(UserTokenTemp::class.java, ItemCache())
        CacheRegistry.register(DealerInfo::class.java, ItemCache())
        CacheRegistry.register(DealData::class.java, ItemCache())

        //设置默认的下拉刷新头部
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(RefreshHeaderCreator.DEFAULT)



        //清空申请配置缓存
        SharedPrefs.context.getSharedPreferences("sp_name_deal_apply_config", DEFAULT_FLAG)
          .edit().apply {
            clear()
            commit()
        }


        //清空已报价缓存
        SharedPrefs.context.getSharedPreferences("sp_name_deal_offer_config", DEFAULT_FLAG)
          .edit().apply {
            clear()
            commit()
        }


        //初始化 Sendbird
        synchronized(Notifier.sLock) {
            val appId = "YOUR_SENDBIRD_APP_ID"
                SendBird.init(appId, this)
        }




    }




}
