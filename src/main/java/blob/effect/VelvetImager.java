/*
 * Declares a stereo imager with width, stereo amount and gain ranges, a two-way mode choice and a
 * deep switch in slots 0 to 4. The mode choice is bound with the effect itself as its converter
 * provider, so getConverter supplies the value scaling for that slot.
 */
package blob.effect;

import blob.options.SlopeOption;
import blob.options.SlopeSpec;
import blob.scaling.ValueScaling;
import blob.dv.ParamKeys;
import blob.ee.ParamRange;
import blob.converters.ConverterProvider;
import blob.nj.BaseEffect;
import blob.nj.DeviceContext;

public final class VelvetImager extends BaseEffect implements ConverterProvider {

  public VelvetImager(DeviceContext ctx) {
    super(ctx);
  }
  
  
  @Override public void defineParams() {
    addParam("w", context.params[0].bind(new ParamRange(-1, 1, 0.01f, "", 2, "Width", 0.5f)));
    addParam("stereo", context.params[1].bind(new ParamRange(0, 100, 1, " %", 0, "Stereo", 0f)));
    addParam("gain", context.params[2].bind(new ParamRange(-6, 6, 0.25f, " dB", 2, "Gain", 0.5f)));

    addParam(ParamKeys.MODE, context.params[3].bindChoice(new String[] { "K-STEREO", "VELVET" }, this));

    addParam("deep", context.params[4].bindSwitch("Deep"));
  }
  
  
  @Override public String getName() {
    return "Velvet Imager";
  }


  @Override public String getCategory() {
    return "Spatial";
  }


  @Override public String getPresetId() {
    return "wing_fx_v-img_sm";
  }


  @Override
  public ValueScaling getConverter() {
    // A new SlopeSpec is built on every call. Its two options carry the values 0 and 1 in the same
    // order as the "K-STEREO" and "VELVET" choice labels.
    return new SlopeSpec("Mode", 
      new SlopeOption[] {
          new SlopeOption("K-Stereo", 0, 0), 
          new SlopeOption("Velvet", 1, 1)
      }
    );
  }
}
