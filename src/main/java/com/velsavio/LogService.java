/*
 * Captures the device's logcat output into a log file named by timestamp, in a per-app folder on
 * external storage. onCreate makes the service foreground on API 26 and later, then starts a
 * background thread that does the rest. That thread polls once a second, for up to 60 tries, until
 * read and write external-storage permission are both granted. It then kills old logcat processes
 * of this app's user, found from `ps` output, and sets the file paths. Next it deletes the oldest
 * log files, clears the log buffer and logs device details. Last, it starts a logcat process
 * writing to the new file, which onDestroy destroys.
 */
package com.velsavio;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LogService extends Service {
    private static final String TAG = "LogService";

    /**
     * With this at 5, pruning leaves at most 4 old files, so the new file makes 5. For example, 7
     * existing files gives delete_cnt = 7 - 5 + 1 = 3.
     */
    private static final int LOG_CNT_MAX = 5;

    /**
     * Holds the running logcat collector from createLogCollector; it stays null until then, so the
     * destroy in killLogcatProc does nothing on the first run.
     */
    private Process process = null;
    /**
     * Set only by initLogDir. deleteSDcardExpiredLog and createLogCollector read it and the file
     * path, so initLogDir must run first.
     */
    private String logDirPath = null;        //log日志目录
    private String logFilePath = null;        //log文件path
    NotificationManager mNotificationManager= null ;
    private int    			NOTIFY_CHANNEL_START_ID = 0x1452;
    private int    			NOTIFY_CHANNEL_NORMAL_ID= NOTIFY_CHANNEL_START_ID+1;
    /**
     * The same id names the channel created in onCreate and the notification built for it; the two
     * must match for the notification to post.
     */
    private String  CHANNEL_ID_STRING               ="Log";

    @Override
    public void onCreate() {
        super.onCreate();
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID_STRING, SystemUtil.getAppName(getApplicationContext()),NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(channel);
            Notification notification = new Notification.Builder(getApplicationContext(), CHANNEL_ID_STRING).build();
            // The notification id passed to startForeground must not be 0.
            startForeground(1, notification);
        }

        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The work runs off the main thread because it sleeps and waits on child processes.
        LogCollectorThread logCollectThread = new LogCollectorThread();
        logCollectThread.start();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service only runs when started.
        return null;
    }

    /**
     * Only checkSDCardPermission sets these flags, and only to true; the collector thread reads
     * them, and nothing resets them.
     */
    boolean android_permission_WRITE_EXTERNAL_STORAGE=false;
    boolean android_permission_READ_EXTERNAL_STORAGE=false;

    class LogCollectorThread extends Thread {
        public LogCollectorThread(){
            super("LogCollectorThread");
        }

        @Override
        public void run() {
            try {
                int max_wait_sec=60;
                // With 60 tries and a one-second sleep, the thread gives up about a minute after
                // start, and then nothing is collected.
                for (int i = 0; i < max_wait_sec; i++) {
                    checkSDCardPermission();
                    if (android_permission_WRITE_EXTERNAL_STORAGE &&
                            android_permission_READ_EXTERNAL_STORAGE) {
                        break;
                    }
                    Thread.sleep(1000);
                }
                if (android_permission_WRITE_EXTERNAL_STORAGE &&
                        android_permission_READ_EXTERNAL_STORAGE) {

                    // Old collectors are removed before a new one starts, so a logcat left by an
                    // earlier run under the same user does not keep running beside it.
                    List<String> data = getAllProcess();
                    List<ProcessInfo> processes = getProcessInfoList(data);
                    killLogcatProc(processes);

                    initLogDir();   //初始化log目录
                    deleteSDcardExpiredLog(); //删除过期的log
                    // The buffer is cleared before the device details are logged, so the details
                    // come first in what the new collector writes.
                    clearLogCache();  //清除缓存
                    initPhoneInfo();  //输出本机基本信息
                    createLogCollector();  //创建一个收集器
                }
            } catch (Exception e) {
                // Any failure ends the thread here, including an interrupted sleep or a
                // non-numeric pid, so later steps are skipped.
                e.printStackTrace();
            }
        }

    }

    /**
     * Only permissions the manifest requests are checked. If either storage permission is not
     * requested, its flag stays false and collection never starts.
     */
    private void checkSDCardPermission(){
        PackageManager pm = this.getApplicationContext().getPackageManager();//得到pm对象
        try {
            /*
             通过GET_PermissionS参数，通过getPackageInfo获得的PackageInfo有permission的数组
             */
            PackageInfo packInfo = pm.getPackageInfo(this.getPackageName(), PackageManager.GET_PERMISSIONS);//PERMISSIONS
            //获取到所有的权限
            String[] premissions = packInfo.requestedPermissions;
            //遍历，输出权限
            if(premissions !=null) {
                for (String premission : premissions) {
                    boolean result = pm.checkPermission(premission, this.getPackageName()) == PackageManager.PERMISSION_GRANTED;
                    if (premission.equals("android.permission.WRITE_EXTERNAL_STORAGE")) {
                        if (result) {
                            android_permission_WRITE_EXTERNAL_STORAGE = true;
                        }
                    }
                    if (premission.equals("android.permission.READ_EXTERNAL_STORAGE")) {
                        if (result) {
                            android_permission_READ_EXTERNAL_STORAGE = true;
                        }
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the entry with the smallest lastModified among those that still exist, which lets
     * repeated calls on the same array skip files already deleted. For times 300, 100, 200, index
     * 1 wins. One entry is returned without any check.
     */
    private File getOldLogFile(File[] files) {
        int i = 0;
        if (files.length <= 1) {
            return files[0];
        }

        // 已删除的文件不参与比较
        long fileDate = files[0].exists() ? files[0].lastModified() : Long.MAX_VALUE;
        for (int j = 1; j < files.length; j++) {
            if (fileDate > files[j].lastModified() && files[j].exists()) {
                fileDate = files[j].lastModified();
                i = j;
            }
        }
        return files[i];
    }

    /**
     * 删除过期的log文件.
     */
    private void deleteSDcardExpiredLog() {
        File fileDir = new File(logDirPath);

        if (fileDir.isDirectory()) {
            File[] allFiles = fileDir.listFiles();

            //打印文件目录
            for (int i=0;i<allFiles.length;i++) {
                Log.d(TAG,"file: " + allFiles[i].toString());
            }
            Log.d(TAG,"deleteSDcardExpiredLog: allFiles.length:" + allFiles.length);

            // At fewer than 4 files, nothing is removed; at exactly 4, delete_cnt is 0.
            if ( allFiles.length >= LOG_CNT_MAX-1 ) {
                int delete_cnt = allFiles.length - LOG_CNT_MAX + 1;
                for (int i=0;i<delete_cnt;i++) {
                    // Each pass scans the whole array again and picks the oldest remaining file,
                    // so the n passes delete the n oldest.
                    File delFile = getOldLogFile(allFiles);
                    Log.d(TAG,"delete file: " + delFile.toString());
                    delFile.delete();
                }
            }
        }
    }

    /**
     * 创建日志收集程序
     */
    public void createLogCollector() {
        // The logcat arguments mean: write to the file with -f, use the time output format with -v
        // time, and include every tag at Debug level and above with *:D.
        List<String> commandLine = new ArrayList<String>();
        commandLine.add("logcat");
        commandLine.add("-f");
        commandLine.add(logFilePath);
        commandLine.add("-v");
        commandLine.add("time");
        commandLine.add("*:D");

        try {
            String[] cmd = commandLine.toArray(new String[commandLine.size()]);
            // The process is not waited on; it keeps writing until destroyed.
            process = Runtime.getRuntime().exec(cmd);

            Log.d(TAG,"process: "+process);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取APP进程所属的用户。
     */
    private String getAppUser(String appName, List<ProcessInfo> processList) {
        // Returns the user of the first row whose name matches, or null if the app's process is
        // not in the list.
        for (ProcessInfo processInfo : processList) {
            if (processInfo.name.equals(appName)) {
                return processInfo.user;
            }
        }

        return null;
    }

    private void killLogcatProc(List<ProcessInfo> processList) {
        if (process != null) {
            process.destroy();
        }

        String appUser = getAppUser(getPackageName(), processList);

        // Name matching ignores case. If appUser is null, equals fails for every row, so nothing
        // is killed.
        for (ProcessInfo processInfo : processList) {
            if (processInfo.name.toLowerCase(Locale.getDefault()).equals("logcat") &&
                    processInfo.user.equals(appUser)) {
                // Android only lets a process kill processes that share its user id.
                android.os.Process.killProcess(Integer.parseInt(processInfo.pid));
            }
        }
    }

    /**
     * One parsed `ps` row with every column kept as a string; pid must parse as an integer for
     * killLogcatProc.
     */
    class ProcessInfo {
        public String user;
        public String pid;
        public String ppid;
        public String name;

        @Override
        public String toString() {
            return "user=" + user + " pid=" + pid + " ppid=" + ppid + " name=" + name;
        }
    }

    private List<ProcessInfo> getProcessInfoList(List<String> data) {
        List<ProcessInfo> processList = new ArrayList<ProcessInfo>();
        // Starting at 1 skips the `ps` header row.
        for (int i = 1; i < data.size(); i++) {
            // Splitting on a single space leaves empty tokens between runs of spaces; these are
            // dropped so the columns line up.
            String[] dataArray = data.get(i).split(" ");
            List<String> dataList = new ArrayList<String>();
            for (String d1 : dataArray) {
                if (!("".equals(d1))) {
                    dataList.add(d1);
                }
            }
            // Only rows with exactly 9 columns are kept; column 0 is the user, 1 the pid, 2 the
            // ppid and 8 the name.
            if (dataList.size() == 9) {
                ProcessInfo processInfo = new ProcessInfo();
                processInfo.user = dataList.get(0);
                processInfo.pid = dataList.get(1);
                processInfo.ppid = dataList.get(2);
                processInfo.name = dataList.get(8);

                processList.add(processInfo);
            }
        }

        return processList;
    }

    private List<String> getAllProcess() {
        List<String> result = new ArrayList<String>();
        Process proc = null;
        try {
            proc = Runtime.getRuntime().exec("ps");
            // The output is read on its own thread so the child cannot stall on a full pipe.
            // Joining after waitFor ensures every line is in result before it is returned.
            StreamConsumer consumer = new StreamConsumer(proc.getInputStream(), result);
            consumer.start();
            proc.waitFor();
            consumer.join();
        } catch (Exception e) {

        } finally {
            try {
                // If exec failed, proc is null; the resulting exception is caught and ignored.
                proc.destroy();
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * Appends each output line to the caller's list; the list is read only after join.
     */
    class StreamConsumer extends Thread {
        InputStream is = null;
        List<String> result = null;

        StreamConsumer(InputStream is, List<String> result) {
            this.is = is;
            this.result = result;
        }

        @Override
        public void run() {
            try {
                InputStreamReader isr = new InputStreamReader(is);
                BufferedReader br = new BufferedReader(isr);
                String line = null;
                while ((line = br.readLine()) != null) {
                    if (result != null) {
                        result.add(line);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 清理缓存.
     */
    private void clearLogCache() {
        List<String> commandLine = new ArrayList<String>();
        commandLine.add("logcat");
        commandLine.add("-c");

        Process proc=null;
        try {
            String[] cmd = commandLine.toArray(new String[commandLine.size()]);
            proc = Runtime.getRuntime().exec(cmd);
            // Waiting lets the clear finish before device details are logged and the collector
            // starts.
            proc.waitFor();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                proc.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 创建日志目录路径，例如 Xxxcar_log/
     * create log-dir , default: /sdcard/Xxxcar_log
     */
    private void initLogDir() {
        //get log log path
        logDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + File.separator + SystemUtil.getAppName(getApplicationContext())+"_log";

        //dir
        File dirFile = new File(logDirPath);
        // mkdirs also creates any missing parent folders.
        if (!dirFile.isDirectory()) {
            dirFile.mkdirs();
        }

        //创建log文件名, directory-name + /log-date.log
        String logName = new SimpleDateFormat("yyyy-MM-dd-HH_mm_ss", Locale.getDefault()).format(new Date()) + ".log";

        //log - file
        logFilePath = logDirPath + File.separator + logName;

        // The file itself is created by the logcat -f process, not here.
        Log.d(TAG,"logFilePath: " + logFilePath);

    }

    /**
     * 输出手机基本硬件信息  手机当前系统语言--手机型号--手机厂商--系统的版本号
     */
    private void initPhoneInfo() {
        // These lines land in the just-cleared buffer, so the collector writes them at the top of
        // the new file.
        Log.d(TAG,"手机厂商: " + SystemUtil.getDeviceBrand());
        Log.d(TAG,"手机型号: " + SystemUtil.getSystemModel());
        Log.d(TAG,"手机当前系统语言: " + SystemUtil.getSystemLanguage());
        Log.d(TAG,"Android系统版本号: " + SystemUtil.getSystemVersion());
        Log.d(TAG,"当前APP的版本号: " + SystemUtil.getVersion(getApplicationContext()));


        // Runs the same permission walk as checkSDCardPermission, but logs each requested
        // permission with its grant result instead of setting flags.
        PackageManager pm = this.getApplicationContext().getPackageManager();//得到pm对象
        try {
            /*
             通过GET_PermissionS参数，通过getPackageInfo获得的PackageInfo有permission的数组
             */
            PackageInfo packInfo = pm.getPackageInfo(this.getPackageName(), PackageManager.GET_PERMISSIONS);//PERMISSIONS
            //获取到所有的权限
            String[] premissions = packInfo.requestedPermissions;
            //遍历，输出权限
            if(premissions !=null) {
                for (String premission : premissions) {
                    boolean result = pm.checkPermission(premission, this.getPackageName()) == PackageManager.PERMISSION_GRANTED;
                    Log.d(TAG, "当前权限: " + premission + "/" + result);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG,"onDestroy: " + "LogService退出");
        // The collector ends with the service.
        if (process != null) {
            // process is set only after the storage permissions are granted, so it can still be
            // null here.
            process.destroy();
        }
    }
}
