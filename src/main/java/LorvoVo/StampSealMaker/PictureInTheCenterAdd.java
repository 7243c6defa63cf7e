/*
 * Makes a tab that cannot be closed and whose header is only a transparent button showing a plus
 * icon loaded from the classpath; no action is attached to the button here.
 */
package LorvoVo.StampSealMaker;

import javafx.scene.control.Button;
import javafx.scene.control.Tab;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.paint.Color;

public class PictureInTheCenterAdd extends Tab {
    
    public PictureInTheCenterAdd() {
        super.setClosable(false);

        Button addButton = new Button();

        addButton.setGraphic(new ImageView(new Image(this.getClass().getResourceAsStream("icons/list-add.png"))));
        addButton.setBackground(CommonTools.GET_BACKGROUND(Color.TRANSPARENT));
        // Clicks anywhere inside the button's bounds reach it, including over transparent pixels
        // of the icon or background.
        addButton.setPickOnBounds(true);
        super.setGraphic(addButton);
    }
}
