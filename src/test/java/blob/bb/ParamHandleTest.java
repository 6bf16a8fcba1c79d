/*
 * Tests that parameter views read, write and notify through their base handle, while keeping their
 * own scaling. Also tests that a composite parameter listens to a part only while something
 * listens to it.
 */
package blob.bb;

import blob.composite.CompositeParam;
import blob.data.DataListener;
import blob.dg.ParamAccess;
import blob.dg.ParamBinder;
import blob.options.SlopeOption;
import blob.options.SlopeSpec;
import blob.wrappers.BoolParamWrapper;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class ParamHandleTest {
    @Test
    void viewsReadWriteAndListenThroughTheirBase() {
        ParamBinder binder = new ParamBinder(3);
        ParamHandle<Integer> type = binder.bindChoice(new String[] {"STD", "TRU"}, "Type", 0);
        SlopeSpec names = new SlopeSpec("Type", new SlopeOption[] {new SlopeOption("GEQ", 0, 0), new SlopeOption("TruEQ", 1, 1)});
        ParamHandle<Integer> view = new ParamAccess.ParamTypeAccess<Integer>(type, names);
        List<Object> heard = new ArrayList<Object>();
        // The listener is on the view, yet it hears the set on the base together with its source.
        view.addListener((value, source) -> heard.add(value + "@" + source));
        view.set(1, "desk");
        assertEquals(1, type.getValue());
        assertEquals(List.of("1@desk"), heard);
        assertSame(type, binder.handle);
        // The view formats with its own option names, while the base keeps its choice names.
        assertEquals("TruEQ", view.getScaling().format(1));
        assertEquals("TRU", type.getScaling().format(1));

        ParamHandle<Boolean> on = binder.bindSwitch(null, 0, 1);
        BoolParamWrapper bypass = new BoolParamWrapper(on);
        bypass.set(true, null);
        assertTrue(on.getValue());
        assertEquals(1f, bypass.getScaling().toRaw(1), 0);
    }

    @Test
    void aCompositeListensToItsPartsOnlyWhileItIsHeard() {
        ParamHandle<Float> a = new ParamHandle<Float>("a", 1f);
        ParamHandle<Float> b = new ParamHandle<Float>("b", 2f);
        CompositeParam sum = new CompositeParam(a) {
            @Override
            public void onAttach() {
                b.addListener(this);
            }

            @Override
            public void onDetach() {
                b.removeListener(this);
            }

            @Override
            public Float getValue() {
                return a.getValue() + b.getValue();
            }
        };
        List<Object> heard = new ArrayList<Object>();
        DataListener listener = (value, source) -> heard.add(value);
        sum.addListener(listener);
        // While heard, the composite reports 1 + 5 = 6.
        b.set(5f, null);
        sum.removeListener(listener);
        // After the last listener is removed, onDetach unsubscribes from b, so 7 is not heard. Yet
        // getValue still computes 1 + 7 = 8.
        b.set(7f, null);
        assertEquals(List.of(6f), heard);
        assertEquals(8f, sum.getValue(), 0);
    }
}
