/*
 * A single serializable history entry: a timestamp, the message text, and whether the user sent it
 * (true) or received it (false).
 */
package mailin;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class OnePastMessage implements Serializable
{
  private Date currentDate;
  private String message;
  private boolean yourself;

  /**
   * Stamps the entry with the time of construction; the other constructor takes a given time
   * instead.
   */
  public OnePastMessage(String message,boolean yourself)
  {
    currentDate=new Date();
    this.message=message;
    this.yourself=yourself;
  }

  public OnePastMessage(Date currentDate,String message,boolean yourself)
  {
    this.currentDate=currentDate;
    this.message=message;
    this.yourself=yourself;
  }

  public Date getDate()
  {
    return currentDate;
  }

  public String getDateString()
  {
    // Month/day and 24-hour time without year or seconds, as shown in the message pane.
    SimpleDateFormat sdf=new SimpleDateFormat("MM/dd HH:mm");
    return sdf.format(currentDate);
  }

  public String getMessage()
  {
    return message;
  }

  public boolean isYourself()
  {
    return yourself;
  }
}
