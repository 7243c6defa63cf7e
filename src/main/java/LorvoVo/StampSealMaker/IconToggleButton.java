/*
 * Toggle button with an icon from a classpath resource; a null text leaves it icon-only.
 */
package LorvoVo.StampSealMaker;

import javafx.scene.control.ToggleButton;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;

public class IconToggleButton extends ToggleButton {

	public IconToggleButton (String icon, String text) {
		this.setGraphic(new ImageView(new Image(this.getClass().getResourceAsStream(icon))));
		
		if (text != null) {
			this.setText(text);
		}
	}

}
