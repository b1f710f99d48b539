/*
 * Draws a debug overlay on the isometric board: a fixed square of grid lines, then an outline
 * around each cell the composite map reports as not placeable or not walkable. Each grid
 * coordinate is converted to screen space with GridPoint.toIsometric before drawing. The two cell
 * lists are fetched from the map on the first draw and reused on every later frame. The layer
 * starts hidden, so nothing is drawn until it is made visible.
 */
package com.vallalix.android.tapzoo;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.opengl.CCDrawingPrimitives;
import org.cocos2d.types.CGPoint;

import com.vallalix.android.tapzoo.model.CompositeMap;
import com.vallalix.android.tapzoo.model.GridPoint;

/**
 * Overlay the grid lines and the non-placeable and non-walkable cells on the grid
 */
public class GridOverlayLayer extends CCLayer {

    private final CompositeMap compositeMap;
    /**
     * Null until the first draw, then cached; later changes to the map are not picked up because
     * the list is fetched only while the field is null.
     */
    private List<GridPoint> nonWalkableCells;
    private List<GridPoint> nonPlaceableCells;

    public GridOverlayLayer(CompositeMap compositeMap) {
        this.compositeMap = compositeMap;
        // Hidden at construction, so the overlay costs nothing until something makes it visible.
        setVisible(false);
    }

    @Override
    public void draw(GL10 gl) {
        super.draw(gl);
        // draw grid
        gl.glColor4f(1, 0, 0, 1);
        // Draws 52 lines in each direction, for indexes 0 to 51, each running from coordinate 0 to
        // 52, in the red set just above.
        for (int x = 0; x < 52; x++) {
            CCDrawingPrimitives.ccDrawLine(gl, new GridPoint(x, 0).toIsometric(), new GridPoint(x, 52).toIsometric());
        }
        for (int y = 0; y < 52; y++) {
            CCDrawingPrimitives.ccDrawLine(gl, new GridPoint(0, y).toIsometric(), new GridPoint(52, y).toIsometric());
        }
        // Fetched only once, on the first frame that reaches this point.
        if (nonPlaceableCells == null) {
            nonPlaceableCells = compositeMap.getNonPlaceableCells();
        }
        for (GridPoint cell : nonPlaceableCells) {
            // The four corners go round the cell in order, so the closed polygon outlines it; for
            // cell (3,4) they are (3,4), (3,5), (4,5), (4,4).
            CGPoint[] vertices = {
                    cell.toIsometric(),
                    new GridPoint(cell.x, cell.y + 1).toIsometric(),
                    new GridPoint(cell.x + 1, cell.y + 1).toIsometric(),
                    new GridPoint(cell.x + 1, cell.y).toIsometric()
            };
            gl.glColor4f(0, 1, 1, 1);
            CCDrawingPrimitives.ccDrawPoly(gl, vertices, vertices.length, true);
        }
        if (nonWalkableCells == null) {
            nonWalkableCells = compositeMap.getNonWalkableCells();
        }
        for (GridPoint cell : nonWalkableCells) {
            CGPoint[] vertices = {
                    cell.toIsometric(),
                    new GridPoint(cell.x, cell.y + 1).toIsometric(),
                    new GridPoint(cell.x + 1, cell.y + 1).toIsometric(),
                    new GridPoint(cell.x + 1, cell.y).toIsometric()
            };
            // Non-walkable outlines are drawn after the non-placeable ones, so a cell in both
            // lists ends up with the blue outline over the cyan one.
            gl.glColor4f(0, 0, 1, 1);
            CCDrawingPrimitives.ccDrawPoly(gl, vertices, vertices.length, true);
        }
    }
}
