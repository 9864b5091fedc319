/*
 * Records a name-to-index entry and appends the JSON object in one step, then returns a new JSONObject.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Map;
import com.alibaba.fastjson.JSONObject;

public final class MapListHelper {
    public static JSONObject putAndAdd(Map map, String str, Integer integer, ArrayList arrayList, JSONObject jsonObject) {
        map.put(str, integer); // 将字符串-索引放入映射中
        arrayList.add(jsonObject); // 将 JSON 对象添加到 ArrayList 集合中
        // 返回新的对象
        return new JSONObject();
    }
}
