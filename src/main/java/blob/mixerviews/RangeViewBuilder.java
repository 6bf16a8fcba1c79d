/*
 * Builds a range view with an enable toggle and a low parameter, and adds a single section with
 * its own toggle and high parameter only when the model has feature 7.
 */
package blob.mixerviews;

import blob.layout.ViewBuilder;
import blob.sections.RangeSection;

public final class RangeViewBuilder extends ViewBuilder<blob.layout.RangeView, blob.mixermodel.MixerModel>
{
	public RangeViewBuilder(blob.mixermodel.MixerModel model)
	{
		super(model);
	}

	public final blob.layout.RangeView
	build()
	{
		final blob.layout.RangeView m = new blob.layout.RangeView();
		// The range toggle is created with false, whereas the section toggle below passes true.
		m.setToggle(this.toggle(this.model.addresses.rangeEnableAddress(), false));
		m.setParam(this.param(this.model.addresses.lowAddress(), this.labels.lowScale));
		if(this.model.hasFeature(7))
		{
			final RangeSection r = new RangeSection.Basic();
			r.setToggle(this.toggle(this.model.addresses.sectionEnableAddress(), true));
			r.setParam(this.param(this.model.addresses.highAddress(), this.labels.highScale));
			m.setSections(new blob.sections.Section[]{r});
		}
		return m;
	}
}
