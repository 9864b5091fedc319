package com.app.alescore;

import unnamed.Function1;
import unnamed.JsonObject;
import unnamed.Lambda;
import unnamed.Unit;

/**
 * A stateless callback, shared through INSTANCE, that passes a non-null result to handleResult
 * with code 3 and ignores null.
 */
public final class MainCompanionLambda extends Lambda implements Function1 {

  public static final MainCompanionLambda INSTANCE = new MainCompanionLambda();

  public MainCompanionLambda() {
    super(1);
  }

  @Override
  public Object invoke(Object data) {
    JsonObject jsonObject = (JsonObject)data;
    if(jsonObject != null) {
      MainActivity.Companion.sendTaskFinishBroadcast(3, jsonObject);
    }
    return Unit.INSTANCE;
  }
}
