package LorvoVo.StampSealMaker;

import javafx.scene.control.Button;
import javafx.scene.control.Tab;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.paint.Color;

/**
 * A non-closable tab whose only content is an add button shown as its header graphic.
 */
public class BandAdd extends Tab
{

    public BandAdd()
    {
        super.setClosable(false);

        Button addButton = new Button();
        addButton.setGraphic(new ImageView(new Image(this.getClass().getResourceAsStream("icons/list-add.png"))));
        addButton.setBackground(CommonTools.GET_BACKGROUND(Color.TRANSPARENT));
        // Lets clicks anywhere in the transparent button's bounds register, not only on the icon's
        // opaque pixels.
        addButton.setPickOnBounds(true);

        super.setGraphic(addButton);
    }

}
