package zenralin.soycanalla;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
