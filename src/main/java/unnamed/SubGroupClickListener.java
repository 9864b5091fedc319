/*
 * A group tab of the basketball league player ranking: selects that group and reloads the list.
 */
package unnamed;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.app.alescore.fragment.FragmentBKLianSaiQiuYuan;

public final class SubGroupClickListener implements View.OnClickListener {
    private final FragmentBKLianSaiQiuYuan fragment;

    public SubGroupClickListener(FragmentBKLianSaiQiuYuan fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.selectGroup((JSONObject) v.getTag(), true);
    }
}
