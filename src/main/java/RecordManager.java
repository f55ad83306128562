/*
 * Saves and loads game state in a record store as one binary record: three spinner indices, one
 * flag, the player's score and the high score list. open reads record 1, save appends a new
 * record, which receives ID 1 in a newly created store, and overwrite replaces record 1; each
 * opens the store, creating it if absent, closes it again, and returns false instead of throwing.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

public class RecordManager 
{
    /**
     * Returns false for any store failure, such as a missing store or one that is still open.
     */
    public static boolean deleteRecordStore(String storeName)
    {
        try
        {
            RecordStore.deleteRecordStore(storeName);
            return true;
        }
        catch(RecordStoreException rse)
        {
            return false;
        }
    }
    
    public static boolean recordStoreExists(String storeName)
    {
        try
        {
            // Opening with create set to false throws when the store is missing, so a successful
            // open proves it exists; the store is closed again at once.
            RecordStore.openRecordStore(storeName, false).closeRecordStore();
            return true;
        }
        catch(RecordStoreNotFoundException rsnfe)
        {
            return false;
        }
        catch (RecordStoreException rse)
        {
            return false;
        }
    }
    
    /**
     * Closes a store that a failed read or write left open.
     */
    private static void close(RecordStore recordStore)
    {
        if(recordStore == null)
        {
            return;
        }
        try
        {
            // Errors while closing are ignored so the caller can still return its own result.
            recordStore.closeRecordStore();
        }
        catch(RecordStoreException rse)
        {
        }
    }
    
    public static boolean open(String storeName, int[] indices, boolean[] saveFlags, Score score, Vector highScores)
    {
        RecordStore recordStore = null;
        
        try
        {
            // Passing true creates an empty store when none exists; getRecord(1) then fails and
            // the method returns false, leaving the new store in place.
            recordStore = RecordStore.openRecordStore(storeName, true);
            
            byte[] data = recordStore.getRecord(1);                        
            ByteArrayInputStream byteInput = new ByteArrayInputStream(data);
            DataInputStream dataInput = new DataInputStream(byteInput);
            // Fields are read in the order save and overwrite write them: three ints, a boolean, a
            // UTF string, two ints, a count, then that many UTF, int, int triples.
            indices[0] = dataInput.readInt();
            indices[1] = dataInput.readInt();
            indices[2] = dataInput.readInt();
            saveFlags[0] = dataInput.readBoolean();
            score.setInitials(dataInput.readUTF());
            score.setScore(dataInput.readInt());
            score.setFeet(dataInput.readInt());
            int size = dataInput.readInt();
            // Entries are appended, so highScores should be empty on entry or earlier contents
            // stay in front of the loaded list.
            for(int i = 0; i < size; i++)
            {
                Score high = new Score(dataInput.readUTF(), dataInput.readInt(), dataInput.readInt());
                highScores.addElement(high);
            }
            dataInput.close();
            byteInput.close();
            recordStore.closeRecordStore();            
            return true;
        }
        catch(RecordStoreException rse)
        {
            // A failure part-way may already have changed indices, saveFlags, score or highScores,
            // since each is written as its field is read.
            close(recordStore);
            return false;
        }
        catch(Exception e)
        {
            close(recordStore);
            return false;
        }
    }
    
    public static boolean save(String storeName, int[] indices, boolean[] saveFlags, Score score, Vector highScores)
    {
        RecordStore recordStore = null;
        ByteArrayOutputStream byteOutput = null;
        DataOutputStream dataOutput = null;
        
        try
        {
            recordStore = RecordStore.openRecordStore(storeName, true);
            byteOutput = new ByteArrayOutputStream();
            dataOutput = new DataOutputStream(byteOutput);            
        
            // The field order here must match open exactly, and only saveFlags[0] is stored.
            for(int i = 0; i < indices.length; i++)
            {
                // open reads exactly three ints here, so indices must hold three elements for the
                // record to read back.
                dataOutput.writeInt(indices[i]);
            }
            dataOutput.writeBoolean(saveFlags[0]);
            dataOutput.writeUTF(score.getInitials());
            dataOutput.writeInt(score.getScore());
            dataOutput.writeInt(score.getFeet());
            dataOutput.writeInt(highScores.size());            
            for(int i = 0; i < highScores.size(); i++)
            {
                Score high = (Score)highScores.elementAt(i);
                dataOutput.writeUTF(high.getInitials());
                dataOutput.writeInt(high.getScore());
                dataOutput.writeInt(high.getFeet());
            }

            byte[] data = byteOutput.toByteArray();

            // addRecord always adds a new record rather than replacing one, so a second save
            // leaves record 1 unchanged and open never sees the new data.
            recordStore.addRecord(data, 0, data.length);
            dataOutput.flush();
            dataOutput.close();
            byteOutput.close();
            recordStore.closeRecordStore();
            return true;
        }
        catch(Exception e)
        {
            close(recordStore);
            return false;
        }
    }
    
    public static boolean overwrite(String storeName, int[] indices, boolean[] saveFlags, Score score, Vector highScores)
    {
        RecordStore recordStore = null;
        ByteArrayOutputStream byteOutput = null;
        DataOutputStream dataOutput = null;
        
        try
        {
            recordStore = RecordStore.openRecordStore(storeName, true);
            byteOutput = new ByteArrayOutputStream();
            dataOutput = new DataOutputStream(byteOutput);            
        
            for(int i = 0; i < indices.length; i++)
            {
                dataOutput.writeInt(indices[i]);
            }
            dataOutput.writeBoolean(saveFlags[0]);
            dataOutput.writeUTF(score.getInitials());
            dataOutput.writeInt(score.getScore());
            dataOutput.writeInt(score.getFeet());
            dataOutput.writeInt(highScores.size());            
            for(int i = 0; i < highScores.size(); i++)
            {
                Score high = (Score)highScores.elementAt(i);
                dataOutput.writeUTF(high.getInitials());
                dataOutput.writeInt(high.getScore());
                dataOutput.writeInt(high.getFeet());
            }

            dataOutput.flush();
            dataOutput.close();
            byte[] data = byteOutput.toByteArray();
            
            // setRecord fails when record 1 does not exist, so overwrite needs an earlier save in
            // this store.
            recordStore.setRecord(1, data, 0, data.length);
            byteOutput.close();
            recordStore.closeRecordStore();            
            return true;
        }
        catch(Exception e)
        {
            // close skips the store when opening failed, since recordStore is then still null.
            close(recordStore);
            return false;
        }
    }
}
