package unnamed;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * Hanyu pinyin of a Chinese character, used to file league and country names under their initial.
 */
public final class ChineseCharacterUtil {
    private ChineseCharacterUtil() {
    }

    /** The first pinyin reading of c (e.g. "zhong1"); a character that is not Chinese comes back as itself. */
    public static String convertHanzi2Pinyin(char c) {
        String[] readings = PinyinHelper.toHanyuPinyinStringArray(c);
        return readings == null || readings.length == 0 ? String.valueOf(c) : readings[0];
    }
}
