/*
 * A Kotlin one-argument function, shared through INSTANCE, that passes a non-null JSONObject to
 * MainActivity's companion as a task-finish broadcast with code 3. A null argument is ignored.
 */
package com.app.alescore;

import kotlin.jvm.functions.Function1;
import com.alibaba.fastjson.JSONObject;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class MainCompanionLambda extends Lambda implements Function1 {

  public static final MainCompanionLambda INSTANCE = new MainCompanionLambda();

  public MainCompanionLambda() {
    // The 1 is the function's arity, matching Function1.
    super(1);
  }

  @Override
  public Object invoke(Object data) {
    JSONObject jsonObject = (JSONObject)data;
    if(jsonObject != null) {
      MainActivity.Companion.sendTaskFinishBroadcast(3, jsonObject);
    }
    return Unit.INSTANCE;
  }
}
