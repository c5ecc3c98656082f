/*
 * Holds the parsed contents of a peer review file: its source file, merge document, metadata
 * strings, flags, image bytes and screenshot maps. Static helpers accept exactly the version
 * strings "1", "2" and "3". The constructor keeps each raw screenshot map as given and also builds
 * an indexed copy through extractScreenshots. That copy strips the archive prefix, drops one named
 * entry and rekeys the rest through KeyMapper.indexByPrefix. getLeftScreenshot and
 * getRightScreenshot read the indexed copies, while getLeftScreenshots and getRightScreenshots
 * return the raw maps. Only name and comment have setters.
 */
package jaltalio;

import com.garravik.module.util.ImageEntry;
import com.garravik.product.simmerge.MergeDocument;
import com.garravik.product.simmerge.ModelInfo;
import com.garravik.product.simmerge.ReviewSettings;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/** Object wrapper for elements within the peer review file. */
public class PeerReviewData {

  /** Oldest supported peer review file version. */
  private static final String LEGACY_VERSION = "1";

  /** Newest peer review file version. */
  private static final String CURRENT_VERSION = "3";

  public static String getCurrentVersion() {
    return CURRENT_VERSION;
  }

  /**
   * Returns the literal "2", the version that getSupportedVersions lists between LEGACY_VERSION
   * and CURRENT_VERSION.
   */
  public static String getLegacyVersion() {
    return "2";
  }

  /**
   * Matching is exact and case-sensitive, with equals called on the constants, so a null version
   * yields false instead of throwing.
   */
  public static boolean isSupportedVersion(String version) {
    return LEGACY_VERSION.equals(version) || "2".equals(version) || CURRENT_VERSION.equals(version);
  }

  /**
   * Null-safe for the same reason: equals is called on the constant, not on the argument.
   */
  public static boolean isVersionOne(String version) {
    return LEGACY_VERSION.equals(version);
  }

  /**
   * Produces "1, 2, 3".
   */
  public static String getSupportedVersions() {
    return LEGACY_VERSION + ", " + "2" + ", " + CURRENT_VERSION;
  }

  ////////////////////////////////////////////////////////////////////////////////////////////

  private final File file;
  private String name;
  private final ReviewMeta summary;
  private final ReviewMeta details;
  private final ReviewMeta comments;
  /**
   * The raw maps keep the archive-path keys exactly as passed, for example
   * "leftscreenshots/a.png", and are what getLeftScreenshots and getRightScreenshots return.
   */
  private final Map leftScreenshotsRaw;
  private final Map rightScreenshotsRaw;
  /**
   * The indexed maps are built once in the constructor and hold ImageEntry values keyed by the
   * prefix that KeyMapper produces.
   */
  private final Map leftScreenshots;
  private final Map rightScreenshots;
  private final String displayName;
  private final String subtitle;
  private final Map attachments;
  private final String owner;
  private final String mergeId;
  private final String createdBy;
  private final String modifiedBy;
  private final MergeDocument document;
  private final String sourceName;
  private final String author;
  private ReviewSettings settings;
  private String comment;
  private String reviewer;
  private String reviewTitle;
  private String reviewDate;
  private String title;
  private String description;
  private String status;
  private String version;
  private final ModelInfo reviewModel;
  private final ModelInfo secondaryModel;
  private boolean readOnly;
  private boolean hidden;
  private boolean approved;
  private boolean archived;
  /**
   * thumbnail and preview arrays are stored and returned by reference, so changes made through a
   * getter's result are visible here.
   */
  private byte[] thumbnail;
  private byte[] preview;

  public PeerReviewData(
      File file,
      String name,
      MergeDocument document,
      String comment,
      String mergeId,
      ReviewMeta summary,
      String reviewer,
      String reviewDate,
      String sourceName,
      ReviewMeta details,
      String title,
      String description,
      String author,
      ReviewMeta comments,
      String status,
      String version,
      Map leftShots,
      Map rightShots,
      String subtitle,
      String displayName,
      Map attachments,
      String owner,
      ReviewSettings settings,
      String reviewTitle,
      boolean readOnly,
      boolean hidden,
      boolean approved,
      boolean archived,
      byte[] thumbnail,
      byte[] preview,
      ModelInfo reviewModel,
      ModelInfo secondaryModel,
      String createdBy,
      String modifiedBy) {
    this.file = file;
    this.name = name;
    this.document = document;
    this.comment = comment;
    this.summary = summary;
    this.reviewer = reviewer;
    this.reviewDate = reviewDate;
    this.details = details;
    this.title = title;
    this.description = description;
    this.comments = comments;
    this.status = status;
    this.version = version;
    this.leftScreenshotsRaw = leftShots;
    this.rightScreenshotsRaw = rightShots;
    // Runs during construction, so any screenshot key without the expected prefix makes the
    // constructor throw IllegalArgumentException.
    this.leftScreenshots = extractScreenshots("leftscreenshots/", leftShots);
    this.rightScreenshots = extractScreenshots("rightscreenshots/", rightShots);
    this.displayName = displayName;
    this.subtitle = subtitle;
    this.attachments = attachments;
    this.owner = owner;
    this.mergeId = mergeId;
    this.sourceName = sourceName;
    this.author = author;
    this.settings = settings;
    this.reviewTitle = reviewTitle;
    this.readOnly = readOnly;
    this.hidden = hidden;
    this.approved = approved;
    this.archived = archived;
    this.thumbnail = thumbnail;
    this.preview = preview;
    this.reviewModel = reviewModel;
    this.secondaryModel = secondaryModel;
    this.createdBy = createdBy;
    this.modifiedBy = modifiedBy;
  }

  public String getName() {
    return name;
  }

  public File getFile() {
    return file;
  }

  public MergeDocument getDocument() {
    return document;
  }

  public ReviewMeta getSummary() {
    return summary;
  }

  public ReviewMeta getDetails() {
    return details;
  }

  public ReviewMeta getComments() {
    return comments;
  }

  public ImageEntry getLeftScreenshot(String path) {
    return lookupScreenshot(path, leftScreenshots);
  }

  public ImageEntry getRightScreenshot(String path) {
    return lookupScreenshot(path, rightScreenshots);
  }

  /**
   * A null or empty path returns null without touching the map; a key absent from the HashMap also
   * gives null.
   */
  private ImageEntry lookupScreenshot(String path, Map source) {
    return ((path == null) || path.isEmpty()) ? null : (ImageEntry) source.get(path);
  }

  private static Map extractScreenshots(String prefix, Map source) {
    Map map = new HashMap();

    // A null or empty source gives a fresh empty map, so the lookup methods never receive a null
    // map.
    if (source == null || source.isEmpty()) {
      return map;
    }

    Map tmp = new HashMap();
    for (Map.Entry entry : (Set<Map.Entry>) source.entrySet()) {
      String path = (String) entry.getKey();
      // Every key must carry the prefix; one null or mismatched key fails the whole map.
      if ((path == null) || !path.startsWith(prefix)) {
        throw new java.lang.IllegalArgumentException(
            "Screenshot archive path must start with " + prefix + ": " + path);
      }

      // For prefix "leftscreenshots/" and key "leftscreenshots/a.png", tail is "a.png".
      String tail = path.substring(prefix.length());
      // An entry whose tail is exactly "v2.svg" is left out of the indexed map, though it stays in
      // the raw map.
      if ("v2.svg".equals(tail)) {
        // This entry is skipped.
        continue;
      }
      tmp.put(tail, entry.getValue());
    }

    // We map the raw keys to display keys.
    Map mappings = KeyMapper.indexByPrefix(tmp.keySet());
    // The outer keys of the mapping are ignored; only each KeyEntry value is used. If two entries
    // share a prefix, the one visited last overwrites the other, and HashMap iteration order is
    // unspecified.
    for (Map.Entry entry : (Set<Map.Entry>) mappings.entrySet()) {
      // Each mapping value is a KeyEntry whose fileName points back into tmp for the image bytes.
      KeyEntry map_entry = (KeyEntry) entry.getValue();
      // Each value is cast to byte[], so a source value of any other type throws
      // ClassCastException during construction.
      map.put(
          map_entry.prefix,
          ImageEntry.create(map_entry.fileName, (byte[]) tmp.get(map_entry.fileName)));
    }
    return map;
  }

  public ReviewSettings getSettings() {
    return settings;
  }

  public String getDisplayName() {
    return displayName;
  }

  public String getSubtitle() {
    return subtitle;
  }

  public Map getAttachments() {
    return attachments;
  }

  public String getOwner() {
    return owner;
  }

  public ModelInfo getReviewModel() {
    return reviewModel;
  }

  public String getCreatedBy() {
    return createdBy;
  }

  public String getModifiedBy() {
    return modifiedBy;
  }

  public String getMergeId() {
    return mergeId;
  }

  public String getReviewer() {
    return reviewer;
  }

  public String getReviewDate() {
    return reviewDate;
  }

  public String getSourceName() {
    return sourceName;
  }

  public String getTitle() {
    return title;
  }

  public String getDescription() {
    return description;
  }

  public String getAuthor() {
    return author;
  }

  public String getStatus() {
    return status;
  }

  public String getVersion() {
    return version;
  }

  public String getReviewTitle() {
    return reviewTitle;
  }

  public String getComment() {
    return comment;
  }

  public boolean isReadOnly() {
    return readOnly;
  }

  public boolean isHidden() {
    return hidden;
  }

  public boolean isApproved() {
    return approved;
  }

  public boolean isArchived() {
    return archived;
  }

  public byte[] getThumbnail() {
    return thumbnail;
  }

  public byte[] getPreview() {
    return preview;
  }

  /**
   * Returns the map passed to the constructor, which may be null, and which still holds prefixed
   * keys and any "v2.svg" entry.
   */
  public Map getLeftScreenshots() {
    return leftScreenshotsRaw;
  }

  public Map getRightScreenshots() {
    return rightScreenshotsRaw;
  }

  /**
   * name is one of the two fields that can be reassigned after construction; the other is comment.
   */
  public void setName(String name) {
    this.name = name;
  }

  public void setComment(String comment) {
    this.comment = comment;
  }
}
