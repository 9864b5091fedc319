/*
 * Keeps the Application passed at construction in a final field.
 */
package unnamed;

import android.app.Application;

public final class AppContextModule {
    public final Application application;

    public AppContextModule(Application application) {
        this.application = application;
    }
}
