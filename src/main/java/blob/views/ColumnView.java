package blob.views;

import blob.frame.ScreenContainer;
import blob.layout.ColumnLayout;
import blob.ui.Dimens;

/**
 * A view that stacks its children top down, each at its preferred height.
 */
public class ColumnView extends View {
    public ColumnView(ScreenContainer context) {
        super(context);
    }

    @Override public void onLayout() {
        // Rebuilt from the current children each pass. The spacing is half the padding, 4 at scale
        // 1.
        ColumnLayout column = new ColumnLayout(Dimens.padding);
        column.spacing = Dimens.padding / 2;
        for (View child : children) {
            column.add(child);
        }
        column.build().layout(rectX, rectY, rectW, rectH);
    }
}
