package blob.remote;

/**
 * Sends scene commands to the other side.
 */
public interface SceneController {
    void sendScenes(int groupId, int... sceneIds);

    void sendSceneUpdate(int type, int... scenes);
}
