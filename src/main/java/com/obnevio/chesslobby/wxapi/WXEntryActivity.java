package com.obnevio.chesslobby.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.lobby.CommonUtils;
import app.lobby.CommonUtils2;
import app.lobby.GameUtils;
import app.lobby.StringUtils;
import app.lobby.SystemUiHelper;
import app.lobby.UiCompat;
import app.lobby.WechatShare;

/**
 * Short-lived entry point for WeChat callbacks: it handles one intent, then finishes at once, with
 * no transition animation.
 */
public final class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override
    public final void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // Full-screen window and system-bar setup is done before super.onCreate. Below API 30, a
        // raw visibility mask replaces the insets controller.
        getWindow().setFlags(1024, 1024);
        getWindow().clearFlags(2);
        getWindow().setStatusBarColor(0);
        getWindow().setNavigationBarColor(0);
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= 28) {
            Window window = getWindow();
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            UiCompat.enableCutoutMode(attributes);
            window.setAttributes(attributes);
        }
        if (sdkInt >= 30) {
            SystemUiHelper.disableFitsSystemWindows(getWindow());
            WindowInsetsController insetsController = getWindow().getDecorView().getWindowInsetsController();
            if (insetsController != null) {
                insetsController.hide(WindowInsets.Type.systemBars());
            }
        } else {
            getWindow().getDecorView().setSystemUiVisibility(5894);
        }
        super.onCreate(bundle);
        overridePendingTransition(0, 0);
        Intent intent = getIntent();
        CommonUtils.checkExpressionNotNull(intent, "getIntent(...)");
        // finish sits in finally so the activity closes even when handleIntent throws.
        try {
            WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true).handleIntent(intent, this);
        } finally {
            finish();
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        CommonUtils.checkParameterNotNull(intent, "intent");
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see this callback, not the one that
        // started the activity.
        setIntent(intent);
        try {
            WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true).handleIntent(intent, this);
        } finally {
            finish();
        }
    }

    @Override
    public final void onReq(BaseReq baseReq) {
        CommonUtils.checkParameterNotNull(baseReq, "request");
        // Incoming requests from WeChat are not acted on; the activity just closes.
        finish();
    }

    @Override
    public final void onResp(BaseResp baseResp) {
        CommonUtils.checkParameterNotNull(baseResp, "response");
        WechatShare instance = WechatShare.INSTANCE;
        if (baseResp instanceof SendMessageToWX.Resp) {
            if (WechatShare.pendingErrorCallback != null) {
                String transaction = baseResp.transaction;
                // A share result is delivered only when the transaction is empty or matches the
                // pending share. Code 0 and -2 both count as success (null message). Any other
                // code yields a message that embeds the code.
                if (transaction == null || transaction.length() == 0 || CommonUtils.areEqual(baseResp.transaction, WechatShare.pendingErrorTaskId)) {
                    int errCode = baseResp.errCode;
                    WechatShare.deliverError((errCode == 0 || errCode == -2) ? null : CommonUtils2.concat("微信分享失败，请重试（", errCode, "）"));
                }
            }
        } else if ((baseResp instanceof SendAuth.Resp) && WechatShare.pendingCallback != null) {
            SendAuth.Resp resp = (SendAuth.Resp) baseResp;
            // A response with another request's state is ignored unless it failed without any state.
            if (!CommonUtils.areEqual(resp.state, WechatShare.pendingTaskId)) {
                if (baseResp.errCode == 0) {
                    finish();
                    return;
                }
                String state = resp.state;
                if (state != null && state.length() != 0) {
                    finish();
                    return;
                }
            }
            // From here the response belongs to the current login: either its state matches, or it
            // failed with no state.
            int errCode = baseResp.errCode;
            if (errCode == -2) {
                WechatShare.deliverResult((java.io.Serializable) GameUtils.createFailure(new IllegalStateException("已取消微信登录")));
            } else if (errCode != 0) {
                WechatShare.deliverResult((java.io.Serializable) GameUtils.createFailure(new IllegalStateException("微信授权失败，请重试")));
            } else {
                String code = resp.code;
                // A success without a non-blank code is reported as a failure, so the auth
                // callback only ever receives a usable code.
                if (code == null || StringUtils.isBlank(code)) {
                    WechatShare.deliverResult((java.io.Serializable) GameUtils.createFailure(new IllegalStateException("微信未返回授权码")));
                } else {
                    WechatShare.deliverResult(resp.code);
                }
            }
        }
        // Every path ends here, including responses of other types and shares with no callback
        // registered.
        finish();
    }
}
