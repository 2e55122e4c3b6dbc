package com.vallatec.sdkproxy3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.telephony.TelephonyManager;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

public class DefaultExceptionHandlerTest extends GameTest {
    @Test
    public void crashIsLoggedPostedThenHandedOn() throws Exception {
        List<String> forms = new ArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            forms.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        System.setProperty("sdkproxy3.crashlog", "http://127.0.0.1:" + server.getAddress().getPort() + "/crash");
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> handedOn = new ArrayList<>();
        try {
            BaseApp app = (BaseApp) RuntimeEnvironment.getApplication();
            shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
            ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
            shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn.add(e));
            app.SetExceptionHandler();
            Thread crashing = new Thread(DefaultExceptionHandler::TestException, "crashing");
            crashing.start();
            crashing.join();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
            System.clearProperty("sdkproxy3.crashlog");
            server.stop(0);
        }
        assertEquals(1, forms.size());
        String form = forms.get(0);
        for (String key : new String[] {"osver=", "&model=", "&device=", "&brand=", "&manu=", "&imei=", "&network=", "&thread=", "&msg=", "&stack="})
            assertTrue(form + " lacks " + key, form.contains(key));
        assertTrue(form.contains("&imei=nil&network=wifi&"));
        assertTrue(form.contains("&thread=Thread%5Bcrashing"));
        assertTrue(form.contains("java.lang.NullPointerException"));
        assertEquals(1, handedOn.size());
        assertTrue(handedOn.get(0) instanceof NullPointerException);
        assertTrue(logs("SDK3").get(0).startsWith("Thread[crashing"));
    }

    @Test
    public void crashIsHandedOnWhenTheServerNeverAnswers() throws Exception {
        ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        System.setProperty("sdkproxy3.crashlog", "http://127.0.0.1:" + silent.getLocalPort() + "/crash");
        List<Throwable> handedOn = new ArrayList<>();
        Thread crashing = new Thread(DefaultExceptionHandler::TestException, "crashing");
        crashing.setUncaughtExceptionHandler(new DefaultExceptionHandler((thread, e) -> handedOn.add(e)));
        try {
            crashing.start();
            crashing.join(30_000);
        } finally {
            System.clearProperty("sdkproxy3.crashlog");
            silent.close();
        }
        assertEquals(1, handedOn.size());
    }
}
