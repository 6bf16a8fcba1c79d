package blob.audio;

/**
 * One pass of processing through a channel's nodes, which the nodes mix their ports in.
 */
public class AudioContext {
}
