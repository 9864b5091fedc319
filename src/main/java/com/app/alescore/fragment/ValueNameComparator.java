/*
 * Orders fastjson JSONObjects by the integer parsed from their valueName string, so "9" sorts
 * before "10".
 */
package com.app.alescore.fragment;

import java.util.Comparator;

import com.alibaba.fastjson.JSONObject;

public class ValueNameComparator implements Comparator {
    @Override
    public int compare(Object first, Object second) {
        int leftValue;
        int rightValue;
        JSONObject left = (JSONObject) first;
        JSONObject right = (JSONObject) second;
        int result = 0;
        // A missing key, non-numeric text, an int overflow or a null element throws inside the try
        // and counts as 0, printing a stack trace.
        try {
            leftValue = Integer.parseInt(left.getString("valueName"));
        } catch (Exception e) {
            e.printStackTrace();
            leftValue = 0;
        }
        try {
            rightValue = Integer.parseInt(right.getString("valueName"));
        } catch (Exception e) {
            e.printStackTrace();
            rightValue = 0;
        }
        if (leftValue > rightValue) {
            result = 1;
        } else if (leftValue < rightValue) {
            result = -1;
        }
        return result;
    }

    public ValueNameComparator() {}
}
