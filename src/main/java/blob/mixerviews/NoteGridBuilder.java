/*
 * Builds a grid view for a mixer model: a master value and enable toggle, a detail control only
 * when feature 11 is present, and one pad per slot of every configured block, each pad bound to
 * its value, enable and tap addresses.
 */
package blob.mixerviews;

import blob.grid.Grid;
import blob.grid.GridBuilder;
import blob.grid.Pad;

import java.util.ArrayList;
import java.util.List;

public final class NoteGridBuilder extends GridBuilder<blob.mixermodel.MixerModel>
{
	public NoteGridBuilder(blob.mixermodel.MixerModel model)
	{
		super(model);
	}

	@Override
	public final Grid
	build()
	{
		final Grid q = new Grid();
		q.setValue(this.param(this.model.addresses.valueAddress(), this.labels.valueScale));
		q.setEnabled(this.toggle(this.model.addresses.enableAddress(), true));

		if(this.model.hasFeature(11))
			q.setDetail(this.param(this.model.addresses.detailAddress(), this.labels.detailScale));

		final List<Pad> notes = new ArrayList<>();
		for(final blob.blocks.Block grp : this.model.config.blocks)
		{
			final blob.blocks.BlockRange gid = grp.range;
			// Pads are numbered from the block's first index, so a block starting at 8 with count
			// 3 yields pads 8, 9 and 10, and a count of 0 adds none.
			for(int k=0; k<gid.count; k++)
			{
				final Pad n = new Pad(gid.first + k);
				n.setValue(this.param(this.model.addresses.padValueAddress(gid, k, 0), this.labels.valueScale));
				n.setEnabled(this.toggle(this.model.addresses.padEnableAddress(gid, k, 0), true));
				n.setTap(this.choice(this.model.addresses.padTapAddress(gid, k, 0), this.labels.get("sndTap")));
				notes.add(n);
			}
		}
		q.pads = notes.toArray(new Pad[0]);
		return q;
	}
}
