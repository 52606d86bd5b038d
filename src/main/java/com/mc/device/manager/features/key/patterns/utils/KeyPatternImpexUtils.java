/*
 * Converts key patterns between a device's type, a plain bean form and XML text written by the
 * JavaBeans XMLEncoder, so that patterns can be exported from one device and imported into
 * another. Export writes a signature object and then the wrapper collection. Import first runs a
 * SAX pass that checks every element and attribute against fixed allow-lists, and only then hands
 * the text to XMLDecoder. It accepts either a signature followed by a collection, or a bare
 * ArrayList of KeyPattern from the old format. Patterns read from a device skip deleted ones, and
 * patterns written to a device are created inside a queued data update.
 */
package com.mc.device.manager.features.key.patterns.utils;

import com.mc.common.Log;
import com.mc.common.util.DateUtils;
import com.mc.device.access.DeviceAccessContext;
import com.mc.netobjects.KeyPattern;
import com.mc.obmodel.DataAccess;
import com.mc.obmodel.Device;
import com.mc.obmodel.DeviceType;
import com.mc.obmodel.KeyDevicePattern;
import com.mc.obmodel.Muser;
import com.mc.ui.framework.controllers.DataOperation;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class KeyPatternImpexUtils
{
   /**
    * Log tag for the debug messages written while extracting.
    */
   private static final String TAG = "KeyPatternImpexUtils";

   //-- What the exports of both formats hold: a key patterns file may build, set and add no more than this.
   private static final Set<String> s_allowedElements = new HashSet<String>(Arrays.asList(
      "java", "object", "void", "string", "char", "int", "long", "null"));
   /**
    * Allowed values of a class attribute; XMLEncoder names java.beans.XMLDecoder as the class of
    * the root java element, so that entry is needed for any export to pass.
    */
   private static final Set<String> s_allowedClasses = new HashSet<String>(Arrays.asList(
      "java.beans.XMLDecoder", "java.util.ArrayList", ExportFileSignature.class.getName(),
      KeyDevicePatternWrapper.class.getName(), KeyPattern.class.getName()));
   /**
    * Allowed values of a property attribute: exportedBy and exportedAt are the signature's bean
    * properties, the next four are the wrapper's, and keyModeID and keyVirtualID match the getters
    * read from old-format KeyPattern objects.
    */
   private static final Set<String> s_allowedProperties = new HashSet<String>(Arrays.asList(
      "exportedBy", "exportedAt", "vkeyMode", "vkeyCode", "pattern", "orientation", "keyModeID", "keyVirtualID"));

   /**
    * Null throws, but an empty collection is accepted and still produces a signature followed by
    * an empty list.
    */
   public static String exportKeyPatterns(Collection<KeyDevicePatternWrapper> patternWrappers)
   {
      if (patternWrappers == null) {
         throw new IllegalArgumentException("No pattern wrappers specified");
      }
      
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      XMLEncoder encoder = new XMLEncoder(baos);
      // Writing the signature first is what lets extractKeyPatterns tell this format apart from
      // the old one, whose first object is a list.
      encoder.writeObject(new ExportFileSignature(true));
      encoder.writeObject(patternWrappers);
      encoder.flush();
      // Closing writes the closing tags, so the text in baos is only complete after this call.
      encoder.close();
      // Uses the platform default charset, which is also what extractKeyPatterns uses when it
      // turns the text back into bytes.
      return new String(baos.toByteArray());
   }

   @SuppressWarnings("unchecked")
   public static Collection<KeyDevicePatternWrapper> extractKeyPatterns(String exportedPatterns)
   {
      // A null string fails here with a NullPointerException before any check runs.
      ByteArrayInputStream bias = new ByteArrayInputStream(exportedPatterns.getBytes());
      // The check must run before the decoder reads anything, because readObject builds the
      // objects as it goes; a refused or unparseable file throws IllegalArgumentException at this
      // point.
      checkExportedObjects(exportedPatterns.getBytes());
      XMLDecoder decoder = new XMLDecoder(bias);
      Object firstObject = decoder.readObject();
      if (firstObject instanceof ExportFileSignature) {
         Log.debug3(TAG, "Extracting key pattern in the new format (" + firstObject + ") ...");
         Object secondObject = decoder.readObject();
         // Any second object that is not a Collection is treated as a broken export and throws
         // rather than returning an empty list.
         if (secondObject instanceof Collection) {
            Collection<KeyDevicePatternWrapper> newKeyPatterns = (Collection<KeyDevicePatternWrapper>)secondObject;
            Log.debug3(TAG, newKeyPatterns.size() + " patterns in the new format extracted");
            return newKeyPatterns;
         } else {
            throw new RuntimeException("Programming error: unexpected export format: first object is a signature, but second object is not a collection");
         }
      } else if (firstObject instanceof ArrayList) {
         Log.debug3(TAG, "Extracting key pattern in the old format...");
         // In the old format the first written object is a list of old key patterns
         ArrayList<KeyPattern> oldKeyPatterns = (ArrayList<KeyPattern>)firstObject;
         // Each old KeyPattern becomes a wrapper with orientation 0, since old files carry no
         // orientation.
         Collection<KeyDevicePatternWrapper> result = new ArrayList<KeyDevicePatternWrapper>(oldKeyPatterns.size());
         for (KeyPattern keyPattern : oldKeyPatterns) {
            result.add(new KeyDevicePatternWrapper(keyPattern));
         }
         Log.debug3(TAG, oldKeyPatterns.size() + " patterns in the old format extracted");
         return result;
      } else { //incorrect file format
         // Text that passes the check but starts with neither a signature nor a list yields an
         // empty collection instead of an error.
         return Collections.emptyList();
      }
   }

   /**
    * The bean decoder builds any object and calls any method a file names, so a file is read through first and
    * refused unless it only builds the exports' own objects, sets their properties and adds them to a list.
    */
   private static void checkExportedObjects(byte[] content)
   {
      try {
         SAXParserFactory factory = SAXParserFactory.newInstance();
         // With this feature set, any DOCTYPE makes the parse fail, so a file cannot declare
         // entities or pull in external content.
         factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
         factory.newSAXParser().parse(new ByteArrayInputStream(content), new DefaultHandler() {
            @Override
            public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
               // The element name alone must be in s_allowedElements; attributes are then checked
               // one by one, and all of them must pass.
               boolean allowed = s_allowedElements.contains(qName);
               for (int i = 0; i < attributes.getLength(); i++) {
                  String name = attributes.getQName(i);
                  String value = attributes.getValue(i);
                  // A class attribute must name an allowed class, a property attribute an allowed
                  // property, and a method attribute must be exactly add. version, id, idref and
                  // code may hold any value. Any other attribute name fails, so <void
                  // method="add"> passes while <object class="java.util.HashMap"> is refused.
                  allowed &= name.equals("class") ? s_allowedClasses.contains(value)
                     : name.equals("property") ? s_allowedProperties.contains(value)
                     : name.equals("method") ? value.equals("add")
                     : Arrays.asList("version", "id", "idref", "code").contains(name);
               }
               // Throwing stops the parse at the first refused element.
               if (!allowed) {
                  throw new SAXException("<" + qName + "> builds or calls what a key patterns file does not");
               }
            }
         });
      } catch (Exception e) {
         // Parser setup errors, malformed XML and refused elements all surface as this one
         // exception, with the cause attached.
         throw new IllegalArgumentException("Not a key patterns file", e);
      }
   }

   /**
    * Only patterns not flagged as deleted are wrapped, so the result can be shorter than the
    * device type's array.
    */
   public static Collection<KeyDevicePatternWrapper> extractKeyPatterns(Device device)
   {
      KeyDevicePattern[] patterns = device.getDeviceType().getKeyDevicePatterns();
      Collection<KeyDevicePatternWrapper> wrappers = new ArrayList<KeyPatternImpexUtils.KeyDevicePatternWrapper>(patterns.length);
      for (KeyDevicePattern pattern : patterns) {
         if (!pattern.getIsDeleted()) {
            wrappers.add(new KeyDevicePatternWrapper(pattern));
         }
      }
      return wrappers;
   }

   public static void importKeyPatternsToDevice(
      final Collection<KeyDevicePatternWrapper> patterns, final Device device, DataOperation dataOperation)
   {
      // Nothing is written when this method returns; the patterns are created only when the data
      // operation runs this update.
      dataOperation.addDataUpdate(new Runnable() {
         @Override
         public void run() {
           DeviceType deviceType = device.getDeviceType();
           // Each wrapper creates a new pattern on the device type; nothing here compares it
           // against patterns the type already has.
           for (KeyDevicePatternWrapper pattern : patterns) {
              KeyDevicePattern keyDevicePattern = deviceType.newKeyDevicePattern();
              keyDevicePattern.setKeyModeID(pattern.getVkeyMode());
              keyDevicePattern.setKeyVirtualID(pattern.getVkeyCode());
              keyDevicePattern.setPattern(pattern.getPattern());
              keyDevicePattern.setOrientation(pattern.getOrientation());
           }
         }
      });
   }

   /**
    * Plain bean form of a key pattern. The no-argument constructor and the setters are what
    * XMLDecoder uses to rebuild it, and the getter names give the property names that
    * s_allowedProperties has to list.
    */
   public static class KeyDevicePatternWrapper
   {
      private String m_vkeyMode;
      private String m_vkeyCode;
      private String m_pattern;
      private int m_orientation;
      
      public KeyDevicePatternWrapper() {}
      
      public KeyDevicePatternWrapper(KeyDevicePattern pattern)
      {
         m_vkeyMode = pattern.getKeyModeID();
         m_vkeyCode = pattern.getKeyVirtualID();
         m_pattern = pattern.getPattern();
         m_orientation = pattern.getOrientation();
      }
      
      public KeyDevicePatternWrapper(String vkeyMode, String vkeyCode, String pattern, int orientation)
      {
         m_vkeyMode = vkeyMode;
         m_vkeyCode = vkeyCode;
         m_pattern = pattern;
         m_orientation = orientation;
      }
      
      public KeyDevicePatternWrapper(KeyPattern keyPattern)
      {
         m_vkeyMode = keyPattern.getKeyModeID();
         m_vkeyCode = keyPattern.getKeyVirtualID();
         m_pattern = keyPattern.getPattern();
         m_orientation = 0; // KeyPattern does not support orientation, so just set a default one.
      }

      public String getVkeyMode() { return m_vkeyMode; }
      public String getVkeyCode() { return m_vkeyCode; }
      public String getPattern() { return m_pattern; }
      public int getOrientation() { return m_orientation; }
      
      public void setVkeyMode(String vkeyMode) { m_vkeyMode = vkeyMode; }
      public void setVkeyCode(String vkeyCode) { m_vkeyCode = vkeyCode; }
      public void setPattern(String pattern) { m_pattern = pattern; }
      public void setOrientation(int orientation) { m_orientation = orientation; }
   }

   /**
    * Marks an export as the new format and records who made it and when; the decoder builds it
    * with the no-argument constructor and then sets both fields through the setters.
    */
   public static class ExportFileSignature
   {
      private String m_exportedBy;
      private long m_exportedAt;

      public ExportFileSignature()
      {
         this(false);
      }

      /**
       * With attachInfo false, the fields stay null and 0, which is the state the decoder starts
       * from before it applies the saved values.
       */
      public ExportFileSignature(boolean attachInfo)
      {
         if (attachInfo) {
            DeviceAccessContext context = DeviceAccessContext.getDefaultContext();
            DataAccess da = context.getDataAccess();
            Muser muser = da.getMuser();
            // Stored as first name, a space, then last name, all taken from the user of the
            // default access context.
            m_exportedBy = muser.getFirstName() + " " + muser.getLastName();
            m_exportedAt = System.currentTimeMillis();
         }
      }
      
      public String getExportedBy() { return m_exportedBy; }
      public void setExportedBy(String exportedBy) { m_exportedBy = exportedBy; }
      public long getExportedAt() { return m_exportedAt; }
      public void setExportedAt(long exportedAt) { m_exportedAt = exportedAt; }

      @Override
      public String toString() {
         // Used only in the debug log line when a new-format file is extracted.
         return "[Export signature: exported by: " + m_exportedBy +
            ", " + "exported at: " + DateUtils.getSimpleDate(m_exportedAt) + "]";
      }
   }
}
