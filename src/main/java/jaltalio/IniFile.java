/*
 * Keeps typed configuration entries in a Properties object and reads and writes them as a
 * properties file. Registered listeners are notified before and after each load and save. load
 * resets the entries, reads the file, and checks the stored "ini.version" value against the
 * expected version. It then copies only keys present in the entries map. On a version mismatch
 * nothing from the file is copied, and the overridable onVersionMismatch hook runs instead.
 * Subclasses can choose the charset and override the header comment, version check and hooks.
 */
package jaltalio;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;

import com.garravik.module.util.PropertiesWriter;

public class IniFile
{
  private final File file;
  /**
   * Null means FileReader and FileWriter are used with the platform default charset.
   */
  private final Charset charset;
  /**
   * Keyed by property key. load uses its key set to decide which values from the file to keep.
   */
  final Map<String, ConfigProperty> entries = new HashMap<String, ConfigProperty>();
  protected final ConfigProperty version;
  protected final String iniVersion;
  /**
   * Holds the live values that save writes out. load adds to it but never removes keys that are
   * absent from the file.
   */
  protected final Properties properties = new Properties();
  /**
   * A HashSet, so a listener added twice is registered once, and the notification order is not
   * defined.
   */
  private final HashSet<IniListener> listeners = new HashSet<IniListener>();
  
  public IniFile(File file, String iniVersion)
  {
    this(file, iniVersion, null);
  }
  
  protected IniFile(File file, String iniVersion, Charset charset)
  {
    if (file == null)
      throw new IllegalArgumentException("file is null");
    if (iniVersion == null)
      throw new IllegalArgumentException("iniVersion is null");
    this.file = file;
    this.charset = charset;
    this.iniVersion = iniVersion;
    // The version entry's default is the expected version passed in.
    this.version = createEntry(EntryTypes.STRING, "ini.version", iniVersion);
  }
  
  public File getFile()
  {
    return this.file;
  }
  
  public void addListener(IniListener listener)
  {
    this.listeners.add(listener);
  }
  
  protected void fireBeforeLoad()
  {
    for (IniListener listener : this.listeners)
      listener.beforeLoad(this);
  }
  
  protected void fireAfterLoad()
  {
    for (IniListener listener : this.listeners)
      listener.afterLoad(this);
  }
  
  protected void fireBeforeSave()
  {
    for (IniListener listener : this.listeners)
      listener.beforeSave(this);
  }
  
  protected void fireAfterSave()
  {
    for (IniListener listener : this.listeners)
      listener.afterSave(this);
  }
  
  public void load()
  {
    try
    {
      fireBeforeLoad();
      
      // Entries are reset before the file is read, even if its version later turns out not to
      // match.
      refreshEntries();
      
      Properties properties = new Properties();
      Reader reader = openReader();
      try
      {
        properties.load(reader);
      }
      finally
      {
        reader.close();
      }
      String actualIniVersion = properties.getProperty(this.version.key);
      // A missing version key yields null, which the default check treats as incompatible.
      if (isCompatibleVersion(actualIniVersion))
      {
        for (String p : properties.stringPropertyNames())
        {
          // Keys not declared as entries are dropped without notice.
          if (this.entries.keySet().contains(p))
            this.properties.setProperty(p, properties.getProperty(p));
        }
        onVersionLoaded(actualIniVersion);
        // afterLoad fires only for compatible files. On a mismatch, listeners have received
        // beforeLoad but never receive afterLoad.
        fireAfterLoad();
      }
      else
      {
        onVersionMismatch(this.file, actualIniVersion);
      }
    }
    catch (Throwable e)
    {
      // Any failure, IOException included, propagates unwrapped.
      throw rethrow(e);
    }
  }
  
  public void save()
  {
    try
    {
      fireBeforeSave();
      // Opening the writer replaces the existing file contents.
      Writer writer = openWriter();
      try
      {
        PropertiesWriter.write(this.properties, writer, getHeaderComment());
      }
      finally
      {
        writer.close();
      }
      // afterSave fires only if both the write and the close succeed.
      fireAfterSave();
    }
    catch (Throwable e)
    {
      throw rethrow(e);
    }
  }
  
  private Reader openReader()
    throws FileNotFoundException
  {
    if (this.charset == null) {
      return new FileReader(this.file);
    }
    return new InputStreamReader(new FileInputStream(this.file), this.charset);
  }
  
  private Writer openWriter()
    throws IOException
  {
    if (this.charset == null) {
      return new FileWriter(this.file);
    }
    return new OutputStreamWriter(new FileOutputStream(this.file), this.charset);
  }
  
  public void refreshEntries()
  {
    for (String p : this.entries.keySet())
    {
      ConfigProperty entry = this.entries.get(p);
      entry.reset();
    }
  }
  
  protected String getHeaderComment()
  {
    return "Auto-generated by " + IniFile.class.getName();
  }
  
  public boolean isCompatibleVersion(String actualIniVersion)
  {
    // Exact, case-sensitive string equality. Subclasses can override it to accept other versions.
    return this.iniVersion.equals(actualIniVersion);
  }
  
  /**
   * Runs in place of copying values and firing afterLoad.
   */
  protected void onVersionMismatch(File file, String actualIniVersion)
  {
    // ignored
  }
  
  protected void onVersionLoaded(String iniVersion)
  {
    // ignored
  }
  
  protected ConfigProperty createEntry(EntrySchema schema, String key, Object defaultValue)
  {
    return new ConfigProperty(this, schema, key, defaultValue);
  }
  
  // rethrows any throwable, checked ones included, without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown)
    throws T
  {
    throw (T) thrown;
  }
}
