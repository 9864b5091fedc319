/*
 * Lets one View.OnClickListener class serve six different click targets. Each constructor records
 * its argument as target together with a type code from 0 to 5, and onClick switches on that code
 * to cast target back and pass the clicked view to the matching handler.
 */
package unnamed;

import android.view.View;

import com.app.alescore.AboutActivity;
import com.app.alescore.FifaCountryActivity;
import com.app.alescore.FootballTeamTransferRecordActivity;
import com.app.alescore.MatchSettingActivity;
import com.app.alescore.MyExplorerTakeCoinActivity;
import com.app.alescore.SearchBKPlayerActivity;

public final class ClickHandler implements View.OnClickListener {
    /**
     * Fixed by whichever constructor ran, and always paired with the target type that constructor
     * accepts.
     */
    public final int type;
    public final Object target;

    @Override
    public final void onClick(final View v) {
        // Each case casts target to the class its constructor took, so type and target must be set
        // together; codes 0 to 4 call static helpers, and any other code, which the constructors
        // set only as 5, calls onCollectClick on a SearchBKPlayerActivity.MyAdapter.
        switch (this.type) {
            case 0: com.app.alescore.AboutActivity.openTermsOfService((com.app.alescore.AboutActivity)this.target, v); return;
            case 1: com.app.alescore.FifaCountryActivity.onBackClick((com.app.alescore.FifaCountryActivity)this.target, v); return;
            case 2: com.app.alescore.FootballTeamTransferRecordActivity.handleClick((com.app.alescore.FootballTeamTransferRecordActivity)this.target, v); return;
            case 3: com.app.alescore.MatchSettingActivity.onBackClick((com.app.alescore.MatchSettingActivity)this.target, v); return;
            case 4: com.app.alescore.MyExplorerTakeCoinActivity.MyAdapter.onPlanItemClick((com.app.alescore.MyExplorerTakeCoinActivity.MyAdapter)this.target, v); return;
            default: ((com.app.alescore.SearchBKPlayerActivity.MyAdapter)this.target).onCollectClick(v);
        }
    }

  public ClickHandler(AboutActivity o) {
    this.type=0;
      this.target=o;
  }

  public ClickHandler(FifaCountryActivity o) {
    this.type=1;
      this.target=o;
  }

  public ClickHandler(FootballTeamTransferRecordActivity o) {
    this.type=2;
      this.target=o;
  }

  public ClickHandler(MatchSettingActivity o) {
    this.type=3;
      this.target=o;
  }

  public ClickHandler(MyExplorerTakeCoinActivity.MyAdapter o) {
    this.type=4;
      this.target=o;
  }

  public ClickHandler(SearchBKPlayerActivity.MyAdapter o) {
    this.type=5;
      this.target=o;
  }
}
