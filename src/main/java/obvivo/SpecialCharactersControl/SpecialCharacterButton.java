/*
 * A square button, fixed at 50 pixels, that shows one character in a 20-point System font with
 * square corners and a hand cursor. It fills one slot in the character grid.
 */
package obvivo.SpecialCharactersControl;

import javafx.scene.Cursor;
import javafx.scene.control.Button;
import javafx.scene.text.Font;

public class SpecialCharacterButton extends Button
{
    public static final int SIZE = 50;

    public SpecialCharacterButton(String title)
    {
        setMinSize(SIZE, SIZE);
        setMaxSize(SIZE, SIZE);
        setPrefSize(SIZE, SIZE);

        this.setText(title);
        this.setFont(Font.font("System", 20));
        this.setStyle("-fx-background-radius: 0;");
        this.setCursor(Cursor.HAND);
    }
}
