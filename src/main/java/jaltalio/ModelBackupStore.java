package jaltalio;

import com.garravik.product.simmerge.SimMerge;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Interface to load model backup entries from the model_backups.xml file.
 */
public class ModelBackupStore
{
    /** Logger instance for this class */
    private static final Logger logger = LoggerFactory.getLogger(ModelBackupStore.class);
    
    private static ModelBackupStore instance = null;
    
    private final File xmlFile;
    private final String fileVersion;
    private final Transformer transformer;
    private final DocumentBuilder documentBuilder;
    /**
     * Keys are parsed Dates and values are entry names. Two entries with the same timestamp
     * collapse to the last one read.
     */
    private Hashtable backups = new Hashtable();
    private File rootFile = null;
    
    /**
     * Returns the singleton instance of the backup DB. It can be assumed that the backup DB
     * will already be loaded.
     * 
     * @return Singleton instance of backup DB.
     */
    public static ModelBackupStore getInstance()
    {
        // The store is created and loaded on first use. Later calls return the same instance
        // without reloading.
        if(instance == null){
            instance = new ModelBackupStore(getDefaultFile(), "20090602");
            instance.load();
        }
        
        return instance;
    }
    
    /**
     * Returns the current xml file, copying an older one from a previous location
     * if the current one does not exist yet.
     * 
     * @return the default file
     */
    public static File getDefaultFile(){
      String xmlFilename = "model_backups.xml";
      // Lookup order is the config directory, then the app data directory, then the install
      // directory.
      File file = new File(SimMerge.getConfigDir(), xmlFilename);
      
      if(!file.exists()){
          // HACK: try to the old / backup location
          File oldMatlabInstallXMLFile = new File(SimMerge.getAppDataDir(), xmlFilename);
          if(!oldMatlabInstallXMLFile.exists()){
              oldMatlabInstallXMLFile = new File(SimMerge.getInstallDir(), xmlFilename);
          }
          
          // An older file is copied only when the config file is missing. If the copy fails, the
          // config path is still returned and load then finds no file.
          if(oldMatlabInstallXMLFile.exists()){
              try {
                com.garravik.module.util.FileUtils.copyFile(oldMatlabInstallXMLFile, file);
            } catch (IOException e) {
                logger.warn("Old " + xmlFilename + " file exists, but unable to copy it to the proper location", e);
            }
          }
      }
      
      return file;
    }
    
    /**
     * Constructs a model backup store for the specified XML file with the specified file
     * format version number. If there is an existing XML file of a different version,
     * the existing file will be backed up to the same directory using the file name of
     * the XML file appended with ".pre-${fileVersion}".
     *
     * @param xmlFile Previously existing XML file containing model backup data or
     *                 target XML file to be created.
     * @param fileVersion Model backup XML file version number.
     */
    private ModelBackupStore(File xmlFile, String fileVersion){
        if(xmlFile == null)      throw new IllegalArgumentException("xmlFile cannot be null");
        if(fileVersion == null)  throw new IllegalArgumentException("fileVersion cannot be null");
      
        this.xmlFile = xmlFile;
        this.fileVersion = fileVersion;
      
        // Create XML transformer and document builder.
        Transformer t = null;
        DocumentBuilder db = null;
        try{
          TransformerFactory tf = TransformerFactory.newInstance();
          t = tf.newTransformer();
        
          DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
          // secure processing blocks access to external DTDs and entities
          dbf.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
          db = dbf.newDocumentBuilder();
        
          t.setOutputProperty(OutputKeys.INDENT, "yes");
          // This output property sets the indent width to five spaces on the JDK's built-in
          // transformer.
          t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "5");
      }catch(Throwable e){
          // Failures are logged, not thrown, and both fields stay null. load and save then fail
          // inside their own catch blocks and only log.
          logger.error("Unable to create XML transformer and document builder", e);
      }
      
      transformer = t;
      documentBuilder = db;
    }
    
    /**
     * Loads the xml file and populates the back up store with each back up entry and the time
     * stamp. If there is an existing file that is outdated, it will be backed up to the same
     * directory along side the existing file before its entries are loaded.
     */
    public void load(){
        // make sure to reset previous data if it existed
        backups.clear();
      
        // Attempt to parse the document if it exists.
        if(!xmlFile.isFile()) {
          // With no file the store stays empty, and rootFile keeps its previous value.
          logger.warn("No MATLAB Install XML file can be found");
          return;
        }
      
        try{
          Document doc = documentBuilder.parse(xmlFile);
          Element docE = doc.getDocumentElement();

          // Check file version number. Assume old file if file version missing or unexpected.
          String nodeName = docE.getNodeName();
          String version  = docE.getAttribute("version");
         
          // A wrong root name or version only triggers a backup copy. Entries are still read from
          // the same document, and the copy repeats on every load until save writes the current
          // version.
          if(!"modelbackups".equals(nodeName) || !fileVersion.equals(version)){
              backupOutdatedFile(xmlFile, version);
          }
          
          // Load the backup root from the preferences
          rootFile = com.garravik.module.util.FileUtils.normalize(AppPreferences.getInstance().modelBackupRoot.getValue());
          
          // Populate the entries.
          NodeList nodes = docE.getChildNodes();
          
          for(int i = 0; i < nodes.getLength(); ++i){
              Node n = nodes.item(i);
            
              // This skips whitespace text nodes and any element other than modelbackup.
              if(!"modelbackup".equals(n.getNodeName()) || (n instanceof Element == false)) continue;
            
              Element e = (Element)n;
            
              String timeStamp = e.getAttribute("timestamp");
              String backupEntry = e.getAttribute("name");
            
              // DOM getAttribute returns "" for a missing attribute, so this length test also
              // covers absent attributes.
              if(timeStamp.length() > 0 && backupEntry.length() > 0){
                  try{
                    Date realTimeStamp = com.garravik.product.simmerge.Formats.TIMESTAMP_FORMAT.parse(timeStamp);
                  
                    // An entry whose timestamp does not parse is dropped silently.
                    backups.put(realTimeStamp, backupEntry);
                  }catch(ParseException pe){ }
              }
          }
      }catch(Exception sae){
          logger.error("", sae);
      }
    }
    
    /**
     * Saves the current back up entries and time stamps to disk.
     */
    public void save(){
        try{
          // The whole file is rebuilt from memory, so entries dropped during load are not written
          // back.
          Document doc = documentBuilder.newDocument();
          
          Element matlabInstalls = doc.createElement("modelbackups");
          matlabInstalls.setAttribute("version", fileVersion);
          matlabInstalls.setAttribute("root", com.garravik.module.util.FileUtils.toPathString(rootFile));
          doc.appendChild(matlabInstalls);
          
          // Hashtable order is not chronological, so saved entries are unordered. A failing entry
          // is logged and skipped on its own.
          for(Iterator itr = backups.entrySet().iterator(); itr.hasNext();){
              Map.Entry entry = (Map.Entry)itr.next();
            
              try{
                String timeStamp = com.garravik.product.simmerge.Formats.TIMESTAMP_FORMAT.format((Date) entry.getKey());
                String backupFile = (String) entry.getValue();
            
                if(timeStamp == null || timeStamp.length() <= 0 || backupFile == null || backupFile.length() <= 0) continue;
            
                Element e = doc.createElement("modelbackup");
                e.setAttribute("timestamp", timeStamp);
                e.setAttribute("name", (String)entry.getValue());
                matlabInstalls.appendChild(e);
            }catch(Throwable t){
                logger.error("", t);
            }
          }
          
          DOMSource source = new DOMSource(doc.getDocumentElement());
          StreamResult result = new StreamResult(xmlFile);
          
          transformer.transform(source, result);
      }catch(Throwable e){
          logger.error("", e);
      }
    }
    
    /**
     * Returns hashtable of back up entries keyed to the respective date-time objects.
     * 
     * @return Hashtable of back up entries.
     */
    public Map getBackups(){
      return backups;
    }
    
    /**
     * Copies an outdated XML file to the same directory where the original file
     * exists, with ".pre-" and this store's file version appended to the name of
     * the XML file.
     *
     * @param xmlFile File to back up.
     * @param fileVersion Outdated file version of XML file.
     */
    protected void backupOutdatedFile(File xmlFile, String fileVersion){
      // The name uses this store's version, not the outdated one passed in: the file name plus
      // ".pre-" plus the store version.
      File backup = new File(com.garravik.module.util.FileUtils.toPathString(xmlFile) + ".pre-" + this.fileVersion);
      
      // An earlier backup with the same name is removed first, so only the latest outdated copy is
      // kept.
      if(backup.isFile()) backup.delete();
      
      try{            
          com.garravik.module.util.FileUtils.copyFile(xmlFile, backup);
      }catch(IOException ioe){
          logger.error("Unable to backup outdated model_backup.xml file", ioe);
      }
    }
}
