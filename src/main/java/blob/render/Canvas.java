package blob.render;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

/**
 * Draws the views: filled shapes through a ShapeRenderer on the program it is given, text in
 * libGDX's default font. Coordinates are window pixels with y growing downwards.
 */
public final class Canvas {
    private final OrthographicCamera camera = new OrthographicCamera();
    private final ShapeRenderer shapes;
    private final SpriteBatch batch = new SpriteBatch();
    /**
     * true flips the glyphs so that text reads upright under the y-down camera.
     */
    private final BitmapFont font = new BitmapFont(true);

    public Canvas(ShaderProgram shapeProgram) {
        // The renderer takes up to 5000 vertices before it flushes.
        shapes = new ShapeRenderer(5000, shapeProgram);
    }

    public void resize(int width, int height) {
        // yDown true puts the origin at the top left, which matches window pixels.
        camera.setToOrtho(true, width, height);
    }

    public void begin() {
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        // The matrices are copied here, so a resize takes effect at the next begin.
        shapes.setProjectionMatrix(camera.combined);
        batch.setProjectionMatrix(camera.combined);
    }

    public void fill(float x, float y, float width, float height, Color color) {
        // The batch and the shape renderer never draw at the same time, and switching ends the
        // other one.
        if (batch.isDrawing()) batch.end();
        if (!shapes.isDrawing()) {
            // the batch turns blending off when it ends
            Gdx.gl.glEnable(GL20.GL_BLEND);
            shapes.begin(ShapeRenderer.ShapeType.Filled);
        }
        shapes.setColor(color);
        shapes.rect(x, y, width, height);
    }

    /**
     * Draws the text with its first line's top at y.
     */
    public void text(String text, float x, float y, Color color) {
        // Ends the shapes so that the queued fills are drawn under this text.
        if (shapes.isDrawing()) shapes.end();
        if (!batch.isDrawing()) batch.begin();
        font.setColor(color);
        font.draw(batch, text, x, y);
    }

    public void end() {
        // Flushes whichever of the two is still drawing.
        if (shapes.isDrawing()) shapes.end();
        if (batch.isDrawing()) batch.end();
    }

    public void dispose() {
        shapes.dispose();
        batch.dispose();
        font.dispose();
    }
}
