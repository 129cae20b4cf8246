package feis.kuyi6430.code;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
