/*
 * GridPane preset with a gap of ten between rows and columns.
 */
package LorvoVo.StampSealMaker;

import javafx.scene.layout.GridPane;

public class GridLayout extends GridPane {

	public GridLayout() {
		super.setVgap(10);
		super.setHgap(10);
	}
}
