/*
 * Holds one partner's message history in order and saves or loads it as a serialized file named
 * after the partner address in the working directory. recoverFrom fills a new collection from that
 * file or starts it with a welcome message.
 */
package mailin;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

public class PastMessageCollection implements Serializable
{
  private String mailAddress;
  /**
   * Entries are OnePastMessage objects in the order added, so index 0 is the oldest.
   */
  private Vector onePastMessageVec;

  public PastMessageCollection(String mailAddress)
  {
    this.mailAddress=mailAddress;
    this.onePastMessageVec=new Vector();
  }
  
  public void addOnePastMessage(OnePastMessage onePastMessage)
  {
    onePastMessageVec.add(onePastMessage);
  }

  public OnePastMessage getOnePastMessage(int i)
  {
    return (OnePastMessage)onePastMessageVec.elementAt(i);
  }

  public int size()
  {
    return onePastMessageVec.size();
  }

  public void serializeTo()
  {
    FileOutputStream fos;
    try
    {
      fos=new FileOutputStream(historyFile());
      ObjectOutputStream oos=new ObjectOutputStream(fos);
      // Writes the whole object, address included; errors, a rejected file name among them, are
      // only printed.
      oos.writeObject(this);
      oos.close();
    }
    catch(Exception e)
    {
      System.out.println(e);
    }
  }

  public void recoverFrom()
  {
    try(FileInputStream fis=new FileInputStream(historyFile());
        ObjectInputStream ois=new ObjectInputStream(fis))
    {
      PastMessageCollection pmc = (PastMessageCollection)ois.readObject();
      // Only the entries are taken from the file; the address stays the one this object was built
      // with, and any entries added before this call are replaced.
      onePastMessageVec = pmc.getVec();
    }
    catch(Exception e)
    {
      //読み込めなければ歓迎メッセージ付きの履歴を新しく作る
      System.out.println(mailAddress+"を作成します");
      addOnePastMessage(new OnePastMessage("ようこそQuickMへ!!",false));
      //書き出すのはファイルがないときだけで，読めないファイルは上書きしない
      if(e instanceof FileNotFoundException)
      {
        serializeTo();
      }
    }
  }

  public Vector getVec()
  {
    return onePastMessageVec;
  }

  /**
   * Resolves the address inside the canonical working directory and rejects any result outside it.
   * A name without path separators maps to a file in that directory, while ../x resolves to the
   * parent and throws. That IOException is not a FileNotFoundException, so recoverFrom keeps the
   * welcome history in memory without writing it.
   */
  private File historyFile() throws IOException
  {
    File base = new File(".").getCanonicalFile();
    File f = new File(base, mailAddress).getCanonicalFile();
    // The separator is appended unless the base already ends with one, as a root directory does,
    // so a sibling such as /home/ab does not pass for base /home/a.
    String prefix = base.getPath().endsWith(File.separator) ? base.getPath() : base.getPath()+File.separator;
    if(!f.getPath().startsWith(prefix))
    {
      throw new IOException("invalid history file name: "+mailAddress);
    }
    return f;
  }
}
