/*
 * Shows one letter between an up and a down arrow button and steps through twenty-six letters when
 * either button is tapped, wrapping at both ends. The constructor loads one image per letter and
 * both arrow images, then stacks the up button at (x, y), the letter below it and the down button
 * below the letter; getCharacter returns the letter string for the current index.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class UpperAlphaSpinner 
{
    private int x;
    private int y;
    private int index;
    
    private String[] letters;
    private BBImageButton upButton;
    private BBImageButton downButton;
    
    private Image[] letterImages;
    
    public UpperAlphaSpinner(int x, int y)
    {
        this.x = x;
        this.y = y;
        
        // isPressed keeps index within 0 to 25, but setIndex stores whatever it is given, and
        // getCharacter and paint index arrays with it.
        index = 0;
        
        letters = new String[] { "a", 
                                 "b", 
                                 "c", 
                                 "d", 
                                 "e", 
                                 "f", 
                                 "g", 
                                 "h", 
                                 "i", 
                                 "j", 
                                 "k", 
                                 "l", 
                                 "m", 
                                 "n", 
                                 "o", 
                                 "p", 
                                 "q", 
                                 "r", 
                                 "s", 
                                 "t", 
                                 "u", 
                                 "v", 
                                 "w", 
                                 "x", 
                                 "y", 
                                 "z" };
        
        letterImages = new Image[letters.length];
        for(int i = 0; i < letterImages.length; i++)
        {
            try
            {
                // A letter image that fails to load stays null in the array, and the loop goes on
                // with the next letter.
                letterImages[i] = Image.createImage("/images/navigation/alpha/" + letters[i] + ".png");
            }
            catch(Exception e)
            {
            }
        }
        
        try
        {
            Image upButtonDown = Image.createImage("/images/navigation/alpha/up_arrow.png");            
            upButton = new BBImageButton(upButtonDown, null, x, y);
            
            Image downButtonDown = Image.createImage("/images/navigation/alpha/down_arrow.png");
            // The down button sits the up button's height plus the first letter's height below y,
            // matching where paint draws the letter.
            downButton = new BBImageButton(downButtonDown, null, x, y + upButton.getHeight() + letterImages[0].getHeight());
        }
        catch(Exception e)
        {
        }
    }
    
    public int getIndex()
    {
        return index;
    }
    
    public void setIndex(int index)
    {
        this.index = index;
    }
    
    public String getCharacter()
    {
        return letters[index];
    }
    
    public int getWidth()
    {
        // Width and height come from the first letter image, so every letter is taken to have its
        // size.
        return letterImages[0].getWidth();
    }
    
    public int getHeight()
    {
        return letterImages[0].getHeight();
    }
    
    public boolean isPressed(int x, int y)
    {
        if(upButton.isPressed(x, y))
        {
            index++;
            // Stepping up from the last letter wraps to the first and stepping down from 0 wraps
            // to 25, so "z" up gives "a".
            if(index > letterImages.length - 1)
            {
                index = 0;
            }
            
            return true;
        }
        else if(downButton.isPressed(x, y))
        {
            index--;
            if(index < 0)
            {
                index = letterImages.length - 1;
            }
            
            return true;
        }
        else
        {
            return false;
        }
    }
    
    public void paint(Graphics g)
    {
        upButton.paintButton(g);
        g.drawImage(letterImages[index], x, y + upButton.getHeight(), Graphics.TOP | Graphics.LEFT);
        downButton.paintButton(g);
    }
}
