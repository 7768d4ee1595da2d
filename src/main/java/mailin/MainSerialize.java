/*
 * Prints the current partner before and after loading userProperty.ser, showing what recoverFrom
 * restores.
 */
package mailin;

public class MainSerialize
{
  public static void main(String[] a)
  {
    DataSingleton aDataSingleton = DataSingleton.getInstance();
    System.out.println("before :"+aDataSingleton.getSendTo());
    aDataSingleton.recoverFrom();
    System.out.println("after :"+aDataSingleton.getSendTo());
  }
}
