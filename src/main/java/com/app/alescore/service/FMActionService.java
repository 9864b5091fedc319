package com.app.alescore.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.core.app.NotificationManagerCompat;

import com.app.alescore.app.MyApp;
import com.app.alescore.bean.DisableMessage;
import com.app.alescore.util.AppUiUtils;
import com.supascore.app.R;

import java.lang.reflect.Method;

import unnamed.CoroutineUtils;
import kotlin.jvm.internal.Intrinsics;
import unnamed.StringConcat;

// FCM消息动作处理服务（禁用比赛/分享）
public final class FMActionService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        CoroutineUtils.logDebug("FCM ACTION:onStartCommand=====================");
        String action = intent.getAction();
        CoroutineUtils.logDebug("FCM ACTION:action-" + action);
        if (Intrinsics.areEqual(action, "ACTION_DISABLE_MATCH")) {
            int type = intent.getIntExtra("type", -1);
            CoroutineUtils.logDebug("FCM ACTION:type-" + type);
            int notificationId = intent.getIntExtra("notificationId", -1);
            CoroutineUtils.logDebug("FCM ACTION:notificationId-" + notificationId);
            String matchId = intent.getStringExtra("matchId");
            CoroutineUtils.logDebug("FCM ACTION:matchId-" + matchId);
            String page = intent.getStringExtra("page");
            CoroutineUtils.logDebug("FCM ACTION:page-" + page);
            if (type != -1 && AppUiUtils.isNonEmptyString(matchId) && AppUiUtils.isNonEmptyString(page)) {
                NotificationManagerCompat.from(this).cancel(String.valueOf(matchId), notificationId);
                DisableMessage data = new DisableMessage();
                data.setDataId(matchId);
                data.setPage(page);
                data.setType(type);
                data.setCreateTime(System.currentTimeMillis());
                MyApp.Companion.getInstance().getDatabase().disableMessageDao.insert(data);

                CoroutineUtils.logDebug("FCM ACTION:已禁用比赛通知-" + matchId);
            }
        } else if (Intrinsics.areEqual(action, "ACTION_SHARE_MATCH")) {
            int notificationId = intent.getIntExtra("notificationId", -1);
            CoroutineUtils.logDebug("FCM ACTION:notificationId-" + notificationId);
            String title = intent.getStringExtra("title");
            CoroutineUtils.logDebug("FCM ACTION:title-" + title);
            String url = intent.getStringExtra("url");
            CoroutineUtils.logDebug("FCM ACTION:url-" + url);
            if (AppUiUtils.isNonEmptyString(title) && AppUiUtils.isNonEmptyString(url)) {
                String string = StringConcat.concat(title, "\n--------------------\n", url);
                AppUiUtils.shareFile(this, null, "text/plain", getString(R.string.app_name), string);
                try {
                    Object systemService = getSystemService("statusbar");
                    Method method = systemService.getClass().getMethod("collapsePanels");
                    method.setAccessible(true);
                    method.invoke(systemService);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                CoroutineUtils.logDebug("FCM ACTION:已分享比赛");
            }
        }
        stopSelf();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        CoroutineUtils.logDebug("FCM ACTION:onCreate=====================");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CoroutineUtils.logDebug("FCM ACTION:onDestroy=====================");
    }

    @Override
    public void onTaskRemoved(Intent intent) {
        super.onTaskRemoved(intent);
        CoroutineUtils.logDebug("FCM ACTION:onTaskRemoved=====================");
    }
}
