/*
 * Holds a bone's position and image, moves it down by a given speed, tests whether a point lies
 * inside it, and draws it with (x, y) as the image's bottom-left corner.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Bone 
{
    private int x;
    private int y;
    private Image image;
    
    private int width;
    private int height;
    
    public Bone(int x, int y, Image image)
    {
        this.x = x;
        this.y = y;
        this.image = image;
        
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
    
    public void floatDown(int speed)
    {
        y = y + speed;
    }
    
    /**
     * The box spans x to x + width and y - height to y with strict bounds, so a bone at (10, 100)
     * that is 20 by 15 counts (15, 90) as a hit but not (10, 90).
     */
    public boolean isHit(int x, int y)
    {
        if(x > this.x && x < this.x + width)
        {
            if(y < this.y && y > this.y - height)
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        else
        {
            return false;
        }
    }
    
    public void paintBone(Graphics g)
    {
        g.drawImage(image, x, y, Graphics.BOTTOM | Graphics.LEFT);
    }
}
