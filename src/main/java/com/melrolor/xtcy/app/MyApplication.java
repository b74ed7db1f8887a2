/*
 * Sets up app-wide state when the process starts. onCreate stores itself as the static instance,
 * starts VolleyManager and the Universal Image Loader, creates a log folder on external storage,
 * replaces the StrictMode VM policy on Android 7.0 and later, and fills the static car type and
 * car color lists. Static fields act as process-wide shared values, and instance fields are
 * reached through getInstance. Setting the instance first lets code run during the rest of
 * onCreate find the running application.
 */
package com.melrolor.xtcy.app;

import android.app.Application;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.melrolor.xtcy.model.QualificationInfo;
import com.melrolor.xtcy.model.TypeBean;
import com.melrolor.xtcy.model.UserInfo;
import com.melrolor.xtcy.network.VolleyManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application {

    public static final String IMAGE_UNSPECIFIED = "image/*";
    public static final int CAMERA_REQUEST_CODE = 202;
    public static final int CROP_REQUEST_CODE = 404;
    /**
     * Filled by init() in onCreate and only appended to, never cleared here.
     */
    public static List<TypeBean> carTypes = new ArrayList<TypeBean>();
    public static List<TypeBean> carColorTypes = new ArrayList<TypeBean>();
    public static String location;
    public static String imei;
    public static String mobile;
    public static String anchoreDriverId;
    public static String anchoreCompanyId;
    public static String lat;
    public static String lng;
    public static Uri uri;
    public static File phtotName;
    public static int curPicCount = 0;
    public static boolean isCheckVersion = false;
    public QualificationInfo qualificationInfo;
    public int USERTYPE = 0;
    public int USERNATURE = 0;
    public UserInfo myUserInfo;
    public String imageUrl;
    public boolean isCommit = false;
    public String token;
    /**
     * Resolved when the object is built, from the external storage root. FILE_PATH adds the
     * xtcyLOG folder under it.
     */
    private final String SD_PATH = Environment.getExternalStorageDirectory()
            .getAbsolutePath();
    public final String FILE_PATH = SD_PATH + "/xtcyLOG/";
    private static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else so getInstance returns the framework-created application rather
        // than making a new one.
        instance = this;
        VolleyManager.init(this);
        initImageLoader();
        // File.mkdir creates only the last folder level and its result is ignored, so a failure
        // here is silent.
        mkdir(FILE_PATH);
        /**
         Android 7.0 适配 FileUriExposedException  **/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder =  new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }
        init();
    }

    public static MyApplication getInstance() {
        // Only when called before onCreate is instance null. The object then built with new is not
        // attached to a context by the framework.
        if (instance == null) {
            instance = new MyApplication();
        }
        return instance;
    }

    public void setCommit(boolean isCommit) {
        this.isCommit = isCommit;
    }

    public boolean isCommit() {
        return isCommit;
    }

    private void mkdir(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            file.mkdir();
        }
    }

    private void initImageLoader() {
        // Priority 3 image threads with LIFO order, so the most recently requested image loads
        // first. Memory keeps one size per image, and disk files are named by MD5 in an unlimited
        // cache under the app's own Xtcy/ImagesCache/Cache directory.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                getApplicationContext()).threadPriority(3)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs() // 打印log信息
                .imageDownloader(new MyImageDownloader(getApplicationContext()))
                        // 图片下载方式
                .discCache(
                        new UnlimitedDiskCache(StorageUtils
                                .getOwnCacheDirectory(getApplicationContext(),
                                        "Xtcy/ImagesCache/Cache")))
                .build();
        // Initialize ImageLoader with configuration.

        ImageLoader.getInstance().init(config);
    }

    public static void finishAll() {
        // Static shortcut that finishes and removes every activity tracked by ActivtyManager.
        ActivtyManager.getInstance().finishAllActivity();
    }

    private void init() {

        // Eleven vehicle types, each pairing a code id such as H11 with a display name. The
        // variable is reassigned to a new TypeBean before each add, so every list entry is a
        // separate object.
        TypeBean carType = new TypeBean();
        carType.id = "H11";
        carType.name = "重型普通货车";
        carTypes.add(carType);

        carType = new TypeBean();
        carType.id = "H12";
        carType.name = "重型厢式货车";
        carTypes.add(carType);

        carType = new TypeBean();
        carType.id = "H21";
        carType.name = "中型普通货车";
        carTypes.add(carType);

        carType = new TypeBean();
        carType.id = "H22";
        carType.name = "中型厢式货车";
        carTypes.add(carType);

        carType = new TypeBean();
        carType.id = "H31";
        carType.name = "轻型普通货车";
        carTypes.add(carType);

        carType = new TypeBean();
        carType.id = "H32";
        carType.name = "轻型厢式货车";
        carTypes.add(carType);

        carType = new TypeBean();
        carType.id = "Q11";
        carType.name = "重型半挂牵引车";
        carTypes.add(carType);
        carType = new TypeBean();
        carType.id = "Q12";
        carType.name = "重型全挂牵引车";
        carTypes.add(carType);
        carType = new TypeBean();
        carType.id = "Q21";
        carType.name = "中型半挂牵引车";
        carTypes.add(carType);
        carType = new TypeBean();
        carType.id = "Q22";
        carType.name = "中型全挂牵引车";
        carTypes.add(carType);
        carType = new TypeBean();
        carType.id = "X99";
        carType.name = "其他";
        carTypes.add(carType);

        // 车辆颜色
        TypeBean carColor = new TypeBean();
        // For the five colors the id and the display name are the same string.
        carColor.id = "蓝色";
        carColor.name = "蓝色";
        carColorTypes.add(carColor);
        carColor = new TypeBean();
        carColor.id = "黄色";
        carColor.name = "黄色";
        carColorTypes.add(carColor);
        carColor = new TypeBean();
        carColor.id = "黑色";
        carColor.name = "黑色";
        carColorTypes.add(carColor);

        carColor = new TypeBean();
        carColor.id = "白色";
        carColor.name = "白色";
        carColorTypes.add(carColor);

        carColor = new TypeBean();
        carColor.id = "其他";
        carColor.name = "其他";
        carColorTypes.add(carColor);
    }

}
