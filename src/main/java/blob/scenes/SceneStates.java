package blob.scenes;

import java.util.ArrayList;
import java.util.List;

/**
 * The scenes of the bound console model, in the order the other side lists them, with the last
 * value it reported for each.
 */
public class SceneStates {
    public final List<Scene> scenes = new ArrayList<>();
    public Object model;

    /** Binding another model drops the scenes of the last one. */
    public void bind(Object model) {
        // Compared by identity: rebinding the same model keeps its scenes, while an equal but
        // different object clears them.
        if (model != this.model) {
            scenes.clear();
        }
        this.model = model;
    }

    public static class Scene {
        public final int group;
        public final int index;
        public Object value;

        public Scene(int group, int index) {
            this.group = group;
            this.index = index;
        }

        public void update(Object value) {
            // Overwrites the value, so only the last reported one is kept.
            this.value = value;
        }
    }
}
