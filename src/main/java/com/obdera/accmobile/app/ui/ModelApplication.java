/*
 * Sets up the app process. onCreate starts the data, web, image, message, skin, startup, chat,
 * ebook, analytics and domain modules in a fixed order, while overrides of the BaseApplication
 * hooks pick the domain, create storage directories and start push. The domain suffix chosen in
 * initDomainSettings names the properties file loaded into ConfigManager. Later steps such as
 * createSdCardDirs and initDomainConfig read their paths and domain back from that file. The
 * startup, session and countdown helpers are created lazily, one per instance, and two EventBus
 * subscribers react to question-library banner clicks and to login requests.
 */
package com.obdera.accmobile.app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Environment;
import android.support.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.obdera.accmobile.app.allcatch.PageTracker;
import com.obdera.accmobile.app.analytics.AppUrlRouter;
import com.obdera.accmobile.app.analytics.LawWebHelper;
import com.obdera.accmobile.app.analytics.WebUrlHelper;
import com.obdera.accmobile.app.analytics.ZhugeTracker;
import com.obdera.accmobile.app.settings.AppPreferences;
import com.obdera.accmobile.app.settings.AppState;
import com.obdera.accmobile.app.service.AlarmClockService;
import com.obdera.accmobile.app.service.QzDataCallback;
import com.obdera.accmobile.app.service.QzDataErrorCallback;
import com.obdera.accmobile.course.entity.CourseItem;
import com.obdera.accmobile.ebook.manager.EbookInitializer;
import com.obdera.accmobile.ebook.utils.EbookDirectory;
import com.obdera.accmobile.home.activities.PubH5DetailAcitivty;
import com.obdera.accmobile.jpush.JpushMessageRouter;
import com.obdera.accmobile.login.util.LoginHelper;
import com.obdera.accmobile.message.util.ImSessionHelper;
import com.obdera.accmobile.player.ui.PlayerActivity;
import com.obdera.accmobile.timchat.utils.ChatInitializer;
import com.obdera.accmobile.widget.skinloader.core.SkinLoaderInitializer;
import com.obdera.accmobile.widget.skinloader.manager.SkinManager;
import com.obdera.analysis.core.PlatformType;
import com.obdera.analysis.core.SiteDomain;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.datamanager.DataManager;
import com.obdera.datamanager.config.DataManagerConfig;
import com.obdera.framework.FrameworkConfig;
import com.obdera.framework.config.FrameworkHolder;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.FileUtil;
import com.obdera.framework.util.DeviceUtil;
import com.obdera.framework.util.StorageUtil;
import com.obdera.framework.util.StringUtil;
import com.obdera.jpush.manager.JPushManager;
import com.obdera.push.core.ActivityLifecycleTracker;
import com.obdera.push.core.PushRegistry;
import com.obdera.startup.manager.StartupManager;
import com.obdera.startup.util.CountdownTimer;
import com.obdera.startup.util.SessionTimer;
import com.obdera.web.X5Environment;
import com.obdera.web.analytics.WebEventProxy;
import com.telnofen.questionlibray.phone.entity.BannerBean;
import com.tencent.smtt.sdk.QbSdk;

import java.io.File;
import java.util.Properties;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class ModelApplication extends BaseApplication {

    /**
     * Created lazily by getStartupManager and cleared by releaseStartupManager, so it may be null
     * between a release and the next get.
     */
    private StartupManager startupManager;
    private SessionTimer sessionTimer;
    private CountdownTimer countdownTimer;

    /**
     * Maps the ConfigManager domain property onto a SiteDomain and initialises the tracker with
     * it. An empty property only logs an error and skips tracker setup. A value matching none of
     * the listed suffixes leaves siteDomain null, and the tracker is still initialised with null.
     */
    private void initDomainConfig(Context mContext) {
        com.i.a.b.a_2.a().a("https://collector.example/APIPOOL/", null);
        com.i.a.b.a_2.a().a(mContext);
        // The property comes from the properties file that initDomainSettings loads into
        // ConfigManager.
        String domain = ConfigManager.getInstance().getProperty("domain");
        SiteDomain siteDomain = null;
        if (StringUtil.isEmpty(domain)) {
            Logger.error("analysis", "域名为空，请设置域名");
        } else {
            if (domain.equals("@chinaacc.com")) {
                siteDomain = SiteDomain.CHINAACC;
            } else if (domain.equals("@chinalawedu.com")) {
                siteDomain = SiteDomain.CHINALAWEDU;
            } else if (domain.equals("@chinatat.com")) {
                siteDomain = SiteDomain.CHINATAT;
            } else if (domain.equals("@cnedu.cn")) {
                siteDomain = SiteDomain.CNEDU;
            } else if (domain.equals("@for68.com")) {
                siteDomain = SiteDomain.FOR68;
            } else if (domain.equals("@g12e.com")) {
                siteDomain = SiteDomain.G12E;
            } else if (domain.equals("@jianshe99.com")) {
                siteDomain = SiteDomain.JIANSHE99;
            } else if (domain.equals("@med66.com")) {
                siteDomain = SiteDomain.MED66;
            } else if (domain.equals("@zikao365.com")) {
                siteDomain = SiteDomain.ZIKAO;
            } else if (domain.equals("@itatedu.com")) {
                siteDomain = SiteDomain.ITAT;
            }
            /*
             * 参数:上下文(Application)；配置好的域名；平台
             */
            ZhugeTracker.init(this, siteDomain, PlatformType.ANDROID_MOBILE);
        }
    }
    
    /**
     *  拼接SD卡路径并创建文件夹
     *  
     *  @param sdPath  SD卡路径
     *  @param metaDataPath 目录名
     */
    private void createSdCardDir(String sdPath, String metaDataPath)
    {

        // Joins the storage root and the relative directory with the platform separator, so a root
        // of /storage/emulated/0 and a name of app/db give /storage/emulated/0/app/db. Only a
        // successful create is logged; a failure is silent.
        if (FileUtil.createDir(sdPath + File.separator + metaDataPath))
        {
            Logger.info("BaseApplication", "成功创建SD卡目录" + metaDataPath);
        }

    }

    /**
     * MultiDex.install has to run here, before onCreate, so classes kept in secondary dex files
     * can be loaded by the rest of startup.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /**
     * Returns the appContext inherited from BaseApplication, so static callers such as the login
     * subscriber can start activities without holding an instance.
     */
    public static Context getAppContext() {
        return appContext;
    }


    private void initSkinLoader() {
        SkinLoaderInitializer.init(this);
        SkinManager skinManager = SkinManager.getInstance();
        skinManager.init(this);

        skinManager.loadSkin(null);
    }

    private void startAlarmService() {
        startService(new Intent(getApplicationContext(),
                AlarmClockService.class));
    }

    /**
     * Runs only when external storage is available. Each directory name is read from ConfigManager
     * and created under the external storage root, with the root directory created first.
     */
    @Override
    protected void createSdCardDirs() {
        if (StorageUtil.isSdCardAvailable()) {
            String sdPath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath();
            Properties properties = ConfigManager.getInstance().getProperties();
            // 创建根目录
            String rootPath = properties.getProperty("rootpath");
            createSdCardDir(sdPath, rootPath);

            // 数据库
            String dbPath = properties.getProperty("dbpath");
            createSdCardDir(sdPath, dbPath);
            // 下载文件
            String downloadPath = properties.getProperty("downloadpath");
            createSdCardDir(sdPath, downloadPath);
            // 图片
            String imagePath = properties.getProperty("imagepath");
            createSdCardDir(sdPath, imagePath);
            // zip包路径
            String zipPath = properties.getProperty("zippath");
            createSdCardDir(sdPath, zipPath);
            // 不可见的图片目录
            String imageNomediaPath = properties.getProperty("imagenomediapath");
            createSdCardDir(sdPath, imageNomediaPath);
            // 不可见的下载目录
            String downloadNomediaPath = properties.getProperty("downloadnomediapath");
            createSdCardDir(sdPath, downloadNomediaPath);
            // 音频文件
            String audioPath = properties.getProperty("audiopath");
            createSdCardDir(sdPath, audioPath);
        } else {
            Logger.info("BaseApplication", "没有SD卡!");
        }
    }

    /**
     * 初始化腾讯X5内核
     */
    private void initX5WebView() {
        try {
            // Exceptions thrown while starting the X5 core are caught and logged so the remaining
            // startup steps still run.
            X5Environment.init(appContext, new QbSdk.PreInitCallback() {
                @Override
                public void onViewInitFinished(boolean arg0) {

                }

                @Override
                public void onCoreInitFinished() {
                    Logger.debug("X5init", "X5 init finish");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("X5", e.toString());
        }
        // The URL router is installed whether or not the X5 setup threw.
        WebEventProxy.setUrlRouter(new AppUrlRouter());
    }


    /**
     * initDataManager runs first so the data layer has its callbacks, version and device id before
     * later modules start. getStartupManager creates the manager that is then fed the saved
     * startup info. Registering with EventBus is what lets the two Subscriber methods below
     * receive events.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        WebUrlHelper.init(getApplicationContext());
        LawWebHelper.init();
        com.g.b.b_2.a(true);
        registerActivityLifecycleCallbacks(PageTracker.getInstance());
        initDataManager();
        initX5WebView();
        initImageLoader();
        initMessageModule();
        startAlarmService();
        initSkinLoader();
        startupManager = getStartupManager();
        startupManager.init(AppPreferences.getInstance().getStartupInfo());
        ChatInitializer.init(this);
        initEbook();
        // Stores the ebook directory in a shared static holder after the ebook module is
        // initialised.
        FrameworkHolder.ebookDirectory = EbookDirectory.getDirectory(appContext);
        EventBus.getDefault().register(this);
        //初始化统计配置
        initStatistics();
        //初始化域名配置
        initDomainConfig(this);

    }

    private void initStatistics() {
        //关闭Debug模式
        StatService.setDebugOn(false);
        StatService.autoTrace(this, true, false);
    }


    /**
     * Android calls onTerminate only in emulated processes, so on real devices the EventBus
     * registration lasts until the process dies.
     */
    @Override
    public void onTerminate() {
        super.onTerminate();
        EventBus.getDefault().unregister(this);
    }

    protected void initEbook() {
        EbookInitializer.init(getApplicationContext());
    }

    @Override
    protected void initDomainSettings() {
        // With the host fixed to this value, the third branch runs: it sets the suffix and channel
        // code and loads the file named by the suffix plus .properties into ConfigManager. An
        // empty host takes the first branch, and a host matching no branch loads no config file.
        String host = "jsgcjyw1";
        if (StringUtil.isEmpty(host) || host.equals("zhkjwx1")) {
            domainSuffix = "@chinaacc.com";
            channelCode = "zhkjwx1";
            ConfigManager.getInstance().loadConfig(appContext, domainSuffix + ".properties");
        } else if (host.equals("yxjyw1")) {
            domainSuffix = "@med66.com";
            channelCode = "yxjyw1";
            ConfigManager.getInstance().loadConfig(appContext, domainSuffix + ".properties");
        } else if (host.equals("jsgcjyw1")) {
            domainSuffix = "@jianshe99.com";
            channelCode = "jsgcjyw1";
            ConfigManager.getInstance().loadConfig(appContext, domainSuffix + ".properties");
        }

        // The platform source is set whichever branch was taken, and it matches the value
        // initDataManager gives the data layer.
        FrameworkConfig.getInstance().setPlatformSource("1");
    }

    @Override
    protected void initPush() {
        // Push SDK logging is turned off, and the SDK is initialised before the wrapper manager.
        // The router and version are set once the manager exists, and a lifecycle tracker is
        // registered for activities.
        JPushInterface.setDebugMode(false);
        JPushInterface.init(appContext);
        // 初始化极光推送
        JPushManager.init(appContext);
        //极光推送接收路由
        PushRegistry.setRouter(new JpushMessageRouter());
        JPushManager.getInstance().setVersion("2.0");
        registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
    }

    protected void initImageLoader() {
        ImageLoader imageLoader = ImageLoader.getInstance();
        // Builds the global image loader configuration; ImageLoader.init has to run before any
        // display call.
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(appContext);

        // Priority 1 is Thread.MIN_PRIORITY, so decoding threads yield to the UI thread.
        config.threadPriority(1);

        // Keeps one decoded size per image URI in memory instead of one per target view size.
        config.denyCacheImageMultipleSizesInMemory();

        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        // LIFO makes the most recently requested images load first.
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        // 50 * 1024 * 1024 gives 52,428,800 bytes of disk cache, against 1,048,576 bytes of memory
        // cache on the next line.
        config.diskCacheSize(50 * 1024 * 1024);
        config.memoryCacheSize(1024 * 1024);
        // Images held in memory are decoded to at most 480 by 800 pixels.
        config.memoryCacheExtraOptions(480, 800);

        // Weak references let the garbage collector reclaim cached bitmaps under memory pressure.
        config.memoryCache(new WeakMemoryCache());
        config.threadPoolSize(3);
        imageLoader.init(config.build());
    }

    @Override
    protected void initBaseComponents() {
        super.initBaseComponents();
    }

    /**
     * Registers the qz success and error callbacks under the same key, then fills the data layer
     * config with the app version, platform source and device id.
     */
    protected void initDataManager() {
        DataManager.getInstance().registerCallback("qz", new QzDataCallback());
        DataManager.getInstance().registerErrorCallback("qz", new QzDataErrorCallback());
        DataManagerConfig.getInstance().setVersionName(DeviceUtil.getVersionName(appContext));
        DataManagerConfig.getInstance().setPlatformSource("1");
        DataManagerConfig.getInstance().setDeviceId(DeviceUtil.getDeviceId(appContext));
    }

    /**
     * Each call overwrites the resource configuration with Configuration defaults. This resets
     * system settings such as font scale before resources are read, so text keeps its designed
     * size.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    /**
     * Creates the manager on first use; after releaseStartupManager, the next call creates a fresh
     * one.
     */
    public StartupManager getStartupManager() {
        if (startupManager == null) {
            startupManager = new StartupManager();
        }
        return startupManager;
    }

    /** The session watch started after an account login; one per process. */
    public SessionTimer getSessionTimer() {
        if (sessionTimer == null) {
            sessionTimer = new SessionTimer();
        }
        return sessionTimer;
    }

    /** The session watch started after a login by session key; one per process. */
    public CountdownTimer getCountdownTimer() {
        if (countdownTimer == null) {
            countdownTimer = new CountdownTimer();
        }
        return countdownTimer;
    }

    /**
     * Releases the manager and drops the reference; a second call does nothing because of the null
     * check.
     */
    public void releaseStartupManager() {
        if (startupManager != null) {
            startupManager.release();
            startupManager = null;
        }
    }

    public void initMessageModule() {
        ImSessionHelper.init(this);
    }

    //题库的eventBus广播接收banner点击事件
    @Subscriber(mode = ThreadMode.MAIN, tag = "EVENT_BUS_FROM_QUESTION_LIB_BANNER")
    public void login(BannerBean.PictureListBean banner) {
        // Runs on the main thread for events posted with the question-library banner tag. Type 1
        // opens the H5 page with the banner link. Type 2 builds a CourseItem from the banner ids,
        // also stores the course and subject ids in AppState, and opens the player marked as not
        // bought. Other types are ignored.
        String bannerType = banner.getTypeFlag();
        switch (bannerType) {
            case "1":
                //跳转到h5详情页
                Intent bannerH5Intent = new Intent(ModelApplication.this, PubH5DetailAcitivty.class);
                // The activity is started from the application context rather than an activity, so
                // the new-task flag is required.
                bannerH5Intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                bannerH5Intent.putExtra("url", banner.getLinkurl());
                startActivity(bannerH5Intent);
                break;
            case "2":
                //跳转到视频播放页
                Intent bannerVideo = new Intent(ModelApplication.this, PlayerActivity.class);
                bannerVideo.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); //打开新页面 需要添加 否则会崩溃
                CourseItem bannerItem = new CourseItem();
                bannerItem.setCourseEduId(banner.getCourseEduID());
                AppState.setCourseEduId(banner.getCourseEduID());
                AppState.setEduSubjectId(banner.getEduSubjectID());
                // Fields the banner does not carry are set to empty strings rather than left
                // unset.
                bannerItem.setCwareName("");
                bannerItem.setCourseId(banner.getCourseID());
                bannerItem.setCwareId(banner.getCwareID());
                bannerItem.setTeacherName("");
                bannerItem.setImageUrl("");
                bannerItem.setEduSubjectId(banner.getEduSubjectID());
                bannerVideo.putExtra("cware_extra", bannerItem);
                bannerVideo.putExtra("isBuy", false);
                startActivity(bannerVideo);
                break;
            default:
                break;
        }
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "EVENT_BUS_TAG_LOGIN")
    public void login(String receMsg) {
        // Only the exact string login opens the login screen; any other string posted under this
        // tag is ignored.
        if ("login".equals(receMsg)) {
            LoginHelper.startLogin(getAppContext(), 66697);
        }
    }
}
