/*
 * Fills text fields with the SMTP host, POP3 host, user name, password, mail address and check
 * interval read from DataSingleton, and writes them back when OK is pressed. OK is the only
 * component with this listener, so actionPerformed copies every field back to DataSingleton, saves
 * it with serializeTo and closes the dialog. Closing the window instead disposes it without
 * writing any setting.
 */
package mailin;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * メール送受信に使うサーバやアカウントの設定を編集するダイアログ
 */
public class ServerConfigDialog extends Dialog implements ActionListener {
  DataSingleton ds = DataSingleton.getInstance() ;
  Button ok = new Button("OK");
  Label smtpLabel = new Label("SMTPホスト");
  Label pop3Label = new Label("POP3ホスト");
  Label userNameLabel = new Label("POP3ユーザ名");
  Label passwordLabel = new Label("POP3パスワード");
  Label mailAddressLabel = new Label("メールアドレス");
  Label blankLabel = new Label("　");
  Label checkSpanLabel = new Label("メールチェック間隔（秒）");

  TextField smtpTextField = new TextField(20);
  TextField pop3TextField = new TextField(20);
  TextField userNameTextField = new TextField(20);
  TextField passwordTextField = new TextField(20);
  TextField mailAddressTextField = new TextField(20);
  TextField checkSpanTextField = new TextField(5);

  Panel pn, ps;
  ServerConfigDialog( Frame parent ) {
    super( parent, "サーバ設定", true );
    smtpTextField.setText(ds.getSmtpServer());
    pop3TextField.setText(ds.getPop3Server());
    userNameTextField.setText(ds.getPop3UserName());
    passwordTextField.setText(ds.getUserPassword());
    mailAddressTextField.setText(ds.getUserMailAddress());
    // The int span becomes text by concatenation with an empty string.
    checkSpanTextField.setText("" + ds.getCheckSpan());

    // Typed password characters are shown as #.
    passwordTextField.setEchoChar('#');

    ok.addActionListener(this);
    pn = new Panel();
    ps = new Panel();
    // Six rows of two columns; the grid fills row by row in add order, so each label must be added
    // just before its field.
    pn.setLayout(new GridLayout(6,2));
    pn.add(smtpLabel);
    pn.add(smtpTextField);
    pn.add(pop3Label);
    pn.add(pop3TextField);
    pn.add(userNameLabel);
    pn.add(userNameTextField);
    pn.add(passwordLabel);
    pn.add(passwordTextField);
    pn.add(mailAddressLabel);
    pn.add(mailAddressTextField);
    pn.add(checkSpanLabel);
    pn.add(checkSpanTextField);
    ps.add(ok);
    add(pn, BorderLayout.NORTH);
    add(ps, BorderLayout.SOUTH);
    pack();

    addWindowListener( new WindowAdapter() {
      public void windowClosing( WindowEvent e ) {
        dispose();
      }
    } );
  }
  public Insets getInsets() {
      return  new Insets( 40, 20, 20,  20 );
      // 余白を再定義
  }
  /**
   * Every field is read at the moment OK is pressed; ReceiveThread reads getCheckSpan again before
   * each sleep.
   */
  public void actionPerformed(ActionEvent e) {
    // parseInt throws on text that is not an integer. It runs first, so then no setting is changed,
    // serializeTo and dispose do not run, and the dialog stays open.
    ds.setCheckSpan(Integer.parseInt(checkSpanTextField.getText()));
    ds.setSmtpServer(smtpTextField.getText());
    ds.setPop3Server(pop3TextField.getText());
    ds.setPop3UserName(userNameTextField.getText());
    ds.setUserPassword(passwordTextField.getText());
    ds.setUserMailAddress(mailAddressTextField.getText());
    ds.serializeTo();
    dispose();
  }
}
