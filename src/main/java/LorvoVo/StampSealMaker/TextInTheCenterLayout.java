/*
 * Lays out text as centered lines, with one HBox per AddText call stacked in this VBox. Each
 * character sits in its own Text node, so HBox spacing sets the gap between characters. The Set
 * methods walk the existing lines and characters only, so text added later gets the defaults of
 * 20-point black font and zero spacing. Every child must be an HBox of Text nodes, because those
 * methods cast without checking.
 */
package LorvoVo.StampSealMaker;

import java.util.ArrayList;

import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.scene.text.Text;

import obvivo.ArabicSupport.ArabicSupport;
import obvivo.ArabicSupport.CharacterForArabic;

public class TextInTheCenterLayout extends VBox
{
    public TextInTheCenterLayout()
    {
        super.setAlignment(Pos.CENTER);
    }
    
    public void SetSpaceBetweenLines(int pixels)
    {
        // Half of the given value is used, so 10 gives 5 pixels between lines.
        super.setSpacing(pixels/2.0);
    }
    
    public void SetSpaceBetweenSymbols(int pixels)
    {
        for(Node node: this.getChildren())
        {
            HBox line = (HBox) node;
            // Halved the same way, and applied only to lines that exist now.
            line.setSpacing(pixels/2.0);
        }
    }
    
    public void AddText(String text)
    {
        HBox line = new HBox();
        line.setAlignment(Pos.CENTER);
        
        for (int i=0; i<text.length(); i++)
        {
            // Concatenating with "" turns the char into the String that Text takes.
            Text alphabet = new Text(text.charAt(i) + "");//Note: This "" is very important.
            alphabet.setFont(Font.font(20));
            alphabet.setFill(Color.BLACK);
            line.getChildren().add(alphabet);
        }
        
        this.getChildren().add(line);
    }
    
    public void AddText(ArrayList<CharacterForArabic> text)
    {
        HBox line = new HBox();
        line.setAlignment(Pos.CENTER);
        
        for (int i=0; i<text.size(); i++)
        {
            // ArabicSupport supplies the Text node for each index of the shaped result.
            Text alphabet = ArabicSupport.GET_TEXT_NODE_FROM_RESULT(text, i);
            alphabet.setFont(Font.font(20));
            alphabet.setFill(Color.BLACK);
            line.getChildren().add(alphabet);
        }
        
        this.getChildren().add(line);
    }
    
    public void Clear()
    {
        // Line spacing lives on this VBox, so it survives clearing.
        this.getChildren().clear();
    }
    
    public void SetFont(Font font)
    {
        for (Node lineNode : this.getChildren())
        {
            HBox line = (HBox) lineNode;

            for (Node characterNode : line.getChildren())
            {
                Text character = (Text) characterNode;
                character.setFont(font);
            }
        }
    }
    
    public void SetUnderline(boolean isUnderline)
    {
        for (Node lineNode : this.getChildren())
        {
            HBox line = (HBox) lineNode;

            for (Node characterNode : line.getChildren())
            {
                Text character = (Text) characterNode;
                character.setUnderline(isUnderline);
            }
        }
    }
    
    public void SetColor(Color color)
    {
        for (Node lineNode : this.getChildren())
        {
            HBox line = (HBox) lineNode;

            for (Node characterNode : line.getChildren())
            {
                Text character = (Text) characterNode;
                character.setFill(color);
            }
        }
    }
}
