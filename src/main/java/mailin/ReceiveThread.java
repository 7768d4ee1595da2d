/*
 * Polls a POP3 mailbox forever on its own thread: run calls receive, then sleeps for the check
 * span read from DataSingleton. receive fetches messages through ReceiveMail with the server and
 * account settings from DataSingleton. If any arrived, it plays a sound and appends each message,
 * marked false, to its sender's history from PastMailSingleton, saving that history each time. It
 * then sets the icon flag and notifies observers through VariousData.
 */
package mailin;

import java.applet.Applet;
import java.applet.AudioClip;
import java.io.File;
import java.net.URL;

public class ReceiveThread extends Thread {
    private DataSingleton aDataSingleton = DataSingleton.getInstance();
    private PastMailSingleton aPastMailSingleton = PastMailSingleton.getInstance();
    private AudioClip ac ;
//コンストラクタ
    public ReceiveThread(){
      try {
       URL url = new File("icqor.wav").toURL();
       ac = Applet.newAudioClip(url);
      }catch( Exception e ){
       System.out.println( e );
      }
    }
//run()
    public void run() {
        while(true) {
            receive();
            System.out.println("Receiveing mail....") ;
            try{
                // getCheckSpan is in seconds, so 120 gives a 120000 ms pause; the sleep comes
                // after receive, so the first check runs as soon as the thread starts.
                Thread.sleep(aDataSingleton.getCheckSpan()*1000);
            }
            catch ( Exception e ){
                System.out.println( e );
            }
        }
    }
//run() end

//メール受信を行うメソッド
    public void receive(){
      ReceiveMail rm = new ReceiveMail(
      aDataSingleton.getPop3Server(),
      aDataSingleton.getPop3UserName(),
      aDataSingleton.getUserPassword()
      );
      rm.receive();//メール受信実行メソッド

      int mailCount;
      if( rm.size() != 0 ){
        System.out.println("メールあり");
        ac.play() ;
        mailCount = rm.size();
//メールを送信者ごとのPastMessageCollectionに一つずつ格納して保存
        for(int i = 0; i < mailCount; i++){
          // Only the first address returned by getFrom is used as the history key.
          String sendMan = rm.getFrom(i)[0];

          PastMessageCollection pastMessageCollection = aPastMailSingleton.getPastMail(sendMan);
          String text = rm.getMailText(i);
          pastMessageCollection.addOnePastMessage(new OnePastMessage(text,false));
          pastMessageCollection.serializeTo();
        }
        aDataSingleton.setIconFlag(true);
        VariousData.getInstance().notifyObservers();
      }
      else {
        System.out.println("メールなし");
      }

      if(rm.close()) {
        System.out.println("受信完了");
      }
      else {
        System.out.println("受信失敗");
      }
    }
//メール受信メソッド end

}
