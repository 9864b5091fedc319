/*
 * Records a name-to-index entry and appends the JSON object in one step, then returns a new qg0.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Map;

public final class MapListHelper {
    public static qg0 putAndAdd(Map map, String str, Integer integer, ArrayList arrayList, qg0 jsonObject) {
        map.put(str, integer); // 将字符串-索引放入映射中
        arrayList.add(jsonObject); // 将 JSON 对象添加到 ArrayList 集合中
        // 返回新的对象
        return new qg0();
    }
}
