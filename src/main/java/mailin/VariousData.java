/*
 * Singleton created when the class loads; each call reads the current destination from
 * DataSingleton and looks up that destination's history in PastMailSingleton, so results follow
 * later changes to either.
 */
package mailin;

/**
 * 現在の宛先とその宛先とのメッセージ履歴を提供する，観測対象のシングルトンデータモデル
 */
public class VariousData extends AbstractObservedData {

  private DataSingleton aDataSingleton ;
  private PastMailSingleton aPastMailSingleton ;
  private static VariousData aVariousData = new VariousData();

  public static VariousData getInstance(){
    return aVariousData;
  }
  //コンストラクタは外部からシングルトンで呼べないようにprivateで宣言
  private VariousData(){
    aDataSingleton = DataSingleton.getInstance();
    aPastMailSingleton = PastMailSingleton.getInstance();
  }

  //現在ターゲットになっている宛先を返す
  public String getSendTo(){
    return aDataSingleton.getSendTo();
  }

  //現在の宛先に対するメッセージコレクションを返す
  public PastMessageCollection getMessage(){
    return aPastMailSingleton.getPastMail(getSendTo());
  }
}
