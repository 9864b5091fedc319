// Stands in for com.zhy.http.okhttp.builder.PostFormBuilder (okhttputils): only its FileInput, one file part of a
// multipart form, which the app builds itself.
package com.zhy.http.okhttp.builder;

import java.io.File;

public class PostFormBuilder {

    public static class FileInput {
        public final String key;
        public final String filename;
        public final File file;

        public FileInput(String key, String filename, File file) {
            this.key = key;
            this.filename = filename;
            this.file = file;
        }
    }
}
