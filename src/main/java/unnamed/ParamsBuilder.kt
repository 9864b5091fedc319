package unnamed

import com.alibaba.fastjson.JSONObject
import com.app.alescore.BaseActivity
import com.app.alescore.MainActivity

/**
 * R8 outline of the live-score refreshers: checks the activity, builds the common request params for
 * the api and puts one value under the given key.
 */
object ParamsBuilder {
    fun build(
        activity: BaseActivity?,
        name: String,
        companion: MainActivity.Companion,
        context: BaseActivity,
        apiName: String,
        key: String,
        value: Any?
    ): JSONObject {
        checkNotNull(activity) { name }
        val params = companion.createCommonForNet(context, apiName)
        params.put(key, value)
        return params
    }
}
