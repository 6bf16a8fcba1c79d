package blob.layout;

import blob.divider.Divider;
import blob.fields.TitleLabel;
import blob.node.LayoutNode;
import blob.ui.Dimens;

/**
 * A section of a form: its title, a line under it, and its fields in the room below.
 */
public class SectionLayout extends ColumnLayout {
    /**
     * No outer padding; the title, divider and fields sit half the shared padding apart.
     */
    public SectionLayout(TitleLabel title, Divider divider, LayoutNode fields) {
        super(0);
        spacing = Dimens.padding / 2;
        add(title);
        add(divider);
        add(fields);
    }
}
