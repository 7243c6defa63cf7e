/*
 * Empty pane used as a vertical or horizontal spacer in layouts.
 */
package LorvoVo.StampSealMaker;

import javafx.scene.layout.Pane;

public class CustomSeperator extends Pane {

	public CustomSeperator () {
		super.setMinHeight(10);
	}
	
	public CustomSeperator (int hSpace) {
		super.setMinWidth(hSpace);
	}
}
