/*
 * R8 outline used while building the goal-time rows: stores a cell value and adds it to the row sum.
 */
package unnamed;

import com.alibaba.fastjson.JSONObject;

public final class GoalRowHelper {
    public static int putAndSum(int value, JSONObject row, String key, String sumKey, int sum) {
        row.put(key, value);
        return sum + row.getIntValue(sumKey);
    }
}
