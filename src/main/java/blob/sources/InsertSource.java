package blob.sources;

import blob.sourcenodes.SourceNode;

/**
 * The node an insert slot takes its signal from.
 */
public class InsertSource extends SourceNode {
}
