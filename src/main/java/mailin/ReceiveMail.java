/*
 * Fetches mail from a POP3 inbox and keeps only messages that pass receiveOrNot, marking each kept
 * one for deletion on the server. Callers run receive first, then size and the per-index getters,
 * and close last, as MainReceive does; close expunges the marked messages. The getters index the
 * kept messages from 0 and return null on any failure, including an out-of-range index.
 */
package mailin;

import com.sun.mail.pop3.POP3Message;

import java.text.DateFormat;
import java.util.Properties;
import java.util.Vector;

import javax.mail.Address;
import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Store;

public class ReceiveMail
{
  private String pop3Host, user, password;
  /**
   * Holds only the kept messages, in server order, so indices here differ from inbox numbers
   * whenever messages are skipped.
   */
  private Vector messageVec;
  private Folder inbox;
  private Store store;
  private DataSingleton aDataSingleton;

  public ReceiveMail(String pop3Host, String user, String password)
  {
    this.aDataSingleton=DataSingleton.getInstance();
    this.pop3Host=pop3Host;
    this.user=user;
    this.password=password;
    this.messageVec=new Vector();
  }

  public boolean receive()
  {
    try
    {
      //STOREの取得
      this.store=Session.getDefaultInstance(new Properties(), null).getStore("pop3");
      // Fixed port 110; the store stays open after receive returns so close can end the session.
      store.connect(pop3Host, 110, user, password);

      //フォルダを開く
      inbox=store.getDefaultFolder().getFolder("INBOX");

      //受信
      inbox.open(Folder.READ_WRITE);

      //サーバからメール受信
      for(int i=1; i<=inbox.getMessageCount();i++)
      {
        // Folder message numbers run from 1 to getMessageCount, hence the loop bounds.
        POP3Message aMessage=(POP3Message)inbox.getMessage(i);
        Address[] from = aMessage.getFrom();
        //差出人のないメールは受け取らない
        if(from==null || from.length==0)
        {
          continue;
        }
        String[] fromStringArray = new String[from.length];
        for(int j=0;j<from.length;j++)
        {
          fromStringArray[j] = from[j].toString();
        }
        if(receiveOrNot(fromStringArray,aMessage.getSubject()))
        {
          //サーバーからメールを削除する
          aMessage.setFlag(Flags.Flag.DELETED,true);
          // The deleted flag only marks the message; removal happens when close calls
          // inbox.close(true).
          messageVec.addElement(aMessage);
        }
      }
      // true means the walk finished; an exception midway returns false and leaves the messages
      // kept so far in the list.
      return true;
    }
    catch(Exception e)
    {
      System.out.println(e);
      return false;
    }
  }

  public boolean close()
  {
    try
    {
      // true expunges messages flagged deleted. If receive never connected, the null fields make
      // this fail and it returns false.
      inbox.close(true);
      store.close();
      return true;
    }
    catch(Exception e)
    {
      System.out.println(e);
      return false;
    }
  }

  public String getSubject(int number)
  {
    try
    {
      POP3Message aMessage=(POP3Message)messageVec.elementAt(number);
      return aMessage.getSubject();
    }
    catch(Exception e)
    {
      System.out.println(e);
      return null;
    }
  }

  public String getDate(int number)
  {
    try
    {
      POP3Message aMessage=(POP3Message)messageVec.elementAt(number);
      DateFormat fmt = DateFormat.getDateTimeInstance();
      return fmt.format(aMessage.getSentDate());
    }
    catch(Exception e)
    {
      System.out.println(e);
      return null;
    }
  }
  
  public String[] getFrom(int number)
  {
    try
    {
      POP3Message aMessage=(POP3Message)messageVec.elementAt(number);
      Address[] from=aMessage.getFrom();
      String fromArray[]=new String[from.length];
      for(int i=0;i<fromArray.length;i++)
      {
        fromArray[i] = from[i].toString();
      }
      return fromArray;
    }
    catch(Exception e)
    {
      System.out.println(e);
      return null;
    }
  }

  public String getMailText(int number)
  {
    try
    {
      POP3Message aMessage=(POP3Message)messageVec.elementAt(number);
      Object content=aMessage.getContent();
      //マルチパートなら先頭のパートの本文を使う
      while(content instanceof Multipart)
      {
        // Follows the first body part down through nested multiparts, so a multipart whose first
        // part is plain text yields that text. A message that is not multipart yields its
        // content's toString.
        content=((Multipart)content).getBodyPart(0).getContent();
      }
      return content.toString();
    }
    catch(Exception e)
    {
      System.out.println(e);
      return null;
    }
  }
  
  public int size()
  {
    return messageVec.size();
  }

  /**
   * Accepts when the first sender contains a fixed mail domain or the subject contains the marker
   * MainFrame.pushSendButton adds to every subject. fromArray must hold at least one entry, which
   * receive guarantees by skipping messages without a sender.
   */
  private boolean receiveOrNot(String fromArray[],String subject)
  {
    if(fromArray[0].indexOf("@docomo.ne.jp")!=-1)
    {
      return true;
    }
    if(subject!=null && subject.indexOf("QuickM")!=-1)
    {
      return true;
    }
    return false;
  }
}
