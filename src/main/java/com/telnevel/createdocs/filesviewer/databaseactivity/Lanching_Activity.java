/*
 * Runs the app's home screen. It creates the app's folders on shared storage and shows phone and
 * SD card usage as bars and text. It counts indexed files by extension and sends taps on tiles,
 * buttons and drawer items to the feature screens. A full scan walks shared storage on a worker
 * thread through ScanTask, collects matching files into fileList, then rewrites the static
 * fileDatabase on the UI thread and refreshes the static count labels. The static mInterstitialAd
 * is filled by loadad and used by every gated tap. The "first_timeload" flag in settings decides
 * whether a scan starts when the screen opens.
 */
package com.telnevel.createdocs.filesviewer.databaseactivity;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.telnevel.createdocs.filesviewer.App;
import com.telnevel.createdocs.filesviewer.R;
import com.telnevel.createdocs.filesviewer.main_userinterface.External_Storages;
import com.telnevel.createdocs.filesviewer.main_userinterface.Main_Converter;
import com.telnevel.createdocs.filesviewer.main_userinterface.Permission_Activity;
import com.telnevel.createdocs.filesviewer.main_userinterface.phone_storages;
import com.telnevel.createdocs.filesviewer.new_files_creation.activity_create.CreateActivity_Editing;
import com.telnevel.createdocs.filesviewer.new_files_creation.activity_create.CreateFile_Dialog;
import com.telnevel.createdocs.filesviewer.new_files_creation.files_loads.CreateUtil_Sharings;
import com.telnevel.createdocs.filesviewer.portable_editor.activity_editor.Editor;
import com.telnevel.createdocs.filesviewer.service_and_btmshtbar.Util_Stats;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.navigation.NavigationView;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The launcher dashboard. It shows per-type file counts from fileDatabase and storage usage bars,
 * and routes taps to the feature screens, most of them behind an interstitial ad gate.
 */
public class Lanching_Activity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    public static final int ITEMS_PER_AD = 12;
    RelativeLayout loadads;
    /**
     * The single loaded interstitial, held in a static field so every instance of this screen sees
     * it; null means none is ready. loadad fills it on a successful load. Each gate clears it once
     * its ad is shown or closed, so a used ad is never offered to a second tap.
     */
    public static InterstitialAd mInterstitialAd;

    /**
     * Created in onCreate and used only by the file-creation paths, to check whether the New
     * Documents folder needs a storage-access grant before the create dialog opens.
     */
    private CreateUtil_Sharings _shareUtil;
    /**
     * Set by checkpermission: defaultLocation ends up as Converted Documents, defaultLocation2 as
     * New Documents and templocation as the hidden .temp folder, all under the same root folder.
     */
    public static File defaultLocation,defaultLocation2,templocation,output;
    ProgressBar phoneprogress,sdcardprogress;
    LinearLayout phonestorage,sdcardstorage;
    ImageView sdcardimage;
    ApplicationInfo app;
    /**
     * The lists and pickers open this preferences file with the literal "enter". Changing only
     * this constant would split reads and writes across two files.
     */
    final String PREFS_NAME = "enter";

    TextView usedphone,sdcrdused;
    /**
     * Handles the return from the all-files-access settings screen, request code 555. If access
     * was granted, it creates the folders, reads storage figures and runs the first scan if none
     * has completed. If not, it shows a dialog that back cannot dismiss, offering the settings
     * screen again under the same code, or exit. It also keeps the SD card tree granted under
     * CreateUtil_Sharings.OPEN_DOCUMENT_TREE.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The whole block runs only on Android 11 and later, where
        // Environment.isExternalStorageManager exists. On older versions a result with code 555 is
        // ignored here.
        if (requestCode == 555 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                // Folders and storage figures are set up only now that full storage access is
                // confirmed, because creating folders on shared storage needs it.
                checkpermission();
      // settings is assigned in onCreate, which runs before any result can reach this activity.
      // The scan starts only while no scan has yet stored false under this key.
      if (settings.getBoolean("first_timeload", true)) {
                    new ScanTask(this).execute();

                }


            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Without Permissions Application dosen't work properly");
                builder.setCancelable(false);
                builder.setPositiveButton("Allow Permission", new AlertDialog.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            try {
                                // The settings page for this app's own package is tried first. If
                                // no activity handles that action, the catch opens the general
                                // all-files-access list instead. Both use code 555, so the user's
                                // choice loops back into this method and is checked again.
                                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                                intent.addCategory(Intent.CATEGORY_DEFAULT);
                                intent.setData(Uri.parse(String.format("package:%s", getApplicationContext().getPackageName())));
                                startActivityForResult(intent, 555);
                            } catch (Exception e) {
                                Intent intent2 = new Intent();
                                intent2.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                                startActivityForResult(intent2, 555);
                            }
                        }
                        dialogInterface.cancel();
                    }
                });
                builder.setNegativeButton("Exit", new AlertDialog.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Exit ends the dashboard. The dialog is cancelled afterwards so its
                        // window is not left attached to a finishing activity.
                        finish();
                        dialogInterface.cancel();
                    }
                });
                builder.create().show();
            }
        }
        // The SD card folder tree the user picked in showMountSdDialog's folder picker is kept.
        if (requestCode == CreateUtil_Sharings.OPEN_DOCUMENT_TREE && resultCode == RESULT_OK) {
            // Only the read and write bits that came back with the result are masked out of its
            // flags and persisted, so the grant on the chosen tree outlives this process and
            // device restarts.
            getContentResolver().takePersistableUriPermission(intent.getData(),
                    intent.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
        }
    }
     /**
      * Category code written just before a list screen starts: 0 Word, 1 Excel, 2 PowerPoint, 3
      * PDF, 4 other, 5 all files, 6 text, 7 images, 8 videos, 9 music, 10 archives, 11 APK, as the
      * tile handlers in onCreate assign it.
      */
     public static int type;
        /**
         * Recounts the rows in fileDatabase by type and writes the counts into the static labels.
         * onCreate must have run first, since fileDatabase and the labels are assigned there. It
         * must run on the UI thread because it sets text.
         */
        public static void updatenumber() {

            // Eleven buckets, one per label. Only their sizes are used, and the lists are dropped
            // when the method returns.
            List<Document> plain = new ArrayList<Document>();
            List<Document> doc = new ArrayList<Document>();
            List<Document> excel = new ArrayList<Document>();
            List<Document> ppt = new ArrayList<Document>();
            List<Document> pdf = new ArrayList<Document>();
            List<Document> image = new ArrayList<Document>();
            List<Document> video = new ArrayList<Document>();
            List<Document> music = new ArrayList<Document>();
            List<Document> archiv = new ArrayList<Document>();
            List<Document> apk = new ArrayList<Document>();
            List<Document> others = new ArrayList<Document>();
            // A copy of every stored row. Its size becomes the All Docs count, so a row whose type
            // fits no bucket is still counted there.
            List<Document> all_files = new ArrayList<>(fileDatabase.getAllfilesListData());
            for (int i = 0; i < all_files.size(); i++) {

                Document document = all_files.get(i);
                // Each test is a case-sensitive exact match on the stored type, dot included. The
                // ifs are not chained, but the type strings are all different, so a row lands in
                // at most one bucket. For rows typed ".docx", ".PDF" and ".pdf", Word shows 1, PDF
                // shows 1, and All Docs shows 3.
                if (document.getType().equals(".doc") || document.getType().equals(".docx")) {
                    doc.add(all_files.get(i));

                }

                if(document.getType().equals(".xls") || document.getType().equals(".xlsx"))
                {
                    excel.add(all_files.get(i));

                }
                if(document.getType().equals(".ppt") || document.getType().equals(".pptx"))
                {
                    ppt.add(all_files.get(i));

                }
                if(document.getType().equals(".pdf"))
                {
                    pdf.add(all_files.get(i));

                }
                // The Other bucket takes exactly these three types. The same three are collected
                // by the last test in getfile, so the two lists must change together.
                if(document.getType().equals(".rtf") || document.getType().equals(".odt") || document.getType().equals(".html"))
                {
                    others.add(all_files.get(i));

                }
                if(document.getType().equals(".txt"))
                {
                    plain.add(all_files.get(i));

                }
                // Only ".jpeg" and ".png" count as images. getfile collects the same suffixes, so
                // a type added here finds no rows until the scan also collects it.
                if(document.getType().equals(".jpeg") || document.getType().equals(".png"))
                {
                    image.add(all_files.get(i));

                }
                if(document.getType().equals(".mp4") || document.getType().equals(".avi"))
                {
                    video.add(all_files.get(i));

                }
                if(document.getType().equals(".mp3"))
                {
                    music.add(all_files.get(i));

                }
                if(document.getType().equals(".zip") || document.getType().equals(".rar") || document.getType().equals(".gzip") || document.getType().equals(".tar"))
                {
                    archiv.add(all_files.get(i));

                }
                if(document.getType().equals(".apk"))
                {
                    apk.add(all_files.get(i));

                }


            }
            // The count is placed in brackets after the label: four Word rows give "Word (4)".
            // setText must run on the UI thread, which is why ScanTask does this in onPostExecute
            // and not in the background step.
            doctext.setText("Word " + "(" + doc.size() + ")");
            execltext.setText("Execl " + "(" + excel.size() + ")");
            ppttext.setText("PowerPoint " + "(" + ppt.size() + ")");
            pdftext.setText("PDF " + "(" + pdf.size() + ")");
            othertext.setText("Other " + "(" + others.size() + ")");
            texttext.setText("Text " + "(" + plain.size() + ")");

            imagstext.setText("Images " + "(" + image.size() + ")");
            videostext.setText("Videos " + "(" + video.size() + ")");
            musictext.setText("Music " + "(" + music.size() + ")");
            archivetext.setText("Archive " + "(" + archiv.size() + ")");
            apktext.setText("APK " + "(" + apk.size() + ")");
            all_filestext.setText("All Docs " + "(" +all_files.size()  + ")");



        }
    ImageView refresh;
    ProgressBar progess;
    LinearLayout no_sd_card,sd_card_present;
    /**
     * Creates the app folders and fills the storage bars, texts and SD card panel. It is called
     * from onCreate, from the all-files-access result and from every scan's onPostExecute, so the
     * layout must already be set. It grants nothing. The permission test is checkPermission, whose
     * name differs only in letter case.
     */
    void checkpermission() {
        // The root folder on shared storage. The next two paths are built from it before
        // defaultLocation is reassigned; moving the reassignment earlier would nest .temp and New
        // Documents inside Converted Documents.
        defaultLocation = new File(Environment.getExternalStorageDirectory(), "All Doc Reader");
        templocation = new File(defaultLocation, ".temp");
        defaultLocation2 = new File(defaultLocation, "New Documents");
        defaultLocation = new File(defaultLocation,"Converted Documents");
        // mkdirs also makes missing parents, so the root is created along with Converted
        // Documents. It returns false when the folder already exists; the result is ignored, so
        // existing folders are left as they are.
        defaultLocation.mkdirs();
        defaultLocation2.mkdirs();
        templocation.mkdirs();





        // Views are looked up on every call. This works because the first call comes from onCreate
        // after setContentView.
        sd_card_present = findViewById(R.id.sd_card_present);
        no_sd_card = findViewById(R.id.no_sd_card);
        phonestorage=findViewById(R.id.internal);
        sdcardimage=findViewById(R.id.sdcardimage);
        sdcardprogress=findViewById(R.id.sdcardprogress);
        sdcardstorage=findViewById(R.id.external);
        usedphone=findViewById(R.id.usedphone);
        sdcrdused=findViewById(R.id.sdcrdused);
        phoneprogress=findViewById(R.id.pbinternal);
        // The int casts truncate to whole gigabytes before storing into float fields: a total of
        // 49.59 becomes 49.0. The float copies below keep the fraction for the text label.
        totalSpacephone= (int) DeviceMemory.getInternalStorageSpace();
        occupiedSpacephone= (int) DeviceMemory.getInternalUsedSpace();
        freeSpacephone= (int) DeviceMemory.getInternalFreeSpace();

        totalSpacephone1= (float) DeviceMemory.getInternalStorageSpace();
        occupiedSpacephone1= (float) DeviceMemory.getInternalUsedSpace();
        freeSpacephone1= (float) DeviceMemory.getInternalFreeSpace();


        // The phone bar works in whole gigabytes: with 49 total and 31 used, the bar's maximum is
        // 49 and its progress 31, about two thirds full.
        phoneprogress.setMax((int)totalSpacephone);
        phoneprogress.setProgress((int)occupiedSpacephone);




        {



                try {

                    // Before KitKat the array stays empty. Without a second volume,
                    // getExternalFilesDirs returns one entry. Either way index 1 throws and the
                    // catch takes over. A null second entry, which the platform uses for a volume
                    // that is not mounted, also ends in the catch.
                    File[] external = new File[0];
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        external = this.getExternalFilesDirs(null);
                    }
                    // Index 0 is the app's folder on primary storage and index 1 its folder on the
                    // first secondary volume. The SD card figures are read from that second
                    // folder.
                    String absolutePath = external[1].getAbsolutePath();
                    long totalMemory = Util_Stats.totalMemory(absolutePath);
                    long freeMemory = Util_Stats.freeMemory(absolutePath);
                    long usedMemory = totalMemory - freeMemory;
                    // Long division by 1024 three times truncates to whole gibibytes before
                    // widening to float: 31,914,983,424 bytes gives 29. Used and free are
                    // truncated the same way, so they need not add up to the total.
                    totalmemoryme = totalMemory /1024/1024/1024;
                    usedmemoryme = usedMemory/1024/1024/1024;
                    freememoryme = freeMemory/1024/1024/1024;
                    // Any exception from here on, including a humanize result that parseFloat
                    // rejects, jumps to the catch. The three whole-gigabyte fields above are
                    // already set by then.
                    totalSpacecrd = Float.parseFloat(Util_Stats.humanize(totalMemory, true));
                    freeSpacecrd=Float.parseFloat(Util_Stats.humanize(freeMemory, true));
                    usableSpacecrd=Float.parseFloat(Util_Stats.humanize(usedMemory, true));


                } catch (Exception e) {

                    // Fallback path: reads the system, data and primary shared-storage partitions
                    // with StatFs into the Os, Internal and Sdcard byte fields. The SD bar after
                    // this block still uses totalmemoryme and usedmemoryme, which keep whatever
                    // they held before, 0 on a first failed read.
                    File pathint = Environment.getRootDirectory();
                    StatFs ormsstatFs = new StatFs(pathint.getPath());


                    File pathinternal = Environment.getDataDirectory();
                    StatFs internalstatFs = new StatFs(pathinternal.getPath());
                    File pathexter = Environment.getExternalStorageDirectory();
                    StatFs externalstatFs = new StatFs(pathexter.getPath());
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {

                        // Before API 18, StatFs has only int getters, so each count is widened to
                        // long before multiplying. For example, 10,000,000 blocks of 4096 bytes is
                        // 40,960,000,000 bytes, far past the int limit of 2,147,483,647.
                        int ormstotal = ormsstatFs.getBlockCount();
                        int ormsblock = ormsstatFs.getBlockSize();
                        int ormsavailble = ormsstatFs.getAvailableBlocks();

                        long ormstotalsize = (long) ormstotal * (long) ormsblock;
                        long ormsavailblesize = (long) ormsavailble * (long) ormsblock;
                        TotalOsMemory = ormstotalsize;
                        FreeOsMemory = ormsavailblesize;
                        UsedOsMemory = ormstotalsize - ormsavailblesize;


                        int internaltotal = internalstatFs.getBlockCount();
                        int internalblock = ormsstatFs.getBlockSize();
                        int internaavailble = internalstatFs.getAvailableBlocks();

                        long internaltotaltsize = (long) internaltotal * (long) internalblock;
                        long internalavailbletsize = (long) internaavailble * (long) internalblock;
                        TotalInternalMemory = internaltotaltsize;
                        FreeInternalMemory = internalavailbletsize;
                        UsedInternalMemory = internaltotaltsize - internalavailbletsize;

                        int sdcardtotal = externalstatFs.getBlockCount();
                        int sdcardblock = ormsstatFs.getBlockSize();
                        int sdcardavailble = externalstatFs.getAvailableBlocks();

                        long sdcardtotalsize = (long) sdcardtotal * (long) sdcardblock;
                        long sdcardavailblesize = (long) sdcardavailble * (long) sdcardblock;
                        TotalSdcardMemory = sdcardtotalsize;
                        FreeSdcardMemory = sdcardavailblesize;
                        UsedSdcardMemory = sdcardtotalsize - sdcardavailblesize;

                    } else {
                        // This branch runs only at API 18 or higher, where the long getters exist.
                        // Those getters avoid overflow on large volumes without widening casts.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                            long ormstotalsize = ormsstatFs.getBlockCountLong() * ormsstatFs.getBlockSizeLong();
                            long ormsavailblesize = ormsstatFs.getAvailableBlocksLong() * ormsstatFs.getBlockSizeLong();
                            long ormsusedsize = ormstotalsize - ormsavailblesize;
                            TotalOsMemory = ormstotalsize;
                            FreeOsMemory = ormsavailblesize;
                            UsedOsMemory = ormsusedsize;


                        }

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {

                            long internaltotaltsize = internalstatFs.getBlockCountLong() * internalstatFs.getBlockSizeLong();
                            long internalavailbletsize = internalstatFs.getAvailableBlocksLong() * internalstatFs.getBlockSizeLong();
                            long internalusedsize = internaltotaltsize - internalavailbletsize;
                            TotalInternalMemory = internaltotaltsize;
                            FreeInternalMemory = internalavailbletsize;
                            UsedInternalMemory = internalusedsize;

                            // The Sdcard fields here describe primary shared storage, the path
                            // from getExternalStorageDirectory. They do not describe the second
                            // volume the try block read.
                            long external_totaltsize = externalstatFs.getBlockCountLong() * externalstatFs.getBlockSizeLong();
                            long external_availbletsize = externalstatFs.getAvailableBlocksLong() * externalstatFs.getBlockSizeLong();
                            long external_usedsize = external_totaltsize - external_availbletsize;
                            TotalSdcardMemory = external_totaltsize;
                            FreeSdcardMemory = external_availbletsize;
                            UsedSdcardMemory = external_usedsize;
                        }
                    }
                }
            // The SD bar also uses whole gigabytes. When no second volume was read both values
            // stay 0, giving a bar with maximum 0 and no progress.
            sdcardprogress.setMax((int)totalmemoryme);
            sdcardprogress.setProgress((int)usedmemoryme);



        }
        if (freeSpacephone1 >= 1024 * 1024) {
            freestrngphone = "" + freeSpacephone1 / (1024 * 1024) + " Gb";
        } else if (freeSpacephone1>= 1024) {
            freestrngphone = "" + freeSpacephone1 / (1024) + " Mb";
        } else {
            freestrngphone = "" + (freeSpacephone1) + " Kb";
        }


        try {
           // "#.##" keeps at most two decimals, so 23.4567 becomes "23.46" and 5.0 becomes "5";
           // the string is then parsed back to a float. decimalFormat writes a decimal point in
           // every locale, as Float.valueOf reads it.
           availformat = Float.valueOf(decimalFormat.format(freeSpacephone1));
            usedformat = Float.valueOf(decimalFormat.format(occupiedSpacephone1));
               // Free space comes first, then used, each rounded by decimalFormat: 12.3456 free
               // and 37.6 used show as "12.35  GB / 37.6  GB".
               usedphone.setText(availformat + "  GB / "+ usedformat +"  GB");

            // The SD text prints the truncated floats as they are, so 12 free and 17 used read
            // "12.0  GB / 17.0  GB".
            sdcrdused.setText(freememoryme + "  GB / "+ usedmemoryme+"  GB");

        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        // Both operands are floats, so the fraction survives until the cast: 52 used of 54 gives
        // 96.29…, cast to 96, under the threshold. With a total of 0 and used 0 the quotient is
        // NaN, which casts to 0.
        int persent = (int) (((occupiedSpacephone) / (totalSpacephone)) * 100);

        // With no second volume both values are 0, so 0/0 is NaN and the cast yields 0, which
        // never reaches the alert threshold.
        int psersent_sdcard = (int) (( (usedmemoryme) / (totalmemoryme)) * 100);
        // Either volume at 97 percent or more schedules the reminder. If both are that full it is
        // called twice, and the second call replaces the first alarm because both use the same
        // PendingIntent.
        if(persent >=97){

            intervalNotification();
        }
        if(psersent_sdcard >=97){

            intervalNotification();
        }


        for (int i=0;i<App_Size.size();i++){


            float ab=App_Size.get(i);

            totalsizeinstall+=ab;
        }


         // The SD tile is enabled and its panel shown only when a second entry exists and its
         // folder is present. A missing entry, a null one or an absent folder leads to the no-card
         // panel, either through the else branch or through the catch.
         f_path = ContextCompat.getExternalFilesDirs(this, null);

              try {
                  if (f_path[1].exists()) {
                      sdcardstorage.setEnabled(true);
                      sd_card_present.setVisibility(View.VISIBLE);
                      no_sd_card.setVisibility(View.GONE);
                  } else {
                      sdcardstorage.setEnabled(false);
                      sd_card_present.setVisibility(View.INVISIBLE);
                      no_sd_card.setVisibility(View.VISIBLE);
                  }
              } catch (Exception e){
                  sdcardstorage.setEnabled(false);
                  sd_card_present.setVisibility(View.INVISIBLE);
                  no_sd_card.setVisibility(View.VISIBLE);
              }

    }

    /**
     * Per-volume app folders from the last checkpermission call: index 0 on primary storage, later
     * entries on secondary volumes.
     */
    public File[] f_path;
    /**
     * Byte counts filled only by the StatFs fallback in checkpermission, for the system, data and
     * primary shared-storage partitions.
     */
    float TotalOsMemory;
    float FreeOsMemory;
    float UsedOsMemory;
    float TotalInternalMemory;
    float FreeInternalMemory;
    float UsedInternalMemory;
    float TotalSdcardMemory;
    float FreeSdcardMemory;
    float UsedSdcardMemory;
     /**
      * Whole gibibytes for the second volume, truncated. They drive the SD bar, the SD text and
      * the 97 percent check.
      */
     float totalmemoryme;
     float usedmemoryme;
    float freememoryme;

    /**
     * Schedules Mains_Receiving to fire now and then every 300000*60 ms, which is 18,000,000 ms,
     * or 5 hours, waking the device. Request code 100 with FLAG_UPDATE_CURRENT yields the same
     * PendingIntent on each call, so AlarmManager replaces the earlier alarm instead of adding
     * another.
     */
    private void intervalNotification() {



        Intent intent = new Intent(getApplicationContext(), Mains_Receiving.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 100, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarm.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 300000*60, pendingIntent);




    }

    /**
     * Posts the storage-full notification each time the repeating alarm fires. As a static nested
     * class it needs no dashboard instance and works only from the Context passed in.
     */
    public static class Mains_Receiving extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("Notify", "Working:" + System.currentTimeMillis() + ":");
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Tapping the notification opens the dashboard. CLEAR_TOP closes activities above an
            // existing dashboard in the task instead of stacking a second dashboard over them.
            Intent intent2 = new Intent(context, Lanching_Activity.class);
            intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 100, intent2, PendingIntent.FLAG_UPDATE_CURRENT);

            // From Android 8 a notification is posted only on a channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Creating a channel whose id already exists changes nothing, so this can run on
                // every alarm.
                notificationManager.createNotificationChannel(new NotificationChannel("storage", "Storage", NotificationManager.IMPORTANCE_DEFAULT));
            }
            // The fixed id 100 makes each new notification replace the previous one instead of
            // piling up. Auto-cancel removes it when the user taps it.
            notificationManager.notify(100, new NotificationCompat.Builder(context, "storage").setContentIntent(resultPendingIntent).setSmallIcon(R.drawable.icon).setContentTitle(context.getString(R.string.app_name)).setContentText("Storage Almost Full").setAutoCancel(true).build());
        }
    }

    /**
     * Reads the data partition with StatFs and reports sizes as floats in gibibytes, 2^30 bytes
     * each.
     */
    public static class DeviceMemory {

        /**
         * Block count times block size, done in float and divided by 2^30: 13,000,000 blocks of
         * 4096 bytes is 53,248,000,000 bytes, about 49.59.
         */
        public static float getInternalStorageSpace() {
            File external = Environment.getDataDirectory();
            StatFs statFs = new StatFs(external.getAbsolutePath());
            long mTotalBlocks = statFs.getBlockCount();
            long mBlockSizes = statFs.getBlockSize();
            final long ONE_GB = 1024 * 1024 * 1024;
            float totalSpace = (float) mTotalBlocks * mBlockSizes;
            return totalSpace / (float) ONE_GB;
        }

        /**
         * Same as the total, but counts only the blocks available to apps, which is the value
         * reported as free.
         */
        public static float getInternalFreeSpace() {
            File external = Environment.getDataDirectory();
            StatFs statFs = new StatFs(external.getAbsolutePath());
            long mTotalBlocks = statFs.getAvailableBlocks();
            long mBlockSizes = statFs.getBlockSize();
            final long ONE_GB = 1024 * 1024 * 1024;
            float ExternalSpace = (float) mTotalBlocks * mBlockSizes;
            return ExternalSpace / (float) ONE_GB;
        }

        /**
         * Used is the total minus the free space, each from its own StatFs read.
         */
        public static float getInternalUsedSpace() {
            float TotalInternalInteralSpace = getInternalStorageSpace();
            float FreeInternalStorageSpace = getInternalFreeSpace();
            float UsedspaceInternal = TotalInternalInteralSpace - FreeInternalStorageSpace;
            return UsedspaceInternal;
        }


    }



    /**
     * Click handler that picks a destination by the clicked view's id. The Editor intent i is
     * built once and reused, and captured by callbacks, in the cases that pass only an option
     * number. Other cases build their own intent.
     */
    public void dashboardclick(View view) {
        Intent i = new Intent(view.getContext(), Editor.class);
        switch (view.getId()) {

            // Editor with option 3, carried on the shared intent i.
            case R.id.addpasword:
                // Ad gate: with an ad ready, App.isinerval is set to false and the overlay is
                // shown. The show is posted one second later, and the callback set below decides
                // what happens after the ad. Because the show is delayed, the callback is attached
                // before the ad opens.
                if (mInterstitialAd != null) {
                    App.isinerval=false;
                    loadads.setVisibility(View.VISIBLE);

                    InterstitialAd ad = mInterstitialAd;
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The ad read before the delay, which holds the callback
                                    // below, even if a load has replaced or cleared
                                    // mInterstitialAd since.
                                    ad.show(Lanching_Activity.this);
                                }
                            });
                        }
                    }, 1000);


                    // Dismissal hides the overlay, clears the field, sets App.isinerval back to
                    // true and only then opens the Editor. The user reaches the screen whether the
                    // ad closes normally or fails to show.
                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            loadads.setVisibility(View.GONE);
                            App.isinerval=true;
                            mInterstitialAd = null;
                            i.putExtra("option", 3);
                            startActivity(i);

                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Clearing the field once the ad is on screen sends any later tap down
                            // the no-ad path instead of reusing an ad that is already showing.
                            mInterstitialAd = null;
                            Log.d("TAG", "The ad was shown.");
                        }

                        // An ad that cannot be shown, for example one that has expired, is
                        // handled as a closed one.
                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            onAdDismissedFullScreenContent();
                        }
                    });
                }
                else {
                    // No ad ready: a new load is requested for a later tap, and the target opens
                    // at once without waiting, since loadad only starts an asynchronous request.
                    loadad();

                    i.putExtra("option", 3);
                    startActivity(i);

                }




                break;
            // Same gate, ending in the Editor with option 4 on the shared intent.
            case R.id.removepassword:
                if (mInterstitialAd != null) {
                    loadads.setVisibility(View.VISIBLE);

                    App.isinerval=false;

                    InterstitialAd ad = mInterstitialAd;
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ad.show(Lanching_Activity.this);
                                }
                            });
                        }
                    }, 1000);


                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {

                            // The order is the same as in the first case: overlay, field and flag
                            // are reset before the Editor starts.
                            loadads.setVisibility(View.GONE);
                            mInterstitialAd = null;
                            App.isinerval=true;

                            i.putExtra("option", 4);
                            startActivity(i);
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            mInterstitialAd = null;
                            Log.d("TAG", "The ad was shown.");
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            onAdDismissedFullScreenContent();
                        }
                    });
                }

                else {
                    loadad();
                    i.putExtra("option", 4);
                    startActivity(i);
                }


                break;
            // Editor with option 1, built as a fresh intent in both branches instead of using the
            // shared i.
            case R.id.imagetopdf:
                if (mInterstitialAd != null) {
                    App.isinerval=false;

                    loadads.setVisibility(View.VISIBLE);
                    InterstitialAd ad = mInterstitialAd;
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ad.show(Lanching_Activity.this);
                                }
                            });
                        }
                    }, 1000);


                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            loadads.setVisibility(View.GONE);
                            mInterstitialAd = null;
                            App.isinerval=true;

                            // A new intent is built here so this callback does not depend on the
                            // shared intent's extras.
                            Intent intent = new Intent(Lanching_Activity.this, Editor.class);
                            intent.putExtra("option", 1);
                            startActivity(intent);
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            mInterstitialAd = null;
                            Log.d("TAG", "The ad was shown.");
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            onAdDismissedFullScreenContent();
                        }
                    });
                }
                else {
                    loadad();
                    Intent intent1 = new Intent(Lanching_Activity.this, Editor.class);
                    intent1.putExtra("option", 1);
                    startActivity(intent1);
                }

                break;
            // Editor with option 6, carried on the shared i.
            case R.id.textfrompdf:
                if (mInterstitialAd != null) {
                    loadads.setVisibility(View.VISIBLE);
                    App.isinerval=false;

                    InterstitialAd ad = mInterstitialAd;
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ad.show(Lanching_Activity.this);
                                }
                            });
                        }
                    }, 1000);


                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            loadads.setVisibility(View.GONE);
                            mInterstitialAd = null;
                            App.isinerval=true;

                            i.putExtra("option", 6);
                            startActivity(i);
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            mInterstitialAd = null;
                            Log.d("TAG", "The ad was shown.");
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            onAdDismissedFullScreenContent();
                        }
                    });
                }

                else {
                    loadad();
                    i.putExtra("option", 6);
                    startActivity(i);
                }


                break;

            // Editor with option 2 on a fresh intent.
            case R.id.qrscaner:
                if (mInterstitialAd != null) {
                    loadads.setVisibility(View.VISIBLE);

                    App.isinerval=false;

                    InterstitialAd ad = mInterstitialAd;
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ad.show(Lanching_Activity.this);
                                }
                            });
                        }
                    }, 1000);


                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            loadads.setVisibility(View.GONE);
                            mInterstitialAd = null;
                            App.isinerval=true;

                            Intent intent = new Intent(Lanching_Activity.this, Editor.class);
                            intent.putExtra("option", 2);
                            startActivity(intent);
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            mInterstitialAd = null;
                            Log.d("TAG", "The ad was shown.");
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            onAdDismissedFullScreenContent();
                        }
                    });
                }

                else {
                    loadad();
                    Intent intent1 = new Intent(Lanching_Activity.this, Editor.class);
                    intent1.putExtra("option", 2);
                    startActivity(intent1);

                }


                break;

            // Editor with option 5 on a fresh intent.
            case R.id.barcod:
                if (mInterstitialAd != null) {
                    loadads.setVisibility(View.VISIBLE);
                    App.isinerval=false;

                    InterstitialAd ad = mInterstitialAd;
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ad.show(Lanching_Activity.this);
                                }
                            });
                        }
                    }, 1000);


                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            loadads.setVisibility(View.GONE);
                            mInterstitialAd = null;
                            App.isinerval=true;

                            Intent intent = new Intent(Lanching_Activity.this, Editor.class);
                            intent.putExtra("option", 5);
                            startActivity(intent);
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            mInterstitialAd = null;
                            Log.d("TAG", "The ad was shown.");
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            onAdDismissedFullScreenContent();
                        }
                    });
                }
                else {
                    loadad();
                    Intent intent1 = new Intent(Lanching_Activity.this, Editor.class);
                    intent1.putExtra("option", 5);
                    startActivity(intent1);
                }

                break;


            // The SD card panel opens External_Storages. checkpermission disables this view when
            // no second volume is found, and a disabled view sends no clicks, so this case is
            // reached only with a card present.
            case R.id.external:
                if (mInterstitialAd != null) {
                    loadads.setVisibility(View.VISIBLE);

                    App.isinerval=false;

                    InterstitialAd ad = mInterstitialAd;
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ad.show(Lanching_Activity.this);
                                }
                            });
                        }
                    }, 1000);


                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            loadads.setVisibility(View.GONE);
                            App.isinerval=true;

                            mInterstitialAd = null;
                            Intent intent=new Intent(Lanching_Activity.this,External_Storages.class);
                            startActivity(intent);

                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            mInterstitialAd = null;
                            Log.d("TAG", "The ad was shown.");
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            onAdDismissedFullScreenContent();
                        }
                    });
                }
                else {
                    loadad();
                    Intent intent=new Intent(Lanching_Activity.this,External_Storages.class);
                    startActivity(intent);

                }

                break;

            // The phone storage panel opens phone_storages through the same gate.
            case R.id.internal:
                if (mInterstitialAd != null) {
                    App.isinerval=false;

                    loadads.setVisibility(View.VISIBLE);

                    InterstitialAd ad = mInterstitialAd;
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ad.show(Lanching_Activity.this);
                                }
                            });
                        }
                    }, 1000);


                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {

                            loadads.setVisibility(View.GONE);
                    App.isinerval=true;

                            mInterstitialAd = null;
                            Intent intent=new Intent(Lanching_Activity.this, phone_storages.class);
                            startActivity(intent);

                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            mInterstitialAd = null;
                            Log.d("TAG", "The ad was shown.");
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            onAdDismissedFullScreenContent();
                        }
                    });
                }
                else {
                    loadad();
                    Intent intent=new Intent(Lanching_Activity.this, phone_storages.class);
                    startActivity(intent);

                }

                break;
            // Opens Main_Converter through the same gate, with no extras.
            case R.id.docconverter:
                if (mInterstitialAd != null) {
                    App.isinerval=false;

                    loadads.setVisibility(View.VISIBLE);

                    InterstitialAd ad = mInterstitialAd;
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ad.show(Lanching_Activity.this);
                                }
                            });
                        }
                    }, 1000);


                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {


                            loadads.setVisibility(View.GONE);
                            mInterstitialAd = null;
                            App.isinerval=true;


                            startActivity(new Intent(Lanching_Activity.this, Main_Converter.class));

                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            mInterstitialAd = null;
                            Log.d("TAG", "The ad was shown.");
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            onAdDismissedFullScreenContent();
                        }
                    });
                }
                else {
                    loadad();
                    startActivity(new Intent(Lanching_Activity.this, Main_Converter.class));
                }
                break;

            // If New Documents lies inside a storage-access area and no tree has been granted yet,
            // the mount dialog is shown first. The create dialog below opens in either case.
            case R.id.doccreator:
                if (_shareUtil.isUnderStorageAccessFolder(defaultLocation2)
                        && _shareUtil.getStorageAccessFrameworkTreeUri() == null) {
                    _shareUtil.showMountSdDialog(Lanching_Activity.this);
                }

                // The dialog reports a flag and a File. Only a true flag with a regular file goes
                // on, through the ad gate, to the creation editor for that file.
                CreateFile_Dialog.newInstance(defaultLocation2, (b, fi) -> {
                    if (b) {
                        if (fi.isFile()) {
                            if (mInterstitialAd != null) {
                                App.isinerval=false;

                                loadads.setVisibility(View.VISIBLE);

                                InterstitialAd ad = mInterstitialAd;
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ad.show(Lanching_Activity.this);
                                            }
                                        });
                                    }
                                }, 1000);


                                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {


                                        loadads.setVisibility(View.GONE);
                                        mInterstitialAd = null;
                                        App.isinerval=true;


                                        // The launch arguments are the same as in the no-ad
                                        // branch, so a created file opens the same way whether or
                                        // not an ad was shown.
                                        CreateActivity_Editing.launch(Lanching_Activity.this, fi, false, false, null, true);

                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        mInterstitialAd = null;
                                        Log.d("TAG", "The ad was shown.");
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        onAdDismissedFullScreenContent();
                                    }
                                });
                            }
                            else {
                                loadad();
                                // Inside a lambda, this refers to the activity, so the new file is
                                // kept in the field fi. Only this no-ad branch stores it.
                                this.fi = fi;
                                CreateActivity_Editing.launch(Lanching_Activity.this, fi, false, false, null, true);
                            }

                        } else {
                            fi.isDirectory();
                        }
                    }
                }).show(getSupportFragmentManager(), "com.telnevel.createdocs.filesviewer.creator.ui.NewFileDialog");
                break;
            default:
                break;
        }

    }



    /**
     * Shared number format for the storage text. The initializer below creates it at construction,
     * before onCreate runs.
     */
    DecimalFormat decimalFormat;
    {
        // Instance initializer: it runs before onCreate, so the list and the format exist when
        // checkpermission first runs. The format is built with US symbols before onCreate calls
        // Locale.setDefault, and so is not affected by the saved language.
        App_Size= new ArrayList<>();
        decimalFormat = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
    }
    float totalsizeinstall;

    ArrayList<Integer>App_Size;

    float usedformat;
    float availformat;
    float freeSpacephone1,totalSpacephone1,occupiedSpacephone1;
    float freeSpacephone,totalSpacephone,occupiedSpacephone;
   float totalSpacecrd,usableSpacecrd,freeSpacecrd;
    String freestrngphone;
    private FrameLayout adContainerView2;
    private AdView adView2;
    /**
     * Converts the screen width from pixels to density-independent pixels for an adaptive anchored
     * banner: 1080 px at density 2.75 gives 392.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Loads the banner that onCreate builds in code. The layout's own banner is loaded separately
     * in onCreate.
     */
    private void loadBanner2() {

        AdRequest adRequest2 =
                new AdRequest.Builder().build();
        AdSize adSize2 = getAdSize();
        // An AdView's size can be set only once and must be set before loadAd. This one uses the
        // fixed large-banner size.
        adView2.setAdSize(AdSize.LARGE_BANNER);
        adView2.loadAd(adRequest2);
    }
    /**
     * Requests a new interstitial. The result comes later on a callback, so callers that navigate
     * right after calling this never wait for it. A success stores the ad in the shared static
     * field. A failure clears the field and starts another request at once, with no delay or limit
     * on attempts.
     */
    public void loadad() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this,"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
                Log.i("ContentValues", "onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.i("ContentValues", loadAdError.getMessage());
                mInterstitialAd = null;
                loadad();
            }
        });
    }

    SharedPreferences settings;

    /**
     * Sets up the language, ads, drawer, tiles and file index. It then either hands off to
     * Permission_Activity and finishes, or fills the storage panels and count labels.
     */
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);


        settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // The saved "lang" code, "en" when unset, is applied to the base resources before
        // setContentView, so the layout inflates with strings in that language. Locale.setDefault
        // also changes the process default for later formatting.
        String lang = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString("lang", "en");
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

        setContentView(R.layout.activity_main);

        loadads = findViewById(R.id.loadads);

        // An empty listener makes the overlay clickable. While it covers the screen during an ad
        // gate, it takes taps that would otherwise reach the tiles below.
        loadads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        loadad();
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // Two banners: the one declared in the layout loads here, and a second is built in code,
        // added to ad_view_container2 and loaded by loadBanner2.
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        adContainerView2 = findViewById(R.id.ad_view_container2);

        // The unit id must be set before the first load of the code-built banner.
        adView2 = new AdView(this);
        adView2.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY");
        adContainerView2.addView(adView2);
        adView2.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
            }
        });
        loadBanner2();

        _shareUtil = new CreateUtil_Sharings(Lanching_Activity.this);
        // These system properties give the Aalto StAX factory class names for the keys shown. They
        // are set before any document processing that reads those keys can run.
        System.setProperty("org.apache.poi.javax.xml.stream.XMLInputFactory", "com.fasterxml.aalto.stax.InputFactoryImpl");
        System.setProperty("org.apache.poi.javax.xml.stream.XMLOutputFactory", "com.fasterxml.aalto.stax.OutputFactoryImpl");
        System.setProperty("org.apache.poi.javax.xml.stream.XMLEventFactory", "com.fasterxml.aalto.stax.EventFactoryImpl");

        // Drawer item taps go to onNavigationItemSelected. A null tint list keeps each icon's own
        // colours instead of a single tint.
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.setItemIconTintList(null);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ImageView op = findViewById(R.id.drawer);
        op.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Open the Navigation Drawer
                drawer.openDrawer(GravityCompat.START);
            }
        });
        refresh=findViewById(R.id.refresh);
        progess=findViewById(R.id.progres);
        // Refresh starts a full rescan. ScanTask hides this button behind the progress bar until
        // the scan ends, so it cannot be tapped twice.
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ScanTask(Lanching_Activity.this).execute();

            }
        });

        settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        // fileDatabase and the label fields are static; updatenumber depends on them being assigned
        // here.
        fileDatabase = new FileDatabase(Lanching_Activity.this);
        // Collects scan results across the recursion in getfile. onPostExecute empties it at the
        // end of each scan.
        fileList = new ArrayList<File>();

        // Tiles and their count labels. The labels are static fields shared with updatenumber and
        // ScanTask, and point at the views inflated by the latest onCreate.
        doc=findViewById(R.id.all_doc);
        execl=findViewById(R.id.all_execl);
        ppt=findViewById(R.id.all_ppt);
        pdf=findViewById(R.id.all_pdf);
        other=findViewById(R.id.all_other);
        text=findViewById(R.id.text);
        videos=findViewById(R.id.video);
        music=findViewById(R.id.music);
        imags=findViewById(R.id.image);
        archive=findViewById(R.id.archive);
        apk=findViewById(R.id.apk);
        all_files=findViewById(R.id.all_files);
        doctext=findViewById(R.id.all_doc_text);
        execltext=findViewById(R.id.all_execl_text);
        ppttext=findViewById(R.id.all_ppt_text);
        pdftext=findViewById(R.id.all_pdf_text);
        othertext=findViewById(R.id.all_other_text);
        texttext=findViewById(R.id.texts);
        videostext=findViewById(R.id.videos);
        musictext=findViewById(R.id.musics);
        imagstext=findViewById(R.id.images);
        archivetext=findViewById(R.id.arcives);
        apktext=findViewById(R.id.apks);
        all_filestext=findViewById(R.id.all_files_text);

        // Word tile: sets type 0 and opens Files_Viewer_DB_Activity behind the same ad gate the
        // dashboard buttons use.
        doc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mInterstitialAd != null) {
                    loadads.setVisibility(View.VISIBLE);
                    App.isinerval=false;

                    InterstitialAd ad = mInterstitialAd;
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ad.show(Lanching_Activity.this);
                                }
                            });
                        }
                    }, 1000);


                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            loadads.setVisibility(View.GONE);
                            mInterstitialAd = null;
                            App.isinerval=true;


                            // type is written before startActivity, so it already holds the tile's
                            // code when the list screen starts.
                            type=0;
                            Intent intent=new Intent(Lanching_Activity.this, Files_Viewer_DB_Activity.class);
                            startActivity(intent);
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            mInterstitialAd = null;
                            Log.d("TAG", "The ad was shown.");
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            onAdDismissedFullScreenContent();
                        }
                    });
                }

                else {
                    loadad();
                    type=0;
                    Intent intent=new Intent(Lanching_Activity.this, Files_Viewer_DB_Activity.class);
                    startActivity(intent);
                }





            }
        });

        // Excel tile: type 1, same destination.
        execl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mInterstitialAd != null) {
                    loadads.setVisibility(View.VISIBLE);

                    App.isinerval=false;

                    InterstitialAd ad = mInterstitialAd;
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ad.show(Lanching_Activity.this);
                                }
                            });
                        }
                    }, 1000);


                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            loadads.setVisibility(View.GONE);
                            mInterstitialAd = null;
                            App.isinerval=true;

                            // This dismissal also requests the next ad. The other gates leave that
                            // to a later tap that finds no ad.
                            loadad();
                            type=1;
                            Intent intent=new Intent(Lanching_Activity.this, Files_Viewer_DB_Activity.class);
                            startActivity(intent);
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            mInterstitialAd = null;
                            Log.d("TAG", "The ad was shown.");
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            onAdDismissedFullScreenContent();
                        }
                    });
                }

                else {
                    loadad();
                    type=1;
                    Intent intent=new Intent(Lanching_Activity.this, Files_Viewer_DB_Activity.class);
                    startActivity(intent);
                }


            }
        });
        // PowerPoint tile: type 2.
        ppt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mInterstitialAd != null) {
                    loadads.setVisibility(View.VISIBLE);

                    App.isinerval=false;

                    InterstitialAd ad = mInterstitialAd;
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ad.show(Lanching_Activity.this);
                                }
                            });
                        }
                    }, 1000);


                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            loadads.setVisibility(View.GONE);
                            App.isinerval=true;

                            mInterstitialAd = null;
                            type=2;
                            Intent intent=new Intent(Lanching_Activity.this, Files_Viewer_DB_Activity.class);
                            startActivity(intent);
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            mInterstitialAd = null;
                            Log.d("TAG", "The ad was shown.");
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            onAdDismissedFullScreenContent();
                        }
                    });
                }

                else {
                    loadad();
                    type=2;
                    Intent intent=new Intent(Lanching_Activity.this, Files_Viewer_DB_Activity.class);
                    startActivity(intent);
                }

            }
        });
        // PDF tile: type 3.
        pdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mInterstitialAd != null) {
                    loadads.setVisibility(View.VISIBLE);

                    App.isinerval=false;

                    InterstitialAd ad = mInterstitialAd;
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ad.show(Lanching_Activity.this);
                                }
                            });
                        }
                    }, 1000);


                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            loadads.setVisibility(View.GONE);
                            mInterstitialAd = null;
                            App.isinerval=true;

                            type=3;
                            Intent intent=new Intent(Lanching_Activity.this, Files_Viewer_DB_Activity.class);
                            startActivity(intent);
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            mInterstitialAd = null;
                            Log.d("TAG", "The ad was shown.");
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            onAdDismissedFullScreenContent();
                        }
                    });
                }

                else {
                    loadad();
                    type=3;
                    Intent intent=new Intent(Lanching_Activity.this, Files_Viewer_DB_Activity.class);
                    startActivity(intent);
                }

            }
        });
        // Other tile: type 4, the category filled by the .rtf, .odt and .html rows.
        other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mInterstitialAd != null) {
                    loadads.setVisibility(View.VISIBLE);

                    App.isinerval=false;

                    InterstitialAd ad = mInterstitialAd;
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ad.show(Lanching_Activity.this);
                                }
                            });
                        }
                    }, 1000);


                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            loadads.setVisibility(View.GONE);
                            mInterstitialAd = null;
                            App.isinerval=true;

                            type=4;
                            Intent intent=new Intent(Lanching_Activity.this,Files_Viewer_DB_Activity.class);
                            startActivity(intent);
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            mInterstitialAd = null;
                            Log.d("TAG", "The ad was shown.");
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            onAdDismissedFullScreenContent();
                        }
                    });
                }

                else {
                    loadad();
                    type=4;
                    Intent intent=new Intent(Lanching_Activity.this,Files_Viewer_DB_Activity.class);
                    startActivity(intent);
                }

            }
        });
        // All files tile: type 5, the category whose label counts every stored row.
        all_files.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mInterstitialAd != null) {
                    loadads.setVisibility(View.VISIBLE);
                    App.isinerval=false;

                    InterstitialAd ad = mInterstitialAd;
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ad.show(Lanching_Activity.this);
                                }
                            });
                        }
                    }, 1000);


                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            loadads.setVisibility(View.GONE);
                            mInterstitialAd = null;
                            App.isinerval=true;

                            type=5;
                            Intent intent=new Intent(Lanching_Activity.this,Files_Viewer_DB_Activity.class);
                            startActivity(intent);
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            mInterstitialAd = null;
                            Log.d("TAG", "The ad was shown.");
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            onAdDismissedFullScreenContent();
                        }
                    });
                }

                else {
                    loadad();
                    type=5;
                    Intent intent=new Intent(Lanching_Activity.this,Files_Viewer_DB_Activity.class);
                    startActivity(intent);
                }
            }
        });
        // Text tile: type 6.
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mInterstitialAd != null) {
                    loadads.setVisibility(View.VISIBLE);
                    App.isinerval=false;

                    InterstitialAd ad = mInterstitialAd;
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ad.show(Lanching_Activity.this);
                                }
                            });
                        }
                    }, 1000);


                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            loadads.setVisibility(View.GONE);
                            mInterstitialAd = null;
                            App.isinerval=true;

                            type=6;
                            Intent intent=new Intent(Lanching_Activity.this,Files_Viewer_DB_Activity.class);
                            startActivity(intent);
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            mInterstitialAd = null;
                            Log.d("TAG", "The ad was shown.");
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            onAdDismissedFullScreenContent();
                        }
                    });
                }

                else {
                    loadad();
                    type=6;
                    Intent intent=new Intent(Lanching_Activity.this,Files_Viewer_DB_Activity.class);
                    startActivity(intent);
                }
            }
        });

        // Images tile: type 7. It is the only tile that opens Files_Viewer_Activity rather than
        // Files_Viewer_DB_Activity, in both branches.
        imags.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mInterstitialAd != null) {
                    loadads.setVisibility(View.VISIBLE);
                    App.isinerval=false;

                    InterstitialAd ad = mInterstitialAd;
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ad.show(Lanching_Activity.this);
                                }
                            });
                        }
                    }, 1000);


                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            loadads.setVisibility(View.GONE);
                            mInterstitialAd = null;
                            App.isinerval=true;

                            type=7;
                            Intent intent=new Intent(Lanching_Activity.this,Files_Viewer_Activity.class);
                            startActivity(intent);
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            mInterstitialAd = null;
                            Log.d("TAG", "The ad was shown.");
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            onAdDismissedFullScreenContent();
                        }
                    });
                }

                else {
                    loadad();
                    type=7;
                    Intent intent=new Intent(Lanching_Activity.this,Files_Viewer_Activity.class);
                    startActivity(intent);
                }

            }
        });
        // Videos tile: type 8.
        videos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mInterstitialAd != null) {
                    loadads.setVisibility(View.VISIBLE);
                    App.isinerval=false;

                    InterstitialAd ad = mInterstitialAd;
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ad.show(Lanching_Activity.this);
                                }
                            });
                        }
                    }, 1000);


                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            loadads.setVisibility(View.GONE);
                            mInterstitialAd = null;
                            App.isinerval=true;

                            type=8;
                            Intent intent=new Intent(Lanching_Activity.this,Files_Viewer_DB_Activity.class);
                            startActivity(intent);
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            mInterstitialAd = null;
                            Log.d("TAG", "The ad was shown.");
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            onAdDismissedFullScreenContent();
                        }
                    });
                }

                else {
                    loadad();
                    type=8;
                    Intent intent=new Intent(Lanching_Activity.this,Files_Viewer_DB_Activity.class);
                    startActivity(intent);
                }                                        }
        });
        // Music tile: type 9.
        music.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mInterstitialAd != null) {
                    loadads.setVisibility(View.VISIBLE);
                    App.isinerval=false;

                    InterstitialAd ad = mInterstitialAd;
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ad.show(Lanching_Activity.this);
                                }
                            });
                        }
                    }, 1000);


                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            loadads.setVisibility(View.GONE);
                            mInterstitialAd = null;
                            App.isinerval=true;

                            type=9;
                            Intent intent=new Intent(Lanching_Activity.this,Files_Viewer_DB_Activity.class);
                            startActivity(intent);
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            mInterstitialAd = null;
                            Log.d("TAG", "The ad was shown.");
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            onAdDismissedFullScreenContent();
                        }
                    });
                }

                else {
                    loadad();
                    type=9;
                    Intent intent=new Intent(Lanching_Activity.this,Files_Viewer_DB_Activity.class);
                    startActivity(intent);
                }
            }
        });

        // Archive tile: type 10.
        archive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mInterstitialAd != null) {
                    loadads.setVisibility(View.VISIBLE);
                    App.isinerval=false;

                    InterstitialAd ad = mInterstitialAd;
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ad.show(Lanching_Activity.this);
                                }
                            });
                        }
                    }, 1000);


                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            loadads.setVisibility(View.GONE);
                            mInterstitialAd = null;
                            App.isinerval=true;

                            type=10;
                            Intent intent=new Intent(Lanching_Activity.this,Files_Viewer_DB_Activity.class);
                            startActivity(intent);
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            mInterstitialAd = null;
                            Log.d("TAG", "The ad was shown.");
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            onAdDismissedFullScreenContent();
                        }
                    });
                }

                else {
                    loadad();
                    type=10;
                    Intent intent=new Intent(Lanching_Activity.this,Files_Viewer_DB_Activity.class);
                    startActivity(intent);
                }                                    }
        });

        // APK tile: type 11.
        apk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mInterstitialAd != null) {
                    loadads.setVisibility(View.VISIBLE);
                    App.isinerval=false;

                    InterstitialAd ad = mInterstitialAd;
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ad.show(Lanching_Activity.this);
                                }
                            });
                        }
                    }, 1000);


                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            loadads.setVisibility(View.GONE);
                            mInterstitialAd = null;
                            App.isinerval=true;

                            type=11;
                            Intent intent=new Intent(Lanching_Activity.this,Files_Viewer_DB_Activity.class);
                            startActivity(intent);
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            mInterstitialAd = null;
                            Log.d("TAG", "The ad was shown.");
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            onAdDismissedFullScreenContent();
                        }
                    });
                }

                else {
                    loadad();
                    type=11;
                    Intent intent=new Intent(Lanching_Activity.this,Files_Viewer_DB_Activity.class);
                    startActivity(intent);
                }
            }
        });



        // True until a scan's onPostExecute stores false. Later starts then reuse the stored index
        // instead of walking storage again.
        final boolean save = settings.getBoolean("first_timeload", true);

       // Both branches below run the same steps. The difference between API levels is handled
       // inside checkPermission.
       if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!checkPermission()) {
          // Without every needed grant, the dashboard hands over to Permission_Activity and
          // finishes, skipping all the setup below.
          Intent intent = new Intent(Lanching_Activity.this, Permission_Activity.class);
                startActivity(intent);
                finish();
            } else {

                // Folders and storage figures come first, so the panels are filled before the
                // counts.
                checkpermission();

                      if (save) {
                    // The scan runs asynchronously. The counts below show the index as it is now,
                    // empty on a first run, and onPostExecute replaces them when the scan ends.
                    new ScanTask(this).execute();
                 }

                // Same counting as updatenumber. A category change must be made here, in the other
                // branch, in updatenumber, in onPostExecute and in getfile.
                List<Document> plain = new ArrayList<Document>();
                List<Document> doc = new ArrayList<Document>();
                List<Document> excel = new ArrayList<Document>();
                List<Document> ppt = new ArrayList<Document>();
                List<Document> pdf = new ArrayList<Document>();
                List<Document> image = new ArrayList<Document>();
                List<Document> video = new ArrayList<Document>();
                List<Document> music = new ArrayList<Document>();
                List<Document> archiv = new ArrayList<Document>();
                List<Document> apk = new ArrayList<Document>();
                List<Document> others = new ArrayList<Document>();
                List<Document> all_files = new ArrayList<>(fileDatabase.getAllfilesListData());
                for (int i = 0; i < all_files.size(); i++) {

                    Document document = all_files.get(i);
                    if (document.getType().equals(".doc") || document.getType().equals(".docx")) {
                        doc.add(all_files.get(i));

                    }

                    if (document.getType().equals(".xls") || document.getType().equals(".xlsx")) {
                        excel.add(all_files.get(i));

                    }
                    if (document.getType().equals(".ppt") || document.getType().equals(".pptx")) {
                        ppt.add(all_files.get(i));

                    }
                    if (document.getType().equals(".pdf")) {
                        pdf.add(all_files.get(i));

                    }
                    if (document.getType().equals(".rtf") || document.getType().equals(".odt") || document.getType().equals(".html")) {
                        others.add(all_files.get(i));

                    }
                    if (document.getType().equals(".txt")) {
                        plain.add(all_files.get(i));

                    }
                    if (document.getType().equals(".jpeg") || document.getType().equals(".png")) {
                        image.add(all_files.get(i));

                    }
                    if (document.getType().equals(".mp4") || document.getType().equals(".avi")) {
                        video.add(all_files.get(i));

                    }
                    if (document.getType().equals(".mp3")) {
                        music.add(all_files.get(i));

                    }
                    if (document.getType().equals(".zip") || document.getType().equals(".rar") || document.getType().equals(".gzip") || document.getType().equals(".tar")) {
                        archiv.add(all_files.get(i));

                    }
                    if (document.getType().equals(".apk")) {
                        apk.add(all_files.get(i));

                    }


                }
                doctext.setText("Word " + "(" + doc.size() + ")");
                execltext.setText("Execl " + "(" + excel.size() + ")");
                ppttext.setText("PowerPoint " + "(" + ppt.size() + ")");
                pdftext.setText("PDF " + "(" + pdf.size() + ")");
                othertext.setText("Other " + "(" + others.size() + ")");
                texttext.setText("Text " + "(" + plain.size() + ")");

                imagstext.setText("Images " + "(" + image.size() + ")");
                videostext.setText("Videos " + "(" + video.size() + ")");
                musictext.setText("Music " + "(" + music.size() + ")");
                archivetext.setText("Archive " + "(" + archiv.size() + ")");
                apktext.setText("APK " + "(" + apk.size() + ")");
                all_filestext.setText("All Docs " + "(" +all_files.size()  + ")");

            }


        } else {
            // Below Android 11, the test is the runtime read, write and camera grants.
            if (!checkPermission()) {
             Intent intent = new Intent(Lanching_Activity.this, Permission_Activity.class);
                 startActivity(intent);
                finish();
            } else {

                checkpermission();

               // The scan again runs in the background while the counts below are taken from the
               // index as it stands now.
               if (save) {
                    new ScanTask(this).execute();


                }
                List<Document> plain = new ArrayList<Document>();
                List<Document> doc = new ArrayList<Document>();
                List<Document> excel = new ArrayList<Document>();
                List<Document> ppt = new ArrayList<Document>();
                List<Document> pdf = new ArrayList<Document>();
                List<Document> image = new ArrayList<Document>();
                List<Document> video = new ArrayList<Document>();
                List<Document> music = new ArrayList<Document>();
                List<Document> archiv = new ArrayList<Document>();
                List<Document> apk = new ArrayList<Document>();
                List<Document> others = new ArrayList<Document>();
                List<Document> all_files = new ArrayList<>(fileDatabase.getAllfilesListData());
                for (int i = 0; i < all_files.size(); i++) {

                    Document document = all_files.get(i);
                    if (document.getType().equals(".doc") || document.getType().equals(".docx")) {
                        doc.add(all_files.get(i));

                    }

                    if (document.getType().equals(".xls") || document.getType().equals(".xlsx")) {
                        excel.add(all_files.get(i));

                    }
                    if (document.getType().equals(".ppt") || document.getType().equals(".pptx")) {
                        ppt.add(all_files.get(i));

                    }
                    if (document.getType().equals(".pdf")) {
                        pdf.add(all_files.get(i));

                    }
                    if (document.getType().equals(".rtf") || document.getType().equals(".odt") || document.getType().equals(".html")) {
                        others.add(all_files.get(i));

                    }
                    if (document.getType().equals(".txt")) {
                        plain.add(all_files.get(i));

                    }
                    if (document.getType().equals(".jpeg") || document.getType().equals(".png")) {
                        image.add(all_files.get(i));

                    }
                    if (document.getType().equals(".mp4") || document.getType().equals(".avi")) {
                        video.add(all_files.get(i));

                    }
                    if (document.getType().equals(".mp3")) {
                        music.add(all_files.get(i));

                    }
                    if (document.getType().equals(".zip") || document.getType().equals(".rar") || document.getType().equals(".gzip") || document.getType().equals(".tar")) {
                        archiv.add(all_files.get(i));

                    }
                    if (document.getType().equals(".apk")) {
                        apk.add(all_files.get(i));

                    }


                }
                doctext.setText("Word " + "(" + doc.size() + ")");
                execltext.setText("Execl " + "(" + excel.size() + ")");
                ppttext.setText("PowerPoint " + "(" + ppt.size() + ")");
                pdftext.setText("PDF " + "(" + pdf.size() + ")");
                othertext.setText("Other " + "(" + others.size() + ")");
                texttext.setText("Text " + "(" + plain.size() + ")");

                imagstext.setText("Images " + "(" + image.size() + ")");
                videostext.setText("Videos " + "(" + video.size() + ")");
                musictext.setText("Music " + "(" + music.size() + ")");
                archivetext.setText("Archive " + "(" + archiv.size() + ")");
                apktext.setText("APK " + "(" + apk.size() + ")");
                all_filestext.setText("All Docs " + "(" +all_files.size()  + ")");

            }


        }
    }
    /**
     * Callbacks for a TedPermission request of the legacy read and write permissions. A grant
     * starts a scan if none has finished yet. A denial shows a dialog that back cannot dismiss,
     * offering to ask again or to exit.
     */
    PermissionListener permissionlistener = new PermissionListener() {
        @Override
        public void onPermissionGranted() {


            final boolean save = settings.getBoolean("first_timeload", true);

            if (save) {
                new ScanTask(Lanching_Activity.this).execute();


            }


        }

        @Override
        public void onPermissionDenied(List <String> deniedPermissions) {
            AlertDialog.Builder builder =  new AlertDialog.Builder(Lanching_Activity.this);
            builder.setMessage("Without Permissions Application_Utilts dosen't work properly");
            builder.setCancelable(false);
            builder.setPositiveButton("Allow Permission",new AlertDialog.OnClickListener(){
                public void onClick(DialogInterface dialogInterface, int i) {
                    // The request passes this same listener, so a second denial brings the same
                    // dialog back.
                    TedPermission.with(Lanching_Activity.this )
                            .setPermissionListener(permissionlistener)
                            .setDeniedMessage("If you reject permission,This application dosen't work Properly" + "\n\n" + "Please turn on permissions at [Setting] > [Permission]")
                            .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE

                            )
                            .check();
                    dialogInterface.cancel();
                }
            });
            builder.setNegativeButton("Exit", new AlertDialog.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    finish();
                    dialog.cancel();
                }
            });

            AlertDialog show = builder.create();
            show.show();

        }





    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    /**
     * Returns true only when every grant for the API level is held. On Android 11 and later that
     * means all-files access plus CAMERA; earlier, read, write and CAMERA. If any one is missing
     * it returns false.
     */
    private boolean checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            boolean isStorage = Environment.isExternalStorageManager();
            int res = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            if (isStorage && res == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        } else {
            int read = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            int write = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int res = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            if (read == PackageManager.PERMISSION_GRANTED && write == PackageManager.PERMISSION_GRANTED && res == PackageManager.PERMISSION_GRANTED)
                return true;
        }
        return false;
    }

    /**
     * Handles drawer items with the same ad gate and destinations as dashboardclick. Contact,
     * share and privacy open other apps at once without an ad. The drawer closes after any item,
     * and returning false leaves the item not marked as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        int id = item.getItemId();
        Intent i = new Intent(this, Editor.class);
        switch (item.getItemId()) {
            // Editor with option 1, as the imagetopdf button does.
            case R.id.pdf_create:

                if (mInterstitialAd != null) {
                    loadads.setVisibility(View.VISIBLE);
                    App.isinerval=false;

                    InterstitialAd ad = mInterstitialAd;
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ad.show(Lanching_Activity.this);
                                }
                            });
                        }
                    }, 1000);


                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            loadads.setVisibility(View.GONE);
                            mInterstitialAd = null;
                            App.isinerval=true;

                            Intent intent = new Intent(Lanching_Activity.this, Editor.class);
                            intent.putExtra("option", 1);
                            startActivity(intent);
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            mInterstitialAd = null;
                            Log.d("TAG", "The ad was shown.");
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            onAdDismissedFullScreenContent();
                        }
                    });
                }
                else {
                    loadad();
                    Intent intent1 = new Intent(Lanching_Activity.this, Editor.class);
                    intent1.putExtra("option", 1);
                    startActivity(intent1);
                }
                break;

        // Editor with option 2, as the qrscaner button does.
        case R.id.qr_scanner:
            if (mInterstitialAd != null) {
                loadads.setVisibility(View.VISIBLE);
                App.isinerval=false;

                InterstitialAd ad = mInterstitialAd;
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ad.show(Lanching_Activity.this);
                            }
                        });
                    }
                }, 1000);


                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        loadads.setVisibility(View.GONE);
                        mInterstitialAd = null;
                        App.isinerval=true;

                        Intent intent = new Intent(Lanching_Activity.this, Editor.class);
                        intent.putExtra("option", 2);
                        startActivity(intent);
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        mInterstitialAd = null;
                        Log.d("TAG", "The ad was shown.");
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        onAdDismissedFullScreenContent();
                    }
                });
            }
            else {
                loadad();
                Intent intent1 = new Intent(Lanching_Activity.this, Editor.class);
                intent1.putExtra("option", 2);
                startActivity(intent1);
            }
            break;

        // Same flow as the doccreator button: an optional mount dialog, then the create dialog,
        // then the ad-gated editor launch.
        case R.id.create_file:
            if (_shareUtil.isUnderStorageAccessFolder(defaultLocation2)
                    && _shareUtil.getStorageAccessFrameworkTreeUri() == null) {
                _shareUtil.showMountSdDialog(Lanching_Activity.this);
            }

            CreateFile_Dialog.newInstance(defaultLocation2, (b, fi) -> {
                if (b) {
                    if (fi.isFile()) {
                        if (mInterstitialAd != null) {
                            loadads.setVisibility(View.VISIBLE);
                            App.isinerval=false;

                            InterstitialAd ad = mInterstitialAd;
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ad.show(Lanching_Activity.this);
                                        }
                                    });
                                }
                            }, 1000);


                            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    loadads.setVisibility(View.GONE);
                                    mInterstitialAd = null;
                                    App.isinerval=true;

                                    CreateActivity_Editing.launch(Lanching_Activity.this, fi, false, false, null, true);
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    mInterstitialAd = null;
                                    Log.d("TAG", "The ad was shown.");
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    onAdDismissedFullScreenContent();
                                }
                            });
                        }
                        else {
                            loadad();
                            this.fi = fi;
                            CreateActivity_Editing.launch(Lanching_Activity.this, fi, false, false, null, true);

                        }

                    } else {
                        fi.isDirectory();
                    }
                }
            }).show(getSupportFragmentManager(), "com.telnevel.createdocs.filesviewer.creator.ui.NewFileDialog");
            break;
        // Editor with option 3 on the shared intent i built at the top of this method.
        case R.id.add_pass_on_pdf:
            if (mInterstitialAd != null) {
                loadads.setVisibility(View.VISIBLE);
                App.isinerval=false;

                InterstitialAd ad = mInterstitialAd;
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ad.show(Lanching_Activity.this);
                            }
                        });
                    }
                }, 1000);


                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        loadads.setVisibility(View.GONE);
                        mInterstitialAd = null;
                        App.isinerval=true;

                        i.putExtra("option", 3);
                        startActivity(i);
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        mInterstitialAd = null;
                        Log.d("TAG", "The ad was shown.");
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        onAdDismissedFullScreenContent();
                    }
                });
            }
            else {
                loadad();
                i.putExtra("option", 3);
                startActivity(i);
            }

            break;
            // Editor with option 4 on the shared intent i.
            case R.id.remove_pass_on_pdf:
                if (mInterstitialAd != null) {
                    loadads.setVisibility(View.VISIBLE);
                    App.isinerval=false;

                    InterstitialAd ad = mInterstitialAd;
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ad.show(Lanching_Activity.this);
                                }
                            });
                        }
                    }, 1000);


                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            loadads.setVisibility(View.GONE);
                            mInterstitialAd = null;
                            App.isinerval=true;

                            i.putExtra("option", 4);
                            startActivity(i);
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            mInterstitialAd = null;
                            Log.d("TAG", "The ad was shown.");
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            onAdDismissedFullScreenContent();
                        }
                    });
                }

                else {
                    loadad();
                    i.putExtra("option", 4);
                    startActivity(i);
                }

                break;

        // Editor with option 5 on a fresh intent.
        case R.id.barcode_scanner:

            if (mInterstitialAd != null) {
                loadads.setVisibility(View.VISIBLE);
                App.isinerval=false;

                InterstitialAd ad = mInterstitialAd;
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ad.show(Lanching_Activity.this);
                            }
                        });
                    }
                }, 1000);


                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        loadads.setVisibility(View.GONE);
                        mInterstitialAd = null;
                        App.isinerval=true;

                        Intent intent = new Intent(Lanching_Activity.this, Editor.class);
                        intent.putExtra("option", 5);
                        startActivity(intent);
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        mInterstitialAd = null;
                        Log.d("TAG", "The ad was shown.");
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        onAdDismissedFullScreenContent();
                    }
                });
            }
            else {
                loadad();
                Intent intent1 = new Intent(Lanching_Activity.this, Editor.class);
                intent1.putExtra("option", 5);
                startActivity(intent1);
            }

            break;

        case R.id.contact:

            // If no installed app handles the mail link, startActivity throws. The catch turns
            // that into a short toast instead of a crash.
            try {
                Intent send = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:" + "support@docsapp.example"));
                send.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                send.putExtra(Intent.EXTRA_TEXT, "");
                startActivity(send);
            }
            catch (Exception e)
            {
                Toast.makeText(Lanching_Activity.this,"Sorry...You don't have any mail app",Toast.LENGTH_SHORT).show();
                e.printStackTrace();

            }

            break;
        case R.id.share:
            {
                // A plain-text share of the app's store listing address, built from the package
                // name, offered through a chooser. NEW_DOCUMENT opens the share target as its own
                // entry in recents.
                Intent i2 = new Intent(Intent.ACTION_SEND);
                i2.setType("text/plain");
                i2.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                i2.putExtra(Intent.EXTRA_SUBJECT,  getString(R.string.app_name));
                String sAux = "https://play.google.com/store/apps/details?id=" + getPackageName();
                i2.putExtra(Intent.EXTRA_TEXT, sAux);
                startActivity(Intent.createChooser(i2,  getString(R.string.app_name)));
            }


            break;
        case R.id.privacy:
            // Opens the privacy page in whatever app handles web addresses.
            Intent privacy=new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy-policy.example/home"));
            startActivity(privacy);

            break;
        case R.id.all_doc_convert:

            if (mInterstitialAd != null) {
                loadads.setVisibility(View.VISIBLE);
                App.isinerval=false;

                InterstitialAd ad = mInterstitialAd;
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ad.show(Lanching_Activity.this);
                            }
                        });
                    }
                }, 1000);


                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {


                        loadads.setVisibility(View.GONE);
                        mInterstitialAd = null;
                        App.isinerval=true;


                        startActivity(new Intent(Lanching_Activity.this, Main_Converter.class));

                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        mInterstitialAd = null;
                        Log.d("TAG", "The ad was shown.");
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        onAdDismissedFullScreenContent();
                    }
                });
            }
            else {
                loadad();
                startActivity(new Intent(Lanching_Activity.this, Main_Converter.class));
            }
            break;

    }
        // Closing the drawer after the switch applies to every item, including those that start
        // another activity.
        DrawerLayout drawer =  findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return false;
    }
    /**
     * Counters read and written only by onBackPressed.
     */
    int backPressCount = 0, backPressState = 0;




    @Override
    public void onBackPressed() {

        DrawerLayout drawer =  findViewById( R.id.drawer_layout );
        if (drawer.isDrawerOpen( GravityCompat.START )) {
            drawer.closeDrawer( GravityCompat.START );
        }else {
            // From a fresh dashboard, the first press makes the count 1. The state is 0, so the
            // second branch runs, sets the state to 3 and exits. All three branches call
            // show_back_press_custom_dialog, so one back press with the drawer closed leaves the
            // screen.
            backPressCount++;
            if (backPressCount >= 3) {
                backPressCount = 0;
                show_back_press_custom_dialog();

            } else if (backPressState <= 2) {
                backPressCount = 0;
                backPressState = 3;
                show_back_press_custom_dialog();
            } else
                show_back_press_custom_dialog();
        }

    }
    /**
     * Finishes the dashboard directly, without showing any dialog.
     */
    public void show_back_press_custom_dialog(){


        finish();





    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    private ArrayList<File> fileList;
    /**
     * Walks storage off the UI thread, then rebuilds the index and labels on it. The constructor
     * ignores its argument. As an inner class, the task reaches the dashboard's fields through the
     * enclosing instance.
     */
    private class ScanTask extends AsyncTask<Void, Void, Void> {


        public ScanTask(Lanching_Activity activity) {
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the background step. The progress bar replaces the
            // refresh button until onPostExecute swaps them back.
            progess.setVisibility(View.VISIBLE);
            refresh.setVisibility(View.GONE);

        }

        @Override
        protected Void doInBackground(Void... params) {
            // Only the file walk runs on the worker thread. Views and the database are touched
            // only in onPostExecute.
            fetchFiles();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            // Back on the UI thread, storage figures are refreshed. Then every stored row is
            // deleted and one row per found file is written, so the index reflects this scan
            // alone.
            checkpermission();
            fileDatabase.deletefileListData();
            for(int i=0;i<fileList.size();i++){

                String fileName = (fileList.get(i).getName());
                // Each collected name ends in a dotted suffix, so lastIndexOf finds a dot:
                // "report.final.pdf" gives the title "report.final" and the type ".pdf".
                String title = fileName.substring(0, fileName.lastIndexOf("."));
                String type  = fileName.substring(fileName.lastIndexOf("."));
                // Size in whole KiB, truncated: a 5,000-byte file gives 4, and anything under 1024
                // bytes gives 0.
                int size = Integer.parseInt(String.valueOf((fileList.get(i).length()/1024)));
                String filepath=fileList.get(i).getPath();
                // Every row gets 0 as its first argument and the same drawable, along with its
                // title, type, File, size and path.
                Document list=new Document(0,title,type, R.drawable.imag_doc,(fileList.get(i)),size,filepath);
                fileDatabase.addFileListData(list);


            }

            // The flag is stored only after the rows are written. If the process dies during the
            // first scan, the next start scans again.
            settings.edit().putBoolean("first_timeload", false).apply();
            List<Document> plain = new ArrayList<Document>();
            List<Document> doc = new ArrayList<Document>();
            List<Document> excel = new ArrayList<Document>();
            List<Document> ppt = new ArrayList<Document>();
            List<Document> pdf = new ArrayList<Document>();
            List<Document> image = new ArrayList<Document>();
            List<Document> video = new ArrayList<Document>();
            List<Document> music = new ArrayList<Document>();
            List<Document> archiv = new ArrayList<Document>();
            List<Document> apk = new ArrayList<Document>();
            List<Document> others = new ArrayList<Document>();
            // Counting reads back from fileDatabase rather than fileList, so the labels show
            // exactly what was stored.
            List<Document> all_files = new ArrayList<>(fileDatabase.getAllfilesListData());
            for (int i = 0; i < all_files.size(); i++) {

                Document document = all_files.get(i);
                if (document.getType().equals(".doc") || document.getType().equals(".docx")) {
                    doc.add(all_files.get(i));

                }

                if(document.getType().equals(".xls") || document.getType().equals(".xlsx"))
                {
                    excel.add(all_files.get(i));

                }
                if(document.getType().equals(".ppt") || document.getType().equals(".pptx"))
                {
                    ppt.add(all_files.get(i));

                }
                if(document.getType().equals(".pdf"))
                {
                    pdf.add(all_files.get(i));

                }
                if(document.getType().equals(".rtf") || document.getType().equals(".odt") || document.getType().equals(".html"))
                {
                    others.add(all_files.get(i));

                }
                if(document.getType().equals(".txt"))
                {
                    plain.add(all_files.get(i));

                }
                if(document.getType().equals(".jpeg") || document.getType().equals(".png"))
                {
                    image.add(all_files.get(i));

                }
                if(document.getType().equals(".mp4") || document.getType().equals(".avi"))
                {
                    video.add(all_files.get(i));

                }
                if(document.getType().equals(".mp3"))
                {
                    music.add(all_files.get(i));

                }
                if(document.getType().equals(".zip") || document.getType().equals(".rar") || document.getType().equals(".gzip") || document.getType().equals(".tar"))
                {
                    archiv.add(all_files.get(i));

                }
                if(document.getType().equals(".apk"))
                {
                    apk.add(all_files.get(i));

                }


            }
            doctext.setText("Word " + "(" + doc.size() + ")");
            execltext.setText("Execl " + "(" + excel.size() + ")");
            ppttext.setText("PowerPoint " + "(" + ppt.size() + ")");
            pdftext.setText("PDF " + "(" + pdf.size() + ")");
            othertext.setText("Other " + "(" + others.size() + ")");
            texttext.setText("Text " + "(" + plain.size() + ")");

            imagstext.setText("Images " + "(" + image.size() + ")");
            videostext.setText("Videos " + "(" + video.size() + ")");
            musictext.setText("Music " + "(" + music.size() + ")");
            archivetext.setText("Archive " + "(" + archiv.size() + ")");
            apktext.setText("APK " + "(" + apk.size() + ")");
            all_filestext.setText("All Docs " + "(" +all_files.size()  + ")");
            // Emptying fileList here means the next scan starts from an empty list instead of
            // adding to these results.
            fileList.clear();
            progess.setVisibility(View.GONE);
            refresh.setVisibility(View.VISIBLE);

        }
    }
    /**
     * Starts the recursive walk at the root of primary shared storage. It runs on ScanTask's
     * worker thread.
     */
    private void fetchFiles() {

        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
        getfile(file);




    }

    /**
     * Depth-first walk that appends matching files to the shared fileList and returns that same
     * list. listFiles gives null for an unreadable folder, which is skipped like an empty one.
     */
    public ArrayList<File> getfile(File dir) {
        File listFile[] = dir.listFiles();
        if (listFile != null && listFile.length > 0) {
            for (int i = 0; i < listFile.length; i++) {
                // Every subfolder is entered, hidden ones included, such as the app's own .temp
                // folder.
                if (listFile[i].isDirectory()) {
                    getfile(listFile[i]);

                } else {
                    // Each test is a case-sensitive suffix match, so "A.PDF" is skipped. The
                    // suffix groups do not overlap (".docx" does not end with ".doc"), so each
                    // file is added at most once.
                    if (listFile[i].getName().endsWith(".doc")
                            || listFile[i].getName().endsWith(".docx")
                    ) {
                        fileList.add(listFile[i]);

                    }
                    if (listFile[i].getName().endsWith(".ppt")
                            || listFile[i].getName().endsWith(".pptx")
                    ) {
                        fileList.add(listFile[i]);

                    }
                    if (listFile[i].getName().endsWith(".xls")
                            || listFile[i].getName().endsWith(".xlsx")
                    ) {
                        fileList.add(listFile[i]);

                    }
                    if (listFile[i].getName().endsWith(".txt")

                    ) {
                        fileList.add(listFile[i]);

                    }

                    if (listFile[i].getName().endsWith(".pdf")

                    ) {
                        fileList.add(listFile[i]);

                    }
                    if (listFile[i].getName().endsWith(".mp4")
                            || listFile[i].getName().endsWith(".avi")
                    ) {
                        fileList.add(listFile[i]);

                    }

                    if (listFile[i].getName().endsWith(".mp3")

                    ) {
                        fileList.add(listFile[i]);

                    }


                    if ( listFile[i].getName().endsWith(".rar")
                            || listFile[i].getName().endsWith(".zip")
                            || listFile[i].getName().endsWith(".gzip")
                            || listFile[i].getName().endsWith(".tar")

                    ) {
                        fileList.add(listFile[i]);

                    }

                    if ( listFile[i].getName().endsWith(".jpeg")
                            || listFile[i].getName().endsWith(".png")
                    ) {
                        fileList.add(listFile[i]);

                    }

                    if (listFile[i].getName().endsWith(".apk")

                    ) {
                        fileList.add(listFile[i]);

                    }

                    // These three suffixes feed the Other category. This list must match the types
                    // counted in updatenumber, onCreate and onPostExecute.
                    if ( listFile[i].getName().endsWith(".html")
                            || listFile[i].getName().endsWith(".odt")
                            || listFile[i].getName().endsWith(".rtf")) {
                        fileList.add(listFile[i]);

                    }



                }
            }
        }

        return fileList;
    }

    /**
     * The file last created through the dialog's no-ad path.
     */
    File fi;
    LinearLayout doc ,execl, ppt ,pdf,other,all_files, text ,  videos  ,music ,  imags  ,archive ,  apk ;
    /**
     * Static so that the static updatenumber can reach them. Each onCreate points them at its own
     * newly inflated views.
     */
    public static TextView doctext ,     execltext ,      ppttext   ,  pdftext    ,  othertext  ,  texttext,videostext ,  musictext  ,     imagstext  ,  archivetext,   apktext,all_filestext;
    /**
     * Index of scanned files, assigned in onCreate and shared by updatenumber, onCreate's counting
     * and ScanTask.
     */
    public static FileDatabase fileDatabase;
}
