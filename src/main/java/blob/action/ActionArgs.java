package blob.action;

/**
 * What goes with an action beside its id; a choice from a menu carries nothing more.
 */
public class ActionArgs {
}
