package blob.model;

import blob.bb.ParamHandle;

import java.util.ArrayList;
import java.util.List;

/**
 * What a model screen shows: a title and named values, one of them selected.
 */
public class Model {
    public String title;
    public final List<ParamHandle<?>> entries = new ArrayList<>();
    /**
     * Index into entries of the row marked as selected; 0 by default.
     */
    public int selected;
}
