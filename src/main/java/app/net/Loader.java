package app.net;

/**
 * Built once by GameScreen2.initLayers; nothing reads it.
 */
public final class Loader {
}
