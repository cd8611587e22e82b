/*
 * Holds remote privacy and terms versions; INIT_VERSION is the shipped baseline.
 */
package app.agreements;

public class AgreementVersions {

   // For any agreement
   public static final int INIT_VERSION = 4;

   public int privacyVersion;
   public int termsVersion;
   
}
