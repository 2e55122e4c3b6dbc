package com.vallatec.sdkproxy3;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public class DefaultExceptionHandler implements Thread.UncaughtExceptionHandler {

    public DefaultExceptionHandler(Thread.UncaughtExceptionHandler def) {
        _def = def;
    }

    public void uncaughtException(Thread t, Throwable e) {

        String name = t.toString();
        String msg = e.getMessage();
        String stack = getStackTraceInfo(e);
        Log.e("SDK3", name);
        Log.e("SDK3", String.valueOf(msg));
        Log.e("SDK3", stack);
        Thread thread = new Thread(new Sender(name, msg, stack));
        thread.start();
        try
        {
            thread.join();
        }
        catch (InterruptedException ie)
        {
            ie.printStackTrace();
        }

        // 再调用默认的处理
        if (_def != null) {
            _def.uncaughtException(t, e);
        } else {
            System.exit(1);
        }
    }

    private static String getStackTraceInfo(Throwable throwable) {
        String info = "";
        StringWriter sw = new StringWriter();
        PrintWriter pw = null;
        try {
            pw = new PrintWriter(sw);
            throwable.printStackTrace(pw);
            info = sw.toString();
        } catch (Exception ex) {
            info = "";
        } finally {
            if (pw != null) {
                pw.close();
            }
        }

        return info;
    }

    private static void save(String name, String msg, String stack) throws Exception {
        Log.d("SDK3", "begin save");
        java.net.URL url = new java.net.URL(System.getProperty("sdkproxy3.crashlog", "https://crashlog.example"));
        java.net.HttpURLConnection conn =
            (java.net.HttpURLConnection) url.openConnection();
        Log.d("SDK3", "url opened");
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(5000);
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type",
            "application/x-www-form-urlencoded");
        StringBuilder sb = new StringBuilder();

        sb.append("osver=");
        sb.append(URLEncode(Build.VERSION.RELEASE));
        sb.append("&model=");
        sb.append(URLEncode(Build.MODEL));
        sb.append("&device=");
        sb.append(URLEncode(Build.DEVICE));
        sb.append("&brand=");
        sb.append(URLEncode(Build.BRAND));
        sb.append("&manu=");
        sb.append(URLEncode(Build.MANUFACTURER));
        getNetworkInfo(sb);

        sb.append("&thread=");
        sb.append(URLEncode(name));
        sb.append("&msg=");
        sb.append(URLEncode(msg));
        sb.append("&stack=");
        sb.append(URLEncode(stack));

        String content = sb.toString();
        Log.d("SDK3", content);
        PrintWriter pw = new PrintWriter(conn.getOutputStream());
        pw.write(content);
        pw.close();
        Log.d("SDK3", "after write");

        byte[] arr = new byte[1024];
        java.io.InputStream is = conn.getInputStream();
        while (true) {
            int read = is.read(arr);
            if (read <= 0) {
                break;
            }
        }
        Log.d("SDK3", "after response");
        conn.disconnect();
    }

    private static String URLEncode(String target) throws java.io.UnsupportedEncodingException {
        return target == null ? "nil" : java.net.URLEncoder.encode(target, "UTF-8");
    }

    public static void TestException() {
        String s = null;
        char[] arr = s.toCharArray();
    }

    private static void getNetworkInfo(StringBuilder sb) throws java.io.UnsupportedEncodingException, java.net.SocketException {
        Context c = BaseApp.GetApp();
        TelephonyManager tm = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
        sb.append("&imei=");
        String imei;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                imei = tm.getImei();
            else
                imei = tm.getDeviceId();
        } catch (SecurityException se) {
            imei = null;
        }
        sb.append(URLEncode(imei));
        sb.append("&network=");
        int nt = getNetworkType(c, tm);
        if (nt > 0) {
            sb.append(URLEncode(tm.getSimOperatorName()));
        } else if (nt == 0) {
            sb.append("wifi");
        }
    }

    private static int getNetworkType(Context c, TelephonyManager tm) {
        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm == null)
            return -1;

        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni == null)
            return -1;

        boolean mobile = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Network nw = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                nw = cm.getActiveNetwork();
            } else {
                Network[] arr = cm.getAllNetworks();
                if (arr != null && arr.length > 0)
                    nw = arr[0];
            }
            if (nw == null)
                return -1;
            NetworkCapabilities nc = cm.getNetworkCapabilities(nw);
            if (nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI))
                return 0;
            mobile = nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
        } else {
            switch (ni.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    return 0;
                case ConnectivityManager.TYPE_MOBILE:
                    mobile = true;
                    break;
            }
        }

        if (mobile) {
            switch (tm.getNetworkType()) {
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return 2;
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_UMTS:
                    return 3;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return 4;
                default:
                    return 1;
            }
        }
        return -1;
    }

    class Sender implements Runnable {
        public Sender(String name, String msg, String stack) {
            _name = name;
            _msg = msg;
            _stack = stack;
        }

        public void run() {
            try {
                DefaultExceptionHandler.save(_name, _msg, _stack);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private String _name;
        private String _msg;
        private String _stack;
    }

    private Thread.UncaughtExceptionHandler _def;
}
