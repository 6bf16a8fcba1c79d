package blob.collections;

import java.util.ArrayList;

/**
 * A list that views show and follow: they read it again on every frame.
 *
 * @param <T> the items
 */
public class ObservableList<T> extends ArrayList<T> {
}
