/*
 * Static fields shared across the app's screens; each stays null until something assigns it, so
 * every reader must handle null.
 */
package adconfig;

import com.welmebex.esportlogomaker.appmanage.model.AllData;
import com.welmebex.esportlogomaker.appmanage.model.AppData;
import com.welmebex.esportlogomaker.appmanage.model.MainAdmanage;

/**
 * The ad settings that the splash loaded, for the rest of the app.
 */
public class AdConfig {
    public static MainAdmanage mainAdmanage;
    public static AllData allData;
    public static AppData appData;
}
