/*
 * Label whose font size and optional bold weight are fixed at construction; bold text uses the
 * System family.
 */
package LorvoVo.StampSealMaker;

import javafx.scene.control.Label;
import javafx.scene.text.Font;
import javafx.scene.text.FontWeight;

public class StylizedLabel extends Label
{
    public StylizedLabel(String text,double fontSize,boolean isBold)
    {
        super(text);
        
        if (isBold)
        {
            this.setFont(Font.font("System",FontWeight.BOLD,fontSize));
        }
        else
        {
            this.setFont(Font.font(fontSize));
        }
    }
}
