package blob.app;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * Starts the program: a desktop window, without audio, run by the app.
 */
public final class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Mixer remote");
        config.setWindowedMode(1024, 640);
        // No audio device is opened; the app plays no sound.
        config.disableAudio(true);
        // Runs the app's create and then its frames, and returns only when the window closes.
        new Lwjgl3Application(new App(), config);
    }
}
