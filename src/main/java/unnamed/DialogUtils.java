/*
 * Dialogs shared by the plan, odds and VIP screens, and the colour of a player's rating.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import com.supascore.app.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class DialogUtils {
    /** The rating badge: green from 8.0 down to dark red below 6.0. */
    public static void setPoint(View view, Double point) {
        double value = point == null ? 0.0 : point;
        int background;
        if (value >= 8.0) {
            background = R.drawable.shape_c_100_00d22e;
        } else if (value >= 7.0) {
            background = R.drawable.shape_c_100_84c200;
        } else if (value >= 6.5) {
            background = R.drawable.shape_c_100_df9525;
        } else if (value >= 6.0) {
            background = R.drawable.shape_c_100_e86c45;
        } else {
            background = R.drawable.shape_c_100_994949;
        }
        view.setBackgroundResource(background);
    }

    /** A hint with ok and cancel; either closes it and tells the callback whether ok was chosen. */
    public static void showHintDialog(Activity activity, int textRes, Function1<? super Boolean, Unit> callback) {
        new AlertDialog.Builder(activity)
                .setMessage(textRes)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> callback.invoke(true))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> callback.invoke(false))
                .show();
    }

    /** Explains that the plan is free for VIP members. */
    public static void showVipFree(Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.hui_yuan_mian_fei)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /** A title and message with ok, which runs the action, and cancel. */
    public static void showDialog(Activity activity, String title, String message, Function0<Unit> onOk) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> onOk.invoke())
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
