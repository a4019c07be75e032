/*
 * Handles generation requests as a started service. onCreate starts a background HandlerThread,
 * onStartCommand turns each intent's extras into a message for MessageHandler, and processRequest
 * handles those messages one at a time on that thread. Action 1001 starts the Kotlin, Room Java or
 * plain Java generator for a database and may copy a sample zip. Action 1002 quits the thread and
 * stops the service. Generators report back through onProgressUpdate, which sends each code out as
 * a local broadcast.
 */
package com.zalritia.generator;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import com.ApplicationMain;
import com.quametia.LocalBroadcast;
import com.pelrivik.java.room.GeneratorRunnableRoomJava;
import com.pelrivik.kotlin.generator.GeneratorRunnableKotlin;
import com.norriza.FileUtils;
import com.pridevik.Logger;

import java.io.File;
import java.io.IOException;

/**
 * Each generator object is created on first use and reused by later requests; each is given this
 * service as its CallbackListener.
 */
public class GeneratorService extends Service implements CallbackListener {
    private Handler mMessageHandler = null;
    private Looper mHandlerThreadLooper = null;
    private HandlerThread mBackgroundThread = null;

    GeneratorRunnable mGeneratorRunnable = null;
    GeneratorRunnableKotlin mGeneratorRunnableKotlin = null;
    GeneratorRunnableRoomJava generatorRunnableRoomJava = null;

    public GeneratorService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started through intents; binding is refused by throwing.
        throw new UnsupportedOperationException("Binder not available");
    }

    @Override
    public void onCreate() {
        Logger.d((byte) 0, "Generator initialized, onCreate() called");

        // Background-priority thread whose looper runs all request processing, so requests are
        // handled in the order they arrive.
        mBackgroundThread = new HandlerThread("handlerThread", Process.THREAD_PRIORITY_BACKGROUND);
        mBackgroundThread.start();
        mHandlerThreadLooper = mBackgroundThread.getLooper();
        mMessageHandler = new MessageHandler(mHandlerThreadLooper);
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.i((byte) 0, "Generator, onStartCommand received");

        if (this.mMessageHandler == null) {
            Logger.w((byte) 0, "Request ignored, handler not initialized");
            // START_STICKY lets the system restart the service with a null intent, which the next
            // check drops.
            return START_STICKY;
        }

        if (intent == null) {
            Logger.w((byte) 0, "Request ignored, intent -> null");
            return START_STICKY;
        }

        // The extras may be null; processRequest then logs and returns.
        Bundle bundle = intent.getExtras();

        Message message = mMessageHandler.obtainMessage();
        message.setData(bundle);
        mMessageHandler.sendMessage(message);

        return START_STICKY;
    }

    private void closeDb() {
    }

    private void processRequest(Bundle bundle) {
        Logger.i((byte) 0, "Generator, processing intent data...");
        if (bundle == null) {
            Logger.w((byte) 0, "operation can't be completed, intent contains no data");
            return;
        }

        // A missing action reads as 0 and falls to default, which does nothing.
        int incomingAction = bundle.getInt("incomingaction");
        Logger.i((byte) 0, "Generator, Action to be processed -> " + incomingAction);
        switch (incomingAction) {
            case 1001:
                int databaseId = bundle.getInt("databaseid", -1);
                boolean writeSample = bundle.getBoolean("writesample", false);
                boolean writeHelp = bundle.getBoolean("writehelpdoc", false);
                boolean type_java = bundle.getBoolean("writejava", false);
                // Passed on as each generator's paid flag; for GeneratorRunnable it decides
                // whether all columns or only the first two are processed.
                boolean version = bundle.getBoolean("version", false);

                // Only the Kotlin generator receives the file path and package name from the
                // extras.
                String filePath = bundle.getString("filepathfromkt");
                String packageName = bundle.getString("packagenamekt");
                // KOTLINJAVA must be present, since equalsIgnoreCase is called on it. KOTLIN and
                // ROOMJAVA pick those generators. JAVA or any other value leaves both flags false,
                // so the plain Java generator runs only when writejava is true.
                String kotlinJava = bundle.getString("KOTLINJAVA");
                boolean kotlin = false;
                boolean javaroom = false;
                if (kotlinJava.equalsIgnoreCase("JAVA")) {
                    kotlin = false;
                } else if (kotlinJava.equalsIgnoreCase("KOTLIN")) {
                    kotlin = true;
                } else if (kotlinJava.equalsIgnoreCase("ROOMJAVA")) {
                    javaroom = true;
                }

                if (kotlin) {
                    if (databaseId == -1) {
                        Logger.e((byte) 0, "Process stopped, invalid database id");
                        return;
                    }

                    startGeneratorKotlin(databaseId, version, filePath, packageName);

                    if (writeSample) {
                        writeKotlinSample();
                    }

                } else if (javaroom) {
                    if (databaseId == -1) {
                        Logger.e((byte) 0, "Process stopped, invalid database id");
                        return;
                    }

                    startGeneratorRoomJava(databaseId, version);

                    if (writeSample) {
                        writeRoomJavaSample();
                    }
                } else if (type_java) {
                    if (databaseId == -1) {
                        Logger.e((byte) 0, "Process stopped, invalid database id");
                        return;
                    }

                    // GeneratorRunnable.start only creates its pool and thread, so this returns at
                    // once and the sample copy runs alongside generation.
                    startGenerator(databaseId, version);
                    if (writeSample) {
                        writeSample();
                    }

                }

                // Checked for every 1001 request, whichever generator was chosen or even if none
                // ran; a -1 database id returns earlier and skips it.
                if (writeHelp) {
                    writeHelp();
                }
                break;

            case 1002:
                stopEngine();
                break;

            default:
                break;
        }
    }

    /**
     * Copies the RoomKotlin-Sample.zip asset into the sample code directory on a new thread, so
     * the handler thread is not held up. mkdir creates only the last directory level, and create
     * or copy errors are only printed.
     */
    private void writeKotlinSample() {
        new Thread() {
            @Override
            public void run() {
                ApplicationMain applicationMain = (ApplicationMain) getApplicationContext();

                File file = new File(applicationMain.getSampleCodePath());
                File file2 = new File(file.getAbsolutePath() + "/RoomKotlin-Sample.zip");
                if (!file.exists()) {
                    file.mkdir();
                }

                if (!file2.exists()) {
                    try {
                        file2.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                try {
                    FileUtils.copyFromAsset(getApplicationContext(), "RoomKotlin-Sample.zip", file2);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Same steps as writeKotlinSample, using the RoomJava-Sample.zip asset.
     */
    private void writeRoomJavaSample() {
        new Thread() {
            @Override
            public void run() {
                ApplicationMain applicationMain = (ApplicationMain) getApplicationContext();

                File file = new File(applicationMain.getSampleCodePath());
                File file2 = new File(file.getAbsolutePath() + "/RoomJava-Sample.zip");
                if (!file.exists()) {
                    file.mkdir();
                }

                if (!file2.exists()) {
                    try {
                        file2.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                try {
                    FileUtils.copyFromAsset(getApplicationContext(), "RoomJava-Sample.zip", file2);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }


    /**
     * Copies the TESTING.txt asset into UNLICENSE.txt under the license path, on its own thread,
     * in the same way as the sample writers.
     */
    private void writeLicense() {
        new Thread() {
            @Override
            public void run() {
                ApplicationMain applicationMain = (ApplicationMain) getApplicationContext();

                File file = new File(applicationMain.getLicenseFilePath());
                File file2 = new File(file.getAbsolutePath() + "/UNLICENSE.txt");
                if (!file.exists()) {
                    file.mkdir();
                }

                if (!file2.exists()) {
                    try {
                        file2.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                try {
                    FileUtils.copyFromAsset(getApplicationContext(), "TESTING.txt", file2);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Same steps as writeKotlinSample, using the DbSampleSource.zip asset for the plain Java
     * generator.
     */
    private void writeSample() {
        new Thread() {
            @Override
            public void run() {
                ApplicationMain applicationMain = (ApplicationMain) getApplicationContext();

                File file = new File(applicationMain.getSampleCodePath());
                File file2 = new File(file.getAbsolutePath() + "/DbSampleSource.zip");
                if (!file.exists()) {
                    file.mkdir();
                }

                if (!file2.exists()) {
                    try {
                        file2.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                try {
                    FileUtils.copyFromAsset(getApplicationContext(), "DbSampleSource.zip", file2);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    private void writeHelp() {
    }

    /**
     * gipl carries the version extra and becomes GeneratorRunnable's paid flag; the same runnable
     * object is reused for each request.
     */
    private void startGenerator(int databaseId, boolean gipl) {
        Logger.i((byte) 0, "Initializing generator runnable " + databaseId);
        if (this.mGeneratorRunnable == null) {
            this.mGeneratorRunnable = new GeneratorRunnable(this, getApplicationContext());
        }

        this.mGeneratorRunnable.start(databaseId, gipl);
    }

    private void startGeneratorKotlin(int databaseId, boolean gipl, String filePath, String packageName) {
        Logger.i((byte) 0, "Initializing generator runnable " + databaseId);
        if (this.mGeneratorRunnableKotlin == null) {
            this.mGeneratorRunnableKotlin = new GeneratorRunnableKotlin(this, getApplicationContext());
        }

        this.mGeneratorRunnableKotlin.start(databaseId, gipl, filePath, packageName);
    }

    private void startGeneratorRoomJava(int databaseId, boolean gipl) {
        Logger.i((byte) 0, "Initializing generator runnable " + databaseId);
        if (this.generatorRunnableRoomJava == null) {
            this.generatorRunnableRoomJava = new GeneratorRunnableRoomJava(this, getApplicationContext());
        }

        this.generatorRunnableRoomJava.start(databaseId, gipl);
    }

    /**
     * Quits the background looper before stopSelf; onDestroy calls stopRunningThreads again.
     */
    private void stopEngine() {
        stopRunningThreads();
        stopSelf();
    }

    /**
     * Runs on the background looper and passes each message's Bundle to processRequest.
     */
    public class MessageHandler extends Handler {
        public MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            processRequest(bundle);
        }
    }

    public void releaseObjects() {
        Logger.i((byte) 0, "Releasing objects....");
    }

    /**
     * Method that is used to stop all the running threads
     */
    private void stopRunningThreads() {
        Logger.i((byte) 0, "Stopping running threads...");

        // Both quits stop the same looper. The fields are cleared, so a second call, such as the
        // one from onDestroy, skips them.
        if (mHandlerThreadLooper != null) {
            mHandlerThreadLooper.quit();
            mHandlerThreadLooper = null;
        }

        if (mBackgroundThread != null) {
            mBackgroundThread.quit();
            mBackgroundThread = null;
        }
    }

    @Override
    public void onDestroy() {
        Logger.i((byte) 0, "HB_Service onDestory fired, request release objects");
        stopRunningThreads();
        super.onDestroy();
    }

    /**
     * Called on whatever thread the generator uses. For GeneratorRunnable that is its run thread
     * for early failures and the no-table completion, and the main looper otherwise.
     */
    @Override
    public void onProgressUpdate(int databaseId, int exportId, int operationType) {
        LocalBroadcast.broadcastMessage(databaseId, exportId, operationType, getApplicationContext());
    }
}
