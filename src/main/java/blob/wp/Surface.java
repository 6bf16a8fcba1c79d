package blob.wp;

/**
 * A surface that curves are drawn on.
 */
public interface Surface {
}
