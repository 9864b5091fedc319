/*
 * R8 outline used while building adapter rows: adds the finished row and returns a new one.
 */
package unnamed;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

public final class ListUtils2 {
    public static JSONObject addAndCreate(List list, JSONObject row) {
        list.add(row);
        return new JSONObject();
    }
}
