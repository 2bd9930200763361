package core.common.app.util;

/**
 * The sound that comes with an ad.
 */
public class AudioPlayer extends VideoPlayer {

    private static final AudioPlayer INSTANCE = new AudioPlayer();

    public static AudioPlayer getInstance() {
        return INSTANCE;
    }

    public void play(String url) {
        play(null, url);
    }
}
