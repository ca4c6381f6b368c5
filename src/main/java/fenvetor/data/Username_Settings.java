package fenvetor.data;

import java.util.Set;
import java.util.TreeMap;

/**
 * One user's settings, key to value in key order. A null key (a user without settings in a LEFT
 * JOIN) adds nothing.
 */
public class Username_Settings
{
  private final TreeMap<String, String> settings = new TreeMap<String, String>();

  public Username_Settings()
  {
    super();
  }

  public void set_setting(String key, String value)
  {
    if (key != null)
      settings.put(key, value);
  }

  public String get_setting(String key)
  {
    return settings.get(key);
  }

  public Set<String> keys()
  {
    return settings.keySet();
  }
}
