/*
 * Builds a toggle view that binds one level parameter and one on toggle to the model's addresses.
 */
package blob.mixerviews;

import blob.layout.ViewBuilder;
import blob.layout.ToggleView;

public final class ToggleViewBuilder extends ViewBuilder<ToggleView, blob.mixermodel.MixerModel>
{
	public ToggleViewBuilder(blob.mixermodel.MixerModel model)
	{
		super(model);
	}

	public final ToggleView
	build()
	{
		final ToggleView m = new ToggleView();
		m.setParam(this.param(this.model.addresses.levelAddress(), this.labels.levelScale));
		m.setToggle(this.toggle(this.model.addresses.onAddress(), false));

		return m;
	}
}
