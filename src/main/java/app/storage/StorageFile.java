package app.storage;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;
import androidx.documentfile.provider.DocumentFile;

import app.di.AppContainer;
import app.util.FileUtils;
import app.util.StringUtils;
import logging.AppLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class StorageFile
{
  private static final String TAG = "Path";
  /**
   * Local file backing; when non-null, most methods use it and ignore document and uri.
   */
  private File file;
  private DocumentFile document;
  /**
   * Cached parent directory document, filled by resolveChild, openOrCreateDocumentFile, getParent
   * or resolveParentDocument; createFile needs it to create a document.
   */
  private DocumentFile parentDocument;
  private Context context;
  /**
   * Directory size cached by getSize on first call and never refreshed; file sizes are not cached.
   */
  private Long size;
  /**
   * Set only on instances with no file and no document: the directory URI the placeholder was
   * meant to open, or the child URI of a file that could not be wrapped.
   */
  private Uri uri;
  /**
   * Cached display name; a placeholder directory stores its whole requested sub path here, which
   * createDirectories and exists() append to uri.
   */
  private String name;
  //we have a base location that the path is relative to
  private boolean hasBaseUri;
  /**
   * Base location and relative path passed to fromUriWithPath by rebuildFromBase; relativePath
   * parts are joined with "%2F" by resolveRelativeName.
   */
  private Uri baseUri;
  private String relativePath;
  /**
   * Null means unknown; factories set it from the requested kind without checking storage, and
   * isDirectory keeps the first answer.
   */
  private Boolean directoryCache;

  /**
   * Receives each child's name and whether it is a directory; returning false drops the child from
   * listFiles.
   */
  public interface Filter {
    boolean accept(String name, boolean is_dir);
  }

  ///////////////////////////////////////////////////////////////////////////
  // helper methods


  private static String getParentUriPath(Uri uri, String name) {
    String dir_uri = Uri.decode(uri.toString());

    String find = name != null ? name : getNameFromUri(uri);
    if(!dir_uri.endsWith(find)) {
      return null;
    }
    String parent = dir_uri.substring(0, dir_uri.length() - find.length());
    if(parent.endsWith("/")) {
      return parent.substring(0, parent.length() - 1);
    }

    return parent;
  }


  // rebuilds a tree uri, re-encoding the volume segment split on ':' and '//'
  private static Uri normalizeTreeUri(Uri dest_uri) {
    // Acts only on tree URIs ("tree" then at least one more segment). The volume segment is split
    // on ':' or "//" and rebuilt without its last piece: "primary:Music" becomes "primary:",
    // "primary:A//B" becomes "primary:A//". A segment with no separator is kept as is. Remaining
    // segments are re-appended unchanged. openOrCreateDirectory calls this repeatedly to step
    // toward an existing tree root.
    List<String> segs = dest_uri.getPathSegments();
    if(segs.size() >= 2 && "tree".equals(segs.get(0))) {
      Uri.Builder ub = dest_uri.buildUpon();
      ub.path("");

      ub.appendPath(segs.get(0));

      // need to re-encode properly
      String test_encode = segs.get(1);
      String[] test_encode_parts = test_encode.split("(:)|(//)");

      String reencode = null;
      if(test_encode_parts.length == 1) {
        reencode = test_encode;
      }
      else {
        reencode = test_encode_parts[0] + ":";
        // The loop stops before the last part, which is what drops the final piece of the volume
        // segment.
        for(int i = 1; i < test_encode_parts.length - 1; i++) {
          reencode += test_encode_parts[i];
          reencode += "//";
        }
      }

      ub.appendPath(reencode);
      for(int i = 2; i < segs.size(); i++) {
        ub.appendPath(segs.get(i));
      }
      dest_uri = ub.build();
    }
    return dest_uri;
  }

  /**
   * Re-creates this location from baseUri and relativePath without creating anything;
   * isDirectory() may query storage here if not yet cached.
   */
  private StorageFile rebuildFromBase() {
    return StorageFile.fromUriWithPath(context, baseUri, relativePath, isDirectory(), false);
  }

  /**
   * Returns an empty list when there is no document; children whose provider name is null are
   * skipped.
   */
  private ArrayList<StorageFile> listDocumentChildren(Filter filter) {
    ArrayList<StorageFile> files = new ArrayList<StorageFile>();
    if(document != null) {
      DocumentFile[] doc_files = null;
      doc_files = document.listFiles();

      for(DocumentFile doc_file : doc_files) {
        if(doc_file.getName() == null) {
          continue;
        }

        if(filter == null || filter.accept(doc_file.getName(), doc_file.isDirectory())) {
          files.add(new StorageFile(doc_file));
        }
      }
    }
    return files;
  }

  /**
   * File.listFiles returns null when the directory cannot be read, which yields an empty list.
   * Each child inherits this instance's base URI with its relative path extended by the child
   * name.
   */
  private ArrayList<StorageFile> listFileChildren(Filter filter) {
    File[] local_files = null;
    if(filter != null) {
      FilenameFilter ff = (dir, filename) -> StorageFile.acceptFile(filter, dir, filename);
      local_files = file.listFiles(ff);
    }
    else {
      local_files = file.listFiles();
    }
    ArrayList<StorageFile> files = new ArrayList<StorageFile>(local_files != null ? local_files.length : 0);
    if(local_files != null) {
      for(File local_file : local_files) {
        StorageFile sf = new StorageFile(local_file);
        if(hasBaseUri) {
          sf.setBaseLocation(baseUri, resolveRelativeName(local_file.getName()));
        }
        files.add(sf);
      }
    }
    return files;
  }


  /**
   * Checks existence with a provider query before findFile. A missing child, or a child that is
   * not a directory, is created when create is true. Otherwise null is returned, and null is also
   * returned when createDirectory fails.
   */
  private static DocumentFile getOrCreateSubDir(Context context, DocumentFile parent_dir, String name,
                                                boolean create) {
    DocumentFile sub_dir_2 = null;
    if(StorageFile.documentExists(context, parent_dir, name)) {
      sub_dir_2 = parent_dir.findFile(name);
    }

    if(sub_dir_2 == null || !sub_dir_2.isDirectory()) {
      if(!create) {
        AppLog.debug(TAG, "getSubDir(): null (subDir 2 == null && !create)");
        return null;
      }
      sub_dir_2 = parent_dir.createDirectory(name);
      if(sub_dir_2 == null) {
        AppLog.debug(TAG, "getSubDir(): null (subDir 2 == null)");
        return null;
      }
    }
    return sub_dir_2;
  }


  public StorageFile(File wrap_file) {
    // Each constructor sets only one backing; passing null leaves an instance with neither, which
    // openOrCreateDocumentFile turns into a placeholder by setting uri.
    context = AppContainer.getInstance().getContext();
    file = wrap_file;
  }

  public StorageFile(DocumentFile wrap_doc) {
    context = AppContainer.getInstance().getContext();
    document = wrap_doc;
  }

  /**
   * Joins with an encoded slash, e.g. relativePath "A" and "b.txt" give "A%2Fb.txt"; with no
   * relative path the name is returned alone.
   */
  private String resolveRelativeName(String ext_name) {
    if(relativePath == null) {
      return ext_name;
    }

    String kitkatWorkaround = "%2F";
    return relativePath + kitkatWorkaround + ext_name;
  }

  /**
   * Decoding the whole URI first turns encoded slashes into separate segments. For example,
   * "tree/primary%3AA/document/primary%3AA%2Fsub" gives [tree, primary:A, document, primary:A,
   * sub]. If the fourth segment starts with the tree document id, that prefix is removed, leaving
   * an empty segment. openOrCreateDirectory then skips that empty segment.
   */
  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  private static List<String> getTreePathSegments(Uri dir_uri) {
    String tree_doc_id = DocumentsContract.getTreeDocumentId(dir_uri);

    String uri_decode = Uri.decode(dir_uri.toString());
    Uri decode_uri = Uri.parse(uri_decode);

    List<String> segs = decode_uri.getPathSegments();
    if(segs.size() > 3) { // tree docs volumes
      if(segs.get(3).startsWith(tree_doc_id)) {
        segs = new ArrayList<String>(segs);
        segs.set(3, segs.get(3).replace(tree_doc_id, ""));
      }
    }

    return segs;
  }

  /**
   * No-op once parentDocument is known; requires document to be set otherwise. When the library
   * gives no parent, the parent URI is derived by stripping the name, and it is opened with
   * create=true, so missing directories on that path may be created.
   */
  private void resolveParentDocument(String file_name) {
    if(parentDocument != null) {
      return;
    }

    if(document.getParentFile() != null) {
      parentDocument = document.getParentFile();
    }
    else {
      String file_name2 = file_name != null ? file_name : getName();
      String parent_uri = getParentUriPath(document.getUri(), file_name2);
      if(parent_uri != null) {
        parentDocument = StorageFile.openOrCreateDirectory(context, null, Uri.parse(parent_uri),
                                                            null, true);
      }
    }
  }

  /**
   * Queries the provider for the child's document id through a URI built by buildChildUri. The
   * child counts as present only when a row comes back and its id ends with the name. A
   * SecurityException counts as present; any other exception counts as absent.
   */
  public static boolean documentExists(Context context, DocumentFile doc, String name) {
    ContentResolver resolver = context.getContentResolver();

    Uri child_uri = Uri.parse(buildChildUri(doc.getUri(), name));
    boolean has_child = false;
    try(Cursor c = resolver.query(child_uri, new String[]{ DocumentsContract.Document.COLUMN_DOCUMENT_ID },
                                  null, null, null)) {
      if(c != null && c.getCount() > 0 && c.moveToFirst()) {
        if(c.getString(0).endsWith(name)) {
          has_child = true;
        }
      }
    }
    catch(SecurityException ignore) {
      has_child = true;
      //pretend it exists
    }
    catch(Exception ignore) {
    }

    return has_child;
  }

  private static boolean acceptFile(Filter filter, File dir, String name) {
    // Builds the child path only to tell the filter whether the child is a directory, costing one
    // stat per child.
    File sub_file = new File(dir + File.separator + name);
    return filter.accept(name, sub_file.isDirectory());
  }

  /**
   * Turns a bare tree URI with exactly two segments, "tree/X", into "tree/X/document/X"; any other
   * URI is returned unchanged.
   */
  private static Uri toDocumentUri(Uri dir_uri) {
    List<String> segs = dir_uri.getPathSegments();
    if(segs.size() == 2 && "tree".equals(segs.get(0))) { // tree docs volumes
      Uri.Builder ub = dir_uri.buildUpon();
      ub.path("");

      ub.appendPath(segs.get(0));
      ub.appendPath(segs.get(1));
      ub.appendPath("document");
      ub.appendPath(segs.get(1));

      dir_uri = ub.build();
    }
    return dir_uri;
  }

  ///////////////////////////////////////////////////////////////////////////
  // public static methods


  public static StorageFile fromDirectoryUri(Context context, Uri dir_uri) {
    // Opens an existing directory URI without creating anything; a directory that cannot be opened
    // comes back as a placeholder.
    return StorageFile.fromUriWithPath(context, dir_uri, null, true, false);
  }

  public static StorageFile fromDirectoryPath(Context context, String parent_path) {
    return StorageFile.fromPathInternal(context, parent_path, null, true, false);
  }

  public static StorageFile getChildDirectory(StorageFile parent_dir, String name) {
    // Does not create the child; see resolveChild.
    return StorageFile.resolveChild(parent_dir, name, true, false);
  }

  public static StorageFile fromFileUri(Context context, Uri dir_uri) {
    // Wraps a file URI without creating it.
    return StorageFile.fromUriWithPath(context, dir_uri, null, false, false);
  }


  private static String buildChildUri(Uri dir_uri, String name) {
    String dir_uri_str = dir_uri.toString();
    // tree root uris get a document part appended
    boolean is_documents_root = dir_uri_str.endsWith("%3A") && !dir_uri_str.contains("document/");
    String child_uri_format = "";
    if(is_documents_root) {
      List<String> segments = dir_uri.getPathSegments();
      String last_segment = segments.get(segments.size() - 1);
      // getPathSegments returns decoded segments, so a root segment ends with ':' and that colon
      // is removed to get the id.
      String document_id = last_segment.endsWith(":") ? last_segment.substring(0, last_segment.length() - 1) : last_segment;
      child_uri_format = dir_uri_str + "/document/" + document_id + "%3A" + Uri.encode(name);
    }
    else {
      child_uri_format = dir_uri_str + "%2F" + Uri.encode(name);
    }
    return child_uri_format;
  }

  public static StorageFile getChildFile(StorageFile parent_dir, String name) {
    // Does not create the child; see resolveChild.
    return StorageFile.resolveChild(parent_dir, name, false, false);
  }

  ///////////////////////////////////////////////////////////////////////////
  // class public methods


  public boolean canWrite() {
    // For files, File.canWrite is confirmed on API 21 and above by creating and deleting a temp
    // file. The file goes in the directory itself, or in its parent for a regular file. Documents
    // use DocumentFile.canWrite alone, and a placeholder is never writable.
    AppLog.debug(TAG, "canWrite(" + this.getUriString() + ")");
    boolean ok = false;
    if(file != null) {
      ok = file.canWrite();

      // verify by actually creating a test file
      if(ok && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        AppLog.debug(TAG, "canWrite(" + this.getUriString() + "): try to write file");

        File test_dir = file.isFile() ? file.getParentFile() : file;
        try {
          File tmpFile = File.createTempFile("test", null, test_dir);
          boolean new_ok = tmpFile.exists();
          if(new_ok) {
            // The delete result is ignored; only successful creation matters for the answer.
            tmpFile.delete();
          }
          else {
            AppLog.debug(TAG, "canWrite(" + this.getUriString() + "): try to write file");
            ok = false;
          }
        }
        catch(IOException e) {
          AppLog.debug(TAG, "canWrite(): IOException: " + e.getMessage());
          ok = false;
        }
      }
    }
    else if(document != null) {
      ok = document.canWrite();
    }
    AppLog.debug(TAG, "canWrite(): " + ok);
    return ok;
  }


  /**
   * Resolves a directory document in three stages. First it finds an existing tree root, trimming
   * the URI with normalizeTreeUri until the root exists or repeats. Then it creates or opens every
   * destination segment beyond the part shared with the root. Last it opens or creates the
   * slash-separated sub_dirs below that. Any failure returns null, and nothing is created when
   * create is false. At least one of opt_doc_file and opt_dir_uri must be non-null.
   */
  @TargetApi(Build.VERSION_CODES.KITKAT)
  private static DocumentFile openOrCreateDirectory(Context context, DocumentFile opt_doc_file,
                                                     Uri opt_dir_uri, String sub_dirs,
                                                     boolean create) {
    // When both are given, the URI sets the destination while the document file is used as the
    // root.
    Uri dest_uri = opt_dir_uri != null ? toDocumentUri(opt_dir_uri) : opt_doc_file.getUri();

    DocumentFile root = opt_doc_file != null
        ? opt_doc_file : DocumentFile.fromTreeUri(context, dest_uri);

    // start path (sub dir or main storage) does not exists
    // clean up illegal tree uri path (reencode access path on tree root)
    DocumentFile last_doc = null;
    while(root != null && !root.exists()) {
      // no infinite loops
      if(last_doc != null && root.getUri().equals(last_doc.getUri())) {
        break;
      }
      dest_uri = normalizeTreeUri(dest_uri);
      last_doc = root;
      root = DocumentFile.fromTreeUri(context, dest_uri);
    }

    // return last existing if no other root found
    if(root == null && last_doc != null) {
      // The fallback root may not exist; later findFile and createDirectory calls then fail and
      // return null.
      root = last_doc;
    }

    if(root == null) {
      AppLog.debug(TAG, "openOrCreateDirectory(): DocumentFile.fromTreeUri failed");
      return null;
    }

    List<String> root_segments = getTreePathSegments(root.getUri());
    // A usable root needs at least "tree" and a volume segment.
    if(root_segments.size() < 2) {
      AppLog.debug(TAG, "openOrCreateDirectory(): null (< 2)");
      return null;
    }

    // split root from destination
    List<String> dest_segments = getTreePathSegments(dest_uri);
    int root_index;
    int dest_index;
    // Skips the common prefix. For example, root segments [tree, primary:A, document, ""] and
    // destination [tree, primary:A, document, "", x, y] leave index 4, so only x and y are opened
    // or created.
    for(root_index = 0,
        dest_index = 0;
        dest_index < dest_segments.size() && root_index < root_segments.size();
        root_index++,
        dest_index++) {
      // break path on different root
      String root_seg = root_segments.get(root_index);
      String dest_seg = dest_segments.get(dest_index);
      if(!root_seg.equals(dest_seg)) {
        break;
      }
    }

    DocumentFile sub_dir_1 = root;
    for(int i = root_index; i < dest_segments.size(); i++) {
      String name = dest_segments.get(i);
      if(name.length() == 0) { // filter start/end slash
        continue;
      }

      // An entry with the same name that is not a directory is treated as missing and a directory
      // is created instead.
      DocumentFile next_dir = sub_dir_1.findFile(name);
      if(next_dir == null || !next_dir.isDirectory()) {
        if(!create) {
          AppLog.debug(TAG, "openOrCreateDirectory(): null (subDir 1 == null && !create)");
          return null;
        }
        next_dir = sub_dir_1.createDirectory(name);
        if(next_dir == null) {
          AppLog.debug(TAG, "openOrCreateDirectory(): null (subDir == null)");
          return null;
        }
      }

      sub_dir_1 = next_dir;
    }


    // resolve sub dirs
    if(sub_dirs != null) {
      // A name without '/' is opened directly; otherwise each non-empty part is opened in order,
      // so "a//b/" resolves to a then b.
      if(!sub_dirs.contains("/")) {
        DocumentFile sub_dir_2 = getOrCreateSubDir(context, sub_dir_1, sub_dirs, create);
        if(sub_dir_2 == null) {
          return null;
        }
        sub_dir_1 = sub_dir_2;
      }
      else {
        String[] sub_dirs_split = sub_dirs.split("/");
        for(String sub_dir : sub_dirs_split) {
          if(StringUtils.isNullOrEmpty(sub_dir)) {
            continue;
          }
          DocumentFile sub_dir_2 = getOrCreateSubDir(context, sub_dir_1, sub_dir, create);
          if(sub_dir_2 == null) {
            return null;
          }
          sub_dir_1 = sub_dir_2;
        }
      }
    }

    return sub_dir_1;
  }


  public static StorageFile openDirectory(Context context, Uri dir_uri, String sub_dirs) {
    // Opens the directory and creates it and any sub_dirs when missing.
    return StorageFile.fromUriWithPath(context, dir_uri, sub_dirs, true, true);
  }


  /**
   * Uses opt_dir_uri when given, else the document's URI, and returns null when neither exists.
   * Directories come back wrapped, or as a placeholder that createDirectories can create later.
   * Files are wrapped at the child URI built from each non-empty sub path part, and they are
   * created when create is true.
   */
  private static StorageFile openOrCreateDocumentFile(Context context, DocumentFile opt_doc_file,
                                                      Uri opt_dir_uri, String sub_dir_file,
                                                      boolean isDirectory, boolean create) {
    Uri document_uri = null;
    if(opt_dir_uri != null) {
      document_uri = opt_dir_uri;
    }
    else if(opt_doc_file != null) {
      document_uri = opt_doc_file.getUri();
    }

    if(document_uri == null) {
      return null;
    }

    Uri find_uri = document_uri;
    if(!StringUtils.isNullOrEmpty(sub_dir_file)) {
      String[] sub_dir_file_sep = sub_dir_file.split("/");

      for(String dir : sub_dir_file_sep) {
        if(StringUtils.isNullOrEmpty(dir)) {
          continue;
        }

        // Each part is appended with buildChildUri, so "a/b.txt" under a tree root goes through
        // the root form first and the "%2F" form second.
        find_uri = Uri.parse(buildChildUri(find_uri, dir));
      }
    }

    StorageFile new_doc;
    if(isDirectory) {
      DocumentFile dir_doc = openOrCreateDirectory(context, opt_doc_file, document_uri,
                                                    sub_dir_file, create);

      if(dir_doc != null) {
        new_doc = new StorageFile(dir_doc);
      }
      else {
        // Placeholder: no file or document, but uri, name and directoryCache=true let exists,
        // getParent and createDirectories still work.
        new_doc = new StorageFile((File) null);
        new_doc.uri = document_uri;
        new_doc.name = sub_dir_file;
        new_doc.directoryCache = true;
      }
    }
    else {
      // The wrapped document is not checked for existence here; exists() queries the provider
      // later.
      DocumentFile new_file_doc = DocumentFile.fromSingleUri(context, find_uri);

      if(new_file_doc != null) {
        new_doc = new StorageFile(new_file_doc);
      }
      else {
        new_doc = new StorageFile(opt_doc_file);
        new_doc.uri = find_uri;
      }

      if(opt_doc_file != null) {
        String parent_dir_path = null;
        // The parent path is everything before the last '/', e.g. "a/b.txt" gives "a". With no
        // slash it stays null, so the parent is opt_doc_file's directory itself. sub_dir_file must
        // be non-null on this branch.
        if(sub_dir_file.contains("/")) {
          parent_dir_path = sub_dir_file.substring(0, sub_dir_file.lastIndexOf("/"));
        }
        new_doc.parentDocument = openOrCreateDirectory(context, opt_doc_file, null,
                                                        parent_dir_path, create);
      }

      // A failed creation is only logged; the caller still receives an instance that may not
      // exist.
      if(create && !new_doc.exists()) {
        if(!new_doc.createFile()) {
          AppLog.debug(TAG, "openOrCreateDocumentFilePath(): createNewFile failed");
        }
      }
    }

    return new_doc;
  }

  public static StorageFile openDirectoryPath(Context context, String parent_path) {
    return StorageFile.fromPathInternal(context, parent_path, null, true, true);
  }


  /**
   * For "file" URIs the sub path is joined with the platform separator and directoryCache follows
   * the requested kind. Other schemes go to the document route with the same flags.
   */
  private static StorageFile fromUriWithPath(Context context, Uri dir_uri, String dir_file,
                                             boolean isDirectory, boolean create) {
    StorageFile new_doc = null;
    if("file".equals(dir_uri.getScheme())) {
      String file_path = dir_uri.getPath();
      if(dir_file != null) {
        file_path += File.separator + dir_file;
      }
      File new_file = new File(file_path);
      if(create) {
        createOnDisk(new_file, isDirectory);
      }
      new_doc = new StorageFile(new_file);
      new_doc.directoryCache = isDirectory;
    }
    else {
      new_doc = openOrCreateDocumentFile(context, null, dir_uri, dir_file, isDirectory, create);
    }
    return new_doc;
  }

  public static StorageFile openPath(Context context, String parent_path, String sub_dir_file) {
    // Both flags are fixed, so sub_dir_file is always opened and created as a directory, never as
    // a file.
    return StorageFile.fromPathInternal(context, parent_path, sub_dir_file, true, true);
  }


  private static StorageFile fromPathInternal(Context context, String parent_path,
                                              String sub_dir_file, boolean isDirectory,
                                              boolean create) {
    if(parent_path == null) {
      return null;
    }

    StorageFile new_doc = null;
    if(parent_path.startsWith("/")) { // local path
      String local_parent_path = parent_path;
      if(sub_dir_file != null) {
        local_parent_path += File.separator + sub_dir_file;
      }

      File file = new File(local_parent_path);
      if(create) {
        createOnDisk(file, isDirectory);
      }
      new_doc = new StorageFile(file);
      new_doc.directoryCache = isDirectory;
    }
    else if(parent_path.startsWith("file://")) {
      String local_parent_path = parent_path;
      if(sub_dir_file != null) {
        local_parent_path += File.separator + sub_dir_file;
      }

      Uri parent_uri = Uri.parse(local_parent_path);
      File file = new File(parent_uri.getPath());
      if(create) {
        createOnDisk(file, isDirectory);
      }
      new_doc = new StorageFile(file);
      new_doc.directoryCache = isDirectory;
    }
    else {
      Uri uri = Uri.parse(parent_path);
      new_doc = openOrCreateDocumentFile(context, null, uri, sub_dir_file, isDirectory, create);
    }
    return new_doc;
  }


  public static StorageFile openChildDirectory(StorageFile parent_dir, String name) {
    // Opens the child as a directory and creates it when missing.
    return StorageFile.resolveChild(parent_dir, name, true, true);
  }

  /**
   * For file-backed parents the child path is joined directly; a null name gives the parent path
   * itself. Such children keep the parent's base location with the name appended. Document-backed
   * parents go through openOrCreateDocumentFile, after which parentDocument is set to the parent's
   * document. A placeholder parent with neither backing yields null.
   */
  private static StorageFile resolveChild(StorageFile parent_dir, String name, boolean isDirectory,
                                          boolean create) {
    StorageFile sf = null;
    if(parent_dir.file != null) {
      String path = parent_dir.file.getPath();
      if(name != null) {
        path += File.separator + name;
      }
      File child_file = new File(path);
      if(create) {
        createOnDisk(child_file, isDirectory);
      }
      sf = new StorageFile(child_file);
      sf.directoryCache = isDirectory;

      // keep present location
      if(parent_dir.hasBaseUri) {
        sf.setBaseLocation(parent_dir.baseUri, parent_dir.resolveRelativeName(name));
      }
    }
    else {
      sf = StorageFile.openOrCreateDocumentFile(parent_dir.context, parent_dir.document, null,
                                                name, isDirectory, create);
      if(sf != null) {
        sf.parentDocument = parent_dir.document;
      }
    }

    return sf;
  }

  /**
   * Directories get mkdirs. Files get their parent directories and then an empty file. Return
   * values are ignored, and any exception, including a path with no parent, is logged and
   * swallowed.
   */
  private static void createOnDisk(File file, boolean isDirectory) {
    if(isDirectory) {
      file.mkdirs();
    }
    else {
      try {
        file.getParentFile().mkdirs();
        file.createNewFile();
      }
      catch(Exception e) {
        AppLog.printException(e);
      }
    }
  }

  public static StorageFile openChildFile(StorageFile parent_dir, String name) {
    // Opens the child as a file and creates it when missing.
    return StorageFile.resolveChild(parent_dir, name, false, true);
  }

  @TargetApi(Build.VERSION_CODES.KITKAT)
  public static String getPathFromDocument(DocumentFile doc) {
    // Maps a document to a local path through getPathFromUri, so the same null cases apply.
    return getPathFromUri(doc.getUri());
  }

  @TargetApi(Build.VERSION_CODES.KITKAT)
  public static String getPathFromUri(Uri uri) {
    // "file" URIs give their path. External-storage tree URIs use the document id (segment 3) when
    // present, otherwise the tree id (segment 1), split into volume and sub path on ':'. For
    // example, a segment "primary:Music/Rock" maps to the external storage directory plus
    // "/Music/Rock". Other volumes match a storage path ending in "/" plus the volume name,
    // falling back to the first non-internal volume seen. Every other URI gives null.
    if("file".equals(uri.getScheme())) {
      return uri.getPath();
    }

    if(CacheUtils.isExternalStorageDocument(uri)) {
      List<String> segs = uri.getPathSegments();
      if(segs.size() >= 2 && "tree".equals(segs.get(0))) {
        String path_sep = null;
        if(segs.size() >= 4) { // tree docs volumes
           path_sep = segs.get(3);
        }
        else {
          path_sep = segs.get(1);
        }

        String[] split = path_sep.split(":");
        String volumeName = split[0];
        String subPath = "";

        // Ids with more than one ':' do not split into exactly two parts, so they map to the
        // volume root.
        if(split.length == 2) {
          subPath = split[1];
        }

        if("primary".equalsIgnoreCase(volumeName)) {
          // A primary id with no sub path ends in a trailing "/".
          return Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + subPath;
        }

        StorageInfo storageMain = null;
        for(StorageInfo storageInfo : AppContainer.getInstance().getStorage().getVolumes(false)) {
          if(storageInfo.path.endsWith("/" + volumeName)) {
            if(subPath.length() > 0) {
              return storageInfo.path + "/" + subPath;
            }
            return storageInfo.path;
          }

          if(!storageInfo.internal) {
            if(storageMain == null) {
              storageMain = storageInfo;
            }
          }
        }

        // fall back to the first non-internal volume
        if(storageMain != null) {
          if(subPath.length() > 0) {
            return storageMain.path + "/" + subPath;
          }
          return storageMain.path;
        }
      }
    }

    return null;
  }

  private static String getNameFromUri(Uri uri) {
    // getPath decodes, so an encoded slash separates the name too, e.g. ".../primary:A%2Fb.txt"
    // gives "b.txt".
    String name = uri.getPath();
    {
      if(name != null) {
        final int slashIndex = name.lastIndexOf('/');
        if(slashIndex != -1) {
          name = name.substring(slashIndex + 1);
        }
      }
      if(name == null) {
        name = uri.getLastPathSegment();
      }
    }
    return name;
  }


  ///////////////////////////////////////////////////////////////////////////
  // members


  public OutputStream openOutputStream(boolean append) {
    // Files open directly. Documents use mode "wa" to append or "w" otherwise. Any exception,
    // including having neither backing, is logged and yields null.
    try {
      if(file != null) {
        return new FileOutputStream(file, append);
      }
      ContentResolver resolver = context.getContentResolver();

      String mode = append ? "wa" : "w";

      return resolver.openOutputStream(document.getUri(), mode);
    }
    catch(Exception e) {
      AppLog.printException(e);
    }
    return null;
  }


  //convenience
  public String getParentPath() {
    // File instances return the parent path string; others return the parent's URI string, or null
    // when no parent can be found.
    if(file != null) {
      return file.getParent();
    }
    StorageFile parent = getParent();
    return parent == null ? null: parent.getUriString();
  }




  /**
   * Files use File.getParentFile. Documents use the cached parent, then the library parent if the
   * document exists (caching it), then resolveParentDocument, which may create directories. A
   * placeholder's parent is the directory URI it was opened from, marked as a directory. The
   * returned parent never carries a base location.
   */
  public StorageFile getParent() {
    StorageFile existing_parent = null;
    if(file != null) {
      File parent = file.getParentFile();
      if(parent != null) {
        existing_parent = new StorageFile(parent);
      }
    }
    else if(document != null) {
      if(parentDocument != null) {
        existing_parent = new StorageFile(parentDocument);
      }
      else {
        if(document.exists()) {
          parentDocument = document.getParentFile();

          if(parentDocument != null) {
            existing_parent = new StorageFile(parentDocument);
          }
        }

        if(existing_parent == null) {
          // derive the parent from the document uri
          resolveParentDocument(null);

          if(parentDocument != null) {
            existing_parent = new StorageFile(parentDocument);
          }
        }
      }
    }
    else if(uri != null) {
      DocumentFile doc_file = DocumentFile.fromTreeUri(context, uri);
      if(doc_file != null) {
        existing_parent = new StorageFile(doc_file);
        existing_parent.directoryCache = true;
      }
    }

    return existing_parent;
  }


  /**
   * Same precedence as getUri; null only when no backing and no uri exist.
   */
  public String getUriString() {
    if(file != null) {
      return Uri.fromFile(file).toString();
    }
    else if(document != null) {
      return document.getUri().toString();
    }
    else if(uri != null) {
      return uri.toString();
    }

    return null;
  }


  public Uri getUri() {
    if(file != null) {
      return Uri.fromFile(file);
    }
    if(document != null) {
      return document.getUri();
    }
    return uri;
  }

  public boolean isDirectory() {
    // Needs a file or document unless the cache was set by a factory. The first answer is kept, so
    // later creation or deletion on storage does not change it.
    if(directoryCache == null) {
      directoryCache = file != null ? file.isDirectory() : document.isDirectory();
    }
    return directoryCache;
  }

  /**
   * Also returns true when there is no backing or the location does not exist. A regular file
   * counts as empty when its size is 0.
   */
  public boolean isEmptyDirectory() {
    if(file == null && document == null) {
      return true;
    }

    if(!this.exists()) {
      return true;
    }

    if(!this.isDirectory()) {
      return getSize() == 0;
    }

    if(file != null) {
      File[] content = file.listFiles();
      return content == null || content.length == 0;
    }

    DocumentFile[] document_list = document.listFiles();
    return document_list == null || document_list.length == 0;
  }

  public boolean hasDocument() {
    return document != null;
  }

  /**
   * Files use mkdirs, which returns false if the directory already exists. Other instances need
   * uri and name, as a placeholder has; on success document is set, so later calls use the real
   * directory. The known MANAGE_DOCUMENTS permission error is reported with a fixed message, and
   * any other exception is reported as is; both return false.
   */
  public boolean createDirectories() {
    if(file != null) {
      try {
        return file.mkdirs();
      }
      catch(Exception e) {
        AppLog.printException(e);
        return false;
      }
    }

    try {
      DocumentFile sub = StorageFile.openOrCreateDirectory(context, null, uri, name, true);
      if(sub != null) {
        document = sub;
        return true;
      }
    }
    catch(Exception e) {
      if(e instanceof SecurityException) {
        // known error of missing saf permissions
        if(e.getMessage() != null && e.getMessage().contains("requires android.permission.MANAGE_DOCUMENTS")) {
          AppLog.reportException(new AppLog.WrappedException("java.lang.SecurityException: Permission Denial: requires android.permission.MANAGE_DOCUMENTS", e));
          return false;
        }
      }

      AppLog.reportException(e);
    }
    return false;
  }

  /**
   * Both sides must be directories. A file-backed source is passed with the destination's toFile()
   * to FileUtils.moveAllFiles, and anything else goes to DocumentOps.moveTree.
   */
  public boolean copyTo(StorageFile doc_destination) {
    if(this.isDirectory() && doc_destination.isDirectory()) {
      if(file != null) {
        return FileUtils.moveAllFiles(file, doc_destination.toFile());
      }
      else {
        return DocumentOps.moveTree(this, doc_destination);
      }
    }
    return false;
  }

  public ParcelFileDescriptor openFileDescriptor(String mode) {
    // Only document-backed non-directories get a descriptor; a provider "not found" error is
    // logged and yields null.
    if(isDirectory() || document == null) {
      return null;
    }

    try {
      return context.getContentResolver().openFileDescriptor(getUri(), mode);
    }
    catch(FileNotFoundException e) {
      AppLog.printException(e);
    }
    return null;
  }

  @Override
  public boolean equals(Object o) {
    // Identity first. Then the URI strings are compared, then canonical paths, so a File and a
    // tree document that map to the same local path compare equal.
    if(super.equals(o)) {
      return true;
    }

    if(o == null) {
      return false;
    }
    StorageFile other = (StorageFile) o;


    // try uri equals first
    if(this.getUri().toString().equals(other.getUri().toString())) {
      return true;
    }

    // try low level path comparison
    String canonical_this = getCanonicalPath();
    String canonical_other = other.getCanonicalPath();
    if(canonical_this != null && canonical_this.equals(canonical_other)) {
      return true;
    }

    return false;
  }

  /**
   * Directories sort before files; within each group names use case-sensitive String.compareTo.
   */
  private class FileOrderComparator implements Comparator<StorageFile>
  {
    @Override
    public int compare(StorageFile o1, StorageFile o2) {
      //directory always first
      if(o1.isDirectory() && !o2.isDirectory()) {
        return -1;
      }
      if(!o1.isDirectory() && o2.isDirectory()) {
        return 1;
      }
      return o1.getName().compareTo(o2.getName());
    }
  }


  /**
   * Files with a base location rename through the rebuilt instance; other files move within their
   * parent directory. Documents try DocumentFile.renameTo, then DocumentsContract.renameDocument,
   * ignoring exceptions from both. Failing those, success is judged by the old document no longer
   * existing.
   */
  public boolean rename(String name2) {
    if(file != null) {
      if(hasBaseUri) {
        StorageFile newF = rebuildFromBase();
        return newF.rename(name2);
      }
      return file.renameTo(new File(file.getParent() + File.separator + name2));
    }

    // try direct document rename
    try {
      boolean ok = document.renameTo(name2);
      if(ok) {
        return true;
      }
    }
    catch(Exception ignore) {
    }

    // try DocumentsContract rename
    try {
      DocumentsContract.renameDocument(context.getContentResolver(), document.getUri(), name2);
    }
    catch(Exception ignore) {
    }

    // succeeded if the old document is gone
    return !document.exists();
  }

  /**
   * A directory's size is computed once and cached. Document directories are measured through
   * their mapped local path, or count as 0 when unmappable. File sizes are read on every call.
   */
  public long getSize() {
    if(this.isDirectory()) {
      if(size == null) {
        if(file != null) {
          size = CacheUtils.getDirectorySize(file);
        }
        else {
          String path = getAbsolutePath();
          if(path != null) {
            size = CacheUtils.getDirectorySize(new File(path));
          }
          else {
            size = 0l;
          }
        }
      }
      return size;
    }
    else {
      if(file != null) {
        return file.length();
      }
      else {
        return document.length();
      }
    }
  }


  public boolean createFile() {
    // directoryCache true blocks creation, but an unknown (null) cache does not.
    if(directoryCache != null && directoryCache) { // avoid file creation on directories
      return false;
    }

    if(file != null) {
      try {
        // createNewFile returns false when the file already exists.
        boolean new_file = file.createNewFile();
        return new_file;
      }
      catch(IOException e) {
        AppLog.printException(e);
        return false;
      }
    }


    // derive the mime type from the file extension
    String file_name = uri != null ? getNameFromUri(uri) : getNameFromUri(document.getUri());

    // Takes the text after the last '.', so "Report.PDF" gives "pdf"; a name without a dot uses
    // the whole name as extension.
    String ext = file_name.substring(file_name.lastIndexOf('.') + 1).toLowerCase();
    String mime_type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
    if(mime_type == null) {
      mime_type = "*/*";
    }

    // The document is created in the parent, so without a resolvable parent creation fails and
    // returns false; on success document is replaced with the new file.
    resolveParentDocument(file_name);

    if(parentDocument != null) {
      DocumentFile newFile = parentDocument.createFile(mime_type, file_name);
      if(newFile != null) {
        document = newFile;
        return true;
      }
    }

    return false;
  }


  /**
   * File deletion is non-recursive, so a non-empty local directory is not removed.
   */
  public boolean delete() {
    if(file != null) {
      if(hasBaseUri) {
        StorageFile newF = rebuildFromBase();
        return newF.delete();
      }
      return file.delete();
    }
    else if(document != null) {
      return document.delete();
    }
    return false;
  }

  /**
   * Local directories are removed with CacheUtils.deleteRecursive; documents rely on a single
   * DocumentFile.delete.
   */
  public boolean deleteRecursively() {
    if(file != null) {
      if(hasBaseUri) {
        StorageFile newF = rebuildFromBase();
        return newF.deleteRecursively();
      }
      return CacheUtils.deleteRecursive(file);
    }
    else if(document != null) {
      return document.delete();
    }
    return false;
  }

  /**
   * For documents, every direct child whose name differs exactly from except_part_desc is deleted.
   * If no child has that name, the directory itself is deleted too. The result is true whatever
   * the individual deletes return. For example, children "a" and "keep" with "keep" delete only
   * "a".
   */
  public boolean deleteAllExcept(String except_part_desc) {
    if(file != null) {
      if(hasBaseUri) {
        StorageFile newF = rebuildFromBase();
        return newF.deleteAllExcept(except_part_desc);
      }
      return CacheUtils.deleteRecursiveExcept(file, except_part_desc);

    }
    else if(document != null) {
      DocumentFile[] docFiles = document.listFiles();

      boolean isPreservePart = false;
      for(DocumentFile docFile : docFiles) {
        if(!except_part_desc.equals(docFile.getName())) {
          docFile.delete();
        }
        else {
          isPreservePart = true;
        }
      }
      if(!isPreservePart) {
        document.delete();
      }
      return true;
    }
    return false;
  }

  //set a base location and the path relative to it
  public void setBaseLocation(Uri baseUri, String path) {
    // hasBaseUri stays true afterwards, so rename and delete on file-backed instances go through
    // rebuildFromBase from then on.
    this.baseUri = baseUri;
    this.hasBaseUri = true;
    this.relativePath = path;
  }

  /**
   * Files use File.exists. Documents count as existing when a provider query returns at least one
   * row, and a SecurityException also counts as existing. Placeholders map uri to a local path,
   * append name, and check that path.
   */
  public boolean exists() {
    if(file != null) {
      return file.exists();
    }
    else if(document != null) {
      ContentResolver resolver = context.getContentResolver();

      try(Cursor c = resolver.query(document.getUri(), new String[]{ DocumentsContract.Document.COLUMN_DOCUMENT_ID },
                                    null, null, null)) {
        return c != null && c.getCount() > 0;
      }
      catch(SecurityException e) {
        //pretend it exists
        return true;
      }
      catch(Exception ignore) {
        return false;
      }
    }
    else if(uri != null) {
    String path = getPathFromUri(uri);
      if(name != null) {
        path += File.separator + name;
      }
      return path != null && new File(path).exists();
    }

    return false;
  }


  /**
   * File instances search with FileUtils.findFileContaining and share this context. Documents are
   * first checked with documentExists. Then DocumentOps.findByName is used, and the match is
   * rewrapped with fromFileUri without creating anything.
   */
  public StorageFile findChild(String find_name) {
    if(file != null) {
      File file_find_containing = FileUtils.findFileContaining(file, find_name);
      if(file_find_containing != null) {
        StorageFile body_file = new StorageFile(FileUtils.findFileContaining(file, find_name));
        body_file.context = context;
        return body_file;
      }
    }
    else if(documentExists(context, document, find_name)) {
      StorageFile doc = DocumentOps.findByName(this, find_name);
      if(doc != null) {
        return StorageFile.fromFileUri(context, doc.getUri());
      }
    }
    return null;
  }

  public String getName() {
    // Cached on first call; a placeholder returns its stored sub path, which may contain '/'.
    if(name == null) {
      if(file != null) {
        name = file.getName();
      }
      else if(document != null) {
        name = document.getName();
        if(name == null) {
          name = getNameFromUri(document.getUri());
        }
      }
      else if(uri != null) {
        name = getNameFromUri(uri);
      }
    }
    return name;
  }

  /**
   * Lowercased text after the last dot, e.g. "archive.tar.gz" gives "gz" and ".hidden" gives
   * "hidden"; null for no dot or no name.
   */
  public String getExtension() {
    String name = getName();
    if(!StringUtils.isNullOrEmpty(name)) {
      int dot = name.lastIndexOf('.');
      int start = dot + 1;
      if(dot > -1) {
        return name.substring(start).toLowerCase();
      }
    }
    return null;
  }

  /**
   * Non-file instances map their URI to a local path, which is null for anything getPathFromUri
   * does not recognise.
   */
  public String getAbsolutePath() {
    if(file != null) {
      return file.getAbsolutePath();
    }
    else if(document != null) {
      return getPathFromDocument(document);
    }
    else if(uri != null) {
      return getPathFromUri(uri);
    }
    return null;
  }

  /**
   * An IOException on a local file falls through to getAbsolutePath. Mapped document paths are
   * canonicalised, or made absolute when that fails. Unmappable ones end at getAbsolutePath, which
   * also returns null for them.
   */
  public String getCanonicalPath() {
    if(file != null) {
      try {
        return file.getCanonicalPath();
      }
      catch(IOException e) {
        AppLog.printException(e);
      }
    }
    else {
      String path = null;
      if(document != null) {
        path = getPathFromDocument(document);
      }
      else if(uri != null) {
        path = getPathFromUri(uri);
      }

      if(path != null) {
        File file = new File(path);
        try {
          return file.getCanonicalPath();
        }
        catch(Exception e) {
          AppLog.printException(e);
          return file.getAbsolutePath();
        }
      }
    }

    return getAbsolutePath();
  }


  public ArrayList<StorageFile> listFiles(Filter filter) {
    // Non-directories give an empty list; results are sorted directories first, then by name.
    if(!this.isDirectory()) {
      return new ArrayList<StorageFile>(0);
    }
    ArrayList<StorageFile> all_files = null;
    if(file != null) {
      all_files = listFileChildren(filter);
    }
    else {
      all_files = listDocumentChildren(filter);
    }

    Collections.sort(all_files, new FileOrderComparator());
    return all_files;
  }


  /**
   * Any exception is reported and yields null, matching openOutputStream's null contract.
   */
  public InputStream openInputStream() {
    try {
      if(file != null) {
        return new FileInputStream(file);
      }
      else {
        return context.getContentResolver().openInputStream(document.getUri());
      }
    }
    catch(Exception e) {
      AppLog.reportException(e);
    }
    return null;
  }

  @Override
  @NonNull
  public String toString() {
    // File instances show their path; others show their URI string.
    return file != null ? file.toString() : getUri().toString();
  }


  /**
   * Document instances map to a local path, giving null when getPathFromDocument cannot map them;
   * copyTo passes this to FileUtils.moveAllFiles.
   */
  public File toFile() {
    if(file != null) {
      return file;
    }

    String path = getPathFromDocument(document);
    if(path != null) {
      return new File(path);
    }

    return null;
  }
}
