package blob.device;

/**
 * How a console model keeps its state with the console's.
 */
public class StateSync {
}
