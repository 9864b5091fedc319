package com.app.alescore.service;

import android.content.Context;

import com.app.alescore.MainActivity;
import com.google.android.gms.tasks.Task;

import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.Continuation;
import unnamed.CoroutineScope;
import unnamed.CoroutineUtils;
import unnamed.DebugMetadata;
import unnamed.Function2;
import unnamed.HttpClient;
import unnamed.HttpRequest;
import unnamed.HttpResponse;
import unnamed.HttpResponseBody;
import unnamed.JsonObject;
import unnamed.SuspendLambda;
import unnamed.Unit;

@DebugMetadata(c = "com.app.alescore.service.FMService$Companion$sendTokenToServer$1$1$1", f = "FMService.kt", l = {}, m = "invokeSuspend")
public final class TokenPostCoroutine extends SuspendLambda implements Function2 {
    public final Context $context;
    public final Task<String> $task;

    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }

    public TokenPostCoroutine(Context context, Task<String> task, Continuation<? super TokenPostCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.$context = context;
        this.$task = task;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        CoroutineScope scope = (CoroutineScope) obj;
        TokenPostCoroutine tokenPostCoroutine = new TokenPostCoroutine(this.$context, this.$task, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        tokenPostCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new TokenPostCoroutine(this.$context, this.$task, (Continuation) continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        String jsonString;
        try {
            CoroutineUtils.throwOnFailure(obj);
            JsonObject requestData = MainActivity.Companion.createCommonForNet(this.$context, "getConfigPushBind");
            requestData.put("pushToken", this.$task.getResult());
            Map<String, String> hashMap = new LinkedHashMap<>();
            hashMap.put("retry", "2");

            jsonString = requestData.toJsonString();
            HttpRequest baseModel = new HttpRequest("https://api.scorefeed.example/league/data", null, null, hashMap, jsonString,
                    null, 0);
            HttpResponse response = new HttpClient(baseModel).execute();
            StringBuilder append = new StringBuilder().append("FCM令牌上报结果：");
            HttpResponseBody body = response.body;
            CoroutineUtils.logDebug(append.append(body != null ? body.readString() : null).toString());
            return Unit.INSTANCE;
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }
}
