/*
 * Lays out a helper's children in a constraint solver and measures them. getChildWidth and
 * getChildHeight pick a size from each child's behavior and ratio settings, calling measureChild
 * when the computed size differs. measureChild fills the shared measureResult, hands it to a
 * ConstraintChildMeasurer and copies width, height and baseline back onto the child. addToSolver
 * runs the base class first. For chainStyle 0 or 1 it then applies ChainListener helpers. For
 * chainStyle 2 it chains one head widget per column and per row to this widget's edges and pins
 * each grid cell to its column and row heads. In every case it ends by clearing dirty.
 */
package app.lobby;

import java.util.ArrayList;

public final class ConstraintGrid extends ConstraintLayout2 {
    public float horizontalWeight;
    public float verticalWeight;
    public int horizontalSpacing;
    public int verticalSpacing;
    public int horizontalAlign;
    public int verticalAlign;
    /**
     * 0 applies only the first ChainListener, 1 applies all of them, 2 builds the grid; any other
     * value adds no chain constraints.
     */
    public int chainStyle;
    public int strategy;
    public int orientation;
    public ArrayList helpers;
    /**
     * Head widget of each row, indexed by row; its top and bottom decide where that row's cells
     * sit.
     */
    public ConstraintWidget[] verticalChain;
    /**
     * Head widget of each column, indexed by column; its left and right decide where that column's
     * cells sit.
     */
    public ConstraintWidget[] horizontalChain;
    /**
     * gridSize[0] is the column count and gridSize[1] the row count.
     */
    public int[] gridSize;
    /**
     * Grid cells in row-major order, or column-major when orientation is 1.
     */
    public ConstraintWidget[] gridCells;
    public int cellCount;
    public int topMargin;
    public int bottomMargin;
    public int leftInset;
    public int rightInset;
    public int startMargin;
    public int endMargin;
    public boolean dirty;
    public int measuredWidth;
    public int measuredHeight;
    /**
     * Scratch object reused by every measureChild call; it must be set before anything is
     * measured.
     */
    public MeasureResult measureResult;
    public ConstraintChildMeasurer measurer;
    public int gridHorizontalStyle;
    public int gridVerticalStyle;
    public int firstHorizontalStyle;
    public int firstVerticalStyle;
    public int lastHorizontalStyle;
    public int lastVerticalStyle;
    public float gridHorizontalBias;
    public float gridVerticalBias;
    public float lastHorizontalBias;
    public float lastVerticalBias;

    @Override // app.lobby.ConstraintLayout2
    public final void onReset() {
        for (int i = 0; i < childCount; i++) {
            ConstraintWidget constraintWidget = children[i];
        }
    }

    /**
     * Returns 0 for null. ratioMode chooses the width only when behaviors[1] is 3: 0 gives 0, 2
     * gives ratio times available, 1 keeps the current width and 3 derives the width from the
     * height. Every other case returns the current width.
     */
    public final int getChildWidth(ConstraintWidget constraintWidget, int available) {
        if (constraintWidget == null) {
            return 0;
        }
        int[] behaviors = constraintWidget.behaviors;
        if (behaviors[1] == 3) {
            int ratioMode = constraintWidget.ratioMode;
            if (ratioMode == 0) {
                return 0;
            }
            if (ratioMode == 2) {
                // With ratio 0.5 and available 300 the width is 150; the cast truncates toward
                // zero.
                int ratio = (int) (constraintWidget.ratio * available);
                if (ratio != constraintWidget.getWidth()) {
                    // The child is measured again only when the new width differs from its stored
                    // width, which saves a measurer call otherwise.
                    measureChild(behaviors[0], constraintWidget.getHeight(), 1, ratio, constraintWidget);
                }
                return ratio;
            }
            if (ratioMode == 1) {
                return constraintWidget.getWidth();
            }
            if (ratioMode == 3) {
                // Adding 0.5 before the cast rounds non-negative values to the nearest int. Height
                // 40 and ratioFactor 1.5 give 60 + 0.5 = 60.5, which casts to 60.
                return (int) ((constraintWidget.getHeight() * constraintWidget.ratioFactor) + 0.5f);
            }
        }
        return constraintWidget.getWidth();
    }

    /**
     * Mirrors getChildWidth for height. It applies only when behaviors[0] is 3 and uses
     * heightRatioMode and heightRatio; mode 3 derives the height from the width with the same
     * ratioFactor.
     */
    public final int getChildHeight(ConstraintWidget constraintWidget, int available) {
        if (constraintWidget == null) {
            return 0;
        }
        int[] behaviors = constraintWidget.behaviors;
        if (behaviors[0] == 3) {
            int heightRatioMode = constraintWidget.heightRatioMode;
            if (heightRatioMode == 0) {
                return 0;
            }
            if (heightRatioMode == 2) {
                // heightRatio 0.25 with available 400 gives 100.
                int heightRatio = (int) (constraintWidget.heightRatio * available);
                if (heightRatio != constraintWidget.getHeight()) {
                    measureChild(1, heightRatio, behaviors[1], constraintWidget.getWidth(), constraintWidget);
                }
                return heightRatio;
            }
            if (heightRatioMode == 1) {
                return constraintWidget.getHeight();
            }
            if (heightRatioMode == 3) {
                return (int) ((constraintWidget.getWidth() * constraintWidget.ratioFactor) + 0.5f);
            }
        }
        return constraintWidget.getHeight();
    }

    /**
     * All four request fields of measureResult are overwritten before the call. The measurer's
     * width, height and baseline then replace the child's own values.
     */
    public final void measureChild(int horizontalMode, int horizontalSize, int verticalMode, int verticalSize, ConstraintWidget constraintWidget) {
        ConstraintChildMeasurer measurer;
        // Borrows the measurer of the parent container when none is set yet.
        while (true) {
            measurer = this.measurer;
            if (measurer != null) {
                break;
            }
            ConstraintWidget parent = this.container;
            if (parent == null) {
                break;
            }
            this.measurer = ((ViewGroupHolder) parent).measurer;
        }
        MeasureResult measureResult = this.measureResult;
        measureResult.horizontalMode = horizontalMode;
        measureResult.verticalMode = verticalMode;
        measureResult.horizontalSize = horizontalSize;
        measureResult.verticalSize = verticalSize;
        measurer.measureChild(constraintWidget, measureResult);
        constraintWidget.setWidth(measureResult.width);
        constraintWidget.setHeight(measureResult.height);
        constraintWidget.hasBaseline = measureResult.hasBaseline;
        // The final hasBaseline is true only for a positive baseline, whatever the measurer
        // reported.
        constraintWidget.hasBaseline = (constraintWidget.baseline = measureResult.baseline) > 0;
    }

    @Override // app.lobby.ConstraintLayout2
    public final void addToSolver(LinearSystem linearSystem) {
        super.addToSolver(linearSystem);
        ConstraintWidget parent = this.container;
        boolean rtl;
        if (parent != null) {
            // The right-to-left setting comes from the container when there is one; without a
            // container the layout is left-to-right.
            rtl = ((ViewGroupHolder) parent).rtl;
        } else {
            rtl = false;
        }
        int style = this.chainStyle;
        ArrayList chains = this.helpers;
        if (style == 0) {
            // With style 0 only the first helper is applied, with index 0 and the last flag true;
            // an empty list applies nothing.
            if (chains.size() > 0) {
                ((ChainListener) chains.get(0)).apply(0, rtl, true);
            }
        } else {
            if (style == 1) {
                // Each helper gets its index and a last flag that is true only for the final one;
                // three helpers get false, false, true.
                int size = chains.size();
                for (int i = 0; i < size; i++) {
                    ((ChainListener) chains.get(i)).apply(i, rtl, i == size - 1);
                }
            } else {
                // The grid pass needs gridSize and both head arrays; if any of them is null the
                // grid adds no constraints.
                if (style == 2 && gridSize != null && horizontalChain != null && verticalChain != null) {
                    // Resets the anchors of the first cellCount cells before the new connections
                    // are made.
                    for (int i = 0; i < cellCount; i++) {
                        gridCells[i].resetAnchors();
                    }
                    int[] size = gridSize;
                    int columns = size[0];
                    int rows = size[1];
                    ConstraintWidget previous = null;
                    for (int column = 0; column < columns; column++) {
                        // Right-to-left reverses the column order. With 3 columns, pass 0 takes
                        // head 2, so the last head is connected to the left edge with startMargin.
                        int index = rtl ? columns - column - 1 : column;
                        ConstraintWidget widget = horizontalChain[index];
                        // Null heads, and heads with visibility 8 (the value of View.GONE), are
                        // skipped and do not become previous, so the next visible head links to
                        // the last visible one.
                        if (widget != null && widget.visibility != 8) {
                            ConstraintAnchor leftAnchor = widget.left;
                            if (column == 0) {
                                // Only the head at loop position 0 gets the left-edge connection,
                                // the grid's horizontal chain style and its bias.
                                widget.connect(leftAnchor, this.left, this.startMargin);
                                widget.horizontalChainStyle = this.gridHorizontalStyle;
                                widget.horizontalBias = this.gridHorizontalBias;
                            }
                            if (column == columns - 1) {
                                widget.connect(widget.right, this.right, this.endMargin);
                            }
                            if (column > 0 && previous != null) {
                                widget.connect(leftAnchor, previous.right, this.horizontalSpacing);
                                // The back link from previous.right to this head's left connects
                                // each neighbouring pair in both directions. horizontalSpacing is
                                // applied only on the forward link.
                                previous.connect(previous.right, leftAnchor, 0);
                            }
                            previous = widget;
                        }
                    }
                    previous = null;
                    // Rows repeat the column pass on the vertical axis, using topMargin,
                    // verticalSpacing and bottomMargin, with no right-to-left reversal.
                    for (int row = 0; row < rows; row++) {
                        ConstraintWidget widget = verticalChain[row];
                        if (widget != null && widget.visibility != 8) {
                            ConstraintAnchor topAnchor = widget.top;
                            if (row == 0) {
                                widget.connect(topAnchor, this.top, this.topMargin);
                                widget.verticalChainStyle = this.gridVerticalStyle;
                                widget.verticalBias = this.gridVerticalBias;
                            }
                            if (row == rows - 1) {
                                widget.connect(widget.bottom, this.bottom, this.bottomMargin);
                            }
                            if (row > 0 && previous != null) {
                                widget.connect(topAnchor, previous.bottom, this.verticalSpacing);
                                previous.connect(previous.bottom, topAnchor, 0);
                            }
                            previous = widget;
                        }
                    }
                    for (int column = 0; column < columns; column++) {
                        for (int row = 0; row < rows; row++) {
                            // Row-major by default: with 3 columns and 2 rows, column 1 row 1 is
                            // cell 1 * 3 + 1 = 4; with orientation 1 it is 1 * 2 + 1 = 3.
                            int cellIndex = (row * columns) + column;
                            if (this.orientation == 1) {
                                cellIndex = (column * rows) + row;
                            }
                            ConstraintWidget[] cells = this.gridCells;
                            // Indexes past the end of gridCells are skipped, so a grid larger than
                            // the cell array leaves its last slots empty.
                            if (cellIndex < cells.length) {
                                ConstraintWidget cell = cells[cellIndex];
                                if (cell != null && cell.visibility != 8) {
                                    ConstraintWidget columnHead = horizontalChain[column];
                                    ConstraintWidget rowHead = verticalChain[row];
                                    // A cell is pinned to both sides of its column head and both
                                    // edges of its row head with zero margins, so it spans exactly
                                    // that column and row. A cell that is itself the head is not
                                    // connected to itself.
                                    if (cell != columnHead) {
                                        cell.connect(cell.left, columnHead.left, 0);
                                        cell.connect(cell.right, columnHead.right, 0);
                                    }
                                    if (cell != rowHead) {
                                        cell.connect(cell.top, rowHead.top, 0);
                                        cell.connect(cell.bottom, rowHead.bottom, 0);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // dirty is cleared whichever chain style ran.
        dirty = false;
    }
}
