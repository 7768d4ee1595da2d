/*
 * Drives the mail window through its jobs in the order a user would. The j-prefixed names,
 * together with NAME_ASCENDING sorting, fix that order, because every test shares the static
 * frame, the static server and the singleton state. Class setup clears the working folder and
 * plants an unreadable history file for carol. It then saves two partners and a check span, saves
 * a two-message history for bob, and starts the server. The static helpers find components by
 * type, fire events straight at them and capture console output, and the other receive and
 * serialize tests reuse them.
 */
package mailin;

import static org.junit.Assert.*;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import java.awt.*;
import java.awt.event.*;
import java.io.*;
import java.nio.file.Files;
import java.security.Permission;
import javax.mail.internet.MimeMessage;
import org.junit.*;
import org.junit.runners.MethodSorters;

/**
 * Main が組み立てるウィンドウの各ジョブを，利用者の操作の順に確かめる
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MainTest
{
  /**
   * j5 stops this server and assigns a new one, so later tests must read the field again rather
   * than keep an old reference.
   */
  static GreenMail mail;
  /**
   * Set by j1 from the open frames; every later test fails unless j1 ran first.
   */
  static MainFrame frame;
  /**
   * Tests read state left by earlier ones here, for example j3 expects the two partners saved in
   * setUp.
   */
  DataSingleton ds = DataSingleton.getInstance();

  @BeforeClass
  public static void setUp() throws Exception
  {
    cleanFolder();
    // Named like a partner's history file but holding no serialized data; j1 checks that startup
    // leaves it byte for byte unchanged.
    Files.write(new File("carol@localhost").toPath(), "broken".getBytes());
    UserProperty saved = new UserProperty();
    saved.addSendVec("bob@localhost");
    saved.addSendVec("carol@localhost");
    saved.setCheckSpan(3600);
    saved.serializeToFile();
    // Bob's history gets a received message "older" (flag false) and a sent one "newer" (flag
    // true); j4 relies on this order and these markers.
    PastMessageCollection bob = new PastMessageCollection("bob@localhost");
    bob.addOnePastMessage(new OnePastMessage("older", false));
    bob.addOnePastMessage(new OnePastMessage("newer", true));
    bob.serializeTo();
    mail = startMailServer();
  }

  @AfterClass
  public static void tearDown()
  {
    mail.stop();
  }

  static GreenMail startMailServer()
  {
    GreenMail server = new GreenMail(new ServerSetup[] {
      new ServerSetup(25, "127.0.0.1", "smtp"), new ServerSetup(110, "127.0.0.1", "pop3") })
      .withConfiguration(GreenMailConfiguration.aConfig().withDisabledAuthentication());
    server.start();
    return server;
  }

  //作業フォルダ（target/の下）から設定と履歴のファイルだけを消す
  static void cleanFolder()
  {
    for(File f : new File(".").listFiles())
    {
      // Partner history files are named by address, so matching "@" removes all of them along with
      // the settings file.
      if(f.getName().equals("userProperty.ser") || f.getName().contains("@")) f.delete();
    }
  }

  static UserProperty saved() throws Exception
  {
    // Reads the settings as last written to disk, so tests see what a dialog actually saved rather
    // than what is held in memory.
    try(ObjectInputStream in = new ObjectInputStream(new FileInputStream("userProperty.ser")))
    {
      return (UserProperty)in.readObject();
    }
  }

  /**
   * Depth-first with each parent before its children, so list order follows the layout: get(0) of
   * TextArea is the history view and get(1) the input field.
   */
  static <T> java.util.List<T> all(Container c, Class<T> type)
  {
    java.util.List<T> found = new java.util.ArrayList<>();
    for(Component child : c.getComponents())
    {
      if(type.isInstance(child)) found.add(type.cast(child));
      if(child instanceof Container) found.addAll(all((Container)child, type));
    }
    return found;
  }

  //ボタンを押したときと同じActionEventを，ボタン自身に配送する
  static void press(Button b)
  {
    b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getActionCommand()));
  }

  static void send(MainFrame f, String text)
  {
    all(f, TextArea.class).get(1).setText(text);
    // The first button found acts as send, which j5 confirms by counting mails on the server.
    press(all(f, Button.class).get(0));
  }

  static String shown()
  {
    return all(frame, TextArea.class).get(0).getText();
  }

  static String capture(Runnable r) throws Exception
  {
    PrintStream old = System.out;
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    // Encodes and decodes as UTF-8 so Japanese labels compare exactly. The old stream is restored
    // in finally even if r throws.
    System.setOut(new PrintStream(buf, true, "UTF-8"));
    try { r.run(); } finally { System.setOut(old); }
    return buf.toString("UTF-8");
  }

  @Test
  public void j1StartListsTheSavedPartners() throws Exception
  {
    Main.main(new String[0]);
    // main returns nothing, so the window is found among all open Frames.
    for(Frame f : Frame.getFrames()) if(f instanceof MainFrame) frame = (MainFrame)f;
    Choice choice = all(frame, Choice.class).get(0);
    // The saved partners fill items 1 and 2 in saved order, after one leading entry.
    assertEquals(3, choice.getItemCount());
    assertEquals("bob@localhost", choice.getItem(1));
    assertEquals("carol@localhost", choice.getItem(2));
    //読めない履歴ファイルは上書きされない
    assertArrayEquals("broken".getBytes(), Files.readAllBytes(new File("carol@localhost").toPath()));
  }

  @Test
  public void j2ServerSettingsDialogSavesAllSixValues() throws Exception
  {
    // The dialog is filled from the saved settings, which is why the span from setUp appears as
    // "3600".
    ServerConfigDialog d = new ServerConfigDialog(frame);
    assertEquals("3600", d.checkSpanTextField.getText());
    d.smtpTextField.setText("localhost");
    d.pop3TextField.setText("localhost");
    d.userNameTextField.setText("alice@localhost");
    d.passwordTextField.setText("secret");
    d.mailAddressTextField.setText("alice@localhost");
    d.checkSpanTextField.setText("soon");
    // A non-numeric span makes OK throw NumberFormatException before anything is saved, so the
    // SMTP server read back is still null.
    try { press(d.ok); fail(); } catch(NumberFormatException e) { }
    assertNull(saved().getSmtpServer());

    d.checkSpanTextField.setText("3600");
    // A valid OK disposes the dialog and writes all six values, and a new dialog then shows the
    // saved SMTP server.
    press(d.ok);
    assertFalse(d.isDisplayable());
    UserProperty p = saved();
    assertEquals("localhost", p.getSmtpServer());
    assertEquals("localhost", p.getPop3Server());
    assertEquals("alice@localhost", p.getPop3UserName());
    assertEquals("secret", p.getUserPassword());
    assertEquals("alice@localhost", p.getUserMailAddress());
    assertEquals(3600, p.getCheckSpan());
    assertEquals("localhost", new ServerConfigDialog(frame).smtpTextField.getText());
  }

  @Test
  public void j3PartnerListDialogEditsAndSavesTheOrder() throws Exception
  {
    SendConfigDialog d = new SendConfigDialog(frame);
    // Adding with an empty field leaves the partner count at two.
    press(d.addButton);
    assertEquals(2, ds.getSendVecSize());

    d.textField.setText("dave@localhost");
    // Adding dave makes him the current partner, creates a one-message history shown at the end of
    // the view, and writes his history file.
    press(d.addButton);
    assertEquals("dave@localhost", ds.getSendTo());
    assertEquals("dave@localhost", all(frame, Choice.class).get(0).getSelectedItem());
    PastMessageCollection dave = PastMailSingleton.getInstance().getPastMail("dave@localhost");
    assertEquals(1, dave.size());
    assertTrue(shown().endsWith(dave.getOnePastMessage(0).getMessage()));
    assertTrue(new File("dave@localhost").exists());

    // Starting from [bob, carol, dave]: up on index 0 changes nothing, up on dave gives [bob,
    // dave, carol], down on bob gives [dave, bob, carol], and deleting index 2 removes carol,
    // leaving [dave, bob].
    d.list.select(0);
    press(d.upButton);
    d.list.select(2);
    press(d.upButton);
    d.list.select(0);
    press(d.downButton);
    d.list.select(2);
    press(d.deleteButton);
    assertArrayEquals(new String[] { "dave@localhost", "bob@localhost" }, d.list.getItems());
    // OK writes the edited order, with dave now first.
    press(d.ok);
    UserProperty p = saved();
    assertEquals(2, p.getSendVecSize());
    assertEquals("dave@localhost", p.getSendVec(0));
    assertEquals("bob@localhost", p.getSendVec(1));
  }

  @Test
  public void j3bHistoryFileStaysInTheWorkingFolder()
  {
    // A parent-directory prefix in the name must not create a file outside the working folder.
    new PastMessageCollection("../outside@localhost").recoverFrom();
    assertFalse(new File("../outside@localhost").exists());
  }

  @Test
  public void j4PickingAPartnerShowsItsHistory()
  {
    Choice choice = all(frame, Choice.class).get(0);
    choice.select("bob@localhost");
    // A programmatic select fires no listener, so the item event is dispatched by hand.
    choice.dispatchEvent(new ItemEvent(choice, ItemEvent.ITEM_STATE_CHANGED, "bob@localhost", ItemEvent.SELECTED));
    assertTrue(shown().startsWith("◆送信◆") && shown().endsWith("newer"));

    Scrollbar bar = all(frame, Scrollbar.class).get(0);
    // The scrollbar picks which message is shown; value 0 shows the first, older received one.
    bar.setValue(0);
    bar.dispatchEvent(new AdjustmentEvent(bar, AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED, AdjustmentEvent.TRACK, 0));
    assertTrue(shown().startsWith("◇受信◇") && shown().endsWith("older"));
  }

  @Test
  public void j5SendMailsThePartnerAndKeepsIt() throws Exception
  {
    // Taken before sending so the same collection object can be seen growing from two messages to
    // three.
    PastMessageCollection bob = PastMailSingleton.getInstance().getPastMail("bob@localhost");
    send(frame, "hello bob");
    MimeMessage[] got = mail.getReceivedMessages();
    assertEquals(1, got.length);
    assertEquals("bob@localhost", got[0].getAllRecipients()[0].toString());
    assertEquals("hello bob", GreenMailUtil.getBody(got[0]).trim());
    assertEquals(3, bob.size());
    assertTrue(bob.getOnePastMessage(2).isYourself());
    assertTrue(shown().endsWith("hello bob"));

    TextArea field = all(frame, TextArea.class).get(1);
    field.setText("by key");
    // F1 in the input field also sends, so a second mail arrives at the server.
    for(KeyListener l : field.getKeyListeners())
    {
      l.keyPressed(new KeyEvent(field, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_F1, KeyEvent.CHAR_UNDEFINED));
    }
    assertEquals(2, mail.getReceivedMessages().length);

    // Empty text sends nothing, so the count stays at two.
    send(frame, "");
    assertEquals(2, mail.getReceivedMessages().length);

    mail.stop();
    // With the server stopped, sending fails. It runs on another thread so this one can poll, up
    // to 100 times at 100 ms, for the error dialog and close it.
    Thread sending = new Thread(() -> send(frame, "lost"));
    sending.start();
    ErrorDialog error = null;
    for(int i = 0; i < 100 && error == null; i++)
    {
      Thread.sleep(100);
      for(Window w : Window.getWindows()) if(w instanceof ErrorDialog && w.isShowing()) error = (ErrorDialog)w;
    }
    assertNotNull(error);
    press(error.ok);
    sending.join(10000);
    // Restarted so the later tests have a server again.
    mail = startMailServer();
    // The failed message is still kept, both in memory and in bob's file after reloading: four
    // messages each.
    assertEquals(4, bob.size());
    PastMessageCollection kept = new PastMessageCollection("bob@localhost");
    kept.recoverFrom();
    assertEquals(4, kept.size());
  }

  @Test
  public void j6ReceiveTakesAcceptedMailsIntoTheHistories() throws Exception
  {
    //受信側はbobのメールボックスを読む．キーワード付きのメールは送信ジョブで出す
    mail.setUser("bob@localhost", "bob@localhost", "x").deliver(GreenMailUtil.newMimeMessage("Subject: no sender\r\n\r\nnobody"));
    // Sent as alice to the current partner bob, so it lands in bob's mailbox with the window's
    // subject.
    send(frame, "ping");
    // This mail carries an attachment, and only its text body is expected in the docomo history.
    GreenMailUtil.sendAttachmentEmail("bob@localhost", "dan@docomo.ne.jp", "hi", "from docomo",
      new byte[] { 1, 2, 3 }, "application/octet-stream", "a.bin", "picture", mail.getSmtp().getServerSetup());
    new SendMail("localhost", "erin@localhost", "bob@localhost", "lunch", "unrelated").send();
    ds.setPop3UserName("bob@localhost");
    // Cleared so that finding it set again shows new mail was taken in.
    ds.setIconFlag(false);
    //対話相手をまだ選んでいなくても受信は止まらない
    ds.setSendTo(null);

    new ReceiveThread().receive();

    assertEquals("ping", lastMessage("alice@localhost"));
    assertEquals("from docomo", lastMessage("dan@docomo.ne.jp"));
    MimeMessage[] left = mail.getReceivedMessages();
    // The no-sender and unrelated mails remain in arrival order, while the accepted ones are gone.
    assertEquals(2, left.length);
    assertEquals("no sender", left[0].getSubject());
    assertEquals("lunch", left[1].getSubject());
    Choice choice = all(frame, Choice.class).get(0);
    // A sender not yet listed is appended as the last choice.
    assertEquals("dan@docomo.ne.jp", choice.getItem(choice.getItemCount() - 1));
    assertTrue(ds.getIconFlag());
  }

  static String lastMessage(String partner)
  {
    PastMessageCollection pmc = PastMailSingleton.getInstance().getPastMail(partner);
    // Trimmed so that trailing whitespace in a received body does not affect the comparison.
    return pmc.getOnePastMessage(pmc.size() - 1).getMessage().trim();
  }

  @Test
  public void j7QuitEndsTheProgram()
  {
    // The first item of the second menu is the quit command.
    MenuItem quit = frame.getMenuBar().getMenu(1).getItem(0);
    // Allows every permission except exit, turning System.exit into an exception whose message
    // carries the status. It is removed in finally.
    System.setSecurityManager(new SecurityManager()
    {
      public void checkPermission(Permission p) { }
      public void checkExit(int status) { throw new SecurityException("exit " + status); }
    });
    try
    {
      // The exit call is reached during dispatch, so the exception surfaces here, and fail() runs
      // only if no exit was attempted.
      quit.dispatchEvent(new ActionEvent(quit, ActionEvent.ACTION_PERFORMED, quit.getActionCommand()));
      fail();
    }
    catch(SecurityException e)
    {
      assertEquals("exit 0", e.getMessage());
    }
    finally
    {
      System.setSecurityManager(null);
    }
  }
}
