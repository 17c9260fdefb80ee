/*
 * Builds one shared instance when the class loads, holding a single Gd, Hd and Ld created together
 * in the constructor. The static getters read only from that instance, so every caller receives
 * the same three objects for the life of the process.
 */
package app.ads;

import com.google.android.gms.internal.ads.Gd;
import com.google.android.gms.internal.ads.Hd;
import com.google.android.gms.internal.ads.Ld;

public final class AdServices {
    private static final AdServices instance = new AdServices();
    private final Gd adsService;
    private final Hd dataService;
    private final Ld settingsService;
    protected AdServices() {
        Gd ads = new Gd();
        Hd data = new Hd();
        Ld settings = new Ld();
        this.adsService = ads;
        this.dataService = data;
        this.settingsService = settings;
    }

    public static Gd getAdsService() {
        return instance.adsService;
    }

    public static Hd getDataService() {
        return instance.dataService;
    }

    public static Ld getSettingsService() {
        return instance.settingsService;
    }
}
