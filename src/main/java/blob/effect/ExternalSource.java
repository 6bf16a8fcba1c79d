/*
 * Names an input source "External" and hands the context's own source to its base class.
 */
package blob.effect;

import blob.nj.DeviceContext;
import blob.source.InputSourceBase;

public final class ExternalSource extends InputSourceBase {
	@Override
	public final String getName() {
		return "External";
	}
	public ExternalSource(DeviceContext context) {
		super(context.getSource());
	}
}
