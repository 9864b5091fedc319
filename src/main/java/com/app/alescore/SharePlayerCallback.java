/*
 * Handles the server reply for sharing a football player's match image. parseNetworkResponse turns
 * the body into a JSONObject through ResponseParser. onResponse then fills the share_player_text
 * template's placeholders from the app name, the match and the player, appends the URL from the
 * reply's data, and hands the text and the JPEG file to the share helper. Errors are only logged.
 * The activity, match, player and file are fixed at construction and read when the reply arrives.
 */
package com.app.alescore;

import android.app.Activity;

import com.app.alescore.util.AppUiUtils;
import com.supascore.app.R;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import unnamed.ErrorLogger;
import okhttp3.Response;
import kotlin.jvm.internal.Intrinsics;
import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.callback.Callback;
import unnamed.ResponseParser;
import kotlin.text.StringsKt;

public final class SharePlayerCallback extends Callback {
    public final FBMatchPlayerInfoActivity activity;
    public final JSONObject match;
    public final JSONObject player;
    public final File file;

    public SharePlayerCallback(FBMatchPlayerInfoActivity activity, JSONObject match, JSONObject player, File file) {
        this.activity = activity;
        this.match = match;
        this.player = player;
        this.file = file;
    }

    @Override
    public void onResponse(Object obj, int i) {
        JSONObject jsonObject = (JSONObject) obj;
        if (jsonObject != null) {
            JSONObject dataObj = jsonObject.getJSONObject("data");
            // Without a data object in the reply, nothing is shared.
            if (dataObj != null) {
                String template = activity.getString(R.string.share_player_text);
                Intrinsics.checkNotNullExpressionValue(template, "getString(R.string.share_player_text)");
                String appName = activity.getString(R.string.app_name);
                Intrinsics.checkNotNullExpressionValue(appName, "getString(R.string.app_name)");
                // The replacements are literal and case-sensitive, and each one replaces every
                // occurrence of its placeholder.
                String shareText = StringsKt.replace(template, "[appName]", appName, false);
                String homeName = match.getString("homeName");
                // A missing team name becomes empty text, so its placeholder is simply removed.
                if (homeName == null) {
                    homeName = "";
                }
                shareText = StringsKt.replace(shareText, "[home]", homeName, false);
                String awayName = match.getString("awayName");
                if (awayName == null) {
                    awayName = "";
                }
                shareText = StringsKt.replace(shareText, "[away]", awayName, false);
                // The pattern is the localized date format followed by " HH:mm". For example, a
                // date format of dd/MM gives dd/MM HH:mm. A missing matchTimeInMillis reads as 0.
                String matchTime = AppUiUtils.formatTime(match.getLongValue("matchTimeInMillis"), activity.getString(R.string.date_format_2) + " HH:mm");
                Intrinsics.checkNotNullExpressionValue(matchTime, "time");
                shareText = StringsKt.replace(shareText, "[time]", matchTime, false);
                // Unlike the team names, the player name gets no default, so a missing name fails
                // the null check on the next line.
                String name = player.getString("name");
                Intrinsics.checkNotNullExpressionValue(name, "info.getString(\"name\")");
                shareText = StringsKt.replace(shareText, "[name]", name, false);
                // The final text is the filled template, a dashed separator line, and then the
                // URL. A missing url appends the text "null".
                String share = shareText + "\n--------------------\n" + dataObj.getString("url");
                // The check uses the template text without the URL appended.
                if (AppUiUtils.isNonEmptyString(shareText)) {
                    Activity context = activity.activity;
                    // The share runs with the activity's activity field as context and uses the
                    // app name as the chooser title.
                    AppUiUtils.shareFile(context, file, "image/jpeg", context.getString(R.string.app_name), share);
                }
            }
        }
    }

    @Override
    public Object parseNetworkResponse(Response httpResponse, int i) throws IOException {
        Intrinsics.checkNotNullParameter(httpResponse, "response");
        return ResponseParser.parse(httpResponse.body());
    }

    @Override
    public void onError(Call call, Exception exc, int i) {
        ErrorLogger.log(call, "call", exc, "e");
    }
}
