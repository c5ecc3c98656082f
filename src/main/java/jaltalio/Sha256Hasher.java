package jaltalio;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

public class Sha256Hasher {
  /** Single shared instance of the SHA-256 algorithm engine. */
  private static final MessageDigest sha256;

  static {
    try {
      sha256 = MessageDigest.getInstance("SHA-256");
    } catch (NoSuchAlgorithmException exc) {
      // Every Java platform must provide SHA-256, so this is reached only on a broken runtime.
      throw new RuntimeException("JVM configuration error", exc);
    }
  }

  /**
   * Computes the hash of a base-64 encoded string and returns the result as a hex-encoded string.
   *
   * @param base64Input a string encoded in base 64.
   * @return the SHA-256 hash of the string encoded in hex.
   */
  public static String hashBase64(String base64Input) {
    // Throws IllegalArgumentException for input that is not valid base 64. The basic decoder also
    // rejects line breaks.
    byte[] bytes = Base64.getDecoder().decode(base64Input);

    byte[] hash;
    synchronized (sha256) {
      hash = sha256.digest(bytes);
    }
    return bytesToHex(hash);
  }

  /**
   * Determines whether the SHA-256 hash of the given base-64 encoded string matches the given
   * hex-encoding SHA-256 hash value.
   *
   * @param base64Input a Base-64 encoded string.
   * @param expectedHash a hex-encoded SHA-256 hash of the decoded base-64 input.
   * @return {@code true} if the expected and calculated hashes match; {@code false} otherwise.
   */
  public static boolean matchesBase64Hash(String base64Input, String expectedHash) {
    String hash = hashBase64(base64Input);
    // The comparison ignores case, so an uppercase expected hash also matches. A null expected
    // hash gives false.
    return hash.equalsIgnoreCase(expectedHash);
  }

  private static String bytesToHex(byte[] hash) {
    StringBuilder sb = new StringBuilder(2 * hash.length);
    for (byte b : hash) {
      // Each byte becomes exactly two lowercase hex digits (byte -1 gives "ff"), so a SHA-256
      // result is 64 characters.
      sb.append(String.format("%02x", b));
    }
    return sb.toString();
  }
}
