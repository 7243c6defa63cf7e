/*
 * Radio button whose icon is loaded from a classpath resource beside this class.
 */
package LorvoVo.StampSealMaker;

import javafx.scene.control.RadioButton;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;

public class IconRadioButton extends RadioButton {

	public IconRadioButton (String icon, String text) {
		this.setGraphic(new ImageView(new Image(this.getClass().getResourceAsStream(icon))));
		this.setText(text);
	}
}
