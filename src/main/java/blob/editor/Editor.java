package blob.editor;

/**
 * An editor a console offers for a channel property, under its name.
 */
public abstract class Editor {
    public final String name;

    /**
     * The name is fixed at construction and never changes.
     */
    protected Editor(String name) {
        this.name = name;
    }
}
