package blob.ui;

/**
 * Told of a click on a button, with the button's id.
 */
public interface ClickListener {
    /**
     * The id lets one listener tell several buttons apart.
     */
    void onClick(int id);
}
