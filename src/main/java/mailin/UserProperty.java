/*
 * Serializable holder of the mail settings: SMTP and POP3 hosts, POP3 user name and password, the
 * user's address, the current destination, an ordered list of destinations, the check interval in
 * seconds and an icon flag. serializeToFile writes the whole object to userProperty.ser in the
 * working directory, replacing any existing file; errors are only printed.
 */
package mailin;

import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

public class UserProperty implements Serializable {
  private String smtpServer ;
  private String pop3Server ;
  private String pop3UserName ;
  private String userMailAddress ;
  private String userPassword ;
  private String sendTo ;
  /**
   * Holds Strings only; getSendVec casts each element back to String.
   */
  private Vector sendVec = new Vector();
  private int checkSpan = 120;//2分おきにメールをチェックする
  private boolean iconFlag = false;

  public void serializeToFile() {
    try {
      FileOutputStream fi = new FileOutputStream("userProperty.ser");
      ObjectOutputStream os = new ObjectOutputStream(fi);
      os.writeObject( this );//データモデル自身を書き出す
      os.close();
    } catch( Exception e ) {
      System.out.println( e );
    }

  }

  public void setIconFlag(boolean flag) {
    iconFlag = flag;
  }

  public boolean getIconFlag() {
    return iconFlag;
  }


  public void setCheckSpan(int sec){
    checkSpan = sec ;
  }
  public int getCheckSpan(){
    return checkSpan;
  }
  public void removeSendVec(int n) {
    // Later entries shift down by one; an index outside 0..size-1 throws
    // ArrayIndexOutOfBoundsException.
    sendVec.removeElementAt(n);
  }

  public void swapSendVec(int n1,int n2) {
    // The first element is kept aside before it is overwritten; with [a,b,c], swapSendVec(0,2)
    // gives [c,b,a].
    String temp = getSendVec(n1);
    sendVec.setElementAt(sendVec.elementAt(n2),n1);
    sendVec.setElementAt(temp,n2);
  }

  public String getSendVec(int num) {
    return (String)sendVec.elementAt(num);
  }

  public void addSendVec(String dist){
    sendVec.addElement(dist);
  }

  public int getSendVecSize(){
    return sendVec.size();
  }

  public String getUserMailAddress() {
    return userMailAddress ;
  }
  public void setUserMailAddress(String str) {
    userMailAddress = str ;
  }

  public String getUserPassword() {
    return userPassword ;
  }
  public void setUserPassword(String str) {
    userPassword = str ;
  }

  public String getSendTo() {
    return sendTo ;
  }
  public void setSendTo(String str) {
    sendTo = str ;
  }

  public String getSmtpServer() {
    return smtpServer ;
  }
  public void setSmtpServer(String str) {
    smtpServer = str ;
  }

  public String getPop3Server() {
    return pop3Server ;
  }
  public void setPop3Server(String str) {
    pop3Server = str ;
  }

  public String getPop3UserName() {
    return pop3UserName ;
  }
  public void setPop3UserName(String str) {
    pop3UserName = str ;
  }
}
