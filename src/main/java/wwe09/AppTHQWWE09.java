/*
 * Entry point of the MIDlet: the constructor stores the running instance in a static field,
 * startApp builds the game engine once, and the pause and destroy callbacks hand off to that
 * engine. openUrl sends a URL to the platform through the stored instance.
 */
package wwe09;

import javax.microedition.midlet.MIDlet;

import unnamed.GameEngine;
import unnamed.LicenceChecker;

public final class AppTHQWWE09 extends MIDlet {
    public static AppTHQWWE09 instance;

    public static boolean allowStarKey = false;
    public static boolean restrictedMenu = false;
    public static boolean altLayout = false;
    public static boolean altMenuLayout = false;
    public static boolean featureEnabled = true;
    public static boolean g = false;
    // the carrier features under /telstra/ are on only where the carrier licence says TRUE
    public static boolean showCarrierLogo = LicenceChecker.isLicensed(0);
    public static boolean useHostAction = LicenceChecker.isLicensed(1);

    public static String defaultTarget = "http://www.acme-co.example";
    public static String[] targets = {defaultTarget, defaultTarget, defaultTarget, defaultTarget, defaultTarget};
    public static String[] externalUrls = {defaultTarget};

    public GameEngine engine;

    public AppTHQWWE09() {
        instance = this;
    }

    public void startApp() {
        // Keeping the existing engine preserves game state when the phone calls startApp again
        // after pauseApp.
        if (engine == null) {
            engine = new GameEngine(this);
        }
        engine.start();
    }

    public void pauseApp() {
        engine.pause();
    }

    public void destroyApp(boolean unconditional) {
        engine.exit();
    }

    // the carrier's promo of its other games
    public void activate() {
        engine.canvas.startSplash();
    }

    public static void openUrl(String url) {
        // Failures, such as a ConnectionNotFoundException, are dropped, so callers learn nothing.
        try {
            instance.platformRequest(url);
        } catch (Exception e) {
        }
    }

    public static void request(String url) {
        openUrl(url);
    }
}
