/*
 * Maps each partner address to its message history through one shared instance. The constructor
 * fills the map from the partners stored in DataSingleton, so that class must have recovered its
 * settings before this class is first used.
 */
package mailin;

import java.util.Hashtable;

public class PastMailSingleton
{
  private static PastMailSingleton singleton = new PastMailSingleton();
  private Hashtable hash;

  private PastMailSingleton()
  {
    this.hash = new Hashtable();

    DataSingleton dataSingleton = DataSingleton.getInstance();
    for(int i=0;i<dataSingleton.getSendVecSize();i++)
    {
      PastMessageCollection pastMessageCollection = new PastMessageCollection(dataSingleton.getSendVec(i));
      pastMessageCollection.recoverFrom();
      putPastMail(dataSingleton.getSendVec(i),pastMessageCollection);
    }
  }

  public void putPastMail(String mailAddress,PastMessageCollection pastMessageCollection)
  {
    hash.put(mailAddress,pastMessageCollection);
  }

  /**
   * For an unknown address, this adds it as a partner through DataSingleton.addSendVec, which also
   * puts a loaded history into this map, and then notifies observers, so the second lookup finds
   * it. Hashtable rejects a null address with an exception.
   */
  public PastMessageCollection getPastMail(String mailAddress)
  {
    if(hash.containsKey(mailAddress))
    {
      return (PastMessageCollection)hash.get(mailAddress);
    }
    else
    {
      DataSingleton.getInstance().addSendVec(mailAddress);
      VariousData.getInstance().notifyObservers();
      return (PastMessageCollection)hash.get(mailAddress);
    }
  }

  public static PastMailSingleton getInstance()
  {
    return singleton;
  }
}
