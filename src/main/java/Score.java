/**
 * Holds one score entry's initials, points and feet, with an equality test over all three fields
 * and an ordering by points alone.
 */
public class Score 
{
    private String initials;
    private int score;
    private int feet;
    
    public Score(String initials, int score, int feet)
    {
        this.initials = initials;
        this.score = score;
        this.feet = feet;
    }
    
    public String getInitials()
    {
        return initials;
    }
    
    public void setInitials(String initials)
    {
        this.initials = initials;
    }
    
    public int getScore()
    {
        return score;
    }
    
    public void setScore(int score)
    {
        this.score = score;
    }
    
    public int getFeet()
    {
        return feet;
    }
    
    public void setFeet(int feet)
    {
        this.feet = feet;
    }
    
    public boolean equal(Score compareScore)
    {
        // All three fields must match, so two entries with the same initials and points but
        // different feet are not equal.
        if(initials.equals(compareScore.getInitials()))
        {
            if(score == compareScore.getScore())
            {
                if(feet == compareScore.getFeet())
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
        else
        {
            return false;
        }
    }
    
    /**
     * Returns -1, 0 or 1 by points alone, ignoring initials and feet; 50 against 80 gives -1, and
     * 80 against 80 gives 0 even when feet differ.
     */
    public int compareScore(Score compareScore)
    {
        if(score < compareScore.getScore())
        {
            return -1;
        }
        else if(score > compareScore.getScore())
        {
            return 1;
        }
        else
        {
            return 0;
        }
    }
}
