/*
 * Checks the standalone receive program end to end. It saves a POP3 account for alice, starts a
 * local mail server, and sends alice three mails: one from carol through the window's send job,
 * one from a docomo address, and one unrelated. It then captures the program's console output and
 * checks that only the first two are printed and removed from the server.
 */
package mailin;

import static org.junit.Assert.*;

import com.icegreen.greenmail.util.GreenMail;
import javax.mail.internet.MimeMessage;
import org.junit.Test;

public class MainReceiveTest
{
  @Test
  public void printsTheAcceptedMailsAndDeletesThem() throws Exception
  {
    MainTest.cleanFolder();
    UserProperty saved = new UserProperty();
    saved.setPop3Server("localhost");
    saved.setPop3UserName("alice@localhost");
    saved.setUserPassword("secret");
    // Only the POP3 side is saved to the file; the singleton settings below configure the window
    // that sends carol's mail.
    saved.serializeToFile();
    GreenMail mail = MainTest.startMailServer();
    try
    {
      //キーワード付きのメールはcarolのウィンドウの送信ジョブで出す
      DataSingleton ds = DataSingleton.getInstance();
      ds.setSmtpServer("localhost");
      ds.setUserMailAddress("carol@localhost");
      ds.setSendTo("alice@localhost");
      MainTest.send(new MainFrame(), "ping");
      // Sent directly rather than through the window, so its subject stays the plain "hi" that the
      // first assertion matches.
      new SendMail("localhost", "dan@docomo.ne.jp", "alice@localhost", "hi", "from docomo").send();
      new SendMail("localhost", "erin@localhost", "alice@localhost", "lunch", "unrelated").send();

      String out = MainTest.capture(() -> MainReceive.main(new String[0]));

      // Title and date, and sender and body, are printed on adjacent lines, so each pair is
      // matched across its newline.
      assertTrue(out, out.contains("タイトルhi\n日付") && out.contains("差出人dan@docomo.ne.jp\n本文from docomo"));
      assertTrue(out, out.contains("タイトルcarol@localhost By ") && out.contains("差出人carol@localhost\n本文ping"));
      assertFalse(out, out.contains("unrelated"));
      MimeMessage[] left = mail.getReceivedMessages();
      // Only "lunch" remains, so both accepted mails were deleted from the server.
      assertEquals(1, left.length);
      assertEquals("lunch", left[0].getSubject());
    }
    finally
    {
      mail.stop();
    }
  }
}
