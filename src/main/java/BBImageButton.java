import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Button anchored at its top-left corner. press() toggles the selected image, which shows only
 * when one is given.
 */
public class BBImageButton 
{
    private int x;
    private int y;
    private Image image;
    private Image selectedImage;
    private boolean selected;
    
    private int width;
    private int height;
    
    public BBImageButton(Image image, Image selectedImage, int x, int y)
    {
        this.x = x;
        this.y = y;
        this.image = image;
        this.selectedImage = selectedImage;
        
        selected = false;
        width = image.getWidth();
        height = image.getHeight();
    }
    
    public int getX()
    {
        return x;
    }
    
    public void setX(int x)
    {
        this.x = x;
    }
    
    public int getY()
    {
        return y;
    }
    
    public void setY(int y)
    {
        this.y = y;
    }
    
    public int getWidth()
    {
        return width;
    }
    
    public int getHeight()
    {
        return height;
    }
    
    /**
     * A hit test only: the left and top edges are inside, the right and bottom edges are not, so
     * buttons stacked one image height apart never share a point.
     */
    public boolean isPressed(int x, int y)
    {
        return x >= this.x && x < this.x + width && y >= this.y && y < this.y + height;
    }
    
    public boolean isReleased(int x, int y)
    {
        return isPressed(x, y);
    }
    
    public void press()
    {
        selected = !selected;
    }
    
    public void paintButton(Graphics g)
    {
        if(selected && selectedImage != null)
        {
            g.drawImage(selectedImage, x, y, Graphics.TOP | Graphics.LEFT);
        }
        else
        {
            g.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);
        }
    }
}
