/*
 * Button whose graphic is loaded from a classpath resource beside this class.
 */
package LorvoVo.StampSealMaker;

import javafx.scene.control.Button;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;

public class IconButton extends Button {
	
	public IconButton (String icon, String text) {
		this.setGraphic(new ImageView(new Image(this.getClass().getResourceAsStream(icon))));
		
		// A null text gives an icon-only button.
		if (text != null)
			this.setText(text);
	}
}
