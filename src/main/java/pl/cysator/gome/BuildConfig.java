package pl.cysator.gome;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
