/*
 * Passes the response to Intrinsics.checkNotNull, then hands its body to JSON.parseObject.
 */
package unnamed;

import java.io.IOException;
import kotlin.jvm.internal.Intrinsics;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSON;
import okhttp3.ResponseBody;

public final class ResponseParser {

    public static JSONObject parse(ResponseBody httpResponse2) throws IOException {
        Intrinsics.checkNotNull(httpResponse2);
        return JSON.parseObject(httpResponse2.string());
    }
}
