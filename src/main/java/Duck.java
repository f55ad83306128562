/*
 * Holds a duck's position and four animation frames, switches between two frames per direction on
 * a delay counter, moves it down, tests points against it and draws it with (x, y) as the
 * bottom-left corner. Frames 0 and 1 face right and 2 and 3 face left; fly must be called
 * repeatedly to animate, and a new direction from setDirection shows only at the next frame
 * change.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Duck 
{
    public final int RIGHT_DIRECTION = 0;
    public final int LEFT_DIRECTION = 1;
    private int direction;        
    private int x;
    private int y;
            
    private Image[] frames;
    private int width;
    private int height;
    
    private int frameIndex;
    private int counter;
    private int delay;
    
    public Duck(int x, int y, Image[] frames, int delay)
    {
        this.x = x;
        this.y = y;
        this.frames = frames;
        
        width = frames[0].getWidth();
        // Only half the frame height is kept, so isHit accepts points in the bottom half of the
        // image only.
        height = frames[0].getHeight()/2;
        
        frameIndex = 0;
        
        this.delay = delay;
        // Starting the counter at delay makes the first fly call change the frame at once.
        counter = delay;
        
        direction = RIGHT_DIRECTION;
    }
    
    public void setDelay(int delay)
    {
        this.delay = delay;
        // After this reset the frame changes once every delay + 1 calls; with delay 3, calls one
        // to three count up and the fourth switches the frame.
        counter = 0;
    }
    
    public int getDirection()
    {
        return direction;
    }
    
    public void setDirection(int direction)
    {
        this.direction = direction;
    }
    
    public void fly()
    {
        if(counter < delay)
        {
            counter++;
        }
        else
        {
            counter = 0;
        
            if(direction == RIGHT_DIRECTION)
            {
                if(frameIndex == 0)
                {
                    frameIndex = 1;
                }
                else
                {
                    frameIndex = 0;
                }
            }
            else
            {
                if(frameIndex == 2)
                {
                    frameIndex = 3;
                }
                else
                {
                    frameIndex = 2;
                }
            }
        }
    }
    
    public void floatDown(int speed)
    {
        y = y + speed;
    }
    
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
    
    public void paint(Graphics g)
    {
        g.drawImage(frames[frameIndex], x, y, Graphics.BOTTOM | Graphics.LEFT);        
    }
}
