/*
 * Builds three band stages inside one BandSet named bands and registers it as a single block.
 * Stage i reads shared state i*2, so the states used are 0, 2 and 4. Each of those states gets a
 * scale that converts raw values to decibels.
 */
package blob.effect;

import blob.dd.SharedState;
import blob.ee.DbScale;
import blob.nc.BandStage;
import blob.nj.BaseEffect;
import blob.nj.DeviceContext;
import blob.xq.BandSet;

public final class TripleDeqFx extends BaseEffect
{
    public BandStage.Slot[] bandStages;


    @Override
	public final void defineParams ()
    {
        BandSet group=new BandSet();
        group.descriptor().name="bands";


        bandStages=new BandStage.Slot[3];
        // Through toDb, a raw value of 2048 gives 20*log10(2) ≈ 6.02 dB, 0 gives 0 dB and -1024
        // gives about -6.02 dB. At -2048 the logarithm becomes -Infinity, and below that it
        // becomes NaN.
        final float _12db=2048;
        // converts a raw band value to decibels
        final DbScale dbMapper=new DbScale() {
            @Override
            public final float toDb (float value) {
                return (float)(20*Math.log10(1+value/_12db));
            }
        };

        for (int mi=0;mi<3;mi++)
        {
            BandStage.Slot bandStage=new BandStage.Slot(context,mi,context.ranges,0,null);
            bandStages[mi]=bandStage;
            final SharedState p=context.getState(mi<<1);
            bandStage.param=p;
            // The scale is stored on the state that getState returned, not on the stage.
            bandStage.param.scale=dbMapper;
            group.addStage(bandStage,false);
        }


        addBlock(group,false);
    }

    public TripleDeqFx(DeviceContext context)
    {
        super(context);
    }

    @Override
    public final String getName() {
        return "Triple DEQ";
    }



    @Override
    public final String getCategory() {
        return "Dynamics";
    }

    @Override
    public final String getPresetKey() {
        return "wing_fx_deq_sm";
    }
}
