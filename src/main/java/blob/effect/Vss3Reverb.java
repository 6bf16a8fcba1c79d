/*
 * Declares a reverb effect with the on switch plus 31 context slots. Slot 0 picks a named preset
 * and slot 1 is a load trigger. Slots 2 to 9 shape the early reflections, slots 10 to 27 shape the
 * reverb tail and its bands, and slots 28 to 30 set the modulation. Choice settings take their
 * labels from the static arrays, so a choice index points at the matching array entry.
 */
package blob.effect;

import blob.effect.RoomReverbFx.FeedParam;
import blob.effect.MixPresets.NamedPercent;
import blob.nj.BaseEffect;
import blob.nj.DeviceContext;
import blob.nh.FloatParam;
import blob.ee.ParamRange;
import blob.dv.ParamKeys;
import blob.labels.level.LabelProvider;

public final class Vss3Reverb extends BaseEffect {

    /**
     * Preset names are listed in the order the preset choice in slot 0 offers them, so inserting
     * or removing an entry shifts every later index.
     */
    public static final String[] presetNames = {"Build", "Small Booth", "Home Room", "Dialog Alley",
            "Small Wood Room", "A Small Room", "Intimate Studio", "Small Room", "Tight & Natural",
            "Room Conversation", "Furnished Room 2", "Studio 20x20 ft", "Drew Room", "Piano Close",
            "Clear Guitar Room", "Wide Ambient Chamber", "Small Dense Hall", "Slap Hall",
            "Acoustic Gtr Ambience", "Clear Room", "Livingroom", "Band Rehearsal Room", "The Studio",
            "In The Room", "Studio 40x40 ft", "Hit Room", "Ambient Hall", "Stage and Hall",
            "Acoustic Guitar Space", "Medium Vocal Hall", "Bright Theatre", "Big Empty Club",
            "Venue Warm 1", "Concert 1", "Bright Guitar Hall", "Concert Arena", "Concert Piano",
            "Piano Hall 1st Row", "Empty Arena", "Ballad Vocal Hall", "Grand Vocal Hall",
            "Large Warm Hall", "Back There", "WoodHall", "Church", "Sound Col", "5000 Hall",
            "Cathedral", "Large Church", "Medium Church", "Warm Cathedral", "Cologne Cathedral",
            "Drum Plate Stuff", "Drum Wood Plate", "Piano Plate", "Stairway Plate", "Slapback Plate",
            "Ambient Plate", "Silky Gold Plate", "Gold Plate", "EMT 141", "Leader Of The Band",
            "VocalDry", "Vocal Room", "VocalWet", "Slapback Vox 1", "Vocal Hall 1", "Vocal Chamber",
            "Bright Male Vox", "Vocal Bright", "Vocal Deep", "Vocal Female", "Vocal Deep Male",
            "Large Vocal Hall", "Kick & Bass Ambience", "Drum Room", "Small Perc Room",
            "Drum Room Xpander", "Bright Shoe Gaze Snare", "Snare Room Bright", "Tom-Tom Reverb",
            "Bossa Nova Perc Room", "Hard Drum Space", "Puk Drum Ambience", "Overhead Mics",
            "Dance Snare", "Drum Perc Soft 1", "Perc Straight Tail", "Store Room", "Studio Small",
            "The Alley", "Near The Wall", "WoodFlr", "Large Office", "Conference Room", "Dance Studio",
            "Forest 2", "StoneWall", "Venue 1", "Small Stairway", "Forest 1", "Airport PA",
            "Small Tower Hall", "On The Street", "Dark Tunnel", "Empty Nightclub", "Parking Garage",
            "Parking Distant", "Long Swimmingpool"};

    /**
     * Early reflection types back slot 3; for example, index 0 is "ROYAL" and index 2 is "CHURCH".
     */
    public static final String[] erTypes = {"ROYAL", "THEATRE", "CHURCH", "GAS", "CONCERT",
            "ROYAL2", "V1-NEAR", "V2-HARD", "V3-SPREAD", "V4-BUILD", "V5-RANDOM", "SLAP", "CAR",
            "PHONEBTH", "BATHROOM", "CONFRM9", "CONFRM30", "GARAGE", "SWIMSTDM", "AIRPORT", "STREET",
            "ALLEY", "PIAZA", "FOREST"};

    /**
     * Sizes give three choices for slot 4.
     */
    public static final String[] erSizes = {"SML", "MED", "LRG"};

    /**
     * Positions give two choices for slot 5.
     */
    public static final String[] erPositions = {"NEAR", "DIST"};

    /**
     * Reverb types back slot 10, widths back slot 11 and modulation types back slot 28.
     */
    public static final String[] revTypes = {"SMOOTH", "NATURAL", "ALIVE", "FAST", "X-WIDE",
            "ALIVE2"};

    public static final String[] revWidths = {"NARROW", "NORMAL", "WIDE", "X-WIDE"};

    public static final String[] modTypes = {"A", "B", "C", "D", "E", "F"};

    public Vss3Reverb(DeviceContext ctx) {
        super(ctx);
    }


    // = M ===================================================================
    @Override public void defineParams() {
        addParam(ParamKeys.ON, context.onParam);
        FloatParam p1;
        // One provider variable is reused for two anonymous LabelProvider instances. Each is bound
        // before the variable is reassigned, so each level setting keeps its own label.
        LabelProvider provider;

        addParam("preset", context.params[0].bindChoice(presetNames, "Preset", 0f));

        // Load is bound as a 0 to 1 switch with no label and marked not stored, unlike every other
        // setting here.
        addParam("load", context.params[1].bindSwitch(null, 0, 1)).setStored(false);

        addParam("erPdly", context.params[2].bind(new NamedPercent("ER Pre Dly")));
        
        addParam("erType", context.params[3].bindChoice(erTypes, "ER Type", 0f));
        addParam("erSize", context.params[4].bindChoice(erSizes, "ER Size", 0f));
        addParam("erPos", context.params[5].bindChoice(erPositions, "ER Pos", 0f));
        addParam("erBal", context.params[6].bind(new FeedParam("ER Bal")));
        // The early reflection low cut reuses HallReverbFx.LoCutParam with its own label, while
        // the tail's hi-cut at slot 27 is a FloatParam built here.
        addParam("erLcut", context.params[7].bind(new HallReverbFx.LoCutParam("ER Lo-Cut")));
        // ER color spans -40 to 40 in whole steps with no unit.
        addParam("erCol", context.params[8].bind(new ParamRange(-40, 40, 1, "", 0, "ER Color", 0f)));
        provider = new LabelProvider() {
            @Override public String getLabel() {
                return "ER Level";
            }
        };
        // ER level and rev level are bound through a LabelProvider that supplies only a label,
        // unlike the ranged settings around them.
        addParam("erLvl", context.params[9].bind(provider));

        // reverb
        addParam("revType", context.params[10].bindChoice(revTypes, "Rev Type", 0f));
        addParam("revWid", context.params[11].bindChoice(revWidths, "Rev Width", 0f));
        addParam("revPdly", context.params[12].bind(new ParamRange(0, 200, 1, " ms", 0,
                "Rev Pre Dly", 0f)));

        // Decay runs from 0.1 s to 20 s with two decimals, and precision is then also set to 2.
        p1 = new FloatParam(0.1f, 20, 280, " s", 2, "Decay", 0f);
        p1.precision = 2;
        addParam("decay", context.params[13].bind(p1));
        // Diffuse and hi soft share a -50 to 50 range in whole steps with no unit.
        addParam("diffuse", context.params[14].bind(new ParamRange(-50, 50, 1, "", 0, "Diffuse", 0f)));
        addParam("revBal", context.params[15].bind(new FeedParam("Rev Balance")));
        provider = new LabelProvider() {
            @Override public String getLabel() {
                return "Rev Level";
            }
        };
        addParam("revLvl", context.params[16].bind(provider));
        // Four band decay settings share one range, 0.1 to 2.5 in steps of 0.1, each shown with
        // one decimal.
        addParam("loDcy", context.params[17].bind(new ParamRange(.1f, 2.5f, .1f, "", 1, "Lo Decay", 0f)));
        addParam("loMidDcy", context.params[18].bind(new ParamRange(.1f, 2.5f, .1f, "", 1,
                "Lo-Mid Decay", 0f)));
        addParam("hiMidDcy", context.params[19].bind(new ParamRange(.1f, 2.5f, .1f, "", 1,
                "Hi-Mid Decay", 0f)));
        addParam("hiDecay", context.params[20].bind(new ParamRange(.1f, 2.5f, .1f, "", 1, "Hi Decay", 0f)));
        addParam("hiSoft", context.params[21].bind(new ParamRange(-50, 50, 1, "", 0, "Hi Soft", 0f)));
        // Crossover ranges overlap (lo 20 to 500 Hz, mid 200 to 2000 Hz, hi 500 to 20000 Hz), and
        // nothing here keeps them in ascending order.
        addParam("loXO", context.params[22].bind(new FloatParam(20, 500, 112, " Hz", 0, "Lo X-Over", 0f)));
        addParam("midXO", context.params[23].bind(new FloatParam(200, 2000, 80, " Hz", 0, "Mid X-Over", 0f)));
        addParam("hiXO", context.params[24].bind(new FloatParam(500, 20000, 104, " Hz", 0, "Hi X-Over", 0f)));
        addParam("loShv", context.params[25].bind(new FloatParam(20, 200, 80, " Hz", 0, "Lo-Shelf", 0f)));
        addParam("loDamp", context.params[26].bind(new ParamRange(0, -18, .5f, " dB", 1, "Lo Damp", 0f)));
        addParam("hi", context.params[27].bind(new FloatParam(20, 20000.002f, 240, " Hz", 0,
                "Hi-Cut", 0f)));

        // Modulation type picks one of six letters, rate reuses FeedParam, and width spans 0 to
        // 200 in whole steps.
        addParam("modType", context.params[28].bindChoice(modTypes, "Mod Type", 0f));
        addParam("modRate", context.params[29].bind(new FeedParam("Mod Rate")));
        addParam("modWidth", context.params[30].bind(new ParamRange(0, 200, 1, "", 0, "Mod Width", 0f)));
    }

    @Override public String getName() {
        return "VSS3";
    }

    @Override public String getCategory() {
        return "Reverb";
    }

    @Override public String getPresetId() {
        return "wing_fx_vss3_sm";
    }

}
