/*
 * Builds the parameter definitions for one console: the constructor fills the inherited `params`
 * map with named scalings and option lists, some of them shaped by the console's configuration,
 * and registers this object as the aux FX handler. The compressor and EQ model lists come from
 * `buildCompModel` and `buildPeqModel`, which pick either a fixed extended list or the models
 * found in `settings.models`, depending on a stored preference. The remaining overrides hand out a
 * new scaling object per call for each console function, or null where the function gets none. Two
 * nested scalings, `RatioCurve` and `RangeCurve`, split the knob into pieces and map between a
 * value and a normalized position in both directions.
 */
package blob.plugin;

import blob.config.ConsoleConfig;
import blob.config.PluginModel;
import blob.console.Console;
import blob.curve.AttackCurve;
import blob.curve.Cubic;
import blob.curve.Curve;
import blob.curve.Quartic;
import blob.editor.Editor;
import blob.ba.ValueFormat;
import blob.gate.GateMode;
import blob.grid.TapOption;
import blob.mixer.AuxFxHandler;
import blob.channels.Channel;
import blob.mixer.FilterTypes;
import blob.numeric.Solver;
import blob.options.SlopeOption;
import blob.options.SlopeSpec;
import blob.palette.PaletteEntry;
import blob.params.BaseParams;
import blob.params.LinearScaling;
import blob.params.LogScaling;
import blob.params.PiecewiseScaling;
import blob.parameters.PiecewiseRange.Segment;
import blob.params.SteppedScaling;
import blob.routing.GeqRouting;
import blob.value.Mark;
import blob.scaling.ValueScaling;
import blob.value.ValueSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Also serves as its own `AuxFxHandler`: the constructor stores `this` in `auxFxHandler`, and the
 * three handler methods near the end return fixed answers.
 */
public final class PluginParams extends BaseParams implements AuxFxHandler
{
   /**
    * The console configuration, read by the two model builders when the extended-model preference
    * is off.
    */
   private final ConsoleConfig settings;

   //---------------------------------------------------------------------------

   public PluginParams( Console console )
   {
      // `params`, `console` and `auxFxHandler` are not declared in this class, so they come from
      // `BaseParams` and are set up by this call before anything is put into the map.
      super( console );

      // Must be assigned before the `buildCompModel()` and `buildPeqModel()` calls further down,
      // because their non-extended branch iterates `settings.models`; moving this line below them
      // would fail with a NullPointerException.
      settings = console.config;

      /*  0 */ params.put( "stPan"        , new StereoPan());
      /*  1 */ params.put( "soloLvl"      , new LevelScaling());
      /*  2 */ params.put( "mixMode"      , new SlopeSpec( "Mix Mode", new SlopeOption[] {
                                                       new SlopeOption( "Mix"   , 0, 0 ),
                                                       new SlopeOption( "Group" , 1, 1 ),
                                                       new SlopeOption( "Matrix", 2, 2 ) }));
      /*  3 */ params.put( "peqBandF"     , new SlopeSpec( "Type", new SlopeOption[] {
                                                       FilterTypes.option( 0, 3   ),
                                                       FilterTypes.option( 4, 1   ),
                                                       FilterTypes.option( 5, 2   ),
                                                       FilterTypes.option( 3, 0   ) }));
      /*  4 */ params.put( "peqBandL"     , new SlopeSpec( "Type", new SlopeOption[] {
                                                       FilterTypes.option( 0, 3   ),
                                                       FilterTypes.option( 4, 1   ),
                                                       FilterTypes.option( 5, 2   ),
                                                       FilterTypes.option( 3, 0   ) }));
      /*  5 */

      {
         // Running index given to each routing source in the order it is added. For example, with
         // no mono bus, two mixes and one group, the sources are None 0, Main L 1, Main R 2, Mix 1
         // 3, Mix 2 4 and Group 1 5.
         int c=0;
          // The list is later copied into a `SlopeOption[]`, so each `GeqRouting.Source` is stored
          // as a slope option.
          List<GeqRouting.Source> sources = new ArrayList<>();

          // The "None" entry carries no config object and sub-index 0, and always takes index 0.
          sources.add(new GeqRouting.Source("None",  c++, null, 0));
          // Main L and Main R both refer to the same `mainStereo` config with sub-index 0; only
          // their labels and running indices differ.
          sources.add(new GeqRouting.Source("Main L",  c++, console.config.mainStereo, 0));
          sources.add(new GeqRouting.Source("Main R",  c++, console.config.mainStereo, 0));

          // The mono main is listed only when the configuration has one. With it, every mix and
          // group index moves up by one, so stored indices depend on this configuration.
          if(console.config.mainMono.size>0)
              sources.add(new GeqRouting.Source("Main M",  c++, console.config.mainMono, 0));

          // Each mix is labelled from 1 and passes its zero-based position `i` within
          // `config.mixes`.
          for(int i=0;i<console.config.mixes.size;i++)
              sources.add(new GeqRouting.Source("Mix "+(i+1),  c++, console.config.mixes, i));

          // Groups follow all mixes, using the same pattern with `config.groups`.
          for(int i=0;i<console.config.groups.size;i++)
              sources.add(new GeqRouting.Source("Group "+(i+1),  c++, console.config.groups, i));

         // With no mono, mixes or groups, the list holds just the three fixed entries, None, Main
         // L and Main R.
         params.put( "geqSrc"         , new SlopeSpec( "Source", sources.toArray(new SlopeOption[0]) ));
      }

      /*  6 */ auxFxHandler       = this;
      /*  7 */ params.put( "gSTap"        , new SlopeSpec( "Tap", new TapOption[] {
                                                      TapOption.of   (  0 , 0  ),
                                                      TapOption.of   (  4 , 1  ),
                                                      TapOption.of   (  5 , 2  ) }));
      /*  8 */ params.put( "scFreq"       , new LogScaling( 40, 16000, 300, " Hz", 0, "Freq" ) {
                  // Replaces the default display so that the lowest setting reads as a label and
                  // not as a frequency.
                  @Override public String  format( float v ) {
                     // `v` is the normalized position; `toValue` turns it into Hz on the 40 to
                     // 16000 log range.
                     final float d = toValue( v );
                     // Only a value at or below 40 Hz, the bottom of the range, shows "Off".
                     // Anything above it, for example 300 Hz, goes through
                     // `ValueFormat.formatFrequency`.
                     return d <= 40.0f?"Off" : ValueFormat.formatFrequency( d );
                  }});
      /* 11 */ params.put( "limitThr"    , new LinearScaling( -28, 0, 0.1f, " dB", 1, "Thr" ));
      /* 12 */ params.put( "compModel"   , buildCompModel());
      /* 13 */ params.put( "peakReduc"   , new LinearScaling(   0, 100, 0.5f, "", 1, "Peak Reduction" ));
      /* 14 */ params.put( "tubeGain"    , new LinearScaling(   0, 100, 0.5f, "", 1, "Gain" ));
      /* 15 */ params.put( "fetCompGainIn" , new LinearScaling( -56, 0, 0.5f, " dB", 1, "Input"  ));
      /* 16 */ params.put( "fetCompGainOut", new LinearScaling( -56, 0, 0.5f, " dB", 1, "Output" ));
      /* 17 */ params.put( "fetCompRatio" , new SlopeSpec( "Ratio", new SlopeOption[] {
                                                      new SlopeOption(  "4:1"  , 0, 0 ),
                                                      new SlopeOption(  "8:1"  , 1, 1 ),
                                                      new SlopeOption( "12:1"  , 2, 2 ),
                                                      new SlopeOption( "20:1"  , 3, 3 ),
                                                      new SlopeOption(   "All" , 4, 4 ) }));
      /* 19 */ params.put( "britCompThr"   , new LinearScaling( -20, 20, 0.5f, " dB", 1, "Thr" ));
      /* 20 */ params.put( "britCompMakeup", new LinearScaling(   0, 15, 0.5f, " dB", 1, "Makeup" ));
      /* 21 */ params.put( "britCompRatio" , new SteppedScaling( "Ratio"   , "", new float[] { 2, 4, 10 } ));
      /* 22 */ params.put( "britCompAtt"   , new SteppedScaling( "Attack"  , " ms", new float[] { 0.1f, 0.3f, 1, 3, 10, 30  } ));
      /* 23 */ params.put( "britCompRel"   , new SteppedScaling( "Release" , " s", new float[] { 0.1f, 0.3f, 0.6f, 1.2f, 10 } ) {
                  // The argument is tested before any conversion. As in the other `formatValue`
                  // overrides here that pass it through `toValue`, it is a normalized position, so
                  // exactly 1.0 shows "Auto" and every other position uses the stepped label.
                  @Override public String formatValue( float d ) {
                     // The comparison is exact float equality, so a position that is only close to
                     // 1.0 still shows its number.
                     return d == 1.f?"Auto" : super.formatValue( d );
                  }});
      /* 24 */ params.put( "clCompRec"     , new SteppedScaling( "Recovery", " ms", new float[] { 100, 400, 800, 1500, 1500, 1500 } ) {
                  // The recovery table ends in three equal 1500 entries. Two exact positions are
                  // labelled here instead, so those steps can be told apart on screen.
                  @Override public String formatValue( float d ) {
                     // Checked before 0.8, although the two tests cannot both match; the order of
                     // the checks does not change any result.
                     if( d == 1.f ) return "Auto 2" ;
                     // An exact 0.8f test: a position computed by arithmetic that lands slightly
                     // off 0.8f falls through to the numeric label.
                     if( d == 0.8f) return "Auto 1" ;
                     // Any other position shows the table value with the " ms" suffix given to the
                     // constructor.
                     return super.formatValue( d );
                  }});
      /* 25 */ params.put( "clCompRatio"   , new SteppedScaling( "Ratio", "", new float[] { 1.5f, 2, 3, 4, 6 } ) {
                  // Converts the position to its table ratio and appends ":1". A step of 4 shows
                  // as the number from `ValueFormat.number` followed by ":1", in place of the
                  // empty unit given to the constructor.
                  @Override public String formatValue( float d ) { return ValueFormat.number( toValue( d ), 1, false ) + ":1"; }});
      /* 26 */ params.put( "clCompGain"    , new LinearScaling(  0, 20, 0.5f, " dB", 1, "Gain" ));
      /* 27 */ params.put( "clCompThr"     , new LinearScaling(-20, 10, 0.5f, " dB", 1, "Thr" ));
      /* 28 */ params.put( "160CompGain"   , new LinearScaling(-20, 20, 0.5f, " dB", 1, "Gain" ));
      /* 29 */ params.put( "160CompComp"   , new LogScaling(  1, 32,   50, ""   , 0, "Compression" ));
      /* 30 */ params.put( "160CompThr"    , new LinearScaling(  0, 100,   1, ""   , 0, "Thr" ));
      /* 31 */ params.put( "everCompAtt"   , new SlopeSpec( "Attack", new SlopeOption[] {
                                                       new SlopeOption( "Fast" , 0, 0 ),
                                                       new SlopeOption( "Med"  , 1, 1 ),
                                                       new SlopeOption( "Slow" , 2, 2 ) }));
      /* 32 */ params.put( "everCompRel"   , new SlopeSpec( "Release", new SlopeOption[] {
                                                       new SlopeOption( "Fast" , 0, 0 ),
                                                       new SlopeOption( "Med"  , 1, 1 ),
                                                       new SlopeOption( "Slow" , 2, 2 ) }));
      /* 34 */ params.put( "everCompGr"    , new LinearScaling( 0, 10, 0.1f, ""   , 1, "Reduction" ));
      /* 35 */ params.put( "everCompGain"  , new LinearScaling( 0, 10, 0.1f, ""   , 1, "Gain" ));
      /* 37 */ params.put( "fcCompGain"   , new LinearScaling( -20, 0, 0.1f, ""   , 0, "In Gain" ));
      /* 38 */ params.put( "fcCompTc"     , new LinearScaling(   0, 6, 1, ""       , 0, "Time"    ));
      /* 39 */ params.put( "fcCompThr"    , new LinearScaling( 0, 10, 0.1f, ""   , 1, "Thr" ));
      /* 41 */ params.put( "tbCompGain"    , new LinearScaling( 0, 10, 0.1f, ""   , 0, "Gain" ));
      /* 42 */ params.put( "tbCompThr"     , new LinearScaling( 0, 10, 0.1f, ""   , 0, "Thr" ));
      /* 43 */ params.put( "tbCompAtt"     , new LinearScaling( 0, 10, 0.1f, ""   , 0, "Attack" ));
      /* 44 */ params.put( "tbCompRel"     , new LinearScaling( 0, 10, 0.1f, ""   , 0, "Release" ));
      /* 45 */ params.put( "tbCompRatio"   , new LinearScaling( 2, 10, 0.1f, ""   , 0, "Ratio" ));
      /* 46 */ params.put( "tbCompMode"    , new SlopeSpec( "Time mode", new SlopeOption[] {
                                                       new SlopeOption(  "Fixed" , 0, 0 ),
                                                       new SlopeOption( "Fix/Man", 1, 1 ),
                                                       new SlopeOption(  "Manual", 2, 2 ) }));
      /* 48 */ params.put( "rc5CompThr"    , new LinearScaling(-20, 15, 0.1f, " dB", 0, "Thr" ));
      /* 49 */ params.put( "rc5CompGain"   , new LinearScaling(  0, 18, 0.1f, " dB", 0, "Gain" ));
      /* 50 */ params.put( "rc5CompAtt"    , new LinearScaling(  0,  1, 0.01f, ""   , 1, "Attack" ));
      /* 51 */ params.put( "rc5CompRel"    , new LinearScaling(  0,  1, 0.01f, ""   , 1, "Release" ));
      /* 54 */ params.put( "vt1CompThr"    , new LinearScaling(-30, 30, 0.1f, " dB", 0, "Thr" ));
      /* 55 */ params.put( "vt1CompGain"   , new LinearScaling(  0, 18, 0.1f, " dB", 0, "Gain" ));
      /* 56 */ params.put( "vt1CompAtt"    , new LinearScaling(  0,  1, 0.01f, ""   , 1, "Attack" ));
      /* 57 */ params.put( "vt1CompRel"    , new LinearScaling(  0,  1, 0.01f, ""   , 1, "Release" ));
      /* 58 */ params.put( "vt1CompRatio"  , new PiecewiseScaling(
                                                    new Segment[] {
                                                       new Segment( 1.0f, 1.3f, 0.00298507468f ),
                                                       new Segment( 1.3f, 1.5f, 0.01818181818f ),
                                                       new Segment( 1.5f, 3.0f, 0.01428571429f ),
                                                       new Segment( 3.0f, 4.0f, 0.04878048780f ),
                                                       }, "", 1, "Ratio" ));
      /* 60 */ params.put( "peqModel"    , buildPeqModel());

      /* 61 */ params.put( "eqPBoost"    , new LinearScaling( 0, 10, 0.5f, "", 1, "Boost" ));
      /* 62 */ params.put( "eqPAtt"      , new LinearScaling( 0, 10, 0.5f, "", 1, "Atten." ));
      /* 63 */ params.put( "eqPBw"       , new LinearScaling( 0, 10, 0.5f, "", 1, "Bandwidth" ));
      /* 64 */ params.put( "eqPLoFreq"   , new SteppedScaling( "Lo Freq", " Hz", new float[] {   20,   30,   60,  100 } ));
      /* 65 */ params.put( "eqPHiFreq"   , new SteppedScaling( "Hi Freq", " kHz", new float[] {  3,    4,    5,    8, 10, 12, 16 } ));
      /* 66 */ params.put( "eqPHiAtt"    , new SteppedScaling( "Atten Sel.", " kHz", new float[] {  5,   10,   20 } ));

      ///////////////////////////////////////////////////////////////////////////////////////
      // EQ models
      ///////////////////////////////////////////////////////////////////////////////////////

      /* 67 */ params.put( "eqVGain"       , new LinearScaling( -16 , 16,  0.5f, " dB", 1, "Gain" ));
      /* 68 */ params.put( "eqVLoFreq"     , new SteppedScaling( "Lo Freq" , " Hz", new float[] {   35,    60,   110, 220 } ));
      /* 69 */ params.put( "eqVMiFreq"     , new SteppedScaling( "Mid Freq", " Hz", new float[] {  360,   700,  1600 } ));
      /* 70 */ params.put( "eqVHiFreq"     , new SteppedScaling( "Hi Freq" , " Hz", new float[] { 3200,  4800,  7200 } ));

      /* 71 */ params.put( "eqAlGain"      , new SteppedScaling( "Gain" , " dB", new float[] {-12,-9,-6,-4,-2,0,2,4,6,9,12 } ));
      /* 72 */ params.put( "eqAlLoFreq"    , new SteppedScaling( "Lo Freq"   , " Hz", new float[] { 50, 100, 200, 300, 400 } ));
      /* 73 */ params.put( "eqAlMiFreq"    , new SteppedScaling( "Mid Freq"  , " Hz", new float[] {400, 800, 1500, 3000, 5000 } ));
      /* 74 */ params.put( "eqAlHiFreq"    , new SteppedScaling( "Hi Freq" , " Hz", new float[] {5000,7000,10000,12500,15000 } ));

      /* 75 */ params.put( "eqBxGain"      , new LinearScaling( -5 , 5,  0.5f, " dB", 1, "Gain" ));
      /* 76 */ params.put( "eqBxLoCut"     , new SteppedScaling( "Lo Cut", " Hz", new float[] {   0, 12, 18, 24, 30, 36, 43, 54 } ));
      /* 77 */ params.put( "eqBxLoFreq"    , new SteppedScaling( "Lo Shelf", " Hz", new float[] {   74, 84,  98,  116, 131,  166, 230, 361 } ));
      /* 78 */ params.put( "eqBxHiFreq"    , new SteppedScaling( "Hi Shelf" , " Hz", new float[] { 1600,  1800,  2100, 2500, 3400, 4800, 7100, 18000 } ));
      /* 79 */ params.put( "eqBxHiCut"     , new SteppedScaling( "Hi-Cut" , " kHz", new float[] { 0,  70,28, 18,12.6f,11.1f,    9, 7.5f } ));

      /* 80 */ params.put( "eqSolLoFreq"   , new SteppedScaling( "Bass", "", new float[] { 300, 200, 100,60, 0,3,6,9,12,15} ) {
                  // The bass table mixes frequencies (300, 200, 100, 60) with gains (0 to 15), so
                  // the unit is chosen per step and not fixed in the constructor.
                  @Override public String format( float v ) {
                     // Steps below 60 are gains and get " dB". 60 itself and the larger steps get
                     // " Hz". For example, 15 shows in dB and 100 in Hz; 0 counts as a gain.
                     return toValue( v ) < 60
                        ? formatWith( v, " dB" )
                        : formatWith( v, " Hz" );
                  }
               } );
      /* 81 */ params.put( "eqSolMiFreq"   , new SteppedScaling( "Mid", " kHz", new float[] { .7f,1,1.4f, 2, 2.8f, 3.5f,4.5f,6 } ));
      /* 83 */ params.put( "eqSolHiGain"   , new LinearScaling( -10, 10, 2.0f, " dB", 0, "10 kHz", 0.5f ));
      /* 84 */ params.put( "eqSolLevel"    , new LinearScaling( -20, 10, 0.1f, " dB", 1, "Level", 0.6f ));

      /* 85 */ params.put( "eqSolGainBoost"    , new PiecewiseScaling(
                                                       new Segment[] {
                                                            new Segment(  0.0f,  3, 0.06666666666666667f ),
                                                            new Segment(  3,  6, 0.17142857142857143f ),
                                                            new Segment(  6, 10, 0.20512820512820513f ),
                                                            new Segment( 10, 15, 0.27777777777777778f ),
                                                         }, " dB", 1, "Gain" ));


      /* 87 */ params.put( "eqTubLoFreq"   , new SteppedScaling( "Peak", " kHz", new float[] { .2f,.3f,.5f, .7f, 1f } ));
      /* 88 */ params.put( "eqTubMiFreq"   , new SteppedScaling( "Dip" , " kHz", new float[] { .2f,.3f,.5f, .7f, 1f,
                                                                    1.5f, 2f, 3f, 4f, 5f, 7f } ));
      /* 89 */ params.put( "eqTubHiFreq"   , new SteppedScaling( "Peak", " kHz", new float[] { 1.5f, 2.0f, 3f, 4f, 5f } ));
      /* 90 */ params.put( "eqTubLvl"      , new LinearScaling( 0, 10, 0.1f, ""   , 1, "Gain", 0 ));

      /* 91 */ params.put( "eqV3Gain"      , new LinearScaling( -10, 10, 0.1f, " dB", 1, "Gain", 0.5f ));
      /* 92 */ params.put( "eqV3LoFreq"    , new SteppedScaling( "Lo Shelf", " Hz", new float[] { 35, 60, 110, 220 } ));
      /* 93 */ params.put( "eqV3MiFreq"    , new SteppedScaling( "Freq", " kHz", new float[] { .35f, .7f,1.5f, 3.2f, 4.8f,7.2f } ));
      /* 94 */ params.put( "eqV3HiFreq"    , new SteppedScaling( "Hi Shelf", " kHz", new float[] { 10, 12, 16 } ));
      /* 95 */ params.put( "eqV3HiCut"     , new SteppedScaling( "Hi-Cut", " kHz", new float[] { 6, 8, 10, 14, 18, 0 } ));

      /* 96 */ params.put( "eqR500LoFreq", new PiecewiseScaling(
                                                    new Segment[] {
                                                       Segment.withSteps(  20, 50, 43 ),
                                                       Segment.withSteps(  50, 75, 12 ),
                                                       Segment.withSteps(  75,150, 12 ),
                                                       Segment.withSteps( 150,300, 13 ),
                                                       Segment.withSteps( 300,400, 19 ),
                                                       }, " Hz", 0, "Lo" ));
      /* 97 */ params.put( "eqR500MiFreq", new PiecewiseScaling(
                                                    new Segment[] {
                                                       Segment.withSteps( 400, 500, 32 ),
                                                       Segment.withSteps( 500, 700, 11 ),
                                                       Segment.withSteps( 700,1000, 13 ),
                                                       Segment.withSteps(1000,4000, 24 ),
                                                       Segment.withSteps(4000,5000, 19 ),
                                                       }, " Hz", 0, "Mid" ));
      /* 98 */ params.put( "eqR500HiFreq", new PiecewiseScaling(
                                                    new Segment[] {
                                                       Segment.withSteps(2000,3000, 31 ),
                                                       Segment.withSteps(3000,4000, 14 ),
                                                       Segment.withSteps(4000,6000, 11 ),
                                                       Segment.withSteps(6000,12000, 11),
                                                       Segment.withSteps(12000,20000, 32),
                                                       },  " Hz", 0, "Hi" ));

      /* 99 */ params.put( "eqR500Gain", new LinearScaling( -16,16, 0.1f, " dB", 1, "Gain", 0.5f ));

      /* 100 */ params.put( "eqVt1LoFreq", new PiecewiseScaling(
                                                    new Segment[] {
                                                       Segment.withSteps(  20,  60, 55 ),
                                                       Segment.withSteps(  60,  80, 13 ),
                                                       Segment.withSteps(  80, 200, 12 ),
                                                       Segment.withSteps( 200, 250, 20 ),
                                                       }, " Hz", 0, "Lo" ));
      /* 101 */ params.put( "eqVt1LoMidFreq", new PiecewiseScaling(
                                                       new Segment[] {
                                                          Segment.withSteps( 160, 200, 33 ),
                                                          Segment.withSteps( 200, 240, 11 ),
                                                          Segment.withSteps( 240, 320, 11 ),
                                                          Segment.withSteps( 320, 500, 12 ),
                                                          Segment.withSteps( 500,1200, 11 ),
                                                          Segment.withSteps(1200,2000, 22 ),
                                                          }, " Hz", 0, "Lo Mid" ));
      /* 102 */ params.put( "eqVt1MidFreq", new PiecewiseScaling(
                                                       new Segment[] {
                                                          Segment.withSteps(  800, 1000, 33 ),
                                                          Segment.withSteps( 1000, 1200, 12 ),
                                                          Segment.withSteps( 1200, 2000, 10 ),
                                                          Segment.withSteps( 2000, 3000, 11 ),
                                                          Segment.withSteps( 3000, 5000, 14 ),
                                                          Segment.withSteps( 5000, 8000, 20 ),
                                                          }, " Hz", 0, "Mid" ));
   }
   /**
    * Builds the colour editor from the first palette the configuration returns for index 0.
    */
   @Override public Editor colorEditor()
   {
      // The palette array is passed to the editor as it is, with no filtering here.
      final PaletteEntry[] ps = console.config.colors( 0 );
      return new ColorEditor( "Color", ps );
   }
   /**
    * Reads the boolean preference "ap", which is false when unset. It decides whether the two
    * model builders use their fixed extended lists.
    */
   private boolean hasExtendedModels()
   {
      return console.context().preferences().getBoolean( "ap", false );
   }

   /**
    * Creates the EQ model selector. In every option the third argument is its position in the
    * list, and in the configuration branch the second is the model's `id`, so the two may differ.
    */
   public SlopeSpec buildPeqModel()
   {
      // Options are collected in list order; the position numbers passed in must match that order.
      final List<SlopeOption> options = new ArrayList<>();

      // After the three built-in entries `c` is 3, so models from the configuration continue at
      // position 3.
      int c = 0;
      options.add( new SlopeOption( "PEQ"    , c++, 0 ));
      options.add( new SlopeOption( "Passive", c++, 1 ));
      options.add( new SlopeOption( "Vintage", c++, 2 ));

      // The extended list is fixed and ignores `settings.models` completely.
      if( hasExtendedModels()) {
        options.add( new SlopeOption( "Alpine EQ-550", 3, 3 ));
        options.add( new SlopeOption( "Baxandall EQ" , 4, 4 ));
        // Here the second argument is 8 while the list position is 5; later entries are also out
        // of step (Solar 69 has 5 at position 6). Ids are therefore not in list order.
        options.add( new SlopeOption( "RC 500"       , 8, 5 ));
        options.add( new SlopeOption( "Solar 69"     , 5, 6 ));
        options.add( new SlopeOption( "Tube EQ"      , 6, 7 ));
        options.add( new SlopeOption( "Vintage 3"    , 7, 8 ));
        options.add( new SlopeOption( "VT1 EQ"       , 9, 9 ));
      }
      else {
         // Every configuration model that reports `isEq()` is appended with its own id and the
         // next free position. When there are none, the selector holds just PEQ, Passive and
         // Vintage.
         for( final PluginModel m : settings.models )
            if( m.isEq() )
               options.add( new SlopeOption( m.name, m.id, c++ ));
      }

      // The list is copied to an array once, so adding to `options` afterwards would not change
      // the returned spec.
      return new SlopeSpec( "Model", options.toArray( new SlopeOption[0] ));
   }

   /**
    * Creates the compressor model selector, using the same scheme as `buildPeqModel`: fixed first
    * entries, then either the extended list or the configuration's compressor models.
    */
   public SlopeSpec buildCompModel()
   {
      final List<SlopeOption> options = new ArrayList<>();

      // Starts at 0 and ends at 3 after Default, Tube and FET, which is the first position used
      // for configuration models.
      int c = 0;
      options.add( new SlopeOption(  "Default", c++, 0 ));
      options.add( new SlopeOption(     "Tube", c++, 1 ));
      options.add( new SlopeOption(      "FET", c++, 2 ));

      // When the preference is on, the configuration's models are not consulted.
      if( hasExtendedModels()) {
         options.add( new SlopeOption( "Brit Comp"         , 3, 3 ));
         options.add( new SlopeOption( "Classic Comp"      , 4, 4 ));
         options.add( new SlopeOption( "Comp 160"          , 5, 5 ));
         options.add( new SlopeOption( "Everest C100A"     , 6, 6 ));
         options.add( new SlopeOption( "FC-670"            , 7, 7 ));
         // RC 500 has id 9 at position 8, and Tube CB has id 8 at position 9, so these two ids are
         // swapped relative to list order.
         options.add( new SlopeOption( "RC 500"            , 9, 8 ));
         options.add( new SlopeOption( "Tube CB"           , 8, 9 ));
         options.add( new SlopeOption( "VT1"               ,10, 10 ));
      }
      else {
         // Each model whose `isCompressor()` is true is appended with its id and the next
         // position.
         for( final PluginModel m : settings.models )
            if( m.isCompressor() )
               options.add( new SlopeOption( m.name, m.id, c++ ));
      }

      // An empty configuration still leaves the three built-in entries.
      return new SlopeSpec( "Model", options.toArray( new SlopeOption[0] ));
   }

   /**
    * Each of these overrides builds a new scaling on every call, so callers do not share
    * instances.
    */
   @Override public ValueScaling preampGain() { return new LinearScaling( 0f, 60.0f,   1,  " dB", 0, "Gain" ); }
   /**
    * Symmetric -12 to 12 dB trim whose default position is set to 0.5, the middle of the linear
    * range, which is 0 dB. Its marks come from `Mark.forScaling` for this instance.
    */
   @Override public ValueScaling channelGain() { final LinearScaling gain = new LinearScaling( -12f, 12f, 0.1f,  " dB", 1, "Gain" ) {

                  @Override public Mark[] marks()
                  {
                     return Mark.forScaling( this );
                  }
      }; gain.defaultPosition = 0.5f; return gain; }
   @Override public ValueScaling delay() { return new LinearScaling(  0f, 85f,   0.1f, " ms", 1, "Delay" ); }
   @Override public ValueScaling longDelay() { return new LinearScaling(  0f,170f,   0.1f, " ms", 1, "Delay" ); }
   /**
    * Returns null, so callers of this hook receive no scaling and must handle that.
    */
   @Override public ValueScaling extraDelay() { return null; }
   /**
    * The gate mode is a set of values rather than a continuous scaling.
    */
   @Override public ValueSet gateMode() { return new GateMode(); }
   @Override public ValueScaling gateThreshold() { return new LinearScaling( -84f, 0f, 0.01f, " dB", 1, "Thr" ); }
   /**
    * Uses the nested piecewise `RangeCurve` below.
    */
   @Override public ValueScaling gateRange() { return new RangeCurve(); }
   /**
    * The attack time follows `AttackCurve`, shown with two decimals in ms.
    */
   @Override public ValueScaling gateAttack() { return new CurveScaling( new AttackCurve(), " ms", 2, "Attack" ); }
   @Override public ValueScaling gateHold() { return null; }
   /**
    * The release time comes from a fitted cubic over the normalized position, shown in ms with two
    * decimals.
    */
   @Override public ValueScaling gateRelease() { return new CurveScaling( new Cubic( -510.56089679, 2050.4869982, 413.60483029, 41.751551139 ), " ms", 2, "Release" ); }
   @Override public ValueScaling compDetector() { return null; }
   /**
    * Makeup gain from 0 to 28 dB in 0.1 dB steps.
    */
   @Override public ValueScaling compGain() { return new LinearScaling( 0f, 28.0f, 0.1f,  " dB", 1, "Gain" ); }
   @Override public ValueScaling compHold() { return null; }
   @Override public ValueScaling compKnee() { return null; }
   /**
    * Uses the nested `RatioCurve`, which maps the position onto three fitted pieces.
    */
   @Override public ValueScaling compRatio() { return new RatioCurve(); }
   /**
    * Attack time from a fitted quartic, with one position handled apart from the curve.
    */
   @Override public ValueScaling compAttack() { return new CurveScaling( new Quartic(
                                         -6.4618824002, 149.81885515, 7.0117685056, -0.58887188229, 0.21372802396 ),
                                         " ms", 1, "Attack" ) {
                                                 // Exactly 0 is pinned to 0.2 rather than evaluated
                                                 // on the quartic; every other position uses the
                                                 // curve.
                                                 @Override public float toValue ( float a ) { return a == 0.0f? 0.2f : super.toValue( a ); }
                                                 // The display is `ValueFormat.compact` of the
                                                 // converted value and does not pass through the base
                                                 // formatting.
                                                 @Override public String format( float v ) { return ValueFormat.compact( toValue( v )); }};}
   /**
    * Release time follows the same pattern as attack, with its own quartic.
    */
   @Override public ValueScaling compRelease() { return new CurveScaling( new Quartic(
                                         -119.58825568, 753.74431969, 283.52410383, -21.082687925, 2.9816236793 ),
                                         " ms", 1, "Release" ) {
                                                 // Exactly 0 is pinned to 2.5 instead of the curve
                                                 // value.
                                                 @Override public float toValue ( float a ) { return a == 0.0f? 2.5f : super.toValue( a ); }
                                                 // Shown through `ValueFormat.compact`, as for
                                                 // attack.
                                                 @Override public String format( float v ) { return ValueFormat.compact( toValue( v )); }};}
   /**
    * Threshold from -56 to 0 dB in 0.1 dB steps.
    */
   @Override public ValueScaling compThreshold() { return new LinearScaling( -56f, 0.0f, 0.1f, " dB", 1, "Thr" ); }
   @Override public ValueScaling compLevel() { return new LevelScaling(); }
   /**
    * Log-scaled low-cut from 24 Hz to 1 kHz.
    */
   @Override public ValueScaling lowCutFreq() { return new LogScaling( 24, 1000.0f,  300.0f, " Hz", 0, "Freq" ); }
   /**
    * Log-scaled high-cut from 36 Hz to 18 kHz.
    */
   @Override public ValueScaling highCutFreq() { return new LogScaling( 36, 18000.0f, 300.0f, " Hz", 0, "Freq" ); }
   /**
    * Uses the constructor without a label argument, unlike the other frequency scalings here.
    */
   @Override public ValueScaling eqFreq() { return new LogScaling(20.f, 20000.f, 300.0f, " Hz", 0); }
   @Override public ValueScaling eqGain() { return new LinearScaling( -15.0f, 15.0f, 0.1f, " dB", 1, "Gain", 0.5f ); }
   /**
    * Q comes from a fitted quartic over the normalized position, shown with one decimal.
    */
   @Override public ValueScaling eqQ() { return new CurveScaling( new Quartic(
                                         16.110466776, -9.5980608095, 3.9712881749, -0.59372677558, 0.10773134147 ),
                                         "", 1, "Q" ); }
   @Override public ValueScaling trim() { return new LinearScaling( -15.0f, 15.0f, 0.1f, " dB", 1, "Trim" ); }
   /**
    * When `auxFx` is 0 the level is forced to unity (1.0). For any other value, `v` is returned
    * unchanged.
    */
   @Override public float auxFxLevel( int auxFx, Channel src, int auxFxVisible, float v )
   {
      return auxFx == 0
         ? 1.0f
         : v;
   }
   /**
    * The gain is always 0.0 and the slot is always 0, whatever the type or channel.
    */
   @Override public float auxFxGain( int auxFxType )                       { return 0.0f; }
   @Override public int   auxFxSlot( Channel s, int auxFxType )            { return 0; }

   //---------------------------------------------------------------------------

   static final class RatioCurve extends ValueScaling
   {
      /**
       * The base constructor receives 0.05f.
       */
      public RatioCurve()
      {
         super( 0.05f );
      }
      /**
       * Three fitted curves cover position ranges from 0 to 0.53, 0.53 to 0.842, and 0.842 to 1.
       */
      private final Curve ratioLow  = new Cubic( 1.9433527135, 0.75615183769, 0.93434577838, 0.9996182449 );
      private final Curve ratioMid  = new Cubic( 78.867349808, -136.6650283, 83.772715584, -15.753501915 );
      private final Curve ratioHigh = new Quartic( 53100.265197, -189553.7535, 253869.70306, -151143.91332, 33747.630653 );

      /**
       * Chooses the piece by the ratio value and then numerically inverts that piece within its
       * own position interval; for example, a ratio of 4 is solved on `ratioMid` between 0.53 and
       * 0.842. The value bounds 2 and 5 must select the same pieces that `toValue` selects by
       * position, so both sets of bounds change together.
       */
      @Override public float toNormalized( float v )
      { return v <=  2.0f ? Solver.invert( v, ratioLow ::apply, 0.0f   , 0.53f  )
              : v <=  5.0f ? Solver.invert( v, ratioMid ::apply, 0.53f  , 0.842f )
              :              Solver.invert( v, ratioHigh::apply, 0.842f , 1.0f   ); }

      /**
       * Forward mapping chosen by position; a position of exactly 0.53 already belongs to the
       * middle piece.
       */
      @Override public float toValue( float a )
      { return a < 0.53f  ? ratioLow .apply( a )
            : a < 0.842f ? ratioMid .apply( a )
            :              ratioHigh.apply( a ); }

      @Override public String label    (        ) { return "Ratio"; }
      /**
       * Adds no unit, because `formatValue` already ends in ":1".
       */
      @Override public String format( float v ) { return formatValue( v ); }
      @Override public String formatValue( float v ) {
         // Converts the position first; the threshold below is tested on the ratio, not on the
         // position.
         final float d = toValue( v );
         // Ratios of 19.8 and above show as "Inf:1"; smaller ones show as a number followed by
         // ":1".
         return d >= 19.8f ? "Inf:1" : ValueFormat.number( d, 1, false ) + ":1";
      }
   }

   //---------------------------------------------------------------------------

   protected static final class RangeCurve extends ValueScaling
   {
      /**
       * The base constructor receives 0.01f.
       */
      public RangeCurve()
      {
         super( 0.01f );
      }
      /**
       * Used only beyond the third linear piece, for ranges larger than 6 dB.
       */
      private final Cubic rangeTail = new Cubic( 17.933102133, -113.81101917, 177.75606368, -83.958920904 );

      // the knob runs reversed
      @Override public float toPosition( float v ) { return 1.0f - super.toPosition( v ); }
      /**
       * Both directions are flipped, so `toPosition(fromPosition(p))` still gives back `p` as long
       * as the base methods are inverses of each other.
       */
      @Override public float fromPosition( float v ) { return 1.0f - super.fromPosition( v ); }

      // three linear pieces near 0 dB, the fitted curve below -6 dB
      @Override public float toNormalized( float i ) {
         // The range arrives as a positive amount and is negated so that it can be compared with
         // the negative piece bounds. Example: 2.5 becomes -2.5, falls in the middle piece, and
         // gives f = 1 - 45.977 / 49.975, about 0.080.
         i = -i;
         float f;
         // At a range of 0, i is 0 and f = 1 - 28.571 / 28.571 = 0, so no reduction sits at
         // normalized 0.
         if( i >=  -2.0f )      f = 1.0f - (float)(( i + 28.57142857 ) / 28.5714285714285 );
         else if( i >= -3.0f )  f = 1.0f - (float)(( i + 48.47676162 ) / 49.9750124937529 );
         else if( i >= -6.0f )  f = 1.0f - (float)(( i + 24.20859229 ) / 23.30640149 );
         else                   f = 1.0f - Solver.invert( i, rangeTail::apply, 0.0f, 1.f );
         // A range beyond what `rangeTail` covers depends on what `Solver.invert` returns for a
         // value outside its interval.
         return f;
      }
      /**
       * Inverse of `toNormalized`. Continuing the example, f = 0.080 flips to 0.92, which selects
       * the middle piece and gives a = -(0.92 * 49.975 - 48.477), about 2.5.
       */
      @Override public float toValue( float f )
      {
         // Undoes the flip applied in `toNormalized`, so the piece thresholds below are measured
         // on the flipped value.
         f = 1.0f - f;
         float a;
              // Pieces join where they meet: at f = 0.93, 0.93 * 28.571 - 28.571 is about -2.0, so
              // a = 2.0; at f = 0.90999 the middle piece gives about 3.0; at f = 0.78127 the lower
              // piece gives about 6.0. The thresholds must stay in step with the -2, -3 and -6
              // bounds in toNormalized, or a value will not round-trip to the same normalized
              // position.
              if( f >= 0.930f ) a = -(float)( f * 28.5714285714285 - 28.57142857 );
         else if( f >= 0.90999f ) a = -( float )( f * 49.9750124937529 - 48.47676162);
         else if( f >= 0.78127f ) a = -(float)( f * 23.30640149 - 24.20859229 );
         else                   a = -rangeTail.apply( f );
         // Clamps small negative results to zero. At normalized 0 the flipped f is 1.0, and the
         // top piece gives -(28.5714285714285 - 28.57142857), a tiny negative number that would
         // otherwise be shown.
         return Math.max( a, 0.0f );
      }

      /**
       * The label is fixed; the " dB" unit is added only by `format`, and `formatValue` returns
       * the bare number.
       */
      @Override public String label    (        ) { return "Range"; }
      /**
       * Adds the unit after the bare number from `formatValue`.
       */
      @Override public String format( float v ) { return formatValue( v ) + " dB"; }
      @Override public String formatValue( float v ) {
         // Shows the positive range amount, not a negative gain.
         return ValueFormat.number( toValue( v), 1, false );
      }
   }

   //--------------------------------------------
}
