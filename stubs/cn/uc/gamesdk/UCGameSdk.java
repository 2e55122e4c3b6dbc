// Stand-in for the UC game SDK (sign-in and billing, not served): each call hands its outcome to
// the registered receivers' @Subscribe methods. Sign-in answers "not signed in" and billing
// answers unpaid; only a test's own call to setSignedIn or setPaidWith changes that.
package cn.uc.gamesdk;

import android.app.Activity;
import android.util.Log;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class UCGameSdk {
    private static final String TAG = "UCGameSdk";
    private static UCGameSdk sdk = new UCGameSdk();

    private final List<SDKEventReceiver> receivers = new ArrayList<>();
    private boolean initialised;
    private String account;
    private int payWay;
    private String payWayName = "";
    private int orders;

    public static UCGameSdk defaultSdk() {
        return sdk;
    }

    public void setSignedIn(String account) {
        this.account = account;
    }

    public void setPaidWith(int payWay, String payWayName) {
        this.payWay = payWay;
        this.payWayName = payWayName;
    }

    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.add(receiver);
    }

    public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.remove(receiver);
    }

    public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
        if (activity == null)
            throw new AliLackActivityException();
        ParamInfo game = (ParamInfo) params.get("gameParams");
        Log.i(TAG, "initSdk gameId=" + game.getGameId() + " orientation=" + game.getOrientation());
        if (game.getGameId() <= 0) {
            post(2, "invalid gameId");
            return;
        }
        initialised = true;
        post(1, null);
    }

    public void login(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        if (account != null)
            post(4, account);
        else
            post(5, "not signed in");
    }

    public void logout(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        if (account == null) {
            post(14, null);
            return;
        }
        account = null;
        post(13, null);
    }

    public void pay(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        String amount = (String) params.get("amount");
        if (amount == null || amount.isEmpty())
            throw new IllegalArgumentException("amount is missing");
        Log.i(TAG, "pay " + params);
        OrderInfo order = new OrderInfo(String.valueOf(++orders), Float.parseFloat(amount), payWay, payWayName);
        post(payWay != 0 ? 7 : 8, order);
    }

    public void submitRoleData(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        Log.i(TAG, "submitRoleData " + params);
    }

    public void exit(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        Log.i(TAG, "exit " + params);
        post(15, null);
    }

    private void check(Activity activity) throws AliLackActivityException, AliNotInitException {
        if (activity == null)
            throw new AliLackActivityException();
        if (!initialised)
            throw new AliNotInitException();
    }

    private void post(int event, Object value) {
        for (SDKEventReceiver receiver : new ArrayList<>(receivers)) {
            for (Method method : receiver.getClass().getDeclaredMethods()) {
                Subscribe subscribe = method.getAnnotation(Subscribe.class);
                if (subscribe == null || subscribe.event() != event)
                    continue;
                method.setAccessible(true);
                try {
                    method.invoke(receiver, method.getParameterCount() == 0 ? new Object[0] : new Object[] {value});
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
