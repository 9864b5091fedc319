/*
 * Coroutine body that reports the push token to the server: it builds the common request JSON for
 * the "getConfigPushBind" call, adds the token from the Task, posts it with a "retry" map entry
 * and logs the response body. TokenUploadCoroutine launches it on the IO dispatcher, and its body
 * has no suspension points.
 */
package com.app.alescore.service;

import android.content.Context;

import com.app.alescore.MainActivity;
import com.google.android.gms.tasks.Task;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import unnamed.CoroutineUtils;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.jvm.functions.Function2;
import unnamed.HttpClient;
import com.zhy.http.okhttp.request.PostStringRequest;
import okhttp3.Response;
import okhttp3.ResponseBody;
import com.alibaba.fastjson.JSONObject;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;

@DebugMetadata(c = "com.app.alescore.service.FMService$Companion$sendTokenToServer$1$1$1", f = "FMService.kt", l = {}, m = "invokeSuspend")
public final class TokenPostCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context $context;
    public final Task<String> $task;

    // Throws any Throwable, checked or not, without declaring it; the generic cast is erased, so
    // the original exception object escapes unchanged and the return type only lets callers write
    // throw.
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
        // Builds a fresh instance and runs its body directly; the scope argument is not kept
        // because this body launches nothing.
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
            JSONObject requestData = MainActivity.Companion.createCommonForNet(this.$context, "getConfigPushBind");
            // getResult is only valid on a finished, successful task; otherwise it throws and the
            // exception leaves through rethrow.
            requestData.put("pushToken", this.$task.getResult());
            Map<String, String> hashMap = new LinkedHashMap<>();
            hashMap.put("retry", "2");

            jsonString = requestData.toJSONString();
            PostStringRequest baseModel = new PostStringRequest("https://api.scorefeed.example/league/data", null, null, hashMap, jsonString,
                    null, 0);
            Response response = new HttpClient(baseModel).execute();
            StringBuilder append = new StringBuilder().append("FCM令牌上报结果：");
            ResponseBody body = response.body();
            // body.string() reads the whole response and can only be consumed once; a missing body
            // logs the text "null".
            CoroutineUtils.logDebug(append.append(body != null ? body.string() : null).toString());
            return Unit.INSTANCE;
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }
}
