package app.net;

/**
 * Built by GameScreen2.initLayers and held in GameScreen2.fontLarge; nothing reads it.
 */
public final class Effects {
}
