/*
 * Deletes a file by path; true when it was deleted.
 */
package unnamed;

import java.io.File;

public final class FileUtils {
    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }
}
