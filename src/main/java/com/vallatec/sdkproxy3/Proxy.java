package com.vallatec.sdkproxy3;

import android.os.Bundle;
import android.util.Log;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

public class Proxy extends BaseProxy {

    @Override
    protected int _Init(String param) {
        WrappedJSON wj = WrappedJSON.Parse(param);
        if (wj == null)
            return 11;

        UCGameSdk sdk = UCGameSdk.defaultSdk();

        ParamInfo pi    = new ParamInfo();
        pi.setGameId(wj.GetInt("gameId"));

        //横屏
        pi.setOrientation(UCOrientation.LANDSCAPE);

        SDKParams sp = new SDKParams();
        sp.put("gameParams", pi);
        sp.put("debugMode", false);

        try {
            sdk.initSdk(GetActivity(), sp);
            return 0;
        }
        catch (AliLackActivityException e) {
            e.printStackTrace();
            return 10;
        }
    }

    @Override
    protected int _Exit(String param) {
        UCGameSdk sdk = UCGameSdk.defaultSdk();
        try {
            SDKParams sParams = null;
            if (param.equals("noui")) {
                sParams = new SDKParams();
                sParams.put("exitWithUI", false);
            }
            sdk.exit(GetActivity(), sParams);
            return 0;
        }
        catch (AliLackActivityException e) {
            e.printStackTrace();
            return 2;
        }
        catch (AliNotInitException e) {
            e.printStackTrace();
            return 1;
        }
    }

    @Override
    protected int _Login(String param) {
        UCGameSdk sdk = UCGameSdk.defaultSdk();
        try {
            sdk.login(GetActivity(), null);
            return 0;
        }
        catch (AliLackActivityException e) {
            e.printStackTrace();
            return 2;
        }
        catch (AliNotInitException e) {
            e.printStackTrace();
            return 1;
        }
    }

    @Override
    protected int _Logout(String param) {
        UCGameSdk sdk = UCGameSdk.defaultSdk();
        try {
            sdk.logout(GetActivity(), null);
            return 0;
        }
        catch (AliLackActivityException e) {
            e.printStackTrace();
            return 2;
        }
        catch (AliNotInitException e) {
            e.printStackTrace();
            return 1;
        }
    }

    @Override
    protected int _Pay(String param) {
        WrappedJSON wj = WrappedJSON.Parse(param);
        if (wj == null)
            return 11;

        UCGameSdk sdk = UCGameSdk.defaultSdk();
        SDKParams sp = new SDKParams();

        sp.put("amount", wj.GetString("amount"));
        sp.put("callbackInfo",wj.GetString("order"));
        sp.put("accountId", wj.GetString("acc")); // 注意此处为accountId不是accountld
        sp.put("signType", "MD5");
        sp.put("sign", wj.GetString("sign"));

        try {
            sdk.pay(GetActivity(), sp);
            return 0;
        }
        catch (IllegalArgumentException e) {
            e.printStackTrace();
            return 3;
        }
        catch (AliLackActivityException e) {
            e.printStackTrace();
            return 2;
        }
        catch (AliNotInitException e) {
            e.printStackTrace();
            return 1;
        }
    }

    @Override
    protected int _ExtraMethod(String param) {
        WrappedJSON wj = WrappedJSON.Parse(param);
        if (wj == null)
            return 11;

        UCGameSdk sdk = UCGameSdk.defaultSdk();
        String type = wj.GetString("type");

        if (type.equals("roleData")) {
            SDKParams sp = new SDKParams();
            sp.put("roleId", wj.GetString("roleId"));
            sp.put("roleName", wj.GetString("roleName"));
            sp.put("roleLevel", (long)wj.GetInt("roleLevel"));
            sp.put("roleCTime", (long)wj.GetInt("roleCTime"));
            sp.put("zoneId", wj.GetString("zoneId"));
            sp.put("zoneName", wj.GetString("zoneName"));
            try {
                sdk.submitRoleData(GetActivity(), sp);
                return 0;
            }
            catch (Throwable e) {
                e.printStackTrace();
            }

            return 1;
        }
        else {
            return -1;
        }
    }

    @Override
    protected void _onBusyCreate(Bundle savedInstanceState) {
        UCGameSdk sdk = UCGameSdk.defaultSdk();
        sdk.registerSDKEventReceiver(eventReceiver);
    }

    @Override
    protected void _onBusyDestroy(){
        UCGameSdk sdk = UCGameSdk.defaultSdk();
        sdk.unregisterSDKEventReceiver(eventReceiver);
    }

    private SDKEventReceiver eventReceiver = new SDKEventReceiver() {
        @Subscribe(event = 1)
        void onInitSuccess() {
            CallbackInit(WrappedJSON.QuickCreate(0, null));
        }

        @Subscribe(event = 2)
        void onInitFailed(String msg) {
            CallbackInit(WrappedJSON.QuickCreate(1, msg));
        }

        @Subscribe(event = 4)
        void onLoginSuccess(String msg) {
            CallbackLogin(WrappedJSON.QuickCreate(0, msg));
        }

        @Subscribe(event = 5)
        void onLoginFailed(String msg) {
            CallbackLogin(WrappedJSON.QuickCreate(1, msg));
        }

        @Subscribe(event = 7)
        void onCreateOrderSuccess(OrderInfo oi) {
            WrappedJSON wj = new WrappedJSON();
            wj.Put("err", 0);
            wj.Put("amount", (int)oi.getOrderAmount());
            wj.Put("id", oi.getOrderId());
            wj.Put("payWay", oi.getPayWay());
            wj.Put("payWayName", oi.getPayWayName());
            CallbackPay(wj.toString());
        }

        @Subscribe(event = 8)
        void onPayUserExit(OrderInfo oi) {
            WrappedJSON wj = new WrappedJSON();
            wj.Put("err", 1);
            wj.Put("amount", (int)oi.getOrderAmount());
            wj.Put("id", oi.getOrderId());
            wj.Put("payWay", oi.getPayWay());
            wj.Put("payWayName", oi.getPayWayName());
            CallbackPay(wj.toString());
        }

        @Subscribe(event = 13)
        void onLogoutSuccess() {
            Log.d("Proxy", "logout success");
            CallbackLogout(WrappedJSON.QuickCreate(0, null));
        }

        @Subscribe(event = 14)
        void onLogoutFailed() {
            CallbackLogout(WrappedJSON.QuickCreate(1, null));
        }

        @Subscribe(event = 15)
        void onExitSuccess() {
            CallbackExit(WrappedJSON.QuickCreate(0, null));
        }

        @Subscribe(event = 16)
        void onExitCanceled() {
            CallbackExit(WrappedJSON.QuickCreate(1, null));
        }

        @Subscribe(event = 23)
        void onAccountSwitchRequest(String msg) {
            WrappedJSON wj = new WrappedJSON();
            wj.Put("err", 0);
            wj.Put("switch", 1);
            CallbackLogout(wj.toString());
        }
    };
}
