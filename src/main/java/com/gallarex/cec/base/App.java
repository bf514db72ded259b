/*
 * Sets up process-wide state when the Android application starts. It keeps itself in a static
 * context, derives the two cache folder paths that AppConfig exposes, creates those folders, and
 * registers the XPage fragment classes. Everything else reads these values afterwards, so
 * App.getContext() and the AppConfig cache paths stay null until onCreate has run.
 */
package com.gallarex.cec.base;

import android.app.Application;
import android.content.Context;

import com.gallarex.cec.api.AppConfig;
import com.gallarex.cec.view.main.CecFragment;
import com.gallarex.cec.view.main.HomeFragment;
import com.gallarex.cec.view.main.MeFragment;
import com.gallarex.cec.view.main.MeetLiveFragment;
import com.gallarex.cec.view.main.cec.CecAgendaFragment;
import com.gallarex.cec.view.main.cec.CecCompanyListFragment;
import com.gallarex.cec.view.main.cec.CecDataDownloadFragment;
import com.gallarex.cec.view.main.cec.CecMyTaskFragment;
import com.gallarex.cec.view.main.cec.ExpertsListFragment;
import com.gallarex.cec.view.main.cec.MeetInfoDetailsFragment;
import com.gallarex.cec.view.main.cec.MeetLiveContentFragment;
import com.gallarex.cec.view.main.cec.MeetPosterFragment;
import com.gallarex.cec.view.main.cec.MeetReportsFragment;
import com.gallarex.cec.view.main.cec.WebDetailsFragment;
import com.gallarex.cec.view.main.home.AboutMeetDetailsFragment;
import com.gallarex.cec.view.main.home.InternationalCooperationDetailsFragment;
import com.gallarex.cec.view.main.home.InternationalCooperationFragment;
import com.gallarex.cec.view.main.home.MedicalEquipmentDetailsFragment;
import com.gallarex.cec.view.main.home.MedicalEquipmentFragment;
import com.gallarex.cec.view.main.home.medicalequipment.CompanyIntroductionFragment;
import com.gallarex.cec.view.main.home.medicalequipment.CompanyListFragment;
import com.gallarex.cec.view.main.home.medicalequipment.CompanyNewsFragment;
import com.gallarex.cec.view.main.home.medicalequipment.CompanyProductFragment;
import com.gallarex.cec.view.main.home.train.TrainFragment;
import com.xuexiang.xpage.PageConfig;

import java.io.File;

public class App extends Application {

    /**
     * Holds the Application object rather than an Activity, so keeping it in a static field for
     * the life of the process does not keep any screen in memory.
     */
    private static Context context;

    /**
     * The application context.
     */
    public static Context getContext() {
        // Returns null if called before onCreate has run.
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored first so that the steps below, and anything they trigger, can already reach
        // getContext().
        context = this;
        // download and picture folders under the app's cache
        File cache = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        // getExternalCacheDir() returns null when external storage is not available, and the line
        // above then falls back to the internal cache; either way the paths become <cache>/file
        // and <cache>/image.
        AppConfig.CACHE_FILE_PATH = new File(cache, "file").getPath();
        AppConfig.CACHE_IMAGE_PATH = new File(cache, "image").getPath();
        // The result of mkdirs is not checked; a folder that already exists is left as it is.
        new File(AppConfig.CACHE_FILE_PATH).mkdirs();
        new File(AppConfig.CACHE_IMAGE_PATH).mkdirs();
        // the XPage pages, opened by their @Page name
        PageConfig.register(HomeFragment.class, CecFragment.class, MeFragment.class, MeetLiveFragment.class,
                CecAgendaFragment.class, CecCompanyListFragment.class, CecDataDownloadFragment.class,
                CecMyTaskFragment.class, ExpertsListFragment.class, MeetReportsFragment.class,
                MeetInfoDetailsFragment.class, MeetLiveContentFragment.class, MeetPosterFragment.class,
                WebDetailsFragment.class, AboutMeetDetailsFragment.class,
                InternationalCooperationFragment.class, InternationalCooperationDetailsFragment.class,
                MedicalEquipmentFragment.class, MedicalEquipmentDetailsFragment.class, TrainFragment.class,
                CompanyListFragment.class, CompanyIntroductionFragment.class, CompanyNewsFragment.class,
                CompanyProductFragment.class);
    }
}
