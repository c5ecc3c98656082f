/*
 * Singleton facade that picks license configurations from LicenseRegistry by type.
 * getActiveConfiguration reads the registry's type and dispatches to the key or network lookup.
 * Both lookups filter the registry's configurations through findConfigurations. setConfiguration
 * writes a configuration back through the registry, and the edition comes from EditionRegistry.
 */
package jaltalio;

import com.garravik.product.simmerge.Edition;
import com.garravik.product.simmerge.EditionRegistry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LicenseManager {
   private static final Logger LOGGER = LoggerFactory.getLogger(LicenseManager.class);
   /**
    * Eagerly created singleton. All state lives in LicenseRegistry.
    */
   private static final LicenseManager INSTANCE = new LicenseManager();

   public static final LicenseManager getInstance() {
      return INSTANCE;
   }

   private LicenseManager() {
   }

   public LicenseType getLicenseType() {
      return LicenseRegistry.getInstance().getType();
   }

   public void refresh() {
   }

   /**
    * @return The edition of the licence this session holds
    */
   public Edition getEdition() {
      return EditionRegistry.getInstance().getEdition();
   }

   public LicenseConfiguration getActiveConfiguration() {
      // A null type means no license is set and yields null. Only LICENSE_KEY and NETWORK are
      // handled, so types such as V4_LICENSE_KEY or NETWORK_FLOAT throw
      // UnsupportedOperationException.
      LicenseType type = this.getLicenseType();
      if (type == null) {
         return null;
      } else {
         switch(type) {
         case LICENSE_KEY:
            return this.getKeyConfiguration();
         case NETWORK:
            return this.getNetworkConfiguration();
         default:
            throw new UnsupportedOperationException("Cannot get the active configuration - unsupported config type: " + type);
         }
      }
   }

   public LicenseConfiguration getKeyConfiguration() {
      // isAutomatedLicense returns false here, so this always resolves to the first key
      // configuration, or to null when there is none.
      return this.isAutomatedLicense() 
    		  ? this.getAutomatedConfiguration() 
    				  : this.getFirstKeyConfiguration();
   }

   public boolean isAutomatedLicense() {
      return false;
   }

   public LicenseConfiguration getAutomatedConfiguration() {
      return null;
   }

   /**
    * The store exposes exactly one configuration, so this is always false with LicenseRegistry.
    */
   public boolean hasMultipleKeys() {
      return this.findConfigurations(LicenseType.LICENSE_KEY).size() > 1;
   }

   public LicenseConfiguration getFirstKeyConfiguration() {
      Iterator iterator = this.findConfigurations(LicenseType.LICENSE_KEY).iterator();
      return iterator.hasNext() ? (LicenseConfiguration)iterator.next() : null;
   }

   public LicenseConfiguration getNetworkConfiguration() {
      Collection configurations = this.findConfigurations(LicenseType.NETWORK);
      if (configurations.isEmpty()) {
         LOGGER.warn("No network license configurations is defined");
         return null;
      } else {
         // Several matches are tolerated with a warning, and the first in registry iteration order
         // wins.
         if (configurations.size() > 1) {
            LOGGER.warn("More than one network license configurations is defined; using the first one found");
         }

         return (LicenseConfiguration)configurations.iterator().next();
      }
   }

   public void setConfiguration(LicenseConfiguration configuration) {
      LicenseRegistry.getInstance().save(configuration);
   }

   /**
    * Matches by identity on the enum, so only configurations whose getType returns exactly the
    * requested constant qualify. For example, a V4_LICENSE_KEY configuration is not returned for
    * LICENSE_KEY.
    */
   private Collection findConfigurations(LicenseType type) {
      ArrayList matches = new ArrayList();
      Iterator iterator = LicenseRegistry.getInstance().getConfigurations().iterator();

      while(iterator.hasNext()) {
         LicenseConfiguration configuration = (LicenseConfiguration)iterator.next();
         if (type == configuration.getType()) {
            matches.add(configuration);
         }
      }

      return matches;
   }
}
