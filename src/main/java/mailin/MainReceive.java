/*
 * Runs one POP3 fetch from the console with the stored settings and prints the subject, date,
 * senders and body of each accepted message. receive marks those messages deleted and close
 * expunges the inbox, so running this removes them from the server.
 */
package mailin;

public class MainReceive
{
  public static void main(String[] a)
  {
    DataSingleton dataSingleton;
    dataSingleton = DataSingleton.getInstance();
    dataSingleton.recoverFrom();
    String pop3Server=dataSingleton.getPop3Server();
    String username=dataSingleton.getPop3UserName();
    String password=dataSingleton.getUserPassword();

    ReceiveMail aReceiveMail=new ReceiveMail(pop3Server,username,password);
    aReceiveMail.receive();

    for(int i=0;i < aReceiveMail.size();i++)
    {
      System.out.println("タイトル"+aReceiveMail.getSubject(i));
      System.out.println("日付"+aReceiveMail.getDate(i));
      System.out.print("差出人");
      String aFrom[]=aReceiveMail.getFrom(i);
      for(int j=0;j<aFrom.length;j++)
      {
        System.out.println(aFrom[j]);
      }
      System.out.println("本文"+aReceiveMail.getMailText(i));
    }

    aReceiveMail.close();
  }
}
