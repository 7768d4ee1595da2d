/*
 * Holds one message's SMTP host, sender, recipient, subject and body, all set by the constructor,
 * and sends it with JavaMail when send is called. send reports success as true; any exception is
 * printed and turned into false rather than thrown.
 */
package mailin;

import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class SendMail {
  private String smtpHost; //送信に利用するＳＭＴＰサーバのホスト
  private String from;    //送信元のメールアドレス
  private String to;        //あて先のメールアドレス
  private String subject;   //件名
  private String msgTxt;   //メッセージ本文

  public SendMail(String smtpserv, String fromadr,
                  String toadr, String title, String str) {
      smtpHost    = smtpserv;
      from        = fromadr;
      to          = toadr;
      subject     = title;
      msgTxt      = str;
  }
  /**
  * メールを送信する
  */
  public boolean send() {
      try{
          // Subject and body are both encoded as ISO-2022-JP, the usual charset for Japanese mail.
          String charset = "iso-2022-jp"; //文字エンコーディング
          Properties props = new Properties();
          System.out.println("smtphost = "+smtpHost);
          props.put("mail.smtp.host", smtpHost);    //SMTPサーバ指定
          // Only mail.smtp.host is set and the authenticator is null, so no login is supplied and
          // other SMTP settings keep JavaMail defaults.
          Session session  = Session.getInstance(props, null);
          //セッションオブジェクト作成
          MimeMessage msg  = new MimeMessage(session);    //メッセージオブジェクト作成
          msg.setFrom(new InternetAddress(from));    //送信元アドレスをセット
          InternetAddress[] address = {new InternetAddress(to)};
          //宛先アドレスをセット
          msg.setRecipients(Message.RecipientType.TO, address);
          msg.setSubject(subject, charset);        //件名をセット
          msg.setText(msgTxt, charset);            //本文をセット
          Transport.send(msg);                    //メール送信
      }
      catch(Exception e){
          e.printStackTrace() ;
          return false;
      }
      return true;
  }
}
