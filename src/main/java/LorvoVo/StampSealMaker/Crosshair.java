package LorvoVo.StampSealMaker;

import javafx.scene.Group;
import javafx.scene.paint.Color;
import javafx.scene.shape.Line;

public class Crosshair extends Group
{

    public static final String COLOR = "#EF2929";
    public static final double SIZE = 10.0;
    public static final double STROKE_WIDTH = 1.0;

    public Crosshair()
    {
        // One horizontal and one vertical line crossing at the centre of a 10-by-10 box, i.e. at
        // 5,5.
        Line[] lines = new Line[]
        {
            new Line(0, Crosshair.SIZE / 2, Crosshair.SIZE, Crosshair.SIZE / 2),
            new Line(Crosshair.SIZE / 2, 0, Crosshair.SIZE / 2, Crosshair.SIZE)
        };

        for (Line line : lines)
        {
            line.setStroke(Color.web(Crosshair.COLOR));
            line.setStrokeWidth(Crosshair.STROKE_WIDTH);
        }

        super.getChildren().addAll(lines[0], lines[1]);
    }

}
