/*
 * Sets up process-wide state when the app starts. It stores the application context and starts the
 * Flurry and Crashlytics (through Fabric) SDKs. It sorts the device into a memory tier using
 * ActivityManager's per-app memory class, and loads the fonts that FontManager lists. All results
 * live in public static fields, so other code can read them only after onCreate has run.
 */
package com.bravetra.amazingimage.application;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.text.format.Formatter;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.flurry.android.FlurryAgent;

import io.fabric.sdk.android.Fabric;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import mobi.alriro.lib.instatextview.resource.FontRes;
import mobi.alriro.lib.instatextview.resource.manager.FontManager;
import mobi.alriro.lib.instatextview.textview.InstaTextView;

public class SquareQuickApplication35 extends Application {
    public static Context context;
    public static boolean isLowMemoryDevice = false;
    public static boolean islargeMemoryDevice = false;
    public static boolean isMiddleMemoryDevice = false;
    public static List<String> stringList = new ArrayList<String>();
    public static Typeface TextFont;
    private int memoryVolume;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();

        FlurryAgent.setLogEnabled(false);
        FlurryAgent.init(this, "YOUR_FLURRY_API_KEY");

        Fabric.with(this, new Crashlytics());

        // getMemoryClass gives the per-app heap limit in megabytes. The tiers are: 32 or less is
        // low, 33 to 63 is middle, and 64 or more is large. For example, 48 leaves low and large
        // false and sets middle true.
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(ACTIVITY_SERVICE);
        memoryVolume = activityManager.getMemoryClass();
        isLowMemoryDevice = activityManager.getMemoryClass() <=32;

        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);

        // Because the field is static, this line only ever sets the middle flag to true and never
        // clears it.
        if (activityManager.getMemoryClass() >32 &&  activityManager.getMemoryClass() < 64){

            isMiddleMemoryDevice = true;
        }

        islargeMemoryDevice = activityManager.getMemoryClass()< 64 ? false : true;

        // Typefaces are added in FontManager index order, so position i in the list handed to
        // InstaTextView holds font resource i.
        List<Typeface> tfList = new LinkedList<>();
        FontManager fManager = new FontManager();
        int count = fManager.getCount();
        for (int i = 0; i < count; i++) {
            FontRes res = (FontRes) fManager.getRes(i);
            tfList.add(res.getFontTypeface(getApplicationContext()));
        }

        InstaTextView.setTfList(tfList);

        // Takes the font at index 4 as the default text font. If the lookup or the cast throws,
        // the trace is printed and TextFont keeps its previous value, which is null in a fresh
        // process.
        try {
            TextFont = ((FontRes) fManager.getRes(4)).getFontTypeface(getApplicationContext());

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads the first line of /proc/meminfo, whose second whitespace-separated field is total RAM
     * in kB. For example, "MemTotal: 2048000 kB" gives 2048000 * 1024 bytes, which is then
     * formatted for display. On an IOException the value stays 0.
     */
    private String getTotalMemory() {
        String memInfoPath = "/proc/meminfo";
        String firstLine = "";
        long initial_memory = 0;
        try {
            FileReader fileReader = new FileReader(memInfoPath);
            BufferedReader reader = new BufferedReader(
                    fileReader, 8192);
            firstLine = reader.readLine();

            String[] fields = firstLine.split("\\s+");
            for (String field : fields) {
                Log.i(firstLine, field + "\t");
            }

            // the value is given in kB
            initial_memory = Integer.valueOf(fields[1]).intValue() * 1024L;
            reader.close();
        } catch (IOException e) {
        }
        return Formatter.formatFileSize(getBaseContext(), initial_memory);
    }
}
