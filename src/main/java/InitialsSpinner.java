/*
 * Lays out three letter spinners side by side for entering initials, passes taps to them, reads or
 * sets their positions as a three-element index array and paints them.
 */
import javax.microedition.lcdui.Graphics;

public class InitialsSpinner 
{
    private UpperAlphaSpinner firstSpinner;
    private UpperAlphaSpinner secondSpinner;
    private UpperAlphaSpinner thirdSpinner;
    
    public InitialsSpinner(int x, int y)
    {
        firstSpinner = new UpperAlphaSpinner(x + 2, y);
        secondSpinner = new UpperAlphaSpinner(x + firstSpinner.getWidth() + 2, y);
        // With 20-pixel-wide letters the spinners start at x+2, x+22 and x+42.
        thirdSpinner = new UpperAlphaSpinner(x + firstSpinner.getWidth() + secondSpinner.getWidth() + 2, y);
    }
    
    /**
     * indices needs at least three elements, each within the spinners' letter range, because the
     * spinners use the index unchecked when painting and reading letters.
     */
    public void setInitials(int[] indices)
    {
        firstSpinner.setIndex(indices[0]);
        secondSpinner.setIndex(indices[1]);
        thirdSpinner.setIndex(indices[2]);
    }
    
    public String getInitials()
    {
        // Joins the three current letters in order, so spinners at "a", "b" and "c" give "abc".
        return firstSpinner.getCharacter() + secondSpinner.getCharacter() + thirdSpinner.getCharacter();
    }
    
    public void getInitials(int[] indices)
    {
        indices[0] = firstSpinner.getIndex();
        indices[1] = secondSpinner.getIndex();
        indices[2] = thirdSpinner.getIndex();
    }
    
    public boolean isPressed(int x, int y)
    {
        // The first spinner that accepts the tap handles it, so at most one spinner changes per
        // call.
        if(firstSpinner.isPressed(x, y))
        {
            return true;
        }
        else if(secondSpinner.isPressed(x, y))
        {
            return true;
        }
        else if(thirdSpinner.isPressed(x, y))
        {
            return true;
        }
        else
        {
            return false;
        }
    }
    
    public void paint(Graphics g)
    {
        firstSpinner.paint(g);
        secondSpinner.paint(g);
        thirdSpinner.paint(g);
    }
}
