/*
 * Keeps observers in the order they were added, and notifyObservers passes this object to each
 * one's update so it can read the history through getMessage.
 */
package mailin;

import java.util.Vector;

/**
 * 観測者を登録し，データの変化を観測者に知らせる観測対象の抽象クラス
 */
public abstract class AbstractObservedData
{
  private Vector observerVec = new Vector();

  public void addObserver(Observer aObserver)
  {
    observerVec.addElement(aObserver);
  }

  //登録されたすべての観測者にこのデータを渡して更新させる
  public void notifyObservers()
  {
    for(int i=0;i<observerVec.size();i++)
    {
      ((Observer)observerVec.elementAt(i)).update(this);
    }
  }

  //観測者に見せるメッセージ履歴
  public abstract PastMessageCollection getMessage();
}
