package blob.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * A marker on a type; it carries no data.
 */
@Target(ElementType.TYPE)
public @interface Marker {
}
