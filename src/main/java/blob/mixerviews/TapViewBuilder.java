package blob.mixerviews;

import blob.text.StringUtil;
import blob.layout.ViewBuilder;
import blob.layout.ControlGroup;
import blob.layout.TapView;
import blob.widgets.Widget;
import blob.widgets.ParamWidget;

import java.nio.charset.StandardCharsets;

/**
 * Builds the tap view: a shared label edited through two packed name blobs, the tap choice, and a
 * delay parameter when feature 18 is present.
 */
public final class TapViewBuilder extends ViewBuilder<TapView, blob.mixermodel.MixerModel>
{
	private final String text;

	public
	TapViewBuilder(blob.mixermodel.MixerModel model,
				   String text)
	{
		super(model);
		this.text = text;
	}

	public final TapView
	build()
	{
		final TapView v = new TapView();
		// One shared text value backs both packers, so each name blob owns four characters of it,
		// at offsets 0 and 4.
		final blob.binding.SharedValue text = new blob.binding.SharedValue("", blob.buffer.Codecs.TEXT);
		final LabelPacker first = new LabelPacker(this.bindings, this.model.addresses.nameAddress(0), text, 0);
		this.bindings.register(first);
		final LabelPacker second = new LabelPacker(this.bindings, this.model.addresses.nameAddress(1), text, 4);
		this.bindings.register(second);
		// The view shows the shared value; edits to it reach both packers through their listeners.
		v.add(new blob.binding.BoundText<>(text, this.text));
		v.add(this.choice(this.model.addresses.tapAddress(), this.labels.tapChoice));
		if(this.model.hasFeature(18))
		{
			final blob.bb.ParamHandle tapParam = this.factory.create(blob.address.Addresses.compose(148, 0, this.model.addresses.tapSourceAddress()), 0, new blob.ranges.DelayTime.Converter(this.resources, this.model.source, 0));
			this.bindings.register(tapParam);
			v.add(new ControlGroup[]{new ControlGroup(new Widget[]{ new ParamWidget(tapParam, "") }, "")});
		}
		return v;
	}

	// Keeps four characters of the shared label, starting at the offset, in sync with a 7-bit packed blob
	static final class LabelPacker extends blob.binding.BoundValue<byte[]> implements blob.data.DataListener
	{
		private final blob.bb.ParamHandle<String> output;
		private final int offset;

		LabelPacker(final blob.registry.ParamRegistry _bindings, final String _address,
					final blob.binding.SharedValue _output,
					final int _offset)
		{
			super(_bindings, _address, new byte[0], null);
			this.output = _output;
			this.offset = _offset;
			// Registered on the shared label so local edits are packed and sent back out.
			_output.addListener(this);
		}

		@Override
		public final void
		handle(final blob.event.Event evt)
		{
			// The label arrives in 7-bit bytes and is unpacked into 8-bit ASCII characters
			final byte[] v = ((blob.arguments.BlobArgument) evt.args[0]).data;
			final blob.bits.BitCursor r = new blob.bits.BitCursor(new blob.bits.ByteArray(v));
			r.begin();
			// The first three bits of the blob are header bits, so unpacking starts after them.
			r.put(1); r.put(3);
			// Payload bits are 7 per byte minus the 3 header bits, rounded up to whole bytes; a
			// 5-byte blob gives (35-3+7)>>3 = 4 characters.
			final int need = (7*v.length - 3 + 7) >> 3;
			final blob.bits.BitCursor w = new blob.bits.BitCursor(new blob.bits.ByteArray(need));
			w.begin();
			for(int k = 0, s = need << 3; k < s; k++)
			{
				// skip bit 7 of every source byte
				if(r.bit == 7) r.next();
				w.put(r.next());
			}
			final byte[] value = w.buffer.toArray();
			final String label = StringUtil.clean(new String(value, StandardCharsets.US_ASCII));
			// Insert the decoded string into the current value
			final String current = this.output.getValue();
			// Keeps the text before the offset (padded with spaces if it is shorter) and after this
			// packer's four characters, which the label fills up with spaces, so the other half stays
			// in place; only the end of the name is trimmed.
			final String text = (LabelPacker.slice(current, 0, this.offset) + StringUtil.pad(label, 4, ' ', true) + LabelPacker.slice(current, this.offset+4, current.length())).stripTrailing();
			this.output.set(text, null);
		}

		// Substring that pads the source with spaces when it is too short
		private static String
		slice(final String src, final int from, final int to)
		{
			// An empty or reversed range gives an empty string and never throws.
			if(from == to && from == 0 || from > to) return "";
			else
			{
				// Padding to the end index makes substring safe when the source is shorter than
				// the requested range.
				String s = src.length() <= from ? StringUtil.pad(src, from+to, ' ', true) : src.length() < to ? StringUtil.pad(src, to, ' ', true) : src;
				return s.substring(from, to);
			}
		}

		@Override
		public final void
		dataChanged(Object value, final Object src)
		{
			String v = (String) value;
			// Only changes that carry a source are packed; changes set by handle pass null, which
			// stops the decoded label from being sent straight back.
			if(src != null)
			{
				// retrieve next 4 chars then pack into 7bit sequences
				String text = "";
				if(this.offset < v.length())
				{
					final int last = Math.min(this.offset+4, v.length());
					text = v.substring(this.offset, last);
				}
				// Always packs exactly four characters, padding with spaces so the blob length
				// stays fixed.
				text = StringUtil.pad(text, 4, ' ', true);
				final byte[] bytes = text.getBytes(StandardCharsets.US_ASCII);
				final int bits_len = bytes.length << 3;
				final blob.bits.BitCursor r = new blob.bits.BitCursor(new blob.bits.ByteArray(bytes));
				r.buffer.seek(0);
				r.begin();
				// Three header bits plus 32 payload bits at 7 bits per byte: (32+3+6)/7 = 5 bytes.
				final int needed = ((bits_len + 3) + 6) / 7;
				final blob.bits.BitCursor w = new blob.bits.BitCursor(new blob.bits.ByteArray(needed));
				w.begin();
				// Writes the three header bits that handle skips when unpacking.
				w.put(1); w.put(3);
				for(int k=0, s=bits_len; k<s; k++)
				{
					if(r.buffer.position() >= r.buffer.toArray().length) break;
					// Bit 7 of every output byte stays clear, so each byte carries only seven
					// payload bits.
					if(w.bit == 7) w.next();
					w.put(r.next());
				}
				this.set(w.buffer.toArray(), src);
			}
		}
	}
}
