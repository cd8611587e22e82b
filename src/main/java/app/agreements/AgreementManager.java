/*
 * Tracks which terms-of-use and privacy-policy versions are stored locally versus pending from the
 * server, keeping all state in AppPreferences, and downloads newer agreement HTML into a files
 * subdirectory. isUpdateRequired compares a remote AgreementVersions against the stored local
 * versions, seeding them first through init. updateTerms and updatePrivacyPolicy download a newer
 * document and record it as a pending remote version with an "updated" flag. applyTermsUpdate and
 * applyPrivacyPolicyUpdate then promote that pending version to local and clear the flag. The int
 * type argument picks the document: 2 means the privacy policy and any other value means the
 * terms.
 */
package app.agreements;

import android.content.Context;

import logging.AppLog;

import app.prefs.AppPreferences;

import app.util.FileUtils;

import com.telrerix.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AgreementManager {

   /**
    * Relative path resolved by FileUtils.getFilesSubdir; both the per-type agreement files and the
    * temporary download file live here.
    */
   private static final String agreementsDir = "resources" + File.separator + "agreements";

   private AppPreferences prefs;
   private Context context;


   public AgreementManager(Context context, AppPreferences prefs){
      this.context = context;
      this.prefs = prefs;

   }


   // Get currently stored version
   // If none found, assume the default version shipped with app
   public boolean isUpdateRequired(AgreementVersions remoteVersions) {

      // Seeds both local versions on first run, so later calls read a stored value rather than the
      // getInt default.
      init();

      int localTermsVersion = prefs.getInt("PREF_TERMS_VERSION_LOCAL", remoteVersions.INIT_VERSION);
      // Only true when an older stored value exists, e.g. local 3 with INIT_VERSION 4: it flags
      // the terms as updated and queues 4 as the pending version, so applyTermsUpdate later raises
      // local to 4, and the method does not return here.
      if (localTermsVersion < remoteVersions.INIT_VERSION) {
         prefs.putBoolean("PREF_TERMS_UPDATED", true);
         prefs.putInt("PREF_TERMS_VERSION_REMOTE", remoteVersions.INIT_VERSION);
         prefs.commit();
      }
      // Remote must beat both the local version and the shipped baseline: local 4, remote 5 gives
      // true, while local 3, remote 4 gives false because the step above already handled it.
      // Returning here skips the privacy-policy checks below.
      if (remoteVersions.termsVersion > localTermsVersion && remoteVersions.termsVersion > remoteVersions.INIT_VERSION) {
         return true;
      }

      int localPPVersion = prefs.getInt("PREF_PRIVACY_POLICY_VERSION_LOCAL", remoteVersions.INIT_VERSION);
      // Same legacy-version step as for the terms, applied to the privacy policy.
      if (localPPVersion < remoteVersions.INIT_VERSION) {
         prefs.putBoolean("PREF_PRIVACY_POLICY_UPDATED", true);
         prefs.putInt("PREF_PRIVACY_POLICY_VERSION_REMOTE", remoteVersions.INIT_VERSION);
         prefs.commit();
      }
      if (remoteVersions.privacyVersion > localPPVersion && remoteVersions.privacyVersion > remoteVersions.INIT_VERSION) {
         return true;
      }

      return false;
   }


   /**
    * Writes only when neither local key exists; if just one exists, nothing is written and that
    * missing key falls back to the getInt default.
    */
   private void init(){
      if (!prefs.contains("PREF_TERMS_VERSION_LOCAL") &&
          !prefs.contains("PREF_PRIVACY_POLICY_VERSION_LOCAL")) {
         // First run: start from the versions shipped with the app
         prefs.putInt("PREF_TERMS_VERSION_LOCAL", AgreementVersions.INIT_VERSION);
         prefs.putInt("PREF_PRIVACY_POLICY_VERSION_LOCAL", AgreementVersions.INIT_VERSION);
         prefs.commit();
      }
   }

   /**
    * Returns a connected GET connection with 60-second connect and read timeouts, or null after
    * printing the stack trace on IOException, so callers must check for null.
    */
   private HttpURLConnection openConnection(String url) {
      HttpURLConnection conn = null;
      try {
         URL url2 = new URL(url);
         conn = (HttpURLConnection) url2.openConnection();
         conn.setReadTimeout(60000);
         conn.setConnectTimeout(60000);
         conn.setRequestMethod("GET");
         conn.setUseCaches(false);
         conn.setDoInput(true);
         conn.setDoOutput(false);
         conn.connect();
      } catch (IOException e) {
         e.printStackTrace();
         return null;
      }
      return conn;
   }

   /**
    * Prefers a previously downloaded copy; otherwise it builds a relative asset path, e.g. type 2
    * gives "android_asset/privacy_policy.html".
    */
   public String getPath(int type) {
      File toLoad = agreementFile(type);

      // FOR NETWORK ONLY
      if (toLoad.exists()) {
         return toLoad.getAbsolutePath();
      } else { // default
         String name = fileName(type);
         return "android_asset/" + name;
      }
   }


   private File agreementFile(int type) {
      String name = fileName(type);

      File toLoad = new File(FileUtils.getFilesSubdir(context, agreementsDir), name);
      return toLoad;
   }

   /**
    * One fixed name, "tmp", in the same directory as the final files, so the later rename stays
    * within that directory.
    */
   private File tempFile() {
      File toLoad = new File(FileUtils.getFilesSubdir(context, agreementsDir), "tmp");
      return toLoad;
   }


   /**
    * Set by isUpdateRequired or updatePrivacyPolicy and cleared only by applyPrivacyPolicyUpdate.
    */
   public boolean isPrivacyPolicyUpdated() {
      return prefs.getBoolean("PREF_PRIVACY_POLICY_UPDATED", false);
   }

   public boolean isTermsUpdated() {
      return prefs.getBoolean("PREF_TERMS_UPDATED", false);
   }


   /**
    * Acts only when a positive pending version is stored; otherwise it leaves the local version
    * and flag as they are.
    */
   public void applyPrivacyPolicyUpdate() {
      if (prefs.getInt("PREF_PRIVACY_POLICY_VERSION_REMOTE", 0) > 0) {
         prefs.remove("PREF_PRIVACY_POLICY_UPDATED");
         int remoteVersion =
                 prefs.getInt("PREF_PRIVACY_POLICY_VERSION_REMOTE", AgreementVersions.INIT_VERSION);
         prefs.remove("PREF_PRIVACY_POLICY_VERSION_REMOTE");
         prefs.putInt("PREF_PRIVACY_POLICY_VERSION_LOCAL", remoteVersion);
         prefs.commit();
      }
   }

   public void applyTermsUpdate() {
      if (prefs.getInt("PREF_TERMS_VERSION_REMOTE", 0) > 0) {
         prefs.remove("PREF_TERMS_UPDATED");
         int remoteVersion = prefs.getInt("PREF_TERMS_VERSION_REMOTE", AgreementVersions.INIT_VERSION);
         prefs.remove("PREF_TERMS_VERSION_REMOTE");
         prefs.putInt("PREF_TERMS_VERSION_LOCAL", remoteVersion);
         prefs.commit();
      }
   }


   /**
    * Streams the response for the chosen URL resource into the temp file in 4096-byte chunks, then
    * moves it over the type's file. Returns false on a null connection or any exception, and true
    * otherwise, including when the body was empty and nothing was replaced.
    */
   private boolean downloadAgreement(int type) {

      String endpoint = "";
      if (type == 2)
         endpoint = context.getString(R.string.privacy_policy_app_url);
      else
         endpoint = context.getString(R.string.terms_of_use_app_url);

      InputStream input = null;
      FileOutputStream out = null;

      try {
         HttpURLConnection connection = openConnection(endpoint);
         if (connection == null) {
            return false;
         }
         input = connection.getInputStream();

         File tmp = tempFile();
         // Creates the agreements directory if needed before the temp file can be created.
         tmp.getParentFile().mkdirs();
         tmp.createNewFile();

         out = new FileOutputStream(tmp);
         byte[] buf = new byte[4096];
         int count;
         while ((count = input.read(buf)) != -1) {
            out.write(buf, 0, count);
         }
         // Closed here so tmp.length() below sees every written byte; the finally block closes
         // again and ignores any IOException.
         out.close();

         // An empty body leaves the existing file in place, so getPath keeps returning the
         // previous copy or the asset.
         if (tmp.length() > 0) {
            File perm = agreementFile(type);
            perm.delete(); // make sure the destination doesn't exist
            tmp.renameTo(perm);
         }

      } catch (Exception e) {
         AppLog.printException(e);
         return false;
      } finally {
         if (input != null) {
            try {
               input.close();
            } catch (IOException ignore) {
            }
         }
         if (out != null) {
            try {
               out.close();
            } catch (IOException ignore) {
            }
         }
      }
      return true;
   }


   /**
    * Downloads only when the remote version beats the local one; e.g. local 4, remote 6 stores
    * pending 6 and sets the flag, while local stays 4 until applyPrivacyPolicyUpdate.
    */
   public void updatePrivacyPolicy(AgreementVersions remoteVersion) {
      // Privacy consent, existing version updated
      int currentVersion = prefs.getInt("PREF_PRIVACY_POLICY_VERSION_LOCAL", AgreementVersions.INIT_VERSION);
      if (remoteVersion.privacyVersion > currentVersion) {
         boolean res = downloadAgreement(2);
         if (res) {
            prefs.putBoolean("PREF_PRIVACY_POLICY_UPDATED", true);
            prefs.putInt("PREF_PRIVACY_POLICY_VERSION_REMOTE", remoteVersion.privacyVersion);
            prefs.commit();
         }
      }
   }

   /**
    * Same flow for the terms of use, using type 1 for the download.
    */
   public void updateTerms(AgreementVersions remoteVersion) {
      // Terms of use, existing version updated

      int currentVersion = prefs.getInt("PREF_TERMS_VERSION_LOCAL", AgreementVersions.INIT_VERSION);
      if (remoteVersion.termsVersion > currentVersion) {
         boolean res = downloadAgreement(1);
         if (res) {
            prefs.putBoolean("PREF_TERMS_UPDATED", true);
            prefs.putInt("PREF_TERMS_VERSION_REMOTE", remoteVersion.termsVersion);
            prefs.commit();
         }
      }
   }


   /**
    * @param type 2 for the privacy policy, anything else for the terms of use
    */
   private String fileName(int type) {
      String name = "terms_of_use.html";
      if (type == 2)
         name = "privacy_policy.html";
      return name;
   }


}
