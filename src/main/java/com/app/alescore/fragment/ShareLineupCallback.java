/*
 * Handles the server reply when a match lineup is shared. The response body is parsed into a
 * fastjson JSONObject, and onResponse fills the share_lineup_text template with the app name, both
 * team names and the formatted match time. It then appends a separator and the url from data, and
 * shares the held image file as image/jpeg. Errors are only printed, so nothing is shared on
 * failure.
 */
package com.app.alescore.fragment;

import android.app.Activity;

import com.app.alescore.util.AppUiUtils;
import com.supascore.app.R;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSON;
import com.zhy.http.okhttp.callback.Callback;
import unnamed.StringConcat;

public class ShareLineupCallback
extends Callback {
    public final FragmentFootballZhenRong owner;
    /**
     * The image that goes out with the share text. It is held from construction until the response
     * arrives.
     */
    public final File val$imageFile;

    public ShareLineupCallback(FragmentFootballZhenRong fragment, File file) {
        this.owner = fragment;
        this.val$imageFile = file;
    }

    @Override
    public Object parseNetworkResponse(Response response, int id) throws Exception {
        // The body is read fully as a string, and a non-JSON body throws here, before onResponse
        // runs.
        return JSON.parseObject(response.body().string());
    }

    @Override
    public void onError(Call call, Exception exception, int id) {
        exception.printStackTrace();
    }

    @Override
    public void onResponse(Object object, int id) {
        JSONObject json = (JSONObject)object;
        // A null result or a reply without data ends the share silently.
        if (json == null) {
            return;
        }
        JSONObject data = json.getJSONObject("data");
        if (data == null) {
            return;
        }
        // Example: the template "[home] vs [away]" with homeName "A" and awayName "B" becomes "A
        // vs B". Placeholders missing from the template are simply left unreplaced.
        String text = this.owner.getStringSafe(R.string.share_lineup_text).replace("[appName]", this.owner.getStringSafe(R.string.app_name)).replace("[home]", this.owner.info.getString("homeName")).replace("[away]", this.owner.info.getString("awayName"));
        // The date pattern comes from a resource with " HH:mm" appended, so the time always shows
        // as 24-hour hours and minutes.
        String pattern = this.owner.getStringSafe(R.string.date_format_2) + " HH:mm";
        String shareText = text.replace("[time]", AppUiUtils.formatTime(this.owner.info.getLong("matchTimeInMillis"), pattern));
        // The result is shareText, then a newline, a dashed line, another newline and the url. The
        // url is joined even when it is null.
        String fullText = StringConcat.concat(shareText, "\n--------------------\n", data.getString("url"));
        // The emptiness test runs on shareText, not fullText, so the dashed line and url alone
        // never trigger a share.
        if (AppUiUtils.isNotEmpty(shareText)) {
            Activity activity = this.owner.activity;
            AppUiUtils.shareFile(activity, this.val$imageFile, "image/jpeg", activity.getString(R.string.app_name), fullText);
        }
    }
}
