/*
 * Shows an upgrade dialog for the update described in a JSON extra, and downloads that update's
 * url with FileDownloader into update.apk. onCreate parses the extra into data, fills in the title
 * and tips, and draws the state of any download record that already exists for the url. After
 * that, a registered status listener redraws the button and progress bar through the initItem
 * methods on each status change. Taps on the button go to doDownload, which pauses, resumes or
 * restarts the download according to the record's status. The close button, the backdrop and Back
 * all end in onBackPressed, which dismisses only when isMust is false and the button is enabled.
 */
package com.app.alescore;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.app.alescore.util.AppUiUtils;
import com.app.alescore.widget.YCLineProgress;
import com.supascore.app.R;

import java.io.File;
import java.text.NumberFormat;

import unnamed.CoroutineUtils;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSON;
import org.wlf.filedownloader.DownloadFileInfo;
import org.wlf.filedownloader.listener.OnDetectBigUrlFileListener;
import org.wlf.filedownloader.FileDownloader;
import org.wlf.filedownloader.listener.OnFileDownloadStatusListener;

public class NewVersionActivity extends BaseActivity {

    /**
     * File name passed to createAndStart for every new download of the update.
     */
    private static final String NEW_FILE_NAME = "update.apk";
    /**
     * Main button. Its text shows either the upgrade label or a percentage, and its enabled flag
     * is also the "not busy" check in onBackPressed.
     */
    private TextView ok;
    private YCLineProgress progressBar;
    /**
     * Created and registered in onCreate and unregistered in onDestroy. It stays null until then,
     * which onDestroy checks for.
     */
    private OnFileDownloadStatusListener downListener;

    /**
     * Acts on the record FileDownloader keeps for data's url. Statuses 1 and 4 pause it, and 6
     * resumes it with start. Statuses 7 and 8 detect the url again and restart it. Status 5
     * re-detects only when the saved file is missing or unreadable; otherwise it just logs the
     * path. Any other status only logs. With no record, an empty url shows a failure toast and any
     * other url is detected from scratch. The UI is not changed here; downListener updates it
     * later.
     */
    private void doDownload() {
        final String url = data.getString("url");
        DownloadFileInfo downItem = FileDownloader.getDownloadFile(url);
        if (downItem != null) {
            if (downItem.getStatus() == 1) {
                CoroutineUtils.d("暂停：" + downItem.getUrl());
                FileDownloader.pause(downItem.getUrl());
            } else if (downItem.getStatus() == 4) {
                CoroutineUtils.d("暂停：" + downItem.getUrl());
                FileDownloader.pause(downItem.getUrl());
            } else if (downItem.getStatus() == 6) {
                CoroutineUtils.d("继续下载：" + downItem.getUrl());
                FileDownloader.start(downItem.getUrl());
            } else if (downItem.getStatus() == 7) {
                CoroutineUtils.d("重新下载：" + downItem.getUrl());
                // Same detect listener as in the other branches: a url that is already known is
                // started, a new one is created under NEW_FILE_NAME, and a failed detection only
                // shows a toast.
                OnDetectBigUrlFileListener ot0Listener = new OnDetectBigUrlFileListener() {
                    @Override
                    public void onDetectUrlFileExist(String s) {
                        FileDownloader.start(s);
                    }

                    @Override
                    public void onDetectNewDownloadFile(String s, String filePath, String fileName, long totalSize) {
                        FileDownloader.createAndStart(s, fileName, NEW_FILE_NAME);
                    }

                    @Override
                    public void onDetectUrlFileFailed(String s, OnDetectBigUrlFileListener.DetectBigUrlFileFailReason downloadFailedReason) {
                        showToast("download fail");
                    }
                };
                FileDownloader.detect(url, ot0Listener);
            } else if (downItem.getStatus() == 5) {
                // A finished record can outlive its file, so the path is checked before the
                // download is treated as done.
                File f = new File(downItem.getFilePath());
                if (!f.isFile() || !f.canRead()) {
                    CoroutineUtils.d("重新下载：" + url);
                    OnDetectBigUrlFileListener ot0Listener = new OnDetectBigUrlFileListener() {
                        @Override
                        public void onDetectUrlFileExist(String s) {
                            FileDownloader.start(s);
                        }

                        @Override
                        public void onDetectNewDownloadFile(String s, String filePath, String fileName, long totalSize) {
                            FileDownloader.createAndStart(s, fileName, NEW_FILE_NAME);
                        }

                        @Override
                        public void onDetectUrlFileFailed(String s, OnDetectBigUrlFileListener.DetectBigUrlFileFailReason downloadFailedReason) {
                            showToast("download fail");
                        }
                    };
                    FileDownloader.detect(url, ot0Listener);
                } else {
                    CoroutineUtils.d("安装：" + downItem.getFilePath());
                }
            } else if (downItem.getStatus() == 8) {
                CoroutineUtils.d("文件不存在，重新下载：" + downItem.getUrl());
                OnDetectBigUrlFileListener ot0Listener = new OnDetectBigUrlFileListener() {
                    @Override
                    public void onDetectUrlFileExist(String s) {
                        FileDownloader.start(s);
                    }

                    @Override
                    public void onDetectNewDownloadFile(String s, String filePath, String fileName, long totalSize) {
                        FileDownloader.createAndStart(s, fileName, NEW_FILE_NAME);
                    }

                    @Override
                    public void onDetectUrlFileFailed(String s, OnDetectBigUrlFileListener.DetectBigUrlFileFailReason downloadFailedReason) {
                        showToast("download fail");
                    }
                };
                FileDownloader.detect(url, ot0Listener);
            } else {
                CoroutineUtils.d("不处理：" + downItem.getUrl());
            }
        } else {
            // The empty-url check runs only when no record exists, so detect is never called here
            // with an empty url.
            if (TextUtils.isEmpty(url)) {
                showToast("download fail");
                return;
            }
            OnDetectBigUrlFileListener ot0Listener = new OnDetectBigUrlFileListener() {
                @Override
                public void onDetectUrlFileExist(String s) {
                    FileDownloader.start(s);
                }

                @Override
                public void onDetectNewDownloadFile(String s, String filePath, String fileName, long totalSize) {
                    FileDownloader.createAndStart(s, fileName, NEW_FILE_NAME);
                }

                @Override
                public void onDetectUrlFileFailed(String s, OnDetectBigUrlFileListener.DetectBigUrlFileFailReason downloadFailedReason) {
                    showToast("download fail");
                }
            };
            FileDownloader.detect(url, ot0Listener);
        }
    }

    /**
     * Progress is downloaded/total scaled to 0..100. Example: 2,500,000 of 10,000,000 bytes gives
     * 0.25, then 25.0, so the bar targets 25 and the percent format turns 0.25 into "25%". The
     * button is disabled while downloading, which also blocks dismissal in onBackPressed.
     */
    private void initItemDownloading(DownloadFileInfo item) {
        progressBar.setVisibility(View.VISIBLE);
        float progress = (float) item.getDownloadedSizeLong() / (float) item.getFileSizeLong();
        progress = (100f * progress);
        progressBar.setTargetProgress((int) progress);
        // The percent instance multiplies by 100 itself, hence the division by 100f below. It
        // shows whole percents only, with one to three integer digits.
        NumberFormat format = NumberFormat.getPercentInstance();
        format.setMaximumFractionDigits(0);
        format.setMaximumIntegerDigits(3);
        format.setMinimumFractionDigits(0);
        format.setMinimumIntegerDigits(1);
        format.format(progress / 100f);
        String desc = String.format("%s", format.format(progress / 100f));
        ok.setEnabled(false);
        ok.setText(desc);
    }

    /**
     * Same ratio as in initItemDownloading, but the button stays enabled so a tap reaches
     * doDownload's resume branch for status 6. At 40% the text is the upgrade label followed by
     * "(40%)"; at 0 it is the label alone.
     */
    private void initItemPaused(DownloadFileInfo item) {
        progressBar.setVisibility(View.VISIBLE);
        float progress = (float) item.getDownloadedSizeLong() / (float) item.getFileSizeLong();
        progress = (100f * progress);
        progressBar.setTargetProgress((int) progress);

        NumberFormat format = NumberFormat.getPercentInstance();
        format.setMaximumFractionDigits(0);
        format.setMaximumIntegerDigits(3);
        format.setMinimumFractionDigits(0);
        format.setMinimumIntegerDigits(1);
        ok.setEnabled(true);
        format.format(progress / 100f);

        String desc;
        if (progress > 0) {
            desc = String.format(getResources().getString(R.string.upgrade_now) + "(%s)",
                    format.format(progress / 100f));
        } else {
            desc = getResources().getString(R.string.upgrade_now);
        }

        ok.setText(desc);
    }

    /**
     * Parsed from the "data" extra in onCreate and read for the url, vt, tips and upgradeType
     * keys.
     */
    private JSONObject data;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Transparent window, so only the backdrop and dialog drawn by the layout are visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        data = JSON.parseObject(getIntent().getStringExtra("data"));

        setContentView(R.layout.layout_new_version);

        TextView labelTv = findViewById(R.id.labelTv);
        labelTv.setText("");

        progressBar = findViewById(R.id.progressBar);
        progressBar.setBgColor(Color.TRANSPARENT);
        progressBar.setProgressColor(getResources().getColor(R.color.colorAccent));
        // A max of 100 matches the 0..100 values that setTargetProgress receives. The bar stays
        // invisible until a download state shows it.
        progressBar.setMax(100f);
        progressBar.setVisibility(View.INVISIBLE);

        // upgrade_tips is upper-cased before being formatted with the vt value. Any %s in it
        // becomes %S, which Formatter also renders in upper case.
        String title = String.format(getString(R.string.upgrade_tips).toUpperCase(), data.getString("vt"));
        TextView titleTv = findViewById(R.id.titleTv);
        if (titleTv != null) {
            titleTv.setText(title);
        }


        String content = data.getString("tips");
        TextView contentTv = findViewById(R.id.contentTv);
        if (contentTv != null) {
            contentTv.setText(content);
        }

        // The close button is hidden when isMust is true. onBackPressed applies the same rule to
        // Back and to backdrop taps.
        AppUiUtils.setVisible(this, R.id.close, !isMust());
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ok = findViewById(R.id.sjTv);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doDownload();
            }
        });
        // Tapping the backdrop goes through the same path as Back.
        findViewById(R.id.contentView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        final String url = data.getString("url");


        // Draws the state of a download that already exists for the url, because the listener
        // registered below reports only later changes. Statuses 2 and 9 share the preparing view.
        DownloadFileInfo downItem = FileDownloader.getDownloadFile(url);
        if (downItem != null) {
            switch (downItem.getStatus()) {
                case 1:
                    initItemWaiting(downItem);
                    break;
                case 2:
                case 9:
                    initItemPreparing(downItem);
                    break;
                case 3:
                    initItemPrepared(downItem);
                    break;
                case 4:
                    initItemDownloading(downItem);
                    break;
                case 7:
                    initItemFailed(downItem);
                    break;
                case 6:
                    initItemPaused(downItem);
                    break;
                case 5:
                    // A finished record is deleted and the button is reset to the idle label, so
                    // the dialog opens in its initial state rather than as completed.
                    FileDownloader.delete(url, true);
                    progressBar.setVisibility(View.INVISIBLE);
                    ok.setEnabled(true);
                    ok.setText(getResources().getString(R.string.upgrade_now));
                    break;
                default:
                    progressBar.setVisibility(View.INVISIBLE);
                    ok.setEnabled(true);
                    ok.setText(getResources().getString(R.string.upgrade_now));
                    break;
            }
        } else {
            progressBar.setVisibility(View.INVISIBLE);
            ok.setEnabled(true);
            ok.setText(getResources().getString(R.string.upgrade_now));
        }

        // Each callback maps a download status to the matching initItem method. The listener is
        // created after ok and progressBar are assigned, since those methods use them.
        downListener = new OnFileDownloadStatusListener() {
            @Override
            public void onFileDownloadStatusDownloading(DownloadFileInfo downloadItem, float progress, long downloadedSize) {
                initItemDownloading(downloadItem);
            }

            @Override
            public void onFileDownloadStatusPreparing(DownloadFileInfo downloadItem) {
                initItemPreparing(downloadItem);
            }

            @Override
            public void onFileDownloadStatusCompleted(DownloadFileInfo downloadItem) {
                initItemCompleted(downloadItem);
                File f = new File(downloadItem.getFilePath());
                // Only logs the path of a readable finished file. The completed view has already
                // been shown either way.
                if (f.isFile() && f.canRead()) {
                    CoroutineUtils.d("安装：" + downloadItem.getFilePath());
                }
            }

            @Override
            public void onFileDownloadStatusFailed(String s, DownloadFileInfo downloadItem, OnFileDownloadStatusListener.FileDownloadStatusFailReason failedReason) {
                initItemFailed(downloadItem);
            }

            @Override
            public void onFileDownloadStatusWaiting(DownloadFileInfo downloadItem) {
                initItemWaiting(downloadItem);
            }

            @Override
            public void onFileDownloadStatusPaused(DownloadFileInfo downloadItem) {
                initItemPaused(downloadItem);
            }

            @Override
            public void onFileDownloadStatusPrepared(DownloadFileInfo downloadItem) {
                initItemPrepared(downloadItem);
            }
        };

        // Stays registered for the whole activity lifetime. onDestroy removes it so that callbacks
        // stop reaching this activity's views.
        FileDownloader.registerDownloadStatusListener(downListener);

        dialogView = findViewById(R.id.dialogView);
        // Fades the dialog in from alpha 0 over 200 ms. If the animation throws, alpha is set to 1
        // so the dialog is not left invisible.
        dialogView.setAlpha(0);
        try {
            AppUiUtils.animateAlpha(dialogView, 1, 200, null);
        } catch (Exception e) {
            e.printStackTrace();
            dialogView.setAlpha(1);
        }
        final View view = findViewById(R.id.contentView);
        try {
            // Animates the backdrop value from 0 to 0x88000000 over 200 ms. On failure, the
            // backdrop is given that color directly, and any error from that is swallowed.
            AppUiUtils.animateIntValue(view, 0, 0x88000000, 200, null);
        } catch (Exception e) {
            try {
                view.setBackgroundColor(0x88000000);
            } catch (Exception ignored) {
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Read once into a local. Null means onCreate never got as far as creating the listener.
        OnFileDownloadStatusListener listener = this.downListener;
        if (listener != null) {
            FileDownloader.unregisterDownloadStatusListener(listener);
        }
    }


    private View dialogView;

    private void initItemCompleted(DownloadFileInfo item) {

        progressBar.setVisibility(View.VISIBLE);
        progressBar.setTargetProgress(100f);

        String desc = getResources().getString(R.string.upgrade_now) + "(100%)";
        ok.setEnabled(true);
        ok.setText(desc);
    }

    private void initItemFailed(DownloadFileInfo item) {
        ok.setEnabled(true);
        ok.setText(getResources().getString(R.string.upgrade_now));
    }


    private void initItemPrepared(DownloadFileInfo item) {
        ok.setEnabled(false);
        ok.setText("0%");

    }

    private void initItemPreparing(DownloadFileInfo item) {
        ok.setEnabled(false);
        ok.setText("0%");

    }

    private void initItemWaiting(DownloadFileInfo item) {
        ok.setEnabled(false);
        ok.setText("0%");
    }

    /**
     * True only when data was parsed and its upgradeType is 2. In that case the close button is
     * hidden and onBackPressed does nothing.
     */
    private boolean isMust() {
        return data != null && data.getIntValue("upgradeType") == 2;
    }


    /**
     * Writes data as a JSON string into the "data" extra that onCreate parses. It turns off the
     * window transition so the only visible transition is the dialog's own fade.
     */
    public static void startActivityForResult(final Activity activity, JSONObject data, int requestCode) {
        Intent intent = new Intent(activity, NewVersionActivity.class);
        intent.putExtra("data", data.toJSONString());
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(0, 0);
    }

    /**
     * A zero transition on close matches how startActivityForResult opens the activity.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Dismisses only when isMust is false and ok is enabled, so Back is ignored for isMust updates
     * and while a download is waiting, preparing or running. The dialog fades out and the backdrop
     * animates back to 0 over 200 ms. Only when that animation ends is RESULT_OK with exit=false
     * set and the activity finished.
     */
    @Override
    public void onBackPressed() {
        if (!isMust() && ok.isEnabled()) {
            try {
                AppUiUtils.animateAlpha(dialogView, 0, 200, null);
            } catch (Exception e) {
                // If the fade fails, the dialog is hidden at once.
                e.printStackTrace();
                dialogView.setAlpha(0);
            }
            final View view = findViewById(R.id.contentView);
            try {
                AppUiUtils.animateIntValue(view, 0x88000000, 0, 200, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        Intent intent = new Intent();
                        intent.putExtra("exit", false);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
