package blob.scenes;

/**
 * A console's stored scenes.
 */
public class SceneStore {
}
