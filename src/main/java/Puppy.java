/*
 * Holds a puppy's position and animation frames and steps through either a running cycle or a
 * two-frame flying cycle on one shared delay counter, then draws the current frame with x as its
 * horizontal centre and y as its bottom. Running uses frames 0 to 4 facing right and 6 to 10
 * facing left; flying alternates 5 and 12 facing right and 11 and 13 facing left.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Puppy
{
    public final int RIGHT_DIRECTION = 0;
    public final int LEFT_DIRECTION = 1;
    private int direction;
    
    public final int RUN_ANIMATION = 0;
    public final int JUMP_ANIMATION = 1;
        
    private int x;
    private int y;
            
    private Image[] frames;
    private int width;
    
    private int frameIndex;
    private int counter;
    private int delay;
    
    public Puppy(int x, int y, Image[] frames, int delay)
    {
        this.x = x;
        this.y = y;
        this.frames = frames;
        
        // Only the width is kept; with the centred anchor the puppy spans about x - width / 2 to x
        // + width / 2.
        width = frames[0].getWidth();        
        
        frameIndex = 0;
        
        this.delay = delay;
        // Starting the counter at delay makes the first run or fly call advance the frame at once.
        counter = delay;
        
        direction = RIGHT_DIRECTION;
    }
    
    public void setDelay(int delay)
    {
        this.delay = delay;
        // Resetting the counter means the next frame change waits delay + 1 calls.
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
    
    /**
     * Left-facing frames are moved down by 6 so one wrap test serves both directions. For example,
     * left at 10 becomes 11, then 5, wraps to 0, and ends at 6. Right at 4 becomes 5 and wraps to
     * 0. Left from a right-facing frame such as 2 becomes -3, which wraps to 0 and ends at 6.
     */
    public void run()
    {
        if(counter < delay)
        {
            counter++;
        }
        else
        {
            counter = 0;
        
            frameIndex++;
            
            if(direction == LEFT_DIRECTION)
            {
                frameIndex = frameIndex - 6;
            }

            if(frameIndex >= 5 || frameIndex < 0)
            {
                frameIndex = 0;
            }
            
            if(direction == LEFT_DIRECTION)
            {
                frameIndex = frameIndex + 6;
            }
        }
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
        
            // From any frame other than 5, a right-facing call goes to 5 first, so a switch from
            // running starts the flight on frame 5; facing left it likewise starts on 11.
            if(direction == RIGHT_DIRECTION)
            {
                if(frameIndex == 5)
                {
                    frameIndex = 12;
                }
                else
                {
                    frameIndex = 5;
                }
            }
            else
            {
                if(frameIndex == 11)
                {
                    frameIndex = 13;
                }
                else
                {
                    frameIndex = 11;
                }
            }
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
    
    public void paintPuppy(Graphics g)
    {
        g.drawImage(frames[frameIndex], x, y, Graphics.BOTTOM | Graphics.HCENTER);        
    }
}
