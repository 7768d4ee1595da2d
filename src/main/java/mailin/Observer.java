/*
 * Callback through which observers receive the changed observed data.
 */
package mailin;

public interface Observer
{
  public void update(AbstractObservedData aAbstractObservedData);
}
