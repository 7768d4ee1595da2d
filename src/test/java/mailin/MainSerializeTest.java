/*
 * Saves only a partner address, runs MainSerialize with console output captured, and expects the
 * partner printed as null before loading and as bob@localhost after.
 */
package mailin;

import static org.junit.Assert.*;

import org.junit.Test;

public class MainSerializeTest
{
  @Test
  public void printsThePartnerBeforeAndAfterLoading() throws Exception
  {
    MainTest.cleanFolder();
    UserProperty saved = new UserProperty();
    saved.setSendTo("bob@localhost");
    saved.serializeToFile();

    String out = MainTest.capture(() -> MainSerialize.main(new String[0]));

    assertEquals("before :null\nafter :bob@localhost\n", out);
  }
}
