package blob.modelscreen;

import blob.app.App;
import blob.bb.ParamHandle;
import blob.frame.ScreenContainer;
import blob.model.Model;
import blob.screens.Panel;
import blob.views.ColumnView;
import blob.views.View;
import blob.widgets.TextButton;

/**
 * A screen showing a model's entries, a row each; a click on a row selects it, and the model is
 * built anew for the selection.
 */
public abstract class ModelScreen extends Panel {
    protected final ScreenContainer context = app.display.getScreen();
    public final ParamHandle<Integer> selection = new ParamHandle<>("selection", 0);

    public ModelScreen(App app) {
        super(app);
        // Any change of selection rebuilds the whole screen, creating the model again.
        selection.addListener((value, source) -> onShow());
    }

    public abstract Model createModel();

    @Override public void onShow() {
        // A new model on every show. What it marks as selected is up to createModel.
        Model model = createModel();
        context.setTitle(model.title);
        View list = new ColumnView(context);
        for (int i = 0; i < model.entries.size(); i++) {
            ParamHandle<?> entry = model.entries.get(i);
            // "> " marks the model's selected row; the button carries the row's index, which a
            // click makes the selection.
            TextButton row = new TextButton(context, (i == model.selected ? "> " : "   ") + entry.getName() + ": " + entry.getValue(), i);
            row.clickListener = index -> selection.set(index, this);
            list.add(row);
        }
        context.setContent(list);
    }
}
