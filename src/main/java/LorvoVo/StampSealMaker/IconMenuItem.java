/*
 * Menu item whose icon is loaded from a classpath resource beside this class.
 */
package LorvoVo.StampSealMaker;

import javafx.scene.control.MenuItem;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;

public class IconMenuItem extends MenuItem {

	public IconMenuItem(String icon, String text) {
		this.setGraphic(new ImageView(new Image(this.getClass().getResourceAsStream(icon))));
		this.setText(text);
	}

}
