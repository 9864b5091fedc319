/*
 * R8 outline used while building table rows: stores a text on the finished row, adds the row and
 * returns a new one (MapListHelper.putAndAdd is the Integer version).
 */
package unnamed;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Map;

public final class RowBuilder {
    public static JSONObject putAndNext(Map map, String key, String value, ArrayList list, JSONObject row) {
        map.put(key, value);
        list.add(row);
        return new JSONObject();
    }
}
