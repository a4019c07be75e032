/*
 * Keeps the app-wide state that the screens of a code-export tool share for the life of the
 * process: the selected table or database, export progress and counts, output folders, the package
 * name, the comment text used for generated insert, update and get methods, and billing and ads
 * state. The path getters build folders from mFilePath, so setFilePath must run before them, and
 * getJavaPath also needs setPackageName to have run first. The fields live only in memory and are
 * lost when the process ends; only the SharedPreferences accessors reach stored data.
 */
package com;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.android.billingclient.api.SkuDetails;
import com.zalritia.grid.ProgressActivity;

import java.io.File;
import java.util.StringTokenizer;

public class ApplicationMain extends Application
{
    private static final String JAVA_FILE_PATH = "java";
    private static final String HELP_FILE_PATH = "HelpDoc";
    private static final String SAMPLE_FILE_PATH = "SampleCode";

    /**
     * Both ids stay at -1 until a caller sets a selection.
     */
    private int mTableId = -1;
    private int mDatabaseId = -1;

    private boolean mIsDatabase = false;

    /**
     * No range is enforced; the stored value is whatever the export code last passed.
     */
    private int mProgressPercent = 0;

    private String mFilePath = null;

    private SharedPreferences mSharedPreferences = null;
    private SharedPreferences.Editor mPreferenceEditor = null;
    /**
     * Stays null until setPackageName runs, so calling getJavaPath earlier yields a path ending in
     * the literal text null.
     */
    private String pathToAppend = null;
    private String folderName = null;

    private String mPackageName = null;

    private String mInsertComment = null;

    private String mUpdateComment = null;

    private String mGetDataComment = null;

    private String mGetListComment = null;

    private String mGetListMapComment = null;

    private StringBuilder mConstantBuilder = null;

    private String mAbstractPrefix = null;
    private String mAbstractPostfix = null;

    private String mAbstractComment = null;

    private int totalTablesForExport;
    private int successTableExportCount;
    private int exportStatus;
    private long SLOC;

    SkuDetails threeMonthsSkuDetail =null;
    SkuDetails sixMonthsSkuDetail = null;
    SkuDetails twelveMonthsSkuDetail =null;
    private boolean adsInitialized = false;
    private boolean getListMapCommentString;
    private ProgressActivity progressActivity;
    private String licenseFilePath;
    private int userStatus;

    @Override
    public void onCreate()
    {
        super.onCreate();
    }

    public int getSelectedTableId()
    {
        return mTableId;
    }

    public void setSelectedTableId(int id)
    {
        this.mTableId = id;
    }

    public int getSelectedDatabaseId()
    {
        return mDatabaseId;
    }

    public void setSelectedDatabaseId(int id)
    {
        this.mDatabaseId = id;
    }

    public void setDatabaseTypeSelection(boolean isDatabase)
    {
        this.mIsDatabase = isDatabase;
    }

    public boolean isSelectedForDb()
    {
        return this.mIsDatabase;
    }

    public void setExportProgressPercent(int progressPercent)
    {
        this.mProgressPercent = progressPercent;
    }

    public int getExportProgressPercent()
    {
        return this.mProgressPercent;
    }

    public void setFilePath(String filePath)
    {
        this.mFilePath = filePath;
    }

    public String getFilePath()
    {
        return this.mFilePath;
    }

    /**
     * Builds mFilePath/java/ plus the folder form of the package and creates any missing folders
     * with mkdirs. For example, "/sdcard/out" and package "com.demo" give
     * "/sdcard/out/java/com/demo/". The same string is returned whether or not mkdirs succeeds.
     */
    public String getJavaPath()
    {
        String path = mFilePath + "/" + JAVA_FILE_PATH+"/"+pathToAppend;
        File file = new File(path);
        if(!file.exists())
            file.mkdirs();
        return mFilePath + "/" + JAVA_FILE_PATH+"/"+pathToAppend;
    }

    /**
     * Same pattern as getJavaPath, but the folder does not depend on the package name and the
     * result ends with a slash.
     */
    public String getHelpPath()
    {
        String helppath = mFilePath + "/" + HELP_FILE_PATH + "/";
        File file = new File(helppath);
        if(!file.exists())
            file.mkdirs();
        return mFilePath + "/" + HELP_FILE_PATH + "/";
    }

    public String getSampleCodePath()
    {
        String samplepath = mFilePath + "/" + SAMPLE_FILE_PATH + "/";
        File file = new File(samplepath);
        if(!file.exists())
            file.mkdirs();
        return mFilePath + "/" + SAMPLE_FILE_PATH + "/";
    }
    /**
     * Unlike the other path getters, this creates no folder; it only returns the base folder with
     * a trailing slash.
     */
    public String getLicenseFilePath(){
        return mFilePath + "/";
    }

    /**
     * Opens the private "app_pref" store on first use and reuses the cached instance afterwards.
     */
    public SharedPreferences getSharedPreference()
    {
        if(mSharedPreferences == null)
            mSharedPreferences = getSharedPreferences("app_pref", Context.MODE_PRIVATE);
        return this.mSharedPreferences;
    }

    /**
     * One editor is cached and handed to every caller, so changes from different callers collect
     * in it. Nothing is saved until someone calls commit or apply on it.
     */
    public SharedPreferences.Editor getSharedPreferenceEditor()
    {
        if(mPreferenceEditor == null)
            mPreferenceEditor = getSharedPreference().edit();
        return mPreferenceEditor;
    }

    /**
     * Stores the name as given and rebuilds pathToAppend from scratch each time, so a second call
     * replaces the earlier folder path.
     */
    public void setPackageName(String packageName)
    {
        mPackageName = packageName;
        pathToAppend="";
        StringTokenizer st = null;
        try {
            // Turn the dotted package name into a folder path
            st = new StringTokenizer(packageName, ".");
            while (st.hasMoreTokens()) {
                pathToAppend += st.nextToken() + "/";
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public String getPackageNameCustom()
    {
        return mPackageName;
    }

    /**
     * The comment strings are kept exactly as given and stay null until set, so readers of the
     * matching getters must handle null.
     */
    public void setInsertCommentString(String comment)
    {
        this.mInsertComment = comment;
    }
    public void setUpdateCommentString(String comment)
    {
        this.mUpdateComment = comment;
    }
    public void setGetDataCommentString(String comment)
    {
        this.mGetDataComment = comment;
    }
    public void setGetListCommentString(String comment)
    {
        this.mGetListComment = comment;
    }

    public void setGetListMapCommentString(String comment)
    {
        this.mGetListMapComment = comment;
    }

    public String getInsertCommentString()
    {
        return this.mInsertComment;
    }
    public String getUpdateCommentString()
    {
        return this.mUpdateComment;
    }
    public String getGetDataCommentString()
    {
        return this.mGetDataComment;
    }
    public String getGetListCommentString()
    {
        return this.mGetListComment;
    }
    public String getGetListMapCommentString()
    {
        return this.mGetListMapComment;
    }

    /**
     * The prefix, postfix and abstract comment are plain holders and stay null until set.
     */
    public void setAbstractPrefix(String prefix)
    {
        this.mAbstractPrefix = prefix;
    }

    public void setAbstractPostfix(String postfix)
    {
        this.mAbstractPostfix = postfix;
    }

    public String getAbstractPrefix()
    {
        return this.mAbstractPrefix;
    }

    public String getAbstractPostfix()
    {
        return this.mAbstractPostfix;
    }

    public void setAbstractComment(String comment)
    {
        this.mAbstractComment = comment;
    }

    public String getAbstractComment()
    {
        return this.mAbstractComment;
    }

    /**
     * The total and success counts are only stored here; nothing in this class checks them against
     * each other or against the progress percent.
     */
    public void setTotalTablesForExport(int totalNumber){
        this.totalTablesForExport = totalNumber;
    }

    public void setSuccessTableExportCount(int count){
        this.successTableExportCount = count;
    }

    public int getTotalTablesForExport(){
        return this.totalTablesForExport;
    }

    public int getSuccessTableExportCount(int count){
        return successTableExportCount;
    }

    public int getExportStatus(){
        return this.exportStatus;
    }
    public void setExportStatus(int Status){
        this.exportStatus = Status;
    }

    /**
     * Holds the last value passed in, 0 until set.
     */
    public void setSLOC(long slocValue) {
        this.SLOC = slocValue;
    }
    public long getSLOC() {
        return this.SLOC;
    }

    public void setFolderName(String name){
        this.folderName = name;
    }

    public String getFolderName() {
        return this.folderName;
    }

    /**
     * Each SKU detail is null until its matching setter runs, for example after billing details
     * have been fetched, so callers must check for null.
     */
    public SkuDetails getThreeMonthsSkuDetail() {
        return threeMonthsSkuDetail;
    }

    public SkuDetails getSixMonthsSkuDetail() {
        return sixMonthsSkuDetail;
    }

    public SkuDetails getTwelveMonthsSkuDetail() {
        return twelveMonthsSkuDetail;
    }

    public void setTwelveMonthsSkuDetails(SkuDetails twelveMonthsSkuDetail) {
        this.twelveMonthsSkuDetail = twelveMonthsSkuDetail;
    }

    public void setSixMonthsSkuDetails(SkuDetails sixMonthsSkuDetail) {
        this.sixMonthsSkuDetail = sixMonthsSkuDetail;
    }

    public void setThreeMonthsSkuDetails(SkuDetails threeMonthsSkuDetail) {
        this.threeMonthsSkuDetail = threeMonthsSkuDetail;
    }

    /**
     * The flag starts false and changes only through this setter.
     */
    public void setAdsInitializationStatus(boolean status) {
        this.adsInitialized = status;
    }
    public boolean getAdsInitializationStatus() {
        return adsInitialized;
    }

}
