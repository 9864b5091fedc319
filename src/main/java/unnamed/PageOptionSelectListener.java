/*
 * A row of the basketball league page's group popup: selects that group and closes the popup.
 */
package unnamed;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.app.alescore.BasketballLeagueInfoActivity;
import com.supascore.app.R;
import com.zyyoona7.popup.EasyPopup;

public final class PageOptionSelectListener implements View.OnClickListener {
    private final BasketballLeagueInfoActivity activity;

    public PageOptionSelectListener(BasketballLeagueInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectGroup((JSONObject) v.getTag());
        ((EasyPopup) v.getTag(R.id.tag_001)).dismiss();
    }
}
