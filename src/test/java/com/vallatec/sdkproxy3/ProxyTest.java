package com.vallatec.sdkproxy3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.uc.gamesdk.UCGameSdk;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ProxyTest extends GameTest {
    private static void startAndInit() {
        startGame();
        assertEquals(0, BaseProxy.Init("{\"gameId\":654321}"));
    }

    private static void assertContainsAll(String text, String... parts) {
        for (String part : parts)
            assertTrue(text + " lacks " + part, text.contains(part));
    }

    @Test
    public void initReachesSdkAndCallsBack() {
        startAndInit();
        assertEquals(Arrays.asList("initSdk gameId=654321 orientation=LANDSCAPE"), logs("UCGameSdk"));
        assertEquals(Arrays.asList("_SDKProxy3.CallbackInit {\"err\":0}"), logs("Unity"));
    }

    @Test
    public void loginAndLogoutCallBack() {
        startAndInit();
        BaseProxy.Login("");
        UCGameSdk.defaultSdk().setSignedIn("sid-1");
        BaseProxy.Login("");
        BaseProxy.Logout("");
        BaseProxy.Logout("");
        assertEquals(Arrays.asList(
                "_SDKProxy3.CallbackInit {\"err\":0}",
                "_SDKProxy3.CallbackLogin {\"err\":1,\"data\":\"not signed in\"}",
                "_SDKProxy3.CallbackLogin {\"err\":0,\"data\":\"sid-1\"}",
                "_SDKProxy3.CallbackLogout {\"err\":0}",
                "_SDKProxy3.CallbackLogout {\"err\":1}"), logs("Unity"));
    }

    @Test
    public void payHandsOrderToSdkAndCallsBack() {
        startAndInit();
        BaseProxy.Pay("{\"amount\":\"6\",\"order\":\"o-7\",\"acc\":\"acc-3\",\"sign\":\"s1g\"}");
        UCGameSdk.defaultSdk().setPaidWith(2, "alipay");
        BaseProxy.Pay("{\"amount\":\"30\",\"order\":\"o-8\",\"acc\":\"acc-3\",\"sign\":\"s2g\"}");
        assertContainsAll(logs("UCGameSdk").get(1), "amount=6", "callbackInfo=o-7", "accountId=acc-3", "signType=MD5", "sign=s1g");
        List<String> unity = logs("Unity");
        assertContainsAll(unity.get(1), "CallbackPay", "\"err\":1", "\"amount\":6", "\"id\":\"1\"", "\"payWay\":0", "\"payWayName\":\"\"");
        assertContainsAll(unity.get(2), "CallbackPay", "\"err\":0", "\"amount\":30", "\"id\":\"2\"", "\"payWay\":2", "\"payWayName\":\"alipay\"");
    }

    @Test
    public void roleDataReachesSdkAndOtherTypesDoNothing() {
        startAndInit();
        BaseProxy.ExtraMethod("{\"type\":\"roleData\",\"roleId\":\"r9\",\"roleName\":\"Hero\",\"roleLevel\":12,"
                + "\"roleCTime\":1600000000,\"zoneId\":\"z1\",\"zoneName\":\"North\"}");
        BaseProxy.ExtraMethod("{\"type\":\"other\"}");
        List<String> sdk = logs("UCGameSdk");
        assertEquals(2, sdk.size());
        assertContainsAll(sdk.get(1), "submitRoleData", "roleId=r9", "roleName=Hero", "roleLevel=12",
                "roleCTime=1600000000", "zoneId=z1", "zoneName=North");
    }

    @Test
    public void exitCallsBackWithAndWithoutUi() {
        startAndInit();
        BaseProxy.Exit("noui");
        BaseProxy.Exit("");
        assertEquals(Arrays.asList("exit {exitWithUI=false}", "exit null"), logs("UCGameSdk").subList(1, 3));
        assertEquals(Arrays.asList("_SDKProxy3.CallbackExit {\"err\":0}", "_SDKProxy3.CallbackExit {\"err\":0}"), logs("Unity").subList(1, 3));
    }

    @Test
    public void callsBeforeCreateReturnTwo() {
        assertEquals(Arrays.asList(2, 2, 2, 2, 2, 2), Arrays.asList(BaseProxy.Init("{}"), BaseProxy.Exit(""),
                BaseProxy.Login(""), BaseProxy.Logout(""), BaseProxy.Pay("{}"), BaseProxy.ExtraMethod("{}")));
    }

    @Test
    public void createRejectsUnknownClassesNonProxiesAndASecondProxy() {
        assertEquals(-2, BaseProxy.Create("com.vallatec.sdkproxy3.NoSuchProxy"));
        assertEquals(-3, BaseProxy.Create("java.lang.Object"));
        assertEquals(0, BaseProxy.Create("com.vallatec.sdkproxy3.Proxy"));
        assertEquals(1, BaseProxy.Create("com.vallatec.sdkproxy3.Proxy"));
    }

    @Test
    public void failedOrRejectedCallsSendNothing() {
        startGame();
        BaseProxy.Login("");
        BaseProxy.Init("{\"gameId\":");
        assertEquals(0, logs("Unity").size());
        BaseProxy.Init("{}");
        assertEquals(Arrays.asList("_SDKProxy3.CallbackInit {\"err\":1,\"data\":\"invalid gameId\"}"), logs("Unity"));
        BaseProxy.Init("{\"gameId\":5}");
        BaseProxy.Pay("{\"amount\":\"6\"");
        BaseProxy.Pay("{\"order\":\"o-1\"}");
        assertEquals(2, logs("Unity").size());
    }
}
