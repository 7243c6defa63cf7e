/*
 * Turns typed text into a number by scanning it from the left, keeping digits and stopping at the
 * first character it can't use. There is a double version and an int version, and both are static
 * with no shared state. A single minus sign anywhere in the text negates the result. A plus sign
 * is skipped.
 */
package obvivo.EditableSpinner;

public class EditableSpinnerTools 
{
     public static double GET_CONVERTED_DOUBLE_VALUE_FROM_STRING(String newValue)
    {
        newValue = newValue.trim();
        
        String output = "";
        int dotCount = 0;
        boolean isNumberAddedAfterDot = false;
        int operatorCount = 0;

        for(int i = 0; i < newValue.length(); i++)
        {
            int character = newValue.charAt(i);

            if(character >= '0' && character <= '9')
            {
                // The first dot appends ".0" so that a trailing dot still parses, and the first
                // digit after it replaces that placeholder zero: "3.5" builds "3.0" and then
                // "3.5".
                if(dotCount == 1 && isNumberAddedAfterDot)
                {
                    output = output.substring(0, output.length() - 1);
                    isNumberAddedAfterDot = false;
                }

                output += newValue.charAt(i);
            }
            else if(Character.toString(newValue.charAt(i)).equals("."))
            {
                dotCount++;

                if(dotCount == 1)
                {
                    output += ".0";

                    isNumberAddedAfterDot = true;
                }
                else
                    break;
            }
            else if(Character.toString(newValue.charAt(i)).equals("-"))
            {
                // A minus is only counted. A second one stops the scan with the count at two, so
                // no negation follows: "5-3-" gives 53.
                operatorCount++;

                if(operatorCount > 1)
                    break;
            }
            else if(!Character.toString(newValue.charAt(i)).equals("+"))
                break;
        }

        // Empty text, or text that begins with a stopping character, gives zero.
        if(output.equals(""))
            output = "0.0";

        if(operatorCount == 1)
            return Double.parseDouble(output) * -1.0;
        else
            return Double.parseDouble(output);
    }

    public static int GET_CONVERTED_INTEGER_VALUE_FROM_STRING(String newValue)
    {
        newValue = newValue.trim();

        String output = "";
        int operatorCount = 0;

        for(int i = 0; i < newValue.length(); i++)
        {
            int character = newValue.charAt(i);

            if(character >= '0' && character <= '9')
                output += newValue.charAt(i);
            else if(Character.toString(newValue.charAt(i)).equals("-"))
            {
                operatorCount++;

                if(operatorCount > 1)
                    break;
            }
            else if(!Character.toString(newValue.charAt(i)).equals("+"))
                break;
        }

        if(output.equals(""))
            output = "0";

        // A run of digits beyond the int range makes parseInt throw NumberFormatException.
        if(operatorCount == 1)
            return Integer.parseInt(output) * -1;
        else
            return Integer.parseInt(output);
    }
}
