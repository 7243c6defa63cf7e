/*
 * Empty box that grows to fill free width inside a parent HBox.
 */
package LorvoVo.StampSealMaker;

import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

public class ToolbarSpacer extends HBox
{
    public ToolbarSpacer()
    {
        HBox.setHgrow(this, Priority.ALWAYS);
    }
}
