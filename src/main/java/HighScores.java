/*
 * Sends one score to a remote scoreboard by HTTP GET, reads the board back as text, rebuilds the
 * caller's high score list from it and reports whether the sent score made the board. Entries in
 * the reply are separated by commas, and each holds initials, score and feet separated by spaces,
 * which the private split helper takes apart.
 */
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public class HighScores 
{
    public static boolean submit(Score score, Vector highScores) throws IOException
    {
        boolean highScore = false;
        
        HttpConnection httpConnection = null;
        InputStream inputStream = null;
        
        int responseCode;
        int character;
        
        String url = "http://m.scoreboard.example/midlets/pup_up_high_scores.php?type=submit&id=pupup&initials=" + score.getInitials() + "&score=" + score.getScore() + "&feet=" + score.getFeet();
        httpConnection = (HttpConnection)Connector.open(url);
        httpConnection.setRequestMethod(HttpConnection.GET);
        httpConnection.setRequestProperty("User-Agent","Profile/MIDP-2.0 Confirguration/CLDC-1.0");
        responseCode = httpConnection.getResponseCode();
        if(responseCode == HttpConnection.HTTP_OK)
        {
            StringBuffer buffer = new StringBuffer();                
            inputStream = httpConnection.openDataInputStream();
            
            while((character = inputStream.read()) != -1)
            {
                buffer.append((char)character);
            }
            
            // The list is emptied only on an HTTP OK reply, so any other code leaves the caller's
            // list as it was and the method returns false.
            highScores.removeAllElements();
            
            String data = buffer.toString();            
            String[] scores = split(data, ",");
            for(int i =0; i < scores.length; i++)
            {
                String[] scoreData = split(scores[i], " ");
                Score newHighScore = new Score(scoreData[0], Integer.parseInt(scoreData[1]), Integer.parseInt(scoreData[2]));
                highScores.addElement(newHighScore);
            }
            
            // With exactly ten entries the score counts only if one entry matches it on all three
            // fields; any other size counts as a place on the board.
            if(highScores.size() == 10)
            {
                for(int i = 0; i < highScores.size(); i++)
                {
                    if(score.equal((Score)highScores.elementAt(i)))
                    {
                        highScore = true;
                        break;
                    }
                }
            }
            else
            {
                highScore = true;
            }
            
            // Only the last entry is dropped, so a reply of twelve entries leaves eleven.
            if(highScores.size() > 10)
            {                    
                highScores.removeElementAt(highScores.size() - 1);
            }
        }
        
        if(inputStream != null)
        {
            inputStream.close();
        }
        if(httpConnection != null)
        {
            httpConnection.close();
        }
        
        return highScore;
    }    
    
    /**
     * Splits on a literal delimiter and keeps empty pieces: "a,,b" gives a, an empty string and b,
     * and a string without the delimiter gives one element, the whole string.
     */
    private static String[] split(String data, String delimiter)
    {
        Vector results = new Vector();
        int index = data.indexOf(delimiter);
        
        while(index >= 0)
        {
            results.addElement(data.substring(0, index));
            data = data.substring(index + delimiter.length());
            index = data.indexOf(delimiter);
        }
        
        results.addElement(data);
        
        String[] array = new String[results.size()];
        results.copyInto(array);
        return array;
    }
}
