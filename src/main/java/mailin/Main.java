/*
 * Starts the app by loading saved settings, opening the main window as a VariousData observer and
 * starting ReceiveThread.
 */
package mailin;

public class Main
{
  private DataSingleton aDataSingleton;

  public static void main(String[] a)
  {
    Main aMain = new Main();
    // This must come before MainFrame is built, because its constructor fills the partner list
    // from these settings. It also first touches PastMailSingleton, which loads one history per
    // stored partner.
    aMain.aDataSingleton.recoverFrom();

    MainFrame aMainFrame = new MainFrame();
    VariousData.getInstance().addObserver(aMainFrame);
    aMainFrame.setSize(320,240);
    aMainFrame.show();

    ReceiveThread aReceiveThread = new ReceiveThread();
    aReceiveThread.start();
  }

  public Main()
  {
    aDataSingleton = DataSingleton.getInstance();
  }
}
