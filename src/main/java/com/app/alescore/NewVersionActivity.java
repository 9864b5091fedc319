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
import java.util.Iterator;

import unnamed.CoroutineUtils;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSON;
import unnamed.cp;
import unnamed.cr;
import unnamed.dw0;
import unnamed.er;
import unnamed.il0;
import unnamed.ir;
import unnamed.j00;
import unnamed.ot0;
import unnamed.p23;
import unnamed.wq;
import unnamed.xq;
import unnamed.xt0;

public class NewVersionActivity extends BaseActivity {

    private static final String NEW_FILE_NAME = "update.apk";
    private TextView ok;
    private YCLineProgress progressBar;
    private xt0 downListener;

    private void doDownload() {
        final String url = data.getString("url");
        cr downItem = p23.e().c.c(url);
        if (downItem != null) {
            if (downItem.l == 1) {
                CoroutineUtils.d("暂停：" + downItem.a);
                p23.e().b().l(downItem.a, null);
            } else if (downItem.l == 4) {
                CoroutineUtils.d("暂停：" + downItem.a);
                p23.e().b().l(downItem.a, null);
            } else if (downItem.l == 6) {
                CoroutineUtils.d("继续下载：" + downItem.a);
                p23.e().b().n(downItem.a, null);
            } else if (downItem.l == 7) {
                CoroutineUtils.d("重新下载：" + downItem.a);
                ot0 ot0Listener = new ot0() {
                    @Override
                    public void a(String s) {
                        p23.f(s);
                    }

                    @Override
                    public void c(String s, String filePath, String fileName, long totalSize) {
                        p23.a(s, fileName, NEW_FILE_NAME);
                    }

                    @Override
                    public void b(String s, a downloadFailedReason) {
                        showToast("download fail");
                    }
                };
                p23.c(url, ot0Listener);
            } else if (downItem.l == 5) {
                File f = new File(downItem.a());
                if (!f.isFile() || !f.canRead()) {
                    CoroutineUtils.d("重新下载：" + url);
                    ot0 ot0Listener = new ot0() {
                        @Override
                        public void a(String s) {
                            p23.f(s);
                        }

                        @Override
                        public void c(String s, String filePath, String fileName, long totalSize) {
                            p23.a(s, fileName, NEW_FILE_NAME);
                        }

                        @Override
                        public void b(String s, a downloadFailedReason) {
                            showToast("download fail");
                        }
                    };
                    p23.c(url, ot0Listener);
                } else {
                    CoroutineUtils.d("安装：" + downItem.a());
                }
            } else if (downItem.l == 8) {
                CoroutineUtils.d("文件不存在，重新下载：" + downItem.a);
                ot0 ot0Listener = new ot0() {
                    @Override
                    public void a(String s) {
                        p23.f(s);
                    }

                    @Override
                    public void c(String s, String filePath, String fileName, long totalSize) {
                        p23.a(s, fileName, NEW_FILE_NAME);
                    }

                    @Override
                    public void b(String s, a downloadFailedReason) {
                        showToast("download fail");
                    }
                };
                p23.c(url, ot0Listener);
            } else {
                CoroutineUtils.d("不处理：" + downItem.a);
            }
        } else {
            if (TextUtils.isEmpty(url)) {
                showToast("download fail");
                return;
            }
            ot0 ot0Listener = new ot0() {
                @Override
                public void a(String s) {
                    p23.f(s);
                }

                @Override
                public void c(String s, String filePath, String fileName, long totalSize) {
                    p23.a(s, fileName, NEW_FILE_NAME);
                }

                @Override
                public void b(String s, a downloadFailedReason) {
                    showToast("download fail");
                }
            };
            p23.c(url, ot0Listener);
        }
    }

    private void initItemDownloading(cr item) {
        progressBar.setVisibility(View.VISIBLE);
        float progress = (float) item.j / (float) item.b;
        progress = (100f * progress);
        progressBar.setTargetProgress((int) progress);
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

    private void initItemPaused(cr item) {
        progressBar.setVisibility(View.VISIBLE);
        float progress = (float) item.j / (float) item.b;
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

    private JSONObject data;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        data = JSON.parseObject(getIntent().getStringExtra("data"));

        setContentView(R.layout.layout_new_version);

        TextView labelTv = findViewById(R.id.labelTv);
        labelTv.setText("");

        progressBar = findViewById(R.id.progressBar);
        progressBar.setBgColor(Color.TRANSPARENT);
        progressBar.setProgressColor(getResources().getColor(R.color.colorAccent));
        progressBar.setMax(100f);
        progressBar.setVisibility(View.INVISIBLE);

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

        AppUiUtils.setActivityViewVisible(this, R.id.close, !isMust());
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
        findViewById(R.id.contentView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        final String url = data.getString("url");


        cr downItem = p23.e().c.c(url);
        if (downItem != null) {
            switch (downItem.l) {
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
                    j00 mgr = p23.e();
                    mgr.a();
                    if (mgr.e == null) {
                        mgr.e = new xq(mgr.b.d, mgr.c, mgr.b());
                    }
                    xq dd = mgr.e;
                    if (((ir) dd.c).h(url) == null) {
                        il0.a("xq", "xq.delete 下载任务已经暂停，可以直接删除，url:" + url);
                        cp deleteRunnable = new cp(url, true, dd.b);
                        deleteRunnable.g = null;
                        dd.a.execute(deleteRunnable);
                        progressBar.setVisibility(View.INVISIBLE);
                        ok.setEnabled(true);
                        ok.setText(getResources().getString(R.string.upgrade_now));
                    } else {
                        il0.a("xq", "xq.delete 需要先暂停下载任务后删除,url:" + url);
                        dw0 cm = dd.c;
                        wq checkedRunnable = new wq(dd, url, true, null);
                        ((ir) cm).l(url, checkedRunnable);
                        progressBar.setVisibility(View.INVISIBLE);
                        ok.setEnabled(true);
                        ok.setText(getResources().getString(R.string.upgrade_now));
                    }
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

        downListener = new xt0() {
            @Override
            public void c(cr downloadItem, float progress, long downloadedSize) {
                initItemDownloading(downloadItem);
            }

            @Override
            public void a(cr downloadItem) {
                initItemPreparing(downloadItem);
            }

            @Override
            public void h(cr downloadItem) {
                initItemCompleted(downloadItem);
                File f = new File(downloadItem.a());
                if (f.isFile() && f.canRead()) {
                    CoroutineUtils.d("安装：" + downloadItem.a());
                }
            }

            @Override
            public void d(String s, cr downloadItem, a failedReason) {
                initItemFailed(downloadItem);
            }

            @Override
            public void e(cr downloadItem) {
                initItemWaiting(downloadItem);
            }

            @Override
            public void f(cr downloadItem) {
                initItemPaused(downloadItem);
            }

            @Override
            public void b(cr downloadItem) {
                initItemPrepared(downloadItem);
            }
        };

        // Register the listener unless it is already present (a null entry also ends the search)
        er observer = p23.e().b().d;
        Iterator<er.a> iterator = observer.c.iterator();
        er.a entry;
        do {
            if (!iterator.hasNext()) {
                observer.c.add(new er.a(downListener));
                il0.c("er", "file-downloader-listener 添加【文件下载状态监听器】成功，该listener监听的urls：all");
                break;
            }
            entry = iterator.next();
        } while (entry != null && entry.a != downListener);

        dialogView = findViewById(R.id.dialogView);
        dialogView.setAlpha(0);
        try {
            AppUiUtils.animateAlpha(dialogView, 1, 200, null);
        } catch (Exception e) {
            e.printStackTrace();
            dialogView.setAlpha(1);
        }
        final View view = findViewById(R.id.contentView);
        try {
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
        xt0 listener = this.downListener;
        er observer = p23.e().b().d;
        if (listener != null) {
            for (er.a entry : observer.c) {
                if (entry == null || entry.a != listener) {
                    continue;
                }
                observer.c.remove(entry);
                il0.c("er", "file-downloader-listener 移除【文件下载状态监听器】成功，该listener监听的urls：all");
                return;
            }
        }
    }


    private View dialogView;

    private void initItemCompleted(cr item) {

        progressBar.setVisibility(View.VISIBLE);
        progressBar.setTargetProgress(100f);

        String desc = getResources().getString(R.string.upgrade_now) + "(100%)";
        ok.setEnabled(true);
        ok.setText(desc);
    }

    private void initItemFailed(cr item) {
        ok.setEnabled(true);
        ok.setText(getResources().getString(R.string.upgrade_now));
    }


    private void initItemPrepared(cr item) {
        ok.setEnabled(false);
        ok.setText("0%");

    }

    private void initItemPreparing(cr item) {
        ok.setEnabled(false);
        ok.setText("0%");

    }

    private void initItemWaiting(cr item) {
        ok.setEnabled(false);
        ok.setText("0%");
    }

    private boolean isMust() {
        return data != null && data.getIntValue("upgradeType") == 2;
    }


    public static void startActivityForResult(final Activity activity, JSONObject data, int requestCode) {
        Intent intent = new Intent(activity, NewVersionActivity.class);
        intent.putExtra("data", data.toJSONString());
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        if (!isMust() && ok.isEnabled()) {
            try {
                AppUiUtils.animateAlpha(dialogView, 0, 200, null);
            } catch (Exception e) {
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
