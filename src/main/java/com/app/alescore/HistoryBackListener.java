/*
 * Routes a click to one of seven actions chosen by the constructor; most are static handlers that
 * take the stored object and the view. Kinds are not numbered in constructor order:
 * CollectLeagueManagerActivity gets 0 and BKMatchInfoActivity gets 1, so match on the value, not
 * on position.
 */
package com.app.alescore;

import android.content.Context;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class HistoryBackListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public HistoryBackListener(BKMatchInfoActivity target) {
        this.kind = 1;
        this.target = target;
    }

    public HistoryBackListener(CoinCenterActivity target) {
        this.kind = 2;
        this.target = target;
    }

    public HistoryBackListener(CollectLeagueManagerActivity target) {
        this.kind = 0;
        this.target = target;
    }

    public HistoryBackListener(ExplorerRankingActivity target) {
        this.kind = 3;
        this.target = target;
    }

    public HistoryBackListener(LeagueHistoryActivity target) {
        this.kind = 4;
        this.target = target;
    }

    /**
     * Takes any Context rather than a specific activity; onClick uses it to open
     * MatchSettingActivity.
     */
    public HistoryBackListener(Context context) {
        this.kind = 5;
        this.target = context;
    }

    public HistoryBackListener(SearchBKPlayerActivity target) {
        this.kind = 6;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                CollectLeagueManagerActivity.onAddClick((CollectLeagueManagerActivity) target, v);
                break;
            // Calls realPlay on the activity directly; this branch does not use the clicked view.
            case 1:
                ((BKMatchInfoActivity) target).realPlay();
                break;
            case 2:
                ((CoinCenterActivity) target).onHistoryClick(v);
                break;
            case 3:
                ExplorerRankingActivity.onProfitTabClick((ExplorerRankingActivity) target, v);
                break;
            case 4:
                LeagueHistoryActivity.handleBackClick((LeagueHistoryActivity) target, v);
                break;
            case 5:
                Intrinsics.checkNotNullParameter((Context) target, "$context");
                // Starts MatchSettingActivity through its companion with the stored context and 0
                // as the second argument.
                MatchSettingActivity.Companion.start((Context) target, 0);
                break;
            default:
                ((SearchBKPlayerActivity) target).onBackClick(v);
                break;
        }
    }
}
