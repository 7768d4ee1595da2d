/*
 * Builds the chat window: a read-only pane showing one past message, a choice of partners, and an
 * input field with a send button. Choosing a partner stores it as SendTo in DataSingleton and
 * shows the newest entry of that partner's history from PastMailSingleton; the scrollbar then
 * picks which entry is shown. Sending goes through SendMail and, on success, appends the text to
 * the history, saves it and redraws. As an Observer it refreshes the log, partner list and window
 * icon when VariousData notifies, and each focus event resets the new-mail icon.
 */
package mailin;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.TextArea;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

class MainFrame extends Frame implements Observer,ItemListener,ActionListener,AdjustmentListener,KeyListener,FocusListener
{
  private TextArea sendTextArea;
  private TextArea receiveTextArea;
  private Choice addressChoice;
  private Button sendButton;
  private Scrollbar scrollbar;

  private MenuBar menubar;

  //iconを持っておく
  private Image iconImage;

  private DataSingleton aDataSingleton;
  private PastMailSingleton aPastMailSingleton;

  public MainFrame()
  {
    super("QuickM");

    // Closing the window ends the whole process, including the receive thread started in Main.
    addWindowListener(new WindowAdapter()
      { public void windowClosing(WindowEvent we) { System.exit(0); } });

    aDataSingleton = DataSingleton.getInstance();
    aPastMailSingleton = PastMailSingleton.getInstance();

    addFocusListener(this);

    // Icon files are resolved against the working directory; if the image cannot be created, the
    // error is only printed.
    File f = new File("noMail.gif");
    try
    {
      iconImage = Toolkit.getDefaultToolkit().createImage(f.toURL());
    }
    catch(Exception e) { System. out. println(e); }

    setIconImage(iconImage);

    sendTextArea = new TextArea("",2,30,TextArea.SCROLLBARS_VERTICAL_ONLY);
    receiveTextArea = new TextArea("",3,35,TextArea.SCROLLBARS_VERTICAL_ONLY);
    receiveTextArea.setEditable(false);

    addressChoice = new Choice();
    // Index 0 is a prompt rather than an address; refleshSendTo drops it when it rebuilds the
    // list.
    addressChoice.addItem("対話相手を選択して下さい");
    for(int i=0;i<aDataSingleton.getSendVecSize();i++)
    {
      addressChoice.addItem(aDataSingleton.getSendVec(i));
    }

    sendButton = new Button("send(F1)");

    // Starts with an empty range (maximum 0); reflectLog resets the range to the current history
    // size each time a log is shown.
    scrollbar = new Scrollbar(Scrollbar.VERTICAL,0,10,0,0);

    menubar=new MenuBar();
    setMenuBar(menubar);

    Menu setUp = new Menu("設定");
    Menu exit  = new Menu("終了");

    menubar.add(setUp);
    menubar.add(exit);

    MenuItem serverConfig = new MenuItem("サーバ設定");
    serverConfig.addActionListener(this);
    setUp.add(serverConfig);

    MenuItem sendTo = new MenuItem("対話先編集");
    sendTo.addActionListener(this);
    setUp.add(sendTo);

    MenuItem exitItem = new MenuItem("終了する");
    exitItem.addActionListener(this);
    exit.add(exitItem);

    addressChoice.addItemListener(this);
    sendButton.addActionListener(this);

    scrollbar.addAdjustmentListener(this);

    sendTextArea.addKeyListener(this);

    addressChoice.addFocusListener(this);
    sendButton.addFocusListener(this);
    scrollbar.addFocusListener(this);
    sendTextArea.addFocusListener(this);

    // Three equal rows, filled in add order: received text with scrollbar, then the partner
    // choice, then the input with its button.
    setLayout(new GridLayout(3,1,0,0));

    Panel receivePanel = new Panel();
    receivePanel.setLayout(new FlowLayout(FlowLayout.LEFT));

    Panel sendPanel = new Panel();
    sendPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

    receivePanel.add(receiveTextArea);
    receivePanel.add(scrollbar);

    add(receivePanel);
    add(addressChoice,BorderLayout.CENTER);

    sendPanel.add(sendTextArea);
    sendPanel.add(sendButton);

    add(sendPanel);
  }

  /**
   * Both focus events clear the new-mail flag and redraw the icon, so a focus change inside the
   * window marks mail as seen.
   */
  public void focusGained(FocusEvent fe)
  {
    System.out.println("focus gain");
    aDataSingleton.setIconFlag(false);
    refleshIcon();
  }

  public void focusLost(FocusEvent fe)
  {
    System.out.println("focus lost");
    aDataSingleton.setIconFlag(false);
    refleshIcon();
  }


  public void keyPressed(KeyEvent ke)
  {
    // F1 pressed in the input field runs the same send path as the button.
    if(KeyEvent.getKeyText(ke.getKeyCode()).equals("F1"))
    {
      pushSendButton();
    }
  }

  public void keyTyped(KeyEvent ke)
  {

  }

  public void keyReleased(KeyEvent ke)
  {

  }

  /**
   * Shows the entry whose index equals the scrollbar value in the current partner's history; that
   * value must be a valid index there.
   */
  public void adjustmentValueChanged(AdjustmentEvent ae)
  {
    PastMessageCollection pmc = aPastMailSingleton.getPastMail(aDataSingleton.getSendTo());
    System.out.println("scrollbar :"+scrollbar.getValue());
    System.out.println("pmc :"+pmc.size());
    reflectToTextArea(pmc,scrollbar.getValue());
  }

  public void itemStateChanged(ItemEvent ie)
  {
    //送信文をリセット
    sendTextArea.setText("");

    //リストが選択された時に呼ばれる
    Choice aChoice = (Choice)ie.getItemSelectable();
    // The selected text becomes the current partner; getPastMail creates and registers a history
    // if this address was not known yet.
    String aSendTo=aChoice.getSelectedItem();
    aDataSingleton.setSendTo(aSendTo);

    //宛先当てのactionの履歴を取得
    PastMessageCollection pmc = aPastMailSingleton.getPastMail(aSendTo);
    reflectLog(pmc);

    System.out.println("現在の宛先"+aChoice.getSelectedItem());
  }

  /**
   * Resets the scrollbar to span the history and shows its last entry. For a history of 3 entries
   * the range becomes 0 to 3 and index 2 is shown. The history must hold at least one entry, which
   * a fresh history gets from its welcome message.
   */
  public void reflectLog(PastMessageCollection pastMessageCollection)
  {
    scrollbar.setMinimum(0);
    System.out.println("pmc2"+pastMessageCollection.size());
    scrollbar.setMaximum(pastMessageCollection.size());
    scrollbar.setValue(pastMessageCollection.size());
    reflectToTextArea(pastMessageCollection,pastMessageCollection.size()-1);
  }

  /**
   * Replaces the pane with a single entry: a sent or received marker, its MM/dd HH:mm time, then
   * the text on the next line. id goes to Vector.elementAt, so an index outside 0..size-1 throws.
   */
  public void reflectToTextArea(PastMessageCollection pastMessageCollection,int id)
  {
    OnePastMessage onePastMessage = pastMessageCollection.getOnePastMessage(id);
    String speaker = null;
    if(onePastMessage.isYourself())
    {
      System.out.println("yourself");
      speaker = "◆送信◆";
    }
    else
    {
      System.out.println("not yourself");
      speaker = "◇受信◇";
    }
    receiveTextArea.setText(speaker+"  "+onePastMessage.getDateString()+"\n"+onePastMessage.getMessage());
  }

  /**
   * Rebuilds the choice from the stored partners, which removes the initial prompt entry, then
   * reselects the current partner.
   */
  public void refleshSendTo()
  {
    addressChoice.removeAll();

    for(int i=0;i<aDataSingleton.getSendVecSize();i++)
    {
      addressChoice.addItem(aDataSingleton.getSendVec(i));
    }
    addressChoice.select(aDataSingleton.getSendTo());
  }

  /**
   * Dispatches on the action command, which for these buttons and menu items is their label text.
   * Changing a label therefore means changing the matching string here.
   */
  public void actionPerformed(ActionEvent ae)
  {
    System.out.println("宛先"+aDataSingleton.getSendTo());
    System.out.println("送信する内容"+sendTextArea.getText());
    System.out.println("SMTPホスト"+aDataSingleton.getSmtpServer());
    System.out.println("イベント"+ae.getActionCommand());

    if(ae.getActionCommand().equals("send(F1)"))
    {
      pushSendButton();
    }
    else if(ae.getActionCommand().equals("サーバ設定"))
    {
      ServerConfigDialog scd = new ServerConfigDialog(this);
      scd.show();
    }
    else if(ae.getActionCommand().equals("対話先編集")) 
    {
      SendConfigDialog sendConfigDialog = new SendConfigDialog(this);
      sendConfigDialog.show();
    }
    else if(ae.getActionCommand().equals("終了する"))
    {
      System.exit(0);
    }
  }

  /**
   * Sends the input to the current partner through the configured SMTP server. The user's own
   * address is the sender, and the subject is that address plus a marker that
   * ReceiveMail.receiveOrNot accepts. Empty input is not sent.
   */
  private void pushSendButton()
  {
    String host = aDataSingleton.getSmtpServer();
    String from = aDataSingleton.getUserMailAddress();
    String to = aDataSingleton.getSendTo();
    String subject = aDataSingleton.getUserMailAddress()+" By QuickM";
    String message = sendTextArea.getText();

    if(!message.equals(""))
    {
      // The input and both send triggers are detached while the send runs and reattached
      // afterwards, whether it succeeds or fails.
      sendTextArea.setEditable(false);
      sendButton.removeActionListener(this);
      sendTextArea.removeKeyListener(this);

      //メールを送信する
      if(new SendMail(host,from,to,subject,message).send())
      {
        PastMessageCollection pmc = aPastMailSingleton.getPastMail(to);
        // true marks the entry as sent by the user, which reflectToTextArea shows with the sent
        // marker.
        OnePastMessage opm = new OnePastMessage(message,true);
        pmc.addOnePastMessage(opm);
        // Saved right away so the new entry survives a restart.
        pmc.serializeTo();
        reflectLog(pmc);
        System.out.println("メールを送信しました");
      }
      else
      {
        System.out.println("メール送信に失敗しました");
        new ErrorDialog(this,"メール送信に失敗しました").show();
      }

      sendTextArea.setEditable(true);
      sendButton.addActionListener(this);
      sendTextArea.addKeyListener(this);
      // Cleared after both outcomes, so text from a failed send is not kept in the field.
      sendTextArea.setText("");
    }
    else
    {
      System.out.println("送信欄が空欄です");
      sendTextArea.setText("");
    }
  }

  /**
   * Chooses existMail.gif when the new-mail flag is set and noMail.gif otherwise, then installs it
   * as the window icon.
   */
  private void refleshIcon()
  {
    File f = null;
    if(aDataSingleton.getIconFlag())
    {
      f = new File("existMail.gif");
    }
    else
    {
      f = new File("noMail.gif");
    }
    try
    {
      iconImage = Toolkit.getDefaultToolkit().createImage(f.toURL());
    }
    catch(Exception e) { System. out. println(e); }

    setIconImage(iconImage);
  }

  /**
   * Called through VariousData notifications, for example after getPastMail registers a new
   * partner; getMessage on the passed data supplies the history to show.
   */
  public void update(AbstractObservedData aAbstractObservedData)
  {
    //対話相手をまだ選んでいなければ表示する履歴はない
    if(aDataSingleton.getSendTo()!=null)
    {
      reflectLog(aAbstractObservedData.getMessage());
    }
    refleshSendTo();
    refleshIcon();
  }
}
