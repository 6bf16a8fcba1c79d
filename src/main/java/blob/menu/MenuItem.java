package blob.menu;

/**
 * An entry of a menu or a tab row: the id of what it opens, its label and its icon's name.
 */
public final class MenuItem {
    public final int id;
    public final String label;
    public final String icon;

    /**
     * An entry without an icon has a null icon.
     */
    public MenuItem(int id, String label) {
        this(id, label, null);
    }

    public MenuItem(int id, String label, String icon) {
        this.id = id;
        this.label = label;
        this.icon = icon;
    }
}
