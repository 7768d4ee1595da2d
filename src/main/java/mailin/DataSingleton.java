/*
 * Holds the one shared set of user settings and forwards each get and set to the UserProperty it
 * wraps, so callers never touch that object directly. recoverFrom swaps the wrapped object for the
 * one stored in userProperty.ser, and serializeTo writes it back. recoverFrom must therefore run
 * before anything reads settings that should survive a restart. Adding a conversation partner also
 * registers a loaded history for that partner in PastMailSingleton.
 */
package mailin;

import java.io.FileInputStream;
import java.io.ObjectInputStream;

public class DataSingleton
{
  /**
   * Created eagerly when the class loads, so every caller of getInstance shares this instance and
   * its settings.
   */
  private static DataSingleton singleton = new DataSingleton();
  private UserProperty aUserProperty = new UserProperty();

  public void setIconFlag(boolean flag)
  {
    aUserProperty.setIconFlag(flag);
  }

  public boolean getIconFlag()
  {
    return aUserProperty.getIconFlag();
  }

  public void setCheckSpan(int span)
  {
    aUserProperty.setCheckSpan(span);
  }

  public int getCheckSpan()
  {
    return aUserProperty.getCheckSpan();
  }

  public void swapSendVec(int ai, int bi)
  {
    aUserProperty.swapSendVec(ai,bi);
  }

  public String getSendVec(int i)
  {
    return aUserProperty.getSendVec(i);
  }

  public void addSendVec(String s)
  {
    // Besides storing the address, this loads the partner's history from its file, or starts a new
    // one with a welcome message, and puts it into PastMailSingleton. That is why getPastMail can
    // return a collection right after calling this.
    aUserProperty.addSendVec(s);
    //PastMailSingletonにも追加する
    PastMailSingleton aPastMailSingleton = PastMailSingleton.getInstance();
    PastMessageCollection aPastMessageCollection = new PastMessageCollection(s);
    aPastMessageCollection.recoverFrom();
    aPastMailSingleton.putPastMail(s,aPastMessageCollection);
  }

  public void removeSendVec(int i)
  {
    aUserProperty.removeSendVec(i);
  }

  public int getSendVecSize()
  {
    return aUserProperty.getSendVecSize();
  }

  public String getUserMailAddress()
  {
    return aUserProperty.getUserMailAddress();
  }

  public void setUserMailAddress(String s)
  {
    aUserProperty.setUserMailAddress(s);
  }

  public String getUserPassword()
  {
    return aUserProperty.getUserPassword();
  }

  public void setUserPassword(String s)
  {
    aUserProperty.setUserPassword(s);
  }

  public String getSendTo()
  {
    return aUserProperty.getSendTo();
  }

  public void setSendTo(String s)
  {
    aUserProperty.setSendTo(s);
  }

  public String getSmtpServer()
  {
    return aUserProperty.getSmtpServer();
  }

  public void setSmtpServer(String s)
  {
    aUserProperty.setSmtpServer(s);
  }

  public String getPop3Server()
  {
    return aUserProperty.getPop3Server();
  }

  public void setPop3Server(String s)
  {
    aUserProperty.setPop3Server(s);
  }

  public String getPop3UserName()
  {
    return aUserProperty.getPop3UserName();
  }

  public void setPop3UserName(String s)
  {
    aUserProperty.setPop3UserName(s);
  }

  private DataSingleton()
  {  }

  public static DataSingleton getInstance()
  {
    return singleton;
  }

  public void serializeTo()
  {
    aUserProperty.serializeToFile();
  }

  /**
   * On any failure, such as a missing or unreadable file, the error is printed and the current
   * settings stay in place, so a first run keeps the default UserProperty.
   */
  public void recoverFrom()
  {
    try(FileInputStream fis=new FileInputStream("userProperty.ser");
        ObjectInputStream ois=new ObjectInputStream(fis))
    {
      aUserProperty=(UserProperty)ois.readObject();
    }
    catch(Exception e)
    {
      System.out.println(e);
    }
  }
}
